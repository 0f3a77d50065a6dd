/*
 * Carries a request to set the locked state of messages: SMS ids and MMS ids in separate arrays,
 * and one flag shared by all listed ids. The arrays stay null until set, and nothing checks them.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Locks (or unlocks) SMS and MMS by id.
 */
public class LockMessageReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private long[] updateSmsIds;

    private long[] updateMmsIds;

    private boolean locked;

    /**
     * Passes 256 to the base class, as the other message commands here do.
     */
    public LockMessageReq() {
        super(256);
    }

    public long[] getUpdateSmsIds() {
        return updateSmsIds;
    }

    public void setUpdateSmsIds(long[] updateSmsIds) {
        this.updateSmsIds = updateSmsIds;
    }

    public long[] getUpdateMmsIds() {
        return updateMmsIds;
    }

    public void setUpdateMmsIds(long[] updateMmsIds) {
        this.updateMmsIds = updateMmsIds;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
