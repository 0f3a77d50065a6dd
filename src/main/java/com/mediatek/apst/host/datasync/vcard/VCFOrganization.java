/*
 * Holds one organization entry as a plain mutable record. Callers read and append to its public
 * fields directly, and the class has no methods of its own.
 */
package com.mediatek.apst.host.datasync.vcard;

/**
 * An organization in VCFRawContact; type as on Organization, -255 until set.
 */
public class VCFOrganization {
	public int type = -255;
	public StringBuffer company;
	public StringBuffer label;
	public StringBuffer title;
	public StringBuffer department;
	public StringBuffer jobDescription;
	public StringBuffer symbol;
	public StringBuffer phoneticName;
	public StringBuffer phoneticNameStyle;
	public StringBuffer officeLocation;

	/**
	 * Every text field starts as an empty buffer rather than null, so callers can append to or
	 * read any field without a null check.
	 */
	public VCFOrganization() {
		company = new StringBuffer("");
		label = new StringBuffer("");
		title = new StringBuffer("");
		department = new StringBuffer("");
		jobDescription = new StringBuffer("");
		symbol = new StringBuffer("");
		phoneticName = new StringBuffer("");
		phoneticNameStyle = new StringBuffer("");
		officeLocation = new StringBuffer("");
	}
}
