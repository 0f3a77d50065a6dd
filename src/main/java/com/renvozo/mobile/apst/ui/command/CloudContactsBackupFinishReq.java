/*
 * Request command under code 17891328 that carries one string payload, read and written through
 * getData and setData.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;

public class CloudContactsBackupFinishReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String da) {
		data = da;
	}
	
	public CloudContactsBackupFinishReq() {
		super(17891328);
	}	
}
