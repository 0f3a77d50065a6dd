/*
 * Drives the host calendar module against a phone reached over a loopback link from PhoneFixture,
 * then checks results by reading the phone's stored tables (events, attendees, reminders) directly
 * through the fixture's store. setUp must run first: it fills the shared Session with the
 * attributes the listener and manager look up (calUtil, eventDataList, listenerImpl, manager) and
 * installs the manager's comm handler on the Dispatcher singleton. Adds go through
 * CalendarListenerImpl, edits through EventBaseBean.saveEvent, deletes and reads through
 * CalendarManager, and files through ParseCal and AddCal. Replies arrive on other threads, so
 * load() waits on the manager's queue monitor and the tests poll the store against a deadline.
 * Every test runs with the JVM default zone set to UTC, and tearDown restores the previous zone.
 */
package com.mediatek.apst.host.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.PhoneFixture;
import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.listeners.CalendarListenerImpl;
import com.mediatek.apst.host.calendar.model.EventBaseBean;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.port.AddCal;
import com.mediatek.apst.host.calendar.port.ParseCal;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.calendar.util.ObservableEventList;
import com.mediatek.apst.host.calendar.widget.CalendarWaiting;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.entity.calendar.Attendee;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;
import com.mediatek.apst.util.entity.calendar.Reminder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The calendar jobs through CalendarManager and its calendar bean DataOperatorComm (as the views'
 * listener calls them), ParseCal and AddCal, against the phone stand-in on loopback; each test
 * checks what the phone holds afterwards.
 */
public class CalendarPhoneTest {

    /**
     * This rule keeps the default order, which is lower than the fixture's order of 1, so it is
     * the outer rule: the folder exists before the fixture starts and is deleted only after the
     * fixture has finished with it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds the JVM-wide default zone from before the test, because setUp and one test replace it
     * and tearDown must put it back.
     */
    private TimeZone mZone;

    @Rule(order = 1)
    public final PhoneFixture fixture = new PhoneFixture(tmp);

    /**
     * Holds the link from fixture.link(); the reopen in the first test installs a second manager
     * on this same link.
     */
    private CommHandler comm;

    private CalendarManager manager;

    /**
     * Holds the list the views draw from; the listener's addEvent and the phone's pushes put their
     * copies here, and the tests search it by title.
     */
    private ObservableEventList shown;

    @Before
    public void setUp() throws Exception {
        mZone = TimeZone.getDefault();
        // Calendar.getInstance in at() uses the default zone, so with UTC at(5, 10) is exactly
        // 2024-03-05T10:00Z, and the expected millis match what the phone stores.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        LanguageBundle.setLocale(Locale.US);
        fixture.phone(null);
        comm = fixture.link();
        // Session is shared across tests, so attributes left by an earlier test are removed before
        // new ones are set.
        Session.removeAll();
        Session.setAttribute("calUtil", new CalUtil());
        shown = new ObservableEventList();
        Session.setAttribute("eventDataList", shown);
        Session.setAttribute("listenerImpl", new CalendarListenerImpl());
        manager = new CalendarManager();
        Session.setAttribute("manager", manager);
        // Installed only after the manager is in the Session under "manager", so the handler is
        // wired to this test's manager.
        manager.installCommHandler(comm, Dispatcher.getInstance());
    }

    @After
    public void tearDown() throws Exception {
        // The Dispatcher is a process-wide singleton; removing this callback keeps a later test's
        // replies from reaching this test's manager.
        Dispatcher.getInstance().uninstallCallback(16777216);
        Session.removeAll();
        // Runs after Session.removeAll, so each test starts from the zone that was in place before
        // it.
        TimeZone.setDefault(mZone);
    }

    /** Reads the phone's calendars and events, as CalendarView does when the module opens. */
    private EventBaseBean load() throws Exception {
        // The lock is taken before refresh so the notify that ends the wait cannot happen before
        // the wait begins; the wait is capped at 10 seconds, and the assert then needs exactly one
        // calendar.
        synchronized (manager.getQueue()) {
            manager.refresh();
            manager.getQueue().wait(10000);
        }
        assertEquals(1, manager.getCalendarsList().size());
        return manager.getCalendarsList().get(0);
    }

    /**
     * clear() zeroes the seconds and milliseconds, so two calls with the same arguments give equal
     * millis; the result is in whatever default zone is set at the time of the call.
     */
    private static Calendar at(int day, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2024, Calendar.MARCH, day, hour, 0);
        return cal;
    }

    /**
     * Every event goes into calendar 1 with owner phone@local and "Once"; the tests that need a
     * series set the rule and the repetition text themselves.
     */
    private static EventDetailsBean details(String what, Calendar from, Calendar to) {
        EventDetailsBean d = new EventDetailsBean();
        d.setCalendarId(1L);
        d.setCalendarOwner("phone@local");
        d.setWhat(what);
        d.setTimeFrom(from);
        d.setTimeTo(to);
        d.setRepetition("Once");
        return d;
    }

    /** Adds the event to the phone and the views, as the add form's save does. */
    private void add(EventDetailsBean d) throws Exception {
        ((CalendarListenerImpl) Session.getAttribute("listenerImpl")).addEvent(0L,
                new DateInterval(d.getTimeFrom().getTime(), d.getTimeTo().getTime()), d);
    }

    /**
     * The element type is chosen by the caller and not checked, so callers cast each element.
     */
    private <T> ArrayList<T> onPhone(String table) throws Exception {
        return fixture.getStore().load(table);
    }

    /**
     * Scans the events table until one has the exact title, sleeping 50 ms between scans; with
     * waitMs 0 the deadline has already passed after the first scan, so that scan, or at most one
     * more, decides the result.
     */
    private CalendarEvent onPhone(String title, int waitMs) throws Exception {
        for (long end = System.currentTimeMillis() + waitMs;; Thread.sleep(50)) {
            for (Object o : onPhone("events")) {
                if (title.equals(((CalendarEvent) o).getTitle())) {
                    return (CalendarEvent) o;
                }
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
        }
    }

    /**
     * Only attendees of this event with relationship 1 are counted; others of the same event are
     * skipped, and the order is the table's order, which the list asserts compare against.
     */
    private List<Attendee> guestAttendeesOnPhone(long eventId) throws Exception {
        List<Attendee> guests = new ArrayList<Attendee>();
        for (Object o : onPhone("attendees")) {
            Attendee a = (Attendee) o;
            if (a.getEventId() == eventId && a.getAttendeeRelationShip() == 1) {
                guests.add(a);
            }
        }
        return guests;
    }

    private List<String> guestsOnPhone(long eventId) throws Exception {
        return guestAttendeesOnPhone(eventId).stream().map(Attendee::getAttendeeEmail).collect(Collectors.toList());
    }

    private List<Long> guestIdsOnPhone(long eventId) throws Exception {
        return guestAttendeesOnPhone(eventId).stream().map(Attendee::getId).collect(Collectors.toList());
    }

    /**
     * Returns the minutes of the first reminder of the event, or -1 when it has none, which the
     * delete test uses to prove the reminder went too.
     */
    private long reminderOnPhone(long eventId) throws Exception {
        for (Object o : onPhone("reminders")) {
            if (((Reminder) o).getEventId() == eventId) {
                return ((Reminder) o).getMinutes();
            }
        }
        return -1;
    }

    /**
     * Returns the first view copy with that title, or null, which the polling loops use as the
     * "not shown yet" signal.
     */
    private EventViewBean shown(String what) {
        for (EventViewBean e : shown.getList()) {
            if (what.equals(e.getDetails().getWhat())) {
                return e;
            }
        }
        return null;
    }

    @Test(timeout = 30000)
    public void addedEventsAreOnThePhoneAndOpeningTheCalendarReadsThemBack() throws Exception {
        load();
        EventDetailsBean meeting = details("Meeting", at(5, 10), at(5, 11));
        meeting.setWhere("Room 1");
        meeting.setGuests("bob@example.com,ann@example.org");
        meeting.setOriginReminder("30");
        add(meeting);
        EventDetailsBean trip = details("Trip", at(6, 0), at(8, 0));
        trip.setAllDay(true);
        add(trip);
        EventDetailsBean sync = details("Sync", at(5, 14), at(5, 15));
        sync.setOriginRepetition("FREQ=WEEKLY;WKST=SU;BYDAY=TU");
        sync.setRepetition("Weekly");
        add(sync);

        // Waiting 0 relies on addEvent having finished storing each event on the phone before it
        // returns.
        CalendarEvent m = onPhone("Meeting", 0);
        assertEquals("Room 1", m.getEventLocation());
        assertEquals(at(5, 10).getTimeInMillis(), m.getTimeFrom());
        assertEquals(at(5, 11).getTimeInMillis(), m.getTimeTo());
        assertEquals(List.of("bob@example.com", "ann@example.org"), guestsOnPhone(m.getId()));
        assertEquals(30, reminderOnPhone(m.getId()));
        // The id the phone assigned is written back into the bean passed to add.
        assertEquals(m.getId(), (long) meeting.getId());
        assertTrue(onPhone("Trip", 0).isAllDay());
        CalendarEvent s = onPhone("Sync", 0);
        assertEquals("FREQ=WEEKLY;WKST=SU;BYDAY=TU", s.getRepetition());
        // A repeating event is stored with a duration rather than an end: 14:00 to 15:00 is 3600
        // seconds.
        assertEquals("P3600S", s.getDuration());
        // Each event has its own view id; the two-day trip shows as one copy per day.
        HashSet<Long> ids = new HashSet<Long>();
        // The trip runs from 6 March 00:00 to 8 March 00:00, so it covers two days and should give
        // two view copies that share one id.
        int tripDays = 0;
        for (EventViewBean e : shown.getList()) {
            ids.add(e.getId());
            tripDays += "Trip".equals(e.getDetails().getWhat()) ? 1 : 0;
        }
        assertEquals(3, ids.size());
        assertEquals(2, tripDays);

        // A new manager on the same link acts as reopening the module, so all values below come
        // back from the phone rather than from the beans added above.
        manager = new CalendarManager();
        Session.setAttribute("manager", manager);
        manager.installCommHandler(comm, Dispatcher.getInstance());
        assertEquals("Phone", load().getAccountName());
        assertEquals(3, manager.getDetailsList().size());
        for (EventDetailsBean d : manager.getDetailsList()) {
            if ("Meeting".equals(d.getWhat())) {
                // Guests added as a comma list come back joined with ", ".
                assertEquals("bob@example.com, ann@example.org", d.getGuests());
                assertEquals("30", d.getOriginReminder());
                assertEquals(at(5, 11).getTime(), d.getTimeTo().getTime());
            } else if ("Sync".equals(d.getWhat())) {
                // The end of a series is rebuilt from the stored duration: 14:00 plus P3600S gives
                // 15:00.
                assertEquals(at(5, 15).getTime(), d.getTimeTo().getTime());
            }
        }
    }

    @Test(timeout = 30000)
    public void editingAndDeletingChangeThePhoneAndRefreshReadsItAgain() throws Exception {
        EventBaseBean calendar = load();
        EventDetailsBean sync = details("Sync", at(5, 14), at(5, 15));
        sync.setOriginRepetition("FREQ=WEEKLY;WKST=SU;BYDAY=TU");
        sync.setRepetition("Weekly");
        sync.setGuests("bob@example.com");
        add(sync);
        add(details("Lunch", at(6, 12), at(6, 13)));

        // "All events" of the series: the stored event with the form's new values.
        EventViewBean view = shown("Sync");
        // Moving the end to 16:00 should change the stored duration to P7200S.
        EventDetailsBean edited = details("Sync", at(5, 14), at(5, 16));
        edited.setOriginRepetition("FREQ=WEEKLY;WKST=SU;BYDAY=TU;UNTIL=20240319T135959Z");
        edited.setRepetition("Weekly");
        edited.setWhere("Lab");
        edited.setGuests("bob@example.com,carl@example.com");
        // The phone-side ids of the event, its reminder and its attendees are carried over so the
        // save changes the stored rows instead of adding an event.
        edited.setId(sync.getId());
        edited.setReminderId(sync.getReminderId());
        edited.setAttendeeIdList(sync.getAttendeeIdList());
        EventViewBean event = new EventViewBean();
        event.setDetails(edited);
        // The view id of the shown copy ties the saved event to what the views already hold.
        event.setId(view.getId());
        event.setStart(edited.getTimeFrom().getTime());
        event.setEnd(edited.getTimeTo().getTime());
        calendar.saveEvent(event);
        // The save is not awaited, so the store is polled for up to 5 seconds until the new
        // location appears.
        for (long end = System.currentTimeMillis() + 5000; !"Lab".equals(onPhone("Sync", 0).getEventLocation())
                && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
        }
        CalendarEvent s = onPhone("Sync", 0);
        assertEquals("Lab", s.getEventLocation());
        assertEquals("FREQ=WEEKLY;WKST=SU;BYDAY=TU;UNTIL=20240319T135959Z", s.getRepetition());
        assertEquals("P7200S", s.getDuration());
        assertEquals(List.of("bob@example.com", "carl@example.com"), guestsOnPhone(s.getId()));

        long lunch = onPhone("Lunch", 0).getId();
        // deleteEvent takes an array of phone ids; one id here.
        manager.deleteEvent(new long[] {lunch});
        for (long end = System.currentTimeMillis() + 5000; onPhone("Lunch", 0) != null
                && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
        }
        assertNull(onPhone("Lunch", 0));
        // The reminder of the deleted event is gone too, so the lookup gives -1.
        assertEquals(-1, reminderOnPhone(lunch));

        // After the reload only the edited series is left, with its new location.
        load();
        assertEquals(1, manager.getDetailsList().size());
        assertEquals("Lab", manager.getDetailsList().get(0).getWhere());
    }

    @Test(timeout = 30000)
    public void editingAnEventKeepsItsGuestWhenAnotherEventHasTheSameGuest() throws Exception {
        load();
        EventDetailsBean meeting = details("Meeting", at(5, 10), at(5, 11));
        meeting.setGuests("bob@example.com");
        add(meeting);
        EventDetailsBean lunch = details("Lunch", at(6, 12), at(6, 13));
        lunch.setGuests("bob@example.com");
        add(lunch);
        // Attendee row ids of bob on the meeting, taken before the edit while the lunch holds a
        // guest with the same address.
        List<Long> bob = guestIdsOnPhone(meeting.getId());

        // Read again, as a refresh does; the meeting is then edited.
        EventBaseBean calendar = load();
        EventDetailsBean loaded = null;
        for (EventDetailsBean d : manager.getDetailsList()) {
            // Keeps the last detail bean titled Meeting; there is only one after the reload.
            loaded = "Meeting".equals(d.getWhat()) ? d : loaded;
        }
        loaded.setWhere("Lab");
        EventViewBean event = new EventViewBean();
        event.setDetails(loaded);
        event.setStart(loaded.getTimeFrom().getTime());
        event.setEnd(loaded.getTimeTo().getTime());
        // The bean from the reload already carries the phone ids, so only the location changes
        // before the save.
        calendar.saveEvent(event);
        for (long end = System.currentTimeMillis() + 5000; !"Lab".equals(onPhone("Meeting", 0).getEventLocation())
                && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
        }
        // The same attendee ids mean the edit kept the meeting's own guest row and did not replace
        // or drop it because the lunch shares the address.
        assertEquals(bob, guestIdsOnPhone(meeting.getId()));
    }

    @Test(timeout = 30000)
    public void repeatingAllDayEventAddedAwayFromUtcReadsBackWithItsEnd() throws Exception {
        // Shanghai is eight hours ahead of UTC, so at(6, 0) is 5 March 16:00 UTC; the reload must
        // still give local midnight to midnight. tearDown restores the zone saved in setUp.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        load();
        EventDetailsBean holiday = details("Holiday", at(6, 0), at(7, 0));
        holiday.setAllDay(true);
        holiday.setOriginRepetition("FREQ=WEEKLY;WKST=SU;BYDAY=WE");
        holiday.setRepetition("Weekly");
        add(holiday);

        load();
        EventDetailsBean d = manager.getDetailsList().get(0);
        assertEquals(at(6, 0).getTime(), d.getTimeFrom().getTime());
        assertEquals(at(7, 0).getTime(), d.getTimeTo().getTime());
    }

    /** A file with a one-time and a monthly event. */
    private File ics() throws Exception {
        // Lines end in CRLF: Dentist is a one-time event on 7 March 09:00 to 10:00 UTC with one
        // attendee and a 60-minute alarm, and Report runs 16:00 to 16:30 UTC on the 15th of each
        // month.
        File in = tmp.newFile("in.ics");
        Files.write(in.toPath(), String.join("\r\n", "BEGIN:VCALENDAR", "VERSION:2.0",
                "PRODID:-//Test//Calendar//EN", "BEGIN:VEVENT", "UID:a1", "DTSTAMP:20240301T080000Z",
                "SUMMARY:Dentist", "LOCATION:Main street", "DTSTART:20240307T090000Z",
                "DTEND:20240307T100000Z", "ATTENDEE:mailto:carol@example.net", "BEGIN:VALARM",
                "ACTION:DISPLAY", "DESCRIPTION:Reminder", "TRIGGER:-PT60M", "END:VALARM", "END:VEVENT",
                "BEGIN:VEVENT", "UID:a2", "DTSTAMP:20240301T080000Z", "SUMMARY:Report",
                "DTSTART:20240315T160000Z", "DTEND:20240315T163000Z",
                "RRULE:FREQ=MONTHLY;WKST=SU;BYMONTHDAY=15", "END:VEVENT", "END:VCALENDAR", "")
                .getBytes(StandardCharsets.UTF_8));
        return in;
    }

    /** As the import does: each event is filed in the shown calendar and added unless present. */
    private void importIcs(File in) throws Exception {
        CalUtil util = (CalUtil) Session.getAttribute("calUtil");
        // Each parsed event gets the repetition text the forms use, built from its start and rule
        // in the configured locale.
        for (EventDetailsBean d : ParseCal.parse(in.getPath())) {
            d.setRepetition(util.getRepetition2PC(d.getTimeFrom().getTimeInMillis(),
                    d.getOriginRepetition(), ConfigFile.getLangLocale()));
            d.setCalendarId(1L);
            d.setCalendarOwner("phone@local");
            // containsEvent skips an event already held, which is what keeps a second import of
            // the same file from adding it again.
            if (!util.containsEvent(d)) {
                add(d);
            }
        }
    }

    @Test(timeout = 30000)
    public void importedIcsGoesToThePhoneAndTheExportImportsToTheSameEvents() throws Exception {
        load();
        importIcs(ics());
        CalUtil util = (CalUtil) Session.getAttribute("calUtil");
        CalendarEvent dentist = onPhone("Dentist", 0);
        // Under UTC the file's 09:00Z start is at(7, 9).
        assertEquals(at(7, 9).getTimeInMillis(), dentist.getTimeFrom());
        assertEquals(List.of("carol@example.net"), guestsOnPhone(dentist.getId()));
        assertEquals(60, reminderOnPhone(dentist.getId()));
        assertEquals("FREQ=MONTHLY;WKST=SU;BYMONTHDAY=15", onPhone("Report", 0).getRepetition());

        // The export writes what the views show; importing it gives the same events again.
        HashSet<EventDetailsBean> all = new HashSet<EventDetailsBean>();
        for (EventViewBean e : shown.getList()) {
            all.add(e.getDetails());
        }
        File out = new File(tmp.getRoot(), "out.ics");
        assertTrue(AddCal.add(all, out.getPath()));
        List<EventDetailsBean> again = ParseCal.parse(out.getPath());
        // Two events in the file in, two events out.
        assertEquals(2, again.size());
        for (EventDetailsBean d : again) {
            EventDetailsBean before = shown(d.getWhat()).getDetails();
            assertEquals(before.getTimeFrom().getTime(), d.getTimeFrom().getTime());
            assertEquals(before.getTimeTo().getTime(), d.getTimeTo().getTime());
            assertEquals(before.getOriginRepetition(), d.getOriginRepetition());
            assertEquals(before.getOriginReminder(), d.getOriginReminder());
            // Report has no location in the file, so the shown value is passed through nullSafe
            // before it is compared with what the export and parse give.
            assertEquals(util.nullSafe(before.getWhere()), d.getWhere());
            assertEquals(before.getGuests(), d.getGuests());
        }
    }

    @Test(timeout = 30000)
    public void exportedEventsOfOneCalendarEachHaveTheirOwnUid() throws Exception {
        load();
        importIcs(ics());
        HashSet<EventDetailsBean> all = new HashSet<EventDetailsBean>();
        for (EventViewBean e : shown.getList()) {
            all.add(e.getDetails());
        }
        File out = new File(tmp.getRoot(), "out.ics");
        assertTrue(AddCal.add(all, out.getPath()));
        // Two events must give two different UID lines.
        assertEquals(2, Files.readAllLines(out.toPath()).stream().filter(l -> l.startsWith("UID:"))
                .distinct().count());
    }

    @Test(timeout = 30000)
    public void waitingDialogStoppedRightAfterItsStartStaysHidden() throws Exception {
        CalendarWaiting waiting = new CalendarWaiting();
        // Holding the tree lock keeps any other thread from showing the dialog before the stop.
        SwingUtilities.invokeAndWait(() -> {
            // The dialog's tree lock is held across start and stop on the event thread, so no
            // other thread can show the dialog in between.
            synchronized (waiting.getTreeLock()) {
                waiting.start(waiting);
                waiting.stop();
            }
        });
        // Sleeping lets any delayed show run, and the empty invokeAndWait then waits for the event
        // thread to drain what it had queued before visibility is read.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> { });
        boolean shown = waiting.isVisible();
        waiting.dispose();
        assertFalse(shown);
    }

    @Test(timeout = 30000)
    public void importingTheSameFileTwiceKeepsEachEventOnce() throws Exception {
        load();
        File in = ics();
        importIcs(in);
        importIcs(in);
        List<String> titles = new ArrayList<String>();
        for (Object o : onPhone("events")) {
            titles.add(((CalendarEvent) o).getTitle());
        }
        // Natural order, so the comparison does not depend on the order rows are stored in.
        titles.sort(null);
        assertEquals(List.of("Dentist", "Report"), titles);
    }

    @Test(timeout = 30000)
    public void eventMadeOnThePhoneIsPushedShownAndCanBeEdited() throws Exception {
        EventBaseBean calendar = load();
        // A properties file dropped in the store's calendar-new folder is taken up as an event
        // made on the phone and pushed to the host.
        File drop = new File(fixture.getStore().getDir(), "calendar-new");
        drop.mkdirs();
        Files.write(new File(drop, "call.properties").toPath(), ("title=Call\nstart=2024-03-08 15:00\n"
                + "end=2024-03-08 15:30\nreminder=5\nguests=erin@example.com\n").getBytes(StandardCharsets.UTF_8));
        // The push arrives on its own, so the views are polled for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; shown("Call") == null
                && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
        }
        EventViewBean call = shown("Call");
        assertEquals("erin@example.com", call.getDetails().getGuests());
        // Under UTC, 2024-03-08 15:00 is at(8, 15).
        assertEquals(at(8, 15).getTime(), call.getStart());

        call.getDetails().setWhere("Office");
        // The pushed copy is saved as it is, with only the location changed, so its ids come from
        // the push.
        calendar.saveEvent(call);
        for (long end = System.currentTimeMillis() + 5000; !"Office".equals(onPhone("Call", 0).getEventLocation())
                && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
        }
        assertEquals("Office", onPhone("Call", 0).getEventLocation());
        // The guest from the phone stays on the event after the host's edit.
        assertEquals(List.of("erin@example.com"), guestsOnPhone(onPhone("Call", 0).getId()));
    }

    @Test
    public void replyWithoutRemindersStillWakesTheWaitingAdd() throws Exception {
        // A reply carrying event id 7 and no reminders.
        CalendarEvent stored = new CalendarEvent(7);
        Thread waker = new Thread(() -> {
            synchronized (manager.getQueue()) {
                manager.setResponseID(stored);
            }
        });
        // The main thread holds the queue lock while starting the waker, so the waker's
        // setResponseID can only run once wait has released the lock; any notify it sends cannot
        // be missed.
        synchronized (manager.getQueue()) {
            waker.start();
            manager.getQueue().wait(5000);
        }
        // The id is taken from the reply, and the reminder id stays null because the reply had
        // none.
        assertEquals(7L, (long) manager.getEventID());
        assertNull(manager.getReminderId());
    }
}
