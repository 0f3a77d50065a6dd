package com.mediatek.apst.host.calendar.listeners;

import java.util.Date;

/**
 * Told when the user moves the calendar to another date.
 */
public interface DateListener {

    void dateChanged(Date date);
}
