package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks for the events; answered by CalendarSlowSyncGetAllEventsRsp blocks.
 */
public class CalendarSlowSyncGetAllEventsReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    /**
     * Only events whose id is at most this limit are looked at.
     */
    private long eventIdLimit;

    public CalendarSlowSyncGetAllEventsReq() {
        super(69632);
    }

    public long getEventIdLimit() {
        return eventIdLimit;
    }

    public void setEventIdLimit(long eventIdLimit) {
        this.eventIdLimit = eventIdLimit;
    }
}
