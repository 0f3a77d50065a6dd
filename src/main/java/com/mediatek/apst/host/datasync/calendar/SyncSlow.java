/*
 * Runs a full two-way calendar sync between Outlook and a connected device in three ordered
 * phases, and reports progress to the shared calendar progress bar. start() first initialises the
 * sender. It then pushes each Outlook event that falls in the sync date window to the target,
 * polls the receiver until the target confirms the write or the poll budget runs out, and finally
 * adds every event the target returns into Outlook. The Sender, the Receiver and this object are
 * exchanged through SyncSession, and the HashMapFiles singleton keeps the ID mappings, which
 * writeDB saves after each of the last two phases. After disconnect() is called, the running phase
 * returns -2 at its next check and the sync stops.
 */
package com.mediatek.apst.host.datasync.calendar;

import com.mediatek.apst.host.datasync.JDialogProgressEx;
import com.mediatek.apst.host.datasync.calendar.data.HashMapFiles;
import com.mediatek.apst.host.datasync.calendar.data.SyncSession;
import com.mediatek.apst.host.datasync.calendar.data.TimeData;
import com.mediatek.apst.host.datasync.calendar.data.layer.CalendarDataInterface;
import com.mediatek.apst.host.datasync.contact.SyncProcessClass;
import com.mediatek.apst.host.datasync.outlookcom.FlagData;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncAddEventsReq;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SyncSlow {
	private String mDeviceName;
	private Sender mSender;
	private Receiver mReceiver;
	/**
	 * Set by disconnect(), possibly from another thread; volatile so each loop sees the change at
	 * its next check.
	 */
	private volatile boolean isDisconnected;
	/**
	 * Total Outlook item count, read before the copy loop and exposed through getCountAddSlow().
	 */
	private int mCountAddSlow;
	/**
	 * Number of Outlook items read in the first phase, counting those outside the date window too;
	 * it bounds how many 400 ms polls the wait phase makes.
	 */
	private int mCountItems2Target;

	/**
	 * Registers itself under "SyncSlow.java" and takes the Sender and Receiver already stored
	 * under their keys, so both must be in SyncSession before construction or the fields stay
	 * null.
	 */
	public SyncSlow(String deviceName) {
		super();
		SyncSession.setAttribute("SyncSlow.java", this);
        mDeviceName =  deviceName;
        mSender = (Sender)SyncSession.getAttribute("Sender.java");
        mReceiver = (Receiver)SyncSession.getAttribute("Receiver.java");
		isDisconnected = false;
		mCountAddSlow = 0;
		mCountItems2Target = 0;
	}

	/**
	 * Returns 0 when all three phases finish, or -2 as soon as one of them sees a disconnection;
	 * the order matters because the wait phase uses the item count set by the Outlook copy phase.
	 */
	public int start() throws InterruptedException{
		MyLogger.log(Level.INFO,"[Calendar Sync] start slow sync");	
		int methodResult;

		mSender.slowSyncInit();	
		
		methodResult = copyOlkItems2Tar();
        if(methodResult == -2) return -2;
        
        methodResult = waitWriting2Target();
        if(methodResult == -2) return -2;
        
        methodResult = copyTarItems2Olk();
        if(methodResult == -2) return -2;
        
        MyLogger.log(Level.INFO,"[Calendar Sync] Slow Sync complete!");
		return 0;	
	}
	
	/**
	 * Reads Outlook items one at a time until a read fails, then hands the accumulated builder to
	 * slowAddItemsComplete and returns 0.
	 */
	private int copyOlkItems2Tar() throws InterruptedException{
		MyLogger.log(Level.INFO,"[Calendar Sync] Copying items from Outlook to target");	
		boolean result = false;
		CalendarSlowSyncAddEventsReq.Builder builder = CalendarSlowSyncAddEventsReq.builder();
		mCountItems2Target = 0;
		
		mCountAddSlow = CalendarDataInterface.olkCountAllItems();
		
		String discription = LanguageBundle.getBundle().getString("Sync_NowGettingDataFromOutlook");
		setCalendarProgressBar(5);
		
		while(true){
			if(checkDisconnection()) return -2;
			FlagData flag = new FlagData();
			CalendarEvent calendarEvent = new CalendarEvent();
			MyLogger.log(Level.INFO,"[Calendar Sync] before olkReadNextItem");
			result = CalendarDataInterface.olkReadNextItem(calendarEvent, flag);
			if(!result || calendarEvent==null){
				MyLogger.log(Level.INFO,"[Calendar Sync] olkReadNextItem failed");
				mSender.slowAddItemsComplete(builder);
				return 0;
			}
			long timeFrom = calendarEvent.getTimeFrom();
			// All-day events are tested against the date window with their start moved back one
			// day (86400000 ms).
			if(calendarEvent.isAllDay()){
				timeFrom = calendarEvent.getTimeFrom() - 86400000L;
			}
			boolean isValidTime = TimeData.isInSyncDateInterval(timeFrom);
			if(isValidTime){
				HashMapFiles.getInstance().slowO2tSetOlkFlag(flag, calendarEvent);			
				//Why set the waiting writeOidSet,because the Target send back the finishing sign,so that the java
				//know all the calendar data have arrived the phone. 
				mReceiver.getmOidBlockingQueue().add(flag.oID.toString());
				
				// The event is tagged with the receiver's PC sync account ID before it is queued
				// for the target.
				calendarEvent.setCalendarId(mReceiver.getmPCSyncAccountID());	
				mSender.slowAddItems(builder, calendarEvent);
			}
			++mCountItems2Target;
			discription = LanguageBundle.getBundle().getString("Sync_NowGettingDataFromOutlook");
    		discription += mCountItems2Target + "/" + mCountAddSlow;
			setCalendarProgressBar(5);
		}
	}
	
	/**
	 * Polls the receiver's completion flag every 400 ms, at most once per item sent, so 50 items
	 * wait about 20 s at most; whether the target confirms or the polls run out, the mapping
	 * tables are written for this device and 0 is returned.
	 */
	private int waitWriting2Target() throws InterruptedException{
		boolean result = false;
		
		LanguageBundle.getBundle().getString("Sync_NowSyncingToTarget");
		setCalendarProgressBar(5);
		for(int i=0; i< mCountItems2Target; i++){
			if(checkDisconnection()) return -2;
			//Thread receiver get the finishing sign,isWrite2TargetComplete setted true			
			result = mReceiver.getIsSlowWrite2TargetComplete();
			if(result){
				HashMapFiles.getInstance().writeDB(mDeviceName);
				return 0;				
			}
            
			// Moves the bar from 5 towards 65, e.g. 20 items at poll i=10 gives 5 + 10*60/20 = 35;
			// the loop body only runs when the count is positive, so the division never sees zero.
			setCalendarProgressBar(5 + i*(65 - 5)/mCountItems2Target);
            Thread.sleep(400L);			
		}
		
		setCalendarProgressBar(65);
		HashMapFiles.getInstance().writeDB(mDeviceName);
		return 0;
	}
	
	/**
	 * Fetches the target's events, then adds each one to Outlook and keeps mapping entries only
	 * for the adds that succeed.
	 */
	private int copyTarItems2Olk() throws InterruptedException{
		int lenth = 0;
		MyLogger.log(Level.INFO,"[Calendar Sync] Getting datas from target...");

		String discription = LanguageBundle.getBundle().getString("Sync_NowGettingDataFromTarget");
		setCalendarProgressBar(65);		
		// The returned count only scales the progress bar; the loop walks the receiver's raw event
		// array instead.
		lenth = mSender.getAllCalendars();
		
		MyLogger.log(Level.INFO,"[Calendar Sync] Copying datas to Outlook...");	
		
		discription = LanguageBundle.getBundle().getString("Sync_NowSyncingToOutlook");
		setCalendarProgressBar(65);
		int index=0;
		for(CalendarEvent raw : mReceiver.getRawCalendarEventArray()){	
			if(checkDisconnection()) return -2;

			boolean result = false;

			FlagData flag = new FlagData();
			MyLogger.log(Level.INFO,"[Calendar Sync] before olkAddItem");		
			result = CalendarDataInterface.olkAddItem(raw,flag);
			MyLogger.log(Level.INFO,"[Calendar Sync] olkAddItem result: " + result);
			CalendarDataInterface.olkRefresh();
			
			if(!result){
				MyLogger.log(Level.INFO,"[Calendar Sync] Add datas to Outlook failed");
				// A failed add drops the Outlook, target and both cross-reference map entries
				// keyed by this event's IDs, so no partial mapping is written.
				HashMapFiles.getInstance().removeOlkMap(flag.oID.toString());
				HashMapFiles.getInstance().removeTarMap(raw.getId()+"");
				HashMapFiles.getInstance().removeO2TMap(flag.oID.toString());
				HashMapFiles.getInstance().removeT2OMap(raw.getId()+"");
				continue;
			}

			MyLogger.log(Level.INFO,"[Calendar Sync] before slowT2oOlkFlag ");
			// Records the new Outlook ID against the target event in the mapping tables.
			HashMapFiles.getInstance().slowT2oOlkFlag(flag,raw);
			
			try{
                discription = LanguageBundle.getBundle().getString("Sync_NowSyncingToOutlook");
                discription = discription + "(" + index + "/" + lenth + ")";
                // Progress runs from 65 to 95, e.g. index 3 of lenth 10 gives 65 + 90/10 = 74; any
                // exception here is only logged and leaves index unchanged.
                setCalendarProgressBar(65 + 30*index/lenth);
            
                index++;
            }
            catch(Exception e){
            	Logger.getLogger(SyncProcessClass.class.getName()).log(Level.SEVERE, null, e);
            }		
			MyLogger.log(Level.INFO,"[Calendar Sync] copy to Outlook: index=" + index);
		}		
		MyLogger.log(Level.INFO, "[Calendar Sync] before writeDB ");
		HashMapFiles.getInstance().writeDB(mDeviceName);
		return 0;
	}
	
	public void setCalendarProgressBar(int value){
		JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.CALENDAR_INDEX, value);
	}	
    
	private boolean checkDisconnection() throws InterruptedException{
		if (isDisconnected) {
            return true;
        }
		return false;
	}
	
	/**
	 * Only sets the flag; a phase in the middle of an Outlook add or read stops after that call,
	 * at its next loop check.
	 */
	public void disconnect() {
        isDisconnected = true;
		MyLogger.log(Level.INFO, "[Calendar Sync] SyncSlow disconnect");
	}
	
	public int getCountAddSlow() {
		return mCountAddSlow;
	}
}
