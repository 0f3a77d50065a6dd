package com.mediatek.apst.host.connection.listener;

/**
 * The interface of loading phonebook complete
 * 
 *
 */
public interface PhonebookLoadFinishedListener
{
	/**
	 * When the phone book is loaded, with the call of the event when the
	 * function.
	 */
	public void PhonebookLoadFinished();
}
