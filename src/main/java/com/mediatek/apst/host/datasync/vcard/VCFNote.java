package com.mediatek.apst.host.datasync.vcard;

/**
 * A note in VCFRawContact.
 */
public class VCFNote {
	public StringBuffer note;

	public VCFNote() {
		note = new StringBuffer("");
	}
}
