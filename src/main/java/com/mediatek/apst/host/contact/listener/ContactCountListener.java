package com.mediatek.apst.host.contact.listener;

/**
 * Told the number of contacts on the phone whenever it changes.
 */
public interface ContactCountListener {

	public void contactCountChange(int newCount);
}
