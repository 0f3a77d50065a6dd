package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * The ids of the new membership rows, parallel to the request's contactIds.
 */
public class AddGroupMembershipRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private long[] insertedIds;

    public AddGroupMembershipRsp(int token) {
        super(16, token);
    }

    public long[] getInsertedIds() {
        return insertedIds;
    }

    public void setInsertedIds(long[] insertedIds) {
        this.insertedIds = insertedIds;
    }
}
