/*
 * Request holding the id of a raw contact to update and a RawContact with its new fields, both set
 * through setters after construction.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.contacts.RawContact;

/**
 * Updates the contact's own fields (such as the favorite star), not its data.
 */
public class UpdateRawContactReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    /**
     * Kept apart from any id inside newOne; stays 0 until setUpdateId is called.
     */
    private long updateId;

    private RawContact newOne;

    public UpdateRawContactReq() {
        super(16);
    }

    public long getUpdateId() {
        return updateId;
    }

    public void setUpdateId(long updateId) {
        this.updateId = updateId;
    }

    public RawContact getNewOne() {
        return newOne;
    }

    public void setNewOne(RawContact newOne) {
        this.newOne = newOne;
    }
}
