package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Ends a contacts sync session; answered with the phone's contact count.
 */
public class ContactsSyncOverReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public ContactsSyncOverReq() {
        super(65536);
    }
}
