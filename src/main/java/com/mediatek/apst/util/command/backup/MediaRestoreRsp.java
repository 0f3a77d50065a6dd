package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply to MediaRestoreReq; status code 2 means the storage can't take the restore.
 */
public class MediaRestoreRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	public MediaRestoreRsp(int requestToken) {
		super(17891328, requestToken);
	}
}
