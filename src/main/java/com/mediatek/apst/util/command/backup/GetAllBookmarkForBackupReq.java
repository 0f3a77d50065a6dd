package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Requests all bookmarks and bookmark folders; answered by GetAllBookmarkForBackupRsp.
 */
public class GetAllBookmarkForBackupReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public GetAllBookmarkForBackupReq() {
		super(17891328);
	}
}
