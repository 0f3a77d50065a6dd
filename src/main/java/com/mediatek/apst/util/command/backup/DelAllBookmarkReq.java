package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone to delete all its bookmarks before they are restored.
 */
public class DelAllBookmarkReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public DelAllBookmarkReq() {
		super(17891328);
	}
}
