/*
 * Serves the app list from properties files in the apps folder of the phone store, and turns
 * changes in that folder into install and uninstall notices. The constructor adds six system apps
 * only once, guarded by the apps/.system marker file, and then records the installed set. Each
 * poll compares a fresh read of the folder with that set and replaces it, so the first poll
 * reports only changes made after construction.
 */
package stub.phone;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.command.app.AsyncGetAllAppInfoReq;
import com.mediatek.apst.util.command.app.AsyncGetAllAppInfoRsp;
import com.mediatek.apst.util.command.app.NotiPackageInstalledReq;
import com.mediatek.apst.util.command.app.NotiPackageUninstalledReq;
import com.mediatek.apst.util.entity.app.ApplicationInfo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the phone agent's applications module (feature 4096) and the phone's package
 * manager: each installed app is apps/PACKAGE.properties (package, label, versionName, type 1
 * system or 2 downloaded, uid, sdk, sourceDir, dataDir, description, permissions) with its apk at
 * the phone path sourceDir, and optionally an icon apps/PACKAGE.png. A fresh phone has a few
 * system apps; the adb stand-in's install and uninstall add and remove apps, and this module
 * pushes NotiPackageInstalledReq / NotiPackageUninstalledReq when it sees them change.
 */
public class AppsHandler implements Handler, Watcher {

    private static final int FEATURE = 4096;

    private static final String[][] SYSTEM_APPS = {
        {"com.android.settings", "Settings"}, {"com.android.contacts", "Contacts"},
        {"com.android.mms", "Messaging"}, {"com.android.calendar", "Calendar"},
        {"com.android.browser", "Browser"}, {"com.android.camera", "Camera"},
    };

    private final PhoneStore store;

    /** Package and uid of the apps seen at the last poll. */
    private Map<String, Integer> known;

    public AppsHandler(PhoneStore store) throws IOException {
        this.store = store;
        File marker = new File(store.getDir(), "apps/.system");
        if (!marker.exists()) {
            int uid = 1000;
            for (String[] app : SYSTEM_APPS) {
                String apk = "/system/app/" + app[1] + ".apk";
                writeApk(store.file(apk), app[0], app[1]);
                Properties p = new Properties();
                p.setProperty("package", app[0]);
                p.setProperty("label", app[1]);
                p.setProperty("versionName", store.get("android.release"));
                p.setProperty("type", "1");
                p.setProperty("uid", Integer.toString(uid++));
                p.setProperty("sdk", "17");
                p.setProperty("sourceDir", apk);
                p.setProperty("dataDir", "/data/data/" + app[0]);
                OutputStream out = new FileOutputStream(new File(store.getDir(), "apps/" + app[0] + ".properties"));
                try {
                    p.store(out, null);
                } finally {
                    out.close();
                }
            }
            marker.createNewFile();
        }
        known = installed();
    }

    /** A placeholder apk: a zip holding stub-app.properties, as the adb stand-in reads it. */
    static void writeApk(File apk, String pkg, String label) throws IOException {
        apk.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        try {
            zip.putNextEntry(new ZipEntry("stub-app.properties"));
            zip.write(("package=" + pkg + "\nlabel=" + label + "\nversionName=1.0\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } finally {
            zip.close();
        }
    }

    static int count(PhoneStore store) {
        File[] files = new File(store.getDir(), "apps").listFiles((d, n) -> n.endsWith(".properties"));
        return null == files ? 0 : files.length;
    }

    public boolean handle(int feature, RequestCommand req, PhoneLink link) throws IOException {
        if (!(req instanceof AsyncGetAllAppInfoReq)) {
            return false;
        }
        AsyncGetAllAppInfoReq get = (AsyncGetAllAppInfoReq) req;
        ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        for (Properties p : apps()) {
            apps.add(info(p, Math.max(16, get.getDestIconWidth()), Math.max(16, get.getDestIconHeight())));
        }
        link.send(feature, Blocks.single(req.getToken(), apps, AsyncGetAllAppInfoRsp::builder,
                (b, a) -> b.appendAppInfo(a)));
        return true;
    }

    private ArrayList<Properties> apps() throws IOException {
        ArrayList<Properties> apps = new ArrayList<Properties>();
        File[] files = new File(store.getDir(), "apps").listFiles((d, n) -> n.endsWith(".properties"));
        if (null != files) {
            java.util.Arrays.sort(files);
            for (File f : files) {
                Properties p = new Properties();
                InputStream in = new FileInputStream(f);
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
                if (null != p.getProperty("package")) {
                    apps.add(p);
                }
            }
        }
        return apps;
    }

    private ApplicationInfo info(Properties p, int w, int h) throws IOException {
        ApplicationInfo a = new ApplicationInfo();
        String pkg = p.getProperty("package");
        a.setPackageName(pkg);
        a.setLabel(p.getProperty("label", pkg));
        a.setVersionName(p.getProperty("versionName", "1.0"));
        a.setType(Integer.parseInt(p.getProperty("type", "2")));
        a.setUid(Integer.parseInt(p.getProperty("uid", "10000")));
        a.setSdkVersion(Integer.parseInt(p.getProperty("sdk", "17")));
        String src = p.getProperty("sourceDir", "/data/app/" + pkg + "-1.apk");
        a.setSourceDirectory(src);
        // The apk size is the length of the file at the stored phone path, which is 0 when no such
        // file exists.
        a.setApkSize(store.file(src).length());
        a.setDataDirectory(p.getProperty("dataDir", "/data/data/" + pkg));
        a.setDescription(p.getProperty("description"));
        String perms = p.getProperty("permissions");
        a.setRequestedPermissions(null == perms || perms.isEmpty() ? null : perms.split(","));
        File icon = new File(store.getDir(), "apps/" + pkg + ".png");
        // With no stored png the icon is generated rather than taken from an apk: a rounded square
        // whose hue comes from the low 8 bits of the package hash, never smaller than 16 by 16
        // because handle raises smaller sizes to 16.
        a.setIconBytes(icon.exists() ? Files.readAllBytes(icon.toPath()) : icon(pkg, w, h));
        return a;
    }

    /** A plain square in a colour of the package's own, with its initial. */
    private static byte[] icon(String pkg, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((pkg.hashCode() & 0xff) / 255f, 0.6f, 0.8f)));
        g.fillRoundRect(0, 0, w, h, w / 4, h / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private Map<String, Integer> installed() throws IOException {
        Map<String, Integer> apps = new HashMap<String, Integer>();
        for (Properties p : apps()) {
            apps.put(p.getProperty("package"), Integer.parseInt(p.getProperty("uid", "10000")));
        }
        return apps;
    }

    /** Pushes the installs and uninstalls made since the last poll. */
    public void poll(PhoneLink link) throws IOException {
        Map<String, Integer> now = installed();
        // With no link the differences are not sent, but known is still replaced at the end, so
        // those changes are never reported by a later poll.
        if (null != link) {
            for (Map.Entry<String, Integer> app : now.entrySet()) {
                if (!known.containsKey(app.getKey())) {
                    NotiPackageInstalledReq note = new NotiPackageInstalledReq();
                    note.setPackageName(app.getKey());
                    note.setUid(app.getValue());
                    link.send(FEATURE, note);
                }
            }
            for (Map.Entry<String, Integer> app : known.entrySet()) {
                if (!now.containsKey(app.getKey())) {
                    NotiPackageUninstalledReq note = new NotiPackageUninstalledReq();
                    note.setPackageName(app.getKey());
                    note.setUid(app.getValue());
                    link.send(FEATURE, note);
                }
            }
        }
        known = now;
    }
}
