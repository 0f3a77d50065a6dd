package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

import java.util.ArrayList;

/**
 * Asks the phone to list the image files under the given folders for backup; answered by
 * MediaBackupRsp.
 */
public class MediaBackupReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	private ArrayList<String> backupPaths;

	public MediaBackupReq() {
		super(17891328);
	}

	public ArrayList<String> getBackupPaths() {
		return backupPaths;
	}

	public void setBackupPaths(ArrayList<String> backupPaths) {
		this.backupPaths = backupPaths;
	}
}
