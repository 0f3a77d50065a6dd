package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Answer to ContactsSyncStartReq.
 */
public class ContactsSyncStartRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    /**
     * True when the phone has no usable state of an earlier sync, so a slow sync must run.
     */
    private boolean syncNeedReinit;

    public ContactsSyncStartRsp(int token) {
        super(65536, token);
    }

    public boolean isSyncNeedReinit() {
        return syncNeedReinit;
    }

    public void setSyncNeedReinit(boolean syncNeedReinit) {
        this.syncNeedReinit = syncNeedReinit;
    }
}
