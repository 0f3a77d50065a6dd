package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks for all raw contacts, without their data; answered by ContactsSlowSyncGetAllRawContactsRsp
 * blocks.
 */
public class ContactsSlowSyncGetAllRawContactsReq extends RequestCommand {

    private static final long serialVersionUID = 2L;

    /**
     * Only contacts whose id is at most this limit are asked for.
     */
    private long contactIdLimit;

    public ContactsSlowSyncGetAllRawContactsReq() {
        super(65536);
    }

    public long getContactIdLimit() {
        return contactIdLimit;
    }

    public void setContactIdLimit(long contactIdLimit) {
        this.contactIdLimit = contactIdLimit;
    }
}
