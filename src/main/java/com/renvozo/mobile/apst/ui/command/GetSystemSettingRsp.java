/*
 * Response under code 17891328 that wraps a single SystemSettingEntity. The getter returns null
 * until setSystemSettingEntity stores one, and the constructor takes the token of the request it
 * answers.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.ResponseCommand;
import com.renvozo.mobile.apst.ui.entities.SystemSettingEntity;

public class GetSystemSettingRsp extends ResponseCommand {

	private static final long serialVersionUID = 2L;
	
	private SystemSettingEntity mSystemSettingEntity;

	public SystemSettingEntity getSystemSettingEntity() {
		return mSystemSettingEntity;
	}

	public void setSystemSettingEntity(SystemSettingEntity sse) {
		this.mSystemSettingEntity = sse;
	}

	public GetSystemSettingRsp(int requestToken) {
		super(17891328, requestToken);
	}

}
