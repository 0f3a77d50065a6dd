package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks for the state of the phone's storages; answered by MediaGetStorageStateRsp.
 */
public class MediaGetStorageStateReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	public MediaGetStorageStateReq() {
		super(17891328);
	}
}
