package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply to a RestoreSmsReq block once its messages are inserted.
 */
public class RestoreSmsRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	public RestoreSmsRsp(int requestToken) {
		super(17891328, requestToken);
	}
}
