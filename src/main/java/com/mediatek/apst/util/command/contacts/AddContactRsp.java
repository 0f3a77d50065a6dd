/*
 * Carries the outcome of an add-contact request under feature code 16: result holds the stored
 * contact, insertedId holds the new id or a negative failure code, and fromFeature echoes the
 * request's fromFeature.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.entity.contacts.RawContact;

/**
 * The added contact as stored, or on failure the reason in insertedId (-1 bad number, -2 bad
 * name, -3 SIM full).
 */
public class AddContactRsp extends ResponseCommand {

    private static final long serialVersionUID = 1L;

    private RawContact result;

    private long insertedId;

    private int fromFeature;

    /**
     * Uses the same feature code as AddContactReq, and passes token to ResponseCommand unchanged.
     */
    public AddContactRsp(int token) {
        super(16, token);
    }

    public RawContact getResult() {
        return result;
    }

    public void setResult(RawContact result) {
        this.result = result;
    }

    public long getInsertedId() {
        return insertedId;
    }

    public void setInsertedId(long insertedId) {
        this.insertedId = insertedId;
    }

    public int getFromFeature() {
        return fromFeature;
    }

    public void setFromFeature(int fromFeature) {
        this.fromFeature = fromFeature;
    }
}
