package com.mediatek.apst.util.command.calendar;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;

/**
 * Sent by the phone when one of its events changed, with the event, its reminders and attendees.
 */
public class NotifyCalendarEventChangeReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    private CalendarEvent event;

    public NotifyCalendarEventChangeReq() {
        super(16777216);
    }

    public CalendarEvent getEvent() {
        return event;
    }

    public void setEvent(CalendarEvent event) {
        this.event = event;
    }
}
