/*
 * Request command under code 17891328 carrying a PhoneCallsEntity array, the element type
 * GetPhoneCallsRsp returns.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;
import com.renvozo.mobile.apst.ui.entities.PhoneCallsEntity;

public class RestorePhoneCallsReq extends RequestCommand {

	private static final long serialVersionUID = 1L;

	private PhoneCallsEntity[] PhoneCallsEntity;
	
    public PhoneCallsEntity[] getPhoneCallsEntity() {
		return PhoneCallsEntity;
	}

	public void setPhoneCallsEntity(PhoneCallsEntity[] phoneCallsEntity) {
		// The field's name matches its element type. In this expression position the name refers
		// to the field, not the class.
		PhoneCallsEntity = phoneCallsEntity;
	}
	
	public RestorePhoneCallsReq() {
		super(17891328);
	}
    
}
