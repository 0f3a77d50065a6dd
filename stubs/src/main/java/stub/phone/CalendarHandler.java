/*
 * Requests are served under the lock on the store. The four read requests each return one whole
 * table in a single block. Add, update and delete rewrite the events table together with the guest
 * and reminder rows linked to it by event id. Stored events never carry their guests and
 * reminders: store() splits them out, and drop() removes them before an event is rewritten or
 * deleted. poll() reads, deletes and then pushes each new phone file in name order, skipping a
 * file whose dates fail to parse.
 */
package stub.phone;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.command.calendar.AddEventReq;
import com.mediatek.apst.util.command.calendar.AddEventRsp;
import com.mediatek.apst.util.command.calendar.DeleteEventReq;
import com.mediatek.apst.util.command.calendar.DeleteEventRsp;
import com.mediatek.apst.util.command.calendar.GetAttendeesReq;
import com.mediatek.apst.util.command.calendar.GetAttendeesRsp;
import com.mediatek.apst.util.command.calendar.GetCalendarsReq;
import com.mediatek.apst.util.command.calendar.GetCalendarsRsp;
import com.mediatek.apst.util.command.calendar.GetEventsReq;
import com.mediatek.apst.util.command.calendar.GetEventsRsp;
import com.mediatek.apst.util.command.calendar.GetRemindersReq;
import com.mediatek.apst.util.command.calendar.GetRemindersRsp;
import com.mediatek.apst.util.command.calendar.NotifyCalendarEventChangeReq;
import com.mediatek.apst.util.command.calendar.UpdateEventReq;
import com.mediatek.apst.util.command.calendar.UpdateEventRsp;
import com.mediatek.apst.util.entity.calendar.Attendee;
import com.mediatek.apst.util.entity.calendar.Calendar;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;
import com.mediatek.apst.util.entity.calendar.Reminder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Stands in for the phone agent's calendar module (feature 16777216), kept as the phone's
 * calendar provider keeps it: the tables "calendars" (a fresh phone has one local account),
 * "events" (without their guests and reminders), "attendees" and "reminders", joined by event id.
 * An event made on the phone itself: a file calendar-new/NAME.properties in the phone's folder
 * (title, location, description, start and end "yyyy-MM-dd HH:mm", allDay, rrule, reminder in
 * minutes, guests as comma separated e-mails) is added to the first calendar and pushed to the PC
 * as NotifyCalendarEventChangeReq.
 */
public class CalendarHandler implements Handler, Watcher {

    static final String CALENDARS = "calendars", EVENTS = "events", ATTENDEES = "attendees",
            REMINDERS = "reminders";

    private final PhoneStore store;

    public CalendarHandler(PhoneStore store) throws IOException {
        this.store = store;
        if (!new File(store.getDir(), "db/" + CALENDARS + ".ser").exists()) {
            ArrayList<Calendar> calendars = new ArrayList<Calendar>();
            Calendar local = new Calendar(store.nextId("calendar"));
            local.setDisplayName("Phone");
            local.setOwnerAccount("phone@local");
            calendars.add(local);
            store.save(CALENDARS, calendars);
        }
    }

    public boolean handle(int feature, RequestCommand req, PhoneLink link) throws IOException {
        int token = req.getToken();
        synchronized (store) {
            ArrayList<CalendarEvent> events = store.load(EVENTS);
            ArrayList<Attendee> attendees = store.load(ATTENDEES);
            ArrayList<Reminder> reminders = store.load(REMINDERS);
            if (req instanceof GetCalendarsReq) {
                link.send(feature, Blocks.single(token, store.<Calendar>load(CALENDARS), GetCalendarsRsp::builder,
                        (b, c) -> b.appendCalendar(c, 0)));
            } else if (req instanceof GetEventsReq) {
                link.send(feature, Blocks.single(token, events, GetEventsRsp::builder,
                        (b, e) -> b.appendEvent(e, 0)));
            } else if (req instanceof GetAttendeesReq) {
                link.send(feature, Blocks.single(token, attendees, GetAttendeesRsp::builder,
                        (b, a) -> b.appendAttendee(a, 0)));
            } else if (req instanceof GetRemindersReq) {
                link.send(feature, Blocks.single(token, reminders, GetRemindersRsp::builder,
                        (b, r) -> b.appendReminder(r, 0)));
            } else if (req instanceof AddEventReq) {
                CalendarEvent e = ((AddEventReq) req).getEvent();
                AddEventRsp rsp = new AddEventRsp(token);
                if (null == e || null == calendarOf(e)) {
                    rsp.setStatusCode(ResponseCommand.SC_FAILED);
                } else {
                    e.setId(store.nextId("event"));
                    e.setCreateTime(System.currentTimeMillis());
                    e.setModifyTime(e.getCreateTime());
                    events.add(store(e, attendees, reminders));
                    save(events, attendees, reminders);
                    rsp.setResult(e);
                }
                link.send(feature, rsp);
            } else if (req instanceof UpdateEventReq) {
                UpdateEventReq upd = (UpdateEventReq) req;
                UpdateEventRsp rsp = new UpdateEventRsp(token);
                CalendarEvent e = upd.getNewOne();
                int at = indexOf(events, upd.getUpdateId());
                // An update keeps the stored creation time. When the new event names no known
                // calendar, it also keeps the old event's calendar. Old guests and reminders are
                // dropped and the new ones filed, so an update replaces them rather than merging
                // them.
                if (at < 0 || null == e) {
                    rsp.setStatusCode(ResponseCommand.SC_FAILED);
                    rsp.setErrorMessage("no event " + upd.getUpdateId());
                } else {
                    e.setId(upd.getUpdateId());
                    e.setCreateTime(events.get(at).getCreateTime());
                    e.setModifyTime(System.currentTimeMillis());
                    if (null == calendarOf(e)) {
                        e.setCalendarId(events.get(at).getCalendarId());
                        e.setCalendarOwner(events.get(at).getCalendarOwner());
                    }
                    drop(e.getId(), attendees, reminders);
                    events.set(at, store(e, attendees, reminders));
                    save(events, attendees, reminders);
                }
                link.send(feature, rsp);
            } else if (req instanceof DeleteEventReq) {
                long[] ids = ((DeleteEventReq) req).getDeleteId();
                DeleteEventRsp rsp = new DeleteEventRsp(token);
                for (long id : null == ids ? new long[0] : ids) {
                    int at = indexOf(events, id);
                    if (at >= 0) {
                        events.remove(at);
                        drop(id, attendees, reminders);
                    }
                }
                save(events, attendees, reminders);
                link.send(feature, rsp);
            } else {
                return false;
            }
        }
        return true;
    }

    public void poll(PhoneLink link) throws IOException {
        File[] files = new File(store.getDir(), "calendar-new").listFiles((d, n) -> n.endsWith(".properties"));
        if (null == link || null == files) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            Properties p = new Properties();
            InputStream in = new FileInputStream(f);
            try {
                p.load(in);
            } finally {
                in.close();
            }
            f.delete();
            NotifyCalendarEventChangeReq note = new NotifyCalendarEventChangeReq();
            try {
                note.setEvent(madeOnPhone(p));
            } catch (ParseException e) {
                System.err.println("phone: " + f.getName() + ": " + e.getMessage());
                continue;
            }
            link.send(16777216, note);
        }
    }

    /** Files an event made on the phone and returns it with its guests and reminders. */
    private CalendarEvent madeOnPhone(Properties p) throws IOException, ParseException {
        boolean allDay = Boolean.parseBoolean(p.getProperty("allDay", "false"));
        SimpleDateFormat format = new SimpleDateFormat(allDay ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm");
        // All-day dates are read at midnight UTC and timed ones in the default zone; the zone's id
        // is stored with the event.
        TimeZone zone = allDay ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
        format.setTimeZone(zone);
        long from = format.parse(p.getProperty("start")).getTime();
        long to = format.parse(p.getProperty("end", p.getProperty("start"))).getTime();
        synchronized (store) {
            Calendar calendar = store.<Calendar>load(CALENDARS).get(0);
            CalendarEvent e = new CalendarEvent(store.nextId("event"));
            e.setCalendarId(calendar.getId());
            e.setCalendarOwner(calendar.getOwnerAccount());
            e.setTitle(p.getProperty("title"));
            e.setEventLocation(p.getProperty("location"));
            e.setDescription(p.getProperty("description"));
            e.setAllDay(allDay);
            e.setTimeZone(zone.getID());
            e.setTimeFrom(from);
            e.setTimeTo(to);
            if (null != p.getProperty("rrule")) {
                e.setRepetition(p.getProperty("rrule"));
                // A repeating event keeps its length as an ISO 8601 duration in whole seconds and
                // has no end time; a start and end one hour apart give P3600S.
                e.setDuration("P" + (to - from) / 1000 + "S");
                e.setTimeTo(0);
            }
            e.setCreateTime(System.currentTimeMillis());
            e.setModifyTime(e.getCreateTime());
            List<Attendee> guests = new ArrayList<Attendee>();
            for (String mail : p.getProperty("guests", "").split(",")) {
                if (!mail.trim().isEmpty()) {
                    Attendee a = new Attendee();
                    a.setAttendeeEmail(mail.trim());
                    a.setAttendeeRelationShip(1);
                    guests.add(a);
                }
            }
            e.setAttendees(guests);
            List<Reminder> reminders = new ArrayList<Reminder>();
            if (null != p.getProperty("reminder")) {
                Reminder r = new Reminder();
                r.setMethod(1);
                r.setMinutes(Long.parseLong(p.getProperty("reminder").trim()));
                reminders.add(r);
            }
            e.setReminders(reminders);
            ArrayList<CalendarEvent> events = store.load(EVENTS);
            ArrayList<Attendee> attendees = store.load(ATTENDEES);
            ArrayList<Reminder> stored = store.load(REMINDERS);
            events.add(store(e, attendees, stored));
            save(events, attendees, stored);
            return e;
        }
    }

    /** The calendar the event names, by id or else by owner; the event gets both. */
    private Calendar calendarOf(CalendarEvent e) throws IOException {
        for (Object o : store.load(CALENDARS)) {
            Calendar c = (Calendar) o;
            if (c.getId() == e.getCalendarId() || (null != e.getCalendarOwner() && e.getCalendarOwner().equals(c.getOwnerAccount()))) {
                e.setCalendarId(c.getId());
                e.setCalendarOwner(c.getOwnerAccount());
                return c;
            }
        }
        return null;
    }

    /**
     * Files the event's guests and reminders in their tables (new ones get ids) and returns the
     * event as the events table holds it, without them.
     */
    CalendarEvent store(CalendarEvent e, List<Attendee> attendees, List<Reminder> reminders)
            throws IOException {
        for (Attendee a : e.getAttendees()) {
            if (a.getId() <= 0) {
                a.setId(store.nextId("attendee"));
            }
            a.setEventId(e.getId());
            attendees.add(a);
        }
        for (Reminder r : e.getReminders()) {
            if (r.getId() <= 0) {
                r.setId(store.nextId("reminder"));
            }
            r.setEventId(e.getId());
            reminders.add(r);
        }
        CalendarEvent row = new CalendarEvent(e.getId());
        row.setCalendarId(e.getCalendarId());
        row.setCalendarOwner(e.getCalendarOwner());
        row.setTitle(e.getTitle());
        row.setDescription(e.getDescription());
        row.setEventLocation(e.getEventLocation());
        row.setTimeFrom(e.getTimeFrom());
        row.setTimeTo(e.getTimeTo());
        row.setAllDay(e.isAllDay());
        row.setTimeZone(e.getTimeZone());
        row.setDuration(e.getDuration());
        row.setRepetition(e.getRepetition());
        row.setCreateTime(e.getCreateTime());
        row.setModifyTime(e.getModifyTime());
        row.setPrivacy(e.getPrivacy());
        row.setTransparency(e.getTransparency());
        return row;
    }

    static void drop(long eventId, List<Attendee> attendees, List<Reminder> reminders) {
        attendees.removeIf(a -> a.getEventId() == eventId);
        reminders.removeIf(r -> r.getEventId() == eventId);
    }

    static int indexOf(List<CalendarEvent> events, long id) {
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private void save(ArrayList<CalendarEvent> events, ArrayList<Attendee> attendees, ArrayList<Reminder> reminders)
            throws IOException {
        save(store, events, attendees, reminders);
    }

    /** Saves the three calendar tables; the calendar sync saves them here too. */
    static void save(PhoneStore store, ArrayList<CalendarEvent> events, ArrayList<Attendee> attendees,
            ArrayList<Reminder> reminders) throws IOException {
        store.save(EVENTS, events);
        store.save(ATTENDEES, attendees);
        store.save(REMINDERS, reminders);
    }
}
