package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply to MediaBackupReq. newPaths[i] is where the phone puts the file found at oldPaths[i] for
 * pulling; oldPaths holds one more entry at its end: the largest file size, as a decimal string.
 */
public class MediaBackupRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	private String[] oldPaths;

	private String[] newPaths;

	public MediaBackupRsp(int requestToken) {
		super(17891328, requestToken);
	}

	public String[] getOldPaths() {
		return oldPaths;
	}

	public void setOldPaths(String[] oldPaths) {
		this.oldPaths = oldPaths;
	}

	public String[] getNewPaths() {
		return newPaths;
	}

	public void setNewPaths(String[] newPaths) {
		this.newPaths = newPaths;
	}
}
