package com.mediatek.apst.util.command.calendar;

import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;

/**
 * Answer to AddEventReq.
 */
public class AddEventRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    /**
     * The event as the phone stored it, with the ids it gave to the event, its reminders and
     * attendees; null when nothing was inserted.
     */
    private CalendarEvent result;

    public AddEventRsp(int token) {
        super(16777216, token);
    }

    public CalendarEvent getResult() {
        return result;
    }

    public void setResult(CalendarEvent result) {
        this.result = result;
    }
}
