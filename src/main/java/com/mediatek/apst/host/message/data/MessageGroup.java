package com.mediatek.apst.host.message.data;

import com.mediatek.apst.util.entity.message.Mms;
import com.mediatek.apst.util.entity.message.Sms;

import java.util.LinkedList;
import java.util.List;

/**
 * A message box (all, inbox, outbox, draft, failed, sending): its name, its box type and the SMS
 * and MMS it holds. The lists are live; newest messages are kept first.
 */
public class MessageGroup {
	private String name;
	private int boxType;
	private LinkedList<Sms> messageList = new LinkedList<Sms>();
	private LinkedList<Mms> mulMessageList = new LinkedList<Mms>();

	public MessageGroup(String name, int boxType) {
		this.name = name;
		this.boxType = boxType;
	}

	public String getName() {
		return name;
	}

	public int getBoxType() {
		return boxType;
	}

	public LinkedList<Sms> getMessageList() {
		return messageList;
	}

	public void setMessageList(LinkedList<Sms> list) {
		messageList = (list != null) ? list : new LinkedList<Sms>();
	}

	public LinkedList<Mms> getMulMessageList() {
		return mulMessageList;
	}

	public void setMulMessageList(LinkedList<Mms> list) {
		mulMessageList = (list != null) ? list : new LinkedList<Mms>();
	}

	public void addMessage(Sms message) {
		messageList.add(message);
	}

	public void addMessage(int index, Sms message) {
		messageList.add(index, message);
	}

	/** Puts the given messages in front, as they are newer than those held. */
	public void addMessages(List<Sms> messages) {
		messageList.addAll(0, messages);
	}

	public void removeMessage(Sms message) {
		messageList.remove(message);
	}

	public void addMulMessage(Mms message) {
		mulMessageList.add(message);
	}

	public void addMulMessage(int index, Mms message) {
		mulMessageList.add(index, message);
	}

	/** SMS and MMS together. */
	public int getMessagesCount() {
		return messageList.size() + mulMessageList.size();
	}

	public void clear() {
		messageList.clear();
		mulMessageList.clear();
	}

	@Override
	public String toString() {
		return name;
	}
}
