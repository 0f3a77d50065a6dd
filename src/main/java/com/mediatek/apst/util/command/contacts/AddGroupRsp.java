/*
 * Reply to AddGroupReq under feature code 16. The token is handed to ResponseCommand unchanged,
 * and result stays null until setResult is called.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.entity.contacts.Group;

/**
 * The added group as stored, with its id.
 */
public class AddGroupRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private Group result;

    public AddGroupRsp(int token) {
        super(16, token);
    }

    public Group getResult() {
        return result;
    }

    public void setResult(Group result) {
        this.result = result;
    }
}
