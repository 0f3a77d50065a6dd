package com.mediatek.apst.host.message.listener;

/**
 * Follows the loading of all messages from the phone.
 */
public interface MessageGetListener {

	public void getMessagesDone();

	public void initProgressBar(int total, String text);

	public void setProgressBar(int progress);
}
