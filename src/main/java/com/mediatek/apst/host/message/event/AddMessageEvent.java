package com.mediatek.apst.host.message.event;

import com.mediatek.apst.util.entity.message.Message;
import com.mediatek.apst.util.entity.message.Sms;

/**
 * A message that came into a box. message is any SMS or MMS pushed by the phone; messageAdded is
 * the SMS of a draft save, a send or a receive. newDraft and completed qualify the latter.
 */
public class AddMessageEvent {
	private Message message;
	private Sms messageAdded;
	private boolean newDraft;
	private boolean completed;

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public Sms getMessageAdded() {
		return messageAdded;
	}

	public void setMessageAdded(Sms messageAdded) {
		this.messageAdded = messageAdded;
	}

	public boolean isNewDraft() {
		return newDraft;
	}

	public void setNewDraft(boolean newDraft) {
		this.newDraft = newDraft;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
}
