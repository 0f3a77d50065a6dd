/*
 * Holds the structured name row of a contact: a display name, the given, family and middle names,
 * a prefix and suffix, and three phonetic name parts. It has no type or label, and every field is
 * a String that stays null until it is set. RawContact files this row in its names list by
 * MIME_TYPE and writes that list first. writeRaw and readRaw carry the nine strings after the
 * ContactData fields in one fixed order.
 */
package com.mediatek.apst.util.entity.contacts;

import com.mediatek.apst.util.entity.RawTransUtil;

import java.nio.ByteBuffer;

/**
 * The structured name of a contact.
 */
public class StructuredName extends ContactData implements Cloneable {

	private static final long serialVersionUID = 1L;

	public static final String MIME_TYPE_STRING = "vnd.android.cursor.item/name";

	/**
	 * With code 1, RawContact's listOf and newContactData route these rows to the names list.
	 * Because getAllContactData starts with names, these rows come first in a contact's raw form.
	 */
	public static final int MIME_TYPE = 1;

	/**
	 * This field is separate from RawContact.displayName, and nothing in this class keeps the two
	 * equal.
	 */
	private String displayName;

	private String givenName;

	private String familyName;

	private String middleName;

	private String prefix;

	private String suffix;

	private String phoneticGivenName;

	private String phoneticMiddleName;

	private String phoneticFamilyName;

	public StructuredName(long entityId) {
		super(entityId, MIME_TYPE);
	}

	public StructuredName() {
		// Uses an entity Id of -1L. RawContact.newContactData creates empty rows this way before
		// readRaw fills them.
		this(-1L);
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getPhoneticGivenName() {
		return phoneticGivenName;
	}

	public void setPhoneticGivenName(String phoneticGivenName) {
		this.phoneticGivenName = phoneticGivenName;
	}

	public String getPhoneticMiddleName() {
		return phoneticMiddleName;
	}

	public void setPhoneticMiddleName(String phoneticMiddleName) {
		this.phoneticMiddleName = phoneticMiddleName;
	}

	public String getPhoneticFamilyName() {
		return phoneticFamilyName;
	}

	public void setPhoneticFamilyName(String phoneticFamilyName) {
		this.phoneticFamilyName = phoneticFamilyName;
	}

	@Override
	public String getMimeTypeString() {
		return MIME_TYPE_STRING;
	}

	@Override
	public StructuredName clone() throws CloneNotSupportedException {
		// super.clone copies the fields one for one. All nine are Strings, so sharing them between
		// copy and original needs no deeper copy.
		return (StructuredName) super.clone();
	}

	@Override
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		// The ContactData fields first, then displayName, givenName, familyName, middleName, prefix,
		// suffix, phoneticGivenName, phoneticMiddleName, phoneticFamilyName; readRaw reads them in
		// this order.
		super.writeRaw(bb);
		// Each value, null included, goes through RawTransUtil.putString. readRaw must call
		// getString the same number of times, in the same order, to stay in step with the buffer.
		RawTransUtil.putString(bb, displayName);
		RawTransUtil.putString(bb, givenName);
		RawTransUtil.putString(bb, familyName);
		RawTransUtil.putString(bb, middleName);
		RawTransUtil.putString(bb, prefix);
		RawTransUtil.putString(bb, suffix);
		RawTransUtil.putString(bb, phoneticGivenName);
		RawTransUtil.putString(bb, phoneticMiddleName);
		RawTransUtil.putString(bb, phoneticFamilyName);
	}

	@Override
	public void readRaw(ByteBuffer bb) throws NullPointerException {
		// This must run before the name fields because writeRaw put the ContactData fields first.
		// Swapping the order would load the base fields' bytes into displayName and the fields
		// after it.
		super.readRaw(bb);
		this.displayName = RawTransUtil.getString(bb);
		this.givenName = RawTransUtil.getString(bb);
		this.familyName = RawTransUtil.getString(bb);
		this.middleName = RawTransUtil.getString(bb);
		this.prefix = RawTransUtil.getString(bb);
		this.suffix = RawTransUtil.getString(bb);
		this.phoneticGivenName = RawTransUtil.getString(bb);
		this.phoneticMiddleName = RawTransUtil.getString(bb);
		this.phoneticFamilyName = RawTransUtil.getString(bb);
	}
}
