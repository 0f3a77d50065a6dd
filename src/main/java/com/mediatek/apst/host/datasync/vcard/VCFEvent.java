/*
 * Holds one vCard event: an integer type code plus start-date and label text buffers that callers
 * fill in.
 */
package com.mediatek.apst.host.datasync.vcard;

public class VCFEvent {
	/**
	 * New events count as birthdays until a caller sets another type code.
	 */
	public int type = TYPE_BIRTHDAY;
	public StringBuffer startDate;
	public StringBuffer label;
	public static final int TYPE_ANNIVERSARY = 1;
	public static final int TYPE_OTHER = 2;
	public static final int TYPE_BIRTHDAY = 3;
	public static final int TYPE_NONE = -255;

	/**
	 * Both buffers start empty rather than null, so callers can append without checking.
	 */
	public VCFEvent() {
		startDate = new StringBuffer("");
		label = new StringBuffer("");
	}
}
