package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Starts a contacts sync session with the phone.
 */
public class ContactsSyncStartReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    public ContactsSyncStartReq() {
        super(65536);
    }
}
