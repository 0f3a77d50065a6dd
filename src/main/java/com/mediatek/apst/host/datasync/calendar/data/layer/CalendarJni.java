/*
 * Declares the native calendar entry points that CalendarDataInterface calls. Every method except
 * refresh is native, so its behavior comes from the loaded library, and calling one before that
 * library is loaded throws UnsatisfiedLinkError.
 */
package com.mediatek.apst.host.datasync.calendar.data.layer;

import com.mediatek.apst.host.datasync.outlookcom.FlagData;

import java.util.ArrayList;

public class CalendarJni {
	
    public static native boolean begin();
    public static native boolean beginEx(String meatPath);
    
    public static native boolean end();
    
    public static native boolean readNextItem(VCFRawAppointment pEvt, FlagData pFlag);  

	public static native boolean addItem(VCFRawAppointment pEvt, FlagData pFlag);
	public static native boolean updateItem(VCFRawAppointment pEvt, FlagData pFlag);
	public static native boolean deleteItem(String pID);
	public static native boolean readItem(VCFRawAppointment pEvt, String pID);
	public static native boolean deleteMutipleItems(ArrayList<String> pIDs);
	
	public static native int countItems(); 
	/**
	 * Refresh has no native method of its own; it calls countItems and throws away the count.
	 */
	public static void refresh(){
	    countItems();
	}
	
	public static native int loadFlag(FlagData flag);
	public static native int initLoadFlag();

	public static native boolean readMutipleItems(ArrayList<VCFRawAppointment> calendarEvent, ArrayList<String> oIDs);
	
	public static native boolean setQuitFlag();
	public static native boolean initUpdateCalendar();
}
