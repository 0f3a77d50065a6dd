package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Starts a calendar sync session with the phone.
 */
public class CalendarSyncStartReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public CalendarSyncStartReq() {
        super(69632);
    }
}
