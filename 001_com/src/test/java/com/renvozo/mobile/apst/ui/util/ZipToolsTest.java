package com.renvozo.mobile.apst.ui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A backup folder with subfolders is zipped the way the backup dialog does it (zip beside the
 * folder) and unzipped the way the restore dialog does it (into the folder named like the zip):
 * the same folders and files with the same bytes come back.
 */
public class ZipToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipsAndUnzipsAFolderWithSubfolders() throws Exception {
        File folder = tmp.newFolder("backup_all");
        write(folder, "version", "1.5".getBytes(StandardCharsets.UTF_8));
        write(folder, "contacts", "contact data".getBytes(StandardCharsets.UTF_8));
        write(folder, "application/appdata.backup", new byte[] {0, 1, 2, (byte) 255});
        write(folder, "image/DCIM/Camera/照片 1.jpg", new byte[20000]);
        write(folder, "image/DCIM/empty.txt", new byte[0]);
        new File(folder, "music/empty").mkdirs();
        Map<String, byte[]> before = tree(folder);

        ZipTools.zip(null, "", folder.getAbsolutePath());
        File zip = new File(folder.getAbsolutePath() + ".zip");
        assertTrue(zip.isFile());

        File original = new File(tmp.getRoot(), "original");
        assertTrue(folder.renameTo(original));
        ZipTools.unzip(zip.getAbsolutePath(), null);

        Map<String, byte[]> after = tree(folder);
        assertEquals(before.keySet(), after.keySet());
        for (String name : before.keySet()) {
            assertArrayEquals(name, before.get(name), after.get(name));
        }
        assertTrue(new File(folder, "music/empty").isDirectory());
    }

    private static void write(File folder, String name, byte[] data) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /** Every file and folder under root by relative path; folders map to an empty array. */
    private static Map<String, byte[]> tree(File root) throws Exception {
        Map<String, byte[]> result = new TreeMap<String, byte[]>();
        try (Stream<Path> paths = Files.walk(root.toPath())) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                String name = root.toPath().relativize(path).toString();
                result.put(name, Files.isDirectory(path) ? new byte[0] : Files.readAllBytes(path));
            }
        }
        return result;
    }
}
