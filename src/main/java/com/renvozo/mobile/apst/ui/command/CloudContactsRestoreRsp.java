/*
 * Response command with no payload, built with code 17891328 and the request's token.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.ResponseCommand;

public class CloudContactsRestoreRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	
	public CloudContactsRestoreRsp(int requestToken) {
		super(17891328, requestToken);
	}

}
