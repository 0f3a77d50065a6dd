/*
 * Serializable reply whose deletion count stays 0 until setDeleteCount runs.
 */
package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply to DelAllContactsReq with the number of contacts deleted.
 */
public class DelAllContactsRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	private int deleteCount;

	public DelAllContactsRsp(int requestToken) {
		// Passes the same 17891328 as the backup requests; requestToken ties this reply to the
		// request it answers.
		super(17891328, requestToken);
	}

	public int getDeleteCount() {
		return deleteCount;
	}

	public void setDeleteCount(int deleteCount) {
		this.deleteCount = deleteCount;
	}
}
