package com.mediatek.apst.host.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.port.AddCal;
import com.mediatek.apst.host.calendar.port.ParseCal;
import com.mediatek.apst.host.calendar.repetition.RepetitionBuilder;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.DateInterval;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Repeating events expand through RepetitionBuilder (as the month view does) into the right days
 * of March 2024, and an .ics file goes through ParseCal (import) and AddCal (export) to the same
 * events.
 */
public class CalendarRepetitionAndIcsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TimeZone mZone;

    @Before
    public void setUp() {
        // All-day dates are exported in the local zone; UTC keeps them on the same day.
        mZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Session.setAttribute("calUtil", new CalUtil());
        // Its display id "0" makes AddCal export every event.
        Session.setAttribute("manager", new CalendarManager());
    }

    @After
    public void tearDown() {
        Session.removeAll();
        TimeZone.setDefault(mZone);
    }

    private static Date at(int year, int month, int day, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, hour, 0);
        return cal.getTime();
    }

    /** Days of March 2024 on which the one-hour event starting at start repeats. */
    private static Set<Integer> marchDays(String frequency, String rule, Date start)
            throws Exception {
        EventDetailsBean details = new EventDetailsBean();
        details.setOriginRepetition(rule);
        EventViewBean event = new EventViewBean();
        event.setId(1L);
        event.setDetails(details);
        event.setStart(start);
        event.setEnd(new Date(start.getTime() + 3600000L));
        DateInterval march = new DateInterval(at(2024, 3, 1, 0), at(2024, 4, 1, 0));
        Set<Integer> days = new TreeSet<Integer>();
        for (EventViewBean e : RepetitionBuilder.getInstance().getRepetitionList(frequency,
                event, "Month View", march)) {
            if (e != null && march.overlap(new DateInterval(e.getStart(), e.getEnd()))) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(e.getStart());
                assertEquals(10, cal.get(Calendar.HOUR_OF_DAY));
                days.add(cal.get(Calendar.DAY_OF_MONTH));
            }
        }
        return days;
    }

    @Test
    public void weeklyAndMonthlyEventsRepeatOnTheirDays() throws Exception {
        // From Tuesday 2 January: every Tuesday of March.
        assertEquals(new TreeSet<Integer>(Arrays.asList(5, 12, 19, 26)),
                marchDays("WEEKLY", "FREQ=WEEKLY;WKST=SU;BYDAY=TU", at(2024, 1, 2, 10)));
        // From 15 January: the 15th of March.
        assertEquals(new TreeSet<Integer>(Arrays.asList(15)),
                marchDays("MONTHLY", "FREQ=MONTHLY;WKST=SU;BYMONTHDAY=15", at(2024, 1, 15, 10)));
    }

    private static final String ICS = String.join("\r\n", "BEGIN:VCALENDAR", "VERSION:2.0",
            "PRODID:-//Test//Calendar//EN",
            "BEGIN:VEVENT", "UID:1", "DTSTAMP:20240301T080000Z", "SUMMARY:Holiday",
            "LOCATION:Home", "DESCRIPTION:Day off", "DTSTART;VALUE=DATE:20240306",
            "DTEND;VALUE=DATE:20240307", "ORGANIZER:mailto:bob@example.com", "END:VEVENT",
            "BEGIN:VEVENT", "UID:2", "DTSTAMP:20240301T080000Z", "SUMMARY:Review",
            "LOCATION:Room 1", "DESCRIPTION:Plan review", "DTSTART:20240305T100000Z",
            "DTEND:20240305T110000Z", "ORGANIZER;CN=Bob:mailto:bob@example.com",
            "ATTENDEE;CN=Ann;RSVP=TRUE:mailto:ann@example.com",
            "BEGIN:VALARM", "ACTION:DISPLAY", "DESCRIPTION:Reminder", "TRIGGER:-PT15M",
            "END:VALARM", "END:VEVENT", "END:VCALENDAR", "");

    private static EventDetailsBean find(List<EventDetailsBean> events, String what) {
        for (EventDetailsBean event : events) {
            if (what.equals(event.getWhat())) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void icsEventsSurviveImportAndExport() throws Exception {
        File in = tmp.newFile("in.ics");
        Files.write(in.toPath(), ICS.getBytes(StandardCharsets.UTF_8));
        List<EventDetailsBean> imported = ParseCal.parse(in.getPath());
        assertEquals(2, imported.size());

        EventDetailsBean holiday = find(imported, "Holiday");
        assertTrue(holiday.isAllDay());
        assertEquals(at(2024, 3, 6, 0), holiday.getTimeFrom().getTime());
        assertEquals(at(2024, 3, 7, 0), holiday.getTimeTo().getTime());
        EventDetailsBean review = find(imported, "Review");
        assertFalse(review.isAllDay());
        assertEquals(at(2024, 3, 5, 10), review.getTimeFrom().getTime());
        assertEquals(at(2024, 3, 5, 11), review.getTimeTo().getTime());
        assertEquals("\"Ann\"<ann@example.com>", review.getGuests());
        assertEquals("15", review.getOriginReminder());

        // The import files every event in the shown calendar.
        for (EventDetailsBean event : imported) {
            event.setCalendarId(1L);
        }
        File out = new File(tmp.getRoot(), "out.ics");
        assertTrue(AddCal.add(new HashSet<EventDetailsBean>(imported), out.getPath()));

        List<EventDetailsBean> exported = ParseCal.parse(out.getPath());
        assertEquals(2, exported.size());
        for (EventDetailsBean event : imported) {
            EventDetailsBean again = find(exported, event.getWhat());
            assertNotNull(event.getWhat(), again);
            assertEquals(event.getWhere(), again.getWhere());
            assertEquals(event.getDescription(), again.getDescription());
            assertEquals(event.isAllDay(), again.isAllDay());
            assertEquals(event.getTimeFrom().getTime(), again.getTimeFrom().getTime());
            assertEquals(event.getTimeTo().getTime(), again.getTimeTo().getTime());
            assertEquals(event.getGuests(), again.getGuests());
            assertEquals(event.getOriginReminder(), again.getOriginReminder());
        }
    }
}
