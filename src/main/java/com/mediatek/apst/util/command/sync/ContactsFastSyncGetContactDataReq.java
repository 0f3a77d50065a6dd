/*
 * Holds the raw contact ids whose data rows are wanted; ContactsFastSyncGetContactDataRsp answers,
 * possibly over several blocks.
 */
package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks for the data of some raw contacts.
 */
public class ContactsFastSyncGetContactDataReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    private long[] requestedContactIds;

    public ContactsFastSyncGetContactDataReq() {
        super(65536);
    }

    /**
     * Null until set.
     */
    public long[] getRequestedContactIds() {
        return requestedContactIds;
    }

    /**
     * Stores the array as passed, without copying, so later edits by the caller show through.
     */
    public void setRequestedContactIds(long[] requestedContactIds) {
        this.requestedContactIds = requestedContactIds;
    }
}
