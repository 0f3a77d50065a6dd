/*
 * Keeps a host-side cache of the device's calendars, attendees, reminders and events, and sends
 * add, update and delete commands for them. Requests go out through the installed CommHandler
 * under feature 16777216. Each BaseCommand the Dispatcher delivers for that feature is put on
 * mQueue by ReceiveCallback, and a single Receiver thread handles them one at a time, in arrival
 * order, through onReceive. onReceive fills the lists, turns device events into EventDetailsBean
 * objects, and notifies waiters on mQueue's monitor after an event list or an add reply.
 * installCommHandler must run before any send, and attendee and reminder replies must be handled
 * before the events reply.
 */
package com.mediatek.apst.host.calendar;

import com.mediatek.apst.host.calendar.framework.Session;
import net.fortuna.ical4j.model.Dur;
import com.mediatek.apst.host.calendar.listeners.CalendarListenerImpl;
import com.mediatek.apst.host.calendar.model.EventBaseBean;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.calendar.util.CalStaticParam;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.DataOperatorComm;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.calendar.util.DateUtil;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.command.BaseCommand;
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
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.communication.common.ICallback;
import com.mediatek.apst.util.communication.common.TransportEntity;
import com.mediatek.apst.util.entity.calendar.Attendee;
import com.mediatek.apst.util.entity.calendar.Calendar;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;
import com.mediatek.apst.util.entity.calendar.Reminder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @description This class exchanges calendar commands with the device.
 */
public class CalendarManager {
    /**
     * Null until installCommHandler runs; while it is null, sendCommand drops every request
     * without notice.
     */
    private CommHandler mCommHandler;
    private Dispatcher mCommDispatcher;
    /**
     * Inbox shared by ReceiveCallback, which fills it, and the Receiver thread, which empties it.
     * Its monitor is also used to notify waiters when the events are loaded or an add reply
     * arrives.
     */
    private BlockingQueue<BaseCommand> mQueue = null;
    /**
     * Filled by allCalendars with one DataOperatorComm per device calendar; set to null by
     * disconnectCalendar.
     */
    private List<EventBaseBean> mCalendarsList = null;
    /**
     * Raw attendees from GetAttendeesRsp; allEvents joins them to events by event id, so they must
     * be loaded before the events reply is handled.
     */
    private List<Attendee> mAttendeeList = null;
    /**
     * Raw reminders from GetRemindersRsp, joined to events by allEvents in the same way as
     * attendees.
     */
    private List<Reminder> mReminderList = null;
    /**
     * One EventDetailsBean per device event, built by allEvents; deleteAllEvent takes its ids from
     * here.
     */
    private List<EventDetailsBean> mEventList = null;
    /**
     * Passed to CalUtil when repetition rules are turned into text for the PC.
     */
    private Locale mLocale = null;
    private String mDisplayID = null;
    private String mDisplayName = null;
    /**
     * Maps each calendar's shown account name to its owner account; if two calendars share a name,
     * the last one handled wins.
     */
    private HashMap<String,String> mDisplayMail=null;
    
    /**
     * Event id, first reminder id and attendee email-to-id map from the latest AddEventRsp with a
     * result, stored by setResponseID.
     */
    private Long mEventID = null;
    private Long mReminderId = null;
    private HashMap<String, Long> mAttendeeIdList = null;
    /**
     * Restore progress, static and so shared by every instance. restoreEventCount counts
     * AddEventRsp replies while isRestore is set, and restoreFlag turns true when the count
     * reaches restoreSize.
     */
    private static int restoreEventCount=0;
    private static boolean  restoreFlag= false;
    private static int  restoreSize=0;
    public static boolean isRestore=false;
    private static boolean deleteFlag=false;
    /**
     * The thread running Receiver and the queue it was started on; startReceiver compares the two
     * to decide whether a new thread is needed.
     */
    private Thread mReceiverThread = null;
    private BlockingQueue<BaseCommand> mReceiverQueue = null;

    /**
     * * This is CalendarManager() method try to init the instance of
     * CalendarManager.
     */
    public CalendarManager() {
        mDisplayID = "0";
        mDisplayName = "";
        mDisplayMail = new HashMap<String, String>();
        mAttendeeIdList = new HashMap<String, Long>();
        // Capacity 500: once that many commands are waiting, ReceiveCallback's put blocks the
        // delivering thread until the Receiver takes one.
        mQueue = new ArrayBlockingQueue<BaseCommand>(500);
        mLocale = ConfigFile.getLangLocale();
        mCalendarsList = new ArrayList<EventBaseBean>();
        mAttendeeList = new ArrayList<Attendee>();
        mReminderList = new ArrayList<Reminder>();
        mEventList = new ArrayList<EventDetailsBean>();
    }
    /**
     * set the list ,make it to null, and release ;
     */
    public void disconnectCalendar(){
        // refresh and the allCalendars, allReminders and allAttendees handlers use these lists
        // without null checks. New lists must be set through the setters before either runs again.
        mCalendarsList = null;
        mAttendeeList = null;
        mReminderList =null;
        mEventList =null;
    }
    
    public void refresh () {
        // Clearing mQueue first discards replies the Receiver has not yet taken, so stale replies
        // from an earlier fetch cannot refill the lists emptied next.
        mQueue.clear();
        mCalendarsList.clear();
        mAttendeeList.clear();
        mReminderList.clear();;
        mEventList.clear();
        getBackupEvents();
    }
    /**
     * @description install CommunicationHandler instance to manager,and install
     *              the receive callback for the calendar feature
     * @param commHandler
     *            ,CommunicationHandler instance
     * @param commDispatcher
     *            ,Dispatcher instance
     */
    public void installCommHandler(CommHandler commHandler,
            Dispatcher commDispatcher) {
        mCommHandler = commHandler;
        mCommDispatcher = commDispatcher;
        // 16777216 is the calendar feature id
        mCommDispatcher.installCallback(16777216,
                new ReceiveCallback());
    }
    
    /**
     * send command use CommHandler to the calendar feature
     * 
     * @param cmd,
     *            TransportEntity instance
     */
    private void sendCommand(TransportEntity cmd) {
        if (null != mCommHandler) {
            mCommHandler.sendPrimitive(cmd, 16777216);
        }
    }

    /**
     * Synchronized so two fetches started at once cannot both start a thread. A new Receiver
     * starts when none exists, when the last one has ended, or when setQueue has replaced mQueue
     * since it started, so the current queue gets a consumer.
     */
    private synchronized void startReceiver() {
        if (mReceiverThread == null || !mReceiverThread.isAlive() || mReceiverQueue != mQueue) {
            mReceiverQueue = mQueue;
            mReceiverThread = new Thread(new Receiver(mQueue));
            mReceiverThread.start();
        }
    }

    /**
     * @description command to get all calendars from MTK device, Return from
     *              onReceive method of instance
     */
    public void getAllCalendars() {
        // A single Receiver is shared by all fetches and handles the responses from mQueue in
        // order.
        startReceiver();
        GetCalendarsReq req = new GetCalendarsReq();
        sendCommand(req);
    }

    /**
     * @description when CalendarManager receive GetCalendarsRsp instance, get
     *              all calendar info. use this function put to
     *              mCalendarsList.
     * @param calendars
     *            , Calendar instance
     */
    private void allCalendars(ArrayList<Calendar> calendars) {
        for (Calendar c : calendars) {
            DataOperatorComm data_operator = null;
            String accountName = "";
            if ((c.getDisplayName()==null) || c.getDisplayName().equals("")) {
                accountName = c.getOwnerAccount();
            }
            else {
                accountName = c.getDisplayName();
            }
           
            mDisplayMail.put(accountName, c.getOwnerAccount());
            data_operator = new DataOperatorComm(c.getId(),
                    c.getOwnerAccount(), accountName,
                    CalStaticParam.EVENT_BG);
            mCalendarsList.add(data_operator);
            accountName=null;
            data_operator=null;
        }
        MyLogger.log(Level.INFO, "[CalendarManager:allCalendars] Get all account finished.");

    }

    /**
     * @description get all events from MTK device, Return from
     *              onReceive method of instance
     */
    public void getAllEvents() {
        startReceiver();
        GetEventsReq req = new GetEventsReq();
        sendCommand(req);
    }
    /**
     * Copies the device event's plain fields into a new EventDetailsBean and converts start and
     * end from device milliseconds into Calendars in the PC's default time zone through DateUtil.
     * Both allEvents and notifyCalendarChanged use it; attendees, guests and reminders are left to
     * those callers.
     */
    public EventDetailsBean  setBaseEventInfo(CalendarEvent e){
        EventDetailsBean bean = new EventDetailsBean();
        bean.setId(e.getId());
        bean.setCalendarId(e.getCalendarId());
        bean.setCalendarOwner(e.getCalendarOwner());
        bean.setCreateTime(e.getCreateTime());
        bean.setLastModify(e.getModifyTime());
        bean.setDescription(e.getDescription());
        bean.setWhere(e.getEventLocation());
        
        bean.setOriginRepetition(e.getRepetition());
        java.util.Calendar cal2Pc = DateUtil.changeTimeZoneAndDate(
                e.getTimeFrom(),
                TimeZone.getDefault().getID());
        bean.setTimeFrom(cal2Pc);
        // All-day events start at hour 0, minute 0 of the converted day; seconds and milliseconds
        // are left as DateUtil set them.
        if (e.isAllDay()) {
            cal2Pc.set(java.util.Calendar.HOUR_OF_DAY, 0);
            cal2Pc.set(java.util.Calendar.MINUTE, 0);
            bean.setTimeFrom(cal2Pc);
        }
        java.util.Calendar cal3Pc = DateUtil.changeTimeZoneAndDate(
                e.getTimeTo(),
                TimeZone.getDefault().getID());

        // An event that carries a duration and an end of 0 gets its end as timeFrom plus that
        // iCalendar duration, parsed by ical4j's Dur. For example, "PT1H30M" gives 1*3600 + 30*60
        // = 5400 seconds, so 5,400,000 ms are added. When timeTo is non-zero, the duration is
        // ignored.
        if (e.getDuration()!=null) {
            if ((e.getTimeTo() == 0)) {
                String s = e.getDuration();
                Dur d = new Dur(s);
                int duration = d.getWeeks() * 60 * 60 * 24 * 7 + d.getDays()
                        * 60 * 60 * 24 + d.getHours() * 60 * 60
                        + d.getMinutes() * 60 + d.getSeconds();
                Long durations = (long) duration * 1000;
                cal3Pc.setTime(new Date(e.getTimeFrom() + durations));

                s=null;
                d=null;
                durations=null;
            }
        }

        bean.setTimeTo(cal3Pc);
        if (e.isAllDay()) {
            cal3Pc.set(java.util.Calendar.HOUR_OF_DAY, 0);
            cal3Pc.set(java.util.Calendar.MINUTE, 0);
            bean.setTimeTo(cal3Pc);
        }

        // An all-day event whose start and end are equal after truncation is pushed to end one day
        // later, so a single-day event runs from its midnight to the next one.
        if (e.isAllDay() && bean.getTimeFrom().getTime().getTime() == bean.getTimeTo().getTime().getTime()) {
            cal3Pc.set(java.util.Calendar.DATE,cal3Pc.get(java.util.Calendar.DATE)+1);
            bean.setTimeTo(cal3Pc);
        }
        bean.setTimeZone(e.getTimeZone());
        bean.setAllDay(e.isAllDay());
        bean.setWhat(e.getTitle());

        
        // The repetition text is built from the raw device start time, not from the converted
        // Calendar.
        bean.setRepetition(conversionRepetition(e.getTimeFrom(),e.getRepetition()));
        
        cal2Pc=null;
        cal3Pc=null;
        return bean;
        
    }
    /**
     * Handles one event pushed by the device. Unlike allEvents, it takes attendees and reminders
     * from the event itself rather than from the cached lists. It hands the bean to the listener's
     * addEventToPC and does not add it to mEventList.
     */
    private void notifyCalendarChanged(CalendarEvent e) {
        HashMap<String, Long> attendeeIdListNew = new HashMap<String, Long>();
        EventDetailsBean bean = setBaseEventInfo(e);
        List<String> guests = new ArrayList<String>();
        List<Attendee> tempAttendee = e.getAttendees();
        // Guests here are bare emails, and attendees are not filtered by relationship.
        if (tempAttendee != null && tempAttendee.size() != 0) {
            for (Attendee a : tempAttendee) {
                guests.add(a.getAttendeeEmail());
                attendeeIdListNew.put(a.getAttendeeEmail(), a.getId());
                a=null;
            }
        }
        bean.setAttendeeIdList(attendeeIdListNew);
        bean.setGuests("");
        bean.setGuests("");
        // A list's toString gives "[a@x, b@y]"; dropping its first and last characters leaves
        // "a@x, b@y".
        if (guests.size() != 0) {
            bean.setGuests(guests.toString().substring(1,
                    guests.toString().length() - 1));
        }
        // A null reminder list leaves the reminder fields unset. An empty one records "10" as the
        // original minutes, with no display text or id. Otherwise only the first reminder is used,
        // because the loop breaks after it.
        List<Reminder> tempReminder = e.getReminders();
        if (tempReminder != null) {
            if (tempReminder.size() == 0) {
                bean.setOriginReminder("10");
            } else {
                for (Reminder reminder : tempReminder) {
                    bean.setOriginReminder(String.valueOf(reminder.getMinutes()));
                    bean
                            .setReminds(((CalUtil)Session.getAttribute("calUtil"))
                                    .getReminderMinutesToDisplay(String
                                            .valueOf(reminder.getMinutes())));
                    bean.setReminderId(reminder.getId());
                    reminder=null;
                    break;
                }
            }
        }
        DateInterval dateInterval =null;
        // Any exception from building the interval or from the listener is printed and swallowed,
        // so the Receiver thread keeps running.
        try {
           
            dateInterval = new DateInterval(bean.getTimeFrom()
                    .getTime(), bean.getTimeTo().getTime());
            ((CalendarListenerImpl)Session.getAttribute("listenerImpl"))
                    .addEventToPC(
                            bean.getCalendarId(), dateInterval, bean);
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            dateInterval=null;
        }
        bean = null;
        guests = null;
        tempAttendee = null;
        tempReminder = null;
        attendeeIdListNew = null;
    }

    /**
     * @description when CalendarManager receive GetEventsRsp instance, get all
     *              events
     * @param eventsList,
     *            ArrayList<CalendarEvent> instance
     */
    private void allEvents(ArrayList<CalendarEvent> eventsList) {
        // Relies on mAttendeeList and mReminderList already holding this fetch's data. The
        // Receiver handles replies in queue order, and getBackupEvents requests those lists before
        // the events.
        CalUtil calUtil =(CalUtil) Session.getAttribute("calUtil");
        HashMap<String, Long> attendeeIdListNew = new HashMap<String, Long>();
        for (CalendarEvent e : eventsList) {
            attendeeIdListNew = new HashMap<String, Long>();
            EventDetailsBean bean=null;
            // An event whose times cannot be converted is skipped instead of stopping the whole
            // list.
            try {
                bean=setBaseEventInfo(e);
            } catch (Exception ex) {
                continue;
            }
           
            List<String> guests = new ArrayList<String>();
            // Every cached attendee is scanned for each event, so the work grows with the number
            // of events times the number of attendees.
            if (mAttendeeList != null && mAttendeeList.size() != 0) {
                for (Attendee a :mAttendeeList) {
                   
                    // relationship 2 is skipped
                    if ((a.getEventId() == e.getId() )&& a.getAttendeeRelationShip()!=2) {
                        // Guest text by case: name Ann with email ann@x gives "Ann"<ann@x>; a name
                        // alone gives "Ann"<>; an email alone gives ann@x. With neither, an empty
                        // string is still added to the guest list.
                        StringBuffer name2pc=new StringBuffer();
                        String name =  calUtil.nullSafe(a.getAttendeeName());
                        String email =calUtil.nullSafe( a.getAttendeeEmail());
                        if (!name.equals("") && !email.equals("")) {
                            name2pc.append('"').append(name).append('"');
                            name2pc.append("<");
                            name2pc.append(email);
                            name2pc.append(">");
                        } else if (!name.equals("") && email.equals("")) {
                            name2pc.append('"').append(name).append('"');
                            name2pc.append("<");
                            name2pc.append(">");
                        } else if (name.equals("") && !email.equals("")) {
                            name2pc.append(email);
                        }
                        guests.add(name2pc.toString());
                        // Keyed by the raw email, not the nullSafe one, so updateEvent can look
                        // old attendees up by email; two attendees with the same email keep the
                        // later id.
                        attendeeIdListNew.put(a.getAttendeeEmail(), a.getId());
                        name2pc=null;
                        name=null;
                        email=null;
                    }
                    a=null;
                }
            }
            // attendeeIdListNew is recreated for every event, so no two beans share one map.
            bean.setAttendeeIdList(attendeeIdListNew);
            bean.setGuests("");

            if (guests.size() != 0) {
                bean.setGuests(guests.toString().substring(1,
                        guests.toString().length() - 1));
            }

            // Only the first cached reminder with this event's id is applied. Events without one
            // get no reminder fields set here, unlike the "10" default in notifyCalendarChanged.
            if (mReminderList != null && mReminderList.size() != 0) {
                for (Reminder reminder : mReminderList) {
                    if (reminder.getEventId() == e.getId()) {

                        bean.setOriginReminder(String.valueOf(reminder
                                .getMinutes()));
                        bean
                                .setReminds(((CalUtil)Session
                                        .getAttribute("calUtil"))
                                        .getReminderMinutesToDisplay(String
                                                .valueOf(reminder.getMinutes())));
                        bean.setReminderId(reminder.getId());
                        reminder=null;
                        break;
                    }
                }
            }
            mEventList.add(bean);
            bean=null;
            guests=null;
            e=null;
        }
        MyLogger.log(Level.INFO, "[CalendarManager:allEvents] Get all events finished.");
        // wake up a thread waiting on the queue
        synchronized (mQueue) {
            mQueue.notify();
            MyLogger.log(Level.INFO, "[CalendarManager:allEvents] Notify the queue.");
        }
        calUtil=null;
        attendeeIdListNew=null;
       
    }

   
    private String conversionRepetition(Long start, String repetition) {
        
        CalUtil calUtil =(CalUtil) Session.getAttribute("calUtil");
        // Needs the CalUtil stored in Session under "calUtil" to be set before any event is
        // converted.
        return calUtil.getRepetition2PC(start, repetition, mLocale);
    }
    

    /**
     * @description command to get all Reminders from MTK device, Return from
     *              onReceive method of instance
     */
    public void getAllReminders() {
        startReceiver();
        GetRemindersReq req = new GetRemindersReq();
        sendCommand(req);
    }

    /**
     * @description when CalendarManager receive GetRemindersRsp instance, get
     *              all All reminders.use this function put to
     *              mReminderList.
     * @param reminders
     *            , Reminder instance
     */
    private void allReminders(ArrayList<Reminder> reminders) {
        // Appends without clearing, so a second fetch without refresh adds the same reminders
        // again.
        for (Reminder r : reminders) {
            mReminderList.add(r);
        }
        MyLogger.log(Level.INFO, "[CalendarManager:allReminders] Get all reminders finished.");
    }

    /**
     * @description command to get all Attendees from MTK device, Return from
     *              onReceive method of instance
     */
    public void getAllAttendees() {
        startReceiver();
        GetAttendeesReq req = new GetAttendeesReq();
        sendCommand(req);

    }

    /**
     * @description when CalendarManager receive GetAttendeesRsp instance, get
     *              all Attendees. use this function put to mAttendeeList.
     * @param attendees,
     *            Attendee instance
     */
    private void allAttendees(ArrayList<Attendee> attendees) {
        // Appends without clearing, just like allReminders.
        for (Attendee a : attendees) {
            mAttendeeList.add(a);
        }
        MyLogger.log(Level.INFO, "[CalendarManager:allAttendess] Get all attentees finished.");
    }

    /**
     * Sends the four requests in the order their replies must be handled: calendars, attendees,
     * reminders, then events, because allEvents joins events to the attendee and reminder lists
     * already loaded. The Receiver processes replies in the order they reach mQueue.
     */
    public void getBackupEvents() {
        // start receiver
        startReceiver();
        // get calendar info
        sendCommand(new GetCalendarsReq());
        // get attendee info
        sendCommand(new GetAttendeesReq());
        // get reminder info
        sendCommand(new GetRemindersReq());
        // get event info
        sendCommand(new GetEventsReq());
    }

    /**
     * @description addEvent() method send AddEventReq instance to device
     * @param event
     *            , EventDetails instance
     */
    public void addEvent(EventDetailsBean event) {
        // Converts the bean to a device CalendarEvent with the session CalUtil and sends it. The
        // reply arrives later as AddEventRsp, and any result ids are stored in mEventID,
        // mReminderId and mAttendeeIdList.
        AddEventReq req = new AddEventReq();
        
        CalendarEvent eve = ((CalUtil)Session
                .getAttribute("calUtil")).change2CalendarEvent(event);
        req.setEvent(eve);
        req.setFromFeature(16777216);
        sendCommand(req);

    }

    /**
     * Resets the shared counters and sets restoreSize before the first send, so a quick reply is
     * counted against the right total. checkRestoreFlag then turns true after as many AddEventRsp
     * replies as beans. With an empty list nothing is sent, and the flag stays false.
     */
    public void restoreEvent(List<EventDetailsBean> beans) {
        isRestore = true;
        restoreFlag = false;
        restoreEventCount = 0;
        restoreSize = beans.size();
        for (EventDetailsBean e : beans) {
            
            addEvent(e);
        }
    }

    /**
     * Polled by callers to learn whether every restore add has been answered; replies count
     * whether or not they carried a result.
     */
    public boolean checkRestoreFlag() {
        return restoreFlag;
    }

    /**
     * @description updateEvent() method send UpdateEventReq instance to device
     * @param event
     *            , EventDetails instance
     */

    public void updateEvent(EventDetailsBean event) {
        // Converts the edited bean and puts back the device ids recorded when it was loaded, so
        // the existing reminder and attendee rows keep their ids.
        UpdateEventReq req = new UpdateEventReq();
        CalendarEvent eve = ((CalUtil)Session
                .getAttribute("calUtil")).change2CalendarEvent(event);
        // Requires change2CalendarEvent to produce at least one reminder; only the first one gets
        // the stored reminder id.
        eve.getReminders().get(0).setEventId(event.getId());
        eve.getReminders().get(0).setId(event.getReminderId());
        // update the guest info
        List<Attendee> tmpList = eve.getAttendees();
        // Attendees whose email is in the bean's attendeeIdList keep their old id; new emails get
        // only the event id. For example, with the map {a@x=5}, guests a@x and b@y become a@x with
        // id 5 and b@y with no id set. The map must be non-null.
        if (tmpList != null && tmpList.size() != 0) {
            int t = tmpList.size();
            for (int index = 0; index < t; index++) {
                // if the old guest, id still remained, add id to bean
                if (event.getAttendeeIdList().containsKey(
                        tmpList.get(index).getAttendeeEmail())) {
                    tmpList.get(index).setEventId(event.getId());
                    tmpList.get(index).setId(
                            event.getAttendeeIdList().get(
                                    tmpList.get(index).getAttendeeEmail()));
                } else { // if the new guest, id not be added to bean
                    tmpList.get(index).setEventId(event.getId());
                }
            }
            eve.setAttendees(tmpList);
        }

        req.setUpdateId(event.getId());
        req.setNewOne(eve);
        req.setFeatureID(16777216);
        sendCommand(req);

    }

    /**
     * @description command to delete Events from MTK device
     * @param deleteIds
     *            , ids of the events to delete
     */
    public void deleteEvent(long[] deleteIds) {
        // All ids go in one request; mEventList is not changed here, and a later refresh reloads
        // it.
        DeleteEventReq req = new DeleteEventReq();
        req.setDeleteId(deleteIds);
        req.setFeatureID(16777216);
        sendCommand(req);
    }

    public void deleteAllEvent() {
        // Collects the id of every cached event into one array and sends a single delete; with no
        // cached events nothing is sent. Only events from the last fetch held in mEventList are
        // covered.
        if (mEventList != null && mEventList.size() != 0) {
            long[] deleteIds = new long[mEventList.size()];
            int t = mEventList.size();
            for (int index = 0; index < t; index++) {
               
                deleteIds[index] = mEventList.get(index).getId();
            }
            deleteEvent(deleteIds);
        }
    }
    public boolean checkRestoreDelFlag(){
        return deleteFlag; 
    }

    /**
     * @description Callback that puts each arriving BaseCommand into mQueue.
     */
    private class ReceiveCallback implements ICallback {
        /**
         * Runs on the dispatcher's thread and only enqueues, leaving all handling to the Receiver
         * thread. put blocks while 500 commands are waiting, and an interrupt drops that command
         * after logging it. Returns true for any input, and entities that are not BaseCommand are
         * ignored.
         */
        public boolean execute(TransportEntity cmd) {
            if (cmd instanceof BaseCommand) {
                try {
                    mQueue.put((BaseCommand) cmd);
                } catch (InterruptedException ex) {
                    Logger.getLogger(CalendarManager.class.getName()).log(
                            Level.SEVERE, null, ex);
                }
            }
            return true;
        }

    }

    /**
     * @description Receiver is the inner class of CalendarManager.this thread
     *              receive BaseCommand Send to mQueue. and deal with each
     *              command ,get useful info from BaseCommand.
     */
    private class Receiver implements Runnable {
        private BlockingQueue<BaseCommand> queue;

        public Receiver(BlockingQueue<BaseCommand> q) {
            queue = q;
        }

        /**
         * Loops on take with no exit; an interrupt is logged and the loop waits again. A runtime
         * exception from onReceive ends the thread, and the next startReceiver call starts a new
         * one. Replies are handled one after another, so a slow one delays all later ones.
         */
        public void run() {
            while (true) {
                try {
                    onReceive(queue.take());

                } catch (InterruptedException ex) {
                    Logger.getLogger(CalendarManager.class.getName()).log(
                            Level.SEVERE, null, ex);
                }

            }
        }
    }

    /**
     * @description call back method , when receiver get useful BaseCommand from
     *              MTK device
     * @param cmd
     *            , BaseCommand instance
     */
    private void onReceive(BaseCommand cmd) {

        // Dispatches on the reply type and ignores any other type. Each getAll call passes the
        // connected device's target version from SystemInfo.
        if (cmd instanceof GetCalendarsRsp) {
            GetCalendarsRsp rsp = (GetCalendarsRsp) cmd;
            allCalendars(rsp.getAll(SystemInfo.getCurrentTargetVersion()));
        }
        // *********Attendee here need get before event***********
        else if (cmd instanceof GetAttendeesRsp) {
            GetAttendeesRsp rsp = (GetAttendeesRsp) cmd;
            allAttendees(rsp.getAll(SystemInfo.getCurrentTargetVersion()));
        }
        //  *********Reminder here need get before event*********
        else if (cmd instanceof GetRemindersRsp) {
            GetRemindersRsp rsp = (GetRemindersRsp) cmd;
            allReminders(rsp.getAll(SystemInfo.getCurrentTargetVersion()));
        }
        else if (cmd instanceof GetEventsRsp) {
            GetEventsRsp rsp = (GetEventsRsp) cmd;
            MyLogger.log(Level.INFO, "[CalendarManager:onReceive] Get all events response.");
            allEvents(rsp.getAll(SystemInfo.getCurrentTargetVersion()));
        }

        else if (cmd instanceof AddEventRsp) {
            AddEventRsp rsp = (AddEventRsp) cmd;
            // Notify add event finished
            if (rsp.getResult() == null) {
                synchronized (mQueue) {
                    mQueue.notify();
                }
            } else {
                setResponseID(rsp.getResult());
            }
            
            // During a restore, every add reply is counted, successful or not; restoreFlag is set
            // only when the count equals restoreSize exactly.
            if (isRestore) {
                restoreEventCount++;
                System.out.println("RestoreEventCount: "+ restoreEventCount);
                System.out.println("List size: "+restoreSize);
                if (restoreEventCount == restoreSize) {
                    restoreFlag = true;
                }
            }
           
        }

        else if (cmd instanceof DeleteEventRsp) {
            DeleteEventRsp rsp = (DeleteEventRsp) cmd;
            
        }

        else if (cmd instanceof UpdateEventRsp) {
            UpdateEventRsp rsp = (UpdateEventRsp) cmd;
            // Update failures are only logged; nothing is retried or reported to callers.
            if (rsp.getErrorMessage() != null) {
                MyLogger.log(Level.WARNING, "[CalendarManager:UpdateEventReq] Update event error.");
            }
        } else if (cmd instanceof NotifyCalendarEventChangeReq) {
            // A change made on the device arrives as a request, not a reply, and
            // notifyCalendarChanged turns it into an event on the PC.
            NotifyCalendarEventChangeReq rep = (NotifyCalendarEventChangeReq) cmd;
            notifyCalendarChanged(rep.getEvent());
        }
       
    }
    
    /**
     * @description getter of mCalendarsList
     * @return the calendarsList, List<EventBaseBean>
     */
    public List<EventBaseBean> getCalendarsList() {

        // Returns the live list, not a copy; the Receiver thread keeps changing it while replies
        // arrive.
        return mCalendarsList;
    }

    /**
     * @description setter of calendarsList
     * @param calendarsList
     *            , List<EventBaseBean>
     */
    public void setCalendarsList(List<EventBaseBean> calendarsList) {
        this.mCalendarsList = calendarsList;
    }

    /**
     * @description getter of mDetailsList
     * @return the eventList, List<EventDetailsBean>
     */
    public List<EventDetailsBean> getDetailsList() {

        // Returns the live mEventList, which allEvents fills on the Receiver thread.
        return mEventList;
    }

    /**
     * @description setter of mDetailsList
     * @param detailsList
     */
    public void setDetailsList(List<EventDetailsBean> detailsList) {
        this.mEventList = detailsList;

    }

    /**
     * @description getter of mAttendeeList
     * @return the AttendeeList, List<Attendee>
     */
    public List<Attendee> getAttendeeList() {

        return mAttendeeList;
    }

    /**
     * @description setter of mAttendeeList
     * @param attendeeList
     *            ,List<Attendee>
     */
    public void setAttendeeList(List<Attendee> attendeeList) {
        this.mAttendeeList = attendeeList;
    }

    /**
     * @description getter of mReminderList
     * @return the ReminderList, List<Reminder>
     */
    public List<Reminder> getReminderList() {
        return mReminderList;
    }

    /**
     * @description setter of mReminderList
     * @param reminderList
     *            ,List<Reminder>
     */
    public void setReminderList(List<Reminder> reminderList) {
        this.mReminderList = reminderList;
    }

    /**
     * this method gets the display id
     * 
     * @return mDisplayID id
     */
    public String getDisplayID() {
        return mDisplayID;
    }

    /**
     * this method sets the display id
     * 
     * @param displayID
     */
    public void setDisplayID(String displayID) {
        this.mDisplayID = displayID;
    }

    /**
     * this method gets the display name
     * 
     * @return mDisplayName
     */
    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * this method sets the display name
     * 
     * @param displayName
     */
    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public BlockingQueue<BaseCommand> getQueue() {
        return mQueue;
    }

    public void setQueue(BlockingQueue<BaseCommand> queue) {
        // ReceiveCallback reads mQueue on every delivery, so later commands go to the new queue.
        // The next startReceiver call sees the change and starts a Receiver on it.
        this.mQueue = queue;
    }
    
    public Long getEventID() {
        return mEventID;
    }

    public void setEventID(Long eventID) {
        this.mEventID = eventID;
    }

    public Long getReminderId() {
        return mReminderId;
    }

    public void setReminderId(Long reminderId) {
        this.mReminderId = reminderId;
    }

    /**
     *  Set the target device's response id, attendees&reminder&event id.
     */
    public void setResponseID(CalendarEvent event) {
        // Called on the Receiver thread for an AddEventRsp with a result. The reminder id is null
        // when the event has no reminders. The attendee list must be non-null, and a repeated
        // email keeps its last id.
        MyLogger.log(Level.INFO, "[CalendarManager:setResponseID] Start set response id.");
        setEventID(event.getId());
        setReminderId(event.getReminders().isEmpty() ? null : event.getReminders().get(0).getId());
        HashMap<String, Long> tmpMap = new HashMap<String, Long>();
        List<Attendee> tmpList = event.getAttendees();
        for (Attendee a : tmpList) {
            
            tmpMap.put(a.getAttendeeEmail(), a.getId());
        }
        setAttendeeIdList(tmpMap);

        // Notifying last means a waiter woken here finds the event, reminder and attendee ids
        // already stored.
        synchronized (mQueue) {
            mQueue.notify();
        }
    }

    public HashMap<String, Long> getAttendeeIdList() {
        return mAttendeeIdList;
    }

    public void setAttendeeIdList(HashMap<String, Long> attendeeIdList) {
        this.mAttendeeIdList = attendeeIdList;
    }

    public HashMap<String, String> getDisplayMail() {
        return mDisplayMail;
    }

    public void setDisplayMail(HashMap<String, String> displayMail) {
        this.mDisplayMail = displayMail;
    }
}
