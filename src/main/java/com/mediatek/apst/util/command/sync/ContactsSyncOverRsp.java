package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Answer to ContactsSyncOverReq.
 */
public class ContactsSyncOverRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    /**
     * Number of contacts on the phone when the sync ended.
     */
    private int contactsCount;

    public ContactsSyncOverRsp(int token) {
        super(65536, token);
    }

    public int getContactsCount() {
        return contactsCount;
    }

    public void setContactsCount(int contactsCount) {
        this.contactsCount = contactsCount;
    }
}
