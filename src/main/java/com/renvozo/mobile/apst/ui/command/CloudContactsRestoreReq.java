package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Carries contacts downloaded from the cloud (a JSON string) to insert on the phone; with delete
 * set, the phone's contacts are removed first. Answered by CloudContactsRestoreRsp.
 */
public class CloudContactsRestoreReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	private String data;

	private boolean delete;

	public CloudContactsRestoreReq() {
		super(17891328);
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}
}
