/*
 * Holds the sync state Fast_Set_OLMap records for one Outlook item: add, modified and deleted
 * flags, the last modification time and the display name, set and read with no checks.
 */
package com.mediatek.apst.host.datasync.contact;

import java.io.Serializable;

class Outlook_flag implements Serializable {

	private boolean deleted_flag;

	private boolean add_flag;

	private boolean modified_flag;

	/**
	 * Compared by exact double equality with the mTime newly loaded from Outlook; any difference
	 * marks the item modified.
	 */
	private double lastModificationTime;
	
	private String nameOutlook;

	public boolean get_deleted_flag() {
		return deleted_flag;
	}

	public boolean get_add_flag() {
		return add_flag;
	}

	public boolean get_modified_flag() {
		return modified_flag;
	}

	public double get_lastmodifytime_flag() {
		return lastModificationTime;
	}
	
	public String get_NameOutlook() {
		return  nameOutlook;
	}
	
	public void set_deleted_flag(boolean d) {
		deleted_flag = d;
	}

	public void set_add_flag(boolean a) {
		add_flag = a;
	}

	public void set_modified_flag(boolean m) {
		modified_flag = m;
	}

	public void set_lastmodifytime_flag(double l) {
		lastModificationTime = l;
	}

	public void set_NameOutlook(String name) {
		nameOutlook = name;
	}
	

}
