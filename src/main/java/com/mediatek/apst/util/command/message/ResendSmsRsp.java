/*
 * Carries a single long, the new date, back with the token given to the constructor; it stays 0
 * until setDate is called.
 */
package com.mediatek.apst.util.command.message;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * The new date of the resent SMS.
 */
public class ResendSmsRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private long date;

    public ResendSmsRsp(int token) {
        super(256, token);
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
