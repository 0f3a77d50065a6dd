/*
 * Holds the ids of raw contacts to fetch without their data; ContactsFastSyncGetRawContactsRsp
 * answers with RawContact records in a counted block.
 */
package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks for some raw contacts, without their data.
 */
public class ContactsFastSyncGetRawContactsReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    private long[] requestedContactIds;

    public ContactsFastSyncGetRawContactsReq() {
        super(65536);
    }

    public long[] getRequestedContactIds() {
        return requestedContactIds;
    }

    /**
     * Stores the caller's array itself, not a copy; null is kept as is.
     */
    public void setRequestedContactIds(long[] requestedContactIds) {
        this.requestedContactIds = requestedContactIds;
    }
}
