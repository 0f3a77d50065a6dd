package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply to MediaFileRenameReq once the phone has moved the files.
 */
public class MediaFileRenameRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	public MediaFileRenameRsp(int requestToken) {
		super(17891328, requestToken);
	}
}
