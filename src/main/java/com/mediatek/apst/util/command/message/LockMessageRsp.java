/*
 * Holds the result of a lock update as two counts, one for SMS and one for MMS; each stays 0 until
 * its setter runs.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.ResponseCommand;

public class LockMessageRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private int updateSmsCount;

    private int updateMmsCount;

    /**
     * The token given here goes to the base class along with 256.
     */
    public LockMessageRsp(int token) {
        super(256, token);
    }

    public int getUpdateSmsCount() {
        return updateSmsCount;
    }

    public void setUpdateSmsCount(int updateSmsCount) {
        this.updateSmsCount = updateSmsCount;
    }

    public int getUpdateMmsCount() {
        return updateMmsCount;
    }

    public void setUpdateMmsCount(int updateMmsCount) {
        this.updateMmsCount = updateMmsCount;
    }
}
