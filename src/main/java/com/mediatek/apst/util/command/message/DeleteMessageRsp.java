/*
 * Answer to DeleteMessageReq that keeps the counts of deleted SMS and deleted MMS apart; both stay
 * 0 until their setters run.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.ResponseCommand;

public class DeleteMessageRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private int deleteSmsCount;

    private int deleteMmsCount;

    public DeleteMessageRsp(int token) {
        super(256, token);
    }

    public int getDeleteSmsCount() {
        return deleteSmsCount;
    }

    public void setDeleteSmsCount(int deleteSmsCount) {
        this.deleteSmsCount = deleteSmsCount;
    }

    public int getDeleteMmsCount() {
        return deleteMmsCount;
    }

    public void setDeleteMmsCount(int deleteMmsCount) {
        this.deleteMmsCount = deleteMmsCount;
    }
}
