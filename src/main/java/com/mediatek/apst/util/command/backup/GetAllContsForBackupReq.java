package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Requests all raw contacts; answered in blocks by GetAllContsForBackupRsp.
 */
public class GetAllContsForBackupReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public GetAllContsForBackupReq() {
		super(17891328);
	}
}
