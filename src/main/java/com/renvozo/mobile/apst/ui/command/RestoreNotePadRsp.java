/*
 * Payload-free response under code 17891328, matched to its request by the given token.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.ResponseCommand;

public class RestoreNotePadRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	public RestoreNotePadRsp(int requestToken) {
		super(17891328, requestToken);
	}

}
