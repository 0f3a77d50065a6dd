package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.contacts.Group;

/**
 * Deletes contact data rows by id (such as group memberships). For USIM groups groupId,
 * groupEntry and simIndexes describe the group and the contacts.
 */
public class DeleteContactDataReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private long[] deleteIds;

    private long groupId;

    private Group groupEntry;

    private int[] simIndexes;

    public DeleteContactDataReq() {
        super(16);
    }

    public long[] getDeleteIds() {
        return deleteIds;
    }

    public void setDeleteIds(long[] deleteIds) {
        this.deleteIds = deleteIds;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public Group getGroupEntry() {
        return groupEntry;
    }

    public void setGroupEntry(Group groupEntry) {
        this.groupEntry = groupEntry;
    }

    public int[] getSimIndexes() {
        return simIndexes;
    }

    public void setSimIndexes(int[] simIndexes) {
        this.simIndexes = simIndexes;
    }
}
