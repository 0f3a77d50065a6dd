package com.mediatek.apst.host.calendar.util;

import com.mediatek.apst.host.calendar.model.CalendarViewBean;

import java.util.List;

/**
 * What a calendar view shows: a span of time and the calendars laid out side by side in it.
 */
public interface CalendarModel {

    DateInterval getInterval();

    List<CalendarViewBean> getSelectedCalendars();
}
