package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.ResponseCommand;

/**
 * Reply to CloudContactsBackupReq with the contacts as a JSON string for the upload.
 */
public class CloudContactsBackupRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;

	private String jsonString;

	public CloudContactsBackupRsp(int requestToken) {
		super(17891328, requestToken);
	}

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}
}
