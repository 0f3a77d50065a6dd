package com.mediatek.apst.host.datasync.vcard;

/**
 * A phone number in VCFRawContact; type as on Phone, -255 until set.
 */
public class VCFPhone {
	public int type = -255;
	public StringBuffer number;
	public StringBuffer label;

	public VCFPhone() {
		number = new StringBuffer("");
		label = new StringBuffer("");
	}
}
