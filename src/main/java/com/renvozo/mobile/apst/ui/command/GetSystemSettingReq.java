/*
 * Payload-free request command built with code 17891328. GetSystemSettingRsp carries the answer.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;

public class GetSystemSettingReq extends RequestCommand {

	private static final long serialVersionUID = 2L;
	
	public GetSystemSettingReq() {
		super(17891328);
	}

}
