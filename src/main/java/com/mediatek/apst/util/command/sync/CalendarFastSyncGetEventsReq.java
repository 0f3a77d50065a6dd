/*
 * Carries the ids of the wanted events as a plain long array that stays null until set.
 * CalendarFastSyncGetEventsRsp answers with those events, without their reminders or attendees.
 */
package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks for some events.
 */
public class CalendarFastSyncGetEventsReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    private long[] requestedEventIds;

    public CalendarFastSyncGetEventsReq() {
        super(69632);
    }

    public long[] getRequestedEventIds() {
        return requestedEventIds;
    }

    public void setRequestedEventIds(long[] requestedEventIds) {
        this.requestedEventIds = requestedEventIds;
    }
}
