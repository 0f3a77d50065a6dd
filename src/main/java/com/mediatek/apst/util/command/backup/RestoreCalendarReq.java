/*
 * Holds one list of calendar events for a restore. setEvent stores the caller's list itself and
 * getEvent hands back that same list, which is null until set.
 */
package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;

import java.util.ArrayList;

/**
 * Carries calendar events to insert on the phone; answered by RestoreCalendarRsp.
 */
public class RestoreCalendarReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	private ArrayList<CalendarEvent> event;

	public RestoreCalendarReq() {
		super(17891328);
	}

	public ArrayList<CalendarEvent> getEvent() {
		return event;
	}

	public void setEvent(ArrayList<CalendarEvent> event) {
		this.event = event;
	}
}
