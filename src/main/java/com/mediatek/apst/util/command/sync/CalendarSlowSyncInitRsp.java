package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Answer to CalendarSlowSyncInitReq.
 */
public class CalendarSlowSyncInitRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    /**
     * The largest event id on the phone when the slow sync started.
     */
    private long currentMaxId;

    public CalendarSlowSyncInitRsp(int token) {
        super(69632, token);
    }

    public long getCurrentMaxId() {
        return currentMaxId;
    }

    public void setCurrentMaxId(long currentMaxId) {
        this.currentMaxId = currentMaxId;
    }
}
