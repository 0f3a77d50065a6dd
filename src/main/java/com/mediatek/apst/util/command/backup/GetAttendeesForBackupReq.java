package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Requests all calendar attendees; answered in blocks by GetAttendeesForBackupRsp.
 */
public class GetAttendeesForBackupReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public GetAttendeesForBackupReq() {
		super(17891328);
	}
}
