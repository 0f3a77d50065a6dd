/*
 * Response under code 17891328 holding a PhoneCallsEntity array, set and read through its
 * accessors.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.ResponseCommand;
import com.renvozo.mobile.apst.ui.entities.PhoneCallsEntity;

public class GetPhoneCallsRsp extends ResponseCommand {

    public GetPhoneCallsRsp(int requestToken) {
		super(17891328, requestToken);
	}

	/**
	 * This stays null until setPhoneCallsEntity is called and holds whatever array reference was
	 * passed.
	 */
	private PhoneCallsEntity[] phoneCallsEntity;

    public PhoneCallsEntity[] getPhoneCallsEntity() {
        return phoneCallsEntity;
    }

    public void setPhoneCallsEntity(PhoneCallsEntity[] phoneCallsEntity) {
        this.phoneCallsEntity = phoneCallsEntity;
    }
}
