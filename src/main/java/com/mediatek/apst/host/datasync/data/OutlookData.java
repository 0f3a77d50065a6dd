/*
 * Holds the Outlook part of a sync setting: a contact tactic, a calendar tactic, a "date from"
 * type and a custom start and end date, all as strings. Nothing here checks or parses the values,
 * so date formats and tactic values are up to the callers.
 */
package com.mediatek.apst.host.datasync.data;

public class OutlookData {
	
	private String mContactTactic = "";
	
	private String mCalendarTypeDateFrom = "";// some start day
	
	/**
	 * Unlike the other fields, the two custom-date fields have no initializer, so they read as
	 * null until their setters run; callers must allow for null here.
	 */
	private String mCalendarCustomDateStart;
	
	private String mCalendarCustomDateEnd;
	
	private String mCalendarTactic = "";

	public String getContactTactic() {
		return mContactTactic;
	}

	public void setContactTactic(String contactTactic) {
		this.mContactTactic = contactTactic;
	}

	public String getCalendarTypeDateFrom() {
		return mCalendarTypeDateFrom;
	}

	public void setCalendarTypeDateFrom(String calendarDateFrom) {
		this.mCalendarTypeDateFrom = calendarDateFrom;
	}

	public String getCalendarTactic() {
		return mCalendarTactic;
	}

	public void setCalendarTactic(String calendarTactic) {
		this.mCalendarTactic = calendarTactic;
	}

	/**
	 * The accessors for the custom dates keep the "getm"/"setm" prefix, so callers must use those
	 * exact names.
	 */
	public String getmCalendarCustomDateEnd() {
		return mCalendarCustomDateEnd;
	}

	public void setmCalendarCustomDateEnd(String mCalendarCustomDateEnd) {
		this.mCalendarCustomDateEnd = mCalendarCustomDateEnd;
	}

	public String getmCalendarCustomDateStart() {
		return mCalendarCustomDateStart;
	}

	public void setmCalendarCustomDateStart(String mCalendarCustomDateStart) {
		this.mCalendarCustomDateStart = mCalendarCustomDateStart;
	}
	
	

}
