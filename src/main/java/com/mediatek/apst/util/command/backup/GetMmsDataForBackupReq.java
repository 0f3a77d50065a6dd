package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Requests all MMS; answered in blocks by GetMmsDataForBackupRsp.
 */
public class GetMmsDataForBackupReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public GetMmsDataForBackupReq() {
		super(17891328);
	}
}
