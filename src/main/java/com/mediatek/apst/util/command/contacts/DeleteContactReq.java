package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Deletes contacts by id from one source location (-1 phone, else a SIM). SIM contacts are
 * also named by their name, number and email, in arrays parallel to deleteIds.
 */
public class DeleteContactReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private int sourceLocation;

    private long[] deleteIds;

    private String[] simNames;

    private String[] simNumbers;

    private String[] simEmails;

    public DeleteContactReq() {
        super(16);
    }

    public void setSourceLocation(int sourceLocation) {
        this.sourceLocation = sourceLocation;
    }

    public long[] getDeleteIds() {
        return deleteIds;
    }

    public void setDeleteIds(long[] deleteIds) {
        this.deleteIds = deleteIds;
    }

    public void setSimNames(String[] simNames) {
        this.simNames = simNames;
    }

    public void setSimNumbers(String[] simNumbers) {
        this.simNumbers = simNumbers;
    }

    public void setSimEmails(String[] simEmails) {
        this.simEmails = simEmails;
    }
}
