package stub.phone;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.command.media.GetAllMediaFilesReq;
import com.mediatek.apst.util.command.media.GetAllMediaFilesRsp;
import com.mediatek.apst.util.command.media.GetContentDirectoriesReq;
import com.mediatek.apst.util.command.media.GetContentDirectoriesRsp;
import com.mediatek.apst.util.command.media.MediaSyncOverReq;
import com.mediatek.apst.util.command.media.RenameFilesReq;
import com.mediatek.apst.util.command.media.RenameFilesRsp;
import com.mediatek.apst.util.entity.media.MediaInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the phone agent's media module (feature 1048576): the media files on the SD
 * card (the folder sdcard of the phone's folder), one directory per content type as the media
 * provider files them: Pictures (images), Music (audio), Movies (video). The files themselves
 * come and go through adb push/pull; this module lists and renames them. The backup's media
 * requests on this feature are answered here too.
 */
public class MediaHandler implements Handler {

    static final int[] TYPES = {MediaInfo.CONTENT_TYPE_IMAGE, MediaInfo.CONTENT_TYPE_AUDIO, MediaInfo.CONTENT_TYPE_VIDEO};

    static final String[] DIRS = {"Pictures", "Music", "Movies"};

    private final PhoneStore store;

    public MediaHandler(PhoneStore store) {
        this.store = store;
    }

    /** The phone path of a content type's directory, on the SD card. */
    String directory(int type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                return store.get("sd.path") + "/" + DIRS[i];
            }
        }
        return null;
    }

    public boolean handle(int feature, RequestCommand req, PhoneLink link) throws IOException {
        int token = req.getToken();
        if (req instanceof GetContentDirectoriesReq) {
            GetContentDirectoriesRsp rsp = new GetContentDirectoriesRsp(token);
            if (!store.getBoolean("sd.mounted")) {
                rsp.setStatusCode(ResponseCommand.SC_FAILED);
            } else {
                MediaInfo[] dirs = new MediaInfo[TYPES.length];
                for (int i = 0; i < TYPES.length; i++) {
                    dirs[i] = new MediaInfo(directory(TYPES[i]), TYPES[i]);
                }
                rsp.setDirectories(dirs);
            }
            link.send(feature, rsp);
        } else if (req instanceof GetAllMediaFilesReq) {
            int mask = ((GetAllMediaFilesReq) req).getRequestedContentTypes();
            GetAllMediaFilesRsp rsp = new GetAllMediaFilesRsp(token);
            List<MediaInfo> files = new ArrayList<MediaInfo>();
            if (store.getBoolean("sd.mounted")) {
                for (int type : TYPES) {
                    if (0 != (mask & type)) {
                        list(store.file(directory(type)), "", type, files);
                    }
                }
            } else {
                rsp.setStatusCode(ResponseCommand.SC_FAILED);
            }
            rsp.setFiles(files.toArray(new MediaInfo[0]));
            link.send(feature, rsp);
        } else if (req instanceof RenameFilesReq) {
            RenameFilesReq ren = (RenameFilesReq) req;
            RenameFilesRsp rsp = new RenameFilesRsp(token);
            String[] from = ren.getOldPaths();
            String[] to = ren.getNewPaths();
            for (int i = 0; null != from && null != to && i < from.length && i < to.length; i++) {
                if (!rename(from[i], to[i])) {
                    rsp.setStatusCode(ResponseCommand.SC_FAILED);
                    rsp.setErrorMessage("cannot rename " + from[i]);
                }
            }
            link.send(feature, rsp);
        } else if (req instanceof MediaSyncOverReq) {
            // The media provider rescans its folders; nothing to answer.
        } else {
            return false;
        }
        return true;
    }

    /** Moves a file on the phone, replacing what is at the new path and making its folders. */
    boolean rename(String from, String to) {
        File src = store.file(from);
        File dst = store.file(to);
        if (!src.exists()) {
            return false;
        }
        if (src.getAbsoluteFile().equals(dst.getAbsoluteFile())) {
            return true;
        }
        dst.getParentFile().mkdirs();
        dst.delete();
        return src.renameTo(dst);
    }

    /** Adds the files below dir, by their paths relative to the type's directory. */
    private static void list(File dir, String prefix, int type, List<MediaInfo> out) {
        File[] children = dir.listFiles();
        if (null == children) {
            return;
        }
        Arrays.sort(children);
        for (File c : children) {
            if (c.isDirectory()) {
                list(c, prefix + c.getName() + "/", type, out);
            } else {
                out.add(new MediaInfo(prefix + c.getName(), type));
            }
        }
    }
}
