/*
 * Holds one calendar event with its guests and reminders and flattens the whole tree into a single
 * raw ByteBuffer block. writeRaw puts the event's own fields first, then a count and each Attendee
 * block, then a count and each Reminder block. readRaw builds new Attendee and Reminder objects
 * from that same order. The two lists are never null: the field initializers, both setters,
 * readRaw and clone all supply a list, which writeRaw and clone rely on.
 */
package com.mediatek.apst.util.entity.calendar;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * An event of a phone calendar. Times are milliseconds since 1970. A repeating event has a
 * repetition rule and a duration ("P&lt;seconds&gt;S") instead of an end time (timeTo 0).
 * Privacy 2 is private; transparency 0 busy, 1 free.
 */
public class CalendarEvent implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long calendarId;
    private String calendarOwner;
    private String title;
    private String description;
    private String eventLocation;
    private long timeFrom;
    private long timeTo;
    private boolean allDay;
    private String timeZone;
    /**
     * Length of a repeating event in the form P<seconds>S; for example, P3600S is one hour.
     */
    private String duration;
    private String repetition;
    private long createTime;
    private long modifyTime;
    private int privacy;
    private int transparency;
    /**
     * Starts empty rather than null, so addAttendee and writeRaw work on a newly built event.
     */
    private List<Attendee> attendees = new ArrayList<Attendee>();
    private List<Reminder> reminders = new ArrayList<Reminder>();

    public CalendarEvent(long id) {
        this.id = id;
    }

    public CalendarEvent() {
        this(-1L);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public String getCalendarOwner() {
        return calendarOwner;
    }

    public void setCalendarOwner(String calendarOwner) {
        this.calendarOwner = calendarOwner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public long getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(long timeFrom) {
        this.timeFrom = timeFrom;
    }

    public long getTimeTo() {
        return timeTo;
    }

    public void setTimeTo(long timeTo) {
        this.timeTo = timeTo;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The repetition rule, null for a single event.
     */
    public String getRepetition() {
        return repetition;
    }

    public void setRepetition(String repetition) {
        this.repetition = repetition;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public int getTransparency() {
        return transparency;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public List<Attendee> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<Attendee> attendees) {
        // A null list becomes an empty one. Any other list is kept itself rather than copied, so
        // the caller's later changes to it show in this event.
        this.attendees = null == attendees ? new ArrayList<Attendee>() : attendees;
    }

    public void addAttendee(Attendee attendee) {
        attendees.add(attendee);
    }

    public List<Reminder> getReminders() {
        return reminders;
    }

    public void setReminders(List<Reminder> reminders) {
        this.reminders = null == reminders ? new ArrayList<Reminder>() : reminders;
    }

    public void addReminder(Reminder reminder) {
        reminders.add(reminder);
    }

    /**
     * The attendees and reminders are copied too.
     */
    @Override
    public CalendarEvent clone() throws CloneNotSupportedException {
        // super.clone copies only the list references, which would leave both events sharing one
        // list. Both lists are therefore replaced with new ones holding a clone of each element.
        CalendarEvent copy = (CalendarEvent) super.clone();
        copy.attendees = new ArrayList<Attendee>(attendees.size());
        for (Attendee attendee : attendees) {
            copy.attendees.add(attendee.clone());
        }
        copy.reminders = new ArrayList<Reminder>(reminders.size());
        for (Reminder reminder : reminders) {
            copy.reminders.add(reminder.clone());
        }
        return copy;
    }

    /**
     * Writes the fields in declaration order, then the count of attendees and each attendee, then
     * the count of reminders and each reminder.
     */
    public void writeRaw(ByteBuffer bb) throws NullPointerException {
        bb.putLong(id);
        bb.putLong(calendarId);
        RawTransUtil.putString(bb, calendarOwner);
        RawTransUtil.putString(bb, title);
        RawTransUtil.putString(bb, description);
        RawTransUtil.putString(bb, eventLocation);
        bb.putLong(timeFrom);
        bb.putLong(timeTo);
        // allDay takes one byte, 1 or 0; readRaw treats any nonzero byte as true.
        bb.put((byte) (allDay ? 1 : 0));
        RawTransUtil.putString(bb, timeZone);
        RawTransUtil.putString(bb, duration);
        RawTransUtil.putString(bb, repetition);
        bb.putLong(createTime);
        bb.putLong(modifyTime);
        bb.putInt(privacy);
        bb.putInt(transparency);
        // Each attendee is written with its own writeRaw, so a null element throws
        // NullPointerException here, after the event's own fields are already in the buffer.
        bb.putInt(attendees.size());
        for (Attendee attendee : attendees) {
            attendee.writeRaw(bb);
        }
        // Every reminder is a fixed 32 bytes, so an event with two reminders adds 4 + 64 bytes
        // after its attendees.
        bb.putInt(reminders.size());
        for (Reminder reminder : reminders) {
            reminder.writeRaw(bb);
        }
    }

    public void readRaw(ByteBuffer bb) throws NullPointerException {
        // The lists are replaced with new ones rather than cleared, so lists returned earlier by
        // getAttendees or getReminders keep their old contents after a read.
        id = bb.getLong();
        calendarId = bb.getLong();
        calendarOwner = RawTransUtil.getString(bb);
        title = RawTransUtil.getString(bb);
        description = RawTransUtil.getString(bb);
        eventLocation = RawTransUtil.getString(bb);
        timeFrom = bb.getLong();
        timeTo = bb.getLong();
        allDay = bb.get() != 0;
        timeZone = RawTransUtil.getString(bb);
        duration = RawTransUtil.getString(bb);
        repetition = RawTransUtil.getString(bb);
        createTime = bb.getLong();
        modifyTime = bb.getLong();
        privacy = bb.getInt();
        transparency = bb.getInt();
        int count = bb.getInt();
        // The count sizes the new list. writeRaw always sends a count taken from size(), but a
        // negative count read from a damaged block would make the ArrayList constructor throw
        // IllegalArgumentException.
        attendees = new ArrayList<Attendee>(count);
        for (int i = 0; i < count; i++) {
            Attendee attendee = new Attendee();
            attendee.readRaw(bb);
            attendees.add(attendee);
        }
        count = bb.getInt();
        reminders = new ArrayList<Reminder>(count);
        // Reminders follow directly after the last attendee's block, so an attendee block read in
        // the wrong layout also shifts the reminder count read here.
        for (int i = 0; i < count; i++) {
            Reminder reminder = new Reminder();
            reminder.readRaw(bb);
            reminders.add(reminder);
        }
    }

    /**
     * One layout serves every version.
     */
    public void writeRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
        writeRaw(bb);
    }

    public void readRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
        readRaw(bb);
    }
}
