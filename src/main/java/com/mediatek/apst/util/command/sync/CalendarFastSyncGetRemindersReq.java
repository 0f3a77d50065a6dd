/*
 * Carries the ids of the events whose reminders are wanted as a plain long array that stays null
 * until set. The reminders come back in CalendarFastSyncGetRemindersRsp, possibly spread over
 * several blocks.
 */
package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks for the reminders of some events.
 */
public class CalendarFastSyncGetRemindersReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    private long[] requestedEventIds;

    public CalendarFastSyncGetRemindersReq() {
        super(69632);
    }

    public long[] getRequestedEventIds() {
        return requestedEventIds;
    }

    public void setRequestedEventIds(long[] requestedEventIds) {
        this.requestedEventIds = requestedEventIds;
    }
}
