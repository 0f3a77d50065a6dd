/*
 * Runs one calendar sync pass on its own thread: it asks the device to start, opens the Outlook
 * COM session, picks slow or fast sync by whether the saved ID maps for this device load, runs
 * SyncSlow or SyncFast, then writes the maps, closes Outlook and sends the sync-over request.
 * Sender and CalendarSyncManager are fetched from SyncSession, so they must be stored there before
 * construction, and this object stores itself and the Outlook data there too. disconnect only sets
 * a volatile flag, which run checks between steps, usually closing Outlook and switching the
 * progress dialog to its stop state.
 */
package com.mediatek.apst.host.datasync.calendar;

import com.mediatek.apst.host.datasync.DataSyncSession;
import com.mediatek.apst.host.datasync.JDialogProgressEx;
import com.mediatek.apst.host.datasync.calendar.data.HashMapFiles;
import com.mediatek.apst.host.datasync.calendar.data.SyncSession;
import com.mediatek.apst.host.datasync.calendar.data.TimeData;
import com.mediatek.apst.host.datasync.calendar.data.layer.CalendarDataInterface;
import com.mediatek.apst.host.datasync.data.OutlookData;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>SyncMainProcess class, use the calendar sync layer interface.</p>
 * <p><b>Package</b> ：com.mediatek.apst.host.datasync.calendar</p>
 * <p><b>Description</b>：use the calendar sync layer interface.</p>
 */
public class SyncMainProcess implements Runnable {
    
    /**
     * Sender to send command to device.
     */
    private Sender mSender;
    
    /**
     * The name of the current device.
     */
    private String mDevName;
    
    /**
     * Slow sync the outlook value.
     */
    private SyncSlow mSyncSlow;
        
    /**
     * True Stop, False Continue.
     */
    private volatile boolean isDisconnected;
    
    /**
     * manager sync process.
     */
    private CalendarSyncManager mSyncManager;
    
    /**
     * Fast sync the outlook value.
     */
    private SyncFast mSyncFast;
    
    /**
     * <p>Construction method to do some init work .</p> 
     * 
     * @param olkData Outlook Data .
     * @param deviceName the name of the current device.
     */
    public SyncMainProcess(OutlookData olkData, String deviceName) {
        
        mDevName = deviceName;
        mSyncSlow = new SyncSlow(mDevName);
        mSyncFast = new SyncFast(mDevName, olkData);
        isDisconnected = false;
        // Sender's constructor stores itself under this key, so a Sender must be built first;
        // otherwise mSender is null and the first call in startSync fails.
        mSender = (Sender) SyncSession.getAttribute("Sender.java");
        mSyncManager = (CalendarSyncManager) SyncSession.getAttribute("CalendarSyncManager.java");
        
        SyncSession.setAttribute("OutlookData", olkData);
        // CalendarSyncManager.disconnect looks the running process up under this name.
        SyncSession.setAttribute("SyncMainProcess.java", this);
        TimeData.getInstance();
        TimeData.initSyncDateInterval();
        
        // Because this runs in the constructor, a missing library makes construction fail with
        // UnsatisfiedLinkError before any request reaches the device.
        initJniLibrary();
    }
    
    /** 
     * <p>init jni library.</p> 
     */
    private void initJniLibrary() {
        
        String USER_DIR = System.getProperty("user.dir");
        // The path is relative to the working directory ("user.dir"), not to the jar.
        String libPath = USER_DIR + "/dlls/olapp.dll";
        MyLogger.log(Level.INFO, "[Calendar Sync] initVCardLibrary Load olapp.dll");
        // System.load needs an absolute path, which user.dir normally gives; loading the same path
        // again in the same class loader is ignored by the JVM.
        System.load(libPath);
    }
    
    /** 
     * <p>process calendar sync flow.</p>  
     */
    @Override
    public void run() {
        
        // InterruptedException comes from the blocking queue takes inside Sender; on interrupt the
        // stop UI is shown and the final map write and reload below are skipped.
        try {
            
            // The value is unboxed, so IS_STOPED must already be set in DataSyncSession or this
            // line throws NullPointerException.
            boolean isSyncStoped = (Boolean) DataSyncSession.getAttribute("IS_STOPED");
            if (isSyncStoped) {
                setSyncStopUI();
                return;
            }
            
            if (checkDisconnection()) {
                return;
            }
            
            MyLogger.log(Level.INFO, "[Calendar Sync] Before start Sync!");
            // Codes from startSync: -1 device refuses sync or Outlook threw on open, -2
            // disconnected, 1 slow, 2 fast, 3 Outlook open returned false.
            int result = startSync();
            
            if (-1 == result) {
                MyLogger.log(Level.INFO, "[Calendar Sync] Sync Disable");
                setSyncDisableUI();
                return;
            }
            if (-2 == result) {
                setSyncStopUI();
                return;
            }
            // Result 3 matches neither branch below, so no events are exchanged, yet finishSync
            // still runs: olkBeginEx returns false, startSync returns 3, the bar jumps to 100, and
            // the maps are written and the sync-over request is sent.
            if (3 == result) {
                setCalendarProgressBar(100);
            }
            
            // startSync may block for a while, so the flag is checked again; Outlook is closed
            // here because startSync only returns a non-negative code after trying to open it.
            if (checkDisconnection()) {
                closeOutlook();
                setSyncStopUI();
                return;
            }
            
            if (1 == result) {
                int syncResult = mSyncSlow.start();
                
                // -2 means the sync mode aborted with Outlook still open, so it is closed before
                // the stop UI is shown.
                if (-2 == syncResult) {
                    closeOutlook();
                    setSyncStopUI();
                    return;
                }
            } else if (2 == result) {
                int syncResult = mSyncFast.start();
                
                if (-2 == syncResult) {
                    closeOutlook();
                    setSyncStopUI();
                    return;
                }
            }
            
            // finishSync closes Outlook itself before its own disconnect check, so a -2 here only
            // needs the stop UI.
            result = finishSync();
            if (-2 == result) {
                setSyncStopUI();
                return;
            }
            
        } catch (InterruptedException ex) {
            Logger.getLogger(SyncMainProcess.class.getName()).log(Level.SEVERE, null, ex);
            setSyncStopUI();
            MyLogger.log(Level.INFO, "[Calendar Sync] SyncMainProcess returned!");
            return;
        }
        
        // The maps are written a second time after finishSync's write, then reloaded with the same
        // device name startSync uses and logged, so the log shows what the next pass will load.
        HashMapFiles.getInstance().writeDB(mDevName);
        
        MyLogger.log(Level.INFO, "[Calendar Sync] End of Sync:");
        HashMapFiles.getInstance().printHashMap();
        MyLogger.log(Level.INFO, "[Calendar Sync] Sync Complete.");
        
        HashMapFiles.getInstance().loadDB(mDevName);
        MyLogger.log(Level.INFO, "[Calendar Sync] After complete Load DB");
        HashMapFiles.getInstance().printHashMap();
    }
    
    /** 
     * <p>start calendar sync.</p>  
     * 
     * @return An integer number, -2 abort, -1 none sync, 1 slow, 2 fast, 3 failed.<br>
     * @throws InterruptedException
     */
    private int startSync() throws InterruptedException {
        
        // Checking before syncStart means nothing is sent to the device when the pass was stopped
        // early.
        if (checkDisconnection()) {
            return -2;
        }
        
        //send sync start command
        boolean isSyncAble = mSender.syncStart();
        // syncStart blocks until the Receiver answers; a refusal returns -1 before Outlook is
        // opened, so there is nothing to close.
        if (!isSyncAble) {
            return -1;
        }
        
        //init outlook
        boolean result = false;
        try {
            String path = new String();
            path = System.getProperty("user.dir") + "/Data/Sync/TempPhoto/";
            result = CalendarDataInterface.olkBeginEx(path);
            
        } catch (Exception ex) {
            // An exception here gives -1, so run shows the disable UI, while a plain false return
            // gives 3 and the flow goes on.
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            MyLogger.log(Level.SEVERE, "[Calendar Sync] olkBegin failed");
            return -1;
        }
        
        if (checkDisconnection()) {
            closeOutlook();
            return -2;
        }
        
        if (!result) {
            MyLogger.log(Level.SEVERE, "[Calendar Sync] olkBegin failed");
            return 3;
        }
        
        LanguageBundle.getBundle().getString("Sync_AnalysisPleaseWait");
        setCalendarProgressBar(1);
        
        //read from database, judge slow or fast sync
        result = HashMapFiles.getInstance().loadDB(mDevName);
        // Checked after loadDB so a stop during loading closes the Outlook session opened above.
        if (checkDisconnection()) {
            closeOutlook();
            return -2;
        }
        
        MyLogger.log(Level.INFO, "[Calendar Sync] Print Hashmap after Load:");
        HashMapFiles.getInstance().printHashMap();
        
        HashMapFiles.getInstance().correctHashMaps();
        MyLogger.log(Level.INFO, "[Calendar Sync] Correct HashMaps:");
        HashMapFiles.getInstance().printHashMap();
        
        setCalendarProgressBar(5);
        
        // correctHashMaps runs in both cases; when loadDB reports false the pass falls back to
        // slow sync (1), otherwise fast sync (2).
        if (!result) {
            MyLogger.log(Level.INFO, "[Calendar Sync] slow sync");
            return 1;
        } else {
            MyLogger.log(Level.INFO, "[Calendar Sync] fast sync");
            return 2;
        }
    }
    
    /** 
     * <p>finish calendar sync flow.</p>  
     * 
     * @return An integer number, -2 abort, 0 success.<br>
     * @throws InterruptedException
     */
    private int finishSync() throws InterruptedException {
        
        boolean result = false;
        int targetEventsCount = 0;
        
        // The write result is only logged and then overwritten by olkEnd's result, so a failed
        // write does not stop the pass.
        result = HashMapFiles.getInstance().writeDB(mDevName);
        MyLogger.log(Level.INFO, "[Calendar Sync] Write DB :" + result);
        
        try {
            // A false or throwing olkEnd is only logged; the pass still goes on to the disconnect
            // check and sync over.
            result = CalendarDataInterface.olkEnd();
            if (!result) {
                MyLogger.log(Level.INFO, "[Calendar Sync] olkEnd");
            }
            
        } catch (Exception ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            MyLogger.log(Level.SEVERE, "[Calendar Sync] Close Outlook COM failed");
        }
        
        // Outlook is already closed at this point, so aborting only skips the sync-over request
        // and the count update.
        if (checkDisconnection()) {
            return -2;
        }
        
        //send sync over command
        targetEventsCount = mSender.syncOver();
        // syncOver blocks until the Receiver answers, and the event count it returns is passed to
        // the manager.
        mSyncManager.SyncCalendarCount(targetEventsCount);
                
        LanguageBundle.getBundle().getString("Datasync_Synced");
        setCalendarProgressBar(100);
        MyLogger.log(Level.INFO, "[DataSync] End of Calendar Sync");
        MyLogger.log(Level.INFO, "[DataSync] --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
        MyLogger.log(Level.INFO, "[DataSync] --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
        MyLogger.log(Level.INFO, "[DataSync] --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
            
        return 0;
    }
    
    /** 
     * <p>set sync stop UI.</p>  
     */
    private void setSyncStopUI() {
        
        // setCalendarProgressBar does not test for null itself, so this guard keeps these dialog
        // calls off a missing dialog.
        if (null == JDialogProgressEx.getInstance()) {
            return;
        }
        
        JDialogProgressEx.getInstance().setWarningContent(LanguageBundle.getBundle().getString("Sync_StopSyncing"), true);
        JDialogProgressEx.getInstance().setStopButton(true, false);
        JDialogProgressEx.getInstance().setConfirmButton(true, true);
        setCalendarProgressBar(100);
    }
    
    /** 
     * <p>processing sync disable UI.</p>  
     */
    private void setSyncDisableUI() {
        
        if (null == JDialogProgressEx.getInstance()) {
            return;
        }
        
        JDialogProgressEx.getInstance().setStopButton(true, false);
        JDialogProgressEx.getInstance().setConfirmButton(true, true);
        JDialogProgressEx.getInstance().setIsDisable(true);
        setCalendarProgressBar(100);
    }
    
    /** 
     * <p>set calendar progress bar value.</p>  
     * 
     * @param value progress bar value.
     */
    public void setCalendarProgressBar(int value) {
        // Unlike the two UI setters above, this assumes the progress dialog instance exists.
        JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.CALENDAR_INDEX, value);
    }
    
    /** 
     * <p>check USB disconnection.</p>  
     * 
     * @return true if disconnect, else not.
     * @throws InterruptedException
     */
    private boolean checkDisconnection() throws InterruptedException {
        
        // Reads the volatile flag written by disconnect from another thread, so a stop is seen at
        // the next check without locking.
        if (this.isDisconnected) {
            return true;
        }
        return false;
    }
    
    /** 
     * <p>close the Outlook COM session.</p>  
     */
    private void closeOutlook() {
        try {
            // The boolean result is ignored and exceptions are only logged, so the stop path
            // always goes on to update the UI.
            CalendarDataInterface.olkEnd();
        } catch (Exception ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            MyLogger.log(Level.SEVERE, "[Calendar Sync] Close Outlook COM failed");
        }
    }
    
    /** 
     * <p>disconnect USB operation, isDisconnected True Stop, False Continue.</p>  
     */
    public void disconnect() {
        // Only the flag changes; a thread blocked in a Sender queue take is not woken by this, and
        // the stop takes effect at the next checkDisconnection.
        isDisconnected = true;
        MyLogger.log(Level.INFO, "[Calendar Sync] SyncMainProgress disconnect");
    }
}
