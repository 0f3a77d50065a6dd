/*
 * Request command with no fields beyond those it inherits, built with code 17891328.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;

public class CloudContactsRestoreCancleReq extends RequestCommand {

	private static final long serialVersionUID = 2L;
	
	public CloudContactsRestoreCancleReq() {
		super(17891328);
	}

}
