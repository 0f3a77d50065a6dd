/*
 * Each request loads both tables under the lock on the store, then answers from them, rewrites
 * them or clears them, and sends one response carrying the request's token. A request of any other
 * type returns false and changes nothing. A bookmark whose creation time is zero is stamped with
 * the time of the insert.
 */
package stub.phone;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.command.bookmark.AsyncDeleteBookmarkReq;
import com.mediatek.apst.util.command.bookmark.AsyncDeleteBookmarkRsp;
import com.mediatek.apst.util.command.bookmark.AsyncGetAllBookmarkInfoReq;
import com.mediatek.apst.util.command.bookmark.AsyncGetAllBookmarkInfoRsp;
import com.mediatek.apst.util.command.bookmark.AsyncInsertBookmarkReq;
import com.mediatek.apst.util.command.bookmark.AsyncInsertBookmarkRsp;
import com.mediatek.apst.util.entity.bookmark.BookmarkData;
import com.mediatek.apst.util.entity.bookmark.BookmarkFolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the phone agent's browser bookmarks module (feature 17825792): the tables
 * "bookmarks" (BookmarkData) and "bookmark_folders" (BookmarkFolder; folder 0 is the browser's
 * root and is not stored). The PC numbers what it inserts after the phone's own ids, so inserted
 * records keep their ids; one with the id of a stored record replaces it. Delete empties both.
 */
public class BookmarksHandler implements Handler {

    static final String BOOKMARKS = "bookmarks", FOLDERS = "bookmark_folders";

    private final PhoneStore store;

    public BookmarksHandler(PhoneStore store) {
        this.store = store;
    }

    public boolean handle(int feature, RequestCommand req, PhoneLink link) throws IOException {
        int token = req.getToken();
        synchronized (store) {
            ArrayList<BookmarkData> data = store.load(BOOKMARKS);
            ArrayList<BookmarkFolder> folders = store.load(FOLDERS);
            if (req instanceof AsyncGetAllBookmarkInfoReq) {
                AsyncGetAllBookmarkInfoRsp rsp = new AsyncGetAllBookmarkInfoRsp(token);
                rsp.setmBookmarkDataList(data);
                rsp.setmBookmarkFolderList(folders);
                link.send(feature, rsp);
            } else if (req instanceof AsyncInsertBookmarkReq) {
                AsyncInsertBookmarkReq ins = (AsyncInsertBookmarkReq) req;
                long now = System.currentTimeMillis();
                for (BookmarkFolder f : nonNull(ins.getBookmarkFolderList())) {
                    folders.removeIf(o -> o.getId() == f.getId());
                    folders.add(f);
                }
                for (BookmarkData d : nonNull(ins.getBookmarkDataList())) {
                    data.removeIf(o -> o.getId() == d.getId());
                    if (0 == d.getCreated()) {
                        d.setCreated(now);
                    }
                    data.add(d);
                }
                store.save(FOLDERS, folders);
                store.save(BOOKMARKS, data);
                link.send(feature, new AsyncInsertBookmarkRsp(token));
            } else if (req instanceof AsyncDeleteBookmarkReq) {
                store.save(FOLDERS, new ArrayList<BookmarkFolder>());
                store.save(BOOKMARKS, new ArrayList<BookmarkData>());
                link.send(feature, new AsyncDeleteBookmarkRsp(token));
            } else {
                return false;
            }
        }
        return true;
    }

    private static <T> List<T> nonNull(List<T> list) {
        return null == list ? new ArrayList<T>() : list;
    }
}
