/*
 * Payload-free request command built with code 17891328. GetNotePadRsp carries the NotePadEntity
 * array in reply.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;

public class GetNotePadReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public GetNotePadReq() {
		super(17891328);
	}
}
