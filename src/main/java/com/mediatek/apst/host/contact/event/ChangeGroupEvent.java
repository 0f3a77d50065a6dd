/*
 * Reports the outcome of a group change: a success flag, optionally per-item delete results or the
 * group that was added. Getters for fields a constructor did not fill return null.
 */
package com.mediatek.apst.host.contact.event;

import com.mediatek.apst.host.contact.data.GroupEntry;

public class ChangeGroupEvent {
	private boolean bSuccess;
	private boolean[] bDeletedResults;
	private GroupEntry entry;

	public ChangeGroupEvent(boolean bSuccess) {
		this.bSuccess = bSuccess;
	}

	public ChangeGroupEvent(boolean bSuccess, boolean[] results) {
		this.bSuccess = bSuccess;
		bDeletedResults = results;
	}

	public ChangeGroupEvent(boolean bSuccess, GroupEntry group) {
		this.bSuccess = bSuccess;
		entry = group;
	}

	public boolean isSuccessful() {
		return bSuccess;
	}

	public boolean[] getDeletedResults() {
		return bDeletedResults;
	}

	public GroupEntry getAddGroupEntry() {
		return entry;
	}

}
