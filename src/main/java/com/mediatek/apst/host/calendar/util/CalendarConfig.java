package com.mediatek.apst.host.calendar.util;

import com.mediatek.apst.host.util.config.ConfigFile;

import java.awt.Color;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Display settings shared by the calendar views: caption, grid colours and the header date
 * formats, which follow the configured language.
 */
public class CalendarConfig {

    private String mCaption;

    private int mMinimumTimeSlotHeight = 20;

    /** Lines between day columns. */
    private Color mLineColor = CalStaticParam.LIGTHGRAY;

    /** Line in front of the first day of a week. */
    private Color mLineColor2 = CalStaticParam.GRAY;

    /** Line between the blocks of two calendars. */
    private Color mLineColor3 = CalStaticParam.BLACK;

    /** Background of the event areas. */
    private Color mPrimaryColor = CalStaticParam.EVENT_BG;

    private DateFormat mDayFormat;

    private DateFormat mWeekDateFormat;

    private DateFormat mMonthDateFormat;

    public CalendarConfig() {
        mDayFormat = new SimpleDateFormat("yyyy-MM-dd EEEE", ConfigFile.getLangLocale());
        mWeekDateFormat = new SimpleDateFormat("M/d EEE", ConfigFile.getLangLocale());
        mMonthDateFormat = new SimpleDateFormat("EEEE", ConfigFile.getLangLocale());
    }

    /**
     * Takes over every setting of the other configuration.
     */
    public void copy(CalendarConfig other) {
        mCaption = other.mCaption;
        mMinimumTimeSlotHeight = other.mMinimumTimeSlotHeight;
        mLineColor = other.mLineColor;
        mLineColor2 = other.mLineColor2;
        mLineColor3 = other.mLineColor3;
        mPrimaryColor = other.mPrimaryColor;
        mDayFormat = other.mDayFormat;
        mWeekDateFormat = other.mWeekDateFormat;
        mMonthDateFormat = other.mMonthDateFormat;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public int getMinimumTimeSlotHeight() {
        return mMinimumTimeSlotHeight;
    }

    public Color getLineColor() {
        return mLineColor;
    }

    public Color getLineColor2() {
        return mLineColor2;
    }

    public Color getLineColor3() {
        return mLineColor3;
    }

    public Color getPrimaryColor() {
        return mPrimaryColor;
    }

    /** Header of a single day. */
    public DateFormat getDayFormat() {
        return mDayFormat;
    }

    /** Headers of the week view's day columns. */
    public DateFormat getWeekDateFormat() {
        return mWeekDateFormat;
    }

    /** Headers of the month view's weekday columns. */
    public DateFormat getMonthDateFormat() {
        return mMonthDateFormat;
    }
}
