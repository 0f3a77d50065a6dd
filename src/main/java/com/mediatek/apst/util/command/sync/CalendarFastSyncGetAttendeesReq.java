/*
 * Carries the ids of the events whose attendees are wanted as a plain long array that stays null
 * until set. The attendees come back in CalendarFastSyncGetAttendeesRsp, possibly spread over
 * several blocks.
 */
package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks for the attendees of some events.
 */
public class CalendarFastSyncGetAttendeesReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    private long[] requestedEventIds;

    public CalendarFastSyncGetAttendeesReq() {
        super(69632);
    }

    public long[] getRequestedEventIds() {
        return requestedEventIds;
    }

    public void setRequestedEventIds(long[] requestedEventIds) {
        this.requestedEventIds = requestedEventIds;
    }
}
