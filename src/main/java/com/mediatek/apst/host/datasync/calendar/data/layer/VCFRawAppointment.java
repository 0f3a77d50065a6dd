package com.mediatek.apst.host.datasync.calendar.data.layer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one appointment in the form OlkTarDataConvert reads and writes. The text getters return
 * the live StringBuffer, so changes made through them alter this object.
 */
public class VCFRawAppointment {

    /**
     * Marks an appointment that has no id yet.
     */
    private final static long ID_NULL = -1;

    private long appointmentId;

    private StringBuffer organizer;
    private StringBuffer subject;
    private StringBuffer location;
    private StringBuffer body;
    /**
     * The converter treats these times as doubles counted in days. The integer part is the day and
     * the fraction is the time of day.
     */
    private double startTime;
    private double endTime;
    private double creationTime;
    private double replyTime;
    private boolean isAlldayEvent;
    private boolean busy;
    private boolean privacy;
    /**
     * How many minutes before each occurrence of this event should the reminder
     * notification fire.
     */
    private long reminderMinutes;
    /**
     * Occurrence mode.
     */
    private int type;
    /**
     * Day of week occurs, meeting lasts.
     */
    private int dayOfWeekMask;
    /**
     * The meaning depends on the value of eventType:
     * <pre class="prettyprint">
     * <ul>
     *   <li>{@link #ONCE} Has no meaning.</li>
     *   <li>{@link #DAILY} Has no meaning.</li>
     *   <li>{@link #WEEKLY} Has no meaning.</li>
     *   <li>{@link #MONTHLY} Has no meaning.</li>
     *   <li>{@link #MONTHLYNTH} The nth of month.</li>
     *   <li>{@link #YEARLY} The nth of year.</li>
     * </ul>
     * </pre>
     */
    private int instance;
    /**
     * Absolute date of the first occurrence of the meeting.
     */
    private int dayOfMonth;
    /**
     * The month when the event occurrence starts.
     */
    private int monthOfYear;

    // Definition about the Occurrence mode
    public static final int ONCE = -1;
    /**
     * Type codes, where ONCE (-1) means no repetition. There is no code 4. For a type outside
     * these codes, the converter writes an empty rule.
     */
    public static final int DAILY = 0;
    public static final int WEEKLY = 1;
    public static final int MONTHLY = 2;
    public static final int MONTHLYNTH = 3;
    public static final int YEARLY = 5;

    // Attendee parameter
    /** The User's attendee List **/
    public List<VCFAttendee> mAttendeeArrayList = new ArrayList<VCFAttendee>();

    /**
     * This array is in Monday-first order, unlike the mask bits, which start with Sunday at 1. The
     * converter only uses it to search rule text, so the order has no effect there.
     */
    public static final String[] weekDay = { "MO", "TU", "WE", "TH", "FR", "SA", "SU" };

    /**
     * The Constructor.
     */
    public VCFRawAppointment() {
        // Defaults: type 1 is WEEKLY and mask 1 is Sunday, so an appointment whose type is never
        // set converts to a weekly Sunday rule. Reminder minutes and all times start at 0, which
        // the converter reads as no reminder.
        appointmentId = ID_NULL;
        organizer = new StringBuffer();
        subject = new StringBuffer();
        location = new StringBuffer();
        body = new StringBuffer();
        mAttendeeArrayList = new ArrayList<VCFAttendee>();
        type = 1;
        dayOfWeekMask = 1;
        instance = 1;
        dayOfMonth = 1;
        monthOfYear = 1;
        busy=false;
        privacy = false;
    }

    /**
     * Get the content body.
     * 
     * @return The content body.
     */
    public StringBuffer getBody() {
        // Returns the held buffer itself, not a copy.
        return body;
    }

    /**
     * Set body.
     * 
     * @param body
     *            the content body.
     */
    public void setBody(StringBuffer body) {
        this.body = body;
    }

    public double getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(double creationTime) {
        this.creationTime = creationTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public boolean getIsAlldayEvent() {
        return isAlldayEvent;
    }

    public void setIsAlldayEvent(boolean isAlldayEvent) {
        this.isAlldayEvent = isAlldayEvent;
    }

    public StringBuffer getLocation() {
        return location;
    }

    public void setLocation(StringBuffer location) {
        this.location = location;
    }

    public StringBuffer getOrganizer() {
        return organizer;
    }

    public void setOrganizer(StringBuffer organizer) {
        this.organizer = organizer;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public StringBuffer getSubject() {
        return subject;
    }

    public void setSubject(StringBuffer subject) {
        this.subject = subject;
    }

    /**
     * Get how many minutes before each occurrence of this event should the
     * reminder notification fire.
     * 
     * @return How many minutes before each occurrence of this event should the
     *         reminder notification fire.
     */
    public long getReminderMinutes() {
        return reminderMinutes;
    }

    /**
     * Set reminder minutes.
     * 
     * @param reminderMinutes
     *            reminder minutes
     */
    public void setReminderMinutes(long reminderMinutes) {
        this.reminderMinutes = reminderMinutes;
    }

    /**
     * Get absolute date of the first occurrence of the meeting.
     * 
     * @return Absolute date of the first occurrence of the meeting.
     */
    public int getDayOfMonth() {
        return dayOfMonth;
    }

    /**
     * Set absolute date of the first occurrence of the meeting.
     * 
     * @param dayOfMonth
     *            Absolute date of the first occurrence of the meeting.
     * 
     */
    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public int getInstance() {
        return instance;
    }

    /**
     * The value is stored as the instance. For MONTHLYNTH it is the ordinal; the converter sets it
     * to 0 for DAILY, YEARLY and single events.
     */
    public void setInstance(int interval) {
        this.instance = interval;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Bits are SU=1, MO=2, TU=4, WE=8, TH=16, FR=32 and SA=64. For DAILY the converter stores a
     * day index from 0 to 6 here instead.
     */
    public int getDayOfWeekMask() {
        return dayOfWeekMask;
    }

    public void setDayOfWeekMask(int dayOfWeekMask) {
        this.dayOfWeekMask = dayOfWeekMask;
    }

    /**
     * Get month of year.
     * 
     * @return The month of year.
     */
    public int getMonthOfYear() {
        return monthOfYear;
    }

    /**
     * Set month of year.
     * 
     * @param monthOfYear
     *            The month of year.
     */
    public void setMonthOfYear(int monthOfYear) {
        this.monthOfYear = monthOfYear;
    }

    public List<VCFAttendee> getmAttendeeArrayList() {
        return mAttendeeArrayList;
    }

    public void setmAttendeeArrayList(List<VCFAttendee> mAttendeeArrayList) {
        // Keeps the list passed in, so later changes to that list show here.
        this.mAttendeeArrayList = mAttendeeArrayList;
    }

    public long getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(long appointmentId) {
        this.appointmentId = appointmentId;
    }

    public double getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(double replyTime) {
        this.replyTime = replyTime;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isPrivacy() {
        return privacy;
    }

    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

}
