package com.mediatek.apst.util.entity.message;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Recipient of a message: the address is used for sending, the name for display, and the ids link
 * it to a contact and an MMS.
 */
public class TargetAddress implements Cloneable, Serializable {
	
	private static final long serialVersionUID = 1L;

	private long contactId;
	private long mmsId;
	
	private String address;
	private String name;
	
	/**
	 * Instantializes a TargetAddress object with all
	 * its field set as given.
	 * Name is for displaying, address is for sending messages.
	 * @param id
	 * @param address
	 * @param name
	 */
	public TargetAddress(long id, String address, String name) {
		this.contactId = id;
		this.address = address;
		this.name = name;
	}
	
	/**
	 * Constructor.
	 * @param address
	 */
	public TargetAddress(String address) {
		// -1 marks that no contact owns the address; mmsId keeps its default of 0.
		this(-1L, address, null);
	}

	/**
	 * Constructor
	 */
	public TargetAddress() {
		this(-1L, null, null);
	}

	/**
	 * Gets the id of the contact owning the address of
	 * the message.
	 * @return the contactId
	 */
	public long getContactId() {
		return contactId;
	}

	/**
	 * Returns the id of a MMS that the TargetAddress
	 * belong to. 
	 * @return the mmsId
	 */
	public long getMmsId() {
		return mmsId;
	}

	/**
	 * Gets the address of the message. For SMS message, the 
	 * address might be a phone no of a Contact. 
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}	
	
	/**
	 * Gets the name of the message box owner. For SMS message,
	 * the name might be the name content of a Contact. 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the id of the contact owning the address.
	 * @param contactId
	 */
	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	/**
	 * Sets the address of the TargetAddress object.
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Sets the name of the TargetAddress object.
	 * @param name the name to set
	 */	
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the id of a MMS that the TargetAddress belong to.
	 * @param mmsId the mmsId to set
	 */	
	public void setMmsId(long mmsId) {
		this.mmsId = mmsId;
	}

	/**
	 * Clones the TargetAddress object and 
	 * returns the its copy. 
	 * - Shallow clone method
	 */
	@Override
	public TargetAddress clone() throws CloneNotSupportedException {
		// Every field is a primitive or an immutable String, and the setters replace references,
		// so the shallow copy can be changed without affecting the original.
		return (TargetAddress) super.clone();
	}
	
	@Override
	public String toString() {
		// Prefers the display name and falls back to the address; returns null when both are null.
		if (null != name) {
			return name;
		}
		return address;
	}
	
	/**
	 * Writes contactId, address and name in that order; mmsId is not part of the raw form.
	 */
	public void writeRaw(ByteBuffer byteBuf) throws NullPointerException {
		byteBuf.putLong(contactId);
		RawTransUtil.putString(byteBuf, address);		
		RawTransUtil.putString(byteBuf, name);		
	}

	/**
	 * Must read in the order writeRaw writes; mmsId keeps whatever value it already had.
	 */
	public void readRaw(ByteBuffer byteBuf) throws NullPointerException {
		contactId = byteBuf.getLong();	
		address = RawTransUtil.getString(byteBuf);
		name = RawTransUtil.getString(byteBuf);		
	}
}
