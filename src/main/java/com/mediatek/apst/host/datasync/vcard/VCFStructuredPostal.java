/*
 * Holds one postal address as a mutable record whose public buffers callers fill and read
 * directly. The class has no methods.
 */
package com.mediatek.apst.host.datasync.vcard;

/**
 * A postal address in VCFRawContact; type as on StructuredPostal, -255 until set.
 */
public class VCFStructuredPostal {
	public int type = -255;
	public StringBuffer formattedAddress;
	public StringBuffer label;
	public StringBuffer street;
	public StringBuffer pobox;
	public StringBuffer neighborhood;
	public StringBuffer city;
	public StringBuffer region;
	public StringBuffer postcode;
	public StringBuffer country;

	/**
	 * All nine text fields start as empty buffers, never null, so a missing part of the address
	 * reads as an empty string.
	 */
	public VCFStructuredPostal() {
		formattedAddress = new StringBuffer("");
		label = new StringBuffer("");
		street = new StringBuffer("");
		pobox = new StringBuffer("");
		neighborhood = new StringBuffer("");
		city = new StringBuffer("");
		region = new StringBuffer("");
		postcode = new StringBuffer("");
		country = new StringBuffer("");
	}
}
