/*
 * Request command under code 17891328 carrying oldPaths and newPaths arrays, the same pair of
 * fields that GetRecoredFileListRsp and RecordRenameReq hold. Both are stored as the references
 * given.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;

public class RestoreRecoredFileListReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	private String[] oldPaths; 
	
	private String[] newPaths;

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

	public RestoreRecoredFileListReq() {
		super(17891328);
	}

}
