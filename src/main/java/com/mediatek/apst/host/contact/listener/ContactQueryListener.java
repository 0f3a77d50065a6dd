package com.mediatek.apst.host.contact.listener;

/**
 * Follows the loading of all contacts: start, progress and end.
 */
public interface ContactQueryListener {

	public void getContactsStart();

	public void getContactsDone();

	public void initProgressBar(int total, String text);

	public void setProgressBar(int progress);
}
