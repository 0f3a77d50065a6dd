/*
 * Holds the calendar sync date window in static fields, and converts between epoch times, Dates
 * and fractional day counts based on the date set in double2Date. initSyncDateInterval must run
 * after an OutlookData object is stored in SyncSession under "OutlookData" and before
 * isInSyncDateInterval. isInSyncDateInterval reads that object again to choose between the preset
 * window, which has no upper bound, and the custom window. The bounds are shared static state;
 * constructing a TimeData, which getInstance does once, resets both to 0.
 */
package com.mediatek.apst.host.datasync.calendar.data;

import com.mediatek.apst.host.datasync.data.OutlookData;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeData {

	private static TimeData instance = null;
	private static long startTime = 0l;
	private static long endTime = 0l;
	
	public TimeData(){
	    startTime = 0l;
	    endTime = 0l;
	}
	
	public static synchronized TimeData getInstance() {
		if (null == instance) {
			instance = new TimeData();
		}
		return instance;
	}
	
	/**
	 * Presets "0" to "3" set startTime to today's local midnight minus 7, 14, 30 or 365 days and
	 * set endTime to 0; "4" parses custom millisecond bounds from OutlookData; any other value
	 * keeps the previous bounds.
	 */
	public static void initSyncDateInterval(){
		OutlookData olkData = (OutlookData)SyncSession.getAttribute("OutlookData");
		
		long today = getToday();
		String typeDataFrom = olkData.getCalendarTypeDateFrom();
		if(typeDataFrom.equals("0")){    //Last 1 week
		    startTime = today - 604800000l;//1000*60*60*24*7
		    endTime = 0l;
		}else if(typeDataFrom.equals("1")){    //Last 2 weeks
	        startTime = today - 1209600000l;//1000*60*60*24*14
	        endTime = 0l;
		}else if(typeDataFrom.equals("2")){    //Last 1 month
	        startTime = today - 2592000000l;//1000*60*60*24*30
            endTime = 0l;
		}else if(typeDataFrom.equals("3")){	    //Last 1 year
	        startTime = today - 31536000000l;//1000*60*60*24*365
            endTime = 0l;
		}else if(typeDataFrom.equals("4")){	    //custom
		    startTime = Long.parseLong(olkData.getmCalendarCustomDateStart());
		    endTime = Long.parseLong(olkData.getmCalendarCustomDateEnd());
		}
	}

	/**
	 * Judge if the eventStartTime is out of sync period.
	 * @param: eventStartTime unit is ms
	 * @return boolean -- time is out of period:false, otherwise true
	 */
	public static boolean isInSyncDateInterval(long eventStartTime){
	    boolean result = false;
	    OutlookData olkData = (OutlookData)SyncSession.getAttribute("OutlookData");
	    
	    String typeDataFrom = olkData.getCalendarTypeDateFrom();
	    
	    // Preset windows have only an exclusive lower bound: an event starting exactly at
	    // startTime is rejected.
	    if(!typeDataFrom.equals("4")){ //don't custom sync
	        if(eventStartTime > startTime){
	            return true;
	        }else{
	            return false;
	        }
	    }
	    
        
	    // The custom window is half-open, so an event starting exactly at endTime is out.
	    if(eventStartTime >= startTime && eventStartTime < endTime){
	        result = true;
	    }else{
	        result = false;
	    }
	    
	    return result;
	}
	
	/**
	 * Formats the current time and reparses only its yyyy-MM-dd prefix, which gives today's local
	 * midnight in milliseconds; e.g. 14:30 today becomes today's 00:00.
	 */
	public static long getToday(){
	    
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date();
        String sDateTime = sdf.format(dt);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date datetime = formatter.parse(sDateTime,pos);
        return datetime.getTime();
	}
	
	
   /**
    * Takes epoch seconds and returns a day count on double2Date's base by adding the 25569-day
    * shift from that base to the epoch and the raw zone offset cut to whole hours; e.g. 43200 s in
    * UTC gives 0.5 + 25569 = 25569.5, and a +5:30 zone counts only 5/24 day.
    */
   public static Double long2Double(long time){
        
        final double OFFSET_DAY = 25569;

        double days = time * 1000d / (60*60*24*1000);//从1970年起过了多少天
        TimeZone timeZone = TimeZone.getDefault();// 获得当前时区
        int offsetTimezoneMilisecond = timeZone.getRawOffset();
        int offsetTimezoneHour = (offsetTimezoneMilisecond / 1000) / 3600;// 时区偏移的小时数
        double offsetTimezoneDay = offsetTimezoneHour / 24d;//时区偏移的天数
        
        return days + OFFSET_DAY + offsetTimezoneDay;
        
    }

    /**
     * Adds the whole-day part to the base midnight, then the fraction as milliseconds; 25569.5
     * gives the base plus 25569 days and 12 hours in local time. A null argument fails on
     * unboxing.
     */
    public static Date double2Date(final Double d){
        // 1899年12月30日是0天
        Double db = d;
        Calendar base = Calendar.getInstance();
        base.set(1899, 11, 30, 0, 0, 0);
        base.set(Calendar.MILLISECOND, 0);
        base.add(Calendar.DATE, db.intValue());//excel中天的序列值
        base.add(Calendar.MILLISECOND, (int) ((db % 1) * 24 * 60 * 60 * 1000));
        return base.getTime();
    }
    
    public static long date2Long(Date date ){

        return date.getTime();
    }
    
   
    
    /**
     * Same conversion as double2Date, returned as epoch milliseconds.
     */
    public static long double2Long(final Double d){
        Double db = d;
        Calendar base = Calendar.getInstance();
        base.set(1899, 11, 30, 0, 0, 0);
        base.set(Calendar.MILLISECOND, 0);
        base.add(Calendar.DATE, db.intValue());//excel中天的序列值
        base.add(Calendar.MILLISECOND, (int) ((db % 1) * 24 * 60 * 60 * 1000));
        Date date = base.getTime();
        return date.getTime();
    }
        
    /**
     * Treats d as epoch seconds, unlike long2DateString, which takes milliseconds.
     */
    public static Date long2Date(long d){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date(d*1000L);
        sdf.format(dt);
        return dt;
    }
    
    /**
     * Prints the local yyyy-MM-dd form of the millisecond time to standard output and returns it.
     */
    public static String long2DateString(long d){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = new Date(d);
        String sDateTime = sdf.format(dt);
        System.out.println("DateTime:"+sDateTime);
        return sDateTime;
    }
    //string转变成数据库日期
    public static Date DTStringtoDate(String dtToDate){
        // Parses a leading yyyy-MM-dd and returns local midnight as a Timestamp, or null when
        // parsing fails, because parse with a ParsePosition returns null instead of throwing.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd"); 
        ParsePosition pos = new ParsePosition(0); 
        Date datetime = formatter.parse(dtToDate, pos); 
        Timestamp ts = null;
        if(datetime!=null){
            ts = new Timestamp(datetime.getTime());
        }
        return ts;
    }
    public static String getYearMonthDayFromDate(Date date){
        // SimpleDateFormat is not thread safe
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Returns time in milliseconds representing the date upto which data is
     * synced.
     * @return Time is milliseconds
     */
    public static long getEndTime() {
        return endTime;
    }
    
    /**
     * Returns time in milliseconds representing the date from which data is
     * synced.
     * @return Time is milliseconds
     */
    public static long getStartTime() {
        return startTime;
    }
}
