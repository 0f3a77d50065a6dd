/*
 * Response carrying one RawContact, set after construction through setResult; the constructor
 * passes 16 and the caller's token to ResponseCommand.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.entity.contacts.RawContact;

/**
 * The updated contact as stored.
 */
public class UpdateDetailedContactRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until setResult is called; getResult returns this same reference.
     */
    private RawContact result;

    public UpdateDetailedContactRsp(int token) {
        super(16, token);
    }

    public RawContact getResult() {
        return result;
    }

    public void setResult(RawContact result) {
        this.result = result;
    }
}
