package com.mediatek.apst.util.command.calendar;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone for the attendees of all its events; answered by GetAttendeesRsp.
 */
public class GetAttendeesReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public GetAttendeesReq() {
        super(16777216);
    }
}
