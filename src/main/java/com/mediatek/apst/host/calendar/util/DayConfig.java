package com.mediatek.apst.host.calendar.util;

/**
 * Display settings for the day and week views: hour range, week-day range and alpha values.
 */
public class DayConfig extends CalendarConfig {
	public final static int DEFAULT_START_TIME = 0;		// Default first hour of the day view
	public final static int DEFAULT_END_TIME = 24;		// Default last hour of the day view
	private int mHour_Alpha;							// Alpha value for hours column
	private int mGrid_Alpha;							// Alpha value for grid lines between time slots
	private int mStartTime;								// Hour at which the day view starts
	private int mEndTime;								// Hour at which the day view ends
	private int mWeekStart;								// Day offset of the first displayed day of the week
	private int mWeekEnd;								// Day offset of the last displayed day of the week
	
	public DayConfig() {
		super.setCaption("Calendar");
		mHour_Alpha = 150;		
		mGrid_Alpha = 120;		 
		mStartTime = DEFAULT_START_TIME;
		mEndTime = DEFAULT_END_TIME;
		mWeekStart = 1;
		mWeekEnd = 7;
	}
	
	/**
	 * Only the base-class fields are copied. The fields here keep Java defaults of 0, so
	 * getHours() returns 0 until the start and end are set.
	 */
	public DayConfig(CalendarConfig calConfig){
		super.copy(calConfig);
	}	
	
	public int getDateCount() {
		return DateUtil.getDiffDay(mWeekStart, mWeekEnd);
	}

	/**
	 * With the defaults this is 24 - 0 = 24. The setters do not check that start is below end, so
	 * the result can be zero or negative.
	 */
	public int getHours() { 
		return getEndTime() - getStartTime();
	}
	
	public int getMinimumTimeSlotHeight() {
		return super.getMinimumTimeSlotHeight(); 
	}

	public int getHour_Alpha() {
		return mHour_Alpha;
	}

	public void setHour_Alpha(int hour_Alpha) {
		this.mHour_Alpha = hour_Alpha;
	}

	public int getGrid_Alpha() {
		return mGrid_Alpha;
	}

	public void setGrid_Alpha(int grid_Alpha) {
		this.mGrid_Alpha = grid_Alpha;
	}

	public int getStartTime() {
		return mStartTime;
	}

	public void setStartTime(int startTime) {
		this.mStartTime = startTime;
	}

	public int getEndTime() {
		return mEndTime;
	}

	public void setEndTime(int endTime) {
		this.mEndTime = endTime;
	}

	public int getWeekStart() {
		return mWeekStart;
	}

	public void setWeekStart(int weekStart) {
		this.mWeekStart = weekStart;
	}

	public int getWeekEnd() {
		return mWeekEnd;
	}
	
	public void setWeekEnd(int weekEnd){
		this.mWeekEnd = weekEnd;
	}
	
	public static int getDefaultStartTime(){
		return DEFAULT_START_TIME;
	}
	
	public static int getDefaultEndTime(){
		return DEFAULT_END_TIME;
	}
}
