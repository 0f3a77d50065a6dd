package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Requests all calendar events; answered in blocks by GetEventsForBackupRsp.
 */
public class GetEventsForBackupReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public GetEventsForBackupReq() {
		super(17891328);
	}
}
