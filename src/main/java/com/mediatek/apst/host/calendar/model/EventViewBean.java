package com.mediatek.apst.host.calendar.model;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * One event as a view shows it: the stored details plus the start and end of this occurrence.
 * The occurrences of a repeating event are copies sharing the id and the details. Two beans are
 * equal when id, start and end are equal; the hash uses the id only, so moving an event that sits
 * in a hash set keeps it findable by identity.
 */
public class EventViewBean implements Comparable<EventViewBean> {

    /** Layer of the event areas, above the grid lines and backgrounds (layer 0). */
    private static final int LEVEL = 1;

    private long mId;

    private Date mStart;

    private Date mEnd;

    private EventDetailsBean mDetails;

    private Color mColor;

    private boolean mEditable;

    private int mOffsetToHeadInMonthView;

    /** Free text properties, e.g. "calendarId". */
    private HashMap<String, String> mProperties = new HashMap<String, String>();

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public Date getStart() {
        return mStart;
    }

    public void setStart(Date start) {
        mStart = start;
    }

    public Date getEnd() {
        return mEnd;
    }

    public void setEnd(Date end) {
        mEnd = end;
    }

    public EventDetailsBean getDetails() {
        return mDetails;
    }

    public void setDetails(EventDetailsBean details) {
        mDetails = details;
    }

    public Color getColor() {
        return mColor;
    }

    public void setColor(Color color) {
        mColor = color;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    /** Only events backed by stored details can be opened. */
    public boolean isSelectable() {
        return mDetails != null;
    }

    public int getLevel() {
        return LEVEL;
    }

    /** Days from the event's first day to the month view cell showing this copy. */
    public int getmOffsetToHeadInMonthView() {
        return mOffsetToHeadInMonthView;
    }

    public void setmOffsetToHeadInMonthView(int offset) {
        mOffsetToHeadInMonthView = offset;
    }

    public String get(String key) {
        return mProperties.get(key);
    }

    public void set(String key, String value) {
        mProperties.put(key, value);
    }

    /**
     * Moves the event to the new start, keeping its length.
     */
    public void move(Date newStart) {
        long length = mEnd.getTime() - mStart.getTime();
        mStart = newStart;
        mEnd = new Date(newStart.getTime() + length);
    }

    public EventViewBean copy() {
        EventViewBean bean = new EventViewBean();
        bean.mId = mId;
        bean.mStart = mStart;
        bean.mEnd = mEnd;
        bean.mDetails = mDetails;
        bean.mColor = mColor;
        bean.mEditable = mEditable;
        bean.mOffsetToHeadInMonthView = mOffsetToHeadInMonthView;
        bean.mProperties = new HashMap<String, String>(mProperties);
        return bean;
    }

    /**
     * HTML text with the title, the time and the place.
     */
    public String getToolTip() {
        StringBuffer sb = new StringBuffer("<html>");
        boolean allDay = mDetails != null && mDetails.isAllDay();
        if (mDetails != null && mDetails.getWhat() != null) {
            sb.append("<b>").append(escape(mDetails.getWhat())).append("</b><br>");
        }
        SimpleDateFormat format = new SimpleDateFormat(allDay ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm");
        sb.append(format.format(mStart));
        if (!allDay || mEnd.getTime() - mStart.getTime() > 86400000L) {
            sb.append(" - ").append(format.format(allDay ? new Date(mEnd.getTime() - 1) : mEnd));
        }
        if (mDetails != null && mDetails.getWhere() != null && !mDetails.getWhere().equals("")) {
            sb.append("<br>").append(escape(mDetails.getWhere()));
        }
        return sb.append("</html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Earlier start first, then earlier end, then smaller id.
     */
    public int compareTo(EventViewBean other) {
        int c = mStart.compareTo(other.mStart);
        if (c == 0) {
            c = mEnd.compareTo(other.mEnd);
        }
        return c != 0 ? c : Long.compare(mId, other.mId);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EventViewBean)) {
            return false;
        }
        EventViewBean other = (EventViewBean) obj;
        return mId == other.mId && same(mStart, other.mStart) && same(mEnd, other.mEnd);
    }

    private static boolean same(Date a, Date b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (int) (mId ^ (mId >>> 32));
    }

    @Override
    public String toString() {
        String what = mDetails == null ? null : mDetails.getWhat();
        return mId + " " + what + " " + mStart + " - " + mEnd;
    }
}
