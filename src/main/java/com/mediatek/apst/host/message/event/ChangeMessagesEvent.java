package com.mediatek.apst.host.message.event;

import com.mediatek.apst.util.entity.message.Mms;
import com.mediatek.apst.util.entity.message.Sms;

import java.util.LinkedList;

/**
 * The SMS and MMS touched by one operation (load, delete, lock, read, send). ifOperate tells
 * lock from unlock and read from unread; it is false for the other operations. A null list is
 * handed out as an empty one.
 */
public class ChangeMessagesEvent {
	private boolean ifOperate;
	private LinkedList<Sms> messageList;
	private LinkedList<Mms> mulMessageList;

	public ChangeMessagesEvent(LinkedList<Sms> messageList, LinkedList<Mms> mulMessageList) {
		this(false, messageList, mulMessageList);
	}

	public ChangeMessagesEvent(boolean ifOperate, LinkedList<Sms> messageList,
			LinkedList<Mms> mulMessageList) {
		this.ifOperate = ifOperate;
		this.messageList = (messageList != null) ? messageList : new LinkedList<Sms>();
		this.mulMessageList = (mulMessageList != null) ? mulMessageList : new LinkedList<Mms>();
	}

	public boolean getIfOperate() {
		return ifOperate;
	}

	public LinkedList<Sms> getMessageList() {
		return messageList;
	}

	public LinkedList<Mms> getMulMessageList() {
		return mulMessageList;
	}
}
