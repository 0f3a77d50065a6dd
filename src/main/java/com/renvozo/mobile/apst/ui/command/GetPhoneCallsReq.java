/*
 * Request command with no payload, built with code 17891328. GetPhoneCallsRsp carries the reply.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;

public class GetPhoneCallsReq extends RequestCommand {

	private static final long serialVersionUID = 1L;
	
    public GetPhoneCallsReq() {
		super(17891328);
    }
    
}
