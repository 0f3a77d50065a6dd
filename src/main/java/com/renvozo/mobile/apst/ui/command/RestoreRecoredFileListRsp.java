package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply with no payload to RestoreRecoredFileListReq, once the pushed recordings are back at
 * their original paths.
 */
public class RestoreRecoredFileListRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	public RestoreRecoredFileListRsp(int requestToken) {
		super(17891328, requestToken);
	}
}
