/*
 * Reply carrying two lists side by side, one of bookmarks and one of folders. Each getter returns
 * the stored list itself, so a caller can fill the reply by adding to it without calling a setter.
 */
package com.mediatek.apst.util.command.bookmark;

import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.entity.bookmark.BookmarkData;
import com.mediatek.apst.util.entity.bookmark.BookmarkFolder;

import java.util.ArrayList;

/**
 * All bookmark folders and bookmarks of the phone. Both lists are empty, never null, until set.
 */
public class AsyncGetAllBookmarkInfoRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    private ArrayList<BookmarkData> mBookmarkDataList = new ArrayList<BookmarkData>();

    private ArrayList<BookmarkFolder> mBookmarkFolderList = new ArrayList<BookmarkFolder>();

    public AsyncGetAllBookmarkInfoRsp(int token) {
        super(17825792, token);
    }

    public ArrayList<BookmarkData> getmBookmarkDataList() {
        return mBookmarkDataList;
    }

    /**
     * Each setter replaces the list outright; null here makes the matching getter return null
     * instead of an empty list.
     */
    public void setmBookmarkDataList(ArrayList<BookmarkData> bookmarkDataList) {
        this.mBookmarkDataList = bookmarkDataList;
    }

    public ArrayList<BookmarkFolder> getmBookmarkFolderList() {
        return mBookmarkFolderList;
    }

    public void setmBookmarkFolderList(ArrayList<BookmarkFolder> bookmarkFolderList) {
        this.mBookmarkFolderList = bookmarkFolderList;
    }
}
