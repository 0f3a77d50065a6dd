package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Ends a calendar sync session; answered with the phone's event count.
 */
public class CalendarSyncOverReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public CalendarSyncOverReq() {
        super(69632);
    }
}
