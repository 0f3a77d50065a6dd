package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply with no payload to RecordRenameReq, once the recordings are at their new paths.
 */
public class RecordRenameRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	public RecordRenameRsp(int requestToken) {
		super(17891328, requestToken);
	}
}
