package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply to RestoreBookmarkReq once the bookmarks are inserted.
 */
public class RestoreBookmarkRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	public RestoreBookmarkRsp(int requestToken) {
		super(17891328, requestToken);
	}
}
