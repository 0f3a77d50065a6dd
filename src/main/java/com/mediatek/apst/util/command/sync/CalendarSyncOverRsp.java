package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Answer to CalendarSyncOverReq.
 */
public class CalendarSyncOverRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    /**
     * Number of events in the synced calendar when the sync ended.
     */
    private int eventsCount;

    public CalendarSyncOverRsp(int token) {
        super(69632, token);
    }

    public int getEventsCount() {
        return eventsCount;
    }

    public void setEventsCount(int eventsCount) {
        this.eventsCount = eventsCount;
    }
}
