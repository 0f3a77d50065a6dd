package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply to RestoreContactsReq; the phone answers each block twice: once when its contacts
 * are inserted and once when their data are.
 */
public class RestoreContactsRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	public RestoreContactsRsp(int requestToken) {
		super(17891328, requestToken);
	}
}
