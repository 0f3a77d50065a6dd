/*
 * Converts contacts between RawContact entities and the VCFRawContact mirror form that the
 * VCFInterfaceNative calls fill or read, for CSV files handled record by record and for
 * single-contact files. Each public I/O method builds a mirror from the caller's contact. Before a
 * write it converts the contact's detail lists into the mirror; after a read it converts the
 * filled mirror back into the contact. Exceptions from the native layer are printed and turned
 * into a false result. On the way out null strings become empty buffers, and on the way back empty
 * buffers become nulls, and entries whose deciding fields are all empty are dropped.
 */
package com.mediatek.apst.host.datasync.vcard;

import com.mediatek.apst.util.entity.contacts.Email;
import com.mediatek.apst.util.entity.contacts.Im;
import com.mediatek.apst.util.entity.contacts.Nickname;
import com.mediatek.apst.util.entity.contacts.Note;
import com.mediatek.apst.util.entity.contacts.Organization;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.Photo;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.contacts.StructuredName;
import com.mediatek.apst.util.entity.contacts.StructuredPostal;
import com.mediatek.apst.util.entity.contacts.Website;

import java.lang.reflect.Field;

public class VCFInterfacevCard {
	
    /**
     * csv_type code; BeginWriteCSVFile passes its csv_type argument to the native layer unchanged.
     */
    public static final int csv_type_feature_phone = 0;
    
    public static final int csv_type_smart_phone = 1;
    
    /** Outlook English */
    private static final int csv_type_outlook2007_en = 2;
    
    /** Outlook Chinese */
    private static final int csv_type_outlook2007_zh = 3;
    
    /**
     * Opens a CSV file for reading through the native layer and returns the native result, or
     * false if the native call throws.
     */
    public static boolean BeginReadCSVFile(String fullPath, String dllName) {
    	try {
    		boolean ret = VCFInterfaceNative.BeginReadCSVFile(fullPath,
    				dllName);
    		return ret;
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    	}
        return false;
    }
    
    /**
     * Reads the next CSV record into contact, returning the native result or false if the native
     * call throws.
     */
    public static boolean ReadOneRecord(RawContact contact, String dllName) {
    	VCFRawContact vcfcontact = new VCFRawContact(contact);
    	boolean ret = true;
    	try {
    		ret = VCFInterfaceNative.ReadOneRecord(vcfcontact, dllName);
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    		return false;
    	}
    	// Runs even when the native call returned false, and only an exception skips it. The
    	// mirror starts with the contact's scalars and empty detail lists, and the converted
    	// entries are appended to contact's existing lists. A contact that already holds entries
    	// therefore ends up mixing them with the new record.
    	VCFRawContact2RawContact(contact, vcfcontact);
    	return ret;
    }
    
    /**
     * Ends the CSV read session for dllName, returning false if the native call throws.
     */
    public static boolean EndReadCSVFile(String dllName) {
    	try {
    		return VCFInterfaceNative.EndReadCSVFile(dllName);
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	return false;
    }
    
    /**
     * Opens a CSV file for writing. csv_type is handed to the native layer as is, for example
     * csv_type_smart_phone (1).
     */
    public static boolean BeginWriteCSVFile(String fullPath, 
    										String dllName, 
    										int csv_type) {
    	try {
    		boolean ret = VCFInterfaceNative.BeginWriteCSVFile(fullPath,
    				dllName, csv_type);
    		return ret;
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    	}
        return false;
    }
    
    public static boolean WriteOneRecord(RawContact contact, 
    									String dllName) {
    	VCFRawContact vcfcontact = new VCFRawContact(contact);
    	// Needed before the native write: the constructor copies only scalars and leaves every
    	// detail list empty, so without this call the record would carry no names, phones or other
    	// details.
    	RawContact2VCFRawContact(vcfcontact, contact);
    	try {
			boolean ret = VCFInterfaceNative.WriteOneRecord(vcfcontact,
					dllName);
			return ret;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
    }
    
    /**
     * Ends the CSV write session for dllName, returning false if the native call throws.
     */
    public static boolean EndWriteCSVFile(String dllName) {
    	try {
			return VCFInterfaceNative.EndWriteCSVFile(dllName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
    }
    
    /**
     * Writes one contact to the file at fullPath. Unlike the CSV calls, the library name travels
     * inside the mirror's which_dll_to_call buffer rather than as a separate argument. The result
     * is true whenever the native call does not throw.
     */
    public static boolean WriteVFile(String fullPath, 
    								 RawContact contact,
    								 String dllName) {
    	VCFRawContact vcfcontact = new VCFRawContact(contact);
    	// StringBuffer.delete clamps an end index past the current length, so this empties the
    	// buffer before dllName is appended.
    	vcfcontact.which_dll_to_call.delete(0, 0xfffff);
    	vcfcontact.which_dll_to_call.append(dllName);
    	RawContact2VCFRawContact(vcfcontact, contact);
    	try {
    		VCFInterfaceNative.WriteVFile(fullPath, vcfcontact);
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    		return false;
    	}
        return true;
    }
    
    /**
     * Reads one contact from the file at fullPath. The library name is handled the same way as in
     * WriteVFile. The filled mirror is converted back, appending to contact's lists, only when the
     * native call does not throw.
     */
    public static boolean ReadVFile(String fullPath, 
									RawContact contact,
									String dllName) {
    	VCFRawContact vcfcontact = new VCFRawContact(contact);
    	vcfcontact.which_dll_to_call.delete(0, 0xfffff);
    	vcfcontact.which_dll_to_call.append(dllName);
    	try {
    		VCFInterfaceNative.ReadVFile(fullPath, vcfcontact);
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    		return false;
    	}
    	VCFRawContact2RawContact(contact, vcfcontact);
    	return true;
    }
    
    /**
     * Debug dump to standard output covering names, postals, emails, organizations, IMs,
     * nicknames, phones and websites; notes and photos are not printed. For each entry it prints
     * every field declared by the entry's own class as "name ------- value", then a separator
     * line. getDeclaredFields does not include inherited fields.
     */
    public static void PrintRawContact(RawContact rcon) {
    	
    	for (StructuredName f : rcon.getNames()) {
		  	Field[] fields = f.getClass().getDeclaredFields();
		  	int len = fields.length;
		  	for (int i = 0 ; i < len ; i++) {
			  	String varName = fields[i].getName();
			  	try {
					boolean accessFlag = fields[i].isAccessible();
					// Lets private fields be read. The previous flag is put back after printing,
					// so the Field object is left as it was found.
					fields[i].setAccessible(true);
					Object o = fields[i].get(f);
					System.out.printf("%s ------- %s\n", varName, o);
					fields[i].setAccessible(accessFlag);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				}
		  	}
		  	System.out.printf("=====================\n");
	  	}
	  	for (StructuredPostal f : rcon.getPostals()) {
	  		Field[] fields = f.getClass().getDeclaredFields();
		  	int len = fields.length;
		  	for (int i = 0 ; i < len ; i++) {
			  	String varName = fields[i].getName();
			  	try {
					boolean accessFlag = fields[i].isAccessible();
					fields[i].setAccessible(true);
					Object o = fields[i].get(f);
					System.out.printf("%s ------- %s\n", varName, o);
					fields[i].setAccessible(accessFlag);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				}
		  	}
	  		System.out.printf("=====================\n");
	  	}
	  	for (Email f : rcon.getEmails()) {
	  		Field[] fields = f.getClass().getDeclaredFields();
		  	int len = fields.length;
		  	for (int i = 0 ; i < len ; i++) {
			  	String varName = fields[i].getName();
			  	try {
					boolean accessFlag = fields[i].isAccessible();
					fields[i].setAccessible(true);
					Object o = fields[i].get(f);
					System.out.printf("%s ------- %s\n", varName, o);
					fields[i].setAccessible(accessFlag);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				}
		  	}
	  		System.out.printf("=====================\n");
	  	}
	  	for (Organization f : rcon.getOrganizations()) {
	  		Field[] fields = f.getClass().getDeclaredFields();
		  	int len = fields.length;
		  	for (int i = 0 ; i < len ; i++) {
			  	String varName = fields[i].getName();
			  	try {
					boolean accessFlag = fields[i].isAccessible();
					fields[i].setAccessible(true);
					Object o = fields[i].get(f);
					System.out.printf("%s ------- %s\n", varName, o);
					fields[i].setAccessible(accessFlag);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				}
		  	}
	  		System.out.printf("=====================\n");
	  	}
	  	for (Im f : rcon.getIms()) {
	  		Field[] fields = f.getClass().getDeclaredFields();
		  	int len = fields.length;
		  	for (int i = 0 ; i < len ; i++) {
			  	String varName = fields[i].getName();
			  	try {
					boolean accessFlag = fields[i].isAccessible();
					fields[i].setAccessible(true);
					Object o = fields[i].get(f);
					System.out.printf("%s ------- %s\n", varName, o);
					fields[i].setAccessible(accessFlag);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				}
		  	}
	  		System.out.printf("=====================\n");
	  	}
	  	for (Nickname f : rcon.getNicknames()) {
	  		Field[] fields = f.getClass().getDeclaredFields();
		  	int len = fields.length;
		  	for (int i = 0 ; i < len ; i++) {
			  	String varName = fields[i].getName();
			  	try {
					boolean accessFlag = fields[i].isAccessible();
					fields[i].setAccessible(true);
					Object o = fields[i].get(f);
					System.out.printf("%s ------- %s\n", varName, o);
					fields[i].setAccessible(accessFlag);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				}
		  	}
	  		System.out.printf("=====================\n");
	  	}
	  	for (Phone f : rcon.getPhones()) {
	  		Field[] fields = f.getClass().getDeclaredFields();
		  	int len = fields.length;
		  	for (int i = 0 ; i < len ; i++) {
			  	String varName = fields[i].getName();
			  	try {
					boolean accessFlag = fields[i].isAccessible();
					fields[i].setAccessible(true);
					Object o = fields[i].get(f);
					System.out.printf("%s ------- %s\n", varName, o);
					fields[i].setAccessible(accessFlag);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				}
		  	}
	  		System.out.printf("=====================\n");
	  	}
	  	for (Website f : rcon.getWebsites()) {
	  		Field[] fields = f.getClass().getDeclaredFields();
		  	int len = fields.length;
		  	for (int i = 0 ; i < len ; i++) {
			  	String varName = fields[i].getName();
			  	try {
					boolean accessFlag = fields[i].isAccessible();
					fields[i].setAccessible(true);
					Object o = fields[i].get(f);
					System.out.printf("%s ------- %s\n", varName, o);
					fields[i].setAccessible(accessFlag);
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (IllegalAccessException ex) {
					ex.printStackTrace();
				}
		  	}
	  		System.out.printf("=====================\n");
	  	}
    }
    
    /**
     * Turns an empty buffer into null, so fields the native side left blank become null in
     * RawContact. For example, a buffer of length 0 gives null, while a buffer holding one space
     * is returned as " ".
     */
    private static String GetStringValue(StringBuffer str) {
    	if (str.length() == 0) {
    		return null;
    	}
    	
    	return str.toString();
    }
    
    /**
     * Turns null into "" before it is appended to a StringBuffer. StringBuffer.append(String)
     * would otherwise write the four characters "null".
     */
    private static String GetStringValue(String str) {
    	if (str == null) {
    		return "";
    	}
    	
    	return str;
    }
    
    /**
     * Fills the mirror from a RawContact for a native write. Scalars are overwritten, but each
     * detail list is appended to, so a mirror that already holds entries would gain duplicates.
     * WriteOneRecord and WriteVFile both pass a freshly constructed mirror whose lists are empty.
     */
    public static void RawContact2VCFRawContact(VCFRawContact vcfcontact, 
    											RawContact contact) {
    	vcfcontact.sendToVoicemail 		= contact.isSendToVoicemail();
    	vcfcontact.contactId 			= contact.getContactId();
    	vcfcontact.lastTimeContacted 	= contact.getLastTimeContacted();
    	vcfcontact.starred 				= contact.isStarred();
    	vcfcontact.timesContacted 		= contact.getTimesContacted();
    	// The constructor may already have filled in the ringtone
    	vcfcontact.customRingtone.setLength(0);
    	vcfcontact.customRingtone.append(GetStringValue(contact.getCustomRingtone()));
    	
    	// Every entry is copied without filtering, and null strings become empty buffers. The
    	// filtering happens only on the way back in VCFRawContact2RawContact.
    	for (StructuredName n : contact.getNames()) {
    		VCFStructuredName vn = new VCFStructuredName();
    		vn.displayName.append(GetStringValue(n.getDisplayName()));
    		vn.familyName.append(GetStringValue(n.getFamilyName()));
    		vn.givenName.append(GetStringValue(n.getGivenName()));
    		vn.middleName.append(GetStringValue(n.getMiddleName()));
    		vn.phoneticFamilyName.append(
    				GetStringValue(n.getPhoneticFamilyName()));
    		vn.phoneticGivenName.append(
    				GetStringValue(n.getPhoneticGivenName()));
    		vn.phoneticMiddleName.append(
    				GetStringValue(n.getPhoneticMiddleName()));
    		vn.prefix.append(GetStringValue(n.getPrefix()));
    		vn.suffix.append(GetStringValue(n.getSuffix()));
    		vcfcontact.names.add(vn);
    	}
    	
    	for (StructuredPostal n : contact.getPostals()) {
    		VCFStructuredPostal vn = new VCFStructuredPostal();
    		vn.city.append(GetStringValue(n.getCity()));
    		vn.country.append(GetStringValue(n.getCountry()));
    		vn.formattedAddress.append(GetStringValue(n.getFormattedAddress()));
    		vn.label.append(GetStringValue(n.getLabel()));
    		vn.neighborhood.append(GetStringValue(n.getNeighborhood()));
    		vn.pobox.append(GetStringValue(n.getPobox()));
    		vn.postcode.append(GetStringValue(n.getPostcode()));
    		vn.region.append(GetStringValue(n.getRegion()));
    		vn.street.append(GetStringValue(n.getStreet()));
    		vn.type = n.getType();
    		vcfcontact.postals.add(vn);
    	}
    	
    	for (Organization n : contact.getOrganizations()) {
    		VCFOrganization vn = new VCFOrganization();
    		vn.type = n.getType();
    		vn.company.append(GetStringValue(n.getCompany()));
    		vn.department.append(GetStringValue(n.getDepartment()));
    		vn.jobDescription.append(GetStringValue(n.getJobDescription()));
    		vn.label.append(GetStringValue(n.getLabel()));
    		vn.officeLocation.append(GetStringValue(n.getOfficeLocation()));
    		vn.phoneticName.append(GetStringValue(n.getPhoneticName()));
    		vn.phoneticNameStyle.append(GetStringValue(n.getPhoneticNameStyle()));
    		vn.symbol.append(GetStringValue(n.getSymbol()));
    		vn.title.append(GetStringValue(n.getTitle()));
    		vcfcontact.organizations.add(vn);
    	}
    	
    	for (Im n : contact.getIms()) {
    		VCFIm vn = new VCFIm();
    		vn.type = n.getType();
    		vn.protocol = n.getProtocol();
    		vn.customProtocol.append(GetStringValue(n.getCustomProtocol()));
    		vn.data.append(GetStringValue(n.getData()));
    		vn.label.append(GetStringValue(n.getLabel()));
    		vcfcontact.ims.add(vn);
    	}
    	
    	for (Note n : contact.getNotes()) {
    		VCFNote vn = new VCFNote();
    		vn.note.append(GetStringValue(n.getNote()));
    		vcfcontact.notes.add(vn);
    	}
    	
    	// Photos carry raw bytes, so no string mapping applies to them.
    	for (Photo n : contact.getPhotos()) {
    		VCFPhoto vn = new VCFPhoto();
    		vn.setPhotoBytes(n.getPhotoBytes());
    		vcfcontact.photos.add(vn);
    	}
    	
    	for (Nickname n : contact.getNicknames()) {
    		VCFNickname vn = new VCFNickname();
    		vn.name.append(GetStringValue(n.getName()));
    		vn.label.append(GetStringValue(n.getLabel()));
    		vn.type = n.getType();
    		vcfcontact.nicknames.add(vn);
    	}
    	
    	for (Website n : contact.getWebsites()) {
    		VCFWebsite vn = new VCFWebsite();
    		vn.type = n.getType();
    		vn.label.append(GetStringValue(n.getLabel()));
    		vn.url.append(GetStringValue(n.getUrl()));
    		vcfcontact.websites.add(vn);
    	}
    	
    	for (Phone n : contact.getPhones()) {
    		VCFPhone vn = new VCFPhone();
    		vn.type = n.getType();
    		vn.label.append(GetStringValue(n.getLabel()));
    		vn.number.append(GetStringValue(n.getNumber()));
    		vcfcontact.phones.add(vn);
    	}
    	
    	for (Email n : contact.getEmails()) {
    		VCFEmail vn = new VCFEmail();
    		vn.type = n.getType();
    		vn.data.append(GetStringValue(n.getData()));
    		vn.label.append(GetStringValue(n.getLabel()));
    		vcfcontact.emails.add(vn);
    	}
    }
    
    /**
     * Fills contact from a mirror that native code has populated. Scalars, including the ringtone,
     * replace the contact's values, and an empty ringtone buffer becomes a null ringtone. Detail
     * entries are appended to the contact's existing lists rather than replacing them.
     */
    public static void VCFRawContact2RawContact(RawContact contact, 
    											VCFRawContact vcfcontact) {
    	contact.setSendToVoicemail(vcfcontact.sendToVoicemail);
    	contact.setContactId(vcfcontact.contactId);
    	contact.setLastTimeContacted(vcfcontact.lastTimeContacted);
    	contact.setStarred(vcfcontact.starred);
    	contact.setTimesContacted(vcfcontact.timesContacted);
    	contact.setCustomRingtone(GetStringValue(vcfcontact.customRingtone));
    	
    	// A name is kept only if at least one of its nine strings is non-empty. For example,
    	// givenName "Ann" with every other buffer empty yields a StructuredName whose other eight
    	// fields are null, while nine empty buffers yield no entry.
    	for (VCFStructuredName vn : vcfcontact.names) {
    		StructuredName n = new StructuredName();
    		n.setDisplayName(GetStringValue(vn.displayName));
    		n.setFamilyName(GetStringValue(vn.familyName));
    		n.setGivenName(GetStringValue(vn.givenName));
    		n.setMiddleName(GetStringValue(vn.middleName));
    		n.setPhoneticFamilyName(GetStringValue(vn.phoneticFamilyName));
    		n.setPhoneticGivenName(GetStringValue(vn.phoneticGivenName));
    		n.setPhoneticMiddleName(GetStringValue(vn.phoneticMiddleName));
    		n.setPrefix(GetStringValue(vn.prefix));
    		n.setSuffix(GetStringValue(vn.suffix));
    		if (GetStringValue(vn.displayName) != null 
    				|| GetStringValue(vn.familyName) != null
    				|| GetStringValue(vn.givenName) != null
    				|| GetStringValue(vn.middleName) != null
    				|| GetStringValue(vn.phoneticFamilyName) != null 
    				|| GetStringValue(vn.phoneticGivenName) != null
    				|| GetStringValue(vn.phoneticMiddleName) != null
    				|| GetStringValue(vn.prefix) != null
    				|| GetStringValue(vn.suffix) != null) {
    			contact.getNames().add(n);
    		}
    	}
    	
    	// Postals follow the same rule over their nine address strings. type is not checked, so a
    	// postal that has a type but no text is dropped.
    	for (VCFStructuredPostal vn : vcfcontact.postals) {
    		StructuredPostal n = new StructuredPostal();
    		n.setCity(GetStringValue(vn.city));
    		n.setCountry(GetStringValue(vn.country));
    		n.setFormattedAddress(GetStringValue(vn.formattedAddress));
    		n.setLabel(GetStringValue(vn.label));
    		n.setNeighborhood(GetStringValue(vn.neighborhood));
    		n.setPobox(GetStringValue(vn.pobox));
    		n.setPostcode(GetStringValue(vn.postcode));
    		n.setRegion(GetStringValue(vn.region));
    		n.setStreet(GetStringValue(vn.street));
    		n.setType(vn.type);
    		if (GetStringValue(vn.city) != null
        			|| GetStringValue(vn.country) != null
        			|| GetStringValue(vn.formattedAddress) != null
        			|| GetStringValue(vn.label) != null
        			|| GetStringValue(vn.neighborhood) != null
        			|| GetStringValue(vn.pobox) != null
        			|| GetStringValue(vn.postcode) != null
        			|| GetStringValue(vn.region) != null
        			|| GetStringValue(vn.street) != null) {
    			contact.getPostals().add(n);
    		}
    	}
    	
    	// Organizations are kept if any of their nine strings is non-empty; type alone does not
    	// keep an entry.
    	for (VCFOrganization vn : vcfcontact.organizations) {
    		Organization n = new Organization();
    		n.setType(vn.type);
    		n.setCompany(GetStringValue(vn.company));
    		n.setDepartment(GetStringValue(vn.department));
    		n.setJobDescription(GetStringValue(vn.jobDescription));
    		n.setLabel(GetStringValue(vn.label));
    		n.setOfficeLocation(GetStringValue(vn.officeLocation));
    		n.setPhoneticName(GetStringValue(vn.phoneticName));
    		n.setPhoneticNameStyle(GetStringValue(vn.phoneticNameStyle));
    		n.setSymbol(GetStringValue(vn.symbol));
    		n.setTitle(GetStringValue(vn.title));
    		if (GetStringValue(vn.company) != null
        			|| GetStringValue(vn.department) != null
        			|| GetStringValue(vn.jobDescription) != null
        			|| GetStringValue(vn.label) != null
        			|| GetStringValue(vn.officeLocation) != null
        			|| GetStringValue(vn.phoneticName) != null
        			|| GetStringValue(vn.phoneticNameStyle) != null
        			|| GetStringValue(vn.symbol) != null
        			|| GetStringValue(vn.title) != null) {
    			contact.getOrganizations().add(n);
    		}
    	}
    	
    	// From here on, each kind is kept by a single deciding value: IM data, note text, nickname
    	// name, website URL, phone number and email data must be non-empty. For example, a phone
    	// with a label but an empty number is discarded.
    	for (VCFIm vn : vcfcontact.ims) {
    		Im n = new Im();
    		n.setType(vn.type);
    		n.setProtocol(vn.protocol);
    		n.setCustomProtocol(GetStringValue(vn.customProtocol));
    		n.setData(GetStringValue(vn.data));
    		n.setLabel(GetStringValue(vn.label));
    		if (n.getData() != null) {
    			contact.getIms().add(n);
    		}
    	}
    	
    	for (VCFNote vn : vcfcontact.notes) {
    		Note n = new Note();
    		n.setNote(GetStringValue(vn.note));
    		if (n.getNote() != null) {
    			contact.getNotes().add(n);
    		}
    	}
    	
    	// A photo is kept only when its byte array holds at least one byte.
    	for (VCFPhoto vn : vcfcontact.photos) {
    		Photo n = new Photo();
    		n.setPhotoBytes(vn.getPhotoBytes());
    		if (n.getPhotoBytes().length != 0) {
    			contact.getPhotos().add(n);
    		}
    	}
    	
    	for (VCFNickname vn : vcfcontact.nicknames) {
    		Nickname n = new Nickname();
    		n.setName(GetStringValue(vn.name));
    		n.setLabel(GetStringValue(vn.label));
    		n.setType(vn.type);
    		if (n.getName() != null) {
    			contact.getNicknames().add(n);
    		}
    	}
    	
    	for (VCFWebsite vn : vcfcontact.websites) {
    		Website n = new Website();
    		n.setType(vn.type);
    		n.setLabel(GetStringValue(vn.label));
    		n.setUrl(GetStringValue(vn.url));
    		if (n.getUrl() != null) {
    			contact.getWebsites().add(n);
    		}
    	}
    	
    	for (VCFPhone vn : vcfcontact.phones) {
    		Phone n = new Phone();
    		n.setType(vn.type);
    		n.setLabel(GetStringValue(vn.label));
    		n.setNumber(GetStringValue(vn.number));
    		if (n.getNumber() != null) {
    			contact.getPhones().add(n);
    		}
    	}
    	
    	for (VCFEmail vn : vcfcontact.emails) {
    		Email n = new Email();
    		n.setType(vn.type);
    		n.setData(GetStringValue(vn.data));
    		n.setLabel(GetStringValue(vn.label));
    		if (n.getData() != null) {
    			contact.getEmails().add(n);
    		}
    	}
    }
}
