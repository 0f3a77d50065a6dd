/*
 * Drives ApplicationManager over a real CommHandler link to the phone server, with adb running
 * against the same phone folder, and checks what reaches the app groups and the phone's files.
 * Each test calls connect() first, which starts the phone, links the manager and waits for the
 * first full list of six apps. Listener callbacks are turned into short strings in a queue, and
 * next() takes them in arrival order, so each step asserts both which events came and in what
 * order. The install helper waits for the count event and then the installed event before a test
 * reads the groups.
 */
package com.mediatek.apst.host.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.PhoneFixture;
import com.mediatek.apst.host.application.data.ApplicationEntry;
import com.mediatek.apst.host.application.data.GroupAppEntry;
import com.mediatek.apst.host.application.event.LocalAppLookupEvent;
import com.mediatek.apst.host.application.listener.ApplicationChangeListener;
import com.mediatek.apst.host.application.listener.ApplicationCountListener;
import com.mediatek.apst.host.util.adb.ADBProcess;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.util.communication.common.Dispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ApplicationManager with the real CommHandler against the phone stand-in on loopback, and adb
 * the stand-in script copied to TMP/adb so that its phone folder is TMP/phone.
 */
public class ApplicationManagerTest {

    /**
     * Default-order rule, so it wraps the fixture, whose after() then stops the phone while
     * TMP/phone still exists.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled by the listeners on whatever thread reports the event; the test reads it only through
     * next().
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();

    @Rule(order = 1)
    public final PhoneFixture fixture = new PhoneFixture(tmp);

    private ApplicationManager manager;

    private File phoneDir;

    /**
     * Read when the test object is built, before fixture.adb() repoints adb, so tearDown can put
     * the static path back for later tests.
     */
    private final String oldAdbPath = ADBProcess.adbExecutePath;

    /** Phone with these settings, adb pointed at it, the manager linked and its first list read. */
    private void connect(String settings) throws Exception {
        LanguageBundle.setLocale(Locale.US);
        fixture.adb();
        // The phone's own folder, used to check which app files the phone holds after installs and
        // uninstalls.
        phoneDir = fixture.phone(settings).getStore().getDir();
        manager = new ApplicationManager();
        // link() starts the phone and returns an already connected bare CommHandler, so no
        // ConnectionManager is involved here.
        manager.installCommHandler(fixture.link(), Dispatcher.getInstance());
        manager.setConnectedDevice("STUB0123456789");
        // "local N" carries the member count of the looked-up PC group, for example "local 2" in
        // the PC folder test.
        manager.addAppChangeListener(new ApplicationChangeListener() {
            public void lookupLocalAppsDone(LocalAppLookupEvent event) {
                events.add("local " + event.getGroupAppEntry().getMembersNumber());
            }

            public void getAllAppsDone() {
                events.add("all");
            }

            public void installAppDone() {
                events.add("installed");
            }
        });
        manager.addAppCountListener(new ApplicationCountListener() {
            public void appCountChange(int appCount) {
                events.add("count " + appCount);
            }
        });
        // A fresh phone holds six apps, and the first read reports the count before the done
        // event; a different order fails these two asserts.
        manager.startGetAllApplications();
        assertEquals("count 6", next());
        assertEquals("all", next());
    }

    @After
    public void tearDown() throws IOException {
        if (null != manager) {
            // Runs before the fixture's after() closes the link, because @After methods run inside
            // the rules.
            manager.unInstallCommHandler();
        }
        ADBProcess.adbExecutePath = oldAdbPath;
    }

    private String next() throws InterruptedException {
        // Returns null after 15 seconds with no event, so a missing event fails the assertEquals
        // that called it instead of hanging the test.
        return events.poll(15, TimeUnit.SECONDS);
    }

    /** An apk as the stand-ins read it: a zip with stub-app.properties. */
    private File apk(File dir, String name, String pkg) throws IOException {
        // The entry's package becomes the label too, and the version 3.1 is what the installed-app
        // test reads back.
        File f = new File(dir, name);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f));
        zip.putNextEntry(new ZipEntry("stub-app.properties"));
        zip.write(("package=" + pkg + "\nlabel=" + pkg + "\nversionName=3.1\n").getBytes(StandardCharsets.UTF_8));
        zip.close();
        return f;
    }

    /**
     * Linear scan by package name; null when the group has no such app.
     */
    private ApplicationEntry find(GroupAppEntry group, String pkg) {
        for (ApplicationEntry e : group.getAppEntries()) {
            if (pkg.equals(e.getPackageName())) {
                return e;
            }
        }
        return null;
    }

    /** Installs as the view does (quoted path) and waits for the phone's notice to reach the groups. */
    private void install(File apk, boolean bOnSDCard, int count) throws Exception {
        // The path goes in with quotes around it, as the view passes it, which matters for folders
        // with spaces such as "my apks". A good install yields the new total count first and then
        // "installed".
        assertTrue(manager.installApp("\"" + apk.getAbsolutePath() + "\"", true, bOnSDCard));
        assertEquals("count " + count, next());
        assertEquals("installed", next());
    }

    @Test
    public void openListsTheGroupsAndRefreshReadsThemAgain() throws Exception {
        // An empty string still makes the fixture write an empty settings file; only null writes
        // none.
        connect("");
        // All six starting apps count as system apps, so the download group starts empty.
        assertEquals(6, manager.getGroupAll().getMembersNumber());
        assertEquals(6, manager.getGroupSystem().getMembersNumber());
        assertEquals(0, manager.getGroupDownload().getMembersNumber());
        assertEquals("4.2.2", find(manager.getGroupAll(), "com.android.mms").getVersion());
        // Clearing and refreshing must read the same six again, not add them on top of what was
        // already held.
        manager.clearData();
        manager.refreshAllApplications();
        assertEquals("count 6", next());
        assertEquals("all", next());
        assertEquals(6, manager.getGroupAll().getMembersNumber());
    }

    @Test
    public void installedAppsReachTheGroupsThroughThePhonesNotice() throws Exception {
        connect("");
        File pc = tmp.newFolder("my apks");
        // Counts rise from six to seven to eight; the second app goes to the SD card.
        install(apk(pc, "Notes app.apk", "com.example.notes"), false, 7);
        install(apk(pc, "Weather.apk", "com.example.weather"), true, 8);
        // The phone records each installed app as apps/<package>.properties in its folder.
        assertTrue(new File(phoneDir, "apps/com.example.notes.properties").exists());
        ApplicationEntry notes = find(manager.getGroupDownload(), "com.example.notes");
        assertEquals("3.1", notes.getVersion());
        assertEquals(8, manager.getGroupAll().getMembersNumber());
        // Only the weather app was installed with bOnSDCard true, so it is the single SD card
        // member.
        assertEquals(1, manager.getGroupSDCard().getMembersNumber());
        assertTrue(find(manager.getGroupSDCard(), "com.example.weather").isInSDCard());
    }

    @Test
    public void uninstallRemovesTheAppFromThePhone() throws Exception {
        connect("");
        install(apk(tmp.getRoot(), "Notes.apk", "com.example.notes"), false, 7);
        // An uninstall yields only the count event, back to six, with no "installed" event to
        // read.
        assertTrue(manager.uninstallApp("com.example.notes", false));
        assertEquals("count 6", next());
        assertFalse(new File(phoneDir, "apps/com.example.notes.properties").exists());
        assertFalse(new File(phoneDir, "data/app/com.example.notes-1.apk").exists());
    }

    @Test
    public void uninstallThePhoneRefusesFails() throws Exception {
        connect("");
        // com.android.mms is one of the starting apps and the phone refuses to remove it, so the
        // call returns false and its file stays.
        assertFalse(manager.uninstallApp("com.android.mms", false));
        assertTrue(new File(phoneDir, "apps/com.android.mms.properties").exists());
    }

    @Test
    public void exportCopiesTheApkToTheFolder() throws Exception {
        connect("");
        File apk = apk(tmp.getRoot(), "Notes.apk", "com.example.notes");
        install(apk, false, 7);
        File out = tmp.newFolder("backup");
        ApplicationEntry notes = find(manager.getGroupDownload(), "com.example.notes");
        // The file is named after the package, not the apk's original name, and its bytes must
        // equal the apk that was installed.
        assertTrue(manager.pullApp(notes.getSourceDirectory(), out.getAbsolutePath(), notes.getPackageName()));
        assertArrayEquals(Files.readAllBytes(apk.toPath()),
                Files.readAllBytes(new File(out, "com.example.notes.apk").toPath()));
    }

    @Test
    public void exportGivesEachSdCardAppAFileOfItsOwn() throws Exception {
        connect("");
        File a = apk(tmp.getRoot(), "A.apk", "com.example.a");
        File b = apk(tmp.getRoot(), "B.apk", "com.example.b");
        install(a, true, 7);
        install(b, true, 8);
        File out = tmp.newFolder("backup");
        // Both apps sit on the SD card; distinct output names show one export does not overwrite
        // the other.
        for (ApplicationEntry e : manager.getGroupSDCard().getAppEntries()) {
            assertTrue(manager.pullApp(e.getSourceDirectory(), out.getAbsolutePath(), e.getPackageName()));
        }
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(out, "com.example.a.apk").toPath()));
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(out, "com.example.b.apk").toPath()));
    }

    @Test
    public void pcGroupListsApkFilesOfTheFolderAndInstallsFromIt() throws Exception {
        connect("");
        File pc = tmp.newFolder("pc");
        // Of these four files only a.apk and sub/B.APK count: the upper-case extension and the
        // subfolder are both accepted, while a file named just ".apk" and the text file are not,
        // giving "local 2".
        apk(pc, "a.apk", "com.example.a");
        apk(tmp.newFolder("pc", "sub"), "B.APK", "com.example.b");
        apk(pc, ".apk", "com.example.none");
        Files.write(new File(pc, "readme.txt").toPath(), new byte[] {1});
        // Run on the Swing event thread and waited for, since the lookup is started from the view
        // on that thread.
        SwingUtilities.invokeAndWait(() -> manager.lookupLocalApk(pc.getAbsolutePath()));
        assertEquals("local 2", next());
        // The order of the PC group is not fixed, so the entry named B.APK is picked from the
        // first two.
        ApplicationEntry b = manager.getGroupPC().getAppEntry(0);
        if (!"B.APK".equals(b.getName())) {
            b = manager.getGroupPC().getAppEntry(1);
        }
        assertEquals("B.APK", b.getName());
        install(new File(b.getPath()), false, 7);
        assertTrue(null != find(manager.getGroupDownload(), "com.example.b"));
    }

    @Test
    public void notAnApkAndAnUnwritableSdCardFailTheInstall() throws Exception {
        // This setting makes the phone's SD card unwritable for the whole test.
        connect("sd.writable=false\n");
        File bad = new File(tmp.getRoot(), "bad.apk");
        Files.write(bad.toPath(), "text".getBytes(StandardCharsets.UTF_8));
        // Text that is not a zip fails the install without any count or installed event being
        // queued.
        assertFalse(manager.installApp("\"" + bad.getAbsolutePath() + "\"", true, false));
        File good = apk(tmp.getRoot(), "Good.apk", "com.example.good");
        // A valid apk aimed at the unwritable card fails too and leaves no record on the phone,
        // while the same apk to internal storage then succeeds with count seven.
        assertFalse(manager.installApp("\"" + good.getAbsolutePath() + "\"", true, true));
        assertFalse(new File(phoneDir, "apps/com.example.good.properties").exists());
        install(good, false, 7);
    }

    @Test
    public void installOnAPhoneThatWasUnpluggedFails() throws Exception {
        connect("");
        // Creating this marker file in the phone folder after connecting makes the next install
        // fail.
        assertTrue(new File(phoneDir, "unplugged").createNewFile());
        File apk = apk(tmp.getRoot(), "Notes.apk", "com.example.notes");
        assertFalse(manager.installApp("\"" + apk.getAbsolutePath() + "\"", true, false));
    }
}
