/*
 * Declares the callbacks that deliver the results of contact and group operations, most of them as
 * an event object. getAllContactDone receives a GetAllContactsEvent, whose group getters return
 * null for any group that was never set.
 */
package com.mediatek.apst.host.contact.listener;

import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.contact.event.ChangeContactEvent;
import com.mediatek.apst.host.contact.event.ChangeGroupEvent;
import com.mediatek.apst.host.contact.event.ChangeRawContactDataEvent;
import com.mediatek.apst.host.contact.event.GetAllContactsEvent;

import java.util.ArrayList;

/**
 * One callback per contact or group operation, each reporting its outcome.
 */
public interface ContactActionListener {
	
	public void getAllContactDone(GetAllContactsEvent event);
	
	/**
	 * Takes no arguments, so it reports only that import preparation failed, with no detail.
	 */
	public void importContactsPrepareFail();
	
	public void importContactsDone();
	
	/**
	 * The add, delete and update contact callbacks share the ChangeContactEvent type.
	 */
	public void addContactDone(ChangeContactEvent event);
	
	public void deleteContactsDone(ChangeContactEvent event);
	
	public void updateContactDone(ChangeContactEvent event);
	
	public void addGroupDone(ChangeGroupEvent event);
	
	public void deleteGroupDone(ChangeGroupEvent event);
	
	public void renameGroupDone(ChangeGroupEvent event);
	
	/**
	 * This callback and updateFavoriteStarDone report success as a plain boolean instead of an
	 * event object.
	 */
	public void updateGroupmembershipDone(boolean bSuccess, ArrayList<ContactEntry> entries);
	
	public void updateFavoriteStarDone(boolean bSuccess);
	
	public void addContactDataDone(ChangeRawContactDataEvent event);
	
	public void deleteContactDataDone(ChangeRawContactDataEvent event);
	
	/**
	 * Takes no arguments, so the refused operation is not identified.
	 */
	public void unsupportOperation();
}
