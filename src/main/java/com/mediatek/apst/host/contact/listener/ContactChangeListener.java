/*
 * Callbacks a caller implements to receive the results of contact import, add, delete and update
 * operations.
 */
package com.mediatek.apst.host.contact.listener;

import com.mediatek.apst.util.entity.contacts.RawContact;

import java.util.ArrayList;

public interface ContactChangeListener{
	
	public void importContactsDone(ArrayList<RawContact> results);
	
 	public void addContactDone(RawContact entry);
 	
 	public void deleteContactsDone(long []ids, boolean []results);
 	
 	public void updateContactDone(RawContact entry);
 	
}
