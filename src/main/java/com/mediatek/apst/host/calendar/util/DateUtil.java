package com.mediatek.apst.host.calendar.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Date arithmetic for the calendar views, in the default time zone and with the default locale's
 * first day of the week. Days are calendar days, so a step over a daylight saving change keeps
 * the time of day.
 */
public class DateUtil {

    private static final long DAY = 86400000L;

    private static Calendar calendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Midnight at the start of the date's day.
     */
    public static Date round2Day(Date date) {
        Calendar cal = calendar(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * The given full hour of the date's day; 24 gives the next midnight.
     */
    public static Date round2Hour(Date date, int hour) {
        Calendar cal = calendar(round2Day(date));
        cal.set(Calendar.HOUR_OF_DAY, hour);
        return cal.getTime();
    }

    /**
     * The given minute of the date's hour, seconds cleared; 60 gives the next full hour.
     */
    public static Date round2Minute(Date date, int minute) {
        Calendar cal = calendar(date);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Midnight of the first day of the date's week.
     */
    public static Date round2Week(Date date) {
        Calendar cal = calendar(round2Day(date));
        int back = cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek();
        cal.add(Calendar.DATE, back < 0 ? -(back + 7) : -back);
        return cal.getTime();
    }

    public static Date getStartOfWeek(Date date) {
        return round2Week(date);
    }

    /**
     * The last day of the date's week, at the date's time of day.
     */
    public static Date getLastDayOfWeek(Date date) {
        int days = getDateDiff(round2Day(date), round2Week(date));
        return getDiffDay(date, 6 - days);
    }

    /**
     * Midnight of the first day of the date's month.
     */
    public static Date getFirstOfMonth(Date date) {
        Calendar cal = calendar(round2Day(date));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    /**
     * The last day of the date's month, at the date's time of day.
     */
    public static Date getLastDayOfMonth(Date date) {
        Calendar cal = calendar(date);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * The date moved by the given number of days, e.g. -1 for the day before.
     */
    public static Date getDiffDay(Date date, int days) {
        Calendar cal = calendar(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    /**
     * Number of days from start to end, both counted: 1 and 7 give 7.
     */
    public static int getDiffDay(int start, int end) {
        return end - start + 1;
    }

    public static Date getDiffMonth(Date date, int months) {
        Calendar cal = calendar(date);
        cal.add(Calendar.MONTH, months);
        return cal.getTime();
    }

    public static Date move(Date date, int days) {
        return getDiffDay(date, days);
    }

    /**
     * The midnight ending the date's day.
     */
    public static Date move2Midnight(Date date) {
        return getDiffDay(round2Day(date), 1);
    }

    public static Date moveByMinute(Date date, int minutes) {
        return new Date(date.getTime() + minutes * 60000L);
    }

    /**
     * Whole days from b to a as shown on the wall clock, cut toward zero: 13 days and 10 hours
     * give 13, and a before b gives a negative count.
     */
    public static int getDateDiff(Date a, Date b) {
        return (int) ((wallTime(a) - wallTime(b)) / DAY);
    }

    private static long wallTime(Date date) {
        return date.getTime() + TimeZone.getDefault().getOffset(date.getTime());
    }

    /**
     * Midnight of every day from start's day to end's day, both included.
     */
    public static List<Date> getDayRange(Date start, Date end) {
        List<Date> days = new ArrayList<Date>();
        Date last = round2Day(end);
        for (Date d = round2Day(start); !d.after(last); d = getDiffDay(d, 1)) {
            days.add(d);
        }
        return days;
    }

    public static int getMinuteOfHour(Date date) {
        return calendar(date).get(Calendar.MINUTE);
    }

    public static DayTime getTimeOfDay(Date date) {
        Calendar cal = calendar(date);
        return new DayTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    /**
     * Whether the clocks change during the date's day.
     */
    public static boolean isDaylightSavingDay(Date date) {
        TimeZone tz = TimeZone.getDefault();
        return tz.getOffset(round2Day(date).getTime())
                != tz.getOffset(move2Midnight(date).getTime() - 1);
    }

    /**
     * Whether the date lies after a clock change of its own day.
     */
    public static boolean isAfterDSTChange(Date date) {
        TimeZone tz = TimeZone.getDefault();
        return tz.getOffset(round2Day(date).getTime()) != tz.getOffset(date.getTime());
    }

    public static boolean isSameDay(Date a, Date b) {
        return round2Day(a).equals(round2Day(b));
    }

    public static boolean isWeekend(Date date) {
        int day = calendar(date).get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    /**
     * Parses the text with the pattern; null when it does not match.
     */
    public static Date string2Date(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A calendar in the named zone set to the instant, in epoch milliseconds.
     */
    public static Calendar changeTimeZoneAndDate(long time, String timeZoneId) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        cal.setTimeInMillis(time);
        return cal;
    }
}
