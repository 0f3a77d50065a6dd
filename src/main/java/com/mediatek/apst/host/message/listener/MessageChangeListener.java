/*
 * Callbacks for finished message operations, grouped by event type. Batch results (load, delete,
 * lock, read, send) carry a ChangeMessagesEvent. Single messages (draft, sent, received, added)
 * carry an AddMessageEvent. An import carries an ImportMessageEvent, and a resend carries a
 * ChangeMessageEvent.
 */
package com.mediatek.apst.host.message.listener;

import com.mediatek.apst.host.message.event.AddMessageEvent;
import com.mediatek.apst.host.message.event.ChangeMessageEvent;
import com.mediatek.apst.host.message.event.ChangeMessagesEvent;
import com.mediatek.apst.host.message.event.ImportMessageEvent;

/**
 * Told by MessageManager when its messages change. Called on the manager's thread, not the
 * event dispatch thread.
 */
public interface MessageChangeListener {

	public void getAllMessagesDone(ChangeMessagesEvent event);

	public void deleteMessagesDone(ChangeMessagesEvent event);

	public void lockMessagesDone(ChangeMessagesEvent event);

	public void readMessagesDone(ChangeMessagesEvent event);

	public void saveDraftDone(AddMessageEvent event);

	/**
	 * event.getMessages() is never null here, because ImportMessageEvent replaces a null list with
	 * an empty one.
	 */
	public void importDone(ImportMessageEvent event);

	public void sendNewMessageDone(ChangeMessagesEvent event);

	public void targetSent(AddMessageEvent event);

	public void targetReceived(AddMessageEvent event);

	public void targetAdded(AddMessageEvent event);

	public void resendMessage(ChangeMessageEvent event);
}
