package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Requests all contact groups; answered in blocks by GetAllGroupsForBackupRsp.
 */
public class GetAllGroupsForBackupReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public GetAllGroupsForBackupReq() {
		super(17891328);
	}
}
