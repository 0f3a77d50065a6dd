package com.mediatek.apst.util.command.calendar;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone to delete events with their reminders and attendees.
 */
public class DeleteEventReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    /**
     * Ids of the events to delete.
     */
    private long[] deleteId;

    public DeleteEventReq() {
        super(16777216);
    }

    public long[] getDeleteId() {
        return deleteId;
    }

    public void setDeleteId(long[] deleteId) {
        this.deleteId = deleteId;
    }
}
