/*
 * Describes one guest of a calendar event and serializes it to a raw ByteBuffer block.
 * CalendarEvent writes and reads its attendees through writeRaw and readRaw, and it calls clone to
 * give a copied event its own attendees. The versioned methods pass straight to the plain ones, so
 * every version uses one layout.
 */
package com.mediatek.apst.util.entity.calendar;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * A guest of a calendar event. Relationship, status and type are numbered as on Android
 * (relationship 1 attendee, 2 organizer; status 0 none; type 0 none).
 */
public class Attendee implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * Id of the event this guest belongs to. It stays 0 until set, since no constructor assigns
     * it.
     */
    private long eventId;
    private String attendeeName;
    private String attendeeEmail;
    private int attendeeRelationShip;
    private int attendeeStatus;
    private int attendeeType;

    public Attendee(long id) {
        this.id = id;
    }

    public Attendee() {
        // An attendee built this way has id -1, and every other field keeps its Java default of 0
        // or null.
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

    public String getAttendeeName() {
        return attendeeName;
    }

    public void setAttendeeName(String attendeeName) {
        this.attendeeName = attendeeName;
    }

    public String getAttendeeEmail() {
        return attendeeEmail;
    }

    public void setAttendeeEmail(String attendeeEmail) {
        this.attendeeEmail = attendeeEmail;
    }

    public int getAttendeeRelationShip() {
        return attendeeRelationShip;
    }

    public void setAttendeeRelationShip(int attendeeRelationShip) {
        this.attendeeRelationShip = attendeeRelationShip;
    }

    public int getAttendeeStatus() {
        return attendeeStatus;
    }

    public void setAttendeeStatus(int attendeeStatus) {
        this.attendeeStatus = attendeeStatus;
    }

    public int getAttendeeType() {
        return attendeeType;
    }

    public void setAttendeeType(int attendeeType) {
        this.attendeeType = attendeeType;
    }

    @Override
    public Attendee clone() throws CloneNotSupportedException {
        // The field-by-field copy is enough here, because every field is a primitive or an
        // immutable String, so the copy shares nothing that can change.
        return (Attendee) super.clone();
    }

    /**
     * Writes id, eventId, name, email, relationship, status and type in that order.
     */
    public void writeRaw(ByteBuffer bb) throws NullPointerException {
        // With name and email null the block is 36 bytes: two longs, two -1 lengths and three
        // ints. A name or email adds its UTF-8 byte count.
        bb.putLong(id);
        bb.putLong(eventId);
        RawTransUtil.putString(bb, attendeeName);
        RawTransUtil.putString(bb, attendeeEmail);
        bb.putInt(attendeeRelationShip);
        bb.putInt(attendeeStatus);
        bb.putInt(attendeeType);
    }

    public void readRaw(ByteBuffer bb) throws NullPointerException {
        // The field order must match writeRaw exactly, since nothing in the block marks where one
        // field ends.
        id = bb.getLong();
        eventId = bb.getLong();
        attendeeName = RawTransUtil.getString(bb);
        attendeeEmail = RawTransUtil.getString(bb);
        attendeeRelationShip = bb.getInt();
        attendeeStatus = bb.getInt();
        attendeeType = bb.getInt();
    }

    public void writeRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
        // The version number is not consulted.
        writeRaw(bb);
    }

    public void readRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
        readRaw(bb);
    }
}
