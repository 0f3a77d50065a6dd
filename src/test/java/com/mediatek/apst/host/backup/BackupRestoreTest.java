/*
 * Runs the backup and restore steps of the dialogs against the phone server, reached through
 * ConnectionManager as the program connects and through adb pointed at the same phone folder.
 * setUp loads the config, connects, gives BackupManager the same CommHandler and fills the phone
 * through PhoneStore with contacts, messages, an event, bookmarks, two pictures and one installed
 * app. backUp() then writes every kind into the Backup-<serial>-<time> folder, and phoneHolds()
 * turns the phone's contents into sorted text lines so the state before backup, after changes and
 * after restore can be compared. Several BackupManager steps finish on other threads, so the tests
 * poll its flags with waitFor.
 */
package com.mediatek.apst.host.backup;

import static com.mediatek.apst.host.PhoneFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.PhoneFixture;
import com.mediatek.apst.host.backup.comm.BackupFileNameUtil;
import com.mediatek.apst.host.backup.comm.RestoreDataComm;
import com.mediatek.apst.host.backup.data.RestoreFileData;
import com.mediatek.apst.host.backup.ui.JDialogRestoreChoose;
import com.mediatek.apst.host.backup.ui.JDialogStartRestore;
import com.mediatek.apst.host.backup.util.JDialogProgress;
import com.mediatek.apst.host.backup.ui.JListRestoreFile;
import com.mediatek.apst.host.util.adb.ADBProcess;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.entity.bookmark.BookmarkData;
import com.mediatek.apst.util.entity.bookmark.BookmarkFolder;
import com.mediatek.apst.util.entity.calendar.Attendee;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;
import com.mediatek.apst.util.entity.calendar.Reminder;
import com.mediatek.apst.util.entity.contacts.Email;
import com.mediatek.apst.util.entity.contacts.Group;
import com.mediatek.apst.util.entity.contacts.GroupMembership;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.contacts.StructuredName;
import com.mediatek.apst.util.entity.message.Message;
import com.mediatek.apst.util.entity.message.Mms;
import com.mediatek.apst.util.entity.message.MmsPart;
import com.mediatek.apst.util.entity.message.Sms;
import com.mediatek.apst.util.entity.message.TargetAddress;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.phone.PhoneStore;

/**
 * BackupManager and RestoreDataComm against the phone stand-in on loopback, connected through
 * ConnectionManager as the program connects; adb is the stand-in script laid out beside the
 * phone's folder as in the program's working folder. The steps are the tasks of the backup and
 * restore dialogs.
 */
public class BackupRestoreTest {

    /**
     * Must match the serial the fixture connects with, since adb calls and the backup folder name
     * both use it.
     */
    private static final String SERIAL = "STUB0123456789";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Inside the TMP rule, so the phone is stopped and ConnectionManager torn down before TMP is
     * deleted.
     */
    @Rule(order = 1)
    public final PhoneFixture fixture = new PhoneFixture(tmp);

    /**
     * Direct access to the phone's tables and files, used both to fill the phone and to change or
     * read it behind the manager's back.
     */
    private PhoneStore store;

    private BackupManager manager;

    private File backup;

    @Before
    public void setUp() throws Exception {
        // adb and config come first and the phone folder is made before connect(), so that
        // install() starts this phone and leaves adb at the copied script.
        fixture.adb();
        fixture.config();
        store = fixture.phone(null).getStore();
        CommHandler comm = fixture.connect();
        manager = new BackupManager(null);
        // The manager shares the CommHandler that ConnectionManager already connected, so it needs
        // no link of its own.
        manager.installCommHandler(comm, Dispatcher.getInstance());
        manager.setDeviceNum(SERIAL);
        backup = tmp.newFolder("Backup-" + SERIAL + "-20240101120000");
        // The phone is filled after connecting, since fill() installs its app through adb on the
        // live phone.
        fill();
    }

    @Test
    public void backUpWritesEachChosenKindIntoTheFolder() throws Exception {
        // Every one of these names must be a regular file; pictures and apps go into image and
        // application subfolders, and the bookmark file takes its name from BackupFileNameUtil.
        backUp();
        for (String name : new String[] {"groups", "contacts", "messages", "mms", "calendars",
                BackupFileNameUtil.BOOKMARK_FILE_NAME, "image/1old", "image/1new", "image/IMG_0001.jpg",
                "image/APST_Pictures_beach.png", "application/appname", "application/Notes.apk"}) {
            assertTrue(name, new File(backup, name).isFile());
        }
        RestoreDataComm read = new RestoreDataComm(backup.getPath(), manager);
        // Reading the folder back gives the first contact, SMS and event that fill() created, plus
        // the one MMS both as a buffer and as a count.
        assertEquals("Alice Smith", read.restoreContacts().get(0).getDisplayName());
        assertEquals("Hello Alice", read.restoreMessages().get(0).getBody());
        assertEquals(1, read.getMmsDataBufferList().size());
        assertEquals(1, read.getRestoreMmsCount());
        assertEquals("Team meeting", read.restoreCalendars().get(0).getWhat());
        // The old paths come back in this order, picture folder first, under /mnt/sdcard rather
        // than the /sdcard paths the store uses.
        assertEquals(Arrays.asList("/mnt/sdcard/Pictures/beach.png", "/mnt/sdcard/DCIM/Camera/IMG_0001.jpg"),
                Arrays.asList(read.restoreOldPath()));
    }

    @Test
    public void restoreOfTheChosenKindsReplacesOnlyThoseOnThePhone() throws Exception {
        // Taken before the backup so it can be compared with the phone after the partial restore.
        List<String> atBackup = phoneHolds();
        backUp();
        // Contacts and bookmarks are emptied after the backup, but only contacts and groups are
        // restored, so bookmarks must stay as changed.
        store.save("contacts", new ArrayList<RawContact>());
        store.save("bookmarks", new ArrayList<BookmarkData>());
        List<String> changed = phoneHolds();
        RestoreDataComm read = new RestoreDataComm(backup.getPath(), manager);
        manager.deleteAllContacts();
        manager.restoreGroups(read.resstoreGroups());
        manager.restoreContacts(read.restoreContacts());
        // The contact restore finishes on another thread; this flag turns true when it is done.
        waitFor(() -> manager.getIsRestoreConts());
        List<String> now = phoneHolds();
        assertEquals(only(atBackup, "contact", "group"), only(now, "contact", "group"));
        assertEquals(only(changed, "bookmark"), only(now, "bookmark"));
        // Proves the bookmark change really happened, so the equality above means bookmarks were
        // left alone rather than restored.
        assertNotEquals(only(atBackup, "bookmark"), only(now, "bookmark"));
    }

    @Test
    public void backUpChangeRestoreGivesThePhoneWhatItHeldAtTheBackup() throws Exception {
        List<String> atBackup = phoneHolds();
        backUp();
        // Every table is emptied, a picture deleted and the app uninstalled through adb, so each
        // kind has something to restore.
        for (String table : new String[] {"contacts", "groups", "sms", "mms", "events", "attendees", "reminders",
                "bookmarks", "bookmark_folders"}) {
            store.save(table, new ArrayList<Object>());
        }
        assertTrue(store.file("/sdcard/Pictures/beach.png").delete());
        assertTrue(ADBProcess.getInstance().adbUninstallApp(SERIAL, "", "com.example.notes"));
        assertNotEquals(atBackup, phoneHolds());

        RestoreDataComm read = new RestoreDataComm(backup.getPath(), manager);
        // Tells the manager which backup folder the following restore steps belong to.
        manager.setRestoreFilePath(backup.getPath());
        manager.deleteAllContacts();
        manager.restoreGroups(read.resstoreGroups());
        manager.restoreContacts(read.restoreContacts());
        manager.deleteAllMessages();
        manager.restoreSms(read.restoreMessages());
        manager.restoreMms(read.getMmsDataBufferList());
        manager.deleteAllCalendars();
        manager.restoreCalendars(read.restoreCalendars());
        assertTrue(manager.restoreBookmark(backup.getPath()));
        // Both path lists are set before restoreImageDirs, which moves the backed-up pictures back
        // to where they were.
        manager.setRestoreOldPaths(read.restoreOldPath());
        manager.setRestoreNewPaths(read.restoreNewPath());
        manager.restoreImageDirs();
        manager.restoreApps(read.restoreAppName(), read.restoreAppSourceDir());
        // Waits for each kind's done flag together; phoneHolds is read only after all of them are
        // true.
        waitFor(() -> manager.getIsRestoreConts() && manager.getIsRestoreMsgs() && manager.getIsRestoreCals()
                && manager.getIsRestoreBooks() && manager.ismIsRestoreImages());
        // The whole phone, including files and their sizes, must match what it held before the
        // backup.
        assertEquals(atBackup, phoneHolds());
    }

    @Test
    public void pictureBackupLeavesThePicturesWhereTheyWere() throws Exception {
        List<String> atStart = phoneHolds();
        // backUp() calls renameMedia(), yet the picture files must end up with the same names and
        // sizes they had.
        backUp();
        assertEquals(atStart, phoneHolds());
    }

    @Test
    public void bookmarkFaviconsComeBackAsTheyWere() throws Exception {
        // Any bytes will do; only the first bookmark gets them, so the second one checks that a
        // missing icon stays null.
        byte[] icon = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 0};
        ArrayList<BookmarkData> marks = store.load("bookmarks");
        marks.get(0).setFavicon(icon);
        store.save("bookmarks", marks);
        backUp();
        store.save("bookmarks", new ArrayList<BookmarkData>());
        assertTrue(manager.restoreBookmark(backup.getPath()));
        waitFor(() -> manager.getIsRestoreBooks());
        List<BookmarkData> back = store.load("bookmarks");
        // The icon must come back byte for byte on the first bookmark, and the second must not
        // gain an empty array.
        assertArrayEquals(icon, back.get(0).getFavIcon());
        assertNull(back.get(1).getFavIcon());
    }

    @Test
    public void theBackupChosenForRestoreIsTheOneShownChecked() throws Exception {
        // Two files, neither checked at first; the clicks decide which ends up checked.
        JListRestoreFile files = new JListRestoreFile(new ArrayList<RestoreFileData>(Arrays.asList(
                new RestoreFileData("Backup-A.zip", "2024/01/01", false),
                new RestoreFileData("Backup-B.zip", "2024/01/02", false))));
        JList list = files.getFileList();
        SwingUtilities.invokeAndWait(() -> {
            // Sized and laid out on the Swing thread so the clicks land on rows: the first click
            // near the left of the top row and the second near the right of the bottom row.
            files.setSize(600, 80);
            files.doLayout();
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 20, 1, false,
                    MouseEvent.BUTTON1));
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 590, 60, 1, false,
                    MouseEvent.BUTTON1));
        });
        // Whatever index the list reports as selected, its entry must be the one with the checked
        // flag set.
        assertTrue(((RestoreFileData) list.getModel().getElementAt(files.getSelectedIndex())).selected);
    }

    @Test
    public void aBackupThatCannotBeOpenedUnzipsToNothing() throws Exception {
        File gone = new File(tmp.getRoot(), "Backup-" + SERIAL + "-20240102120000");
        // The zip at this path was never written, so unZipFile must not leave the target folder
        // behind.
        JDialogStartRestore.unZipFile(gone.getPath() + ".zip", gone.getPath() + File.separator);
        assertFalse(gone.exists());
    }

    @Test
    public void aRestoreTaskThatThrowsStillEndsItsProgress() throws Exception {
        File apps = new File(backup, "application");
        assertTrue(apps.mkdir());
        // A list of app names with no apk next to it in the folder, so the app restore task cannot
        // find its file and throws.
        ObjectOutputStream names = new ObjectOutputStream(new FileOutputStream(new File(apps, "appname")));
        names.writeObject(new ArrayList<String>(Arrays.asList("Notes")));
        names.close();
        // Set to the folder that holds the backup, so the dialog can find it by the name passed
        // below.
        ConfigFile.setLastBackupPath(backup.getParent());
        SwingUtilities.invokeAndWait(() -> {
            // The dialog parent must exist before a dialog is built, and both are created on the
            // Swing thread.
            JDialogParent.createDialogParent(new JFrame());
            JDialogRestoreChoose choose = new JDialogRestoreChoose(backup.getName(), new BackupView(null, manager),
                    new boolean[] {false, false, false, false, false, true});
            choose.getjCheckBoxApp().setSelected(true);
            choose.startRestore();
        });
        // The progress dialog must still reach the finish title from the language bundle even
        // though the task threw.
        waitFor(() -> LanguageBundle.getBundle().getString("Backup_Restore_Finish")
                .equals(JDialogProgress.getInstance().getTitleText()));
    }

    /** The tasks of the backup dialog, every kind chosen. */
    private void backUp() throws Exception {
        // Cleared before the request so the wait below sees this answer and not one left from an
        // earlier call.
        manager.setmIsSDStateReceived(false);
        manager.sendCommandForSDState();
        waitFor(() -> manager.ismIsSDStateReceived());
        // All six kinds are asked for; the static done flag is set once all the data has arrived
        // from the phone.
        manager.startGetAllData(true, true, true, true, true, true);
        waitFor(() -> BackupManager.mIsAllDataDone);
        String dir = backup.getPath() + File.separator;
        // Each kind is written to its own file in the backup folder, with bookmarks given only the
        // folder and choosing their own file name.
        manager.backupGroups(manager.getGroupsList(), dir + "groups");
        manager.backupContacts(manager.getBackupContacts(), dir + "contacts");
        manager.backupMessages(dir + "messages");
        manager.backupMms2(dir + "mms");
        manager.backupCalendars(manager.getBackupCalendar(), dir + "calendars");
        manager.backupBookmark(backup.getPath());
        // Cleared first, like the SD flag, so the wait after renameMedia sees this run finish; an
        // empty string from backupImage means it started without error.
        manager.setBackupImages(false);
        assertEquals("", manager.backupImage(backup.getPath()));
        manager.renameMedia();
        waitFor(() -> manager.isBackupImages());
        // Runs last and returns true once the installed app's name list and apk are written under
        // application.
        assertTrue(manager.backupApp(backup.getPath()));
    }

    /** The phone as its owner would fill it: contacts in a group, messages, an event, bookmarks, images, an app. */
    private void fill() throws Exception {
        // Group 1 is Friends; Alice is in it and Bob, with group 0 passed below, is in no group.
        Group friends = new Group(1);
        friends.setTitle("Friends");
        store.save("groups", new ArrayList<Group>(Arrays.asList(friends)));
        store.save("contacts", new ArrayList<RawContact>(Arrays.asList(
                contact(1, "Alice Smith", "13800001111", 1), contact(2, "Bob Lee", "13900002222", 0))));
        Sms sms = new Sms(1);
        sms.setBox(Message.BOX_SENT);
        sms.setDate(1700000000000L);
        sms.setThreadId(1);
        sms.setBody("Hello Alice");
        sms.setTarget(new TargetAddress("13800001111"));
        store.save("sms", new ArrayList<Sms>(Arrays.asList(sms)));
        Mms mms = new Mms(1);
        mms.setBox(Message.BOX_INBOX);
        mms.setDate(1700000100000L);
        mms.setThreadId(2);
        mms.setSubject("Holiday");
        mms.setTarget(new TargetAddress("13900002222"));
        MmsPart text = new MmsPart(1);
        text.setMmsId(1);
        text.setContentType("text/plain");
        text.setText("Greetings from the beach");
        mms.getParts().add(text);
        store.save("mms", new ArrayList<Mms>(Arrays.asList(mms)));
        CalendarEvent meeting = new CalendarEvent(1);
        meeting.setCalendarId(1);
        meeting.setCalendarOwner("phone@local");
        meeting.setTitle("Team meeting");
        meeting.setEventLocation("Room 4");
        meeting.setTimeFrom(1700006400000L);
        meeting.setTimeTo(1700010000000L);
        store.save("events", new ArrayList<CalendarEvent>(Arrays.asList(meeting)));
        // The second attendee has no name, so a null name must also survive backup and restore.
        store.save("attendees", new ArrayList<Attendee>(Arrays.asList(
                attendee(1, "Alice Smith", "alice@example.com", 1), attendee(2, null, "phone@local", 2))));
        Reminder reminder = new Reminder(1);
        reminder.setEventId(1);
        reminder.setMinutes(15);
        reminder.setMethod(1);
        store.save("reminders", new ArrayList<Reminder>(Arrays.asList(reminder)));
        store.save("bookmark_folders", new ArrayList<BookmarkFolder>(Arrays.asList(
                new BookmarkFolder(1, 0, 1, "News", 1700000000000L, 0))));
        // Two bookmarks so that one can carry a favicon and the other none, plus one folder.
        store.save("bookmarks", new ArrayList<BookmarkData>(Arrays.asList(
                new BookmarkData(2, "Example", "http://www.example.com/", 3, 0, 1700000000000L, 0, 0, "", 1, null, 0),
                new BookmarkData(3, "Daily News", "http://news.example.org/", 0, 0, 1700000000000L, 0, 0, "", 1, null, 1))));
        write(store.file("/sdcard/DCIM/Camera/IMG_0001.jpg"), "camera shot");
        write(store.file("/sdcard/Pictures/beach.png"), "beach picture");
        File apk = tmp.newFile("notes.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("stub-app.properties"));
        zip.write("package=com.example.notes\nlabel=Notes\n".getBytes(StandardCharsets.UTF_8));
        zip.close();
        // Installed through adb, so the phone puts it under /data/app where phoneHolds lists its
        // file.
        assertTrue(ADBProcess.getInstance().adbInstallApp(SERIAL, "", apk.getAbsolutePath()));
    }

    private static RawContact contact(long id, String name, String number, long group) {
        RawContact c = new RawContact(id);
        c.setContactId(id);
        c.setDisplayName(name);
        StructuredName n = new StructuredName(10 * id);
        n.setRawContactId(id);
        n.setDisplayName(name);
        c.getNames().add(n);
        Phone p = new Phone(10 * id + 1);
        p.setRawContactId(id);
        p.setNumber(number);
        p.setType(2);
        c.getPhones().add(p);
        Email e = new Email(10 * id + 2);
        e.setRawContactId(id);
        e.setData(name.split(" ")[0].toLowerCase() + "@example.com");
        c.getEmails().add(e);
        // Zero means no group, so no membership row is added.
        if (group > 0) {
            GroupMembership m = new GroupMembership(10 * id + 3);
            m.setRawContactId(id);
            m.setGroupId(group);
            c.getGroupMemberships().add(m);
        }
        return c;
    }

    private static Attendee attendee(long id, String name, String email, int relationship) {
        Attendee a = new Attendee(id);
        a.setEventId(1);
        a.setAttendeeName(name);
        a.setAttendeeEmail(email);
        a.setAttendeeRelationShip(relationship);
        return a;
    }

    private static void write(File f, String content) throws Exception {
        // The picture folders do not exist in a fresh phone folder, so they are made first.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /** What the phone holds, without the ids it gives, one sorted line per record. */
    private List<String> phoneHolds() throws Exception {
        // Contacts, messages and events leave out their ids and groups appear by title, so records
        // restored under new ids still compare equal; bookmark and folder lines do keep their ids.
        List<String> lines = new ArrayList<String>();
        List<Group> groups = store.load("groups");
        for (Group g : groups) {
            lines.add("group " + g.getTitle());
        }
        for (Object o : store.load("contacts")) {
            RawContact c = (RawContact) o;
            StringBuilder line = new StringBuilder("contact " + c.getDisplayName());
            for (Phone p : c.getPhones()) {
                line.append(" ").append(p.getNumber());
            }
            for (Email e : c.getEmails()) {
                line.append(" ").append(e.getData());
            }
            // Each membership is printed as the title of the group whose id it names, so a restore
            // that renumbers groups still gives the same line.
            for (GroupMembership m : c.getGroupMemberships()) {
                for (Group g : groups) {
                    line.append(g.getId() == m.getGroupId() ? " in " + g.getTitle() : "");
                }
            }
            lines.add(line.toString());
        }
        for (Object o : store.load("sms")) {
            Sms m = (Sms) o;
            lines.add("sms " + m.getBox() + " " + m.getTarget().getAddress() + " " + m.getDate() + " " + m.getBody());
        }
        for (Object o : store.load("mms")) {
            Mms m = (Mms) o;
            lines.add("mms " + m.getBox() + " " + m.getTarget().getAddress() + " " + m.getSubject() + " "
                    + m.getParts().get(0).getText());
        }
        for (Object o : store.load("events")) {
            CalendarEvent e = (CalendarEvent) o;
            StringBuilder line = new StringBuilder("event " + e.getTitle() + " " + e.getEventLocation() + " "
                    + e.getTimeFrom() + "-" + e.getTimeTo());
            // Attendees and reminders are joined to the event by event id, with each match
            // appended to the event's line.
            for (Object a : store.load("attendees")) {
                Attendee t = (Attendee) a;
                line.append(t.getEventId() == e.getId() ? " guest " + t.getAttendeeName() + " "
                        + t.getAttendeeEmail() + " " + t.getAttendeeRelationShip() : "");
            }
            for (Object r : store.load("reminders")) {
                line.append(((Reminder) r).getEventId() == e.getId() ? " remind " + ((Reminder) r).getMinutes() : "");
            }
            lines.add(line.toString());
        }
        for (Object o : store.load("bookmarks")) {
            BookmarkData d = (BookmarkData) o;
            lines.add("bookmark " + d.getId() + " " + d.getTitle() + " " + d.getUrl() + " in " + d.getFolderId());
        }
        for (Object o : store.load("bookmark_folders")) {
            BookmarkFolder f = (BookmarkFolder) o;
            lines.add("bookmark folder " + f.getId() + " " + f.getName() + " in " + f.getParentId());
        }
        // Files are listed with their sizes; list() gives null when a folder does not exist, which
        // then adds no lines.
        for (String dir : new String[] {"/sdcard/DCIM/Camera", "/sdcard/Pictures", "/data/app"}) {
            String[] names = store.file(dir).list();
            for (String name : null == names ? new String[0] : names) {
                lines.add("file " + dir + "/" + name + " " + store.file(dir + "/" + name).length());
            }
        }
        // Sorting removes any dependence on the order in which the store returns records.
        Collections.sort(lines);
        return lines;
    }

    /**
     * Keeps lines that start with a kind followed by a space, in their original order. "bookmark"
     * also keeps "bookmark folder ..." lines, since they start with "bookmark ".
     */
    private static List<String> only(List<String> lines, String... kinds) {
        List<String> kept = new ArrayList<String>();
        for (String line : lines) {
            for (String kind : kinds) {
                if (line.startsWith(kind + " ")) {
                    kept.add(line);
                }
            }
        }
        return kept;
    }
}
