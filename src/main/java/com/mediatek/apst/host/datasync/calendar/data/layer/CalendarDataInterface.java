/*
 * Wraps each native calendar call in CalendarJni in a static method that prints the stack trace of
 * any thrown Exception and turns it into a failure value: false, -1 or 1. Methods that take a
 * CalendarEvent first convert it into a VCFRawAppointment through OlkTarDataConvert and pass that
 * raw record to the native side. Read methods then copy the filled record back into the caller's
 * CalendarEvent objects. Adding or deleting items ends with olkRefresh, which asks the native side
 * to count items again.
 */
package com.mediatek.apst.host.datasync.calendar.data.layer;

import com.mediatek.apst.host.datasync.outlookcom.FlagData;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;

import java.util.ArrayList;
import java.util.logging.Level;

public class CalendarDataInterface {
	
    /**
     * Only Exception is caught here and in most wrappers, so an Error such as UnsatisfiedLinkError
     * from an unloaded native library reaches the caller; only olkSetQuitFlag catches that case.
     */
    public static boolean olkBegin() {
       
        boolean ret = false;
        try {
            ret = CalendarJni.begin();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }
//olkBegin
    
    public static boolean olkBeginEx(String metaPath) {
        
        boolean ret = false;
        try {
            ret = CalendarJni.beginEx(metaPath);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }
//olkBeginEx
    
    public static boolean olkEnd() {

        boolean ret = false;
        try {
            ret = CalendarJni.end();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
//olkEnd

    public static int olkCountAllItems() {
       
        int ret = 0;

        try {
            ret = CalendarJni.countItems();
        } catch (Exception e) {
            e.printStackTrace(); 
            // Returning -1 keeps a failure apart from any real count, including 0 for an empty
            // calendar.
            ret = -1; 
        }

        return ret;
    }
//olkCountAllItems
    
    public static boolean olkAddItem(CalendarEvent calendarEvent, FlagData flag) {

        // The conversion runs outside the try, so an exception thrown while converting reaches the
        // caller instead of becoming false.
        VCFRawAppointment vcfCalendar = OlkTarDataConvert.target2Outlook(calendarEvent);
        boolean ret = false;
        
        try {
            ret = CalendarJni.addItem(vcfCalendar, flag);
            
            MyLogger.log(Level.INFO, "[Calendar Sync] addItem return:" + ret); 
        } catch (Exception addCalendarEventEx) {
            addCalendarEventEx.printStackTrace(); 
            return false;
        }
		
        // Refresh runs after every add that did not throw, even when ret is false; an exception
        // returns early and skips it.
        olkRefresh();
        
        return ret;
    }
//olkAddItem
    
    public static boolean olkDeleteItem(String oID) {
        
        boolean ret = false;

        try {
            ret = CalendarJni.deleteItem(oID);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
        olkRefresh();
        
        return ret;
    }
//olkDeleteItem
    
    public static boolean olkDeleteMutipleItems(ArrayList<String> oIDs) {

        boolean ret = false;

        try {
            ret = CalendarJni.deleteMutipleItems(oIDs);
            MyLogger.log(Level.INFO,"[Calendar Sync] deleteMutipleItems: " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
        olkRefresh();
        
        return ret;
    }
//olkDeleteMutipleItems
    
    public static boolean olkReadNextItem(CalendarEvent calendarEvent, FlagData flag) {
     
        // The raw record starts from calendarEvent and goes to the native call; outlook2Target
        // then writes it back into the same calendarEvent, so that argument is the output, and an
        // exception leaves it unchanged.
        VCFRawAppointment vcfCalendar = OlkTarDataConvert.target2Outlook(calendarEvent);
        boolean ret = false;
        
        try {
            ret = CalendarJni.readNextItem(vcfCalendar, flag);
           
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
        OlkTarDataConvert.outlook2Target(calendarEvent, vcfCalendar);
       
        return ret;
    }
//olkReadNextItem
    
    public static boolean olkUpdateItem(CalendarEvent CalendarEvent, FlagData flag) {
     
        VCFRawAppointment vcfCalendar = OlkTarDataConvert.target2Outlook(CalendarEvent);
        boolean ret = false;

        try {
            ret = CalendarJni.updateItem(vcfCalendar, flag);
            MyLogger.log(Level.INFO, "[Calendar] updateItem return:" + ret);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        
        // Unlike add and delete, a successful update is not followed by olkRefresh.
        return ret;
    }
//olkUpdateItem
    
    public static boolean olkReadItem(CalendarEvent calendarEvent, String oID) {
       
        VCFRawAppointment vcfCalendar = OlkTarDataConvert.target2Outlook(calendarEvent);
        boolean ret = false;
        
        try {
            // The converted attendees are replaced with an empty list, so the event written back
            // carries only the attendees the native read put in.
            vcfCalendar.setmAttendeeArrayList(new ArrayList<VCFAttendee>());
            ret = CalendarJni.readItem(vcfCalendar, oID);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
        OlkTarDataConvert.outlook2Target(calendarEvent, vcfCalendar);
        
        return ret;
    }
//olkReadItem
    
    public static void olkRefresh() {
    
        try {
            CalendarJni.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//olkRefresh
    
    public static int olkLoadFlag(FlagData flag){
        int ret = 0;
        try{
            ret = CalendarJni.loadFlag(flag);
        }catch(Exception e){
            MyLogger.log(Level.INFO,"[Calendar olkLoadFlag exception ");
            e.printStackTrace();
            // A failure here returns 1, while olkInitLoadFlag and olkCountAllItems return -1, so
            // callers check different failure codes.
            ret = 1;
        }      
        return ret;
    }
//olkLoadFlag
    
    public static int olkInitLoadFlag(){
        int ret = 0;
        try{
            ret = CalendarJni.initLoadFlag();
        }catch(Exception e){
            MyLogger.log(Level.INFO,"[Calendar olkInitLoadFlag exception ");
            e.printStackTrace();
            ret = -1;
        }      
        return ret;
    }
//olkInitLoadFlag
      
    public static boolean olkReadMutipleItems(ArrayList<CalendarEvent> calendarEvent, ArrayList<String> oIDs) {
     
        ArrayList<VCFRawAppointment> vraws = new ArrayList<VCFRawAppointment>();
        // The output list is cleared before anything else, so after an exception the caller gets
        // an empty list and none of its old events.
        calendarEvent.clear();
        boolean ret = false;

        try {
            for(VCFRawAppointment vcf : vraws){
                vcf.setmAttendeeArrayList(new ArrayList<VCFAttendee>());
            }
          
            ret = CalendarJni.readMutipleItems(vraws, oIDs);
           
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Each raw record left in vraws becomes a new CalendarEvent added in the same order, so
        // output positions follow vraws.
        for(VCFRawAppointment n : vraws){
            CalendarEvent calEvent = new CalendarEvent();
            OlkTarDataConvert.outlook2Target(calEvent, n);	  
            calendarEvent.add(calEvent);
        }
        
        return ret;
    }   
//olkReadMutipleItems
    
    public static boolean olkSetQuitFlag(){
        boolean ret = false;

        try{
            ret = CalendarJni.setQuitFlag();
        }catch(UnsatisfiedLinkError e){
            ret = false;
        }catch(Exception e){
            e.printStackTrace();
            ret = false;
        }
        
        return ret;
    }
//olkSetQuitFlag
    
    public static boolean olkInitUpdateCalendar(){
        boolean ret = false;
        
        try {
            ret = CalendarJni.initUpdateCalendar();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        
        return ret;
    }
//olkInitUpdateCalendar
    
}
