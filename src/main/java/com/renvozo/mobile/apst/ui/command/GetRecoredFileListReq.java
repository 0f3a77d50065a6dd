/*
 * Request command with no payload, built with code 17891328. The matching response carries the
 * path lists.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;

public class GetRecoredFileListReq extends RequestCommand {

	private static final long serialVersionUID = 2L;
	
	public GetRecoredFileListReq() {
		super(17891328);
	}

}
