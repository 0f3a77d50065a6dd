package com.mediatek.apst.host.message.event;

import com.mediatek.apst.util.entity.message.Sms;

import java.util.LinkedList;

/**
 * The SMS that an import put on the phone.
 */
public class ImportMessageEvent {
	private LinkedList<Sms> messages;

	public ImportMessageEvent(LinkedList<Sms> messages) {
		this.messages = (messages != null) ? messages : new LinkedList<Sms>();
	}

	public LinkedList<Sms> getMessages() {
		return messages;
	}
}
