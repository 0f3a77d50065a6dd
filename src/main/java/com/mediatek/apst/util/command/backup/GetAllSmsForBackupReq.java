package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Requests all SMS; answered in blocks by GetAllSmsForBackupRsp.
 */
public class GetAllSmsForBackupReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public GetAllSmsForBackupReq() {
		super(17891328);
	}
}
