/*
 * Request for a group update that carries three fields, each set through its own setter after
 * construction: the id to update, the new Group and the former name.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.contacts.Group;

/**
 * Renames a group: newOne holds the new fields, oldName the name it had.
 */
public class UpdateGroupReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 until setUpdateId is called.
     */
    private long updateId;

    private Group newOne;

    /**
     * Kept apart from newOne, so the new name and the former name travel in one request.
     */
    private String oldName;

    public UpdateGroupReq() {
        super(16);
    }

    public long getUpdateId() {
        return updateId;
    }

    public void setUpdateId(long updateId) {
        this.updateId = updateId;
    }

    public Group getNewOne() {
        return newOne;
    }

    public void setNewOne(Group newOne) {
        this.newOne = newOne;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }
}
