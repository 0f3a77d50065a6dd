/*
 * Payload-free response under code 17891328, built with the token of the request it answers.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.ResponseCommand;

public class RestoreSystemSettingRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	public RestoreSystemSettingRsp(int requestToken) {
		super(17891328, requestToken);
	}

}
