/*
 * Answer to DeleteAllMessagesReq carrying one int count of deleted messages, 0 until
 * setDeletedCount; unlike DeleteMessageRsp, it does not count SMS and MMS apart.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.ResponseCommand;

public class DeleteAllMessagesRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private int deletedCount;

    public DeleteAllMessagesRsp(int token) {
        super(256, token);
    }

    public int getDeletedCount() {
        return deletedCount;
    }

    public void setDeletedCount(int deletedCount) {
        this.deletedCount = deletedCount;
    }
}
