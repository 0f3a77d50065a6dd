package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone to delete all its messages before they are restored.
 */
public class DelAllMsgsForBackupReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public DelAllMsgsForBackupReq() {
		super(17891328);
	}
}
