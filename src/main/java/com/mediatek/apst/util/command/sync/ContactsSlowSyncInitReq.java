package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Starts a slow contacts sync; answered with the largest contact id.
 */
public class ContactsSlowSyncInitReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public ContactsSlowSyncInitReq() {
        super(65536);
    }
}
