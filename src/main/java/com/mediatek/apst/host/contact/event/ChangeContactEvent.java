/*
 * Reports the outcome of a contact change: a success flag plus either the affected contact, for an
 * add or update, or per-item results, for a delete. Each constructor fills only one of these, so
 * the other getter returns null.
 */
package com.mediatek.apst.host.contact.event;

import com.mediatek.apst.util.entity.contacts.RawContact;

public class ChangeContactEvent {
	private boolean bSuccess;
	private RawContact contact;
	private boolean []bDeletedResults;
	private int fromFeature;
	
	public ChangeContactEvent(boolean bSuccess, RawContact contact){
		this.bSuccess = bSuccess;
		this.contact = contact;
	}
	
	public ChangeContactEvent(boolean bSuccess, boolean []results){
		this.bSuccess = bSuccess;
		this.bDeletedResults = results;
	}
	
	public boolean isSuccessful(){
		return bSuccess;
	}
	
	public RawContact getUpdateContact(){
		return contact;
	}
	
	public boolean[] getDeletedResults(){
		return bDeletedResults;
	}
	
	/**
	 * Records which feature started the change; it stays 0 unless set.
	 */
	public void setFromFeature(int feature){
		fromFeature = feature;
	}
	
	public int getFromFeature(){
		return fromFeature;
	}

}
