/*
 * Converts calendar events in both directions between the phone-side CalendarEvent and the PC-side
 * VCFRawAppointment. target2Outlook builds a new appointment from an event. outlook2Target writes
 * an appointment's values into an event the caller supplies. Recurrence is an iCalendar RRULE
 * string on the event side, parsed with ical4j. On the appointment side it is a type constant plus
 * a day-of-week bit mask, day of month, month and instance. calculateDayOfWeekMask and
 * parseDayOfWeekMask convert between day codes and that mask, and repetation2Target rebuilds the
 * rule text. Event times are long milliseconds and appointment times are doubles produced and read
 * by TimeData. outlook2Target also needs a Receiver stored in SyncSession.
 */
package com.mediatek.apst.host.datasync.calendar.data.layer;

import net.fortuna.ical4j.model.WeekDay;
import net.fortuna.ical4j.model.property.RRule;
import com.mediatek.apst.host.datasync.calendar.Receiver;
import com.mediatek.apst.host.datasync.calendar.data.SyncSession;
import com.mediatek.apst.host.datasync.calendar.data.TimeData;
import com.mediatek.apst.util.entity.calendar.Attendee;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;
import com.mediatek.apst.util.entity.calendar.Reminder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Keeps no fields, so each call works only on the objects passed in and on the session attribute
 * read by outlook2Target.
 */
public class OlkTarDataConvert {
    /**
     * Translate data in target to outlook.
     * 
     * @param mCalendarEventData
     *            source data.
     * @return target data.
     */
    public static VCFRawAppointment target2Outlook(
            CalendarEvent mCalendarEventData) {

        // The new appointment starts from its constructor defaults and each step below overwrites
        // one field; recurrence fields a branch does not set keep those defaults, so a weekly rule
        // leaves instance, dayOfMonth and monthOfYear at 1.
        VCFRawAppointment rawAppointment = new VCFRawAppointment();
        String tempDateStart;
        String tempDateEnd;

        double startTime;
        double endTime;
        double creationTime;
        long timeTo;

        // appointment id +
        rawAppointment.setAppointmentId(mCalendarEventData.getId());
        // organizer +
        StringBuffer organizer = rawAppointment.getOrganizer();
        // Each text field reuses the appointment's own buffer, clearing it and then appending the
        // event value; StringBuffer.append writes the four letters null for a null String, so a
        // missing value arrives as that text.
        organizer.delete(0, organizer.length());
        organizer.append(mCalendarEventData.getCalendarOwner());
        rawAppointment.setOrganizer(organizer);
        // body +
        StringBuffer body = rawAppointment.getBody();
        body.delete(0, body.length());
        body.append(mCalendarEventData.getDescription());
        rawAppointment.setBody(body);
        // location +
        StringBuffer location = rawAppointment.getLocation();
        location.delete(0, location.length());
        location.append(mCalendarEventData.getEventLocation());
        rawAppointment.setLocation(location);
        // subject +
        StringBuffer subject = rawAppointment.getSubject();
        subject.delete(0, subject.length());
        subject.append(mCalendarEventData.getTitle());
        rawAppointment.setSubject(subject);
        // start time +
        TimeData.getInstance();
        tempDateStart = TimeData.long2DateString(mCalendarEventData
                .getTimeFrom());
        // Event times are milliseconds, since getTimeTo adds a duration in seconds times 1000 to
        // getTimeFrom, so dividing by 1000 hands long2Double whole seconds; integer division drops
        // leftover milliseconds, so 1500 ms becomes 1 s.
        startTime = TimeData.long2Double(mCalendarEventData.getTimeFrom() / 1000);
        rawAppointment.setStartTime(startTime);
        // end time +
        timeTo = getTimeTo(mCalendarEventData);
        tempDateEnd = TimeData.long2DateString(timeTo);
        endTime = TimeData.long2Double(timeTo / 1000);
        rawAppointment.setEndTime(endTime);
        // creation time
        creationTime = TimeData.long2Double(mCalendarEventData.getCreateTime() / 1000);
        rawAppointment.setCreationTime(creationTime);
        // allday event +
        boolean isAllDay = mCalendarEventData.isAllDay();
        rawAppointment.setIsAlldayEvent(isAllDay);
        if (isAllDay) {
            // For all-day events the int cast cuts off the fractional part of both doubles, so
            // 45000.75 becomes 45000; outlook2Target later adds 1 to each before converting back.
            int mtempStartTime = (int)rawAppointment.getStartTime();
            rawAppointment.setStartTime(mtempStartTime);
            int tempEndTime = (int)rawAppointment.getEndTime();
            rawAppointment.setEndTime(tempEndTime);
        }
        // busyStatus +
        int transparency = mCalendarEventData.getTransparency();
        // Transparency 1 maps to free and 0 to busy, and any other value also ends as not busy;
        // outlook2Target writes busy back as 0 and free as 1.
        boolean busy = false;
        if(transparency == 1){
    		busy = false;
    	}else if(transparency == 0){
    		busy = true;
    	}
        rawAppointment.setBusy(busy);
        // privacy +
        int visible = mCalendarEventData.getPrivacy();
        boolean privacy = false;
        // Only privacy value 2 becomes private; outlook2Target writes back 2 or 0, so a value of 1
        // returns as 0.
        if(visible == 2){
        	privacy = true;
        }else{
        	privacy = false;
        }
        rawAppointment.setPrivacy(privacy);

        // Reminders
        long reminderMinutes;
        // Only the first reminder is carried over. A null or empty reminder list throws inside the
        // try, and any exception gives 0 minutes, which outlook2Target treats as no reminder.
        try {
            reminderMinutes = mCalendarEventData.getReminders().get(0)
                    .getMinutes();
        } catch (Exception e) {
            reminderMinutes = 0;
        }
        rawAppointment.setReminderMinutes(reminderMinutes);
        // Repetition
        String tempRepetation = mCalendarEventData.getRepetition();
        // A missing rule means a one-time event; the day fields come from the current clock, not
        // from the event's start.
        if (tempRepetation == null) {
            rawAppointment.setType(VCFRawAppointment.ONCE);
            rawAppointment.setDayOfMonth(Calendar.getInstance().get(
                    Calendar.DAY_OF_MONTH));
            rawAppointment.setDayOfWeekMask(Calendar.getInstance().get(
                    Calendar.DAY_OF_WEEK));
            rawAppointment.setMonthOfYear(Calendar.getInstance().get(
                    Calendar.DAY_OF_YEAR));
            rawAppointment.setInstance(0);
        } else {

            RRule rrule = null;
            try {
                rrule = new RRule(tempRepetation);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String FREQ = rrule.getRecur().getFrequency();

            String WKST = rrule.getRecur().getWeekStartDay() == null ? ""
                    : rrule.getRecur().getWeekStartDay();
            // The day and month-day lists are turned into their comma-separated text forms, such
            // as MO,WE or 15, and the checks below work on that text.
            StringBuilder BYDAY = new StringBuilder();
            if (rrule.getRecur().getDayList() != null) {
                BYDAY.append(rrule.getRecur().getDayList().toString());
            }
            StringBuilder BYMONTHDAY = new StringBuilder();
            if (rrule.getRecur().getMonthDayList() != null) {
                BYMONTHDAY.append(rrule.getRecur().getMonthDayList().toString());

            }
            StringBuilder BYYEARLY = new StringBuilder();
            if (rrule.getRecur().getYearDayList() != null) {
                BYYEARLY.append(rrule.getRecur().getYearDayList().toString());
            }

            StringBuilder UNTIL = new StringBuilder();
            if (rrule.getRecur().getUntil() != null) {
                UNTIL.append(rrule.getRecur().getUntil());
            }
            int INTERVAL = rrule.getRecur().getInterval();

            if (FREQ.equals("DAILY")) {

                // A daily rule stores the current date. Day of week is Calendar.DAY_OF_WEEK minus
                // 1, so Sunday 1 becomes 0 and Wednesday 4 becomes 3, and month is Calendar's
                // zero-based MONTH, so January is 0.
                int dayOfMonth = Calendar.getInstance().get(
                        Calendar.DAY_OF_MONTH);
                int dayOfWeekMask = Calendar.getInstance().get(
                        Calendar.DAY_OF_WEEK) - 1;
                int monthOfYear = Calendar.getInstance().get(Calendar.MONTH);

                rawAppointment.setType(VCFRawAppointment.DAILY);
                rawAppointment.setDayOfMonth(dayOfMonth);
                rawAppointment.setDayOfWeekMask(dayOfWeekMask);
                rawAppointment.setMonthOfYear(monthOfYear);
                rawAppointment.setInstance(0);

            } else if (FREQ.equals("WEEKLY")) {
                // The weekday codes become the mask, so BYDAY MO,WE gives 2 + 8 = 10, which
                // parseDayOfWeekMask turns back into MO,WE.
                String str = BYDAY.toString();
                int setRecurDayOfWeekWEEKLY = calculateDayOfWeekMask(str);

                rawAppointment.setType(VCFRawAppointment.WEEKLY);
                rawAppointment.setDayOfWeekMask(setRecurDayOfWeekWEEKLY);

            } else if (FREQ.equals("MONTHLY")) {
                // A non-empty BYDAY marks an nth-weekday rule; otherwise a BYMONTHDAY value picks
                // a fixed day of the month, and with neither nothing is set.
                String str = BYDAY.toString();
                if (!str.equals("")) {
                    String weekDate[] = VCFRawAppointment.weekDay;
                    for (int i = 0; i < weekDate.length; i++) {
                        // Each of the seven codes is searched in the text, and the branch runs for
                        // every code found past the first character. In 1WE the code WE sits at
                        // index 1, giving type MONTHLYNTH and mask 8; repeated runs set the same
                        // values.
                        int indexTemp = str.indexOf(weekDate[i]);
                        if (indexTemp > 0) {

                            int setRecurDayOfWeekMONTHLY2 = calculateDayOfWeekMask(str);

                            rawAppointment
                                    .setType(VCFRawAppointment.MONTHLYNTH);
                            rawAppointment
                                    .setDayOfWeekMask(setRecurDayOfWeekMONTHLY2);

                            // For "1WE", take the
                            // "1" out and set as InstanceNum: "-1FR" gives -1, and a day
                            // without an ordinal, as in "MO,WE", gives 0.
                            WeekDay firstDay = (WeekDay) rrule.getRecur().getDayList().get(0);
                            rawAppointment.setInstance(firstDay.getOffset());
                        }
                    }
                } else {
                    // The month-day text must be a single number, such as 15, which
                    // Integer.parseInt reads as the day; the day mask is cleared to 0.
                    str = BYMONTHDAY.toString();
                    if (!str.equals("")) {
                        rawAppointment.setType(VCFRawAppointment.MONTHLY);
                        rawAppointment.setDayOfMonth(Integer.parseInt(str));
                        rawAppointment.setDayOfWeekMask(0);
                    }
                }
            } else if (FREQ.equals("YEARLY")) {
                // initialized time
                Date dateRemindTime = TimeData.long2Date(mCalendarEventData.getTimeFrom() / 1000);

                String tempDate = TimeData.getYearMonthDayFromDate(dateRemindTime);
                // The substrings expect the text from getYearMonthDayFromDate to hold a four-digit
                // year, the two-digit month at positions 5 and 6 and the two-digit day at 8 and 9.
                String setdateYear = tempDate.substring(0, 4);
                String setdateMonth = tempDate.substring(5, 7);
                String setdateDay = tempDate.substring(8, 10);

                int dayOfMonth = Integer.parseInt(setdateDay);
                int dayOfWeekMask = 0;
                // Month is the number as written in the text, so March gives 3.
                int monthOfYear = Integer.parseInt(setdateMonth);
                rawAppointment.setType(VCFRawAppointment.YEARLY);
                rawAppointment.setDayOfMonth(dayOfMonth);
                rawAppointment.setDayOfWeekMask(dayOfWeekMask);
                rawAppointment.setMonthOfYear(monthOfYear);
                rawAppointment.setInstance(0);
            }
        }
        List<Attendee> attendeesArray = mCalendarEventData.getAttendees();
        // Each attendee is copied field by field into a new list, appending name and email to the
        // empty buffers of a new VCFAttendee; an event with no attendees yields an empty list.
        List<VCFAttendee> mAttendeeArrayList = new ArrayList<VCFAttendee>();
        rawAppointment.setmAttendeeArrayList(new ArrayList<VCFAttendee>());
        for (Attendee obj : attendeesArray) {
            VCFAttendee temp = new VCFAttendee();
            temp.name.append(obj.getAttendeeName());
            temp.email.append(obj.getAttendeeEmail());
            temp.relationship = obj.getAttendeeRelationShip();
            temp.status = obj.getAttendeeStatus();
            temp.type = obj.getAttendeeType();
            mAttendeeArrayList.add(temp);
        }
        rawAppointment.setmAttendeeArrayList(mAttendeeArrayList);
        return rawAppointment;

    }

    /**
     * The duration is read as a letter, a number and a letter, as in P3600S. The first and last
     * characters are dropped, 3600 is parsed as seconds, and 3,600,000 ms are added to the start.
     * Only a null duration falls back to the stored end; outlook2Target writes durations in this
     * same form.
     */
    private static long getTimeTo(CalendarEvent mCalendarEventData) {
        long duration = 0;
        long timeTo = 0;
        try {
            String string = mCalendarEventData.getDuration();
            String temp = string.substring(1, string.length() - 1);
            duration = Long.parseLong(temp) * 1000;
            timeTo = mCalendarEventData.getTimeFrom() + duration;
        } catch (NullPointerException e) {
            timeTo = mCalendarEventData.getTimeTo();
        }
        return timeTo;
    }

    /**
     * Parses the rule and reads its frequency, week start, day lists, end and interval into
     * locals; nothing is returned or stored.
     */
    public void paresCalendarRepetionToPc(String mobileRepetition) {
        String FREQ = "";
        RRule rrule = null;
        try {
            rrule = new RRule(mobileRepetition);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        FREQ = rrule.getRecur().getFrequency();

        String WKST = rrule.getRecur().getWeekStartDay() == null ? ""
                : rrule.getRecur().getWeekStartDay();
        StringBuilder BYDAY = new StringBuilder();
        if (rrule.getRecur().getDayList() != null) {
            BYDAY.append(rrule.getRecur().getDayList().toString());
        }
        StringBuilder BYMONTHDAY = new StringBuilder();
        if (rrule.getRecur().getMonthDayList() != null) {
            BYMONTHDAY.append(rrule.getRecur().getMonthDayList().toString());

        }
        StringBuilder UNTIL = new StringBuilder();
        if (rrule.getRecur().getUntil() != null) {
            UNTIL.append(rrule.getRecur().getUntil());
        }
        int INTERVAL = rrule.getRecur().getInterval();
    }

    // Builds a bit mask from day codes: SU=1, MO=2, ... SA=64
    static private int calculateDayOfWeekMask(String str) {
        // contains matches a code anywhere, so ordinals and commas do not matter: 1WE sets 8, -1FR
        // sets 32, and MO,WE sets 2 + 8 = 10. Each code adds its bit at most once, so the result
        // lies between 0 and 127.
        int dayOfWeekMask = 0;
        if (str.contains("SU")) {
            dayOfWeekMask += 1;
        }
        if (str.contains("MO")) {
            dayOfWeekMask += 2;
        }
        if (str.contains("TU")) {
            dayOfWeekMask += 4;
        }
        if (str.contains("WE")) {
            dayOfWeekMask += 8;
        }
        if (str.contains("TH")) {
            dayOfWeekMask += 16;
        }
        if (str.contains("FR")) {
            dayOfWeekMask += 32;
        }
        if (str.contains("SA")) {
            dayOfWeekMask += 64;
        }
        return dayOfWeekMask;
    }

    /**
     * Fills the given event in place rather than building a new one, and a null appointment buffer
     * becomes an empty string. The last step reads a Receiver from SyncSession under the key
     * Receiver.java and uses its PC sync account id as the calendar id.
     */
    public static void outlook2Target(CalendarEvent mCalendarEventData, VCFRawAppointment rawAppointment) {
        String title;
        String description;
        String calendarOwner;

        boolean allDay;

        long startTime;
        long endTime;

    	int privacy;

        int busyStatus;

        long duration;

        if (null == rawAppointment.getOrganizer()) {
            calendarOwner = "";
        } else {
            calendarOwner = rawAppointment.getOrganizer().toString();
        }
        mCalendarEventData.setCalendarOwner(calendarOwner);

        if (null == rawAppointment.getBody()) {
            description = "";
        } else {
            description = rawAppointment.getBody().toString();
        }
        mCalendarEventData.setDescription(description);

        if (null == rawAppointment.getLocation()) {
            title = "";
        } else {
            title = rawAppointment.getLocation().toString();
        }
        mCalendarEventData.setEventLocation(title);
        if (null == rawAppointment.getSubject()) {
            title = "";
        } else {
            title = rawAppointment.getSubject().toString();
        }
        mCalendarEventData.setTitle(title);
    	
        
    	// Busy becomes transparency 0 and free becomes 1, the reverse of the mapping in
    	// target2Outlook.
    	busyStatus = rawAppointment.isBusy() ? 0 : 1;
        mCalendarEventData.setTransparency(busyStatus);
        
        privacy = rawAppointment.isPrivacy() ? 2 : 0;
        mCalendarEventData.setPrivacy(privacy);
        
        allDay = rawAppointment.getIsAlldayEvent();

        if (allDay) {
            mCalendarEventData.setAllDay(true);
            // All-day times get 1 added before double2Date, pairing with the truncation in
            // target2Outlook, while timed events convert the doubles unchanged; date2Long gives
            // the event-side long.
            Date tempDateAllday = TimeData.double2Date(rawAppointment
                    .getStartTime() + 1);
            startTime = TimeData.date2Long(tempDateAllday);
            mCalendarEventData.setTimeFrom(startTime);
            Date Alldaydate = TimeData.double2Date(rawAppointment.getEndTime() + 1);
            endTime = TimeData.date2Long(Alldaydate);
            mCalendarEventData.setTimeTo(endTime);
        } else {
            mCalendarEventData.setAllDay(false);
            Date tempDateAllday = TimeData.double2Date(rawAppointment
                    .getStartTime());
            startTime = TimeData.date2Long(tempDateAllday);
            mCalendarEventData.setTimeFrom(startTime);
            Date Alldaydate = TimeData.double2Date(rawAppointment.getEndTime());
            endTime = TimeData.date2Long(Alldaydate);
            mCalendarEventData.setTimeTo(endTime);
        }

        //repetation type for once
        int tempRepetionType = rawAppointment.getType();
        // Both branches set the end time computed above, so an all-day end keeps its +1 like
        // the start.
        if (tempRepetionType == VCFRawAppointment.ONCE) {
            mCalendarEventData.setTimeTo(endTime);
        } else {
            mCalendarEventData.setTimeTo(endTime);
            // Repeating events also get a duration. The appointment times differ in days, so the
            // difference times 86,400 gives seconds: 45000.25 to 45000.5 is 0.25 days, or 21600 s,
            // stored as P21600S, which getTimeTo reads back. A ONCE event gets no duration here.
            double value = rawAppointment.getEndTime()
                    - rawAppointment.getStartTime();
            value = value * 24 * 3600;
            duration = (long) value;
            String tempDuration = "P" + duration + "S";
            mCalendarEventData.setDuration(tempDuration);
        }

        // creation time
        Date tempDate3 = TimeData.double2Date(rawAppointment.getCreationTime());
        mCalendarEventData.setCreateTime(TimeData.date2Long(tempDate3));
        //Reminders
        if (((rawAppointment.getReminderMinutes() + "").equals("null"))
                || (rawAppointment.getReminderMinutes() == 0)) {
            ArrayList<Reminder> reminderArray = new ArrayList<Reminder>();
            mCalendarEventData.setReminders(reminderArray);
        } else {
            ArrayList<Reminder> reminderArray = new ArrayList<Reminder>();
            Reminder rd = new Reminder();

            long reminderData = 0;
            reminderData = rawAppointment.getReminderMinutes();
            if (reminderData == 1 
					|| reminderData == 5
					|| reminderData == 10
					|| reminderData == 15 
					|| reminderData == 20 
					|| reminderData == 30 
					|| reminderData == 45
					|| reminderData == 60
					|| reminderData == 120 
					|| reminderData == 180 
					|| reminderData == 720 
					|| reminderData == 1440
					|| reminderData == 2880
					|| reminderData == 10080) {
            	rd.setMinutes(rawAppointment.getReminderMinutes());
            	reminderArray.add(rd);
            }
            	
            mCalendarEventData.setReminders(reminderArray);
        }

        // recurrent event
        String repetation = new String();
        // repetation2Target returns null for ONCE, so a one-time appointment sets the event's
        // repetition to null.
        repetation = repetation2Target(rawAppointment);
        mCalendarEventData.setRepetition(repetation);

        //  attendees
        List<VCFAttendee> mAttendeeArrayList = rawAppointment.getmAttendeeArrayList();
        ArrayList<Attendee> attendeeArrayList = new ArrayList<Attendee>();
        // Attendees are copied back field by field, converting the name and email buffers to
        // strings.
        for (VCFAttendee obj : mAttendeeArrayList) {
            Attendee temp = new Attendee();
            temp.setAttendeeEmail(obj.email.toString());
            temp.setAttendeeName(obj.name.toString());
            temp.setAttendeeRelationShip(obj.relationship);
            temp.setAttendeeStatus(obj.status);
            temp.setAttendeeType(obj.type);
            attendeeArrayList.add(temp);
        }
        mCalendarEventData.setAttendees(attendeeArrayList);
        Receiver reference = (Receiver)SyncSession.getAttribute
                ("Receiver.java");
        // The calendar id depends on a Receiver having been stored in the session before this
        // call.
        mCalendarEventData.setCalendarId(reference
                .getmPCSyncAccountID());

    }

    /**
     * Builds the rule text read on the event side: each repeating type starts with FREQ and
     * WKST=SU and then adds its own day part. ONCE gives null, and a type matching no branch gives
     * an empty string.
     */
    private static String repetation2Target(VCFRawAppointment rawAppointment) {
        String result = "";

        int typeTarget = rawAppointment.getType();
        int instanceTarget = rawAppointment.getInstance();
        int dayOfWeekMaskTarget = rawAppointment.getDayOfWeekMask();
        int dayOfMonthTarget = rawAppointment.getDayOfMonth();

        if (typeTarget == VCFRawAppointment.ONCE) {
            result = null;
            return result;
        } else {

            if (typeTarget == VCFRawAppointment.DAILY) {
                result = result + "FREQ=DAILY;" + "WKST=" + "SU" + ";";
            }

            else if (typeTarget == VCFRawAppointment.WEEKLY) {
                result = result + "FREQ=WEEKLY;" + "WKST=" + "SU" + ";";

                result = result + "BYDAY=" + parseDayOfWeekMask(dayOfWeekMaskTarget);
            }

            else if (typeTarget == VCFRawAppointment.MONTHLY) {

                result = result + "FREQ=MONTHLY;" + "WKST=" + "SU" + ";";

                result = result + "BYMONTHDAY=" + dayOfMonthTarget;

            }

            else if (typeTarget == VCFRawAppointment.MONTHLYNTH) {

                result = result + "FREQ=MONTHLY;" + "WKST=" + "SU" + ";";

                // The instance goes before the day codes, so instance 1 with mask 8 gives
                // FREQ=MONTHLY;WKST=SU;BYDAY=1WE. target2Outlook maps that back to MONTHLYNTH,
                // mask 8 and instance 1.
                result = result + "BYDAY=" + instanceTarget + parseDayOfWeekMask(dayOfWeekMaskTarget);

            }

            else if (typeTarget == VCFRawAppointment.YEARLY) {

                result = result + "FREQ=YEARLY;" + "WKST=" + "SU" + ";";

                // Yearly rules carry the stored day and month, so day 15 and month 3 give
                // BYMONTHDAY=15;BYMONTH=3.
                result = result + "BYMONTHDAY=" + dayOfMonthTarget + ";BYMONTH=" + rawAppointment.getMonthOfYear();

            }

        }
        return result;
    }

    private static String parseDayOfWeekMask(int dayOfWeekMask) {
        String result = "";

        // Bits are tested from SU (1) to SA (64), and checker puts a comma before every code after
        // the first, so 65 gives SU,SA and 10 gives MO,WE. A mask of 0 gives an empty string, and
        // bits above 64 are ignored.
        boolean checker = false;

        if ((dayOfWeekMask & 1) == 1) {
            result = result + "SU";
            checker = true;
        }
        if ((dayOfWeekMask & 2) == 2) {
            if (checker) {
                result = result + ",";
            }
            result = result + "MO";
            checker = true;
        }
        if ((dayOfWeekMask & 4) == 4) {
            if (checker) {
                result = result + ",";
            }
            result = result + "TU";
            checker = true;
        }
        if ((dayOfWeekMask & 8) == 8) {
            if (checker) {
                result = result + ",";
            }
            result = result + "WE";
            checker = true;
        }
        if ((dayOfWeekMask & 16) == 16) {
            if (checker) {
                result = result + ",";
            }
            result = result + "TH";
            checker = true;
        }
        if ((dayOfWeekMask & 32) == 32) {
            if (checker) {
                result = result + ",";
            }
            result = result + "FR";
            checker = true;
        }
        if ((dayOfWeekMask & 64) == 64) {
            if (checker) {
                result = result + ",";
            }
            result = result + "SA";
            checker = true;
        }
        return result;
    }
}
