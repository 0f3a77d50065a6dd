package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Tells the phone that the restored images are in place under restoreFilePath; answered by
 * MediaRestoreOverRsp.
 */
public class MediaRestoreOverReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	private String restoreFilePath;

	public MediaRestoreOverReq() {
		super(17891328);
	}

	public String getRestoreFilePath() {
		return restoreFilePath;
	}

	public void setRestoreFilePath(String restoreFilePath) {
		this.restoreFilePath = restoreFilePath;
	}
}
