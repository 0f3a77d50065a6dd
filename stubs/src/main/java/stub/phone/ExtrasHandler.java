package stub.phone;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.command.ResponseCommand;
import com.renvozo.mobile.apst.ui.command.GetNotePadReq;
import com.renvozo.mobile.apst.ui.command.GetNotePadRsp;
import com.renvozo.mobile.apst.ui.command.GetPhoneCallsReq;
import com.renvozo.mobile.apst.ui.command.GetPhoneCallsRsp;
import com.renvozo.mobile.apst.ui.command.GetRecoredFileListReq;
import com.renvozo.mobile.apst.ui.command.GetRecoredFileListRsp;
import com.renvozo.mobile.apst.ui.command.GetSystemSettingReq;
import com.renvozo.mobile.apst.ui.command.GetSystemSettingRsp;
import com.renvozo.mobile.apst.ui.command.RecordRenameReq;
import com.renvozo.mobile.apst.ui.command.RecordRenameRsp;
import com.renvozo.mobile.apst.ui.command.RestoreNotePadReq;
import com.renvozo.mobile.apst.ui.command.RestoreNotePadRsp;
import com.renvozo.mobile.apst.ui.command.RestorePhoneCallsReq;
import com.renvozo.mobile.apst.ui.command.RestorePhoneCallsRsp;
import com.renvozo.mobile.apst.ui.command.RestoreRecoredFileListReq;
import com.renvozo.mobile.apst.ui.command.RestoreRecoredFileListRsp;
import com.renvozo.mobile.apst.ui.command.RestoreSystemSettingReq;
import com.renvozo.mobile.apst.ui.command.RestoreSystemSettingRsp;
import com.renvozo.mobile.apst.ui.entities.NotePadEntity;
import com.renvozo.mobile.apst.ui.entities.PhoneCallsEntity;
import com.renvozo.mobile.apst.ui.entities.SystemSettingEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Stands in for the parts of the phone agent's backup module (feature 17891328) that only the
 * backup program (MainFrame) asks for: the notepad, the sound recordings, the system settings
 * (alarms included) and the call log. Notes and calls are tables of the phone (db/notepads.ser,
 * db/calllog.ser); the settings are one SystemSettingEntity (db/systemsetting.ser), until a
 * restore stores one made from the phone's model and the wallpaper and wifi files it has; the
 * recordings are the files in the folder Recording of the SD card. For a backup the PC has the
 * recordings moved to the SD card's root as APST_REC_N_NAME (their new paths), pulls them and
 * moves them back; a restore pushes them to the new paths and has them moved to the old ones.
 */
public class ExtrasHandler implements Handler {

    static final String NOTEPADS = "notepads";

    static final String CALLS = "calllog";

    static final String SETTINGS = "systemsetting";

    static final String DESKTOP_WALLPAPER = "/data/system/users/0/wallpaper";

    static final String LOCK_WALLPAPER = "/data/system/users/0/lockscreen_wallpaper";

    static final String WIFI_CONFIG = "/data/misc/wifi/wpa_supplicant.conf";

    private final PhoneStore store;

    public ExtrasHandler(PhoneStore store) {
        this.store = store;
    }

    public boolean handle(int feature, RequestCommand req, PhoneLink link) throws IOException {
        int token = req.getToken();
        synchronized (store) {
            if (req instanceof GetNotePadReq) {
                GetNotePadRsp rsp = new GetNotePadRsp(token);
                rsp.setmNotePads(store.<NotePadEntity>load(NOTEPADS).toArray(new NotePadEntity[0]));
                link.send(feature, rsp);
            } else if (req instanceof RestoreNotePadReq) {
                ArrayList<NotePadEntity> notes = store.load(NOTEPADS);
                for (NotePadEntity n : nonNull(((RestoreNotePadReq) req).getmNotePads())) {
                    if (notes.stream().noneMatch(o -> Objects.equals(o.getTitle(), n.getTitle())
                            && Objects.equals(o.getNote(), n.getNote()) && o.getCreated() == n.getCreated())) {
                        notes.add(n);
                    }
                }
                store.save(NOTEPADS, notes);
                link.send(feature, new RestoreNotePadRsp(token));
            } else if (req instanceof GetPhoneCallsReq) {
                GetPhoneCallsRsp rsp = new GetPhoneCallsRsp(token);
                rsp.setPhoneCallsEntity(store.<PhoneCallsEntity>load(CALLS).toArray(new PhoneCallsEntity[0]));
                link.send(feature, rsp);
            } else if (req instanceof RestorePhoneCallsReq) {
                ArrayList<PhoneCallsEntity> calls = store.load(CALLS);
                for (PhoneCallsEntity c : nonNull(((RestorePhoneCallsReq) req).getPhoneCallsEntity())) {
                    if (calls.stream().noneMatch(o -> Objects.equals(o.getNumber(), c.getNumber())
                            && o.getDate() == c.getDate() && o.getType() == c.getType())) {
                        calls.add(c);
                    }
                }
                store.save(CALLS, calls);
                link.send(feature, new RestorePhoneCallsRsp(token));
            } else if (req instanceof GetSystemSettingReq) {
                GetSystemSettingRsp rsp = new GetSystemSettingRsp(token);
                rsp.setSystemSettingEntity(settings());
                link.send(feature, rsp);
            } else if (req instanceof RestoreSystemSettingReq) {
                SystemSettingEntity restored = ((RestoreSystemSettingReq) req).getSystemSettingEntity();
                if (null != restored) {
                    ArrayList<SystemSettingEntity> one = new ArrayList<SystemSettingEntity>();
                    one.add(restored);
                    store.save(SETTINGS, one);
                }
                link.send(feature, new RestoreSystemSettingRsp(token));
            } else if (req instanceof GetRecoredFileListReq) {
                link.send(feature, recordings(token));
            } else if (req instanceof RecordRenameReq) {
                RecordRenameReq ren = (RecordRenameReq) req;
                RecordRenameRsp rsp = new RecordRenameRsp(token);
                fail(rsp, moveAll(ren.getOldPaths(), ren.getNewPaths()));
                link.send(feature, rsp);
            } else if (req instanceof RestoreRecoredFileListReq) {
                RestoreRecoredFileListReq ren = (RestoreRecoredFileListReq) req;
                RestoreRecoredFileListRsp rsp = new RestoreRecoredFileListRsp(token);
                fail(rsp, moveAll(ren.getOldPaths(), ren.getNewPaths()));
                link.send(feature, rsp);
            } else {
                return false;
            }
        }
        return true;
    }

    /** The stored settings, else the phone's own: its model as bluetooth name, its wallpapers and wifi. */
    private SystemSettingEntity settings() throws IOException {
        ArrayList<SystemSettingEntity> stored = store.load(SETTINGS);
        if (!stored.isEmpty()) {
            return stored.get(0);
        }
        SystemSettingEntity s = new SystemSettingEntity();
        s.setBluetoothName(store.get("model"));
        s.setDesktopWallpaperURL(store.file(DESKTOP_WALLPAPER).isFile() ? DESKTOP_WALLPAPER : null);
        s.setLockScreenWallpaperURL(store.file(LOCK_WALLPAPER).isFile() ? LOCK_WALLPAPER : null);
        s.setWifi_Config_Location(store.file(WIFI_CONFIG).isFile() ? WIFI_CONFIG : null);
        return s;
    }

    /**
     * The recordings: old paths (and, last, the largest size in bytes), new paths in the SD
     * card's root, and the largest size.
     */
    private GetRecoredFileListRsp recordings(int token) {
        GetRecoredFileListRsp rsp = new GetRecoredFileListRsp(token);
        String sd = store.get("sd.path");
        File[] files = store.getBoolean("sd.mounted") ? store.file(sd + "/Recording").listFiles(File::isFile) : null;
        files = null == files ? new File[0] : files;
        Arrays.sort(files);
        String[] oldPaths = new String[files.length + 1];
        String[] newPaths = new String[files.length];
        long max = 0;
        for (int i = 0; i < files.length; i++) {
            oldPaths[i] = sd + "/Recording/" + files[i].getName();
            newPaths[i] = sd + "/APST_REC_" + i + "_" + files[i].getName();
            max = Math.max(max, files[i].length());
        }
        oldPaths[files.length] = Long.toString(max);
        rsp.setOldPaths(oldPaths);
        rsp.setNewPaths(newPaths);
        rsp.setmMaxFileSize(max);
        return rsp;
    }

    /** Moves each file from[i] to to[i] on the phone; the first path that could not be moved, else null. */
    private String moveAll(String[] from, String[] to) {
        for (int i = 0; null != from && null != to && i < from.length && i < to.length; i++) {
            File src = store.file(from[i]);
            File dst = store.file(to[i]);
            if (src.getAbsoluteFile().equals(dst.getAbsoluteFile())) {
                continue;
            }
            dst.getParentFile().mkdirs();
            dst.delete();
            if (!src.renameTo(dst)) {
                return from[i];
            }
        }
        return null;
    }

    private static void fail(ResponseCommand rsp, String path) {
        if (null != path) {
            rsp.setStatusCode(ResponseCommand.SC_FAILED);
            rsp.setErrorMessage("cannot move " + path);
        }
    }

    private static <T> List<T> nonNull(T[] items) {
        return null == items ? new ArrayList<T>() : Arrays.asList(items);
    }
}
