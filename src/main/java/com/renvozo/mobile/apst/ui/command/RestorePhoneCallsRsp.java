/*
 * Response under code 17891328 with no fields of its own, built from a request token.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.ResponseCommand;

public class RestorePhoneCallsRsp extends ResponseCommand {




	public RestorePhoneCallsRsp(int requestToken) {
		super(17891328, requestToken);
	}
	
}
