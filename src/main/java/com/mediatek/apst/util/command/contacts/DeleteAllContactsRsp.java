/*
 * Reply to a delete-all-contacts request. It carries no fields beyond those of ResponseCommand.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.ResponseCommand;

public class DeleteAllContactsRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    public DeleteAllContactsRsp(int token) {
        super(16, token);
    }
}
