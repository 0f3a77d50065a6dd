package stub.phone;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for the phone's storage (its databases, settings and sdcard), kept in one folder:
 * <pre>
 *   settings.properties   model, versions, battery, SD and SIM state, feature options; edited
 *                         while the phone runs, its SD/SIM/battery keys are pushed to the PC
 *   ids.properties        the next id of each kind of record
 *   db/NAME.ser           each table as a serialized ArrayList of the protocol's entities
 *   apps/PACKAGE.properties  one installed app each (label, version, type, apk path...)
 *   sdcard/...            the SD card; phone paths /sdcard, /mnt/sdcard, /storage/sdcard0 map here
 *   data/..., system/...  any other phone path /X maps to the folder X (apks live in data/app)
 * </pre>
 */
public class PhoneStore {

    private static final String[][] DEFAULTS = {
        {"model", "STUB Phone"}, {"firmware", "STUB-FW-1.0"}, {"android.release", "4.2.2"},
        {"meios", "1.5"}, {"custom.build.version", "Revision: 1000"},
        {"version.code", "1306"}, {"battery", "87"}, {"feature.options", "5"},
        {"internal.total", "4294967296"}, {"emmc", "false"},
        {"sd.mounted", "true"}, {"sd.writable", "true"}, {"sd.path", "/storage/sdcard0"},
        {"sd.total", "8589934592"},
        {"sim.count", "1"}, {"sim.nameMax", "14"}, {"sim.numberMax", "20"}, {"sim.capacity", "250"},
        {"sim1.accessible", "true"}, {"sim1.name", "SIM1"}, {"sim1.number", "13800000001"},
        {"sim1.color", "0"}, {"sim1.iccid", "89860000000000000001"}, {"sim1.type", "0"},
        {"sim2.accessible", "true"}, {"sim2.name", "SIM2"}, {"sim2.number", "13800000002"},
        {"sim2.color", "1"}, {"sim2.iccid", "89860000000000000002"}, {"sim2.type", "0"},
    };

    private static final String[] SD_PREFIXES = {"/storage/sdcard0", "/mnt/sdcard", "/sdcard"};

    private final File dir;

    private final Properties settings = new Properties();

    private long settingsStamp;

    public PhoneStore(File dir) throws IOException {
        this.dir = dir.getAbsoluteFile();
        new File(this.dir, "db").mkdirs();
        new File(this.dir, "apps").mkdirs();
        new File(this.dir, "sdcard").mkdirs();
        File f = settingsFile();
        if (!f.exists()) {
            Properties p = new Properties();
            for (String[] kv : DEFAULTS) {
                p.setProperty(kv[0], kv[1]);
            }
            OutputStream out = new FileOutputStream(f);
            try {
                p.store(out, "Phone stand-in settings; SD, SIM and battery keys are pushed when edited");
            } finally {
                out.close();
            }
        }
        reloadSettings();
    }

    public File getDir() {
        return dir;
    }

    private File settingsFile() {
        return new File(dir, "settings.properties");
    }

    /**
     * Reads settings.properties again if it changed on disk.
     *
     * @return the settings as they were before, or null if the file did not change.
     */
    public synchronized Properties reloadSettings() throws IOException {
        File f = settingsFile();
        if (f.lastModified() == settingsStamp && settingsStamp != 0) {
            return null;
        }
        Properties old = (Properties) settings.clone();
        Properties p = new Properties();
        for (String[] kv : DEFAULTS) {
            p.setProperty(kv[0], kv[1]);
        }
        InputStream in = new FileInputStream(f);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        settings.clear();
        settings.putAll(p);
        settingsStamp = f.lastModified();
        return old;
    }

    public synchronized String get(String key) {
        String v = settings.getProperty(key);
        return null == v ? null : v.trim();
    }

    public synchronized Set<String> keys() {
        return settings.stringPropertyNames();
    }

    public int getInt(String key) {
        return Integer.parseInt(get(key));
    }

    public long getLong(String key) {
        return Long.parseLong(get(key));
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(get(key));
    }

    /** The next id of a kind of record (contact, data, group, sms...), starting at 1. */
    public synchronized long nextId(String kind) throws IOException {
        Properties ids = new Properties();
        File f = new File(dir, "ids.properties");
        if (f.exists()) {
            InputStream in = new FileInputStream(f);
            try {
                ids.load(in);
            } finally {
                in.close();
            }
        }
        long id = Long.parseLong(ids.getProperty(kind, "1"));
        ids.setProperty(kind, Long.toString(id + 1));
        OutputStream out = new FileOutputStream(f);
        try {
            ids.store(out, null);
        } finally {
            out.close();
        }
        return id;
    }

    /** A table as stored, or an empty list if there is none yet. */
    @SuppressWarnings("unchecked")
    public synchronized <T> ArrayList<T> load(String table) throws IOException {
        File f = new File(dir, "db/" + table + ".ser");
        if (!f.exists()) {
            return new ArrayList<T>();
        }
        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)));
        try {
            return (ArrayList<T>) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    public synchronized void save(String table, ArrayList<?> rows) throws IOException {
        File f = new File(dir, "db/" + table + ".ser");
        File tmp = new File(dir, "db/" + table + ".tmp");
        ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
        try {
            out.writeObject(rows);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(f)) {
            f.delete();
            tmp.renameTo(f);
        }
    }

    /** The file a path on the phone stands for. */
    public File file(String phonePath) {
        String p = phonePath.replace('\\', '/');
        for (String prefix : SD_PREFIXES) {
            if (p.equals(prefix) || p.startsWith(prefix + "/")) {
                return new File(dir, "sdcard" + p.substring(prefix.length()));
            }
        }
        if (p.equals(get("sd.path")) || p.startsWith(get("sd.path") + "/")) {
            return new File(dir, "sdcard" + p.substring(get("sd.path").length()));
        }
        return new File(dir, p.startsWith("/") ? p.substring(1) : p);
    }

    public static long sizeOf(File f) {
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        File[] children = f.listFiles();
        if (null != children) {
            for (File c : children) {
                size += sizeOf(c);
            }
        }
        return size;
    }

    public long sdAvailable() {
        return Math.max(0, getLong("sd.total") - sizeOf(new File(dir, "sdcard")));
    }

    public long internalAvailable() {
        return Math.max(0, getLong("internal.total") - (sizeOf(dir) - sizeOf(new File(dir, "sdcard"))));
    }
}
