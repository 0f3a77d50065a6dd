package com.renvozo.mobile.apst.ui.entities;

import java.io.Serializable;

/**
 * One alarm clock setting, part of SystemSettingEntity.
 */
public class MyAlarm implements Serializable {

	private static final long serialVersionUID = 1L;

	private int hour;

	private int minutes;

	/**
	 * Days the alarm repeats on, bit 0 for Monday to bit 6 for Sunday; 0 rings once.
	 */
	private int daysOfWeek;

	private boolean enabled;

	private String message;

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
