package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Starts a slow calendar sync; answered with the largest event id.
 */
public class CalendarSlowSyncInitReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public CalendarSlowSyncInitReq() {
        super(69632);
    }
}
