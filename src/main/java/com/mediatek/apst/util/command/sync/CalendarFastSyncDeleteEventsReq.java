/*
 * Carries the ids of the events to delete as a plain long array that stays null until set. It
 * extends RequestCommand directly, not the raw block base class used by the fast sync answers.
 */
package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone to delete events.
 */
public class CalendarFastSyncDeleteEventsReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    private long[] deleteIds;

    public CalendarFastSyncDeleteEventsReq() {
        super(69632);
    }

    public long[] getDeleteIds() {
        return deleteIds;
    }

    public void setDeleteIds(long[] deleteIds) {
        this.deleteIds = deleteIds;
    }
}
