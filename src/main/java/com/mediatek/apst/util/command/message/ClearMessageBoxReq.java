package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Deletes every message of one box (1 inbox, 2 outbox, 3 draft, 5 failed...), the locked ones
 * too unless keepLockedMessage.
 */
public class ClearMessageBoxReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private int box;

    private boolean keepLockedMessage;

    public ClearMessageBoxReq() {
        super(256);
    }

    public int getBox() {
        return box;
    }

    public void setBox(int box) {
        this.box = box;
    }

    public boolean isKeepLockedMessage() {
        return keepLockedMessage;
    }

    public void setKeepLockedMessage(boolean keepLockedMessage) {
        this.keepLockedMessage = keepLockedMessage;
    }
}
