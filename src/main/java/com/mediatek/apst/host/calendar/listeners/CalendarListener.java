package com.mediatek.apst.host.calendar.listeners;

import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.util.DateInterval;

import java.awt.event.MouseEvent;

/**
 * What the calendar views ask of the application: add, open and delete events.
 */
public interface CalendarListener {

    /**
     * Adds a new event with the given details and time span to the phone and the views.
     */
    void addEvent(Object key, DateInterval interval, EventDetailsBean details) throws Exception;

    /**
     * Opens the event in the edit form.
     */
    void eventDoubleClick(Object calId, EventViewBean event, MouseEvent e);

    /**
     * Deletes the event from the phone and the views, after asking the user.
     */
    void deleteEvent(EventViewBean event) throws Exception;
}
