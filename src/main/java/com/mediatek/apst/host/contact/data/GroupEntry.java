/*
 * Holds one contact group: its id, name, account name and type, notes, a system-group tag and a
 * list of member contacts. Member changes made through the add and remove methods fire property
 * changes carrying the member count before and after. Renames fire one carrying the old and new
 * name. A systemID other than "0" marks a system group, whose displayed name setGroupName takes
 * from the language bundle instead of from the caller.
 */
package com.mediatek.apst.host.contact.data;

import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.util.ArrayList;
import java.util.List;

/** The data structure of Group */

public class GroupEntry extends BeanBase implements Cloneable {

	private String groupName;
	private long groupID;
	/**
	 * setMembers swaps in the caller's own list object and getMembers hands this list out
	 * directly, so edits made through those references fire no change events.
	 */
	private List<ContactEntry> members = new ArrayList<ContactEntry>();
	private String notes;
	private String systemID;
	private String account_name, account_type;

	public static final String SYSTEMGROUP_COWORKER = "Coworkers";
	public static final String SYSTEMGROUP_FAMILY = "Family";
	public static final String SYSTEMGROUP_FRIEND = "Friends";
	public static final String SYSTEMGROUP_SCHOOLMATE = "Schoolmate";
	public static final String SYSTEMGROUP_VIP = "VIP";
	/**
	 * Value of systemID for an ordinary group; every constructor starts from it, and the
	 * constructors that take no id use -1 as the id.
	 */
	public static final String NOT_SYSTEMGROUP = "0";

	public GroupEntry(long id, String name) {
		this.groupID = id;
		this.groupName = name;
		this.notes = null;
		this.systemID = NOT_SYSTEMGROUP;
	}

	public GroupEntry(String name) {
		this(-1, name);
	}

	public GroupEntry(long id) {
		this(id, "");
	}

	public GroupEntry() {
		this(-1, "");
	}

	@Override
	public String toString() {
		return groupName;
	}

	public String getGroupName() {
		return groupName;
	}

	public long getGroupID() {
		return groupID;
	}

	public int getMembersNumber() {
		return members.size();
	}

	public ContactEntry getMember(int index) {
		return members.get(index);
	}

	public List<ContactEntry> getMembers() {
		return members;
	}

	public String getNotes() {
		return notes;
	}

	public String getSystemID() {
		return systemID;
	}

	public String getAccountName() {
		return account_name;
	}

	public String getAccountType() {
		return account_type;
	}

	/**
	 * The comparison ignores case; systemID must not be null here, since calling equalsIgnoreCase
	 * on null throws NullPointerException.
	 */
	public boolean isSystemGroup() {
		if (systemID.equalsIgnoreCase(NOT_SYSTEMGROUP)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * For a system group whose id matches one of the five known names, the argument is ignored and
	 * a localized string is used; for example, systemID "family" gives the
	 * Contact_SystemGroupFamily text. Every other group takes the given name. firePropertyChange
	 * is called even when the name does not change.
	 */
	public void setGroupName(String name) {
		String oldName = groupName;
		if (this.isSystemGroup()) {
			if (systemID.equalsIgnoreCase(SYSTEMGROUP_COWORKER)) {
				groupName = LanguageBundle.getBundle().getString(
						"Contact_SystemGroupCowork");
			} else if (systemID.equalsIgnoreCase(SYSTEMGROUP_FAMILY)) {
				groupName = LanguageBundle.getBundle().getString(
						"Contact_SystemGroupFamily");
			} else if (systemID.equalsIgnoreCase(SYSTEMGROUP_FRIEND)) {
				groupName = LanguageBundle.getBundle().getString(
						"Contact_SystemGroupFriend");
			} else if (systemID.equalsIgnoreCase(SYSTEMGROUP_SCHOOLMATE)) {
				groupName = LanguageBundle.getBundle().getString(
						"Contact_SystemGroupSchoolmate");
			} else if (systemID.equalsIgnoreCase(SYSTEMGROUP_VIP)) {
				groupName = LanguageBundle.getBundle().getString(
						"Contact_SystemGroupVIP");
			} else {
				groupName = name;
			}
		} else {
			groupName = name;
		}
		firePropertyChange("Modify_GroupName", oldName, groupName);
	}

	public void setGroupID(long id) {
		this.groupID = id;
	}

	/**
	 * A null list is refused with false and the old members stay; neither outcome fires an event.
	 */
	public boolean setMembers(List<ContactEntry> members) {
		if (members == null) {
			return false;
		}
		this.members = members;
		return true;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}

	public void setAccountName(String account_name) {
		this.account_name = account_name;
	}

	public void setAccountType(String account_type) {
		this.account_type = account_type;
	}

	public boolean addMember(ContactEntry member) {
		int oldV = members.size();
		if (members.add(member)) {
			this.firePropertyChange("Add_Member", oldV, oldV + 1);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An empty argument makes addAll return false, so no event is fired; otherwise the event runs
	 * from the old size to the new one, e.g. 3 members plus 2 gives 3 to 5.
	 */
	public boolean addMembers(ArrayList<ContactEntry> members) {
		int oldV = this.members.size();
		if (this.members.addAll(members)) {
			this.firePropertyChange("Add_Member", oldV, this.members.size());
			return true;
		} else {
			return false;
		}
	}

	public boolean removeMember(ContactEntry member) {
		int oldV = members.size();
		if (members.remove(member)) {
			this.firePropertyChange("Remove_Member", oldV, oldV - 1);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An index out of range throws from List.remove before any event is fired.
	 */
	public ContactEntry removeMember(int index) {
		int oldV = members.size();
		ContactEntry removed = members.remove(index);
		this.firePropertyChange("Remove_Member", oldV, oldV - 1);
		return removed;
	}

	/**
	 * removeAll drops every occurrence of each given contact, so the new count is read back from
	 * the list instead of being computed.
	 */
	public boolean removeMembers(List<ContactEntry> members) {
		int oldV = this.members.size();
		if (this.members.removeAll(members)) {
			this.firePropertyChange("Remove_Member", oldV, this.members.size());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Empties the list without firing a member event.
	 */
	public void clear() {
		members.clear();
	}

	/**
	 * The copy gets its own member list, but the ContactEntry objects in it are the same ones this
	 * group holds, so editing a member shows up in both.
	 */
	public GroupEntry clone() throws CloneNotSupportedException {
		GroupEntry temp = new GroupEntry(this.groupID, this.groupName);
		temp.notes = this.notes;
		temp.systemID = this.systemID;
		temp.account_name = this.account_name;
		temp.account_type = this.account_type;
		temp.members = new ArrayList<ContactEntry>();
		for (ContactEntry entry : this.members) {
			temp.members.add(entry);
		}
		return temp;
	}
}
