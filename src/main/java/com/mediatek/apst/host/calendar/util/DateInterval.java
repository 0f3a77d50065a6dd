/*
 * A mutable span of Dates that implements Interval, so overlap can test it against any Interval
 * whose ends are Dates. A span with an end at or before its start counts as empty.
 */
package com.mediatek.apst.host.calendar.util;

import java.util.Date;

/**
 * A span of time from a start date (included) to an end date (excluded).
 */
public class DateInterval implements Interval {

    private static final long DAY = 86400000L;

    private Date mStart;

    private Date mEnd;

    public DateInterval() {
    }

    public DateInterval(Date start, Date end) {
        mStart = start;
        mEnd = end;
    }

    /**
     * One day (24 hours) from the given instant, which keeps its time of day.
     */
    public DateInterval(Date start) {
        this(start, new Date(start.getTime() + DAY));
    }

    public DateInterval(DateInterval interval) {
        this(interval.getStartDate(), interval.getEndDate());
    }

    public Date getStartDate() {
        return mStart;
    }

    public void setStartDate(Date start) {
        mStart = start;
    }

    public Date getEndDate() {
        return mEnd;
    }

    public void setEndDate(Date end) {
        mEnd = end;
    }

    public Object getStart() {
        return mStart;
    }

    public Object getEnd() {
        return mEnd;
    }

    /**
     * Length in milliseconds.
     */
    public long getDuration() {
        // The result is negative when the end lies before the start. Calling this on an instance
        // from the no-argument constructor, before both dates are set, throws a
        // NullPointerException.
        return mEnd.getTime() - mStart.getTime();
    }

    public boolean overlap(Interval other) {
        long s1 = mStart.getTime();
        long e1 = mEnd.getTime();
        // Casting the other span's ends to Date throws a ClassCastException when they are not
        // Dates.
        long s2 = ((Date) other.getStart()).getTime();
        long e2 = ((Date) other.getEnd()).getTime();
        if (s2 >= e2 && s1 >= e1) {
            return s1 == s2;
        }
        // When only the other span is empty, its instant must fall inside this one: s1=0, e1=10,
        // s2=e2=10 gives false, because the end is excluded.
        if (s2 >= e2) {
            return s1 <= s2 && s2 < e1;
        }
        if (s1 >= e1) {
            return s2 <= s1 && s1 < e2;
        }
        // For two non-empty spans this is a half-open test, so touching spans such as 0–10 and
        // 10–20 do not overlap.
        return s1 < e2 && s2 < e1;
    }

    @Override
    public String toString() {
        return mStart + " - " + mEnd;
    }
}
