package com.mediatek.apst.util.command.calendar;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone for its calendars; answered by GetCalendarsRsp.
 */
public class GetCalendarsReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public GetCalendarsReq() {
        super(16777216);
    }
}
