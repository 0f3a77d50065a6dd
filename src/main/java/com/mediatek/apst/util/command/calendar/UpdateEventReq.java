package com.mediatek.apst.util.command.calendar;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;

/**
 * Asks the phone to replace an event, its reminders and attendees with a new one.
 */
public class UpdateEventReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    /**
     * Id of the event to replace.
     */
    private long updateId;

    private CalendarEvent newOne;

    public UpdateEventReq() {
        super(16777216);
    }

    public long getUpdateId() {
        return updateId;
    }

    public void setUpdateId(long updateId) {
        this.updateId = updateId;
    }

    public CalendarEvent getNewOne() {
        return newOne;
    }

    public void setNewOne(CalendarEvent newOne) {
        this.newOne = newOne;
    }
}
