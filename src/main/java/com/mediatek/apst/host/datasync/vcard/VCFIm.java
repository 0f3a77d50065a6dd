package com.mediatek.apst.host.datasync.vcard;

/**
 * An IM address in VCFRawContact; type and protocol as on Im, -255 until set.
 */
public class VCFIm {
	public int type = -255;
	public int protocol = -255;
	public StringBuffer data;
	public StringBuffer label;
	public StringBuffer customProtocol;

	public VCFIm() {
		data = new StringBuffer("");
		label = new StringBuffer("");
		customProtocol = new StringBuffer("");
	}
}
