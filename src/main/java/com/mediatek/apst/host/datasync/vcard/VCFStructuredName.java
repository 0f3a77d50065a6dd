/*
 * Holds the name parts of one contact as a mutable record with public fields and no methods.
 * Callers fill and read the buffers directly.
 */
package com.mediatek.apst.host.datasync.vcard;

/**
 * The name parts of a contact in VCFRawContact.
 */
public class VCFStructuredName {
	public StringBuffer displayName;
	public StringBuffer givenName;
	public StringBuffer familyName;
	public StringBuffer middleName;
	public StringBuffer prefix;
	public StringBuffer suffix;
	public StringBuffer phoneticGivenName;
	public StringBuffer phoneticFamilyName;
	public StringBuffer phoneticMiddleName;

	/**
	 * Each of the nine buffers starts empty rather than null, so an unset name part reads as an
	 * empty string.
	 */
	public VCFStructuredName() {
		displayName = new StringBuffer("");
		givenName = new StringBuffer("");
		familyName = new StringBuffer("");
		middleName = new StringBuffer("");
		prefix = new StringBuffer("");
		suffix = new StringBuffer("");
		phoneticGivenName = new StringBuffer("");
		phoneticFamilyName = new StringBuffer("");
		phoneticMiddleName = new StringBuffer("");
	}
}
