/*
 * Runs the contact, calendar, media and bookmark sync managers end to end in one JVM. The phone's
 * data lives in a PhoneStore under a temporary user.dir, and Outlook items and the registry are
 * read from files there as well. setUp must run first: it redirects user.dir, installs the
 * registry Preferences factory, copies the config, builds the olapp and jni_com libraries, starts
 * the phone and opens the shared CommHandler that each test wires its manager to. Each test seeds
 * both sides, publishes a WholeData through run() into DataSyncSession, starts a sync and reads
 * both sides back sorted, so storage order never matters. The phone store, Outlook files and media
 * controller are shared by all tests in the class.
 */
package com.mediatek.apst.host.datasync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.PhoneFixture;
import com.mediatek.apst.host.backup.BackupManager;
import com.mediatek.apst.host.datasync.bookmark.BookmarkSyncMain;
import com.mediatek.apst.host.datasync.calendar.CalendarSyncManager;
import com.mediatek.apst.host.datasync.calendar.data.layer.VCFRawAppointment;
import com.mediatek.apst.host.datasync.contact.SyncController;
import com.mediatek.apst.host.datasync.contact.listener.SyncContactCountListener;
import com.mediatek.apst.host.datasync.data.OutlookData;
import com.mediatek.apst.host.datasync.data.WholeData;
import com.mediatek.apst.host.datasync.media.MediaController;
import com.mediatek.apst.host.datasync.media.MsSyncModule;
import com.mediatek.apst.host.datasync.outlookcom.FlagData;
import com.mediatek.apst.host.datasync.outlookcom.OTLKCOMInterface;
import com.mediatek.apst.host.datasync.outlookcom.OutlookCalendar;
import com.mediatek.apst.host.main.JFrameMain;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.entity.bookmark.BookmarkData;
import com.mediatek.apst.util.entity.bookmark.BookmarkFolder;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;
import com.mediatek.apst.util.entity.calendar.Reminder;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.Photo;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.contacts.StructuredName;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.phone.PhoneStore;
import stub.registry.RegistryPreferences;

/**
 * The data sync jobs through their modules' own managers against the phone stand-in on loopback
 * (adb is a copy of stubs/bin/meituadb.exe beside the phone's folder) and the Outlook and
 * registry stand-ins, all kept in a temporary user.dir. Each test checks both sides afterwards.
 */
public class DataSyncJobsTest {

    /**
     * Serial given to the contact, calendar and media managers; the reminders test prefixes it to
     * get a different one.
     */
    private static final String SERIAL = "STUB0123456789";

    /**
     * Class-level, so files one test writes (Outlook items, phone data, media files) are still
     * there for later tests.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Order 1 puts it inside tmp, which has the default order, so the folder exists before the
     * fixture uses it and is removed after it.
     */
    @ClassRule(order = 1)
    public static final PhoneFixture fixture = new PhoneFixture(tmp);

    /**
     * The project directory: config.xml and the C sources are read from it, and tearDown puts
     * user.dir back to it.
     */
    private static String oldUserDir;

    /**
     * Temporary folder that becomes user.dir; every path the helpers write or read is resolved
     * against it.
     */
    private static File root;

    /**
     * Link to the phone opened once in setUp; each manager installs its handler on it together
     * with the shared Dispatcher.
     */
    private static CommHandler comm;

    /**
     * Built lazily by media() and then kept for the rest of the run.
     */
    private static MediaController media;

    @BeforeClass
    public static void setUp() throws Exception {
        // Set before anything calls Preferences.userRoot(), because the factory is chosen on first
        // use; the bookmarks test skips itself if another factory got there first.
        System.setProperty("java.util.prefs.PreferencesFactory", "stub.registry.RegistryPreferences$Factory");
        oldUserDir = System.getProperty("user.dir");
        root = tmp.getRoot();
        System.setProperty("user.dir", root.getPath());
        File config = new File(root, "data/Main/config.xml");
        config.getParentFile().mkdirs();
        // The project's config is copied so that syncs and run() can rewrite the sync type without
        // touching the project's own file.
        Files.copy(new File(oldUserDir, "data/Main/config.xml").toPath(), config.toPath());
        ConfigFile.initConfigFile(config.getPath());
        LanguageBundle.setLocale(Locale.US);
        fixture.adb();
        // Each library is compiled with gcc into dlls/<name>.dll under root; see compileLibrary.
        compileLibrary("olapp", "olapp.c");
        compileLibrary("jni_com", "vcard.c");
        fixture.phone(null);
        comm = fixture.link();
        // The handlers flag the main frame's modules for a reload; a frame that was never built
        // is enough for that.
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        // allocateInstance returns a JFrameMain with every field at its default and no constructor
        // run, so no window is created.
        DataSyncSession.setAttribute("JFrameMain",
                unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, JFrameMain.class));
        // The stop flag starts cleared; the media stop test sets it and puts it back to false
        // afterwards.
        DataSyncSession.setAttribute("IS_STOPED", false);
        // All six selection flags start false.
        for (String type : new String[] {"CONTACT", "CALENDAR", "IMAGE", "MUSIC", "VIDEO", "BOOKMARK"}) {
            DataSyncSession.setAttribute("IS_" + type + "_SELECTED", false);
        }
    }

    @AfterClass
    public static void tearDown() throws Exception {
        // Only user.dir is restored; the Preferences factory property and the session attributes
        // stay as they were set.
        System.setProperty("user.dir", oldUserDir);
    }

    /** The settings of one run, as DataSyncView hands them over; the config is reset meanwhile. */
    private static WholeData run(String selected) {
        // A new WholeData for each call, so settings from an earlier test never carry over; the
        // tactic and date fields are all set to "0".
        WholeData data = new WholeData();
        data.setSelectedSyncType(selected);
        data.getOutlookData().setContactTactic("0");
        data.getOutlookData().setCalendarTactic("0");
        data.getOutlookData().setCalendarTypeDateFrom("0");
        data.getOutlookData().setmCalendarCustomDateStart("0");
        data.getOutlookData().setmCalendarCustomDateEnd("0");
        DataSyncSession.setAttribute("WholeData", data);
        // The config's sync type is reset to "0" on each run; the media test depends on this so
        // that the config names no media type.
        ConfigFile.setSyncType("0");
        return data;
    }

    private static ExecutorService executor() {
        // A new executor for each sync run, so a test can shut it down and await termination to
        // know the queued work has finished.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        DataSyncSession.setAttribute("executor", executor);
        return executor;
    }

    private static RawContact contact(String given, String family, String number) {
        // A minimal contact with no ids: one name whose display name is "given family", and one
        // phone number.
        RawContact c = new RawContact();
        StructuredName n = new StructuredName();
        n.setGivenName(given);
        n.setFamilyName(family);
        n.setDisplayName(given + " " + family);
        c.getNames().add(n);
        Phone p = new Phone();
        p.setNumber(number);
        c.getPhones().add(p);
        return c;
    }

    /** A contact the phone's user saved on the handset, with a photo: the given name's bytes. */
    private static void phoneContact(String given, String family, String number) throws Exception {
        PhoneStore store = fixture.getStore();
        // Written straight into the phone's store, without going through the link, as a contact
        // saved on the handset would be.
        ArrayList<RawContact> all = store.load("contacts");
        RawContact c = contact(given, family, number);
        Photo photo = new Photo();
        photo.setPhotoBytes(given.getBytes(StandardCharsets.UTF_8));
        c.getPhotos().add(photo);
        // Ids come from the store's counters so they can't clash with rows the sync adds; each
        // data row is then tied back to its contact.
        c.setId(store.nextId("contact"));
        c.setDisplayName(given + " " + family);
        for (ContactData d : c.getAllContactData()) {
            d.setId(store.nextId("data"));
            d.setRawContactId(c.getId());
        }
        all.add(c);
        store.save("contacts", all);
    }

    private static List<String> phoneNames() throws Exception {
        List<String> names = new ArrayList<String>();
        for (Object o : fixture.getStore().load("contacts")) {
            names.add(((RawContact) o).getDisplayName());
        }
        // Sorted so the assertions don't depend on storage order.
        names.sort(null);
        return names;
    }

    private static List<String> outlookNames() {
        List<String> names = new ArrayList<String>();
        // The olapp session is begun and initialised before the read loop, which then reads until
        // OL_ReadRecord returns false.
        OTLKCOMInterface.OL_BeginEx(null, "olapp");
        OTLKCOMInterface.OL_InitUpdate("olapp");
        RawContact c = new RawContact();
        // A fresh FlagData and RawContact for each record keep one record's fields from leaking
        // into the next.
        for (FlagData f = new FlagData(); OTLKCOMInterface.OL_ReadRecord(c, f, "olapp"); f = new FlagData()) {
            // A photo the phone sent came through the shared temp file under user.dir/Data/Sync.
            names.add(f.name + (c.getPhotos().isEmpty() ? ""
                    : " " + new String(c.getPhotos().get(0).getPhotoBytes(), StandardCharsets.UTF_8)));
            // For example, Carol's photo bytes spell "Carol", so she is listed as "Carol Phone
            // Carol".
            c = new RawContact();
        }
        names.sort(null);
        return names;
    }

    @Test
    public void contactsSlowThenFastMergeBothSidesAndReportTheCount() throws Exception {
        SyncController sync = new SyncController(SERIAL);
        sync.installCommHandler(comm, Dispatcher.getInstance());
        // Counts arrive from the sync's thread; poll with a timeout waits up to 30 s for each
        // report.
        final LinkedBlockingQueue<Long> counts = new LinkedBlockingQueue<Long>();
        sync.addContactCountListener(new SyncContactCountListener() {
            public void syncContactCountChange(long newCounts) {
                counts.add(newCounts);
            }

            public void syncContactFinished(boolean bSuccess) {
            }
        });
        // OL_AddItem fills alice, which then names the same Outlook item for OL_UpdateItem later
        // on.
        FlagData alice = new FlagData();
        OTLKCOMInterface.OL_AddItem(contact("Alice", "Outlook", "5550001"), alice, "olapp");
        phoneContact("Carol", "Phone", "5550003");
        run("1");
        executor();
        sync.startSync();
        // First sync with this serial: one contact on each side, merged, gives 2.
        assertEquals(Long.valueOf(2), counts.poll(30, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("Alice Outlook", "Carol Phone"), phoneNames());
        // Carol's photo crossed over to Outlook; Alice has none.
        assertEquals(Arrays.asList("Alice Outlook", "Carol Phone Carol"), outlookNames());

        // A change on each side, then the fast sync.
        OTLKCOMInterface.OL_UpdateItem(contact("Alice", "Edited", "5550011"), alice, "olapp");
        phoneContact("Dave", "Phone", "5550004");
        sync.startSync();
        // Alice edited in place plus Dave added gives 3, not 4, so the edit must not create a
        // duplicate.
        assertEquals(Long.valueOf(3), counts.poll(30, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("Alice Edited", "Carol Phone", "Dave Phone"), phoneNames());
        assertEquals(Arrays.asList("Alice Edited", "Carol Phone Carol", "Dave Phone Dave"), outlookNames());
    }

    private static double ole(long millis) {
        // Turns epoch milliseconds into a day number with the time as a fraction, in local time:
        // millis is shifted by the zone offset, divided by 86400000 and 25569 is added. In UTC, 0
        // gives 25569.0 and 43200000 gives 25569.5.
        return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000d + 25569d;
    }

    private static FlagData appointment(String subject, long start) {
        // A one-hour single appointment added to the Outlook calendar; the returned FlagData is
        // what readItem and updateItem need later.
        VCFRawAppointment a = new VCFRawAppointment();
        a.setType(VCFRawAppointment.ONCE);
        a.setSubject(new StringBuffer(subject));
        a.setStartTime(ole(start));
        a.setEndTime(ole(start + 3600000L));
        FlagData flag = new FlagData();
        OutlookCalendar.addItem(a, flag);
        return flag;
    }

    private static List<String> phoneEvents() throws Exception {
        List<String> titles = new ArrayList<String>();
        for (Object o : fixture.getStore().load("events")) {
            titles.add(((CalendarEvent) o).getTitle());
        }
        // Sorted so the comparison ignores storage order.
        titles.sort(null);
        return titles;
    }

    private static List<String> outlookEvents() {
        List<String> subjects = new ArrayList<String>();
        OutlookCalendar.begin();
        for (FlagData f = new FlagData(); OutlookCalendar.readNextItem(new VCFRawAppointment(), f); f = new FlagData()) {
            // f.name carries the subject of the item just read.
            subjects.add(f.name.toString());
        }
        subjects.sort(null);
        return subjects;
    }

    @Test
    public void calendarSlowThenFastSyncOnlyTheDateRange() throws Exception {
        CalendarSyncManager manager = new CalendarSyncManager(SERIAL);
        manager.installCommHandler(comm, Dispatcher.getInstance());
        long now = System.currentTimeMillis();
        // One day ahead and 30 days back; under run()'s zeroed date settings only Meeting reaches
        // the phone, and Last month arrives only once the range is widened.
        FlagData meeting = appointment("Meeting", now + 86400000L);
        appointment("Last month", now - 30 * 86400000L);
        OutlookData range = run("2").getOutlookData();
        manager.startCalendarSync(range).run();
        assertEquals(Arrays.asList("Meeting"), phoneEvents());

        VCFRawAppointment moved = new VCFRawAppointment();
        // Read back by its id so that the update keeps the item's other fields.
        OutlookCalendar.readItem(moved, meeting.oID.toString());
        moved.setSubject(new StringBuffer("Meeting moved"));
        OutlookCalendar.updateItem(moved, meeting);
        range.setCalendarTypeDateFrom("3"); // one year back now
        manager.startCalendarSync(range).run();
        assertEquals(Arrays.asList("Last month", "Meeting moved"), phoneEvents());
        assertEquals(Arrays.asList("Last month", "Meeting moved"), outlookEvents());

        // A disconnect reaches the sync that is about to run: it leaves both sides alone.
        appointment("After disconnect", now + 2 * 86400000L);
        // startCalendarSync returns the job without running it, which lets disconnect() come
        // between creating the job and running it.
        Runnable next = manager.startCalendarSync(range);
        manager.disconnect();
        next.run();
        assertEquals(Arrays.asList("Last month", "Meeting moved"), phoneEvents());
        // The skipped run leaves the progress dialog enabled.
        assertFalse(JDialogProgressEx.getInstance().isIsDisable());
    }

    /**
     * A first sync (another device's name, so a slow one) carries a phone reminder and a
     * last-Friday rule to Outlook, and an all-day and a yearly appointment to the phone; both
     * sides are emptied again for the other calendar test.
     */
    @Test
    public void calendarSlowSyncCarriesRemindersAllDayAndYearlyAppointments() throws Exception {
        CalendarSyncManager manager = new CalendarSyncManager("SLOW" + SERIAL);
        manager.installCommHandler(comm, Dispatcher.getInstance());
        // Midnight UTC two days ahead: integer division drops the time of day, so at 1.5 days past
        // epoch the day index is 1, plus 2 gives 3, and 3 × 86400000 = 259200000.
        long day = (System.currentTimeMillis() / 86400000L + 2) * 86400000L;
        PhoneStore store = fixture.getStore();
        ArrayList<CalendarEvent> events = store.load("events");
        CalendarEvent call = new CalendarEvent(store.nextId("event"));
        call.setTitle("Call");
        // 10:00 to 10:30 after that midnight; Review below starts at 14:00 and takes its one hour
        // from a duration instead of an end time.
        call.setTimeFrom(day + 36000000L);
        call.setTimeTo(day + 37800000L);
        CalendarEvent review = new CalendarEvent(store.nextId("event"));
        review.setTitle("Review");
        review.setTimeFrom(day + 50400000L);
        review.setDuration("P3600S");
        review.setRepetition("FREQ=MONTHLY;WKST=SU;BYDAY=-1FR");
        events.addAll(Arrays.asList(call, review));
        // A 15-minute reminder tied to Call through its event id.
        Reminder reminder = new Reminder();
        reminder.setEventId(call.getId());
        reminder.setMinutes(15);
        store.save("events", events);
        store.save("reminders", new ArrayList<Reminder>(Arrays.asList(reminder)));
        VCFRawAppointment holiday = new VCFRawAppointment();
        holiday.setType(VCFRawAppointment.ONCE);
        holiday.setSubject(new StringBuffer("Holiday"));
        holiday.setIsAlldayEvent(true);
        holiday.setStartTime(ole(day));
        // All-day and exactly one day long; on the phone side this is checked as a span of
        // 86400000.
        holiday.setEndTime(ole(day + 86400000L));
        OutlookCalendar.addItem(holiday, new FlagData());
        VCFRawAppointment birthday = new VCFRawAppointment();
        birthday.setType(VCFRawAppointment.YEARLY);
        birthday.setSubject(new StringBuffer("Birthday"));
        // 10:00 to 11:00, repeating each year on day 15 of month 3.
        birthday.setStartTime(ole(day + 36000000L));
        birthday.setEndTime(ole(day + 39600000L));
        birthday.setDayOfMonth(15);
        birthday.setMonthOfYear(3);
        OutlookCalendar.addItem(birthday, new FlagData());

        manager.startCalendarSync(run("2").getOutlookData()).run();
        List<String> onPhone = new ArrayList<String>();
        for (Object o : store.load("events")) {
            CalendarEvent e = (CalendarEvent) o;
            // All-day events are listed by their span and the others by their rule, so Call, with
            // neither, shows as "Call null".
            onPhone.add(e.getTitle() + " " + (e.isAllDay() ? e.getTimeTo() - e.getTimeFrom() : e.getRepetition()));
        }
        onPhone.sort(null);
        assertEquals(Arrays.asList("Birthday FREQ=YEARLY;WKST=SU;BYMONTHDAY=15;BYMONTH=3", "Call null",
                "Holiday 86400000", "Review FREQ=MONTHLY;WKST=SU;BYDAY=-1FR"), onPhone);
        List<String> inOutlook = new ArrayList<String>();
        VCFRawAppointment read = new VCFRawAppointment();
        OutlookCalendar.begin();
        // The same read object is reused for every item, so the minutes printed are those of the
        // item just read; only Call is expected to carry a reminder.
        for (FlagData f = new FlagData(); OutlookCalendar.readNextItem(read, f); f = new FlagData()) {
            inOutlook.add(f.name + " " + read.getReminderMinutes());
        }
        inOutlook.sort(null);
        assertEquals(Arrays.asList("Birthday 0", "Call 15", "Holiday 0", "Review 0"), inOutlook);

        // Emptying both sides keeps these four items out of the lists the other calendar test
        // expects.
        store.save("events", new ArrayList<CalendarEvent>());
        store.save("reminders", new ArrayList<Reminder>());
        for (File f : new File(root, "outlook/calendar").listFiles()) {
            f.delete();
        }
    }

    /** dlls/NAME.dll under user.dir, from a stand-in's C file, as the build lays it out. */
    private static void compileLibrary(String name, String source) throws Exception {
        File dll = new File(root, "dlls/" + name + ".dll");
        dll.getParentFile().mkdirs();
        // The JNI headers are taken from the running JDK's include and include/linux folders.
        String include = System.getProperty("java.home") + "/include";
        Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-I" + include, "-I" + include + "/linux",
                "-o", dll.getPath(), new File(oldUserDir, "stubs/native/" + source).getPath()).inheritIO().start();
        assertEquals(0, gcc.waitFor());
    }

    private static File file(String path, String content) throws Exception {
        // Writes UTF-8 content under root, creating parent folders first; an existing file is
        // overwritten.
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(String path) throws Exception {
        // Reads a file under root back as UTF-8.
        return new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
    }

    /** The media module as DataSyncView loads it, once for the program's run. */
    private static MediaController media() throws Exception {
        if (null == media) {
            media = new MediaController(SERIAL, null);
            media.installCommHandler(comm, Dispatcher.getInstance());
            media.InitPanel();
            MsSyncModule images = (MsSyncModule) DataSyncSession.getAttribute("ImageSyncModule");
            // Polls up to 100 times at 50 ms (about 5 s) until the image module reports its phone
            // root directory.
            for (int i = 0; i < 100 && null == images.GetMoRootDir(); i++) {
                Thread.sleep(50);
            }
        }
        return media;
    }

    @Test
    public void mediaSyncsEachDirectionWithReplaceAndSkipAndStops() throws Exception {
        // Same-named pairs test the conflict choices: a.jpg is replaced on the phone, song.mp3 is
        // skipped so the PC copy stays, and new.mp3 exists only on the phone and is copied to the
        // PC.
        file("pc/img/a.jpg", "pc-a");
        file("phone/sdcard/Pictures/a.jpg", "phone-a");
        file("pc/music/song.mp3", "pc-song");
        file("phone/sdcard/Music/song.mp3", "phone-song");
        file("phone/sdcard/Music/new.mp3", "phone-new");
        file("pc/video/pc.mp4", "pc-clip");
        file("phone/sdcard/Movies/sub/phone.mp4", "phone-clip");
        MediaController media = media();
        MsSyncModule images = (MsSyncModule) DataSyncSession.getAttribute("ImageSyncModule");
        // Picked in this run only: the config says no media type (remember settings unticked).
        WholeData data = run("28");
        data.getMediaData().setImagePath(new File(root, "pc/img").getPath());
        data.getMediaData().setChoice1Image("import_to_mo");
        data.getMediaData().setChoice2Image("replace");
        data.getMediaData().setMusicPath(new File(root, "pc/music").getPath());
        data.getMediaData().setChoice1Music("export_to_pc");
        data.getMediaData().setChoice2Music("skip");
        data.getMediaData().setVideoPath(new File(root, "pc/video").getPath());
        // dual_master_pc with replace: each side gets the other's new video, and the phone's sub
        // folder is kept on the PC.
        data.getMediaData().setChoice1Video("dual_master_pc");
        data.getMediaData().setChoice2Video("replace");
        ExecutorService executor = executor();
        media.startSync();
        // shutdown followed by awaitTermination waits for every job that startSync queued.
        executor.shutdown();
        assertTrue(executor.awaitTermination(60, TimeUnit.SECONDS));
        assertEquals("pc-a", read("phone/sdcard/Pictures/a.jpg"));
        assertEquals("pc-song", read("pc/music/song.mp3"));
        assertEquals("phone-new", read("pc/music/new.mp3"));
        assertEquals("phone-clip", read("pc/video/sub/phone.mp4"));
        assertEquals("pc-clip", read("phone/sdcard/Movies/pc.mp4"));

        // Stop: the progress dialog's stop reaches the running copy, which leaves the rest.
        for (int i = 0; i < 60; i++) {
            file("pc/img/many/" + i + ".jpg", "x" + i);
        }
        // Images only this time, the same selection the other media test uses.
        data.setSelectedSyncType("4");
        executor = executor();
        media.startSync();
        File copied = new File(root, "phone/sdcard/Pictures/many");
        // Waits up to 200 × 50 ms for at least 3 copies, so that the stop arrives in the middle of
        // the copy.
        for (int i = 0; i < 200 && (!copied.isDirectory() || copied.list().length < 3); i++) {
            Thread.sleep(50);
        }
        // Both the session flag and the dialog callback are set; the flag is cleared again once
        // the executor has drained, so later syncs are not stopped.
        DataSyncSession.setAttribute("IS_STOPED", true);
        images.onStopProgressDialog(true);
        executor.shutdown();
        assertTrue(executor.awaitTermination(30, TimeUnit.SECONDS));
        DataSyncSession.setAttribute("IS_STOPED", false);
        // Fewer than the 60 files shows that the copy ended early.
        assertTrue(copied.list().length < 60);
    }

    @Test
    public void mediaSyncGetsItsRepliesWhenBackupWasOpenedAfterIt() throws Exception {
        file("pc/pics/b.jpg", "pc-b");
        MediaController media = media();
        // BackupManager installs its handler after the media module did, on the same CommHandler
        // and Dispatcher; the media replies must still reach the media module.
        new BackupManager(null).installCommHandler(comm, Dispatcher.getInstance());
        WholeData data = run("4");
        data.getMediaData().setImagePath(new File(root, "pc/pics").getPath());
        data.getMediaData().setChoice1Image("import_to_mo");
        data.getMediaData().setChoice2Image("replace");
        ExecutorService executor = executor();
        media.startSync();
        executor.shutdown();
        assertTrue(executor.awaitTermination(60, TimeUnit.SECONDS));
        // Polls because the phone's copy may appear only after the executor has already finished.
        PhoneFixture.waitFor(() -> new File(root, "phone/sdcard/Pictures/b.jpg").isFile());
        assertEquals("pc-b", read("phone/sdcard/Pictures/b.jpg"));
    }

    @Test
    public void bookmarksSyncWithIeFavoritesAndChromeFoundThroughTheRegistry() throws Exception {
        // userRoot() uses the factory set in setUp only if nothing chose one earlier in this JVM;
        // otherwise the test is skipped instead of failing.
        Assume.assumeTrue("another test fixed the Preferences factory first",
                Preferences.userRoot() instanceof RegistryPreferences);
        // A registry file giving the Favorites folder under root, and an http open command whose
        // --user-data-dir points at root/chrome.
        file("registry/HKEY_CURRENT_USER.reg", "[HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion"
                + "\\Explorer\\Shell Folders]\n\"Favorites\"=\"" + new File(root, "Favorites") + "\"\n"
                + "[HKEY_CURRENT_USER\\Software\\Classes\\http\\shell\\open\\command]\n@=\"\\\"/opt/chrome.exe\\\" "
                + "--user-data-dir=\\\"" + new File(root, "chrome") + "\\\" -- \\\"%1\\\"\"\n");
        // An IE favourite in the News folder under MTK Bookmark.
        file("Favorites/MTK Bookmark/News/Daily.url", "[InternetShortcut]\r\nURL=http://news.example.org/\r\n");
        ArrayList<BookmarkData> onPhone = new ArrayList<BookmarkData>();
        onPhone.add(new BookmarkData(1, "Phone Home", "http://phone.example.com/", 0, 0, 0, 0, 0, "", 1, null, 0));
        fixture.getStore().save("bookmarks", onPhone);
        // The Bookmarks bar holds an MTK Bookmark folder with Chrome Added and the folder Outer,
        // which in turn holds the folder Inner (with Deep) and Shallow.
        file("chrome/Default/Bookmarks", "{\n\"roots\": {\n\"bookmark_bar\": {\n\"children\": [ {\n"
                + "\"children\": [ {\n\"date_added\": \"1\",\n\"id\": \"7\",\n\"name\": \"Chrome Added\",\n"
                + "\"type\": \"url\",\n\"url\": \"http://chrome.example/\"\n}, {\n"
                // A folder in a folder: each keeps its own bookmark on the phone.
                + "\"children\": [ {\n\"children\": [ {\n\"date_added\": \"1\",\n\"id\": \"10\",\n"
                + "\"name\": \"Deep\",\n\"type\": \"url\",\n\"url\": \"http://deep.example/\"\n} ],\n"
                + "\"date_added\": \"1\",\n\"date_modified\": \"1\",\n\"id\": \"9\",\n\"name\": \"Inner\",\n"
                + "\"type\": \"folder\"\n}, {\n\"date_added\": \"1\",\n\"id\": \"11\",\n\"name\": \"Shallow\",\n"
                + "\"type\": \"url\",\n\"url\": \"http://shallow.example/\"\n} ],\n\"date_added\": \"1\",\n"
                + "\"date_modified\": \"1\",\n\"id\": \"8\",\n\"name\": \"Outer\",\n\"type\": \"folder\"\n"
                + "} ],\n\"date_added\": \"1\",\n"
                + "\"date_modified\": \"1\",\n\"id\": \"5\",\n\"name\": \"MTK Bookmark\",\n\"type\": \"folder\"\n"
                + "} ],\n\"date_added\": \"1\",\n\"date_modified\": \"1\",\n\"id\": \"1\",\n"
                + "\"name\": \"Bookmarks bar\",\n\"type\": \"folder\"\n},\n\"other\": {\n\"children\": [ ],\n"
                + "\"date_added\": \"1\",\n\"date_modified\": \"0\",\n\"id\": \"2\",\n"
                + "\"name\": \"Other bookmarks\",\n\"type\": \"folder\"\n}\n},\n\"version\": 1\n}\n");
        OtherBookmarkSyncJPanel ui = new OtherBookmarkSyncJPanel();
        ui.bookmarkPanelImprove();
        // True only once the panel has found a browser through the registry entries written above.
        assertTrue(ui.hasBrowser());
        BookmarkSyncMain bookmarks = BookmarkSyncMain.getInstance(ui);
        bookmarks.installCommHandler(comm, Dispatcher.getInstance());
        // The receive thread is started before the first startSync.
        bookmarks.startReceiveThread();
        ui.setRadioIE(); // IE, phone first
        ui.setRadioPhone();
        // startSync returns the job, which is run here on the test thread so that the results can
        // be checked straight after.
        bookmarks.startSync().run();
        assertTrue(read("Favorites/MTK Bookmark/Phone Home.url").contains("URL=http://phone.example.com/"));
        // Daily came from Favorites to the phone, and Phone Home went to Favorites.
        assertEquals(Arrays.asList("Daily", "Phone Home"), phoneBookmarks());

        ui.setRadioChrome(); // Chrome, browser first
        ui.setRadioBrowser();
        bookmarks.startSync().run();
        assertEquals(Arrays.asList("Chrome Added", "Daily", "Deep", "Phone Home", "Shallow"), phoneBookmarks());
        assertTrue(read("chrome/Default/Bookmarks").contains("\"name\": \"Phone Home\""));
        // Nested Chrome folders become separate phone folders, each named after the Chrome folder
        // that directly holds the bookmark.
        assertEquals("Inner", phoneFolderOf("Deep"));
        assertEquals("Outer", phoneFolderOf("Shallow"));
    }

    /** The name of the phone folder that holds the bookmark with this title. */
    private static String phoneFolderOf(String title) throws Exception {
        // Returns the folder of the first bookmark with this title; null if no bookmark has the
        // title or no folder has its folder id.
        for (Object o : fixture.getStore().load("bookmarks")) {
            if (((BookmarkData) o).getTitle().equals(title)) {
                for (Object f : fixture.getStore().load("bookmark_folders")) {
                    if (((BookmarkFolder) f).getId() == ((BookmarkData) o).getFolderId()) {
                        return ((BookmarkFolder) f).getName();
                    }
                }
            }
        }
        return null;
    }

    private static List<String> phoneBookmarks() throws Exception {
        List<String> titles = new ArrayList<String>();
        for (Object o : fixture.getStore().load("bookmarks")) {
            titles.add(((BookmarkData) o).getTitle());
        }
        // Sorted so the comparison ignores storage order.
        titles.sort(null);
        return titles;
    }
}
