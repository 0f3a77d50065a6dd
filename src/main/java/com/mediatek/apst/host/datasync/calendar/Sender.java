package com.mediatek.apst.host.datasync.calendar;

import com.mediatek.apst.host.datasync.calendar.data.SyncSession;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.command.sync.CalendarFastSyncAddEventsReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncDeleteEventsReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncGetAttendeesReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncGetEventsReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncGetRemindersReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncInitReq;
import com.mediatek.apst.util.command.sync.CalendarFastSyncUpdateEventsReq;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncAddEventsReq;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncGetAllAttendeesReq;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncGetAllEventsReq;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncGetAllRemindersReq;
import com.mediatek.apst.util.command.sync.CalendarSlowSyncInitReq;
import com.mediatek.apst.util.command.sync.CalendarSyncOverReq;
import com.mediatek.apst.util.command.sync.CalendarSyncStartReq;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.TransportEntity;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;

import java.nio.BufferOverflowException;
import java.util.logging.Level;

/**
 * <p>Sender class, send calendar command to device.</p>
 * <p><b>Package</b> ：com.mediatek.apst.host.datasync.calendar</p>
 * <p><b>Description</b>：use to send calendar command to device.</p>
 */
public class Sender {
    
    /**
     * The object use in communication with device.
     */
    private CommHandler mCommHandler;
    
    /**
     * The maxID to hold the ID of the now calendar event in sync process.
     */
    private long mSlowSyncMaxId;
    
    /**
     * Need to reinit slow sync, true reinit, false not.
     */
    private boolean mIsNeedReinit;
    
    /**
     * Calendar response process thread.
     */
    private Receiver mReceiver;
    
    /**
     * Stop/disconnect the calendar sync process , true Stop.<br>
     */
    private boolean isStop;
    
    /**
     * <p>Constructor method to do some init work .</p>
     */
    public Sender(CommHandler commHandler) {
        // Registers this Sender under "Sender.java" so other classes can find it. The Receiver is
        // looked up only once, here, so it must already be registered under "Receiver.java" before
        // this constructor runs.
        mCommHandler = commHandler;
        SyncSession.setAttribute("Sender.java", this);
        mReceiver = (Receiver) SyncSession.getAttribute("Receiver.java");
        isStop = false;
    }
    
    /** 
     * <p>Send special calendar command class to device.</p> 
     * 
     * @param entity the command to send to device.
     */
    private void sendCommand(TransportEntity entity) {
        // After disconnect() sets isStop, every request is dropped with just a log line. Callers
        // that then take() on a Receiver queue still block until the Receiver itself puts into
        // that queue.
        if (isStop) {
            MyLogger.log(Level.INFO, "[Calendar Sync] Send Stop OR Disconnect!");
            return;
        }
        // With no handler the command is dropped silently.
        if (null != mCommHandler) {
            mCommHandler.sendPrimitive(entity, 69632);
        }
    }
    
    /** 
     * <p>send calendar sync start command to device.</p> 
     * 
     * @throws InterruptedException
     */
    public boolean syncStart()
            throws InterruptedException {
        
        // All per-session Receiver state is cleared before the start request goes out. A signal
        // left in a queue by an earlier, aborted session therefore cannot satisfy this session's
        // take() calls early.
        setIsNeedReinit(false);
        mReceiver.getmSlowMapIDtoCalendarEvent().clear();
        mReceiver.getmFastMapIDtoCalendarEvent().clear();
        mReceiver.setIsLoadAllFastFlagComplete(false);
        mReceiver.getFastSyncFlagArray().clear();
        mReceiver.getmQueueSyncStart().clear();
        mReceiver.getmQueueSlowSyncInit().clear();
        mReceiver.getmQueueSlowOver().clear();
        mReceiver.getmQueueOutlook2Target().clear();
        mReceiver.getmQueueGetAllCalendars().clear();
        mReceiver.getmQueueFastGetAllCalendars().clear();
        mReceiver.getmQueueFastSyncInit().clear();
        mReceiver.getmQueueFastReadMultipleItems().clear();
        mReceiver.getmQueueFastDeleteMultipleItems().clear();
        
        mReceiver.resetFastReadCalendarEventArray();
        // Both stop flags are cleared before sending, because sendCommand drops every request
        // while isStop is still true from a previous disconnect.
        mReceiver.setIsStop(false);
        isStop = false;
        
        CalendarSyncStartReq req = new CalendarSyncStartReq();
        sendCommand(req);
        
        MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarSyncStartReq");
        // Blocks until the Receiver signals the start reply. getIsSyncAble is read only after that
        // signal.
        mReceiver.getmQueueSyncStart().take();
        return mReceiver.getIsSyncAble();
        
    }
    
    /** 
     * <p>send calendar slow sync init command to device.</p>  
     * 
     * @throws InterruptedException
     */
    public void slowSyncInit() throws InterruptedException {
        
        // Blocks until the Receiver signals the slow-sync init reply.
        sendCommand(new CalendarSlowSyncInitReq());
        MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarSlowSyncInitReq");
        mReceiver.getmQueueSlowSyncInit().take();
    }
    
    /** 
     * <p>Send Outlook calendar event to mobile.</p> 
     *
     * @param builder command builder.
     * @param item calendar event need send.
     * @return true success, else failed.<br>
     */
    public boolean slowAddItems(CalendarSlowSyncAddEventsReq.Builder builder, CalendarEvent item) {
        
        // Items are batched into the builder. When an append overflows, the batch built so far is
        // sent, the builder is reset, and the item is retried once in the empty builder. It
        // returns false only when the item alone overflows an empty builder; that item is then not
        // sent, but the earlier batch already was. The last partial batch goes out only through
        // slowAddItemsComplete.
        try {
            builder.appendEvent(item, SystemInfo.getCurrentTargetVersion());
        } catch (BufferOverflowException e) {
            
            CalendarSlowSyncAddEventsReq req = builder.build();
            MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarSlowSyncAddEventsReq. Send " + req.getRaw().length + " bytes");
            sendCommand(req);
            // Reset must follow the send, or the sent events would be appended again into the next
            // batch.
            builder.reset();
            
            try {
                builder.appendEvent(item, SystemInfo.getCurrentTargetVersion());
            } catch (BufferOverflowException e1) {
                MyLogger.log(Level.SEVERE, "[Calendar Sync] slowAddItems error!");
                return false;
            }
        }
        
        return true;
    }
    
    /** 
     * <p>send all calendar event to mobile.</p>  
     * 
     * @param builder command builder.
     */
    public void slowAddItemsComplete(CalendarSlowSyncAddEventsReq.Builder builder) {
        
        CalendarSlowSyncAddEventsReq req = builder.build();
        
        System.out.println("[Calendar Sync] CalendarSlowSyncAddEventsReq send " + req.getRaw().length + " bytes");
        System.out.println("[Calendar Sync] CalendarSlowSyncAddEventsReq first 4 bytes after build: " 
                + req.getRaw()[0] + " " + req.getRaw()[1] + " " + req.getRaw()[2] + " " + req.getRaw()[3]);
        
        // A build of 4 bytes or fewer is neither sent nor reset.
        if (req.getRaw().length > 4) {
            sendCommand(req);
            builder.reset();
            MyLogger.log(Level.INFO, "[Calendar Sync] CalendarSlowSyncAddEventsReq builder reset");
        }
    }
    
    /** 
     * <p>get all calendar data from device.</p> 
     * 
     * @return the event count.<br>
     * 
     * @throws InterruptedException
     */
    public int getAllCalendars()
            throws InterruptedException {
        
        // The three requests go out back to back, all with the same event id limit, and a single
        // take() waits after them. The returned count is the size of the Receiver's raw event
        // array at the moment of that signal.
        CalendarSlowSyncGetAllEventsReq reqRawEvents = new CalendarSlowSyncGetAllEventsReq();
        Receiver receiver = (Receiver) SyncSession.getAttribute("Receiver.java");
        receiver.getMaxID();
        // The limit comes from the Receiver currently registered under "Receiver.java", while the
        // wait below uses the one cached at construction.
        reqRawEvents.setEventIdLimit(receiver.getMaxID());
        sendCommand(reqRawEvents);
        MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarSlowSyncGetAllEventsReq");
        
        CalendarSlowSyncGetAllAttendeesReq reqAttendees = new CalendarSlowSyncGetAllAttendeesReq();
        reqAttendees.setEventIdLimit(receiver.getMaxID());
        sendCommand(reqAttendees);
        MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarSlowSyncGetAllAttendeesReq");
        
        CalendarSlowSyncGetAllRemindersReq reqReminders = new CalendarSlowSyncGetAllRemindersReq();
        reqReminders.setEventIdLimit(receiver.getMaxID());
        sendCommand(reqReminders);
        MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarSlowSyncGetAllRemindersReq");
        
        mReceiver.getmQueueGetAllCalendars().take();
        return mReceiver.getRawCalendarEventArray().size();
        
    }
    
    /** 
     * <p>send fast sync init command to mobile.</p>  
     */
    public void loadFastSyncFlags() {
        
        // No queue is waited on here, so this returns before the device replies.
        sendCommand(new CalendarFastSyncInitReq());
        MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarFastSyncInitReq");
        
    }
    
    /** 
     * <p>send get event group command to mobile.</p>  
     * 
     * @param tID need get event id list.
     * @throws InterruptedException
     */
    public void fastReadMultipleItems(long[] tID) throws InterruptedException {
        
        // The same id array is sent for events, attendees and reminders, and one take() covers all
        // three requests.
        CalendarFastSyncGetEventsReq req = new CalendarFastSyncGetEventsReq();
        req.setRequestedEventIds(tID);
        sendCommand(req);
        MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarFastSyncGetEventsReq");
        
        CalendarFastSyncGetAttendeesReq reqAttendees = new CalendarFastSyncGetAttendeesReq();
        reqAttendees.setRequestedEventIds(tID);
        sendCommand(reqAttendees);
        MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarFastSyncGetAttendeesReq");
        
        CalendarFastSyncGetRemindersReq reqReminders = new CalendarFastSyncGetRemindersReq();
        reqReminders.setRequestedEventIds(tID);
        sendCommand(reqReminders);
        MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarFastSyncGetRemindersReq");
        
        mReceiver.getmQueueFastGetAllCalendars().take();
        MyLogger.log(Level.INFO, "[Calendar Sync] mReceiver.getmQueueFastGetAllCalendars().take()");
    }
    
    /** 
     * <p>send fast sync delete special group event to mobile.</p>  
     * 
     * @param tID need delete event id list.
     * @throws InterruptedException
     */
    public void fastDeleteMultipleItems(long[] tID) throws InterruptedException {
        
        // Blocks until the Receiver signals that the delete has been handled.
        CalendarFastSyncDeleteEventsReq req = new CalendarFastSyncDeleteEventsReq();
        req.setDeleteIds(tID);
        sendCommand(req);
        MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarFastSyncDeleteEventsReq");
        mReceiver.getmQueueFastDeleteMultipleItems().take();
    }
    
    /** 
     * <p>send fast sync update item to mobile.</p> 
     * 
     * @param builder send builder.
     * @param item need send item.
     * @return true success, else failed.
     */
    public boolean fastUpdateItem(CalendarFastSyncUpdateEventsReq.Builder builder, CalendarEvent item) {
        
        // Same batching rule as slowAddItems: on overflow the current batch is sent and the item
        // retried once. It returns false only when the item overflows an empty builder.
        try {
            builder.appendCalendarEvent(item, SystemInfo.getCurrentTargetVersion());
            
        } catch (BufferOverflowException e) {
            
            CalendarFastSyncUpdateEventsReq req = builder.build();
            MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: ContactsFastSyncUpdateDetailedContactsReq."
                    + " Send " + req.getRaw().length + " bytes");
            sendCommand(req);
            builder.reset();
            MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: ContactsFastSyncUpdateDetailedContactsReq builder reset");
            
            try {
                builder.appendCalendarEvent(item, SystemInfo.getCurrentTargetVersion());
                MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: ContactsFastSyncUpdateDetailedContactsReq builder appendCalendarEvent");
                
            } catch (BufferOverflowException e1) {
                MyLogger.log(Level.INFO, "[Calendar Sync] fastUpdateItem error");
                return false;
            }
        }
        return true;
    }
    
    /** 
     * <p>send fast sync update item over command to mobile.</p>  
     * 
     * @param builder send builder.
     */
    public void fastUpdateItemsEnd(CalendarFastSyncUpdateEventsReq.Builder builder) {
        
        // Flushes the final partial batch. A build of 4 bytes or fewer is neither sent nor reset.
        CalendarFastSyncUpdateEventsReq req = builder.build();
        
        if (req.getRaw().length > 4) {
            sendCommand(req);
            builder.reset();
            MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarFastSyncUpdateEventsReq");
        }
    }
    
    /** 
     * <p>send fast sync add event to mobile.</p> 
     * 
     * @param builder send builder.
     * @param item need send item.
     * @return true success, else failed.
     */
    public boolean fastAddItems(CalendarFastSyncAddEventsReq.Builder builder, CalendarEvent item) {
        
        // Same batching rule as slowAddItems. It returns false only when the item overflows an
        // empty builder.
        try {
            builder.appendCalendarEvent(item, SystemInfo.getCurrentTargetVersion());
            
        } catch (BufferOverflowException e) {
            
            CalendarFastSyncAddEventsReq req = builder.build();
            MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarFastSyncAddEventsReq."
                    + " Send " + req.getRaw().length + " bytes");
            sendCommand(req);
            builder.reset();
            MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarFastSyncAddEventsReq builder reset");
            
            try {
                builder.appendCalendarEvent(item, SystemInfo.getCurrentTargetVersion());
                MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarFastSyncAddEventsReq appendCalendarEvent");
                
            } catch (BufferOverflowException e1) {
                MyLogger.log(Level.SEVERE, "[Calendar Sync] fastAddItems error");
                return false;
            }
            
        }
        return true;
    }
    
    /** 
     * <p>send fast sync add over command to mobile.</p>  
     * 
     * @param builder send builder.
     */
    public void fastAddItemsComplete(CalendarFastSyncAddEventsReq.Builder builder) {
        
        // Flushes the final partial batch. A build of 4 bytes or fewer is neither sent nor reset.
        CalendarFastSyncAddEventsReq req = builder.build();
        
        if (req.getRaw().length > 4) {
            sendCommand(req);
            builder.reset();
            MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarFastSyncAddEventsReq appendCalendarEvent");
        }
    }
    
    /** 
     * <p>send sync over command to mobile.</p>  
     * 
     * @throws InterruptedException
     */
    public int syncOver()
            throws InterruptedException {
        
        // Blocks until the Receiver signals the end reply, then returns the Receiver's event
        // count.
        CalendarSyncOverReq req = new CalendarSyncOverReq();
        sendCommand(req);
        MyLogger.log(Level.INFO, "[Calendar Sync] Send Request: CalendarSyncOverReq");
        mReceiver.getmQueueSlowOver().take();
        
        return mReceiver.getEventsCount();
    }
    
    /** 
     * <p>Stop/disconnect the calendar sync process.</p>  
     */
    public void disconnect() {
        // Only sets the flag. A take() already blocked in another method is not woken by this.
        isStop = true;
        MyLogger.log(Level.INFO, "[Calendar Sync] Sender disconnect");
    }
    
    /** 
     * <p>GetThe maxID to hold the ID of the now calendar event in sync process.</p>
     * 
     * @return the maxID
     */
    private long getMaxId() {
        return mSlowSyncMaxId;
    }
    
    /** 
     * <p>SetThe maxID to hold the ID of the now calendar event in sync process.</p>
     * 
     * @param maxId the maxID
     */
    private void setMaxId(long maxId) {
        this.mSlowSyncMaxId = maxId;
    }
    
    /** 
     * <p>Is need to reinit slow sync, true reinit, false not</p> 
     * 
     * @return true need reinit, else not.
     */
    private boolean getIsNeedReinit() {
        return mIsNeedReinit;
    }
    
    /** 
     * <p>Is need to reinit slow sync, true reinit, false not</p> 
     * 
     * @param isReinit true need reinit, else not.
     */
    private void setIsNeedReinit(boolean isReinit) {
        this.mIsNeedReinit = isReinit;
    }
}
