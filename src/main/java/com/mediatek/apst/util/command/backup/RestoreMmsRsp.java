package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply to RestoreMmsReq, sent once the last block (isLastImport) is inserted.
 */
public class RestoreMmsRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	public RestoreMmsRsp(int requestToken) {
		super(17891328, requestToken);
	}
}
