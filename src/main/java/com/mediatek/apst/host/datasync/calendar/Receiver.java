/*
 * Runs as a Runnable that takes response commands from a shared inbound queue, hands each one by
 * type to a handler, and turns it into state that other sync code reads through getters. Handlers
 * store values in fields and lists, such as the max ID, the account ID, the event lists, the sync
 * flags and the success flags. They also pass per-event flags to the HashMapFiles singleton, and
 * then put a token on one of the BlockingQueue<Object> handoff queues so that a thread waiting in
 * take() can go on. The slow and fast paths each gather events first, then join attendees and
 * reminders to them through their own ID-to-event map. disconnect() sets the stop flag and puts a
 * token on every handoff queue; run() ends at the next command it takes. The constructor registers
 * the instance in SyncSession under "Receiver.java" for lookup with getAttribute.
 */
package com.mediatek.apst.host.datasync.calendar;

import com.mediatek.apst.host.datasync.DataSyncSession;
import com.mediatek.apst.host.datasync.calendar.data.HashMapFiles;
import com.mediatek.apst.host.datasync.calendar.data.SyncSession;
import com.mediatek.apst.host.datasync.calendar.data.TimeData;
import com.mediatek.apst.host.main.JFrameMain;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.command.sync.CalendarFastSyncAddEventsRsp;
import com.mediatek.apst.util.command.sync.CalendarFastSyncDeleteEventsRsp;
import com.mediatek.apst.util.command.sync.CalendarFastSyncGetAttendeesRsp;
import com.mediatek.apst.util.command.sync.CalendarFastSyncGetEventsRsp;
import com.mediatek.apst.util.command.sync.CalendarFastSyncGetRemindersRsp;
import com.mediatek.apst.util.command.sync.CalendarFastSyncInitRsp;
import com.mediatek.apst.util.command.sync.CalendarFastSyncUpdateEventsRsp;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncAddEventsRsp;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncGetAllAttendeesRsp;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncGetAllEventsRsp;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncGetAllRemindersRsp;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncInitRsp;
import com.mediatek.apst.util.command.sync.CalendarSyncOverRsp;
import com.mediatek.apst.util.command.sync.CalendarSyncStartRsp;
import com.mediatek.apst.util.entity.calendar.Attendee;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;
import com.mediatek.apst.util.entity.calendar.Reminder;
import com.mediatek.apst.util.entity.sync.CalendarEventSyncFlag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Receiver implements Runnable {
	/**
	 * Set false while more slow add batches are expected and true once the added count reaches
	 * SyncSlow.getCountAddSlow(); a non-OK add status also sets it true.
	 */
	private boolean isSlowWrite2TargetComplete;	
	/**
	 * Set true by a SC_OK fast init response; nothing in this class sets it back to false except
	 * the public setter.
	 */
	private boolean isLoadAllFastFlagComplete;
	/**
	 * Status of the latest fast get-events response: true for SC_OK, false for any other status.
	 */
	private boolean isResultFastMultipleRead;
	/**
	 * Status of the latest fast delete response, written before the token on
	 * mQueueFastDeleteMultipleItems so that the thread taking that token reads the value for that
	 * response.
	 */
	private boolean mResultFastMultipleDelete;	
	/**
	 * Both fast completion flags are set true after every add or update response, whatever its
	 * status; only the setters clear them.
	 */
	private boolean mFlagFastAddComplete;
	private boolean mFlagFastUpdateComplete;	
	/**
	 * Filled from a SC_OK sync start response, together with mPCSyncAccountID and mIsNeedReinit.
	 */
	private boolean isSyncAble;
	private boolean mIsNeedReinit;
	/**
	 * Set by disconnect() or setIsStop(); onReceive checks it before and after every handler and
	 * returns -2 when it is set.
	 */
	private boolean isStop;
	/**
	 * Event count from the latest SC_OK sync over response.
	 */
	private int mEventsCount;
	/**
	 * Running total of flags returned by slow add responses over all batches this instance has
	 * handled; nothing in the class resets it.
	 */
	private int mCountSlowAdd;
	/**
	 * Current max ID from the latest SC_OK slow init response.
	 */
	private long mSlowSyncMaxID;
	/**
	 * Zero until a SC_OK sync start response supplies the local account ID.
	 */
	private long mPCSyncAccountID;
	/**
	 * Inbound command queue supplied by the caller; run() blocks on take() from it.
	 */
	private BlockingQueue<BaseCommand> mQueue; 
	/**
	 * String queues handed out through getters; within this class only the add queue is drained,
	 * on a failed fast add response.
	 */
	private BlockingQueue<String> mOidFastUpdateBlockingQueue;
	private BlockingQueue<String> mOidFastAddBlockingQueue;
	private BlockingQueue<String> mOidBlockingQueue;
	
	/**
	 * Maps event ID to the same CalendarEvent objects held in mRawCalendarEventArray, so attendee
	 * and reminder batches attach to those list entries; cleared after the last slow reminder
	 * batch.
	 */
	private HashMap<Long, CalendarEvent> mSlowMapIDtoCalendarEvent;
	/**
	 * Fast counterpart of the slow map, filled by fastSyncGetEventsRsp and cleared after the last
	 * fast reminder batch.
	 */
	private HashMap<Long, CalendarEvent> mFastMapIDtoCalendarEvent;
	
	/**
	 * Slow events whose start time is inside the sync date interval; it grows over every slow
	 * get-all response.
	 */
	private ArrayList<CalendarEvent> mRawCalendarEventArray;
	/**
	 * Fast init flags that passed the date filter, rebuilt on each fast init response.
	 */
	private ArrayList<CalendarEventSyncFlag> mFastSyncFlagArray;
	/**
	 * Events from fast get-events responses; each add runs under the objFastReadCalendarEventArray
	 * lock.
	 */
	private ArrayList<CalendarEvent> mFastReadCalendarEventArray;
	/**
	 * Handoff queues of capacity 100; a put blocks once a queue holds 100 tokens. In this class
	 * mQueueOutlook2Target, mQueueFastSyncInit and mQueueFastReadMultipleItems get tokens only
	 * from disconnect().
	 */
	private BlockingQueue<Object> mQueueSyncStart;
	private BlockingQueue<Object> mQueueSlowSyncInit;
	private BlockingQueue<Object> mQueueSlowOver;
	private BlockingQueue<Object> mQueueOutlook2Target;
	private BlockingQueue<Object> mQueueGetAllCalendars;
	private BlockingQueue<Object> mQueueFastGetAllCalendars;
	private BlockingQueue<Object> mQueueFastSyncInit;
	private BlockingQueue<Object> mQueueFastReadMultipleItems;
	private BlockingQueue<Object> mQueueFastDeleteMultipleItems;

	/**
	 * Static, so a single lock object is shared by every Receiver instance in the JVM.
	 */
	public static final Object objFastReadCalendarEventArray = new Object();
	
	/**
	 * Starts with empty collections, all flags false and the account ID at 0, then registers the
	 * instance in SyncSession.
	 */
	public Receiver(BlockingQueue<BaseCommand> queue){
		this.mQueue = queue;
		this.mRawCalendarEventArray = new ArrayList<CalendarEvent>();
		this.mFastSyncFlagArray = new ArrayList<CalendarEventSyncFlag>();
		this.mFastReadCalendarEventArray = new ArrayList<CalendarEvent>();
		
		this.mOidFastUpdateBlockingQueue = new LinkedBlockingQueue<String>();
		this.mOidFastAddBlockingQueue = new LinkedBlockingQueue<String>();
		
		this.mPCSyncAccountID = 0;
		this.isSyncAble = false;
		
		this.mSlowMapIDtoCalendarEvent = new HashMap<Long, CalendarEvent>();
		this.mFastMapIDtoCalendarEvent = new HashMap<Long, CalendarEvent>();
		this.mOidBlockingQueue= new LinkedBlockingQueue<String>();
		this.mCountSlowAdd = 0;
		this.isSlowWrite2TargetComplete = false;
		this.isLoadAllFastFlagComplete = false;
        this.isResultFastMultipleRead = false;
        this.mResultFastMultipleDelete = false;
        
        this.mFlagFastAddComplete = false;
        this.mFlagFastUpdateComplete = false;
        
        this.isStop = false;
        
        
        mQueueSyncStart = new ArrayBlockingQueue(100);
		mQueueSlowSyncInit= new ArrayBlockingQueue(100);
		mQueueSlowOver= new ArrayBlockingQueue(100);
		mQueueOutlook2Target= new ArrayBlockingQueue(100);
		mQueueGetAllCalendars= new ArrayBlockingQueue(100);
		mQueueFastGetAllCalendars= new ArrayBlockingQueue(100);
		mQueueFastSyncInit= new ArrayBlockingQueue(100);
		mQueueFastReadMultipleItems= new ArrayBlockingQueue(100);
		mQueueFastDeleteMultipleItems= new ArrayBlockingQueue(100);
        
        // Registers the instance as the "Receiver.java" attribute, the key other code uses with
        // SyncSession.getAttribute.
        SyncSession.setAttribute("Receiver.java", this);
		
	}
					
	@Override
	public void run() {
		try {
			int result = 0;
			do {
				
				// take() blocks until a command arrives; a result of -2 from onReceive ends the
				// loop, and any other value keeps it going.
				result = this.onReceive(mQueue.take());
				
                // The Receiver was stopped or disconnected
				if (result == -2) 
					break;
			} while (true);
		} catch (InterruptedException ex) {
			// Interruption while blocked in take() or in a handler's put() ends the loop here; the
			// thread then logs and returns.
			Logger.getLogger(CalendarSyncManager.class.getName()).log(
					Level.SEVERE, null, ex);
               MyLogger.log(Level.INFO,
                        "[Calendar Sync] "
        							.concat("Receiver process returned!"));
		}
		
	}
	
	/**
	 * Dispatches a received response command to its handler.
	 * 
	 * @param receiveData the command object received
	 * @return (0) to keep receiving and (-2) when the receiver is stopped
	 */
	private int onReceive(BaseCommand receiveData)throws InterruptedException{
		MyLogger.log(Level.INFO,
                "**********************************************onReceive************************************************");
		// Once stopped, the command just taken is dropped unhandled and the loop is told to end.
		if(isStop){
			MyLogger.log(Level.INFO,
			"[Calendar Sync] Receiver syncStartRsp Stop OR Disconnect!");
			return -2;
		}
		
		// Each branch checks isStop again after its handler, because disconnect() can set it from
		// another thread while the handler runs.
		if(receiveData instanceof CalendarSyncStartRsp){
			syncStartRsp((CalendarSyncStartRsp)receiveData);		
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in syncStartRsp!");
				return -2;
			}
		}else if(receiveData instanceof CalendarSlowSyncInitRsp) {
			slowSyncInitRsp((CalendarSlowSyncInitRsp)receiveData);	
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in CalendarSlowSyncInitRsp!");
				return -2;
			}
		}else if(receiveData instanceof CalendarSyncOverRsp){
			syncOverRsp((CalendarSyncOverRsp)receiveData);
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in syncOverRsp!");
				return -2;
			}
		}else if(receiveData instanceof CalendarSlowSyncAddEventsRsp){
			slowSyncAddEventsRsp((CalendarSlowSyncAddEventsRsp)receiveData);
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in slowSyncAddEventsRsp!");
				return -2;
			}
			
		}else if(receiveData instanceof CalendarSlowSyncGetAllEventsRsp){
			slowSyncGetAllEventRsp((CalendarSlowSyncGetAllEventsRsp)receiveData);
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in slowSyncGetAllEventRsp!");
				return -2;
			}
		}else if(receiveData instanceof CalendarSlowSyncGetAllAttendeesRsp){
			slowSyncGetAllAttendeesRsp((CalendarSlowSyncGetAllAttendeesRsp)receiveData);
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in slowSyncGetAllAttendeesRsp!");
				return -2;
			}
		}else if(receiveData instanceof CalendarSlowSyncGetAllRemindersRsp){
			slowSyncGetAllRemindersRsp((CalendarSlowSyncGetAllRemindersRsp)receiveData);
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in slowSyncGetAllRemindersRsp!");
				return -2;
			}
		}else if(receiveData instanceof CalendarFastSyncInitRsp){
			fastSyncInitRsp((CalendarFastSyncInitRsp)receiveData);
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in fastSyncInitRsp!");
				return -2;
			}
		}else if(receiveData instanceof CalendarFastSyncGetEventsRsp){
			fastSyncGetEventsRsp((CalendarFastSyncGetEventsRsp)receiveData);
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in fastSyncGetEventsRsp!");
				return -2;
			}
		}else if(receiveData instanceof CalendarFastSyncGetAttendeesRsp){
			fastSyncGetAttendeesRsp((CalendarFastSyncGetAttendeesRsp)receiveData);
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in fastSyncGetAttendeesRsp!");
				return -2;
			}
		}else if(receiveData instanceof CalendarFastSyncGetRemindersRsp){
			fastSyncGetRemindersRsp((CalendarFastSyncGetRemindersRsp)receiveData);
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in fastSyncGetRemindersRsp!");
				return -2;
			}
		}else if(receiveData instanceof CalendarFastSyncDeleteEventsRsp){
			fastSyncDeleteRsp((CalendarFastSyncDeleteEventsRsp)receiveData);
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in fastSyncDeleteRsp!");
				return -2;
			}
		}else if(receiveData instanceof CalendarFastSyncUpdateEventsRsp){
			fastSyncUpdateEventsRsp((CalendarFastSyncUpdateEventsRsp)receiveData);
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in fastSyncUpdateEventsRsp!");
				return -2;
			}
		}else if(receiveData instanceof CalendarFastSyncAddEventsRsp){
			fastSyncAddEventsRsp((CalendarFastSyncAddEventsRsp)receiveData);
			if(isStop){
				MyLogger.log(Level.INFO,
				"[Calendar Sync] Disconnect in fastSyncAddEventsRsp!");
				return -2;
			}
		}
		// A command of any other type is ignored and receiving goes on.
		return 0;
	}
	/**
	 * Only status SC_OK stores the results and wakes the waiter on mQueueSyncStart. For any other
	 * status, that waiter stays blocked until disconnect() puts a token.
	 */
	private void syncStartRsp(CalendarSyncStartRsp rsp)throws InterruptedException{
		MyLogger.log(Level.INFO,
				"[Calendar Sync] Get Response: CalendarSyncStartRsp");
		// The three values are stored before the token is put, so the thread that takes the token
		// can read them.
		if (ResponseCommand.SC_OK == rsp.getStatusCode()){
			
			 this.setIsSyncAble(rsp.isSyncAble());
			 this.setmPCSyncAccountID(rsp.getLocalAccountId());
			 this.setIsNeedReinit(rsp.isSyncNeedReinit());
			 this.mQueueSyncStart.put(new Object());
			 MyLogger.log(Level.INFO,
	                    "[Calendar Sync] "
	                        .concat("Get Response: CalendarSyncStartRsp. isNeedReinit:"+rsp.isSyncNeedReinit()+
	                        		"| isSyncAble:"+rsp.isSyncAble()+" | PCSyncAccountID:"+rsp.getLocalAccountId()));
		}
	}
	
	private void slowSyncInitRsp(CalendarSlowSyncInitRsp rsp)throws InterruptedException{
		MyLogger.log(Level.INFO,
				"[Calendar Sync] Get Response: CalendarSlowSyncInitRsp");
		// For a non-OK status the max ID is unchanged and no token is put; a waiter on
		// mQueueSlowSyncInit then waits until disconnect() supplies one.
		if (ResponseCommand.SC_OK == rsp.getStatusCode()){
			 long maxID = rsp.getCurrentMaxId();
			 this.setMaxID(maxID);
			 this.mQueueSlowSyncInit.put(new Object());
			 // This check runs after the put and only skips the log line; onReceive makes the stop
			 // decision.
			 if(isStop){
					MyLogger.log(Level.INFO,
					"[Calendar Sync] Receiver syncStartRsp Disconnect");
					return;
				}
			 MyLogger.log(Level.INFO,
	                    "[Calendar Sync] "
	                        .concat("Get Response: CalendarSlowSyncInitRsp " +
	                        		" getCurrentMaxId = " +rsp.getCurrentMaxId()));
		}
	}
	
	public void slowSyncAddEventsRsp(CalendarSlowSyncAddEventsRsp rsp) {
		MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarSlowSyncAddEventsRsp");
		// if successful, the response returns the events written
		// to the target device as CalendarEventSyncFlag entries
		try {
			if (ResponseCommand.SC_OK == rsp.getStatusCode()) {
				
				// The result array is decoded for the current target version from SystemInfo.
				CalendarEventSyncFlag[] calendarSyncflag = rsp
						.getResults(SystemInfo.getCurrentTargetVersion());
				// Example: if SyncSlow expects 250 adds and batches bring 100, 100 and 50 flags,
				// the total goes 100, 200, 250; the complete flag stays false after the first two
				// and turns true on the third.
				mCountSlowAdd += calendarSyncflag.length;

				for (int i = 0; i < calendarSyncflag.length; i++) {
					CalendarEventSyncFlag addDetailedFlag = calendarSyncflag[i];
					MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarSlowSyncAddEventsRsp  "  + 
							addDetailedFlag.getId() + "|" + addDetailedFlag.getTitle() + "|" +
							addDetailedFlag.getModifyTime() + "|" + addDetailedFlag.getTimeFrom());
					MyLogger.log(Level.INFO, "[Calendar Sync] addDetailedFlag.getId() :  " + addDetailedFlag.getId());
                    MyLogger.log(Level.INFO, "[Calendar Sync] addDetailedFlag.getTitle() :  " + addDetailedFlag.getTitle());
                    MyLogger.log(Level.INFO, "[Calendar Sync] addDetailedFlag.getModifyTime() :  " + addDetailedFlag.getModifyTime());
                    MyLogger.log(Level.INFO, "[Calendar Sync] addDetailedFlag.getTimeFrom() :  " + addDetailedFlag.getTimeFrom());
                    MyLogger.log(Level.INFO, "[Calendar Sync] addDetailedFlag.getId() :  " + addDetailedFlag.getId());
					
					// Each returned flag is passed to HashMapFiles for the slow direction toward
					// the target.
					HashMapFiles.getInstance().slowO2tSetTarFlag(addDetailedFlag);
				}
				
				// SyncSlow is found under the "SyncSlow.java" attribute; its expected add count is
				// the bound for the running total.
				SyncSlow syncSlow = (SyncSlow) SyncSession.getAttribute("SyncSlow.java");
				
				if(mCountSlowAdd < syncSlow.getCountAddSlow()){
					this.setIsSlowWrite2TargetComplete(false);
					MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarSlowSyncAddEventsRsp  setIsSlowWrite2TargetComplete(false)");
				}else{
					this.setIsSlowWrite2TargetComplete(true);	
					MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarSlowSyncAddEventsRsp  setIsSlowWrite2TargetComplete(true)");
				}
			}else{
				// A non-OK status also ends the slow write, setting the same true value as a
				// finished write.
				this.setIsSlowWrite2TargetComplete(true);
				MyLogger.log(Level.SEVERE, "[Calendar Sync] slowSyncAddEventsRsp Failed!");
			}
			
		} catch (Exception e) {
			Logger.getLogger(this.getClass().getName()).log(
					Level.SEVERE, null, e);
			MyLogger.log(Level.SEVERE, "[Calendar Sync] slowSyncAddEventsRsp Failed!");
		}
		
		// The main window flag is set after every slow add response, on success, failure or
		// exception alike.
		JFrameMain jFrameMain = (JFrameMain) DataSyncSession.getAttribute(JFrameMain.class.getSimpleName());
		jFrameMain.setbSyncOutlookCalendar(true);
		
	}

	public void slowSyncGetAllEventRsp(CalendarSlowSyncGetAllEventsRsp rsp) {
		MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarSlowSyncGetAllEventsRsp");
		// A non-OK status leaves the list and map unchanged and puts no token.
		if (ResponseCommand.SC_OK == rsp.getStatusCode())	{
					
				CalendarEvent[] rawEventArray = rsp.getAll(SystemInfo.getCurrentTargetVersion());
				MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarSlowSyncGetAllEventsRsp rawEventArray lenth="+rawEventArray.length);
				for (CalendarEvent raw : rawEventArray) {
					// Events outside the sync date interval go to neither the list, the map nor
					// HashMapFiles, so their attendees and reminders later find no map entry and
					// are dropped.
					boolean isValidTime = TimeData.isInSyncDateInterval(raw.getTimeFrom());
					if(isValidTime){
						this.mRawCalendarEventArray.add(raw);
						 this.mSlowMapIDtoCalendarEvent.put(raw.getId(), raw);
						 
						 // Each kept event is also passed to HashMapFiles for the slow direction
						 // from the target.
						 HashMapFiles.getInstance().slowT2oTarFlag(raw); 
					}	
				}		
			}

	}
	
	/**
	 * Attendees arrive in batches. If total is 0, nothing is attached. The map is left for the
	 * reminders response, which arrives after the attendees and clears it.
	 */
	public void slowSyncGetAllAttendeesRsp(CalendarSlowSyncGetAllAttendeesRsp rsp) {
		MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarSlowSyncGetAllAttendeesRsp");
		if (ResponseCommand.SC_OK == rsp.getStatusCode())	{
				
				Attendee[] attendeeArray = rsp.getAll(SystemInfo.getCurrentTargetVersion());

				// Only total is used for the decision; unlike the reminders handler, this one
				// never signals completion.
				int total = rsp.getTotal();
				int progress = rsp.getProgress();
				if(total == 0){
					return;
				}
				for(Attendee attendee : attendeeArray){
					// Attendees whose email equals "PC Sync" are skipped; the others attach only
					// if their event ID is in the slow map.
					if(!attendee.getAttendeeEmail().equals("PC Sync")){
						long eventId = attendee.getEventId();
						CalendarEvent calendarEvent = mSlowMapIDtoCalendarEvent.get(eventId);
						if(null != calendarEvent){
							calendarEvent.addAttendee(attendee);
						}
					}
				}
				
		}

	}
	
	public void slowSyncGetAllRemindersRsp(CalendarSlowSyncGetAllRemindersRsp rsp)throws InterruptedException {
		MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarSlowSyncGetAllAttendeesRsp");
		if (ResponseCommand.SC_OK == rsp.getStatusCode())	{
			
				Reminder[] reminderArray = rsp.getAll(SystemInfo.getCurrentTargetVersion());

				int total = rsp.getTotal();
				int progress = rsp.getProgress();
				// An empty result still ends the step: with total 0 and progress 0, the map is
				// cleared and the waiter on mQueueGetAllCalendars is woken.
				if(total == 0){
					if(total == progress){
						mSlowMapIDtoCalendarEvent.clear();
						this.mQueueGetAllCalendars.put(new Object());
					}
					return;
				}
				for(Reminder reminder : reminderArray){
					long eventId = reminder.getEventId();
					// Reminders for event IDs that are not in the map, such as filtered-out
					// events, are dropped.
					CalendarEvent calendarEvent = mSlowMapIDtoCalendarEvent.get(eventId);
					if(null != calendarEvent){
						calendarEvent.addReminder(reminder);
					}
				}
				
				// Example: with total 300, batches reporting progress 100 and 200 only attach
				// reminders; the batch reporting 300 also clears the map and puts the token.
				if(progress == total){
					mSlowMapIDtoCalendarEvent.clear();
					this.mQueueGetAllCalendars.put(new Object());
				}
		}

	}
	
	/**
	 * Cleared first so that flags from an earlier init response do not pile up. Only flags whose
	 * start time is inside the sync date interval are kept. The load-complete flag is set only
	 * when the status is SC_OK.
	 */
	private void fastSyncInitRsp(CalendarFastSyncInitRsp receiveData) {
		MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarFastSyncInitRsp");

		CalendarFastSyncInitRsp rsp = receiveData;
		// The list is cleared even for a non-OK status, so a failed init leaves it empty and the
		// load-complete flag unchanged.
		mFastSyncFlagArray.clear();
		
		long timeFrom = 0;
		boolean isValid = false;

		if (ResponseCommand.SC_OK == rsp.getStatusCode()) {
			CalendarEventSyncFlag[] syncFlag = rsp.getAll(SystemInfo.getCurrentTargetVersion());

			int i = 0;
			for (CalendarEventSyncFlag sFlag : syncFlag) {
				MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarFastSyncInitRsp "
						+ sFlag.getId() + "   |" + sFlag.getModifyTime()
				+ "  |" +  sFlag.getTimeFrom() + "   |" + mFastSyncFlagArray.size());
				timeFrom = sFlag.getTimeFrom();
				
				// Only flags whose start time passes TimeData's sync date interval are kept; the
				// others are logged and skipped.
				isValid = TimeData.isInSyncDateInterval(timeFrom);
				if(isValid){
					mFastSyncFlagArray.add(sFlag);
				}	
				i++;
			}
			// Set only on the SC_OK path, after the whole filtered array has been added.
			this.setIsLoadAllFastFlagComplete(true);
			MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarFastSyncInitRsp : setIsLoadAllFastFlagComplete(true)");
			
		}

	}

	private void fastSyncGetEventsRsp(CalendarFastSyncGetEventsRsp rsp) {
		MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarFastSyncGetEventsRsp");
		if (ResponseCommand.SC_OK == rsp.getStatusCode()) {
			// The success flag is set before any event is stored; this handler puts no token on
			// any handoff queue.
			this.setResultFastMultipleRead(true);
			
			CalendarEvent[] calendarEvents = rsp.getAll(SystemInfo.getCurrentTargetVersion());
			MyLogger.log(Level.INFO,
                    "[Calendar Sync] "
                        .concat("calendarEvents.length" + calendarEvents.length));
			for (CalendarEvent calendarEvent : calendarEvents) {
				MyLogger.log(Level.INFO,
	                    "[Calendar Sync] "
	                        .concat("calendarEvent" + calendarEvent));
				// The lock covers only the list add; the map put below runs outside it.
				synchronized (objFastReadCalendarEventArray) {
					this.mFastReadCalendarEventArray.add(calendarEvent);//Add to List 
					
					MyLogger.log(Level.INFO,
		                    "[Calendar Sync] "
		                        .concat("mFastReadCalendarEventArray.size : " + mFastReadCalendarEventArray.size()));
				}
				 // The ID map lets later fast attendee and reminder responses attach to these same
				 // event objects.
				 mFastMapIDtoCalendarEvent.put(calendarEvent.getId(), calendarEvent);

		        MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarFastSyncGetEventsRsp ID: " 
    							+ calendarEvent.getId() + " |title:"
    							+ calendarEvent.getTitle() + " |duration" + calendarEvent.getDuration() + "|"
    							+ calendarEvent.getTimeFrom() + " | calendarID:" + calendarEvent.getCalendarId());
			}
		}else{
			this.setResultFastMultipleRead(false);
		}
	
	}
	
	
	private void fastSyncGetAttendeesRsp (CalendarFastSyncGetAttendeesRsp rsp) {
		MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarFastSyncGetAttendeesRsp");
		if (ResponseCommand.SC_OK == rsp.getStatusCode())	{
				Attendee[] attendeeArray = rsp.getAll(SystemInfo.getCurrentTargetVersion());

				int total = rsp.getTotal();
				int progress = rsp.getProgress();
				// As on the slow path, a zero total attaches nothing, and completion is left to
				// the fast reminders response.
				if(total == 0){
					return;
				}
				for(Attendee attendee : attendeeArray){
					 // "PC Sync" attendees are skipped; the others attach only if their event ID
					 // is in the fast map.
					 if(!attendee.getAttendeeEmail().equals("PC Sync")){
					 long eventId = attendee.getEventId();
					 CalendarEvent calendarEvent = mFastMapIDtoCalendarEvent.get(eventId);
					 if(null != calendarEvent){
						 calendarEvent.addAttendee(attendee);
					 }
					 }
				}
				

		}

	}
	
	public void fastSyncGetRemindersRsp(CalendarFastSyncGetRemindersRsp rsp)throws InterruptedException {
		MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarFastSyncGetRemindersRsp");
		if (ResponseCommand.SC_OK == rsp.getStatusCode())	{
				
				Reminder[] reminderArray = rsp.getAll(SystemInfo.getCurrentTargetVersion());

				int total = rsp.getTotal();
				int progress = rsp.getProgress();
				// With total 0 and progress 0 the fast map is cleared and the waiter on
				// mQueueFastGetAllCalendars is woken, even with no reminders.
				if(total == 0){
					if(total == progress){
						mFastMapIDtoCalendarEvent.clear();
						this.mQueueFastGetAllCalendars.put(new Object());
					}
					return;
				}
				for(Reminder reminder : reminderArray){
					long eventId = reminder.getEventId();
					CalendarEvent calendarEvent = mFastMapIDtoCalendarEvent.get(eventId);
					
					if(null != calendarEvent){
						calendarEvent.addReminder(reminder);
					}
				}
				
				// Only the batch whose progress equals total clears the fast map and puts the
				// single completion token.
				if(progress == total){
					mFastMapIDtoCalendarEvent.clear();
					this.mQueueFastGetAllCalendars.put(new Object());
				}
		}

	}
	
	private void fastSyncDeleteRsp(CalendarFastSyncDeleteEventsRsp rsp)throws InterruptedException {
		MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarFastSyncDeleteEventsRsp");
		// A token is put on both paths, so the waiter on mQueueFastDeleteMultipleItems always
		// wakes and reads the outcome from getResultFastMultipleDelete().
		if (ResponseCommand.SC_OK == rsp.getStatusCode()) {
			this.setResultFastMultipleDelete(true);
			this.mQueueFastDeleteMultipleItems.put(new Object());
		}else{
			MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarFastSyncDeleteEventsRsp Delete Failed");
			this.setResultFastMultipleDelete(false);
			this.mQueueFastDeleteMultipleItems.put(new Object());
		}
		
		// The main window flag is set after each delete response, whatever its status.
		JFrameMain jFrameMain = (JFrameMain) DataSyncSession.getAttribute(JFrameMain.class.getSimpleName());
		jFrameMain.setbSyncOutlookCalendar(true);
		
	}
	
	private void fastSyncUpdateEventsRsp(CalendarFastSyncUpdateEventsRsp rsp) {
		MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarFastSyncUpdateEventsRsp");
		if (ResponseCommand.SC_OK == rsp.getStatusCode()) {
		
			
			// Each returned flag is passed to HashMapFiles.fastUpdateItemsRspMap; a non-OK status
			// passes nothing.
			CalendarEventSyncFlag[] contactSyncflag = rsp.getResults(SystemInfo.getCurrentTargetVersion());

			for (int i = 0; i < contactSyncflag.length; i++) {
				CalendarEventSyncFlag flag = contactSyncflag[i];
				MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarFastSyncUpdateEventsRsp " +
							 " EventID:" + flag.getId()+
							 "  |  Title:" + flag.getTitle()+
							 "  |  ModifyTime:" + flag.getModifyTime()+ 
							 "|  startTime:" + flag.getTimeFrom());

				
				HashMapFiles.getInstance().fastUpdateItemsRspMap(flag);
			}
			

		}
		// Completion is marked for any status, so a caller polling this flag cannot tell success
		// from failure by it.
		this.setFlagFastUpdateComplete(true);
		
		JFrameMain jFrameMain = (JFrameMain) DataSyncSession.getAttribute(JFrameMain.class.getSimpleName());
		jFrameMain.setbSyncOutlookCalendar(true);
		
	}
	
	private void syncOverRsp(CalendarSyncOverRsp rsp)throws InterruptedException{
		MyLogger.log(Level.INFO,
				"[Calendar Sync] Get Response: CalendarSyncOverRsp");
		// For a non-OK status the events count is kept and no token is put on mQueueSlowOver.
		if (ResponseCommand.SC_OK == rsp.getStatusCode()){
			
			 this.setEventsCount(rsp.getEventsCount());
		
			 MyLogger.log(Level.INFO,
	                    "[Calendar Sync] "
	                        .concat("Get Response: CalendarSyncOverRsp " +
	                        		 "  Get all events count:" + rsp.getEventsCount()));
			 // The count is stored before the token, so the thread that takes it reads the new
			 // value.
			 mQueueSlowOver.put(new Object());
		}
	}
	
	public void fastSyncAddEventsRsp(CalendarFastSyncAddEventsRsp rsp) {
		MyLogger.log(Level.INFO, "[Calendar Sync] Get Response: CalendarFastSyncAddEventsRsp");
		// if successful, the response returns the entities
		// written to the target device
		if (ResponseCommand.SC_OK == rsp.getStatusCode()) {
		
			// Each returned flag goes to HashMapFiles.fastSyncAddEventRspMap, decoded for the
			// current target version.
			CalendarEventSyncFlag[] calendarSyncflag = rsp.getResults(SystemInfo.getCurrentTargetVersion());
			
			for (int i = 0; i < calendarSyncflag.length; i++) {
				CalendarEventSyncFlag flag = calendarSyncflag[i];
				MyLogger.log(Level.INFO, 
						"[Calendar Sync] Get Response: CalendarFastSyncAddEventsRsp "+
						 " tID:" + flag.getId()+
						 "" + " |  tarTitle:" + flag.getTitle()+ 
						 "   |   modifyTime:" + flag.getModifyTime()+ 
						 "   |   startTime:" + flag.getTimeFrom());				

	
				HashMapFiles.getInstance().fastSyncAddEventRspMap(flag);
			}
		}else{
			// if failed, clear the blocking queue
			String oID = this.mOidFastAddBlockingQueue.poll();
			while(oID != null){
				oID = this.mOidFastAddBlockingQueue.poll();
			}
		}
		// Completion is marked after both the success and the failure path.
		this.setFlagFastAddComplete(true);
		
		JFrameMain jFrameMain = (JFrameMain) DataSyncSession.getAttribute(JFrameMain.class.getSimpleName());
		jFrameMain.setbSyncOutlookCalendar(true);
		
		
	}

	/**
	 * Sets isStop first, then puts one token on each of the nine handoff queues, so that any
	 * thread blocked in take() on one of them wakes and can read the flag. Each put has its own
	 * try block, so an interruption on one queue does not skip the others. A put blocks if that
	 * queue already holds 100 tokens. mQueue is not touched, so run() stays in take() until one
	 * more command arrives, and then onReceive returns -2.
	 */
	public void disconnect() {
		this.isStop = true;
		try {
			this.mQueueSyncStart.put(new Object());
		} catch (InterruptedException ex) {
			Logger.getLogger(Receiver.class.getName()).log(Level.SEVERE, null, ex);
		}
		try {
			this.mQueueSlowSyncInit.put(new Object());
		} catch (InterruptedException ex) {
			Logger.getLogger(Receiver.class.getName()).log(Level.SEVERE, null, ex);
		}
		try {
			this.mQueueSlowOver.put(new Object());
		} catch (InterruptedException ex) {
			Logger.getLogger(Receiver.class.getName()).log(Level.SEVERE, null, ex);
		}
		try {
			this.mQueueOutlook2Target.put(new Object());
		} catch (InterruptedException ex) {
			Logger.getLogger(Receiver.class.getName()).log(Level.SEVERE, null, ex);
		}
		try {
			this.mQueueGetAllCalendars.put(new Object());
		} catch (InterruptedException ex) {
			Logger.getLogger(Receiver.class.getName()).log(Level.SEVERE, null, ex);
		}
		try {
			this.mQueueFastGetAllCalendars.put(new Object());
		} catch (InterruptedException ex) {
			Logger.getLogger(Receiver.class.getName()).log(Level.SEVERE, null, ex);
		}
		try {
			this.mQueueFastSyncInit.put(new Object());
		} catch (InterruptedException ex) {
			Logger.getLogger(Receiver.class.getName()).log(Level.SEVERE, null, ex);
		}
		try {
			this.mQueueFastReadMultipleItems.put(new Object());
		} catch (InterruptedException ex) {
			Logger.getLogger(Receiver.class.getName()).log(Level.SEVERE, null, ex);
		}
		try {
			this.mQueueFastDeleteMultipleItems.put(new Object());
		} catch (InterruptedException ex) {
			Logger.getLogger(Receiver.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		MyLogger.log(Level.INFO, "[Calendar Sync] receiver disconnect");
	}
	
	public long getMaxID(){
		return this.mSlowSyncMaxID;
	}
	public void setMaxID(long maxID){
		this.mSlowSyncMaxID = maxID;
	}

	public boolean getIsNeedReinit(){
		return  mIsNeedReinit;
	}
	public void setIsNeedReinit(boolean isNeedReinit){
		this.mIsNeedReinit = isNeedReinit;
	}
	
	public int getEventsCount() {
		return mEventsCount;
	}


	public void setEventsCount(int eventsCount) {
		this.mEventsCount = eventsCount;
	}

	public void setIsSlowWrite2TargetComplete(
			boolean isSlowWrite2TargetComplete) {
		this.isSlowWrite2TargetComplete = isSlowWrite2TargetComplete;
	}

	public boolean getIsSlowWrite2TargetComplete() {
		return this.isSlowWrite2TargetComplete;
	}
	
	public boolean getIsLoadAllFastFlagComplete() {
		return this.isLoadAllFastFlagComplete;
	}
	public void setIsLoadAllFastFlagComplete(boolean isLoadAllFastFlagComplete) {
		this.isLoadAllFastFlagComplete = isLoadAllFastFlagComplete;
	}

	/**
	 * Returns the live list, not a copy; it is refilled by the next fast init response.
	 */
	public ArrayList<CalendarEventSyncFlag> getFastSyncFlagArray(){
			return mFastSyncFlagArray;
	}
	
	/**
	 * Returns the live list, which later slow get-all responses keep adding to.
	 */
	public ArrayList<CalendarEvent> getRawCalendarEventArray(){
			return mRawCalendarEventArray;
	}
	
	public boolean getResultFastMultipleRead(){
		return isResultFastMultipleRead;
	}
	
	public void setResultFastMultipleRead(boolean resultFastMultipleRead){
		this.isResultFastMultipleRead = resultFastMultipleRead;
	}
	
	/**
	 * Returns the live list; the lock is held only while the reference is read, not while the
	 * caller uses the list.
	 */
	public ArrayList<CalendarEvent> getFastReadCalendarEventArray(){
		synchronized (objFastReadCalendarEventArray) {
			return mFastReadCalendarEventArray;
		}
	}
	
	/**
	 * Swaps in the caller's list under the shared lock; later fast get-events responses add to the
	 * new list.
	 */
	public void setFastReadCalendarEventArray(ArrayList<CalendarEvent> fastReadCalendarEventArray){
		synchronized (objFastReadCalendarEventArray) {
			this.mFastReadCalendarEventArray = fastReadCalendarEventArray;
		}
	}
	
	/**
	 * Replaces the list with a new empty one; code holding the old reference keeps the old
	 * contents.
	 */
	public void resetFastReadCalendarEventArray(){
		mFastReadCalendarEventArray = new ArrayList<CalendarEvent>();
	}
	
	public boolean getResultFastMultipleDelete() {
		return this.mResultFastMultipleDelete;
	}

	public void setResultFastMultipleDelete(boolean resultFastMultipleDelete) {
		this.mResultFastMultipleDelete = resultFastMultipleDelete;
	}
	
	/**
	 * Returns the same queue as getmOidFastUpdateBlockingQueue().
	 */
	public BlockingQueue<String> getoIDFastUpdateBlockingQueue() {
		return mOidFastUpdateBlockingQueue;
	}
	
	public boolean getFlagFastUpdateComplete(){
		return mFlagFastUpdateComplete;
	}

	public void setFlagFastUpdateComplete(boolean flagFastUpdateComplete) {
		this.mFlagFastUpdateComplete = flagFastUpdateComplete;
	}
	
	public BlockingQueue<String> getoIDFastAddBlockingQueue() {
		return mOidFastAddBlockingQueue;
	}

	/**
	 * Replacing the queue means later failed fast add responses drain the new one.
	 */
	public void setoIDFastAddBlockingQueue(
			BlockingQueue<String> oIDFastAddBlockingQueue) {
		this.mOidFastAddBlockingQueue = oIDFastAddBlockingQueue;
	}
	
	public boolean getFlagFastAddComplete(){
		return mFlagFastAddComplete;
	}

	public void setFlagFastAddComplete(boolean flagFastAddComplete) {
		this.mFlagFastAddComplete = flagFastAddComplete;
	}

	public long getmPCSyncAccountID() {
		return mPCSyncAccountID;
	}

	public void setmPCSyncAccountID(long mPCSyncAccountID) {
		this.mPCSyncAccountID = mPCSyncAccountID;
	}

	public boolean getIsSyncAble() {
		return isSyncAble;
	}

	public void setIsSyncAble(boolean isSyncAble) {
		this.isSyncAble = isSyncAble;
	}

	public HashMap<Long, CalendarEvent> getmSlowMapIDtoCalendarEvent() {
		return mSlowMapIDtoCalendarEvent;
	}

	/**
	 * Handlers read the field on each call, so batches after this call go into the replacement
	 * map.
	 */
	public void setmSlowMapIDtoCalendarEvent(
			HashMap<Long, CalendarEvent> mMapIDtoCalendarEvent) {
		this.mSlowMapIDtoCalendarEvent = mMapIDtoCalendarEvent;
	}


	public HashMap<Long, CalendarEvent> getmFastMapIDtoCalendarEvent() {
		return mFastMapIDtoCalendarEvent;
	}

	/**
	 * Later fast event, attendee and reminder responses use the replacement map.
	 */
	public void setmFastMapIDtoCalendarEvent(HashMap<Long, CalendarEvent> mFastMapIDtoCalendarEvent) {
		this.mFastMapIDtoCalendarEvent = mFastMapIDtoCalendarEvent;
	}


	/**
	 * Only exposed here; nothing else in this class reads or writes this queue.
	 */
	public BlockingQueue<String> getmOidBlockingQueue() {
		return mOidBlockingQueue;
	}

	public BlockingQueue<String> getmOidFastUpdateBlockingQueue() {
		return mOidFastUpdateBlockingQueue;
	}

	public BlockingQueue<String> getmOidFastAddBlockingQueue() {
		return mOidFastAddBlockingQueue;
	}

	public void setmOidFastAddBlockingQueue(
			BlockingQueue<String> mOidFastAddBlockingQueue) {
		this.mOidFastAddBlockingQueue = mOidFastAddBlockingQueue;
	}

	public BlockingQueue<Object> getmQueueFastDeleteMultipleItems() {
		return mQueueFastDeleteMultipleItems;
	}

	public void setmQueueFastDeleteMultipleItems(
			BlockingQueue<Object> mQueueFastDeleteMultipleItems) {
		this.mQueueFastDeleteMultipleItems = mQueueFastDeleteMultipleItems;
	}

	public BlockingQueue<Object> getmQueueFastGetAllCalendars() {
		return mQueueFastGetAllCalendars;
	}

	public void setmQueueFastGetAllCalendars(
			BlockingQueue<Object> mQueueFastGetAllCalendars) {
		this.mQueueFastGetAllCalendars = mQueueFastGetAllCalendars;
	}

	public BlockingQueue<Object> getmQueueFastReadMultipleItems() {
		return mQueueFastReadMultipleItems;
	}

	public void setmQueueFastReadMultipleItems(
			BlockingQueue<Object> mQueueFastReadMultipleItems) {
		this.mQueueFastReadMultipleItems = mQueueFastReadMultipleItems;
	}

	public BlockingQueue<Object> getmQueueFastSyncInit() {
		return mQueueFastSyncInit;
	}

	public void setmQueueFastSyncInit(BlockingQueue<Object> mQueueFastSyncInit) {
		this.mQueueFastSyncInit = mQueueFastSyncInit;
	}

	public BlockingQueue<Object> getmQueueGetAllCalendars() {
		return mQueueGetAllCalendars;
	}

	public void setmQueueGetAllCalendars(
			BlockingQueue<Object> mQueueGetAllCalendars) {
		this.mQueueGetAllCalendars = mQueueGetAllCalendars;
	}

	public BlockingQueue<Object> getmQueueSlowOver() {
		return mQueueSlowOver;
	}

	public void setmQueueSlowOver(BlockingQueue<Object> mQueueSlowOver) {
		this.mQueueSlowOver = mQueueSlowOver;
	}

	public BlockingQueue<Object> getmQueueSlowSyncInit() {
		return mQueueSlowSyncInit;
	}

	public void setmQueueSlowSyncInit(BlockingQueue<Object> mQueueSlowSyncInit) {
		this.mQueueSlowSyncInit = mQueueSlowSyncInit;
	}

	public BlockingQueue<Object> getmQueueSyncStart() {
		return mQueueSyncStart;
	}

	public void setmQueueSyncStart(BlockingQueue<Object> mQueueSyncStart) {
		this.mQueueSyncStart = mQueueSyncStart;
	}

	public BlockingQueue<Object> getmQueueOutlook2Target() {
		return mQueueOutlook2Target;
	}

	public void setmQueueOutlook2Target(
			BlockingQueue<Object> mQueueOutlook2Target) {
		this.mQueueOutlook2Target = mQueueOutlook2Target;
	}

	public boolean isStop() {
		return isStop;
	}

	/**
	 * Sets only the flag; unlike disconnect(), it puts no tokens, so a thread already blocked on a
	 * handoff queue stays blocked.
	 */
	public void setIsStop(boolean isDisconnect) {
		this.isStop = isDisconnect;
	}

}
