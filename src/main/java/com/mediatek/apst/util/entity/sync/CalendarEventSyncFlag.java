/*
 * A small record of one calendar event that the sync compares to spot changes. writeRaw and
 * readRaw move it to and from a ByteBuffer in one fixed order, and the versioned methods forward
 * to them unchanged.
 */
package com.mediatek.apst.util.entity.sync;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * What the sync needs to know of a phone calendar event to see whether it changed: its id,
 * calendar, title, start time and modify time.
 */
public class CalendarEventSyncFlag implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long calendarId;
    private String title;
    private long timeFrom;
    private long modifyTime;

    public CalendarEventSyncFlag(long id, long calendarId, String title, long timeFrom,
            long modifyTime) {
        this.id = id;
        this.calendarId = calendarId;
        this.title = title;
        this.timeFrom = timeFrom;
        this.modifyTime = modifyTime;
    }

    public CalendarEventSyncFlag() {
        // Defaults: -1 for both ids, null title, 0 for both times.
        this(-1L, -1L, null, 0L, 0L);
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(long timeFrom) {
        this.timeFrom = timeFrom;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Writes id, calendarId, title, timeFrom and modifyTime.
     */
    public void writeRaw(ByteBuffer bb) throws NullPointerException {
        bb.putLong(id);
        bb.putLong(calendarId);
        // The title is the only field of varying length. The two longs before it fill the first 16
        // bytes, so the title starts at byte 16 of this record, and the two longs after it move
        // with its length. readRaw must read it at exactly this point.
        RawTransUtil.putString(bb, title);
        bb.putLong(timeFrom);
        bb.putLong(modifyTime);
    }

    public void readRaw(ByteBuffer bb) throws NullPointerException {
        // Every field is overwritten, so nothing from before the read remains.
        id = bb.getLong();
        calendarId = bb.getLong();
        title = RawTransUtil.getString(bb);
        timeFrom = bb.getLong();
        modifyTime = bb.getLong();
    }

    /**
     * One layout serves every version.
     */
    public void writeRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
        // The version parameter is ignored, so every version gets the same bytes.
        writeRaw(bb);
    }

    public void readRawWithVersion(ByteBuffer bb, int version) throws NullPointerException {
        readRaw(bb);
    }
}
