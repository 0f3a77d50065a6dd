/*
 * Gathers the loaded groups: the fixed phone, trash, SIM1 and SIM2 groups, each in its own field,
 * and a list of the other groups. Fields that are never set stay null.
 */
package com.mediatek.apst.host.contact.event;

import com.mediatek.apst.host.contact.data.GroupEntry;

import java.util.ArrayList;
import java.util.List;

public class GetAllContactsEvent {
	private GroupEntry groupPhone;
	private GroupEntry groupTrash;
	private GroupEntry groupSIM1;
	private GroupEntry groupSIM2;
	private ArrayList<GroupEntry> groupList;

	public void setGroupPhone(GroupEntry phone) {
		groupPhone = phone;
	}

	public GroupEntry getGroupPhone() {
		return groupPhone;
	}

	public void setGroupTrash(GroupEntry trash) {
		groupTrash = trash;
	}

	public GroupEntry getGroupTrash() {
		return groupTrash;
	}

	public void setGroupSIM1(GroupEntry sim1) {
		groupSIM1 = sim1;
	}

	public GroupEntry getGroupSIM1() {
		return groupSIM1;
	}

	public void setGroupSIM2(GroupEntry sim2) {
		groupSIM2 = sim2;
	}

	public GroupEntry getGroupSIM2() {
		return groupSIM2;
	}

	/**
	 * The list must really be an ArrayList, or the cast throws ClassCastException; it is stored
	 * without copying.
	 */
	public void setGroupList(List<GroupEntry> list) {
		groupList = (ArrayList<GroupEntry>) list;
	}

	public List<GroupEntry> getGroupList() {
		return groupList;
	}

}
