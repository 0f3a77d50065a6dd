package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks for the data of all raw contacts; answered by ContactsSlowSyncGetAllContactDataRsp blocks.
 */
public class ContactsSlowSyncGetAllContactDataReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    /**
     * Only data of contacts whose id is at most this limit are asked for.
     */
    private long contactIdLimit;

    public ContactsSlowSyncGetAllContactDataReq() {
        super(65536);
    }

    public long getContactIdLimit() {
        return contactIdLimit;
    }

    public void setContactIdLimit(long contactIdLimit) {
        this.contactIdLimit = contactIdLimit;
    }
}
