/*
 * Converts between epoch milliseconds, Calendar objects and compact yyyyMMdd'T'HHmmss strings as
 * found in iCalendar values. Formatting and parsing are pinned to GMT, except in
 * convertLongToStringAllDay, which uses the JVM default zone. Both parsers log a bad string and
 * rethrow it as IllegalArgumentException, so callers get an unchecked failure.
 */
package com.mediatek.apst.host.calendar.port;

import net.fortuna.ical4j.model.DateTime;
import com.mediatek.apst.host.util.log.MyLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Convert {

    /**
     * Formats the time as a GMT date-time "yyyyMMdd'T'HHmmss" (without trailing Z).
     */
    public static String convertLongToString(final long item) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        // Pinning the zone makes the output a UTC wall time regardless of the host's zone.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT0"));
        Date date = new Date(item);
        return formatter.format(date);
    }

    /**
     * Parses a GMT date-time "yyyyMMdd'T'HHmmss" into milliseconds.
     */
    public static long convertStringToLong(final String item) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT0"));
        Date date = null;
        try {
            date = formatter.parse(item);
        } catch (ParseException ex) {
            Logger.getLogger(Convert.class.getName()).log(Level.SEVERE, null, ex);
            throw new IllegalArgumentException("Unparseable date-time: " + item, ex);
        }
        // date is non-null here because parse either returns a Date or throws.
        return date.getTime();
    }

    /**
     * Parses a UTC date ("yyyyMMdd") or date-time ("yyyyMMdd'T'HHmmss") into a calendar.
     */
    public static Calendar convertStringToCalendar(final String item) {
        String item2 = item;
        // Only an exactly 8-character date gets padded; it becomes midnight and 15 characters
        // long.
        if (item2.length() == 8) {
            item2 = item2.concat("T000000");
        }

        GregorianCalendar gc = new GregorianCalendar();
        DateTime nowdate = null;
        try {
            // The appended Z makes ical4j read the value as UTC, so callers must pass the value
            // without its own trailing Z.
            nowdate = new DateTime(item2.concat("Z"));
        } catch (Exception e) {
            MyLogger.log(Level.SEVERE, "Convert Exception:" + e.getMessage());
            throw new IllegalArgumentException("Unparseable date-time: " + item, e);
        }

        gc.setTime(nowdate);

        return gc;
    }

    public static String convertCalendarToString(final Calendar car) {
        return convertLongToString(car.getTimeInMillis());
    }

    /**
     * Same format as convertLongToString, but in the local time zone.
     */
    public static String convertLongToStringAllDay(final long item) {
        // No zone is set, so the JVM default zone applies.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        Date date = new Date(item);
        return formatter.format(date);
    }

}
