package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Answer to ContactsSlowSyncInitReq.
 */
public class ContactsSlowSyncInitRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    /**
     * The largest raw contact id on the phone when the slow sync started.
     */
    private long currentMaxId;

    public ContactsSlowSyncInitRsp(int token) {
        super(65536, token);
    }

    public long getCurrentMaxId() {
        return currentMaxId;
    }

    public void setCurrentMaxId(long currentMaxId) {
        this.currentMaxId = currentMaxId;
    }
}
