package com.mediatek.apst.host.datasync.vcard;

/**
 * A nickname in VCFRawContact; type as on Nickname, -255 until set.
 */
public class VCFNickname {
	public int type = -255;
	public StringBuffer name;
	public StringBuffer label;

	public VCFNickname() {
		name = new StringBuffer("");
		label = new StringBuffer("");
	}
}
