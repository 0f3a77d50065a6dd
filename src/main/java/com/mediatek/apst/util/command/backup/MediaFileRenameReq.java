package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone to move each file oldPaths[i] to newPaths[i]; answered by MediaFileRenameRsp.
 */
public class MediaFileRenameReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	private String[] oldPaths;

	private String[] newPaths;

	public MediaFileRenameReq() {
		super(17891328);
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
