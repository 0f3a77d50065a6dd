package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone to delete all its contacts; answered by DelAllContactsRsp.
 */
public class DelAllContactsReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public DelAllContactsReq() {
		super(17891328);
	}
}
