/*
 * Holds one reminder of a calendar event and writes it to or reads it from a raw ByteBuffer block
 * of four longs, with the versioned methods using the same layout. CalendarEvent reads, writes and
 * clones its reminders through these methods.
 */
package com.mediatek.apst.util.entity.calendar;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * A reminder of a calendar event: the given minutes before the start, by the given method
 * (1 alert, as on Android).
 */
public class Reminder implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long eventId;
    private long minutes;
    private long method;

    public Reminder(long id) {
        this.id = id;
    }

    public Reminder() {
        // A reminder built this way has id -1, and its eventId, minutes and method are 0.
        this(-1L);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getMinutes() {
        return minutes;
    }

    public void setMinutes(long minutes) {
        this.minutes = minutes;
    }

    public long getMethod() {
        return method;
    }

    public void setMethod(long method) {
        this.method = method;
    }

    @Override
    public Reminder clone() throws CloneNotSupportedException {
        // Every field is a long, so the shallow copy from Object.clone is a full, independent
        // copy.
        return (Reminder) super.clone();
    }

    /**
     * Writes id, eventId, minutes and method.
     */
    public void writeRaw(ByteBuffer bb) throws NullPointerException {
        // The block is always 32 bytes because it holds no strings. For a reminder with minutes 10
        // and method 1, the last two longs are 10 and 1.
        bb.putLong(id);
        bb.putLong(eventId);
        bb.putLong(minutes);
        bb.putLong(method);
    }

    public void readRaw(ByteBuffer bb) throws NullPointerException {
        // Reads the four longs back in writeRaw's order, overwriting each field in place.
        id = bb.getLong();
        eventId = bb.getLong();
        minutes = bb.getLong();
        method = bb.getLong();
    }

    public void writeRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
        writeRaw(bb);
    }

    public void readRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
        readRaw(bb);
    }
}
