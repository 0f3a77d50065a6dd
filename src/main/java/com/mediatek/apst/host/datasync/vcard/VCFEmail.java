package com.mediatek.apst.host.datasync.vcard;

/**
 * An email address in VCFRawContact; type as on Email, -255 until set.
 */
public class VCFEmail {
	public int type = -255;
	public StringBuffer data;
	public StringBuffer label;

	public VCFEmail() {
		data = new StringBuffer("");
		label = new StringBuffer("");
	}
}
