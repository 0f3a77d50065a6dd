/*
 * Request command under code 17891328 that wraps one SystemSettingEntity, the type
 * GetSystemSettingRsp returns. The setter stores the reference, and the getter returns null until
 * it is set.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;
import com.renvozo.mobile.apst.ui.entities.SystemSettingEntity;

public class RestoreSystemSettingReq extends RequestCommand {

	private static final long serialVersionUID = 2L;
	
	private SystemSettingEntity mSystemSettingEntity;

	public SystemSettingEntity getSystemSettingEntity() {
		return mSystemSettingEntity;
	}

	public void setSystemSettingEntity(SystemSettingEntity sse) {
		this.mSystemSettingEntity = sse;
	}

	public RestoreSystemSettingReq() {
		super(17891328);
	}

}
