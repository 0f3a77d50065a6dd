package com.mediatek.apst.host.calendar.listeners;

/**
 * Told when loading the phone's calendars starts and ends.
 */
public interface CalendarGetListener {

    void getAllCalendarsStart();

    void getAllCalendarsDone();
}
