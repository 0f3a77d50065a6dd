package com.mediatek.apst.host.datasync.vcard;

/**
 * A website in VCFRawContact; type as on Website, -255 until set.
 */
public class VCFWebsite {
	public int type = -255;
	public StringBuffer url;
	public StringBuffer label;

	public VCFWebsite() {
		url = new StringBuffer("");
		label = new StringBuffer("");
	}
}
