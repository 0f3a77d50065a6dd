/*
 * Holds the arguments of one add-to-group call: contactIds names the contacts and groupId names
 * the target group, while groupEntry and simIndexes add what a USIM group needs. The setters keep
 * the given arrays by reference and do not copy them.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.contacts.Group;

/**
 * Adds contacts to a group. For USIM groups groupEntry describes the group and simIndexes
 * gives each contact's SIM index, parallel to contactIds.
 */
public class AddGroupMembershipReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private long[] contactIds;

    private long groupId;

    private Group groupEntry;

    /**
     * When set, this must match contactIds in length and order, so simIndexes[i] belongs to
     * contactIds[i].
     */
    private int[] simIndexes;

    public AddGroupMembershipReq() {
        super(16);
    }

    public long[] getContactIds() {
        return contactIds;
    }

    public void setContactIds(long[] contactIds) {
        this.contactIds = contactIds;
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
