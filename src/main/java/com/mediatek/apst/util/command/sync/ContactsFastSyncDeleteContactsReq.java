/*
 * Carries the ids of the contacts to delete as a plain array field rather than as a raw block.
 */
package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone to delete contacts.
 */
public class ContactsFastSyncDeleteContactsReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    private long[] deleteIds;

    public ContactsFastSyncDeleteContactsReq() {
        super(65536);
    }

    /**
     * Returns null until setDeleteIds is called.
     */
    public long[] getDeleteIds() {
        return deleteIds;
    }

    /**
     * Keeps the caller's array itself, not a copy.
     */
    public void setDeleteIds(long[] deleteIds) {
        this.deleteIds = deleteIds;
    }
}
