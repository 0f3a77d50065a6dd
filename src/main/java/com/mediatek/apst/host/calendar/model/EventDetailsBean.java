/*
 * Holds the details of one calendar event in a serializable form: its title, start and end times,
 * all-day flag, place, description, owner, guests, repetition and reminder text with their origin
 * values, timestamps, time zone, reminder id and an attendee id map. Every member is a plain
 * getter or setter, with two exceptions: getReminderId turns an unset id into -1, and toString
 * prints a subset of the fields.
 */
package com.mediatek.apst.host.calendar.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

public class EventDetailsBean implements Serializable {

    /**
     * Java serialization compares this value between the writer and the reader of a stream, and a
     * mismatch makes reading fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private Long mId;

    private Long mCalendarId;

    private String mWhat;

    private Calendar mTimeFrom;

    private Calendar mTimeTo;

    /**
     * A primitive, so it reads false until set, while the object fields read null.
     */
    private boolean mIsAllDay;

    private String mWhere;

    private String mDescription;

    private String mCalendarOwner;

    private String mGuests;

    private String mRepetition;

    private String mReminds;

    /**
     * Both timestamps are primitive longs and read 0 when never set, unlike the Long ids, which
     * stay null.
     */
    private long mLastModify;

    private long mCreateTime;

    private String mOriginRepetition;

    private String mOriginReminder;

    private String mTimeZone;

    private Long mReminderId;

    /**
     * Stays null until setAttendeeIdList is called, so callers of the getter must handle null; the
     * map is stored and returned by reference, not copied.
     */
    private HashMap<String, Long> mAttendeeIdList = null;

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        this.mId = id;
    }

    public Long getCalendarId() {
        return mCalendarId;
    }

    public void setCalendarId(Long calendarId) {
        this.mCalendarId = calendarId;
    }

    public String getWhat() {
        return mWhat;
    }

    public void setWhat(String what) {
        this.mWhat = what;
    }

    public Calendar getTimeFrom() {
        return mTimeFrom;
    }

    /**
     * Only the reference is stored, so later changes the caller makes to the same Calendar object
     * show through this bean, and the getter hands out that same object.
     */
    public void setTimeFrom(Calendar timeFrom) {
        this.mTimeFrom = timeFrom;
    }

    public Calendar getTimeTo() {
        return mTimeTo;
    }

    public void setTimeTo(Calendar timeTo) {
        this.mTimeTo = timeTo;
    }

    public boolean isAllDay() {
        return mIsAllDay;
    }

    public void setAllDay(boolean isAllDay) {
        this.mIsAllDay = isAllDay;
    }

    public String getWhere() {
        return mWhere;
    }

    public void setWhere(String where) {
        this.mWhere = where;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getCalendarOwner() {
        return mCalendarOwner;
    }

    public void setCalendarOwner(String calendarOwner) {
        this.mCalendarOwner = calendarOwner;
    }

    public String getGuests() {
        return mGuests;
    }

    public void setGuests(String guests) {
        this.mGuests = guests;
    }

    public String getRepetition() {
        return mRepetition;
    }

    public void setRepetition(String repetition) {
        this.mRepetition = repetition;
    }

    public String getReminds() {
        return mReminds;
    }

    public void setReminds(String reminds) {
        this.mReminds = reminds;
    }

    public void setLastModify(long lastModify) {
        this.mLastModify = lastModify;
    }

    public long getLastModify() {
        return mLastModify;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public String getOriginRepetition() {
        return mOriginRepetition;
    }

    public void setOriginRepetition(String originRepetition) {
        this.mOriginRepetition = originRepetition;
    }

    public String getOriginReminder() {
        return mOriginReminder;
    }

    public void setOriginReminder(String originReminder) {
        this.mOriginReminder = originReminder;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(String timeZone) {
        this.mTimeZone = timeZone;
    }

    public Long getReminderId() {
        // Returns -1 instead of null when no reminder id was set; the null check comes first, so
        // the unboxing in the conditional never throws; for example, unset gives -1 and 7 gives 7.
        return mReminderId == null ? -1 : mReminderId;
    }

    public void setReminderId(Long reminderId) {
        this.mReminderId = reminderId;
    }

    public HashMap<String, Long> getAttendeeIdList() {
        return mAttendeeIdList;
    }

    public void setAttendeeIdList(HashMap<String, Long> attendeeIdList) {
        this.mAttendeeIdList = attendeeIdList;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Joins the fields with single spaces in this fixed order, printing null fields as "null";
        // the ids, start and end times, time zone, reminder id and attendee map are left out.
        sb.append(mCalendarOwner).append(" ").append(mCreateTime).append(" ")
                .append(mDescription).append(" ").append(mGuests).append(" ")
                .append(mLastModify).append(" ").append(mOriginReminder)
                .append(" ").append(mOriginRepetition).append(" ")
                .append(mReminds).append(" ").append(mRepetition).append(" ")
                .append(mWhat).append(" ").append(mWhere).append(" ")
                .append(mIsAllDay);

        return sb.toString();
    }
}
