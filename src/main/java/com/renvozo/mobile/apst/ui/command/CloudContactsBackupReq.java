package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;

/**
 * Asks the phone for its contacts as cloud upload data, with the account's token and password;
 * syncfull asks for all contacts rather than the changes since the last sync.
 */
public class CloudContactsBackupReq extends RequestCommand {

	private static final long serialVersionUID = 2L;

	private String usertoken;

	private String pwd;

	private boolean syncfull;

	public CloudContactsBackupReq() {
		super(17891328);
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public boolean isSyncfull() {
		return syncfull;
	}

	public void setSyncfull(boolean syncfull) {
		this.syncfull = syncfull;
	}
}
