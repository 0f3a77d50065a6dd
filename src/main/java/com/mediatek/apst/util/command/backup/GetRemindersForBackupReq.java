package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Requests all calendar reminders; answered in blocks by GetRemindersForBackupRsp.
 */
public class GetRemindersForBackupReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public GetRemindersForBackupReq() {
		super(17891328);
	}
}
