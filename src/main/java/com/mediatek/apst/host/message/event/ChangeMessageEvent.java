package com.mediatek.apst.host.message.event;

import com.mediatek.apst.util.entity.message.Sms;

/**
 * One SMS whose state changed (a resend).
 */
public class ChangeMessageEvent {
	private Sms message;

	public Sms getMessage() {
		return message;
	}

	public void setMessage(Sms message) {
		this.message = message;
	}
}
