/*
 * Carries the ids of the contact groups to delete, plus an optional list of Group entries that
 * describe them, under feature code 16.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.contacts.Group;

import java.util.ArrayList;

/**
 * Deletes groups by id; groups, when set, describes them (for SIM groups).
 */
public class DeleteGroupReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    /**
     * Each id gets one entry in DeleteGroupRsp's deleteResults, in the same order.
     */
    private long[] deleteId;

    /**
     * Null unless set. For SIM groups it describes the groups named by deleteId.
     */
    private ArrayList<Group> groups;

    public DeleteGroupReq() {
        super(16);
    }

    public long[] getDeleteId() {
        return deleteId;
    }

    public void setDeleteId(long[] deleteId) {
        this.deleteId = deleteId;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<Group> groups) {
        this.groups = groups;
    }
}
