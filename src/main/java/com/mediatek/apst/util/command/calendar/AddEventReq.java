package com.mediatek.apst.util.command.calendar;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;

/**
 * Asks the phone to insert an event with its reminders and attendees.
 */
public class AddEventReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    private CalendarEvent event;

    /**
     * The feature of the module that sent the request, which the AddEventRsp goes back to.
     */
    private int fromFeature;

    public AddEventReq() {
        super(16777216);
    }

    public CalendarEvent getEvent() {
        return event;
    }

    public void setEvent(CalendarEvent event) {
        this.event = event;
    }

    public int getFromFeature() {
        return fromFeature;
    }

    public void setFromFeature(int fromFeature) {
        this.fromFeature = fromFeature;
    }
}
