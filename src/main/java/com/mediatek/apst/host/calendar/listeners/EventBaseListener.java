package com.mediatek.apst.host.calendar.listeners;

import com.mediatek.apst.host.calendar.model.EventBaseBean;

import java.util.Collection;

/**
 * Told when the calendars (accounts) shown or selected change.
 */
public interface EventBaseListener {

    void activeCalendarsChanged(Collection<EventBaseBean> calendars);

    void selectedCalendarChanged(EventBaseBean calendar);
}
