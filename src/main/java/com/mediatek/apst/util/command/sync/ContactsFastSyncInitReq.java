package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Starts a fast contacts sync; answered with the sync flags of all contacts.
 */
public class ContactsFastSyncInitReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public ContactsFastSyncInitReq() {
        super(65536);
    }
}
