/*
 * Response command under code 17891328 with no payload, tied to its request by the token passed
 * in.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.ResponseCommand;

public class CloudContactsBackupFinishRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	
	public CloudContactsBackupFinishRsp(int requestToken) {
		super(17891328, requestToken);
	}

}
