package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Answer to CalendarSyncStartReq.
 */
public class CalendarSyncStartRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    /**
     * False when the phone has no calendar to sync with.
     */
    private boolean syncAble;

    /**
     * Id of the phone calendar that the sync writes to.
     */
    private long localAccountId;

    /**
     * True when the phone has no usable state of an earlier sync, so a slow sync must run.
     */
    private boolean syncNeedReinit;

    public CalendarSyncStartRsp(int token) {
        super(69632, token);
    }

    public boolean isSyncAble() {
        return syncAble;
    }

    public void setSyncAble(boolean syncAble) {
        this.syncAble = syncAble;
    }

    public long getLocalAccountId() {
        return localAccountId;
    }

    public void setLocalAccountId(long localAccountId) {
        this.localAccountId = localAccountId;
    }

    public boolean isSyncNeedReinit() {
        return syncNeedReinit;
    }

    public void setSyncNeedReinit(boolean syncNeedReinit) {
        this.syncNeedReinit = syncNeedReinit;
    }
}
