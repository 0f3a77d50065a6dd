package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply to MediaRestoreOverReq once the phone has taken in the restored files.
 */
public class MediaRestoreOverRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	public MediaRestoreOverRsp(int requestToken) {
		super(17891328, requestToken);
	}
}
