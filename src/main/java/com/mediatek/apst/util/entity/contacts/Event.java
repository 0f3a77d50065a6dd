/*
 * Holds one contact event entry (a start date string, an integer type and a label) as contact data
 * tagged with MIME type 12, and moves it to and from a ByteBuffer. writeRaw and readRaw handle
 * these three fields after the superclass fields, in the same order, so the two methods must stay
 * in step.
 */
package com.mediatek.apst.util.entity.contacts;

import com.mediatek.apst.util.entity.BaseTypes;
import com.mediatek.apst.util.entity.RawTransUtil;

import java.nio.ByteBuffer;

public class Event extends ContactData implements BaseTypes, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final String MIME_TYPE_STRING = "vnd.android.cursor.item/contact_event";

    public static final int MIME_TYPE = 12;

    public static final int TYPE_ANNIVERSARY = 1;

    public static final int TYPE_OTHER = 2;

    public static final int TYPE_BIRTHDAY = 3;

    private String startDate;

    /**
     * Defaults to birthday; setType stores any int without checking it against the three type
     * constants.
     */
    private int type = TYPE_BIRTHDAY;

    private String label;

    public Event(long entityId) {
        super(entityId, MIME_TYPE);
    }

    public Event() {
        this(-1L);
        this.type = TYPE_BIRTHDAY;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getMimeTypeString() {
        return MIME_TYPE_STRING;
    }

    @Override
    public Event clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares the same String references, which cannot change.
        return (Event) super.clone();
    }

    @Override
    public void writeRaw(ByteBuffer buffer) throws NullPointerException {
        super.writeRaw(buffer);
        RawTransUtil.putString(buffer, startDate);
        // The type goes out as a fixed four-byte int between the two strings.
        buffer.putInt(type);
        RawTransUtil.putString(buffer, label);
    }

    @Override
    public void readRaw(ByteBuffer buffer) throws NullPointerException {
        super.readRaw(buffer);
        this.startDate = RawTransUtil.getString(buffer);
        // Reads must mirror writeRaw's order of date, type, then label, or later bytes are
        // misparsed.
        this.type = buffer.getInt();
        this.label = RawTransUtil.getString(buffer);
    }
}
