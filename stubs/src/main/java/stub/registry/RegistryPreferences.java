package stub.registry;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * Stands in for the Windows registry, which Java reaches through its Windows Preferences: the
 * bookmark sync (OperateRegistry) reads HKEY_CURRENT_USER values by calling that class's private
 * openKey, WindowsRegQueryValueEx and closeKey. Installed by the start command with
 * -Djava.util.prefs.PreferencesFactory=stub.registry.RegistryPreferences$Factory, it is the user and
 * system root; the registry values come from user.dir/registry/HKEY_CURRENT_USER.reg, a file in
 * the form regedit exports (string values only), which a try can fill, e.g.
 * <pre>
 * [HKEY_CURRENT_USER\Software\Microsoft\Windows\CurrentVersion\Explorer\Shell Folders]
 * "Favorites"="/home/me/Favorites"
 * [HKEY_CURRENT_USER\Software\Classes\http\shell\open\command]
 * @="\"/opt/chrome/chrome.exe\" --user-data-dir=\"/home/me/chrome\" -- \"%1\""
 * </pre>
 * The preferences themselves are kept in memory for the run.
 */
public class RegistryPreferences extends AbstractPreferences {

    private static final RegistryPreferences USER = new RegistryPreferences(null, "");

    private static final RegistryPreferences SYSTEM = new RegistryPreferences(null, "");

    private static final Map<Integer, String> OPEN_KEYS = new HashMap<Integer, String>();

    private final Map<String, String> values = new HashMap<String, String>();

    private RegistryPreferences(RegistryPreferences parent, String name) {
        super(parent, name);
    }

    /** The factory java.util.prefs makes from the system property. */
    public static class Factory implements PreferencesFactory {

        public Preferences userRoot() {
            return USER;
        }

        public Preferences systemRoot() {
            return SYSTEM;
        }
    }

    protected void putSpi(String key, String value) {
        values.put(key, value);
    }

    protected String getSpi(String key) {
        return values.get(key);
    }

    protected void removeSpi(String key) {
        values.remove(key);
    }

    protected void removeNodeSpi() {
        values.clear();
    }

    protected String[] keysSpi() {
        return values.keySet().toArray(new String[0]);
    }

    protected String[] childrenNamesSpi() {
        return new String[0];
    }

    protected AbstractPreferences childSpi(String name) {
        return new RegistryPreferences(this, name);
    }

    protected void syncSpi() {
    }

    protected void flushSpi() {
    }

    /** Opens a key under HKEY_CURRENT_USER: its handle, or 0 if the registry file lacks it. */
    private synchronized int openKey(byte[] path, int mask1, int mask2) {
        String key = text(path);
        if (null == read(key, null)) {
            return 0;
        }
        int handle = OPEN_KEYS.size() + 1;
        OPEN_KEYS.put(handle, key);
        return handle;
    }

    private synchronized void closeKey(int handle) {
        OPEN_KEYS.remove(handle);
    }

    /** A string value of an open key, NUL-terminated in the system's ANSI code page, or null. */
    private synchronized byte[] WindowsRegQueryValueEx(int handle, byte[] name) {
        String value = read(OPEN_KEYS.get(handle), text(name));
        return null == value ? null : (value + "\0").getBytes(Charset.forName("GBK"));
    }

    private byte[][] WindowsRegEnumValue1(int handle, int index, int maxLength) {
        return null;
    }

    private int[] WindowsRegQueryInfoKey1(int handle) {
        return null;
    }

    private static String text(byte[] nulTerminated) {
        int n = 0;
        while (n < nulTerminated.length && 0 != nulTerminated[n]) {
            n++;
        }
        return new String(nulTerminated, 0, n, StandardCharsets.ISO_8859_1);
    }

    /**
     * The value name of the key in the registry file ("" the default value); with a null name,
     * "" if the key is there. Null if the file, the key or the value is missing.
     */
    static String read(String key, String name) {
        File f = new File(System.getProperty("user.dir"), "registry" + File.separator + "HKEY_CURRENT_USER.reg");
        List<String> lines;
        try {
            lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        boolean inKey = false;
        for (String line : lines) {
            line = line.trim();
            if (line.startsWith("[") && line.endsWith("]")) {
                inKey = line.substring(1, line.length() - 1).equalsIgnoreCase("HKEY_CURRENT_USER\\" + key);
                if (inKey && null == name) {
                    return "";
                }
            } else if (inKey && null != name) {
                int eq = line.indexOf("=\"");
                String valueName = line.startsWith("@") ? "" : line.startsWith("\"") && eq > 0
                        ? unquote(line.substring(1, eq - 1)) : null;
                if (eq > 0 && name.equalsIgnoreCase(valueName) && line.endsWith("\"")) {
                    return unquote(line.substring(eq + 2, line.length() - 1));
                }
            }
        }
        return null;
    }

    /** Undoes the file's escapes: \\ and \". */
    private static String unquote(String s) {
        return s.replace("\\\\", "\u0000").replace("\\\"", "\"").replace('\u0000', '\\');
    }
}
