/*
 * Answers ContactsFastSyncDeleteContactsReq with no fields of its own; the token goes to
 * ResponseCommand as given.
 */
package com.mediatek.apst.util.command.sync;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Answer to ContactsFastSyncDeleteContactsReq.
 */
public class ContactsFastSyncDeleteContactsRsp extends ResponseCommand {

    private static final long serialVersionUID = 2L;

    public ContactsFastSyncDeleteContactsRsp(int token) {
        super(65536, token);
    }
}
