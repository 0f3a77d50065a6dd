/*
 * Request to add one contact group, described by group, under feature code 16. AddGroupRsp answers
 * with the stored group and its id.
 */
package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.contacts.Group;

public class AddGroupReq extends RequestCommand {

    private static final long serialVersionUID = 1L;

    private Group group;

    public AddGroupReq() {
        super(16);
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
