/*
 * Mutable mirror of a contact with public fields and StringBuffer text, which VCFInterfacevCard's
 * converters fill or read directly and hand to the native calls.
 */
package com.mediatek.apst.host.datasync.vcard;

import com.mediatek.apst.util.entity.contacts.RawContact;

import java.util.ArrayList;
import java.util.List;

public class VCFRawContact {
   
	/**
	 * contactId set by the no-argument constructor.
	 */
	public static final long ID_NULL = -1;
	
	public long contactId;
	
    public boolean sendToVoicemail;
    
    public int timesContacted;

    public long lastTimeContacted;

    public boolean starred;
    
    public StringBuffer customRingtone;
    
    public List<VCFStructuredName> names;
    
    public List<VCFOrganization> organizations;
    
    public List<VCFEmail> emails;
    
    public List<VCFNickname> nicknames;
    
    public List<VCFPhoto> photos;
    
    public List<VCFIm> ims;
    
    public List<VCFNote> notes;
    
    public List<VCFPhone> phones;
    
    public List<VCFWebsite> websites;
    
    /**
     * Library name for the single-file calls; WriteVFile and ReadVFile clear it and append their
     * dllName.
     */
    public StringBuffer which_dll_to_call;
    
    public List<VCFStructuredPostal> postals;
    
    /**
     * Copies only contactId, timesContacted, starred, ringtone and sendToVoicemail from raw;
     * lastTimeContacted stays 0 and every detail list starts empty. A null ringtone is appended as
     * the text "null", which RawContact2VCFRawContact clears.
     */
    public VCFRawContact(RawContact raw) {
    	this.contactId = raw.getContactId();
    	this.timesContacted = raw.getTimesContacted();
    	this.starred = raw.isStarred();
    	customRingtone = new StringBuffer("");
		customRingtone.append(raw.getCustomRingtone());
		this.sendToVoicemail = raw.isSendToVoicemail();
		
		names = new ArrayList<VCFStructuredName>();
		phones = new ArrayList<VCFPhone>();
		photos = new ArrayList<VCFPhoto>();
		emails = new ArrayList<VCFEmail>();
		ims = new ArrayList<VCFIm>();
		postals = new ArrayList<VCFStructuredPostal>();
		organizations = new ArrayList<VCFOrganization>();
		notes = new ArrayList<VCFNote>();
		nicknames = new ArrayList<VCFNickname>();
		websites = new ArrayList<VCFWebsite>();
		
    	which_dll_to_call = new StringBuffer("");
    }
    
    /**
     * Defaults: contactId ID_NULL, zero counts, empty lists, and which_dll_to_call preset to
     * "UNI".
     */
    public VCFRawContact() {
    	this.contactId = ID_NULL;
    	this.timesContacted = 0;
    	this.starred = false;
    	customRingtone = new StringBuffer("");
		this.sendToVoicemail = false;
		
		names = new ArrayList<VCFStructuredName>();
		phones = new ArrayList<VCFPhone>();
		photos = new ArrayList<VCFPhoto>();
		emails = new ArrayList<VCFEmail>();
		ims = new ArrayList<VCFIm>();
		postals = new ArrayList<VCFStructuredPostal>();
		organizations = new ArrayList<VCFOrganization>();
		notes = new ArrayList<VCFNote>();
		nicknames = new ArrayList<VCFNickname>();
		websites = new ArrayList<VCFWebsite>();
		
    	which_dll_to_call = new StringBuffer("UNI");
    }
}
