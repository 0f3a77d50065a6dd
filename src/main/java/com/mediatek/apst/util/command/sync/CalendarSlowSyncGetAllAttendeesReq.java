package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks for the attendees of all events; answered by CalendarSlowSyncGetAllAttendeesRsp blocks.
 */
public class CalendarSlowSyncGetAllAttendeesReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    /**
     * Only events whose id is at most this limit are looked at.
     */
    private long eventIdLimit;

    public CalendarSlowSyncGetAllAttendeesReq() {
        super(69632);
    }

    public long getEventIdLimit() {
        return eventIdLimit;
    }

    public void setEventIdLimit(long eventIdLimit) {
        this.eventIdLimit = eventIdLimit;
    }
}
