package com.mediatek.apst.host.message.listener;

/**
 * Told the new number of messages (SMS and MMS) on the phone.
 */
public interface MessageCountListener {

	public void messageCountChange(int messageCount);
}
