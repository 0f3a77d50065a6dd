package com.mediatek.apst.host.calendar.model;

import java.awt.Color;

/**
 * The calendar column shown by a view. Its view name ("Day View", "Week View" or "Month View")
 * tells the repetition rules which span to expand occurrences over.
 */
public class CalendarViewBean {

    public static final String DAY_VIEW = "Day View";

    public static final String WEEK_VIEW = "Week View";

    public static final String MONTH_VIEW = "Month View";

    private final Object mId;

    private final String mViewName;

    private final Color mColor;

    public CalendarViewBean(Object id, String viewName, Color color) {
        mId = id;
        mViewName = viewName;
        mColor = color;
    }

    public Object getId() {
        return mId;
    }

    public String getViewName() {
        return mViewName;
    }

    /** Background of the calendar's columns. */
    public Color getColor() {
        return mColor;
    }
}
