package com.renvozo.mobile.apst.ui.entities;

import java.io.Serializable;

/**
 * One entry of the phone's call log, carried by GetPhoneCallsRsp and RestorePhoneCallsReq and
 * kept in the backup file as an array.
 */
public class PhoneCallsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_INCOMING = 1;

	public static final int TYPE_OUTGOING = 2;

	public static final int TYPE_MISSED = 3;

	private String number;

	private String name;

	private int type = TYPE_INCOMING;

	/**
	 * Start of the call, milliseconds since the epoch.
	 */
	private long date;

	/**
	 * Length of the call in seconds.
	 */
	private long duration;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
