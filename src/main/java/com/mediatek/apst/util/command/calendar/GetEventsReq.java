package com.mediatek.apst.util.command.calendar;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone for all its calendar events; answered by GetEventsRsp.
 */
public class GetEventsReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public GetEventsReq() {
        super(16777216);
    }
}
