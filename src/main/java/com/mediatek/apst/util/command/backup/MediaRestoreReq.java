package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone to get ready for an image restore; answered by MediaRestoreRsp. Null
 * restorePath leaves the folder to the phone.
 */
public class MediaRestoreReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	private String restorePath;

	public MediaRestoreReq() {
		super(17891328);
	}

	public String getRestorePath() {
		return restorePath;
	}

	public void setRestorePath(String restorePath) {
		this.restorePath = restorePath;
	}
}
