package com.mediatek.apst.host.calendar.util;

import java.util.Calendar;
import java.util.Date;

/**
 * A time of day, independent of any date.
 */
public class DayTime {

    private final int mHour;

    private final int mMinute;

    /**
     * The hour may be 24, which stands for the end of the day.
     */
    public DayTime(int hour, int minute) {
        mHour = hour;
        mMinute = minute;
    }

    public int getHour() {
        return mHour;
    }

    /**
     * Milliseconds since midnight, e.g. 8:30 gives 30600000.
     */
    public long getValue() {
        return (mHour * 60L + mMinute) * 60000L;
    }

    /**
     * This time of day on the day of the given date.
     */
    public Date getDate(Date day) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtil.round2Day(day));
        cal.set(Calendar.HOUR_OF_DAY, mHour);
        cal.set(Calendar.MINUTE, mMinute);
        return cal.getTime();
    }
}
