/*
 * Reply to DeleteContactReq under feature code 16.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * One result per requested id, in the request's order.
 */
public class DeleteContactRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    /**
     * deleteResults[i] answers for deleteIds[i] of the request. The array is stored by reference
     * and stays null until it is set.
     */
    private boolean[] deleteResults;

    public DeleteContactRsp(int token) {
        super(16, token);
    }

    public boolean[] getDeleteResults() {
        return deleteResults;
    }

    public void setDeleteResults(boolean[] deleteResults) {
        this.deleteResults = deleteResults;
    }
}
