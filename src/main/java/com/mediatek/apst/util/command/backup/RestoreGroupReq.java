package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.entity.contacts.Group;

import java.util.ArrayList;

/**
 * Carries contact groups to create on the phone before their contacts are restored.
 */
public class RestoreGroupReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	private ArrayList<Group> groupList;

	public RestoreGroupReq() {
		super(17891328);
	}

	public ArrayList<Group> getGroupList() {
		return groupList;
	}

	public void setGroupList(ArrayList<Group> groupList) {
		this.groupList = groupList;
	}
}
