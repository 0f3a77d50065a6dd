package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Starts a fast calendar sync; answered with the sync flags of all events.
 */
public class CalendarFastSyncInitReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public CalendarFastSyncInitReq() {
        super(69632);
    }
}
