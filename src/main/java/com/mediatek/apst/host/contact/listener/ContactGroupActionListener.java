/*
 * Callback for the deletion of a contact group by id.
 */
package com.mediatek.apst.host.contact.listener;

public interface ContactGroupActionListener {

	void onDeleteGroup(int id);
}
