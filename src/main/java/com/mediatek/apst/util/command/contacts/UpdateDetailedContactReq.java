package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.contacts.RawContact;

/**
 * Replaces a contact and all its data with newOne. A SIM contact (sourceLocation other than
 * -1) is also named by its old name, number and email.
 */
public class UpdateDetailedContactReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private int sourceLocation;

    private long updateId;

    private RawContact newOne;

    private String simName;

    private String simNumber;

    private String simEmail;

    public UpdateDetailedContactReq() {
        super(16);
    }

    public void setSourceLocation(int sourceLocation) {
        this.sourceLocation = sourceLocation;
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

    public void setSimName(String simName) {
        this.simName = simName;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    public void setSimEmail(String simEmail) {
        this.simEmail = simEmail;
    }
}
