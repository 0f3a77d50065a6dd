/*
 * Carries a request to set the read state of messages: SMS ids and MMS ids in separate arrays, and
 * a single read flag for all of them. The arrays stay null until set, and nothing checks them.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Marks SMS and MMS as read (or unread) by id.
 */
public class MarkMessageAsReadReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private long[] updateSmsIds;

    private long[] updateMmsIds;

    private boolean read;

    /**
     * Passes 256 to the base class, as the other message commands here do.
     */
    public MarkMessageAsReadReq() {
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

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
