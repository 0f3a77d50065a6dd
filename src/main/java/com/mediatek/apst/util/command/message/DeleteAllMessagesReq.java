/*
 * Request with a single flag, sent to wipe every SMS and MMS.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Deletes every SMS and MMS, the locked ones too unless keepLockedMessage.
 */
public class DeleteAllMessagesReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to false, so a request sent without setKeepLockedMessage(true) removes the locked
     * messages as well.
     */
    private boolean keepLockedMessage;

    public DeleteAllMessagesReq() {
        super(256);
    }

    public boolean isKeepLockedMessage() {
        return keepLockedMessage;
    }

    public void setKeepLockedMessage(boolean keepLockedMessage) {
        this.keepLockedMessage = keepLockedMessage;
    }
}
