package com.renvozo.mobile.apst.ui;

import static com.mediatek.apst.host.PhoneFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.PhoneFixture;
import com.mediatek.apst.host.backup.BackupManager;
import com.mediatek.apst.host.backup.comm.RestoreDataComm;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.renvozo.mobile.apst.ui.entities.MyAlarm;
import com.renvozo.mobile.apst.ui.entities.NotePadEntity;
import com.renvozo.mobile.apst.ui.entities.PhoneCallsEntity;
import com.renvozo.mobile.apst.ui.entities.SystemSettingEntity;
import com.renvozo.mobile.apst.ui.util.ZipTools;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.phone.PhoneStore;

/**
 * The kinds only the backup program's "_all" backup holds (notepads, recordings, system settings
 * with the alarms, call log), through BackupManager against the phone stand-in as the dialogs'
 * backup-all and restore-all tasks call it, zipped and unzipped with ZipTools in between; adb is
 * the stand-in script beside the phone's folder.
 */
public class BackupAllTest {

    private static final String SERIAL = "STUB0123456789";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * order = 1 places the fixture inside the temporary folder rule, so the folder exists while
     * the fixture sets up and tears down.
     */
    @Rule(order = 1)
    public final PhoneFixture fixture = new PhoneFixture(tmp);

    private PhoneStore store;

    private BackupManager manager;

    private File backup;

    @Before
    public void setUp() throws Exception {
        fixture.adb();
        fixture.config();
        store = fixture.phone(null).getStore();
        CommHandler comm = fixture.connect();
        manager = new BackupManager(null);
        // The manager reaches the phone through the handler connect returned, under the serial set
        // next.
        manager.installCommHandler(comm, Dispatcher.getInstance());
        manager.setDeviceNum(SERIAL);
        // The folder name ends in _all, the name the backup-all kind of backup uses; it is not
        // created here.
        backup = new File(tmp.getRoot(), "2024.01.01 12_00_STUB Phone_all");
        fill();
    }

    @Test(timeout = 60000)
    public void backUpAllZipsTheExtraKindsAndLeavesTheRecordingsInPlace() throws Exception {
        List<String> atBackup = phoneHolds();
        backUpAllAndZip();
        // Backing up must neither change nor remove anything the phone holds, recordings included,
        // and must leave no APST_ files in the sd card root.
        assertEquals(atBackup, phoneHolds());
        RestoreDataComm read = new RestoreDataComm(backup.getPath(), manager);
        assertEquals("Shopping", read.restoreNotePads()[0].getTitle());
        // The recording list keeps the original paths in the order a, b, written under
        // /storage/sdcard0 rather than the /sdcard paths fill used.
        assertEquals(Arrays.asList("/storage/sdcard0/Recording/a.amr", "/storage/sdcard0/Recording/b.amr"),
                Arrays.asList(read.restoreRecordingOldPath()));
        // Each recording is stored under recording with an APST_REC_ prefix and its index, next to
        // the call log and the settings files.
        for (String name : new String[] {"callLog", "recording/APST_REC_0_a.amr", "recording/APST_REC_1_b.amr",
                "systemsetting/systemsettingentity", "systemsetting/desktopwallpaper.png"}) {
            assertTrue(name, new File(backup, name).isFile());
        }
    }

    @Test(timeout = 60000)
    public void restoreAllGivesThePhoneBackWhatItHeldAtTheBackup() throws Exception {
        List<String> atBackup = phoneHolds();
        backUpAllAndZip();
        // Emptying the three tables and deleting the three files gives the restore something to
        // do; the assertNotEquals guards that the snapshot really changed.
        for (String table : new String[] {"notepads", "calllog", "systemsetting"}) {
            store.save(table, new ArrayList<Object>());
        }
        for (String f : new String[] {"/sdcard/Recording/a.amr", "/sdcard/Recording/b.amr", "/data/system/users/0/wallpaper"}) {
            assertTrue(f, store.file(f).delete());
        }
        assertNotEquals(atBackup, phoneHolds());

        String dir = backup.getPath() + File.separator;
        RestoreDataComm read = new RestoreDataComm(backup.getPath(), manager);
        // States and the all-done flag are reset before the first restore step. Settings and calls
        // each have their own flag cleared just before they start. The test then waits once on
        // isRestoreAllDone rather than on each step.
        manager.setRestoreFilePath(backup.getPath());
        manager.initRestoreStates();
        manager.setRestoreAllDone(false);
        manager.restoreNotepads(read.restoreNotePads());
        manager.restoreRecording(read.restoreRecordingOldPath(), read.restoreRecordingNewPath());
        manager.setmIsRestoreSystemSetting(false);
        manager.restoreSystemSetting(dir + "systemsetting/systemsettingentity", dir + "systemsetting/desktopwallpaper.png",
                dir + "systemsetting/lockscreenwallpaper.png", dir + "systemsetting/wifi_tar");
        manager.setmIsRestorePhoneCalls(false);
        manager.restorePhoneCalls(dir + "callLog");
        waitFor(() -> manager.isRestoreAllDone());
        assertEquals(atBackup, phoneHolds());
    }

    /** The backup-all task of the backup dialog for these kinds, its zip task, then the restore's unzip. */
    private void backUpAllAndZip() throws Exception {
        // Collects the phone's data first; the static mIsAllDataDone flag signals when it is ready
        // for the backup calls below.
        manager.startGetAllDataMeitu(false, false, false, false, false, true);
        waitFor(() -> BackupManager.mIsAllDataDone);
        String dir = backup.getPath() + File.separator;
        // Creates the _all folder and its systemsetting folder, which backupSystemSetting writes
        // into; mkdirs returns false, failing the test, if the folder already exists.
        assertTrue(new File(dir + "systemsetting").mkdirs());
        assertTrue(manager.backupNotepads(dir + "notepads"));
        assertTrue(manager.backupRecording(dir + "recording"));
        assertTrue(manager.backupSystemSetting(dir + "systemsetting/systemsettingentity",
                dir + "systemsetting/desktopwallpaper.png", dir + "systemsetting/lockscreenwallpaper.png",
                dir + "systemsetting/wifi_tar"));
        assertTrue(manager.backupPhoneCalls(dir + "callLog"));
        manager.writeMeiosVersion(dir + "version");
        // Zips the _all folder into the archive at its path plus .zip, which unzip reads back two
        // lines later.
        ZipTools.zip(null, "", backup.getAbsolutePath());
        // Moving the folder aside means later reads under backup find only what unzip recreated
        // from the archive.
        assertTrue(backup.renameTo(new File(tmp.getRoot(), "zipped")));
        ZipTools.unzip(backup.getAbsolutePath() + ".zip", null);
    }

    /** Two notes, two calls, settings with an alarm and a wallpaper, two recordings. */
    private void fill() throws Exception {
        ArrayList<NotePadEntity> notes = new ArrayList<NotePadEntity>();
        for (String title : new String[] {"Shopping", "Ideas"}) {
            NotePadEntity n = new NotePadEntity();
            n.setTitle(title);
            n.setNote(title + " text");
            n.setCreated(1700000000000L);
            notes.add(n);
        }
        store.save("notepads", notes);
        ArrayList<PhoneCallsEntity> calls = new ArrayList<PhoneCallsEntity>();
        // Steps by 2 from TYPE_INCOMING to TYPE_MISSED. Number, date and duration all derive from
        // type, so the records differ in every field phoneHolds prints.
        for (int type = PhoneCallsEntity.TYPE_INCOMING; type <= PhoneCallsEntity.TYPE_MISSED; type += 2) {
            PhoneCallsEntity c = new PhoneCallsEntity();
            c.setNumber("1380000000" + type);
            c.setType(type);
            c.setDate(1700000000000L + type);
            c.setDuration(10 * type);
            calls.add(c);
        }
        store.save("calllog", calls);
        SystemSettingEntity s = new SystemSettingEntity();
        s.setBluetoothName("My Phone");
        s.setBrightness(180);
        s.setDesktopWallpaperURL("/data/system/users/0/wallpaper");
        MyAlarm alarm = new MyAlarm();
        alarm.setHour(7);
        alarm.setMinutes(30);
        alarm.setEnabled(true);
        // phoneHolds reads the first alarm of every settings record, so each saved record needs at
        // least one.
        s.setMyAlarm(new MyAlarm[] {alarm});
        store.save("systemsetting", new ArrayList<SystemSettingEntity>(Arrays.asList(s)));
        // The wallpaper file sits at the path the settings record names.
        write(store.file("/data/system/users/0/wallpaper"), "wallpaper image");
        write(store.file("/sdcard/Recording/a.amr"), "first recording");
        write(store.file("/sdcard/Recording/b.amr"), "second, longer recording");
    }

    private static void write(File f, String content) throws Exception {
        // Creates missing parent folders, since the store's paths need not exist yet.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /** What the phone holds of these kinds, one sorted line per record. */
    private List<String> phoneHolds() throws Exception {
        List<String> lines = new ArrayList<String>();
        for (Object o : store.load("notepads")) {
            NotePadEntity n = (NotePadEntity) o;
            lines.add("note " + n.getTitle() + " " + n.getNote() + " " + n.getCreated());
        }
        for (Object o : store.load("calllog")) {
            PhoneCallsEntity c = (PhoneCallsEntity) o;
            lines.add("call " + c.getNumber() + " " + c.getType() + " " + c.getDate() + " " + c.getDuration());
        }
        for (Object o : store.load("systemsetting")) {
            SystemSettingEntity s = (SystemSettingEntity) o;
            lines.add("settings " + s.getBluetoothName() + " " + s.getBrightness() + " alarm "
                    + s.getMyAlarm()[0].getHour() + ":" + s.getMyAlarm()[0].getMinutes());
        }
        for (String f : new String[] {"/sdcard/Recording/a.amr", "/sdcard/Recording/b.amr", "/data/system/users/0/wallpaper"}) {
            // A file shows its text, or missing once deleted, so restored contents are compared
            // too, not just presence.
            lines.add("file " + f + " " + (store.file(f).isFile() ? new String(Files.readAllBytes(store.file(f).toPath()),
                    StandardCharsets.UTF_8) : "missing"));
        }
        // Lists the files whose names start with APST_ at the sd card root to catch leftovers;
        // list gives null, printed as null, when /sdcard is not a folder.
        lines.add("sd root " + Arrays.toString(store.file("/sdcard").list((d, n) -> n.startsWith("APST_"))));
        // Sorting lets two snapshots be compared regardless of the order in which the store
        // returns records.
        Collections.sort(lines);
        return lines;
    }
}
