/*
 * Answers each calendar sync request under the store's lock: it loads the events, attendees,
 * reminders and calendars tables afresh, picks a branch by request type, and returns false without
 * sending anything for a request it does not know. Slow-sync reads cover every event whose id is
 * at most the request's limit, while fast-sync reads cover just the ids the request lists. Both
 * send their rows through Blocks.send, split over as many responses as the blocks need. Every
 * write branch saves the three event tables before it answers, and the flags come back in one
 * response built by Blocks.single. New events get an id from store.nextId("event"), and their
 * attendee and reminder ids are reset to 0 before CalendarHandler.store keeps them. Updated events
 * keep the stored event's calendar, owner and creation time, and their old guests and reminders
 * are dropped first.
 */
package stub.phone;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.command.sync.CalendarFastSyncAddEventsReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncAddEventsRsp;
import com.mediatek.apst.util.command.sync.CalendarFastSyncDeleteEventsReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncDeleteEventsRsp;
import com.mediatek.apst.util.command.sync.CalendarFastSyncGetAttendeesReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncGetAttendeesRsp;
import com.mediatek.apst.util.command.sync.CalendarFastSyncGetEventsReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncGetEventsRsp;
import com.mediatek.apst.util.command.sync.CalendarFastSyncGetRemindersReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncGetRemindersRsp;
import com.mediatek.apst.util.command.sync.CalendarFastSyncInitReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncInitRsp;
import com.mediatek.apst.util.command.sync.CalendarFastSyncUpdateEventsReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncUpdateEventsRsp;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncAddEventsReq;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncAddEventsRsp;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncGetAllAttendeesReq;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncGetAllAttendeesRsp;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncGetAllEventsReq;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncGetAllEventsRsp;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncGetAllRemindersReq;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncGetAllRemindersRsp;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncInitReq;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncInitRsp;
import com.mediatek.apst.util.command.sync.CalendarSyncOverReq;
import com.mediatek.apst.util.command.sync.CalendarSyncOverRsp;
import com.mediatek.apst.util.command.sync.CalendarSyncStartReq;
import com.mediatek.apst.util.command.sync.CalendarSyncStartRsp;
import com.mediatek.apst.util.entity.calendar.Attendee;
import com.mediatek.apst.util.entity.calendar.Calendar;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;
import com.mediatek.apst.util.entity.calendar.Reminder;
import com.mediatek.apst.util.entity.sync.CalendarEventSyncFlag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the phone agent's calendar sync module (feature 69632): the PC's Outlook sync
 * reads and writes the tables the calendar module keeps ("events", "attendees", "reminders"),
 * so what is synced shows in the Calendar module. Events from the PC go to the phone's first
 * (local) calendar, whose id the start answer gives. Each write answers one
 * CalendarEventSyncFlag per event, in the order of the request; the table "sync" remembers
 * whether a calendar sync ever ended on this phone.
 */
public class CalendarSyncHandler implements Handler {

    private final PhoneStore store;

    private final CalendarHandler calendar;

    public CalendarSyncHandler(PhoneStore store) throws IOException {
        this.store = store;
        calendar = new CalendarHandler(store);
    }

    public boolean handle(int feature, RequestCommand req, PhoneLink link) throws IOException {
        int token = req.getToken();
        synchronized (store) {
            ArrayList<CalendarEvent> events = store.load(CalendarHandler.EVENTS);
            ArrayList<Attendee> attendees = store.load(CalendarHandler.ATTENDEES);
            ArrayList<Reminder> reminders = store.load(CalendarHandler.REMINDERS);
            ArrayList<Calendar> calendars = store.load(CalendarHandler.CALENDARS);
            if (req instanceof CalendarSyncStartReq) {
                CalendarSyncStartRsp rsp = new CalendarSyncStartRsp(token);
                rsp.setSyncAble(!calendars.isEmpty());
                rsp.setLocalAccountId(calendars.isEmpty() ? -1 : calendars.get(0).getId());
                rsp.setSyncNeedReinit(!store.<String>load(ContactsSyncHandler.SYNC).contains("calendar"));
                link.send(feature, rsp);
            } else if (req instanceof CalendarSlowSyncInitReq) {
                CalendarSlowSyncInitRsp rsp = new CalendarSlowSyncInitRsp(token);
                long max = 0;
                for (CalendarEvent e : events) {
                    max = Math.max(max, e.getId());
                }
                rsp.setCurrentMaxId(max);
                link.send(feature, rsp);
            } else if (req instanceof CalendarSlowSyncGetAllEventsReq) {
                Set<Long> ids = upTo(events, ((CalendarSlowSyncGetAllEventsReq) req).getEventIdLimit());
                Blocks.send(link, feature, token, eventsOf(events, ids), CalendarSlowSyncGetAllEventsRsp::builder,
                        (b, e) -> b.appendEvent(e, 0));
            } else if (req instanceof CalendarSlowSyncGetAllAttendeesReq) {
                Set<Long> ids = upTo(events, ((CalendarSlowSyncGetAllAttendeesReq) req).getEventIdLimit());
                Blocks.send(link, feature, token, attendeesOf(attendees, ids),
                        CalendarSlowSyncGetAllAttendeesRsp::builder, (b, a) -> b.appendAttendee(a, 0));
            } else if (req instanceof CalendarSlowSyncGetAllRemindersReq) {
                Set<Long> ids = upTo(events, ((CalendarSlowSyncGetAllRemindersReq) req).getEventIdLimit());
                Blocks.send(link, feature, token, remindersOf(reminders, ids),
                        CalendarSlowSyncGetAllRemindersRsp::builder, (b, r) -> b.appendReminder(r, 0));
            } else if (req instanceof CalendarSlowSyncAddEventsReq) {
                List<CalendarEventSyncFlag> flags = new ArrayList<CalendarEventSyncFlag>();
                for (CalendarEvent e : ((CalendarSlowSyncAddEventsReq) req).getAll(0)) {
                    flags.add(add(e, calendars, events, attendees, reminders));
                }
                CalendarHandler.save(store, events, attendees, reminders);
                link.send(feature, Blocks.single(token, flags, CalendarSlowSyncAddEventsRsp::builder,
                        (b, f) -> b.appendSyncFlag(f, 0)));
            } else if (req instanceof CalendarFastSyncInitReq) {
                List<CalendarEventSyncFlag> flags = new ArrayList<CalendarEventSyncFlag>();
                for (CalendarEvent e : events) {
                    flags.add(flag(e));
                }
                link.send(feature, Blocks.single(token, flags, CalendarFastSyncInitRsp::builder,
                        (b, f) -> b.appendSyncFlag(f, 0)));
            } else if (req instanceof CalendarFastSyncGetEventsReq) {
                Set<Long> ids = set(((CalendarFastSyncGetEventsReq) req).getRequestedEventIds());
                Blocks.send(link, feature, token, eventsOf(events, ids), CalendarFastSyncGetEventsRsp::builder,
                        (b, e) -> b.appendEvent(e, 0));
            } else if (req instanceof CalendarFastSyncGetAttendeesReq) {
                Set<Long> ids = set(((CalendarFastSyncGetAttendeesReq) req).getRequestedEventIds());
                Blocks.send(link, feature, token, attendeesOf(attendees, ids),
                        CalendarFastSyncGetAttendeesRsp::builder, (b, a) -> b.appendAttendee(a, 0));
            } else if (req instanceof CalendarFastSyncGetRemindersReq) {
                Set<Long> ids = set(((CalendarFastSyncGetRemindersReq) req).getRequestedEventIds());
                Blocks.send(link, feature, token, remindersOf(reminders, ids),
                        CalendarFastSyncGetRemindersRsp::builder, (b, r) -> b.appendReminder(r, 0));
            } else if (req instanceof CalendarFastSyncAddEventsReq) {
                List<CalendarEventSyncFlag> flags = new ArrayList<CalendarEventSyncFlag>();
                for (CalendarEvent e : ((CalendarFastSyncAddEventsReq) req).getAll(0)) {
                    flags.add(add(e, calendars, events, attendees, reminders));
                }
                CalendarHandler.save(store, events, attendees, reminders);
                link.send(feature, Blocks.single(token, flags, CalendarFastSyncAddEventsRsp::builder,
                        (b, f) -> b.appendSyncFlag(f, 0)));
            } else if (req instanceof CalendarFastSyncUpdateEventsReq) {
                List<CalendarEventSyncFlag> flags = new ArrayList<CalendarEventSyncFlag>();
                for (CalendarEvent e : ((CalendarFastSyncUpdateEventsReq) req).getAll(0)) {
                    int at = CalendarHandler.indexOf(events, e.getId());
                    if (at < 0) {
                        // Deleted on the phone meanwhile: the PC's event comes back as a new one.
                        flags.add(add(e, calendars, events, attendees, reminders));
                        continue;
                    }
                    CalendarEvent old = events.get(at);
                    e.setCalendarId(old.getCalendarId());
                    e.setCalendarOwner(old.getCalendarOwner());
                    e.setCreateTime(old.getCreateTime());
                    e.setModifyTime(System.currentTimeMillis());
                    CalendarHandler.drop(e.getId(), attendees, reminders);
                    events.set(at, calendar.store(e, attendees, reminders));
                    flags.add(flag(e));
                }
                CalendarHandler.save(store, events, attendees, reminders);
                link.send(feature, Blocks.single(token, flags, CalendarFastSyncUpdateEventsRsp::builder,
                        (b, f) -> b.appendSyncFlag(f, 0)));
            } else if (req instanceof CalendarFastSyncDeleteEventsReq) {
                for (long id : set(((CalendarFastSyncDeleteEventsReq) req).getDeleteIds())) {
                    int at = CalendarHandler.indexOf(events, id);
                    if (at >= 0) {
                        events.remove(at);
                        CalendarHandler.drop(id, attendees, reminders);
                    }
                }
                CalendarHandler.save(store, events, attendees, reminders);
                link.send(feature, new CalendarFastSyncDeleteEventsRsp(token));
            } else if (req instanceof CalendarSyncOverReq) {
                ArrayList<String> synced = store.load(ContactsSyncHandler.SYNC);
                if (!synced.contains("calendar")) {
                    synced.add("calendar");
                    store.save(ContactsSyncHandler.SYNC, synced);
                }
                CalendarSyncOverRsp rsp = new CalendarSyncOverRsp(token);
                rsp.setEventsCount(events.size());
                link.send(feature, rsp);
            } else {
                return false;
            }
        }
        return true;
    }

    /** Stores the PC's event as a new one, in its calendar if the phone has it, else the first. */
    private CalendarEventSyncFlag add(CalendarEvent e, List<Calendar> calendars, List<CalendarEvent> events,
            List<Attendee> attendees, List<Reminder> reminders) throws IOException {
        Calendar in = calendars.get(0);
        for (Calendar c : calendars) {
            if (c.getId() == e.getCalendarId()) {
                in = c;
            }
        }
        e.setCalendarId(in.getId());
        e.setCalendarOwner(in.getOwnerAccount());
        e.setId(store.nextId("event"));
        e.setCreateTime(System.currentTimeMillis());
        e.setModifyTime(e.getCreateTime());
        for (Attendee a : e.getAttendees()) {
            a.setId(0);
        }
        for (Reminder r : e.getReminders()) {
            r.setId(0);
        }
        events.add(calendar.store(e, attendees, reminders));
        return flag(e);
    }

    private static CalendarEventSyncFlag flag(CalendarEvent e) {
        return new CalendarEventSyncFlag(e.getId(), e.getCalendarId(), e.getTitle(), e.getTimeFrom(),
                e.getModifyTime());
    }

    private static Set<Long> upTo(List<CalendarEvent> events, long limit) {
        Set<Long> ids = new HashSet<Long>();
        for (CalendarEvent e : events) {
            if (e.getId() <= limit) {
                ids.add(e.getId());
            }
        }
        return ids;
    }

    private static Set<Long> set(long[] ids) {
        Set<Long> out = new HashSet<Long>();
        for (long id : null == ids ? new long[0] : ids) {
            out.add(id);
        }
        return out;
    }

    private static List<CalendarEvent> eventsOf(List<CalendarEvent> events, Set<Long> ids) {
        List<CalendarEvent> out = new ArrayList<CalendarEvent>();
        for (CalendarEvent e : events) {
            if (ids.contains(e.getId())) {
                out.add(e);
            }
        }
        return out;
    }

    /** The guests of the events; the agent reads an empty e-mail where the provider has none. */
    private static List<Attendee> attendeesOf(List<Attendee> attendees, Set<Long> ids) {
        List<Attendee> out = new ArrayList<Attendee>();
        for (Attendee a : attendees) {
            if (ids.contains(a.getEventId())) {
                if (null == a.getAttendeeEmail()) {
                    a.setAttendeeEmail("");
                }
                out.add(a);
            }
        }
        return out;
    }

    private static List<Reminder> remindersOf(List<Reminder> reminders, Set<Long> ids) {
        List<Reminder> out = new ArrayList<Reminder>();
        for (Reminder r : reminders) {
            if (ids.contains(r.getEventId())) {
                out.add(r);
            }
        }
        return out;
    }
}
