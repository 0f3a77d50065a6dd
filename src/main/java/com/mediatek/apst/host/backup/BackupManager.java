/*
 * Coordinates backup and restore of phone data between this host and a connected phone. Requests
 * go out through sendCommand; responses come back through ReceiveCallback into a bounded queue and
 * are handled one at a time by a consumer thread in processCommand. processCommand stores the
 * returned data in fields and sets per-category done flags; getAllDataDone fires the registered
 * listener once every fetch flag is true, and separate restore flags record when each restore has
 * been answered. Backup methods then write the collected data to files, mostly with Java
 * serialization, and copy media and app packages from the phone through TargetAdaptor and ADB.
 * Restore methods read those files back through a class-filtered ObjectInputStream and send
 * restore requests. The single restoreOrBackupRename field decides how the next MediaFileRenameRsp
 * is handled, so a second rename sent before the first is answered changes how the first answer is
 * treated.
 */
package com.mediatek.apst.host.backup;

import com.mediatek.apst.host.application.data.ApplicationEntry;
import net.fortuna.ical4j.model.Dur;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.DateUtil;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.contact.listener.ContactCountListener;
import com.mediatek.apst.host.datasync.media.MsMessageBox;
import com.mediatek.apst.host.datasync.media.TargetAdaptor;
import com.mediatek.apst.host.main.JFrameMain;
import com.mediatek.apst.host.message.MessageManager;
import com.mediatek.apst.host.message.listener.MessageCountListener;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.adb.ADBProcess;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.host.util.ui.JDialogWaiting;
import com.mediatek.apst.util.FeatureOptionControl;
import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.command.ResponseCommand;
import com.mediatek.apst.util.command.backup.DelAllBookmarkReq;
import com.mediatek.apst.util.command.backup.DelAllCalendarReq;
import com.mediatek.apst.util.command.backup.DelAllContactsReq;
import com.mediatek.apst.util.command.backup.DelAllContactsRsp;
import com.mediatek.apst.util.command.backup.DelAllMsgsForBackupReq;
import com.mediatek.apst.util.command.backup.GetAllBookmarkForBackupReq;
import com.mediatek.apst.util.command.backup.GetAllBookmarkForBackupRsp;
import com.mediatek.apst.util.command.backup.GetAllContsDataForBackupReq;
import com.mediatek.apst.util.command.backup.GetAllContsDataForBackupRsp;
import com.mediatek.apst.util.command.backup.GetAllContsForBackupReq;
import com.mediatek.apst.util.command.backup.GetAllContsForBackupRsp;
import com.mediatek.apst.util.command.backup.GetAllGroupsForBackupReq;
import com.mediatek.apst.util.command.backup.GetAllGroupsForBackupRsp;
import com.mediatek.apst.util.command.backup.GetAllSmsForBackupReq;
import com.mediatek.apst.util.command.backup.GetAllSmsForBackupRsp;
import com.mediatek.apst.util.command.backup.GetAppForBackupReq;
import com.mediatek.apst.util.command.backup.GetAppForBackupRsp;
import com.mediatek.apst.util.command.backup.GetAttendeesForBackupReq;
import com.mediatek.apst.util.command.backup.GetAttendeesForBackupRsp;
import com.mediatek.apst.util.command.backup.GetEventsForBackupReq;
import com.mediatek.apst.util.command.backup.GetEventsForBackupRsp;
import com.mediatek.apst.util.command.backup.GetMmsDataForBackupReq;
import com.mediatek.apst.util.command.backup.GetMmsDataForBackupRsp;
import com.mediatek.apst.util.command.backup.GetRemindersForBackupReq;
import com.mediatek.apst.util.command.backup.GetRemindersForBackupRsp;
import com.mediatek.apst.util.command.backup.MediaBackupReq;
import com.mediatek.apst.util.command.backup.MediaBackupRsp;
import com.mediatek.apst.util.command.backup.MediaFileRenameReq;
import com.mediatek.apst.util.command.backup.MediaFileRenameRsp;
import com.mediatek.apst.util.command.backup.MediaGetStorageStateReq;
import com.mediatek.apst.util.command.backup.MediaGetStorageStateRsp;
import com.mediatek.apst.util.command.backup.MediaRestoreOverReq;
import com.mediatek.apst.util.command.backup.MediaRestoreOverRsp;
import com.mediatek.apst.util.command.backup.MediaRestoreReq;
import com.mediatek.apst.util.command.backup.MediaRestoreRsp;
import com.mediatek.apst.util.command.backup.RestoreBookmarkReq;
import com.mediatek.apst.util.command.backup.RestoreBookmarkRsp;
import com.mediatek.apst.util.command.backup.RestoreCalendarReq;
import com.mediatek.apst.util.command.backup.RestoreCalendarRsp;
import com.mediatek.apst.util.command.backup.RestoreContactsReq;
import com.mediatek.apst.util.command.backup.RestoreContactsRsp;
import com.mediatek.apst.util.command.backup.RestoreGroupReq;
import com.mediatek.apst.util.command.backup.RestoreMmsReq;
import com.mediatek.apst.util.command.backup.RestoreMmsRsp;
import com.mediatek.apst.util.command.backup.RestoreSmsReq;
import com.mediatek.apst.util.command.backup.RestoreSmsRsp;
import com.mediatek.apst.util.command.media.GetAllMediaFilesReq;
import com.mediatek.apst.util.command.media.GetAllMediaFilesRsp;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.communication.common.ICallback;
import com.mediatek.apst.util.communication.common.TransportEntity;
import com.mediatek.apst.util.entity.app.ApplicationInfo;
import com.mediatek.apst.util.entity.bookmark.BookmarkData;
import com.mediatek.apst.util.entity.bookmark.BookmarkFolder;
import com.mediatek.apst.util.entity.calendar.Attendee;
import com.mediatek.apst.util.entity.calendar.CalendarEvent;
import com.mediatek.apst.util.entity.calendar.Reminder;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.Email;
import com.mediatek.apst.util.entity.contacts.Group;
import com.mediatek.apst.util.entity.contacts.GroupMembership;
import com.mediatek.apst.util.entity.contacts.Im;
import com.mediatek.apst.util.entity.contacts.Nickname;
import com.mediatek.apst.util.entity.contacts.Note;
import com.mediatek.apst.util.entity.contacts.Organization;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.Photo;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.contacts.StructuredName;
import com.mediatek.apst.util.entity.contacts.StructuredPostal;
import com.mediatek.apst.util.entity.contacts.Website;
import com.mediatek.apst.util.entity.media.MediaInfo;
import com.mediatek.apst.util.entity.message.Sms;
import com.renvozo.mobile.apst.ui.JDialogAlert;
import com.renvozo.mobile.apst.ui.command.CloudContactsBackupFinishReq;
import com.renvozo.mobile.apst.ui.command.CloudContactsBackupFinishRsp;
import com.renvozo.mobile.apst.ui.command.CloudContactsBackupReq;
import com.renvozo.mobile.apst.ui.command.CloudContactsBackupRsp;
import com.renvozo.mobile.apst.ui.command.CloudContactsRestoreCancleReq;
import com.renvozo.mobile.apst.ui.command.CloudContactsRestoreReq;
import com.renvozo.mobile.apst.ui.command.CloudContactsRestoreRsp;
import com.renvozo.mobile.apst.ui.command.GetAccountInfoReq;
import com.renvozo.mobile.apst.ui.command.GetNotePadReq;
import com.renvozo.mobile.apst.ui.command.GetNotePadRsp;
import com.renvozo.mobile.apst.ui.command.GetPhoneCallsReq;
import com.renvozo.mobile.apst.ui.command.GetPhoneCallsRsp;
import com.renvozo.mobile.apst.ui.command.GetRecoredFileListReq;
import com.renvozo.mobile.apst.ui.command.GetRecoredFileListRsp;
import com.renvozo.mobile.apst.ui.command.GetSystemSettingReq;
import com.renvozo.mobile.apst.ui.command.GetSystemSettingRsp;
import com.renvozo.mobile.apst.ui.command.RecordRenameReq;
import com.renvozo.mobile.apst.ui.command.RecordRenameRsp;
import com.renvozo.mobile.apst.ui.command.RestoreNotePadReq;
import com.renvozo.mobile.apst.ui.command.RestoreNotePadRsp;
import com.renvozo.mobile.apst.ui.command.RestorePhoneCallsReq;
import com.renvozo.mobile.apst.ui.command.RestorePhoneCallsRsp;
import com.renvozo.mobile.apst.ui.command.RestoreRecoredFileListReq;
import com.renvozo.mobile.apst.ui.command.RestoreRecoredFileListRsp;
import com.renvozo.mobile.apst.ui.command.RestoreSystemSettingReq;
import com.renvozo.mobile.apst.ui.command.RestoreSystemSettingRsp;
import com.renvozo.mobile.apst.ui.entities.NotePadEntity;
import com.renvozo.mobile.apst.ui.entities.PhoneCallsEntity;
import com.renvozo.mobile.apst.ui.entities.SystemSettingEntity;
import com.renvozo.mobile.apst.ui.util.JDialogMeituWaiting;
import com.renvozo.mobile.apst.ui.util.JPanelProcess;
import com.renvozo.mobile.cloud.data.AccountInfo;
import com.renvozo.mobile.cloud.data.HistoryInfo;
import com.renvozo.mobile.cloud.datacontrol.ContactsControl;
import com.renvozo.mobile.cloud.util.DataControlCallback;
import com.renvozo.mobile.cloud.util.ExtendedAuthToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each instance starts its own consumer thread in the constructor, and that thread loops forever.
 * The static fields dev, isCancel and mIsAllDataDone are shared by every instance.
 */
public class BackupManager  {
    
    /**
     * Stays null until installCommHandler runs; until then sendCommand drops every request without
     * any error.
     */
    private CommHandler mCommHandler; 
    
    /**
     * Used in installCommHandler, and again in the music fetch, to register ReceiveCallback for a
     * channel.
     */
    private Dispatcher mCommDispatcher;
    
    /**
     * Bounded at 100 entries. When it is full, ReceiveCallback.put blocks the transport thread
     * that delivered the response until the consumer takes an entry.
     */
    private BlockingQueue<BaseCommand> mCommandQueue = 
        new ArrayBlockingQueue<BaseCommand>(100);
    private ArrayList<MessageCountListener> mMessageCountListener = null;
    private List<ContactCountListener> mContactCountListeners = null;
    /**
     * Collects SMS from every successful GetAllSmsForBackupRsp chunk. clearMessageList empties it
     * before each new message fetch, so chunks from separate fetches do not mix.
     */
    private ArrayList<Sms> mBackupMessageList = null;
    private ArrayList<Group> mGroupList;
    /**
     * Holds raw contact ids in arrival order. addRowContactToList walks this list instead of the
     * map so that mBackupContacts keeps the order in which the phone sent the contacts.
     */
    private ArrayList<Long> mContactsIds = null;
    /**
     * Created on the first raw-contact chunk. Later contact data rows are attached to these
     * entries through their raw contact id.
     */
    private HashMap<Long, ContactEntry> mContactMapID2Entry;
    private ArrayList<RawContact> mBackupContacts = null;
    /**
     * Number of contact restore responses expected: restoreContacts sets it to twice the number of
     * batches it sent.
     */
    private int mRestoreContNums = 0;
    /**
     * Number of RestoreContactsRsp received so far. When it equals mRestoreContNums, the contacts
     * restore is marked finished.
     */
    private int mRestoreContNumsT = 0;
    /**
     * A HashSet, so event beans that are equal under EventDetailsBean.equals collapse into one
     * entry.
     */
    private HashSet<EventDetailsBean> mBackupCalendar = null;
    /**
     * Filled before events are processed. allEvents joins events to these attendees, and to the
     * reminders below, by event id.
     */
    private ArrayList<Attendee> mAttendeeList = null;
    private List<Reminder> mReminderList = null;
    private ArrayList<BookmarkData> mBookmarkDataTarget = null;
    private ArrayList<BookmarkFolder> mBookmarkFolderTarget = null;
    private Locale mLocale = null;
    private HashMap<String, String> mFileNamePathSet = null;
    
    /**
     * One ByteBuffer per successful MMS response chunk. backupMms skips the 4-byte int at the
     * start of each buffer.
     */
    private LinkedList<ByteBuffer> mMmsBufferList = null;
    /**
     * Set from the total of the final MMS response, and written as the header count of the MMS
     * backup file.
     */
    private int mMmsCount = 0;
    /**
     * Bookmarks parsed from a backup file by restoreBookmark and sent to the phone by
     * restoreBookMarks.
     */
    private ArrayList<BookmarkData> mAlBookmarkDataPC = null;
    private ArrayList<BookmarkFolder> mAlBookmarkFolderPC = null;
    /**
     * Image paths from MediaBackupRsp, with the trailing size entry removed. Set to null by
     * clearImageNameMap before each image fetch.
     */
    private String[] mOldPaths ;
    private String[] mNewPaths;    
    /**
     * The fetch flags mean "nothing pending" when true. A start method sets a flag to false only
     * for a category it requests, and the matching final response sets it back to true.
     */
    private boolean mIsGetMsgsDataDone;
    private boolean mIsGetContsDataDone;
    private boolean mIsGetCalendarDataDone;
    private boolean mIsGetBookmarkDataDone;
    private boolean mIsGetImageDataDone;
    private boolean mIsGetAppDataDone;
    /**
     * Set by RecordRenameRsp. backupRecording clears it and then polls it while the phone renames
     * the recordings.
     */
    private boolean mRecordingCopyFinish = false;
    /**
     * Size limit reported by GetRecoredFileListRsp. backupRecording uses it to work out how long
     * to wait.
     */
    private long mRecordingMaxFileSize;
    private String[] mRecordingOldPaths;
    private String[] mRecordingNewPaths;
    private boolean mIsGetRecordingDataDone;
    private boolean mIsGetNotePadDataDone;
    private NotePadEntity[] mNotePads;
    private boolean mIsGetMusicDataDone;
    private boolean mIsBackupMusics;
    private MediaInfo[] moMusicFiles;
    /**
     * Restore flags mean "finished" when true. Restore methods set a flag to false before sending,
     * and the matching response sets it back to true.
     */
    private boolean mIsRestoreMusics = false;
    /**
     * These start as true so that RestoreAllDone can succeed when notepads, recordings and the
     * similar categories are not part of a restore.
     */
    private boolean mIsRestoreNotepads = true;
    private boolean mIsRestoreRecording = true;
    private boolean mIsRestoreAllDone = false;
    /**
     * Both SMS and MMS flags start as true. resotreMessageDone needs both of them, so a restore
     * that sends only one kind still completes.
     */
    private boolean mIsRestoreMmsDone = true;
    private boolean mIsRestoreSmsDone = true;
    /**
     * The only volatile flag. backupSystemSetting polls it from the calling thread while the
     * consumer thread sets it.
     */
    private volatile boolean mIsGetSystemSettingDone = false;
    private SystemSettingEntity mSystemSettingEntity;
    private PhoneCallsEntity[] mPhoneCallsEntities;
    private boolean mIsGetPhoneCallsDone = false;
    /**
     * mIsRestoreContacts is also set to true by setIsRestoreMsgs(true), by RestoreContactsRsp
     * counting and by the cloud restore callbacks.
     */
    private boolean mIsRestoreContacts = false;
    private boolean mIsRestoreMessages = false;
    private boolean mIsRestoreCalendars = true;
    private boolean mIsRestoreBookmarks = true;
    private boolean mIsRestoreImages = false;
    private boolean mIsRestoreApps = false;
    private boolean mIsBackupApps = false;
    private boolean isBackupImages = false;
    private boolean mIsRestoreSystemSetting = true;
    private boolean mIsRestorePhoneCalls = true;
    /**
     * Image paths read from a backup for a restore. restoreImages does nothing while either of
     * them is null.
     */
    private String[] restoreOldPaths;
    private String[] restoreNewPaths;
    private boolean isSDCardError = false;
    /**
     * Device serial shared by all instances and passed to every TargetAdaptor and ADB call.
     * setDeviceNum replaces it for all of them.
     */
    private static String dev = SystemInfo.getPhoneSerialNumber();
    private boolean mIsSDStateReceived = false;
    /**
     * Filled from MediaGetStorageStateRsp and set to null by sendCommandForSDState. restoreImages
     * indexes elements 0 and 1 directly, so it needs a received status first.
     */
    private boolean[] mSDCardStatus;
    private boolean mSdSwap = false;
    /**
     * Set by each rename sender to a value from 1 to 7 just before it sends MediaFileRenameReq.
     * processCommand reads it when the response arrives to decide what follows.
     */
    private int restoreOrBackupRename = 0;
    private ArrayList<byte[]> restoreMmsList = null;
    private ArrayList<String> mAppName = null;
    private ArrayList<String> mAppSourceDir = null;
    /**
     * Default storage paths. They are replaced from the storage-state response only when
     * BACKUP_N_SDSWAP is non-zero.
     */
    private String mExternalStorage="";
    private String mInternalStorage="/storage/sdcard0";
    /**
     * Public static flag checked after a failed pull, so that a cancelled app or recording backup
     * is logged instead of shown as an error dialog.
     */
    public static boolean isCancel = false;
    private JFrameMain mFrameMain;
    /**
     * Static, so it reflects the last fetch started by any instance. It is set to false when a
     * fetch starts and to true in getAllDataDone.
     */
    public static boolean mIsAllDataDone = false;
    /**
     * Static wait flags, cleared by MediaFileRenameRsp according to restoreOrBackupRename: 3
     * clears music copy, 4 clears app data, 6 clears image copy.
     */
    private static boolean sWaitForCopyMusicFile = false;
    private static boolean sWaitForBackupAppData = false;
    private static boolean sWaitForCopyImageFile = false;
    private static boolean sWaitForImageRestoreCommand = false;
    /**
     * Parsed from the last element of the old-path array in MediaBackupRsp. backupImage treats
     * zero as having no images.
     */
    private int maxFileSize ;
    private boolean mIsBackupAll;
    private boolean isCloudBackupContact;
    private boolean isCloudBackupMessage;
    private AccountInfo mAccountInfo;
    private boolean isContactFullSync;
    private String mCloudBackupName;
    /**
     * Produced by genBatchName and passed to the cloud finishCommit call.
     */
    private String mCloudBatchNum;
    private boolean mIsDeletePhoneCantact;
    private String restoreFilePath;

    /**
     * Listener notified from getAllDataDone, which runs on the consumer thread, once every
     * requested category has arrived.
     */
    public interface GetAllDataDoneListener {
        public void doGetAllDataDone();
    }
    /**
     * Created lazily. It holds at most one listener, because addGetAllDataDoneListener clears it
     * before adding.
     */
    List<GetAllDataDoneListener> mAllDataDoneList;

    /**
     * Every fetch flag starts as true, so a later start call blocks completion only for the
     * categories it actually requests.
     */
    public BackupManager (JFrameMain frameMain) {
        this.mFrameMain = frameMain;
         mIsGetMsgsDataDone = true;
         mIsGetCalendarDataDone = true; 
         mIsGetContsDataDone = true;
         mIsGetBookmarkDataDone = true;
         mIsGetImageDataDone = true;
         mIsGetAppDataDone = true;
         mIsGetMusicDataDone = true;
         mIsGetNotePadDataDone = true;
         mIsGetSystemSettingDone = true;
         mIsGetRecordingDataDone = true;
         mIsGetPhoneCallsDone = true;
        mGroupList = new ArrayList<Group>();
        mBackupMessageList = new ArrayList<Sms>();
        mBackupContacts = new ArrayList<RawContact>();
        mAttendeeList = new ArrayList<Attendee> ();
        mReminderList = new ArrayList<Reminder>();
        mBackupCalendar = new HashSet<EventDetailsBean>();
        mLocale = ConfigFile.getLangLocale();
        mFileNamePathSet = new HashMap<String, String>();
        mMmsBufferList = new LinkedList<ByteBuffer>();
        mMessageCountListener = new ArrayList<MessageCountListener>();
        mContactCountListeners = new ArrayList<ContactCountListener>();

        mContactsIds = new ArrayList<Long>();
        mBookmarkDataTarget = new ArrayList<BookmarkData>();
        mBookmarkFolderTarget = new ArrayList<BookmarkFolder>();
        mAlBookmarkDataPC = new ArrayList<BookmarkData>();
        mAlBookmarkFolderPC = new ArrayList<BookmarkFolder>();
        mAppName = new ArrayList<String>();
        mAppSourceDir = new ArrayList<String>();
        
        // The consumer starts now and blocks on the empty queue. Nothing arrives until
        // installCommHandler registers the callback.
        Thread consumer = new Thread(new Consumer(mCommandQueue));
        // The consumer thread runs at the highest thread priority.
        consumer.setPriority(Thread.MAX_PRIORITY);
        consumer.start();
    }
    
    /**
     * Must be called before any request is sent, or sendCommand drops the request. Responses on
     * the channel registered here are queued for processCommand.
     */
    public void installCommHandler(CommHandler handler,
            Dispatcher dispatcher) {
        mCommHandler = handler;
        mCommDispatcher = dispatcher;
        
        ReceiveCallback c = new ReceiveCallback();
        // sendCommand uses the same channel number, so requests and their responses share one
        // channel.
        mCommDispatcher.installCallback(17891328, c);
    }

    
    /**
     * Runs on whatever thread the dispatcher uses. Only BaseCommand entities are queued; anything
     * else is ignored, and true is returned in every case.
     */
    private class ReceiveCallback implements ICallback {
        @Override
        public boolean execute(TransportEntity entity) {           
            if(entity instanceof BaseCommand){                
                try {
                    // put blocks while the queue holds 100 commands. If the wait is interrupted,
                    // the command is logged as lost and never processed.
                    mCommandQueue.put((BaseCommand)entity);
                } catch (InterruptedException ex) {
                    MyLogger.log(Level.SEVERE, 
                            "InterruptedException:command queue is interrupted." );
                }
            } 
            return true;
        }                        
    }
    
    /**
     * Sends nothing and reports nothing while no handler is installed.
     */
    public void sendCommand(TransportEntity entity){
        if (null != mCommHandler) {
            mCommHandler.sendPrimitive(entity, 17891328);
        }
    }
    
            
    /**
     * The single consumer, so responses are handled strictly in queue order and never at the same
     * time.
     */
    private class Consumer implements Runnable{
        private BlockingQueue<BaseCommand> commandQueue;
        
        public Consumer(BlockingQueue<BaseCommand> queue) {
            this.commandQueue = queue;
        }

        public void run() {
            while (true) {
                try {
                    // take blocks until a response is queued. An interrupt is logged and the loop
                    // carries on.
                    BaseCommand command = commandQueue.take();
                    processCommand(command);
                } catch (InterruptedException ex) {
                    MyLogger.log(Level.SEVERE, ex.getMessage());                  
                } 
            }
        }
    }

    /**
     * Starts a backup fetch for the selected categories. If none is selected it returns at once
     * and leaves mIsAllDataDone unchanged. For each selected category it clears that category's
     * done flag and previous data, then sends its requests. Completion is reported later through
     * getAllDataDone.
     */
    public void startGetAllData(
            boolean bContact,
            boolean bMessage,
            boolean bCalendar,
            boolean bBookmark,
            boolean bImage,
            boolean bApp) {

        if (!bContact && !bMessage && !bCalendar
                && !bBookmark && !bImage && !bApp) {
            return;
        }

        // Reset here, before any request is sent, so callers polling the static flag do not see a
        // result left over from the previous fetch.
        mIsAllDataDone = false;
        int waitingTime = 0;
        if (bContact) {
            waitingTime += 1;
        }
        if (bMessage) {
            waitingTime += 1;
        }
        if (bCalendar) {
            waitingTime += 1;
        }
        if (bBookmark) {
            waitingTime += 1;
        }
        if (bImage) {
            waitingTime += 30;
        }
        if (bApp) {
            waitingTime += 1;
        }
        if (bContact) {
            mIsGetContsDataDone = false;
            // Clears groups, ids, raw contacts and the entry map, so data from a previous fetch is
            // not merged into this one.
            clearContactList();

            // Groups, raw contacts and contact data are requested in that order. Contact data rows
            // are attached to entries created from the raw-contact responses.
            GetAllGroupsForBackupReq getGroupReq = new GetAllGroupsForBackupReq();
            sendCommand(getGroupReq);
            MyLogger.log(Level.INFO, "send command for get all contact group for backup.");

            GetAllContsForBackupReq getContsReq = new GetAllContsForBackupReq();
            sendCommand(getContsReq);
            MyLogger.log(Level.INFO, "send command for get all raw contact for backup.");

            GetAllContsDataForBackupReq getContsDataReq = new GetAllContsDataForBackupReq();
            // setRequestingAllTypes returns the request itself, so the configured request is what
            // gets sent.
            sendCommand(getContsDataReq.setRequestingAllTypes());
            MyLogger.log(Level.INFO, "send command for get all contact data for backup.");
        }

        if (bMessage) {
            // Only the final MMS chunk sets this back to true. An SMS response never completes the
            // message category on its own.
            mIsGetMsgsDataDone = false;
            clearMessageList();

            GetAllSmsForBackupReq getSmsReq = new GetAllSmsForBackupReq();
            sendCommand(getSmsReq);
            MyLogger.log(Level.INFO, "send command for get all sms for backup.");

            GetMmsDataForBackupReq getMmsReq = new GetMmsDataForBackupReq();
            sendCommand(getMmsReq);
            MyLogger.log(Level.INFO, "send command for get all mms for backup.");
        }

        if (bCalendar) {
            mIsGetCalendarDataDone = false;
            clearCalendarList();

            // Attendees and reminders are requested before events. If the phone answers in that
            // order, allEvents finds them already collected when it joins them to each event.
            GetAttendeesForBackupReq getAttendReq = new GetAttendeesForBackupReq();
            sendCommand(getAttendReq);
            MyLogger.log(Level.INFO, "send command for get all attendees for backup.");

            GetRemindersForBackupReq getRenReq  = new GetRemindersForBackupReq();
            sendCommand(getRenReq);
            MyLogger.log(Level.INFO, "send command for get all renminder for backup.");

            GetEventsForBackupReq getEveReq = new GetEventsForBackupReq();
            sendCommand(getEveReq);
            MyLogger.log(Level.INFO, "send command for get all event for backup.");
        }

        if (bBookmark) {
            mIsGetBookmarkDataDone = false;
            clearBookmarkList();

            GetAllBookmarkForBackupReq getBooksReq =  new GetAllBookmarkForBackupReq();
            sendCommand(getBooksReq);
            MyLogger.log(Level.INFO, "send command for get all bookmarks for backup.");
        }
        if (bImage) {
            mIsGetImageDataDone = false;
            // Cleared at the start of each image fetch. backupImage and the restore path set it
            // again when something goes wrong.
            isSDCardError = false;
            clearImageNameMap();
            
            MediaBackupReq getImageReq = new MediaBackupReq();
            // When BACKUP_N_SDSWAP is non-zero, the paths are built from mExternalStorage and
            // mInternalStorage. Those values come from a storage-state response, so
            // sendCommandForSDState should have been answered first. The listed target versions
            // use the second configured path list, and all other versions use the default list.
            if (FeatureOptionControl.BACKUP_N_SDSWAP != 0) {
                getImageReq.setBackupPaths(getBackupPhonePathSdSwap());
            } else if (SystemInfo.getCurrentTargetVersion() == 1145 || SystemInfo.getCurrentTargetVersion() == 1210
                    || SystemInfo.getCurrentTargetVersion() == 1211 || SystemInfo.getCurrentTargetVersion() == 1222) {
                getImageReq.setBackupPaths(getBackupPhonePahtsForGB2());
            } else {
                getImageReq.setBackupPaths(getBackupPhonePahts());
            }
            sendCommand(getImageReq);
            MyLogger.log(Level.INFO, "send command for get all images for backup.");
        }
        if (bApp) {
            mIsGetAppDataDone = false;
            clearAppList();

            GetAppForBackupReq getAppReq = new GetAppForBackupReq();
            // Asks the phone for app icons of 32 by 32 pixels.
            getAppReq.setDestIconHeight(32);
            getAppReq.setDestIconWidth(32);
            sendCommand(getAppReq);
            MyLogger.log(Level.INFO, "send command for get all App for backup.");
        }
    }

    /**
     * Runs on the consumer thread, and is synchronized so only one call runs at a time. It picks a
     * branch by the response's class; any class not listed is only logged. The fields it writes
     * are read by UI and worker threads through the getters.
     */
    private synchronized void processCommand(BaseCommand receiveData) {
        
        if(receiveData instanceof GetAllGroupsForBackupRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive GetAllGroupsForBackupReq");
            GetAllGroupsForBackupRsp rsp = (GetAllGroupsForBackupRsp)receiveData;
            // Groups are appended. The list is only emptied by clearContactList at the start of a
            // fetch.
            mGroupList.addAll(rsp.getAll(SystemInfo.getCurrentTargetVersion()));           
        }else if(receiveData instanceof GetAllContsForBackupRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive GetAllContsForBackupRsp");          
            GetAllContsForBackupRsp rsp = (GetAllContsForBackupRsp)receiveData;
            createRowContantsData(rsp.getAll(SystemInfo.getCurrentTargetVersion()),
                                  rsp.getTotal(),
                                  rsp.getProgress());
        }else if(receiveData instanceof GetAllContsDataForBackupRsp){
             MyLogger.log(Level.INFO, "[BackupManager]onRecive GetAllContsDataForBackupRsp");            
             GetAllContsDataForBackupRsp rsp = (GetAllContsDataForBackupRsp)receiveData;
             creatContactsData(rsp.getAll(SystemInfo.getCurrentTargetVersion()),
                               rsp.getTotal(),
                               rsp.getProgress());  
             MyLogger.log(Level.INFO, "progress is: " + rsp.getProgress()
                     + " and total is: " + rsp.getTotal());
             // Progress equal to total marks the last data chunk. Only then are the entries turned
             // into mBackupContacts and the contacts category marked done.
             if (rsp.getProgress() == rsp.getTotal()) {
                addRowContactToList();
                mIsGetContsDataDone = true;
                getAllDataDone();
            }
        }else if(receiveData instanceof GetAllSmsForBackupRsp){
            GetAllSmsForBackupRsp rsp = (GetAllSmsForBackupRsp)receiveData;
            // A failed SMS chunk adds nothing and does not change any flag. The message category
            // still completes when the last MMS chunk arrives.
            if(rsp.getStatusCode() == ResponseCommand.SC_OK){
                MyLogger.log(Level.INFO, "[BackupManager]onRecive GetAllSmsForBackupRsp is SC_OK");
                mBackupMessageList.addAll(
                        rsp.getAll(SystemInfo.getCurrentTargetVersion()));
            }else{
                  MyLogger.log(Level.INFO, "[BackupManager]onRecive GetAllSmsForBackupRsp is SC_FAILED");
            } 
        }else if(receiveData instanceof GetMmsDataForBackupRsp){
            GetMmsDataForBackupRsp rsp = (GetMmsDataForBackupRsp)receiveData;
            if(rsp.getStatusCode() == ResponseCommand.SC_OK){
                MyLogger.log(Level.INFO, "[BackupManager]onRecive GetMmsDataForBackupRsp is SC_OK");
                ByteBuffer b = rsp.getMmsDataBuffer();
                // Calls the private ByteBuffer overload, which appends the buffer to
                // mMmsBufferList.
                setMmsBufferList(b);
                MyLogger.log(Level.INFO, "progress is: " + rsp.getProgress() 
                        + " and total is: " + rsp.getTotal());
                // The last chunk's total becomes mMmsCount, which is then written as the header of
                // the MMS backup file.
                if (rsp.getProgress() == rsp.getTotal()) {
                    mMmsCount = rsp.getTotal();
                    mIsGetMsgsDataDone = true;
                    getAllDataDone();
                }
            }else{
                  MyLogger.log(Level.INFO, "[BackupManager]onRecive GetMmsDataForBackupRsp is SC_FAILED");
            } 
        }else if(receiveData instanceof GetAttendeesForBackupRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive GetAttendeesForBackupRsp");
            GetAttendeesForBackupRsp rsp = (GetAttendeesForBackupRsp)receiveData;
            // Attendees only accumulate here. They are used when the events response is processed.
            allAttendees(rsp.getAll(SystemInfo.getCurrentTargetVersion()));
        }else if(receiveData instanceof GetRemindersForBackupRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive GetRemindersForBackupRsp");
            GetRemindersForBackupRsp rsp = (GetRemindersForBackupRsp)receiveData;
            allReminders(rsp.getAll(SystemInfo.getCurrentTargetVersion()));
        }else if (receiveData instanceof GetEventsForBackupRsp){

            MyLogger.log(Level.INFO, "[BackupManager]onRecive GetRemindersForBackupRsp");
            GetEventsForBackupRsp rsp = (GetEventsForBackupRsp)receiveData;
            allEvents(rsp.getAll(SystemInfo.getCurrentTargetVersion()));
            
            // The calendar category finishes on the final events chunk; attendee and reminder
            // responses never complete it.
            if(rsp.getProgress() == rsp.getTotal()){
                mIsGetCalendarDataDone = true;
                getAllDataDone();
            }
        }else if(receiveData instanceof GetAllBookmarkForBackupRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive GetAllBookmarkForBackupRsp");
            GetAllBookmarkForBackupRsp rsp = (GetAllBookmarkForBackupRsp)receiveData;
            // Bookmark data and folders from every chunk are appended. Progress equal to total
            // marks the final chunk.
            mBookmarkDataTarget.addAll(rsp.getmBookmarkDataList());
            mBookmarkFolderTarget.addAll(rsp.getmBookmarkFolderList());        
            if(rsp.getProgress() == rsp.getTotal()){
                mIsGetBookmarkDataDone = true;
 
                getAllDataDone();
            }
        }else if(receiveData instanceof MediaGetStorageStateRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive MediaGetStorageStateRsp");
            MediaGetStorageStateRsp rsp = (MediaGetStorageStateRsp)receiveData;
            mSDCardStatus = rsp.getStorageState();
            // For the listed target versions, the swap flag is taken from the response even when
            // the feature option is zero.
            if (SystemInfo.getCurrentTargetVersion() == 1211 || SystemInfo.getCurrentTargetVersion() == 1222 ) {
                mSdSwap = rsp.ismSdSwap();
                MyLogger.log(Level.INFO, "Phone version is 1211 and sd swap is : " + mSdSwap);
            }
            // Storage paths are replaced only under the feature option. Otherwise the field
            // defaults stay in place.
            if (FeatureOptionControl.BACKUP_N_SDSWAP != 0) {
                mSdSwap = rsp.ismSdSwap();
                mExternalStorage = rsp.getmExternalStoragePath();
                mInternalStorage = rsp.getmInternalStoragePath();
                MyLogger.log(Level.INFO, "Support SdSwap? " + mSdSwap);
                MyLogger.log(Level.INFO, "External storage is  : " + mExternalStorage);
                MyLogger.log(Level.INFO, "Internal storage is  : " + mInternalStorage); 
            }

            // Set last, after the status array and paths are stored.
            mIsSDStateReceived = true;
        }else if(receiveData instanceof MediaBackupRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive MediaBackupRsp");
            MediaBackupRsp rsp = (MediaBackupRsp)receiveData;
            
            mOldPaths = rsp.getOldPaths();
            mNewPaths = rsp.getNewPaths();
            // The last entry of the old paths carries the max file size
            String maxFileSizeStr = mOldPaths[mOldPaths.length-1];
            // For example, old paths ["/a.jpg", "/b.jpg", "2048"] give a maxFileSize of 2048 and
            // leave mOldPaths as ["/a.jpg", "/b.jpg"].
            maxFileSize = Integer.parseInt(maxFileSizeStr);
            mOldPaths = Arrays.copyOfRange(mOldPaths, 0, mOldPaths.length-1);
            // The image count comes from the new-path array, which keeps every element.
            SystemInfo.setImageCount(mNewPaths.length);
            mIsGetImageDataDone = true;
            getAllDataDone();
                    
        }else if(receiveData instanceof GetAppForBackupRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive AsyncGetAllAppInfoRsp");
            GetAppForBackupRsp rsp = (GetAppForBackupRsp)receiveData;
            // Passes the chunk's total and progress on, so getAllAppDone can spot the empty case
            // and the final chunk.
            getAllAppDone(rsp.getResults(), rsp.getTotal(), rsp.getProgress());
        }else if(receiveData instanceof DelAllContactsRsp){
            DelAllContactsRsp rsp = (DelAllContactsRsp)receiveData;
            MyLogger.log(Level.INFO, "delete contacts counts is :" 
                    + rsp.getDeleteCount());
        }else if(receiveData instanceof RestoreContactsRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive RestoreContactsRsp");
            RestoreContactsRsp rsp = (RestoreContactsRsp) receiveData;
            // Every response counts, whatever its content. With 3 batches sent, mRestoreContNums
            // is 6, and the restore completes on the sixth response.
            mRestoreContNumsT++;
            MyLogger.log(Level.INFO, "progress is: " + mRestoreContNumsT 
                    + " and total is: " + mRestoreContNums);
            if(mRestoreContNumsT == mRestoreContNums){
                setIsRestoreConts(true);
                // Returning here ends processCommand for this response. Only the home reload is
                // skipped, because the flag is already set.
                if (mFrameMain == null) {
                    return;
                }
                // Asks the main frame to reload its home view now that contacts have changed.
                mFrameMain.setmHomeReload(true);
            }
        }else if(receiveData instanceof RestoreSmsRsp){
            RestoreSmsRsp rsp = (RestoreSmsRsp)receiveData;
            // Message restore completes only when both SMS and MMS have reported OK. A failed
            // response leaves its flag false.
            if( ResponseCommand.SC_OK == rsp.getStatusCode()) {
                MyLogger.log(Level.INFO, "[BackupManager]onRecive RestoreSmsRsp is SC_OK");
                mIsRestoreSmsDone = true;
                resotreMessageDone();
            } else {
                MyLogger.log(Level.INFO, "[BackupManager]onRecive RestoreSmsRsp is SC_FAILED");
            }
        }else if(receiveData instanceof RestoreMmsRsp){
             RestoreMmsRsp rsp = (RestoreMmsRsp)receiveData;
             if( ResponseCommand.SC_OK == rsp.getStatusCode()){
                 MyLogger.log(Level.INFO, "[BackupManager]onRecive RestoreMmsRsp is SC_OK");
                 mIsRestoreMmsDone = true;
                 resotreMessageDone();
             } else {
                 MyLogger.log(Level.INFO, "[BackupManager]onRecive RestoreMmsRsp is SC_FAILED");
             }
        }else if(receiveData instanceof RestoreCalendarRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive RestoreCalendarRsp");
            this.setIsRestoreCals(true);
            // Re-checks the combined restore state after each category finishes.
            RestoreAllDone();
        }else if(receiveData instanceof RestoreBookmarkRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive RestoreBookmarkRsp");
            this.setIsRestoerBooks(true);
            RestoreAllDone();
        }else if (receiveData instanceof MediaRestoreRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive MediaRestoreRsp");
            MediaRestoreRsp res = (MediaRestoreRsp)receiveData;
            // Any status other than 2 goes on to push the images. Status 2 shows the SD card error
            // dialog and stops the image restore with isSDCardError set.
            if (res.getStatusCode() != 2) {
                restoreImages();
            } else {
                MsMessageBox.Show("Backup_RestoreSDCardError",
                        JDialogParent.getDialogParent(), 2);    
                this.isSDCardError = true;
            }
        }else if(receiveData instanceof MediaFileRenameRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive MediaFileRenameRsp");
            // The branch is chosen by the last rename sender. 6 comes from copyImageFile, 7 from
            // renameMediaMusic, 5 from appDataRestoreReq, 4 from appDataBackupReq, 3 from
            // renameMusicMedia, and 2 from the two-argument renameMedia used by restoreImages. Any
            // other value, such as 1 from the no-argument renameMedia, marks the image restore and
            // image backup as finished.
            if (restoreOrBackupRename == 6) {
                sWaitForCopyImageFile = false;
            } else if(restoreOrBackupRename == 7) {
                setmIsRestoreApps(true);
                setmIsRestoreMusic(true);
            } else if (restoreOrBackupRename == 5) {
                setmIsRestoreApps(true);
            } else if (restoreOrBackupRename == 4) {
                sWaitForBackupAppData = false;
            } else if (restoreOrBackupRename == 3) {
                sWaitForCopyMusicFile = false;
            } else if (restoreOrBackupRename == 2) {
                // After the restore rename, the phone is told where the restored images went.
                // MediaRestoreOverRsp then marks the image restore as finished.
                MediaRestoreOverReq restoreOverReq = new MediaRestoreOverReq();
                // The path comes from mExternalStorage under the feature option. Otherwise it
                // depends on whether storage status element 0 is true, on the target version and
                // on the swap flag. With status missing or element 0 false, the internal-card path
                // is used.
                if (FeatureOptionControl.BACKUP_N_SDSWAP != 0) {
                    restoreOverReq.setRestoreFilePath(mExternalStorage);
                } else if (mSDCardStatus != null && mSDCardStatus[0]) {
                    if ((SystemInfo.getCurrentTargetVersion() == 1145)
                            || (SystemInfo.getCurrentTargetVersion() == 1210)) {
                        restoreOverReq
                        .setRestoreFilePath("/mnt/sdcard/sdcard2/APSTRestoreImages");
                    } else if (SystemInfo.getCurrentTargetVersion() == 1211 || SystemInfo.getCurrentTargetVersion() == 1222 ) {
                        if (mSdSwap) {
                            restoreOverReq
                                    .setRestoreFilePath("/mnt/sdcard/APSTRestoreImages");
                        } else {
                            restoreOverReq
                                    .setRestoreFilePath("/mnt/sdcard/sdcard2/APSTRestoreImages");
                        }
                    } else {
                        restoreOverReq
                                .setRestoreFilePath("/mnt/sdcard2/APSTRestoreImages");
                    }
                } else {
                    restoreOverReq
                    .setRestoreFilePath("/mnt/sdcard/APSTRestoreImages");
                }
                this.sendCommand(restoreOverReq);
                MyLogger.log(Level.INFO, "[BackupManager]send command MediaRestoreOverReq restore path is " + restoreOverReq.getRestoreFilePath());
            } else {
                this.setmIsRestoreImages(true);
                this.setBackupImages(true);
            }
        } else if (receiveData instanceof MediaRestoreOverRsp){
            MyLogger.log(Level.INFO, "[BackupManager]onRecive MediaRestoreOverRsp");
            this.setmIsRestoreImages(true);
        } else if (receiveData instanceof GetAllMediaFilesRsp) {
            MyLogger.log(Level.INFO,
                    "[BackupManager]onRecive GetAllMediaFilesRsp");
            GetAllMediaFilesRsp rsp = (GetAllMediaFilesRsp) receiveData;
            if (rsp.getStatusCode() == ResponseCommand.SC_OK) {
                // A failed response keeps the previous file array. The music category is still
                // marked done, so the fetch does not hang.
                moMusicFiles = rsp.getFiles();
            }

            if (moMusicFiles != null) {
                SystemInfo.setMusicCount(moMusicFiles.length);
            }
            mIsGetMusicDataDone = true;
            getAllDataDone();
        } else if (receiveData instanceof GetNotePadRsp) {
            MyLogger.log(Level.INFO,
            "[BackupManager]onRecive GetNotePadRsp");
            GetNotePadRsp rsp = (GetNotePadRsp)receiveData;
            // The notepad array is stored as sent, possibly null, and backupNotepads treats null
            // or empty as nothing to write.
            mNotePads = rsp.getmNotePads();
            mIsGetNotePadDataDone = true;
            getAllDataDone();
        } else if (receiveData instanceof RestoreNotePadRsp) {
            MyLogger.log(Level.INFO,
            "[BackupManager]onRecive RestoreNotePadRsp");
            this.setIsRestoerNotePad(true);
            RestoreAllDone();
        } else if (receiveData instanceof GetRecoredFileListRsp){
            MyLogger.log(Level.INFO,
            "[BackupManager]onRecive GetRecoredFileListRsp");
            GetRecoredFileListRsp rsp = (GetRecoredFileListRsp)receiveData;
            mRecordingOldPaths = rsp.getOldPaths();
            mRecordingNewPaths = rsp.getNewPaths();
            // Recording paths and the size limit are stored for backupRecording, which removes the
            // last old-path element before use.
            mRecordingMaxFileSize = rsp.getmMaxFileSize();
            mIsGetRecordingDataDone = true;
            getAllDataDone();
        } else if (receiveData instanceof RecordRenameRsp){
            MyLogger.log(Level.INFO,
            "[BackupManager]onRecive RestoreBookmarkRsp");
            mRecordingCopyFinish = true;
        } else if (receiveData instanceof RestoreRecoredFileListRsp){
            MyLogger.log(Level.INFO,
            "[BackupManager]onRecive RestoreRecoredFileListRsp");
            this.setIsRestoreRecording(true);
            RestoreAllDone();
        } else if (receiveData instanceof GetSystemSettingRsp) {
            MyLogger.log(Level.INFO, "[BackupManager]onRecive GetSystemSettingRsp");
            GetSystemSettingRsp rsp = (GetSystemSettingRsp) receiveData;
            this.setmSystemSettingEntity(rsp.getSystemSettingEntity());
            // This does not call getAllDataDone, because system settings are fetched separately
            // through backupSystemSetting, which polls this flag.
            mIsGetSystemSettingDone = true;            
        } else if (receiveData instanceof RestoreSystemSettingRsp) {
            MyLogger.log(Level.INFO,
            "[BackupManager]onRecive RestoreSystemSettingRsp");
            this.setmIsRestoreSystemSetting(true);
            RestoreAllDone();
        } else if (receiveData instanceof GetPhoneCallsRsp) {            
            GetPhoneCallsRsp rsp = (GetPhoneCallsRsp) receiveData;
            // The call-log array is stored as sent. backupPhoneCalls skips writing when it is null
            // or empty.
            mPhoneCallsEntities = rsp.getPhoneCallsEntity();
            mIsGetPhoneCallsDone = true;
            getAllDataDone();
        } else if (receiveData instanceof RestorePhoneCallsRsp) {
            MyLogger.log(Level.INFO,
            "[BackupManager]onRecive RestorePhoneCallsRsp");
            this.setmIsRestorePhoneCalls(true);
            RestoreAllDone();
        } else if (receiveData instanceof CloudContactsBackupRsp) {
            CloudContactsBackupRsp rsp = (CloudContactsBackupRsp) receiveData;
            String data = rsp.getJsonString();
            // When the user cancels, the cloud backup is marked finished instead of uploading the
            // contact JSON returned by the phone.
            if (isUserCancleOperation()) {
                setCloudBackupContact(true);
            } else {
                uploadCloudContactData(data);
            }
        } else if (receiveData instanceof CloudContactsBackupFinishRsp) {
            if (isUserCancleOperation()) {
                setCloudBackupContact(true);
            } else {
                // Commits the uploaded batch using the account, full-sync flag, backup name and
                // batch number stored earlier. The result arrives in
                // CloudContactDataControl.commitFinish.
                ContactsControl.finishCommit(ExtendedAuthToken.build(mAccountInfo.getPassToken(), mAccountInfo.getPassword()), SystemInfo.getImei(), isContactFullSync, mCloudBackupName, mCloudBatchNum, new CloudContactDataControl());                
            }
        } else if (receiveData instanceof CloudContactsRestoreRsp) {
            // Any response to a cloud restore marks the contacts restore as finished.
            this.setIsRestoreConts(true);
        } else {
            MyLogger.log(Level.INFO, "[BackupManager]onRecive" + receiveData);
        }
    }
    
    /**
     * Wraps each raw contact in a new ContactEntry, records its id in arrival order and maps id to
     * entry. The map is created on the first call, so the data rows that follow have entries to
     * attach to.
     */
    private void createRowContantsData(
            ArrayList<RawContact> rawContactList,
            int total, int progress) {
        if (mContactMapID2Entry == null) {
            mContactMapID2Entry = new HashMap<Long, ContactEntry>();
        }
        for (int i = 0; i < rawContactList.size(); i++) {
            ContactEntry newContactEntry = new ContactEntry();
            newContactEntry.setRawContact(rawContactList.get(i));
            mContactsIds.add(rawContactList.get(i).getId());
            mContactMapID2Entry.put(rawContactList.get(i).getId(), newContactEntry);
        }
    }   
    /**
     * Attaches each data row to the entry of its raw contact id. A row whose raw contact is not in
     * the map is logged as a warning and dropped.
     */
    private void creatContactsData(
            ArrayList<ContactData> dataList,
            int total, int progress) {

        for (int i = 0; i < dataList.size(); i++) {
            ContactData data = dataList.get(i);
            long id = data.getRawContactId();
            ContactEntry entry = mContactMapID2Entry.get(id);
            if (entry != null) {
                fillContactData(entry, data);
            }else {
                MyLogger.log(Level.WARNING, "接收数据时出现null entry");
            }
        }
    }
    /**
     * Adds the row to the entry list that matches its concrete type. Null arguments and data types
     * not listed are ignored.
     */
    private void fillContactData(ContactEntry entry, ContactData data) {
        if (null == entry) {
            return;
        }
        if (null == data) {
            return;
        }

        if (data instanceof StructuredName) {
            entry.addName((StructuredName) data);
        } else if (data instanceof Phone) {
            entry.addPhone((Phone) data);
        } else if (data instanceof Email) {
            entry.addEmail((Email) data);
        } else if (data instanceof Im) {
            entry.addIM((Im) data);
        } else if (data instanceof StructuredPostal) {
            entry.addAddress((StructuredPostal) data);
        } else if (data instanceof Organization) {
            entry.addOrganization((Organization) data);
        } else if (data instanceof Nickname) {
            entry.addNickname((Nickname) data);
        } else if (data instanceof Website) {
            entry.addWebsite((Website) data);
        } else if (data instanceof Note) {
            entry.addNote((Note) data);
        } else if (data instanceof Photo) {
            entry.addPhoto((Photo) data);
        } else if (data instanceof GroupMembership) {
            entry.addGroupMembership((GroupMembership) data);
        }
    }

    /**
     * Appends, in id arrival order, each entry's raw contact that is present. It does not clear
     * mBackupContacts first, so it relies on clearContactList having run at the start of the
     * fetch.
     */
    public void addRowContactToList(){
    	if(mBackupContacts == null){
            MyLogger.log(Level.WARNING, "mBackupContacts == null");
    		mBackupContacts = new ArrayList<RawContact>();
    	}
    	
    	for(Long id : mContactsIds){  
            if (mContactMapID2Entry.get(id) != null
            		&& mContactMapID2Entry.get(id).getRawContact() != null) {
        		mBackupContacts.add(mContactMapID2Entry.get(id).getRawContact());
            }
    	}
    }
    
    /**
     * Attendees are appended without filtering; the join to events happens in allEvents.
     */
    private void allAttendees(ArrayList<Attendee> attendees) {
        for (Attendee attendee : attendees) {
            mAttendeeList.add(attendee);
        }
        MyLogger.log(Level.INFO, "[CalendarManager:allAttendess] Get all attentees finished.");        
    }

    private void allReminders(ArrayList<Reminder> reminders) {
        for (Reminder reminder : reminders) {
            mReminderList.add(reminder);
        }
        MyLogger.log(Level.INFO, "[CalendarManager:allReminders] Get all reminders finished.");
    }

    /**
     * Builds one EventDetailsBean per event. Guests are attendees with the same event id and a
     * relationship value other than 2. Each bean also gets the first reminder whose event id
     * matches. Results go into mBackupCalendar.
     */
    private void allEvents(ArrayList<CalendarEvent> eventsList) {
        CalUtil util = new CalUtil();
        HashMap<String, Long> attendeeIdList = new HashMap<String, Long>();
        for (CalendarEvent event : eventsList) {
            EventDetailsBean detail = setBaseEventInfo(event);
            List<String> guests = new ArrayList<String>();
            // A new map is created for every event, so each bean gets only its own attendees'
            // email-to-id pairs.
            attendeeIdList = new HashMap<String, Long>();
            if (mAttendeeList != null && !mAttendeeList.isEmpty()) {
                for (Attendee attendee : mAttendeeList) {
                    if (attendee.getEventId() == event.getId()
                            && attendee.getAttendeeRelationShip() != 2) {
                        StringBuffer attendeeStr = new StringBuffer();
                        String name = util.nullSafe(attendee.getAttendeeName());
                        String email = util.nullSafe(attendee.getAttendeeEmail());
                        // Guest text depends on which parts are set. Name "Ann" and email "a@x"
                        // give "Ann" in quotes followed by <a@x>; a name alone gives the quoted
                        // name followed by <>; an email alone gives just a@x. With neither, an
                        // empty string is still added.
                        if (!name.equals("") && !email.equals("")) {
                            attendeeStr.append('"').append(name).append('"');
                            attendeeStr.append("<");
                            attendeeStr.append(email);
                            attendeeStr.append(">");

                        } else if (!name.equals("") && email.equals("")) {
                            attendeeStr.append('"').append(name).append('"');
                            attendeeStr.append("<");
                            attendeeStr.append(">");
                        } else if (name.equals("") && !email.equals("")) {
                            attendeeStr.append(email);
                        }
                        guests.add(attendeeStr.toString());
                        // Keyed by the raw email from the attendee, not the null-safe one, so
                        // attendees with equal emails overwrite one another.
                        attendeeIdList.put(attendee.getAttendeeEmail(), attendee.getId());
                        if (attendeeStr != null) {
                            attendeeStr = null;
                        }
                        if (name != null) {
                            name = null;
                        }
                        if (email != null) {
                            email = null;
                        }
                    }
                    if (attendee != null) {
                        attendee = null;
                    }
                }

            }
            detail.setAttendeeIdList(attendeeIdList);
            detail.setGuests("");
            if (!guests.isEmpty()) {
                // Removes the brackets from List.toString. For example, [a@x, b@y] becomes "a@x,
                // b@y"; with no guests, the empty string set above stays.
                detail.setGuests(guests.toString().substring(1, guests.toString().length() - 1));
            }
            if (mReminderList != null && !mReminderList.isEmpty()) {
                for (Reminder reminder : mReminderList) {
                    if (reminder.getEventId() == event.getId()) {
                        // Only the first matching reminder is kept; the break skips any others for
                        // the same event.
                        detail.setOriginReminder(String.valueOf(reminder.getMinutes()));
                        detail.setReminds(new CalUtil().getReminderMinutesToDisplay(
                                String.valueOf(reminder.getMinutes())));
                        detail.setReminderId(reminder.getId());
                        break;
                    }
                    if (reminder != null) {
                        reminder = null;
                    }
                }
            }
            mBackupCalendar.add(detail);

            if (detail != null) {
                detail = null;
            }
            if (guests != null) {
                guests = null;
            }
            if (event != null) {
                event = null;
            }
        }

        MyLogger.log(Level.INFO, "[CalendarManager:allEvents] Get all events finished.");
        synchronized (mCommandQueue) {
            // Wakes any thread waiting on the command queue's monitor, once all events in this
            // chunk are processed.
            mCommandQueue.notify();

            MyLogger.log(Level.INFO, "[CalendarManager:allEvents] Notify the queue.");
        }
        if (util != null) {
            util = null;
        }

        if (attendeeIdList != null) {
            attendeeIdList = null;
        }

    }

    /**
     * Copies the event's fields into a bean, converting start and end to the default time zone.
     * All-day events get hour and minute set to zero. When the end time is zero, the end is
     * computed from the duration. The phone's repetition rule is converted to the host form.
     */
    public EventDetailsBean setBaseEventInfo(CalendarEvent event) {
        EventDetailsBean detail = new EventDetailsBean();
        detail.setId(event.getId());
        detail.setCalendarId(event.getCalendarId());
        detail.setCalendarOwner(event.getCalendarOwner());
        detail.setCreateTime(event.getCreateTime());
        detail.setLastModify(event.getModifyTime());
        detail.setDescription(event.getDescription());
        detail.setWhere(event.getEventLocation());
        detail.setOriginRepetition(event.getRepetition());
        Calendar start = DateUtil.changeTimeZoneAndDate(event.getTimeFrom(),
                TimeZone.getDefault().getID());
        detail.setTimeFrom(start);
        if (event.isAllDay()) {
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            detail.setTimeFrom(start);
        }
        Calendar end = DateUtil.changeTimeZoneAndDate(event.getTimeTo(),
                TimeZone.getDefault().getID());
        // Used only when a duration string is present and timeTo is zero. For example, a duration
        // of 1 hour 30 minutes gives 5400 seconds, 5,400,000 ms, added to the start.
        if (event.getDuration() != null && event.getTimeTo() == 0l) {
            String duration = event.getDuration();
            Dur dur = new Dur(duration);
            // Summed as int seconds, with weeks at 604800 s and days at 86400 s, before widening
            // to milliseconds.
            int time = (dur.getWeeks() * 60 * 60 * 24 * 7)
                    + (dur.getDays() * 60 * 60 * 24)
                    + (dur.getHours() * 60 * 60) + (dur.getMinutes() * 60)
                    + (dur.getSeconds());
            Long endtime = time * 1000l;
            end.setTime(new Date(event.getTimeFrom() + endtime));
            if (duration != null) {
                duration = null;
            }
            if (endtime != null) {
                endtime = null;
            }
        }
        detail.setTimeTo(end);
        if (event.isAllDay()) {
            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 0);
            detail.setTimeTo(end);
        }

        // An all-day event whose start and end are equal after truncation gets its end moved to
        // the next day. The Calendar is lenient, so day 31 plus one rolls into the following
        // month.
        if (event.isAllDay()
                &&detail.getTimeFrom().getTime().getTime() ==detail.getTimeTo().getTime().getTime()) {
            end.set(Calendar.DAY_OF_MONTH, end.get(Calendar.DAY_OF_MONTH) + 1);
            detail.setTimeTo(end);
        }
        detail.setTimeZone(event.getTimeZone());
        detail.setAllDay(event.isAllDay());
        detail.setWhat(event.getTitle());

        // Uses the raw start millis and the configured locale for the conversion.
        detail.setRepetition(conversionRepetition(event.getTimeFrom(), event.getRepetition()));
        if (start != null) {
            start = null;
        }
        if (end != null) {
            end = null;
        }

        return detail;
    }

    private String conversionRepetition(Long startDate, String mobileRepetition) {
        CalUtil util = new CalUtil();
        return util.getRepetition2PC(startDate,
                mobileRepetition, mLocale);
    }   
    
    /**
     * A total of zero ends the app category at once, whatever the list holds. Only downloaded apps
     * are kept, with label and source directory added in pairs, so both lists stay index-aligned
     * for backupApp.
     */
    private void getAllAppDone(ArrayList<ApplicationInfo> appInfoList, int total, int progress) {       
        if (total == 0) {
            mIsGetAppDataDone = true;
            getAllDataDone();
            return;
        }
        for (ApplicationInfo appInfo : appInfoList) {
            if (appInfo.getType() == ApplicationInfo.TYPE_DOWNLOADED) {
                mAppName.add(appInfo.getLabel());
                mAppSourceDir.add(appInfo.getSourceDirectory());
            }
        }
        // The category completes when progress reaches total, that is, on the final chunk.
        if (total == progress) {
            mIsGetAppDataDone = true;
            getAllDataDone();
        }
    }
    
    /**
     * Completes only when all ten fetch flags are true; system settings are not among them. It
     * then stops both waiting dialogs, sets the static done flag and notifies the listener, all on
     * the consumer thread.
     */
    private void getAllDataDone() {
        if (mIsGetCalendarDataDone 
         && mIsGetContsDataDone 
         && mIsGetMsgsDataDone
         && mIsGetBookmarkDataDone 
         && mIsGetImageDataDone 
         && mIsGetAppDataDone
         && mIsGetMusicDataDone
         && mIsGetNotePadDataDone
         && mIsGetRecordingDataDone
         && mIsGetPhoneCallsDone) {
            
            JDialogWaiting.stopWaiting();
            JDialogMeituWaiting.stopWaiting();
            mIsAllDataDone = true;
            fireGetAllDataDoneListener();
        }
    }

    public boolean backupMessages(String fileName) {
        MyLogger.log(Level.INFO,"[BackupManager]backupMessages(String fileName)");
        // Writes a copy of the list taken at this moment, not the live field.
        ArrayList<Sms> smss = new ArrayList<Sms>();
        for (Sms message : this.getBackupMessages()) {
            smss.add(message);
        }
        MyLogger.log(Level.INFO, smss.size() + " messages will be backuped.");
        return backupMessages(smss, fileName);
    }

    public boolean backupMessages(ArrayList<Sms> smss, String fileName) {
        boolean isSuccess = false;
        
        // A null or empty list counts as success and creates no file.
        if (smss == null) {
            isSuccess = true;
            return isSuccess;
        }
        if (smss.isEmpty()) {
            isSuccess = true;
            return isSuccess;
        }
        
        return writeObject(smss, fileName);
        
    }
    
    /**
     * Writes a 4-byte count header, using ByteBuffer's big-endian order, followed by each buffer's
     * payload without its leading int. The file is opened in append mode for every buffer, so any
     * existing content stays in front. With no buffers, nothing is written at all, not even the
     * header.
     */
    public void backupMms(String mmsFileName) {
        MyLogger.log(Level.INFO, "[BackupManager]:backupMms!");
        int i =0;

        
        File mmsFile = new File(mmsFileName);
        try {
            MyLogger.log(Level.INFO, "[BackupManager]:mms buffer size is " + this.getMmsBufferList().size());
            
            for(ByteBuffer buffer : getMmsBufferList()) {
                FileOutputStream outPutStream = new FileOutputStream(mmsFile, true);
                if (i ==0) {
                    ByteBuffer b = null;
                    b = ByteBuffer.allocate(4);
                    b.putInt(mMmsCount);
                    try {
						outPutStream.write(b.array());
                        i++;
					} catch (IOException ex) {
						Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
					}
                }
                // For a buffer with limit 104, 100 payload bytes are copied, starting after the
                // 4-byte int read below.
                byte[] mmsByte = new byte[buffer.limit()-4];
                buffer.position(0);
                // Skip the leading 4-byte int before the mms payload
                buffer.getInt();
                try {
                    buffer.get(mmsByte, 0, buffer.limit()-4);
                }catch (Exception e) {
                    Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, e);
                }
                
                try {
                    outPutStream.write(mmsByte);
                    outPutStream.flush();
                    outPutStream.close();
                } catch (IOException ex) {
                    Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
        } 
    }

    /**
     * Writes the count header with MessageManager.int2byte, then one record per buffer: a size
     * field, a command byte, a type byte, the whole backing array and a fixed marker string. The
     * file is opened for appending per buffer, as in backupMms.
     */
    public void backupMms2(String mmsFileName) {
        MyLogger.log(Level.INFO, "[BackupManager]:backupMms2!");
        int i =0;
        File mmsFile = new File(mmsFileName);
        try {
            MyLogger.log(Level.INFO, "[BackupManager]:mms buffer size is " + this.getMmsBufferList().size());
            for(ByteBuffer buffer : getMmsBufferList()) {
                FileOutputStream outPutStream = new FileOutputStream(mmsFile, true);
                if (i ==0) {
                    byte[] mmsCountByte = MessageManager.int2byte(this.mMmsCount);
                    try {
                        outPutStream.write(mmsCountByte);
                        i++;
                    } catch (IOException ex) {
                        Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
                    }
               }
                // Uses the full backing array, including the leading int that backupMms skips. The
                // size field counts all of it.
                byte[] mmsByte = buffer.array();
                byte command = 0;
                byte type  = 0;
                byte[] tail = "mediatek_apst".getBytes();
                int size = mmsByte.length;
                byte[] sizeByte = MessageManager.int2byte(size);
                
                try {
                    outPutStream.write(sizeByte);
                    outPutStream.write(command);
                    outPutStream.write(type);
                    outPutStream.write(mmsByte);    
                    outPutStream.write(tail);
                    outPutStream.flush();
                    outPutStream.close();
                } catch (IOException ex) {
                    Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
        } 
    }

    
    /**
     * A null or empty set counts as success with no file written. This differs from groups and
     * contacts, which return false.
     */
    public boolean backupCalendars(HashSet<EventDetailsBean> calendars, String backupPath) {
        boolean isSuccess = false;
        
        if (calendars == null) {
            isSuccess = true;
            return isSuccess;
        }
        if (calendars.isEmpty()) {
            isSuccess = true;
            return isSuccess;
        }
        
        isSuccess = writeObject(calendars, backupPath);
        return isSuccess;
    }
    
    /**
     * Returns false for null or empty groups, and writes no file.
     */
    public boolean backupGroups(ArrayList<Group> groups, String backupPath){
        boolean isSuccess = false;
        
        if (groups == null || groups.isEmpty()) {
            return isSuccess;
        }
        
        return writeObject(groups, backupPath);                
    }
    
    public boolean backupContacts(ArrayList<RawContact> contacts, String backupPath){
        boolean isSuccess = false;
        
        if (contacts == null || contacts.isEmpty()) {
            return isSuccess;
        }
        return writeObject(contacts, backupPath);
    }
    
    /**
     * Serializes one object into fileName, replacing any existing file. It returns true only when
     * the write succeeded and the following close did not throw.
     */
    private boolean writeObject(Object obj, String fileName){
        FileOutputStream fos = null;        
        ObjectOutputStream oos = null;
        boolean isSuccess = false;
        try {
            fos = new FileOutputStream(fileName);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            isSuccess = true;
            
        } catch (FileNotFoundException ex) {
            Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
        
        } catch (IOException ex) {
            Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Runs after both success and failure, so streams opened before an exception are still
        // closed. A failed close turns a successful write into false.
        try {
            if (oos != null) {
                oos.flush();
                oos.close();
            }
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
            isSuccess = false;
        }
        
        return isSuccess;
    }
    
    /**
     * Writes a line-based file named "bookmark": data count, folder count, 12 lines per bookmark,
     * then 6 lines per folder. restoreBookmark reads the same fields in the same order, so both
     * methods must change together.
     */
    public boolean backupBookmark(String dirPath) throws IOException,
            InterruptedException {
        int sizeData = 0;
        int sizeFolder = 0;
        sizeData = mBookmarkDataTarget.size();
        sizeFolder = mBookmarkFolderTarget.size();
        File bookmarkFile = new File(dirPath.concat(File.separator).concat("bookmark"));
        MyLogger.log(Level.INFO, "[Bookmark Backup]--------------->Bookmark backup start!");
        if (!bookmarkFile.exists()) {
            bookmarkFile.createNewFile();
        }
        BufferedWriter bw = new BufferedWriter(new FileWriter(bookmarkFile, false));
        
        bw.write(sizeData+"");
        bw.newLine();
        bw.write(sizeFolder+"");
        bw.newLine();
        
        for (BookmarkData d : mBookmarkDataTarget) {
            bw.write(d.getId()+"");
            bw.newLine();
            bw.write(d.getTitle());
            bw.newLine();
            bw.write(d.getUrl());
            bw.newLine();
            bw.write(d.getVisits()+"");
            bw.newLine();
            bw.write(d.getDate()+"");
            bw.newLine();
            bw.write(d.getCreated()+"");
            bw.newLine();
            bw.write(d.getModified()+"");
            bw.newLine();
            bw.write(d.getAccess()+"");
            bw.newLine();
            // A null description or favicon is written as an empty line, keeping every record at
            // 12 lines. restoreBookmark decodes an empty favicon line back to null.
            if(d.getDescription() == null ){
                bw.write("");
            }else{
                bw.write(d.getDescription()+"");
            }
            bw.newLine();
            bw.write(d.getBookmark()+"");
            bw.newLine();
            if(d.getFavIcon() == null){
                bw.write("");
            }else{
                bw.write(java.util.Base64.getEncoder().encodeToString(d.getFavIcon()));
            }
            bw.newLine();
            bw.write(d.getFolderId()+"");
            bw.newLine();
        }
        
        for (BookmarkFolder f : mBookmarkFolderTarget) {
            bw.write(f.getId() + "");
            bw.newLine();
            bw.write(f.getParentId() + "");
            bw.newLine();
            bw.write(f.getFolderLevel() + "");
            bw.newLine();
            bw.write(f.getName());
            bw.newLine();
            bw.write(f.getDate() + "");
            bw.newLine();
            bw.write(f.getVisits() + "");
            bw.newLine();

        }
        bw.close();
        
        MyLogger.log(Level.INFO, "[Bookmark Backup]--------------->Bookmark backup end!");

        // Returns true whenever no IOException is thrown.
        return true;
    }

    /**
     * Clears the stored status so that code reading it before the new response sees null. The
     * response is stored later by processCommand.
     */
    public void sendCommandForSDState() {
        mSDCardStatus = null;
        MediaGetStorageStateReq sdCardStateReq = new MediaGetStorageStateReq();
        sendCommand(sdCardStateReq);
        MyLogger.log(Level.INFO, "sendCommandForSDState()->send req For SDState!");
    }
    
    /**
     * Returns an empty string on success or a localized error message. With empty path arrays or a
     * zero size, it marks the image backup finished and copies nothing. Otherwise it pulls the
     * camera folder into an "image" subfolder and writes both path arrays beside it as "1old" and
     * "1new".
     */
    public String backupImage(String storePath) {
        String dirListPath = storePath + File.separator + "image" ;
        File dir = new File(dirListPath);
        String oldPath = dirListPath + File.separator + "1old";
        String newPath = dirListPath + File.separator + "1new";
        StringBuilder sb = new StringBuilder();
        if (mOldPaths.length == 0 || mNewPaths.length == 0 || maxFileSize == 0) {
            MyLogger.log(Level.INFO, "old path or new path not exist");
            isSDCardError = true;
            this.setBackupImages(true);
            return LanguageBundle.getBundle().getString(
                    "Backup_BackupNoFileError");
             
        }
        if (!dir.isDirectory()) {
            dir.mkdir();
        }
        
        String sdcardpath = "/storage/sdcard0/DCIM/Camera";
        int result = TargetAdaptor.TAPullFile(dev, sdcardpath, dirListPath);
        if(0 != result){
            MyLogger.log(Level.WARNING, "backup image fail");
            sb.append(LanguageBundle.getBundle().getString(
            "Backup_BackupSDCardError"));
        }
        // The index files are written even when the pull failed. restoreImages deletes them from
        // the backup folder before pushing that folder back.
        writeObject(mOldPaths, oldPath);
        writeObject(mNewPaths, newPath);
        this.setmIsRestoreImages(true);
        return sb.toString();
    }
    
    /**
     * Makes up to 5 attempts, sleeping 500 ms before each one, and returns true on the first pull
     * that returns 0.
     */
    private boolean tryAgainPull(String dev, String path1, String path2) {
        for(int i = 0; i < 5; i++) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
            }
            int result = TargetAdaptor.TAPullFile(dev, path1, path2);
            if (0 == result) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the label and source lists, then pulls each package and renames it to its label plus
     * ".apk". It stops at the first failed pull and shows an error dialog unless isCancel is set.
     * mIsBackupApps is set to true on every exit path.
     */
    public boolean backupApp(String storePath) {
        String dirListPath = storePath + File.separator + "application";
        File dir = new File(dirListPath);
        String appNamePath = dirListPath + File.separator + "appname";
        String appSorDirPath = dirListPath + File.separator + "appsourcedir";
            
        if (mAppName.isEmpty() || mAppSourceDir.isEmpty()) {
            MyLogger.log(Level.WARNING, "app is 0");
            mIsBackupApps =true;
            return false;
        }
        if (!dir.isDirectory()) {
            dir.mkdir();
        }
        writeObject(mAppName, appNamePath);
        writeObject(mAppSourceDir, appSorDirPath);
            for (int i=0; i<mAppSourceDir.size();i++) {
                int result = TargetAdaptor.TAPullFile(dev, mAppSourceDir.get(i), dirListPath);
                if  (result != 0){
                    if (isCancel) {
                        MyLogger.log(Level.WARNING, "Cancel backup app");
                    } else {
                        MsMessageBox.Show("Backup_BackupAppError",
                                JDialogParent.getDialogParent(), 2);                     
                    }
                    mIsBackupApps = true;
                    return false;
                }
                // The substring keeps the leading slash, for example "/com.x-1.apk", and
                // File(parent, child) resolves it under dirListPath. With label "Foo" the file
                // becomes "Foo.apk". A failed rename is only logged.
                File appFile = new File(dirListPath, mAppSourceDir.get(i).substring(mAppSourceDir.get(i).lastIndexOf("/")));
                File appFileN = new File(dirListPath, mAppName.get(i) + ".apk");
                if (!appFile.renameTo(appFileN)) {
                    MyLogger.log(Level.WARNING, "Rename apk failed");
                }
            } 
        mIsBackupApps = true;
        return true;
    }
    
    public void deleteAllContacts(){
        // The only answer handled is DelAllContactsRsp, which only logs the deleted count.
        DelAllContactsReq delContsReq = new DelAllContactsReq();
        sendCommand(delContsReq);
        MyLogger.log(Level.INFO, "send command to delete all contacts.");
    }

    public void deleteAllMessages() {
        DelAllMsgsForBackupReq delMsgReq = new DelAllMsgsForBackupReq();
        sendCommand(delMsgReq);
        MyLogger.log(Level.INFO, "send command to delete all messages.");
    }
    
    public void deleteAllCalendars() {
        DelAllCalendarReq delCalsReq = new DelAllCalendarReq();
        sendCommand(delCalsReq);
        MyLogger.log(Level.INFO, "send command to delete all calendars.");
    }
    
    public void deleteAllBookMark() {
        DelAllBookmarkReq delBooksReq = new DelAllBookmarkReq();
        sendCommand(delBooksReq);
        MyLogger.log(Level.INFO, "send command to delete all bookmarks.");
    }

    public void restoreGroups(ArrayList<Group> groups){
        RestoreGroupReq restoreGroupReq = new RestoreGroupReq();
        restoreGroupReq.setGroupList(groups);
        sendCommand(restoreGroupReq);
        MyLogger.log(Level.INFO, "send command to restore all groups.");
    }
    
    /**
     * Packs contacts into requests until the builder overflows, then sends that batch, resets the
     * builder and retries the same contact. A contact that overflows an empty builder ends the
     * method without sending the rest. Expected responses become twice the number of batches.
     */
    public void restoreContacts(ArrayList<RawContact> contacts) {
        this.setIsRestoreConts(false);
        mRestoreContNums = 0;
        mRestoreContNumsT = 0;
        RestoreContactsReq.Builder builder = RestoreContactsReq.builder();
        
        boolean bSuccessAppend = false;
        for (int i = 0; i < contacts.size(); i++) {
            try {
                builder.appendContact(contacts.get(i), SystemInfo
                        .getCurrentTargetVersion());
            } catch (BufferOverflowException e) {
                if (!bSuccessAppend) {
                    return;
                    
                } else {
                    bSuccessAppend = false;
                    sendCommand(builder.build());
                    builder.reset();
                    mRestoreContNums++;
                    MyLogger.log(Level.INFO, "send command to restore all contacts.");
                    // Steps the index back so the loop increment retries the contact that did not
                    // fit, now in the empty builder.
                    i--;
                    continue;
                }
            } catch (Exception e) {
                Logger.getLogger(BackupManager.class.getName()).log(
                        Level.SEVERE, null, e);
            }
            bSuccessAppend = true;
        }
        sendCommand(builder.build());
        mRestoreContNums++;
        // Each restore request is answered by two responses
        mRestoreContNums = mRestoreContNums*2;
        MyLogger.log(Level.INFO, "send command to restore all contacts.");
    }
    
    /**
     * Packs SMS into requests the same way as restoreContacts, sending a batch and retrying on
     * overflow. An empty list sends nothing and leaves mIsRestoreSmsDone unchanged, so
     * resotreMessageDone does not wait for SMS.
     */
    public void restoreSms(LinkedList<Sms> messages) {
        if (messages.size() != 0) {
            mIsRestoreSmsDone = false;
            MyLogger.log(Level.INFO, messages.size() + " total messages will be restore.");
            RestoreSmsReq.Builder builder = RestoreSmsReq.builder();
            boolean bSuccessAppend = false;
            for (int i = 0; i < messages.size(); i++) {
                try {
                    builder.appendSms(messages.get(i), SystemInfo.getCurrentTargetVersion());
                    bSuccessAppend = true;
                } catch (BufferOverflowException e) {
                    if (!bSuccessAppend) {
                        MyLogger.log(Level.SEVERE, "Failed to restore! not success append.");
                    }
                    sendCommand(builder.build());
                    builder.reset();
                    i--;
                    bSuccessAppend = false;
                    MyLogger.log(Level.INFO, "send command:buffer is full," + i +" messages will be restore."); 
                }                
            }

            // Sends the last, partly filled batch after the loop.
            sendCommand(builder.build());
            MyLogger.log(Level.INFO, "Send command: buffer is not full.");
        }
    }
    
    /**
     * Sends one raw MMS blob in a single request and marks MMS and messages as not yet restored.
     */
    public void restoreMms(byte[] b){
        MyLogger.log(Level.INFO, "[BackupManager]:restoremms!");
        mIsRestoreMmsDone = false;
        this.setIsRestoreMsgs(false);

        RestoreMmsReq resMmsReq = new RestoreMmsReq();
        resMmsReq.setRaw(b);
        sendCommand(resMmsReq);
        MyLogger.log(Level.INFO, "Send command: restore mms command.");
    }
    
    
    /**
     * Sends one request per MMS blob and flags the last one as the final import. A null or empty
     * list marks messages, and through them contacts, restored at once.
     */
    public void restoreMms(ArrayList<byte[]> mmsByteList) {
        MyLogger.log(Level.INFO, "[BackupManager]:restoremms2!");
        mIsRestoreMmsDone = false;
        this.setIsRestoreMsgs(false);
        if (restoreMmsList != null) {
            restoreMmsList.clear();
        }else {
            restoreMmsList = new ArrayList<byte[]>();
        }
        
        // The field now refers to the caller's list; the clear or allocation above only touched
        // the previous list.
        restoreMmsList = mmsByteList;
        if (restoreMmsList == null || restoreMmsList.isEmpty()) {
            this.setIsRestoreMsgs(true);
            return;
        }
        
        for (int i = 0; i < restoreMmsList.size(); i++) {
            RestoreMmsReq resMmsReq = new RestoreMmsReq();
            resMmsReq.setRaw(restoreMmsList.get(i));
            if (i == restoreMmsList.size()-1) {
                resMmsReq.setIsLastImport(true);
            } else {
                resMmsReq.setIsLastImport(false);
            }
            sendCommand(resMmsReq);
            MyLogger.log(Level.INFO, "Send command: restore mms command.");
        }
    }
    
    /**
     * Converts each bean back to a CalendarEvent and sends them all in one request.
     * RestoreCalendarRsp marks calendars finished.
     */
    public void restoreCalendars(List<EventDetailsBean> details) {
        this.setIsRestoreCals(false);
        ArrayList<CalendarEvent> eventList = new ArrayList<CalendarEvent>();
        for(EventDetailsBean detail : details) {
            CalendarEvent event = new CalUtil().change2CalendarEvent(detail);
            eventList.add(event);
        }
        RestoreEventList(eventList);
    }
    
    /**
     * Sends the lists parsed by restoreBookmark, so that method must have filled them first.
     */
    public void restoreBookMarks() {
        RestoreBookmarkReq restoreBookReq = new RestoreBookmarkReq();
        restoreBookReq.setmBookmarkDataList(mAlBookmarkDataPC);
        restoreBookReq.setmBookmarkFolderList(mAlBookmarkFolderPC);
        sendCommand(restoreBookReq);
        MyLogger.log(Level.INFO, "Send command: restore bookmark command.");
    }
    
    public void RestoreEventList(ArrayList<CalendarEvent> eventList) {
        RestoreCalendarReq req = new RestoreCalendarReq();
        req.setEvent(eventList);
        sendCommand(req);
        MyLogger.log(Level.INFO, "Send command: restore Calendar command.");
    }
    
    /**
     * Parses the bookmark file written by backupBookmark and sends it to the phone. It returns
     * false for a missing file, extra trailing lines or count mismatches. The delete-all request
     * is sent before parsing, so it goes out even when this method later returns false.
     */
    public boolean restoreBookmark(String dirPath) throws InterruptedException,
            FileNotFoundException, IOException {
        this.setIsRestoerBooks(false);
        MyLogger.log(Level.INFO, "Restore bookmarks!");
        int sizeData = 0;
        int sizeFolder = 0;
        
        BookmarkData tempData = new BookmarkData();
        BookmarkFolder tempFolder = new BookmarkFolder();
        
        mAlBookmarkDataPC.clear();
        mAlBookmarkFolderPC.clear();
        
        MyLogger.log(Level.INFO, "[Bookmark Restore]--------------->Bookmark restore start!");
        File bookmarkFile = new File(dirPath.concat(File.separator).concat("bookmark"));
        if (bookmarkFile.exists() && bookmarkFile.isFile()) {
            MyLogger.log(Level.INFO, "[Bookmark Restore]--------------->Bookmark File is correct!");
            deleteAllBookMark();
            BufferedReader br = new BufferedReader(new FileReader(bookmarkFile));
            try {
            // A truncated file makes readLine return null, and parseInt then throws
            // NumberFormatException. That exception propagates after the finally block has closed
            // the reader.
            sizeData = Integer.parseInt(br.readLine());
            sizeFolder = Integer.parseInt(br.readLine());
            
            for (int i = 0; i < sizeData; i++) {
                tempData.setId(Integer.parseInt(br.readLine()));
                tempData.setTitle(br.readLine());
                tempData.setUrl(br.readLine());
                tempData.setVisits(Integer.parseInt(br.readLine()));
                tempData.setDate(Long.parseLong(br.readLine()));
                tempData.setCreated(Long.parseLong(br.readLine()));
                tempData.setModified(Long.parseLong(br.readLine()));
                tempData.setAccess(Long.parseLong(br.readLine()));
                tempData.setDescription(br.readLine());
                tempData.setBookmark(Integer.parseInt(br.readLine()));
                String favIcon = br.readLine();
                tempData.setFavicon(favIcon.isEmpty() ? null : java.util.Base64.getDecoder().decode(favIcon));
                tempData.setFolderId(Integer.parseInt(br.readLine()));            
                
                mAlBookmarkDataPC.add(tempData);
                // A new object is created after each add, so every list element is a separate
                // bookmark.
                tempData = new BookmarkData();
            }
            for (int i = 0; i < sizeFolder; i++) {
                        tempFolder.setId(Integer.parseInt(br.readLine()));
                        tempFolder.setParentId(Integer.parseInt(br.readLine()));
                        tempFolder.setFolderLevel(Integer.parseInt(br.readLine()));
                        tempFolder.setName(br.readLine());
                        tempFolder.setDate(Long.parseLong(br.readLine()));
                        tempFolder.setVisits(Integer.parseInt(br.readLine())); 
                        
                        mAlBookmarkFolderPC.add(tempFolder);
                        tempFolder = new BookmarkFolder();
            }                       
            // Any line after the declared records makes the file invalid.
            if (br.readLine() != null) {
                MyLogger.log(Level.INFO, "[Bookmark Restore]--------------->Bookmark Restore Error!-----> Data Error!");
                return false;
            } 
            } finally {
                br.close();
            }
            if (sizeData != mAlBookmarkDataPC.size() || sizeFolder != mAlBookmarkFolderPC.size()) {
                MyLogger.log(Level.INFO, "[Bookmark Restore]--------------->Bookmark Restore Error!-----> Data Error!");
                return false;
            } else {
                MyLogger.log(Level.INFO, "[Bookmark Restore]--------------->Bookmark Restore Success!");
                restoreBookMarks();
                MyLogger.log(Level.INFO, "[Bookmark Restore]--------------->Bookmark restore end!");
                        return true;
            }                
    
        }else {
            MyLogger.log(Level.INFO, "[Bookmark Restore]--------------->Bookmark Restore Error!-----> File Error!");
            return false;
        }
    }
    
    
    /**
     * Called after the phone accepts MediaRestoreReq. It picks an SD path from the storage status
     * and logs it, deletes the index files from the backup's image folder, pushes that folder to
     * the camera folder on the phone, then asks the phone to rename the files back. The rename
     * uses code 2, which triggers MediaRestoreOverReq when answered.
     */
    private void restoreImages(){
        if (restoreNewPaths == null || restoreOldPaths == null) {
            return;
        }
        String sdPath;
            // Reads status elements 0 and 1, so the storage-state response must have arrived. With
            // neither element true, the error dialog is shown and nothing is pushed.
            if (mSDCardStatus[1] && FeatureOptionControl.BACKUP_N_SDSWAP != 0) {
                if (FeatureOptionControl.BACKUP_N_SDSWAP != 0) {
                    sdPath = mExternalStorage + "/APSTRestoreImages";
                }else {
                    sdPath = "/mnt/sdcard/APSTRestoreImages";
                }              
            } else if (mSDCardStatus[0]) {
                if (getInternalStoragePathLen() != 0) {
                    sdPath = mInternalStorage + "/APSTRestoreImages";
                } else if ((SystemInfo.getCurrentTargetVersion() == 1145)
                    || (SystemInfo.getCurrentTargetVersion() == 1210)) {
                    sdPath = "/mnt/sdcard/sdcard2/APSTRestoreImages";
                } else if (SystemInfo.getCurrentTargetVersion() == 1211 || SystemInfo.getCurrentTargetVersion() == 1222) {            
                    if (mSdSwap) {
                        sdPath = "/mnt/sdcard/APSTRestoreImages";
                    } else {
                        sdPath = "/mnt/sdcard/sdcard2/APSTRestoreImages";
                    }
                } else {
                    sdPath = "/mnt/sdcard2/APSTRestoreImages";
                }
            } else {               
                MsMessageBox.Show("Backup_RestoreSDCardError",
                        JDialogParent.getDialogParent(), 2);
                return ;
            }
            
            MyLogger.log(Level.INFO, "Restore image sd path is " + sdPath);
            String pcPath = restoreFilePath + File.separator + "image";
            String phonePath = "/storage/sdcard0/DCIM/Camera";
            // The index files are removed before the push so they are not copied onto the phone.
            // They are deleted from the PC backup folder itself.
            File oldpathfile = new File(pcPath + File.separator +"1old");
            File newpathfile = new File(pcPath + File.separator + "1new");
             if (oldpathfile.exists()) {
                oldpathfile.delete();
             }
             if (newpathfile.exists()) {
                  newpathfile.delete();
             }
            
            
            int result = TargetAdaptor.TAPushFile(dev, pcPath, phonePath);
            if (0 != result) {
                // A failed push is logged and reported to the progress panel, and the rename
                // request is still sent.
                MyLogger.log(Level.WARNING, "Restore image fail.");
                JPanelProcess.getInstance().setRestoreFinishMessage("image fail");
            }

        // Restored old paths become the rename targets and restored new paths the sources, so
        // files return from their temporary names to the original ones.
        renameMedia(restoreOldPaths, restoreNewPaths);
        
    }
    
    
    /**
     * Same retry pattern as tryAgainPull: 5 attempts, each after a 500 ms sleep.
     */
    private boolean tryAgainPush(String dev, String pcPath, String phonePath) {
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
            }
            MyLogger.log(Level.INFO, "tryAgainPush i =" +i);
            int result = TargetAdaptor.TAPushFile(dev, pcPath, phonePath);
            if (0 == result) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Starts the image restore chain: MediaRestoreReq, then restoreImages on the response, then a
     * rename with code 2, then MediaRestoreOverReq, whose response sets mIsRestoreImages to true.
     * restoreOldPaths, restoreNewPaths and restoreFilePath must be set first.
     */
    public void restoreImageDirs() {
        this.setmIsRestoreImages(false);
        isSDCardError = false;
        MediaRestoreReq restoreMediaReq = new MediaRestoreReq();
        sendCommand(restoreMediaReq);
        MyLogger.log(Level.INFO, "Send command: MediaRestoreReq restore path is " + restoreMediaReq.getRestorePath());
    }
    
    /**
     * For each app, renames "label.apk" back to its original file name, installs it with ADB as a
     * reinstall, then renames it back to the label, so the backup folder keeps label names.
     * Install failures are logged and the loop carries on.
     */
    public void restoreApps(ArrayList<String> name, ArrayList<String> sourceDir) {
        MyLogger.log(Level.INFO, "Restore apps.");
        this.setmIsRestoreApps(false);
        String pcPath = restoreFilePath + File.separator + "application";
        for (int i=0;i<name.size();i++) {
            File appFile = new File (pcPath, name.get(i) + ".apk");
            File appFileN = new File (pcPath, sourceDir.get(i).substring(sourceDir.get(i).lastIndexOf("/")));
            if (!appFile.renameTo(appFileN)) {
                MyLogger.log(Level.WARNING, "Rename apk failed");
            }
            String path = "";
            // Quoted so a path with spaces stays one argument for the install command.
            path = "\"" + appFileN.getAbsolutePath() + "\"";
            if (!installApp(path, true, false)) {
                MyLogger.log(Level.WARNING, "restore app :" + path + " error.");
            }
            if (!appFileN.renameTo(appFile)) {
                 MyLogger.log(Level.WARNING, "Rename 2 apk failed");
            }
        }
        this.setmIsRestoreApps(true);
    }
    
    /**
     * Builds install flags: reinstall alone gives " -r", and reinstall plus SD card gives " -r -s
     * ".
     */
    public boolean installApp(String path, boolean bReinstall, boolean bOnSDCard) {
        String params = "";
        if (bReinstall) {
            params += " -r";
        }
        if (bOnSDCard) {
            params += " -s ";
        }
        return ADBProcess.getInstance().adbInstallApp(dev, params, path);
    }
    
    
    /**
     * Code 1 falls to the final else in the rename handler, which marks the image restore and
     * image backup as finished. Targets are mOldPaths and sources mNewPaths, so files move from
     * the new names back to the old ones.
     */
    public void renameMedia() {
        restoreOrBackupRename = 1;
        MediaFileRenameReq renameReq = new MediaFileRenameReq();
        renameReq.setNewPaths(mOldPaths);
        renameReq.setOldPaths(mNewPaths);
        this.sendCommand(renameReq);
        MyLogger.log(Level.INFO, "send command to rename all images.");
    }   
    
    /**
     * Code 2 makes the rename response send MediaRestoreOverReq with a storage-dependent path.
     */
    public void renameMedia(String[] newP, String[] oldP) {
        restoreOrBackupRename = 2;
        MediaFileRenameReq renameReq = new MediaFileRenameReq();
        renameReq.setNewPaths(newP);
        renameReq.setOldPaths(oldP);
        this.sendCommand(renameReq);
        MyLogger.log(Level.INFO, "send command to rename all images.");
    }
    @SuppressWarnings("unchecked")
    public LinkedList<Sms> getRestoreMessages(String fileName) {
        
        LinkedList<Sms> smss = new LinkedList<Sms>();
        ArrayList<Sms> messages = new ArrayList<Sms> ();
        // readObject returns the empty list passed in when the file cannot be read, so a failed
        // read gives an empty result rather than null.
        messages = (ArrayList<Sms>) readObject(fileName, messages);
        for (Sms sm : messages) {
            smss.add(sm);
        }
        return smss;
    }
    @SuppressWarnings("unchecked")
    public ArrayList<Group> getRestoreGroups(String fileName) {
        ArrayList<Group> groups = new ArrayList<Group>();
        groups = (ArrayList<Group>) readObject(fileName, groups);
        ArrayList<Group> groupsCopy = new ArrayList<Group>();
        // Copies into a new list, so changes to the result do not affect the deserialized object.
        for (int i = 0; i < groups.size(); i++) {
            groupsCopy.add(groups.get(i));
        }
        return groupsCopy;
    }
    
    @SuppressWarnings("unchecked")
    public ArrayList<RawContact> getRestoreContacts(String fileName) {
        ArrayList<RawContact> contacts = new ArrayList<RawContact>();
        contacts = (ArrayList<RawContact>)readObject(fileName, contacts);        
        return  contacts;
    }
    @SuppressWarnings("unchecked")
    public ArrayList<EventDetailsBean> getRestoreCalendars(String fileName) {
        // The file holds the HashSet written by backupCalendars. The returned list follows the
        // set's iteration order.
        HashSet<EventDetailsBean> temp = new HashSet<EventDetailsBean>();
        ArrayList<EventDetailsBean> calendars = new ArrayList<EventDetailsBean>();
        temp = (HashSet<EventDetailsBean>)readObject(fileName, temp);
        for (EventDetailsBean event : temp) {
            calendars.add(event);
        }
        return calendars;
    }
    public ArrayList<File> getRestoreImageDirs(String fileName) {
        MyLogger.log(Level.INFO,"getRestoreImageDirs()->fileName is "+ fileName);
        ArrayList<File> dirs = new ArrayList<File>();
        dirs = (ArrayList<File>)readObject(fileName, dirs);
        return dirs;
    }    
    public String[] getRestoreImageInfo(String fileName) {
        MyLogger.log(Level.INFO,"getRestoreImageNewPath()->fileName is "+ fileName);
        String[] paths = null;
        // Passing null as the default means a failed read returns null.
        paths = (String[])readObject(fileName, paths);
        return paths;
    }
    public ArrayList<String> getRestoreAppInfo(String fileName) {
        ArrayList<String> appInfo = new ArrayList<String>();
        appInfo = (ArrayList<String>) readObject(fileName, appInfo);
        return appInfo;
    }
    /**
     * Deserializes one object from fileName. If the file is missing, unreadable or holds a class
     * rejected by resolveClass, it logs the problem and returns obj unchanged. Callers pass their
     * fallback value, for example an empty list or null, in obj.
     */
    private Object readObject(String fileName, Object obj) {
        File file = new File(fileName);
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    // Every class in the stream, including nested field types, is checked by name
                    // before it is loaded. A rejected name throws InvalidClassException, which the
                    // IOException handler below catches.
                    if (!isBackupClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(),
                                "Unexpected class in backup file");
                    }
                    return super.resolveClass(desc);
                }
            };
            obj = ois.readObject();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        try {
            if (null != fis) {
                fis.close();
            }
            if (null != ois) {
                ois.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
        } 

        return obj;
    }

    /**
     * Decides whether a class name may be deserialized. Array names are stripped to their element
     * type first: "[Ljava.lang.String;" becomes "java.lang.String" and is accepted by the
     * "java.lang." prefix. Primitive arrays such as "[I" or "[[B" reduce to one letter and are
     * accepted.
     */
    private static boolean isBackupClass(String name) {
        String n = name;
        boolean isArray = n.startsWith("[");
        while (n.startsWith("[")) {
            n = n.substring(1);
        }
        if (isArray) {
            if (n.startsWith("L") && n.endsWith(";")) {
                n = n.substring(1, n.length() - 1);
            } else {
                return n.length() == 1;
            }
        }
        // A name is accepted when it starts with any of these prefixes. Anything else in a backup
        // file makes readObject return its fallback.
        String[] prefixes = {"java.lang.", "java.util.", "java.math.", "java.io.File",
                "sun.util.calendar.", "com.mediatek.apst.", "com.renvozo.mobile."};
        for (String prefix : prefixes) {
            if (n.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
    
    public void setBackupMessages(ArrayList<Sms> messages) {
        mBackupMessageList = messages;
    }

    public ArrayList<Sms> getBackupMessages() {
        return mBackupMessageList;
    }

    public void setBackupContacts(ArrayList<RawContact> contacts) {
        this.mBackupContacts = contacts;
    }

    public ArrayList<RawContact> getBackupContacts() {
        return this.mBackupContacts;
    }
    
    public void setHashMapForFile(String name, String path) {
    	mFileNamePathSet.put(name, path);
    }
    
    public HashMap<String, String> getHashMapForFile() {
        return this.mFileNamePathSet;
    }
    
    public HashSet<EventDetailsBean> getBackupCalendar() {
        return mBackupCalendar;
    }

    public void setBackupCalendar(HashSet<EventDetailsBean> backupCalendar) {
        mBackupCalendar = backupCalendar;
    }

    /**
     * Replaces the list object. The private ByteBuffer overload below appends to whatever list is
     * current.
     */
    public void setMmsBufferList(LinkedList<ByteBuffer> bList) {
        mMmsBufferList = bList;
    }
    
    public LinkedList<ByteBuffer> getMmsBufferList() {
        return this.mMmsBufferList;
    }

    private void setMmsBufferList(ByteBuffer b) {
        this.mMmsBufferList.add(b);
    }
    
    public void setMmsCount(int count) {
        mMmsCount = count;
    }
    
    public int getMmsCount() {
        return this.mMmsCount;
    }

    public void setBookMarkData(ArrayList<BookmarkData> data) {
    	mBookmarkDataTarget = data;
    }
    
    public ArrayList<BookmarkData> getBookMarkData() {
        return this.mBookmarkDataTarget;
    }
    
    public void setBookMarkFolder(ArrayList<BookmarkFolder> folder) {
    	mBookmarkFolderTarget = folder;
    }
    
    public ArrayList<BookmarkFolder> getBookMarkFolder() {
        return this.mBookmarkFolderTarget ;
    }
    
    public void setIsRestoreConts(boolean b) {
    	mIsRestoreContacts = b;
    }
    
    public boolean getIsRestoreConts() {
        return mIsRestoreContacts;
    }
    
    /**
     * Setting messages as restored also marks contacts as restored; setting it to false leaves
     * contacts unchanged.
     */
    public void setIsRestoreMsgs(boolean b) {
    	mIsRestoreMessages = b;
        if (b) {
            this.setIsRestoreConts(true);
        }
    }

    public boolean getIsRestoreMsgs() {
        return mIsRestoreMessages;
    }
    
    public void setIsRestoreCals(boolean b) {
    	mIsRestoreCalendars = b;
    }
    
    public boolean getIsRestoreCals() {
        return mIsRestoreCalendars;
    }
    
    public void setIsRestoerBooks(boolean b) {
    	mIsRestoreBookmarks = b;
    }
    
    public boolean getIsRestoreBooks() {
        return mIsRestoreBookmarks;
    }    

    public ArrayList<Group> getGroupsList() {
        return mGroupList;
    }
    
    public BlockingQueue<BaseCommand> getCommandQueue() {
        return mCommandQueue;
    }

    /**
     * Replaces only the field that ReceiveCallback writes to; the Consumer keeps the queue it was
     * built with.
     */
    public void setCommandQueue(BlockingQueue<BaseCommand> commandQueue) {
        this.mCommandQueue = commandQueue;
    }

    public void setmNewPaths(String[] mNewPaths) {
        this.mNewPaths = mNewPaths;
    }

    public void setmOldPaths(String[] mOldPaths) {
        this.mOldPaths = mOldPaths;
    }
    
    public String[] getmNewPaths() {
        return this.mNewPaths;
    }

    public String[] getmOldPaths() {
        return this.mOldPaths;
    }
    
    public ArrayList<String> getAppNameList(){
        return mAppName ;
    }

    public String getRestoreFilePath() {
        return restoreFilePath;
    }

    public void setRestoreFilePath(String restoreFilePath) {
        this.restoreFilePath = restoreFilePath;
    }

    public String[] getRestoreNewPaths() {
        return restoreNewPaths;
    }

    public void setRestoreNewPaths(String[] restoreNewPaths) {
        this.restoreNewPaths = restoreNewPaths;
    }

    public String[] getRestoreOldPaths() {
        return restoreOldPaths;
    }

    public void setRestoreOldPaths(String[] restoreOldPaths) {
        this.restoreOldPaths = restoreOldPaths;
    }

    public boolean ismIsRestoreImages() {
        return mIsRestoreImages;
    }

    public void setBackupImages(boolean b) {
        isBackupImages = b;
    }

    public boolean isBackupImages() {
        return isBackupImages;
    }
    
    /**
     * Only a true value triggers the home reload in the main frame, and only when a frame was
     * given.
     */
    public void setmIsRestoreImages(boolean mIsRestoreImages) {
        this.mIsRestoreImages = mIsRestoreImages;
        if (mIsRestoreImages) {
            if (mFrameMain == null) {
                return;
            }
            this.mFrameMain.setmHomeReload(true);
        }
    }

    public boolean ismIsRestoreApps() {
        return mIsRestoreApps;
    }

    /**
     * Unlike the image setter, this requests a home reload for both true and false.
     */
    public void setmIsRestoreApps(boolean b) {
        this.mIsRestoreApps = b;
        if (mFrameMain == null) {
            return;
        }
        this.mFrameMain.setmHomeReload(true);

    }
    public boolean isIsSDCardError() {
        return isSDCardError;
    }

    public void setIsSDCardError(boolean isSDCardError) {
        this.isSDCardError = isSDCardError;
    }
    
    public boolean[] getmSDCardStatus() {
        return mSDCardStatus;
    }

    public void setmSDCardStatus(boolean[] mSDCardStatus) {
        this.mSDCardStatus = mSDCardStatus;
    }

    public boolean ismIsSDStateReceived() {
        return mIsSDStateReceived;
    }

    public void setmIsSDStateReceived(boolean mIsSDStateReceived) {
        this.mIsSDStateReceived = mIsSDStateReceived;
    }

    public boolean ismIsBackupApps() {
        return mIsBackupApps;
    }

    public void setmIsBackupApps(boolean mIsBackupApps) {
        this.mIsBackupApps = mIsBackupApps;
    }
    
    private void clearMessageList() {
        if (mBackupMessageList != null) {
            mBackupMessageList.clear();
        }
        if (mMmsBufferList != null) {
            mMmsBufferList.clear();
        }
        // Resets the count too, so a fetch that gets no final MMS chunk leaves zero.
        mMmsCount = 0;
    }
    
    private void clearContactList() {
        if (mGroupList != null) {
            mGroupList.clear();
        }
        if (mContactsIds != null) {
            mContactsIds.clear();
        }
        if (mBackupContacts != null) {
            mBackupContacts.clear();
        }
        if (mContactMapID2Entry != null) {
            mContactMapID2Entry.clear();
        }
    }
    
    private void clearCalendarList() {
        if (mBackupCalendar != null) {
            mBackupCalendar.clear();
        }
        if (mAttendeeList != null) {
            mAttendeeList.clear();
        }
        if (mReminderList != null) {
            mReminderList.clear();
        }
    }
    
    private void clearBookmarkList() {
        if (mBookmarkDataTarget != null) {
            mBookmarkDataTarget.clear();
        }
        if (mBookmarkFolderTarget != null) {
            mBookmarkFolderTarget.clear() ;
        }
    }
    
    /**
     * Nulling the paths makes getBackupImageCount return 0 until the next MediaBackupRsp.
     */
    private void clearImageNameMap() {
        mOldPaths = null;
        mNewPaths = null;
    }    

    private void clearAppList(){
    	if(mAppName != null){
    		mAppName.clear();
    	}
    	if(mAppSourceDir != null){
    		mAppSourceDir.clear();
    	}
    }
    /**
     * Splits the configured value on commas after trimming its ends. "/a,/b" gives ["/a", "/b"],
     * and spaces around inner commas are kept.
     */
    public ArrayList<String> getBackupPhonePahts() {
        String[] pathArray = ConfigFile.getImageBackupPath().trim().split(",");
        ArrayList<String> phonePaths = new ArrayList<String>();
        phonePaths.addAll(Arrays.asList(pathArray));
        return phonePaths;
    }

    public ArrayList<String> getBackupPhonePahtsForGB2() {
        String[] pathArray = ConfigFile.getGB2ImageBackupPath().trim().split(",");
        ArrayList<String> phonePaths = new ArrayList<String>();
        phonePaths.addAll(Arrays.asList(pathArray));
        return phonePaths;
    }
    
    /**
     * With an internal path of, for example, "/storage/sdcard0" and an external path of
     * "/storage/sdcard1", four folders are listed. A null or empty internal path leaves only the
     * two external folders.
     */
    public ArrayList<String> getBackupPhonePathSdSwap() {
        ArrayList<String> phonePaths = new ArrayList<String>();
        if (mInternalStorage == null || mInternalStorage.equals("")) {
            String[] pathArray = {mExternalStorage + "/Photo",
                    mExternalStorage + "/DCIM/Camera"};
            phonePaths.addAll(Arrays.asList(pathArray));
        } else {
            String[] pathArray = {mExternalStorage + "/Photo", mInternalStorage + "/Photo",
                    mExternalStorage + "/DCIM/Camera", mInternalStorage + "/DCIM/Camera"};
            phonePaths.addAll(Arrays.asList(pathArray));
        }
        
        return phonePaths;
    }

    public void fireContactCountChange(int newCount) {
        MyLogger.log(Level.INFO, "[BackupManager]fireContactCountChange! new count is " + newCount);
        // Iterates over a copy, so a listener may add or remove listeners while being notified.
        for (Iterator<ContactCountListener> iter = new ArrayList<ContactCountListener>(
                mContactCountListeners).iterator(); iter.hasNext();) {
            ContactCountListener listener = iter.next();
            listener.contactCountChange(newCount);
        }
    }
    
    public void addContactCountListener (ContactCountListener listener) {
        mContactCountListeners.add(listener);
    }
    
    public void removeContactCountListener(ContactCountListener listener) {
        mContactCountListeners.remove(listener);
    }

    public void fireMessageCountChange (int newCount) {
        MyLogger.log(Level.INFO, "[BackupManager]fireMessageCountChange! new count is " + newCount);
        // Same copy-then-notify pattern as fireContactCountChange, using a raw-typed list.
        for(Iterator iter  = new ArrayList(mMessageCountListener).iterator(); iter.hasNext(); 
                ) {
            MessageCountListener listener = (MessageCountListener) iter.next();
            listener.messageCountChange(newCount);
        }
    }
    public void addMessageCountListener(MessageCountListener listener) {
        mMessageCountListener.add(listener);
    }
    
    public void removeMessageCountListener(MessageCountListener listener) {
        mMessageCountListener.remove(listener);
    }

    /**
     * Returns the trimmed length, and 0 for null. restoreImages uses a non-zero value to choose
     * mInternalStorage as the image path.
     */
    public int getInternalStoragePathLen() {
        if (null == mInternalStorage) {
            return 0;
        }
        return mInternalStorage.trim().length();
    }

    /**
     * Second fetch entry point. It adds music and, when bGetAll is set, also calendar, bookmarks,
     * notepads, recordings and call logs. It has no early return, so mIsAllDataDone is cleared
     * even when nothing is requested. System settings are not fetched here.
     */
    public void startGetAllDataMeitu(
            boolean bContact,
            boolean bMessage,
            boolean bMusic,
            boolean bImage,
            boolean bApp,
            boolean bGetAll) {
        mIsAllDataDone = false;
        int waitingTime = 0;
        if (bContact) {
            waitingTime += 1;
        }
        if (bMessage) {
            waitingTime += 1;
        }
        if (bMusic) {
            waitingTime += 1;
        }
        if (bImage) {
            waitingTime += 30;
        }
        if (bApp) {
            waitingTime += 1;
        }
        if (bContact) {
            mIsGetContsDataDone = false;
            clearContactList();

            GetAllGroupsForBackupReq getGroupReq = new GetAllGroupsForBackupReq();
            sendCommand(getGroupReq);
            MyLogger.log(Level.INFO, "send command for get all contact group for backup.");

            GetAllContsForBackupReq getContsReq = new GetAllContsForBackupReq();
            sendCommand(getContsReq);
            MyLogger.log(Level.INFO, "send command for get all raw contact for backup.");

            GetAllContsDataForBackupReq getContsDataReq = new GetAllContsDataForBackupReq();
            sendCommand(getContsDataReq.setRequestingAllTypes());
            MyLogger.log(Level.INFO, "send command for get all contact data for backup.");
        }

        if (bMessage) {
            mIsGetMsgsDataDone = false;
            clearMessageList();

            GetAllSmsForBackupReq getSmsReq = new GetAllSmsForBackupReq();
            sendCommand(getSmsReq);
            MyLogger.log(Level.INFO, "send command for get all sms for backup.");

            GetMmsDataForBackupReq getMmsReq = new GetMmsDataForBackupReq();
            sendCommand(getMmsReq);
            MyLogger.log(Level.INFO, "send command for get all mms for backup.");
        }
        
        if (bMusic) {
            mIsGetMusicDataDone = false;
            GetAllMediaFilesReq dirCmd = new GetAllMediaFilesReq();
            // The content-type value is passed through unchanged to the media request.
            dirCmd.setRequestedContentTypes(16);
            if (null != mCommHandler) {
                // Music goes over a separate channel. A fresh ReceiveCallback is registered on
                // each call, and its answer is fed into the same command queue.
                mCommDispatcher.installCallback(1048576, new ReceiveCallback());
                mCommHandler.sendPrimitive(dirCmd, 1048576);
            }
            MyLogger.log(Level.INFO, "send command for get all music for backup.");
        }
        if (bImage) {
            mIsGetImageDataDone = false;
            isSDCardError = false;
            clearImageNameMap();
            
            MediaBackupReq getImageReq = new MediaBackupReq();
            if (FeatureOptionControl.BACKUP_N_SDSWAP != 0) {
                getImageReq.setBackupPaths(getBackupPhonePathSdSwap());
            } else if (SystemInfo.getCurrentTargetVersion() == 1145 || SystemInfo.getCurrentTargetVersion() == 1210
                    || SystemInfo.getCurrentTargetVersion() == 1211 || SystemInfo.getCurrentTargetVersion() == 1222) {
                getImageReq.setBackupPaths(getBackupPhonePahtsForGB2());
            } else {
                getImageReq.setBackupPaths(getBackupPhonePahts());
            }
            sendCommand(getImageReq);
            MyLogger.log(Level.INFO, "send command for get all images for backup.");
        }
        if (bApp) {
            mIsGetAppDataDone = false;
            clearAppList();

            GetAppForBackupReq getAppReq = new GetAppForBackupReq();
            getAppReq.setDestIconHeight(32);
            getAppReq.setDestIconWidth(32);
            sendCommand(getAppReq);
            MyLogger.log(Level.INFO, "send command for get all App for backup.");
        }
        if (bGetAll) {
            mIsGetCalendarDataDone = false;
            clearCalendarList();

            GetAttendeesForBackupReq getAttendReq = new GetAttendeesForBackupReq();
            sendCommand(getAttendReq);
            MyLogger.log(Level.INFO, "send command for get all attendees for backup.");

            GetRemindersForBackupReq getRenReq  = new GetRemindersForBackupReq();
            sendCommand(getRenReq);
            MyLogger.log(Level.INFO, "send command for get all renminder for backup.");

            GetEventsForBackupReq getEveReq = new GetEventsForBackupReq();
            sendCommand(getEveReq);
            MyLogger.log(Level.INFO, "send command for get all event for backup.");
        }

        if (bGetAll) {
            mIsGetBookmarkDataDone = false;
            clearBookmarkList();

            GetAllBookmarkForBackupReq getBooksReq =  new GetAllBookmarkForBackupReq();
            sendCommand(getBooksReq);
            MyLogger.log(Level.INFO, "send command for get all bookmarks for backup.");
        }
        if (bGetAll) {
            mIsGetNotePadDataDone = false;
            // Previous notepads and recording paths are cleared before the requests, so a missing
            // response leaves nothing to back up.
            mNotePads = null;
            GetNotePadReq req = new GetNotePadReq();
            sendCommand(req);
        }
        if (bGetAll) {
            mIsGetRecordingDataDone = false;
            mRecordingOldPaths = null;
            mRecordingNewPaths = null;
            GetRecoredFileListReq req = new GetRecoredFileListReq();
            sendCommand(req);
        }
        if (bGetAll) {
            mIsGetPhoneCallsDone = false;
            GetPhoneCallsReq req = new GetPhoneCallsReq();
            this.sendCommand(req);
        } 
    }

    public boolean ismIsBackupMusics() {
        return mIsBackupMusics;
    }

    public void setmIsBackupMusics(boolean ismusic) {
        mIsBackupMusics = ismusic;
    }

    public boolean ismIsBackupAll() {
        return mIsBackupAll;
    }

    public void setmIsBackupAll(boolean b) {
        mIsBackupAll = b;
    }

    public int getMusicListCount() {
        if (moMusicFiles != null) {
            return moMusicFiles.length;
        } else {
            return 0;
        }
    }

    /**
     * Writes the MediaInfo array as "musicnameold" and a list of temporary names, such as
     * "/storage/sdcard0/MUSIC_0" for index 0, as "musicnamenew". It then pulls the whole Music
     * folder into a "music" subfolder. Returns false when there is no music or the pull fails.
     */
    public boolean backupMusics(String storePath) {
        String dirListPath = storePath + File.separator + "music" ;
        File dir = new File(dirListPath);
        String musicNamePath = dirListPath + File.separator + "musicname";
        if (moMusicFiles == null || moMusicFiles.length == 0) {
            MyLogger.log(Level.WARNING, "music is 0");
            return false;
        }
        if (!dir.isDirectory()) {
            dir.mkdir();
        }
        writeObject(moMusicFiles, musicNamePath +"old");
        
        String[] musicOldPath = new String[moMusicFiles.length];
        String[] musicNewPath = new String[moMusicFiles.length];
        for (int i=0; i < moMusicFiles.length; i++) {
            musicOldPath[i] = "/storage/sdcard0/Music/" + moMusicFiles[i].getPath();
            musicNewPath[i] = "/storage/sdcard0/MUSIC_" + i;
        }

        writeObject(musicNewPath, musicNamePath +"new");
        
        boolean isSuccess = true;
        String sdcardpath = "/storage/sdcard0/Music/";
        int result = TargetAdaptor.TAPullFile(dev, sdcardpath, dirListPath);
        if (result != 0) {
            isSuccess = false;
        }
            
        return isSuccess;
    }
    
    public MediaInfo[] getRestoreMusicInfo(String fileName){
        MediaInfo[] musicInfo = null;
        musicInfo = (MediaInfo[])readObject(fileName, musicInfo);
        return musicInfo;
    }
    public String[] getRestoreMusicNewPath(String fileName) {
        String[] newpath = null;
        newpath = (String[])readObject(fileName, newpath);
        return newpath;
    }
    /**
     * Deletes the two index files from the backup's music folder, pushes the folder to the phone's
     * Music folder, then sends a rename with code 7. When answered, that rename marks apps and
     * music restored. A failed push is reported and sets isSDCardError, and the rename is still
     * sent.
     */
    public void restoreMusic(MediaInfo[] musicInfo, String[] newpath) {
        MyLogger.log(Level.INFO, "Restore music.");
        this.setmIsRestoreMusic(false);
        String pcPath = restoreFilePath + File.separator + "music";
        String[] oldpath = new String[musicInfo.length];
        File oldpathfile = new File(pcPath + File.separator +"musicnameold");
        File newpathfile = new File(pcPath + File.separator + "musicnamenew");
         
        if (oldpathfile.exists()) {
            oldpathfile.delete();
        }
        if (newpathfile.exists()) {
            newpathfile.delete();
        }
        String phonepath = "/storage/sdcard0/Music/";
        int result = TargetAdaptor.TAPushFile(dev, pcPath, phonepath);
        if (0 != result) {
            MyLogger.log(Level.WARNING, "Restore music fail.");
            JPanelProcess.getInstance().setRestoreFinishMessage("music fail");
            isSDCardError = true;
        }

        renameMediaMusic(oldpath, newpath);
        
    }
    private void setmIsRestoreMusic(boolean b) {
        mIsRestoreMusics = b;
    }
    
    public boolean getIsRestoreMusic() {
        return mIsRestoreMusics;
    }

    /**
     * Every rename sender sets restoreOrBackupRename before sending, because the single shared
     * response type is interpreted from that value.
     */
    public void renameMusicMedia(String[] newP, String[] oldP) {
        restoreOrBackupRename = 3;
        MediaFileRenameReq renameReq = new MediaFileRenameReq();
        renameReq.setNewPaths(newP);
        renameReq.setOldPaths(oldP);
        this.sendCommand(renameReq);
        MyLogger.log(Level.INFO, "send command to rename all music.");
    }

    /**
     * Code 4: the response clears sWaitForBackupAppData, which ends the wait in
     * waitForBackupAppdata.
     */
    public void appDataBackupReq(String[] newP, String[] oldP) {
        restoreOrBackupRename = 4;
        MediaFileRenameReq renameReq = new MediaFileRenameReq();
        renameReq.setNewPaths(newP);
        renameReq.setOldPaths(oldP);
        this.sendCommand(renameReq);
        MyLogger.log(Level.INFO, "send command to backup appdata.");
    }

    /**
     * Code 5: the response marks apps restored.
     */
    public void appDataRestoreReq(String[] newP, String[] oldP) {
        restoreOrBackupRename = 5;
        MediaFileRenameReq renameReq = new MediaFileRenameReq();
        renameReq.setNewPaths(newP);
        renameReq.setOldPaths(oldP);
        this.sendCommand(renameReq);
        MyLogger.log(Level.INFO, "send command to restore appdata.");
    }
    
    /**
     * Code 6: the response clears sWaitForCopyImageFile.
     */
    public void copyImageFile(String[] newP, String[] oldP) {
        restoreOrBackupRename = 6;
        MediaFileRenameReq renameReq = new MediaFileRenameReq();
        renameReq.setNewPaths(newP);
        renameReq.setOldPaths(oldP);
        this.sendCommand(renameReq);
        MyLogger.log(Level.INFO, "copy image file in phone.");
    }


    /**
     * Code 7: the response marks both apps and music restored.
     */
    public void renameMediaMusic(String[] newP, String[] oldP) {
        restoreOrBackupRename = 7;
        MediaFileRenameReq renameReq = new MediaFileRenameReq();
        renameReq.setNewPaths(newP);
        renameReq.setOldPaths(oldP);
        this.sendCommand(renameReq);
        MyLogger.log(Level.INFO, "send command to rename all music.");
    }
    
    /**
     * Installs each backed-up package in the same way as the two-argument overload.
     */
    public void restoreApps(ArrayList<String> name,
            ArrayList<String> sourceDir, boolean restoreAppData) {
        MyLogger.log(Level.INFO, "Restore apps.");
        restoreAppData = false;
        this.setmIsRestoreApps(false);
        String pcPath = restoreFilePath + File.separator + "application";
        for (int i = 0; i < name.size(); i++) {
            File appFile = new File(pcPath, name.get(i) + ".apk");
            File appFileN = new File(pcPath, sourceDir.get(i).substring(
                    sourceDir.get(i).lastIndexOf("/")));
            if (!appFile.renameTo(appFileN)) {
                MyLogger.log(Level.WARNING, "Rename apk failed");
            }
            String path = "";
            path = "\"" + appFileN.getAbsolutePath() + "\"";
            if (!installApp(path, true, false)) {
                MyLogger.log(Level.WARNING, "restore app :" + path + " error.");
            }
            if (!appFileN.renameTo(appFile)) {
                MyLogger.log(Level.WARNING, "Rename 2 apk failed");
            }
        }
        if (restoreAppData) {
            String phonePath = "/storage/sdcard0/backup/appdata.backup";
            File backupfile = new File(pcPath, "appdata.backup");
            if (!backupfile.exists()) {
                this.setmIsRestoreApps(true);
                return;
            }
            int result = TargetAdaptor.TAPushFile(dev, backupfile.getAbsolutePath(), phonePath);
            if (result != 0) {
                this.setmIsRestoreApps(true);
            }
            String[] apkBackupInfo_oldpath = new String[1];
            apkBackupInfo_oldpath[0] = "restoreappdata";
            String[] appNames_newpath = null;
            appDataRestoreReq(null, apkBackupInfo_oldpath);
            
        } else {
            this.setmIsRestoreApps(true);
        }
        
    }

    /**
     * Calls the listener on the current thread, which is the consumer thread when reached from
     * getAllDataDone.
     */
    public void fireGetAllDataDoneListener() {
        if(mAllDataDoneList != null && mAllDataDoneList.size()>0){
            for (GetAllDataDoneListener listener : mAllDataDoneList) {
                listener.doGetAllDataDone();
            } 
        }
    }
    
    /**
     * Clears the list before adding, so only the most recently added listener is ever notified.
     */
    public void addGetAllDataDoneListener(GetAllDataDoneListener listener) {
        if(mAllDataDoneList==null){
            mAllDataDoneList = new ArrayList<BackupManager.GetAllDataDoneListener>();
        }
        mAllDataDoneList.clear();
        mAllDataDoneList.add(listener);
    }

    /**
     * Writes the static serial, changing the device used by every instance.
     */
    public void setDeviceNum(String phoneSerialNumber) {
        dev = phoneSerialNumber;
    }

    /**
     * Backs up packages as backupApp(String) does, but returns "" on success or a localized
     * failure message, and does not show a dialog. When selectedapks is non-null, only apps whose
     * label equals a selected entry's name are pulled.
     */
    public String backupApp(String storePath,
            ArrayList<ApplicationEntry> selectedapks, boolean isBackupAppData) {
        isBackupAppData = false;
        String dirListPath = storePath + File.separator + "application";
        File dir = new File(dirListPath);
        String appNamePath = dirListPath + File.separator + "appname";
        String appSorDirPath = dirListPath + File.separator + "appsourcedir";

        if (mAppName.isEmpty() || mAppSourceDir.isEmpty()) {
            MyLogger.log(Level.WARNING, "app is 0");
            mIsBackupApps = true;
            return "";
        }
        if (!dir.isDirectory()) {
            dir.mkdir();
        }
        writeObject(mAppName, appNamePath);
        writeObject(mAppSourceDir, appSorDirPath);
        String[] apkBackupInfo_oldpath = new String[1];
        apkBackupInfo_oldpath[0] = "backupappdata";
        String[] appNames_newpath = null;
        if (selectedapks != null) {
            appNames_newpath = new String[selectedapks.size()];
        } else {
            appNames_newpath = new String[mAppSourceDir.size()];
        }
        int index = 0;
        for (int i = 0; i < mAppSourceDir.size(); i++) {
            if (selectedapks != null) {
                if(!isContainsApk(selectedapks, mAppName.get(i))) {
                    continue;
                }
                appNames_newpath[index] = selectedapks.get(index).getPackageName();
                index++;
                    
            }
    
            // Stops at the first failed pull and returns the failure message. Packages already
            // pulled stay in the folder.
            int result = TargetAdaptor.TAPullFile(dev, mAppSourceDir.get(i), dirListPath);
            if (result != 0) {
                if (isCancel) {
                    MyLogger.log(Level.WARNING, "Cancel backup app");
                }
                mIsBackupApps = true;
                return LanguageBundle.getBundle().getString("Meitu_BackupAPKFail");
            }
            File appFile = new File(dirListPath, mAppSourceDir.get(i).substring(
                    mAppSourceDir.get(i).lastIndexOf("/")));
            File appFileN = new File(dirListPath, mAppName.get(i) + ".apk");
            if (!appFile.renameTo(appFileN)) {
            MyLogger.log(Level.WARNING, "Rename apk failed");
            }
        }
        if (isBackupAppData) {
            sWaitForBackupAppData = true;
            appDataBackupReq(appNames_newpath , apkBackupInfo_oldpath);
            int waitTime = index != 0 ? index :mAppSourceDir.size();
            boolean resultbackupbata = waitForBackupAppdata(waitTime *2);
            if (!resultbackupbata) {
                mIsBackupApps = true;
                return LanguageBundle.getBundle().getString("Meitu_BackupUserDataFail");
            }
            int result = TargetAdaptor.TAPullFile(dev, "/storage/sdcard0/backup/appdata.backup", dirListPath);
            if (result != 0) {
                mIsBackupApps = true;
                return LanguageBundle.getBundle().getString("Meitu_BackupUserDataFail");
            }
        }
        mIsBackupApps = true;
        return "";

    }


   /**
    * Sends the settings request, then sleeps in 500 ms steps until the consumer thread sets the
    * volatile flag. It must not be called on the consumer thread, which is the thread that sets
    * that flag. It then pulls any wallpaper and Wi-Fi config the phone reported and serializes the
    * settings entity.
    */
   public boolean backupSystemSetting(String entityFileName, String desktopWallpaperFileName,
            String lockScreenWallpaperFileName, String wifiConfigDirName) {
        mIsGetSystemSettingDone = false;
        GetSystemSettingReq req = new GetSystemSettingReq();
        this.sendCommand(req);
        while (!mIsGetSystemSettingDone) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        int result = 0;
        // With no entity returned, the result depends on the OS version: versions starting with
        // "1.0." give false, and all others give true.
        if (null == mSystemSettingEntity) {
            if (SystemInfo.getMeiOSVersion().startsWith("1.0.")) {
                return false;
            }
            return true;
        }
        if (mSystemSettingEntity.getDesktopWallpaperURL() != null && !mSystemSettingEntity.getDesktopWallpaperURL().equals("")) {
            result = TargetAdaptor.TAPullFile(dev, mSystemSettingEntity.getDesktopWallpaperURL(), desktopWallpaperFileName);
        }
        if (mSystemSettingEntity.getLockScreenWallpaperURL() != null && !mSystemSettingEntity.getLockScreenWallpaperURL().equals("")) {
            result += TargetAdaptor.TAPullFile(dev, mSystemSettingEntity.getLockScreenWallpaperURL(), lockScreenWallpaperFileName);
        }
        if (mSystemSettingEntity.getWifi_Config_Location() != null && !mSystemSettingEntity.getWifi_Config_Location().equals("")) {
            result += TargetAdaptor.TAPullFile(dev, mSystemSettingEntity.getWifi_Config_Location(), wifiConfigDirName);
        }
        writeObject(mSystemSettingEntity, entityFileName);
        if (result > 0) {
            return true;
        } else {
            return true;
        }
    }

    /**
     * Nothing to write counts as success.
     */
    public boolean backupPhoneCalls(String path) {
        if ( mPhoneCallsEntities == null || mPhoneCallsEntities.length == 0) {
            return true;
        }
        return writeObject(mPhoneCallsEntities, path);
    }

    /**
     * Compares the app label with each entry's name and returns on the first equal one.
     */
    private boolean isContainsApk(ArrayList<ApplicationEntry> selectedapks,
            String appname) {
        for (ApplicationEntry ae : selectedapks) {
            if (ae.getName().equals(appname)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Polls once a second until the code-4 rename response clears sWaitForBackupAppData, then
     * returns true.
     */
    private boolean waitForBackupAppdata(int waitTime) {
            int count = 0;
            while (sWaitForBackupAppData) {
                try {
                    MyLogger.log(Level.WARNING, "loop in waitForBackupAppdata");
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        return true;
    }

    /**
     * Only sends the settings request and returns false.
     */
    public boolean backupAll() {
        getSystemSettings();
        waitForGetSystemSettings();
        return false;
    }

    public void getSystemSettings() {
        GetSystemSettingReq renameReq = new GetSystemSettingReq();
        this.sendCommand(renameReq);
    }
    public void waitForGetSystemSettings() {
    }
 
    /**
     * Missing or empty notepads count as success without a file.
     */
    public boolean backupNotepads(String filename) {
        boolean isSuccess = true;
        if (mNotePads != null && mNotePads.length != 0) {
            return writeObject(mNotePads, filename);
        }
        return isSuccess;
    }

    public NotePadEntity[] getRestoreNotePads(String fileName) {
        NotePadEntity[] notepads = null;
        notepads = (NotePadEntity[])readObject(fileName, notepads);
        return notepads;
    }

    /**
     * RestoreNotePadRsp marks notepads restored and re-checks the combined restore state.
     */
    public void restoreNotepads(NotePadEntity[] notepads) {
        this.setIsRestoerNotePad(false);
        RestoreNotePadReq req = new RestoreNotePadReq();
        req.setmNotePads(notepads);
        this.sendCommand(req);
        MyLogger.log(Level.INFO, "Send command: restore notepads command.");
    }

    /**
     * Reads the saved settings entity if its file exists, and pushes each wallpaper and the Wi-Fi
     * config that exists to the phone path stored in that entity. The restore request is sent even
     * when no entity was read, in which case it carries none.
     */
    public void restoreSystemSetting(String entityLocation,
            String desktopWallpaperLocationString,
            String lockScreenWallpaperLocation,
            String wifiConfigDir) {
        SystemSettingEntity systemSettingEntity = null;
        RestoreSystemSettingReq req = new RestoreSystemSettingReq();
        File entity  = new File(entityLocation);
        if (entity.exists()) {
            systemSettingEntity = (SystemSettingEntity) readObject(entityLocation, systemSettingEntity);
            req.setSystemSettingEntity(systemSettingEntity);
        }
        
        File desktop = new File(desktopWallpaperLocationString);
        if (desktop.exists() && systemSettingEntity != null) {
            // The desktop wallpaper is pushed through ADBProcess, while the lock-screen wallpaper
            // and Wi-Fi config use TargetAdaptor.
            ADBProcess.getInstance().adbPushFile(dev, desktop.toString(),
                    systemSettingEntity.getDesktopWallpaperURL());
        }
        
        File lock  = new File(lockScreenWallpaperLocation);
        if (lock.exists() && systemSettingEntity != null) {
            TargetAdaptor.TAPushFile(dev, lock.toString(), 
                    systemSettingEntity.getLockScreenWallpaperURL());
        }
        
        File wifi = new File(wifiConfigDir);
        if (wifi.exists() && systemSettingEntity != null) {
            TargetAdaptor.TAPushFile(dev, wifi.toString(), 
                    systemSettingEntity.getWifi_Config_Location());
        }
        this.sendCommand(req);
    }

    /**
     * Sends the call log read from path, or a request without entities when the file is missing.
     */
    public void restorePhoneCalls(String path) {
        RestorePhoneCallsReq req = new RestorePhoneCallsReq();
        File phoneCalls = new File(path);
        if (phoneCalls.exists()) {
            PhoneCallsEntity[] entity = null;
            entity = (PhoneCallsEntity[])readObject(path, entity);
            req.setPhoneCallsEntity(entity);
        }
        this.sendCommand(req);
    }

    public void setIsRestoerNotePad(boolean b) {
        mIsRestoreNotepads = b;
    }

    public boolean getIsRestoerNotePad() {
        return mIsRestoreNotepads;
    }
    
    /**
     * The combined flag needs all six categories. Each category's flag starts or stays true when
     * that category is not being restored.
     */
    private void RestoreAllDone() {
        if(mIsRestoreBookmarks && mIsRestoreCalendars 
           && mIsRestoreNotepads && mIsRestoreRecording
           && mIsRestoreSystemSetting && mIsRestorePhoneCalls) {
            this.setRestoreAllDone(true);
            
        }else{
            this.setRestoreAllDone(false);
        }
    }
    
    public boolean isRestoreAllDone() {
        return mIsRestoreAllDone;
    }

    /**
     * Marks apps and music as restored whatever the value of b.
     */
    public void setRestoreAllDone(boolean b) {
        mIsRestoreAllDone = b;
        setmIsRestoreApps(true);
        setmIsRestoreMusic(true);

    }

    /**
     * Counts the old-path entries, which exclude the size entry stripped in processCommand.
     */
    public int getBackupImageCount() {
        if (mOldPaths == null) {
            return 0;
        }
        return mOldPaths.length;
    }

    public int getBackupMusicCount() {
        if (moMusicFiles == null) {
            return 0;
        }
        return moMusicFiles.length;
    }
    
    public SystemSettingEntity getmSystemSettingEntity() {
        return mSystemSettingEntity;
    }
    public void setmSystemSettingEntity(
            SystemSettingEntity mSystemSettingEntity) {
        this.mSystemSettingEntity = mSystemSettingEntity;
    }
    public void setmIsRestoreSystemSetting(boolean mIsRestoreSystemSetting) {
        this.mIsRestoreSystemSetting = mIsRestoreSystemSetting;
    }

    /**
     * Drops the last old-path entry and writes both path lists as index files. It asks the phone
     * to rename recordings to their new paths and waits for RecordRenameRsp. It then pulls each
     * renamed file and asks for the rename back. Returns true when there are no recordings;
     * returns false on timeout or on a failed pull.
     */
    public boolean backupRecording(String dirListPath) {
        File dir = new File(dirListPath);
        String recordNamePath = dirListPath + File.separator + "recordingname";
        if (mRecordingOldPaths == null || mRecordingNewPaths == null
                || mRecordingOldPaths.length == 0
                || mRecordingNewPaths.length == 0) {
            MyLogger.log(Level.WARNING, "recording is 0");
            return true;
        }
        if (!dir.isDirectory()) {
            dir.mkdir();
        }
        String[] newoldpath = Arrays.copyOfRange(mRecordingOldPaths, 0, mRecordingOldPaths.length-1);
        writeObject(newoldpath, recordNamePath +"old");
        writeObject(mRecordingNewPaths, recordNamePath +"new");
        mRecordingCopyFinish = false;
        this.renameRecording(mRecordingNewPaths, newoldpath);
        // The cast applies to the size before the multiplication. A size of 30720 with 4 files
        // gives 122880 / 1024 / 3 = 40 one-second waits, and the result is raised to at least 10.
        int totalcount =(int) mRecordingMaxFileSize * mRecordingNewPaths.length/1024 / 3;
        totalcount = totalcount < 10 ? 10 : totalcount;
        int count = 0;
        while (!mRecordingCopyFinish) {
            try {
                MyLogger.log(Level.WARNING, "loop in sWaitForCopyRecordingFile");
                Thread.sleep(1000);
                count++;
                if (count > totalcount) {
                    return false;
                }
            } catch (InterruptedException ex) {
                Logger.getLogger(BackupManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        for (int i=0; i < mRecordingNewPaths.length; i++) {
            int result = TargetAdaptor.TAPullFile(dev, mRecordingNewPaths[i], dirListPath);
            if (result != 0) {
                if (isCancel) {
                    MyLogger.log(Level.WARNING, "Cancel backup recording");
                }
                return false;
            }
        }
        // The reverse rename is sent but not awaited. Its response only sets mRecordingCopyFinish
        // again.
        this.renameRecording(newoldpath, mRecordingNewPaths);
        return true;
    }
    public int getBackupRecordingCount() {
        if (mRecordingOldPaths == null) {
            return 0;
        }
        return mRecordingOldPaths.length;
    }
    public void renameRecording(String[] newP, String[] oldP) {
        RecordRenameReq renameReq = new RecordRenameReq();
        renameReq.setNewPaths(newP);
        renameReq.setOldPaths(oldP);
        this.sendCommand(renameReq);
        MyLogger.log(Level.INFO, "send command to rename all recording file.");
    }
    public void sendRestoreRecording(String[] newP, String[] oldP) {
        RestoreRecoredFileListReq renameReq = new RestoreRecoredFileListReq();
        renameReq.setNewPaths(newP);
        renameReq.setOldPaths(oldP);
        this.sendCommand(renameReq);
        MyLogger.log(Level.INFO, "send command to finish restore recording file.");
    }

    /**
     * Pushes each recording file from the backup's "recording" folder to the phone path it came
     * from, then sends the final restore list. For example, "/storage/sdcard0/Rec/r1.amr" is
     * pushed from the file "r1.amr". Null paths or a failed push mark recordings finished without
     * sending the request.
     */
    public void restoreRecording(String[] oldPaths, String[] newPaths) {
        MyLogger.log(Level.INFO, "Restore recording.");
        if (oldPaths == null || newPaths == null) {
            this.setIsRestoreRecording(true);
            return;
        }
        this.setIsRestoreRecording(false);
        String pcPath = restoreFilePath + File.separator + "recording";
        for (int i=0; i < newPaths.length; i++) {
            String filename = newPaths[i].substring(newPaths[i].lastIndexOf('/')+1);
            File recordingFile = new File(pcPath, filename);
            int result = TargetAdaptor.TAPushFile(dev, recordingFile.getAbsolutePath(), newPaths[i]);
            if (0 != result) {
                this.setIsRestoreRecording(true);
                return;
            }
        }
        sendRestoreRecording(oldPaths, newPaths);
        
    }
    public void setIsRestoreRecording(boolean b) {
        mIsRestoreRecording = b;
    }

    /**
     * Needs both SMS and MMS to be done. Each flag starts as true, so a restore that sends only
     * one of them can still complete.
     */
    private void resotreMessageDone() {
        if (mIsRestoreSmsDone && mIsRestoreMmsDone) {
            this.setIsRestoreMsgs(true);
        }
    }

    /**
     * The phone answers with contact JSON in CloudContactsBackupRsp, which processCommand uploads
     * unless the user has cancelled.
     */
    public void sendCommandForGetCloudContacts(AccountInfo info, boolean fullsync) {
        CloudContactsBackupReq req = new CloudContactsBackupReq();
        req.setUsertoken(info.getPassToken());
        req.setPwd(info.getPassword());
        req.setSyncfull(fullsync);
        sendCommand(req);
        MyLogger.log(Level.INFO, "send command to sendCommandForGetCloudContacts");
    }

    public boolean ismIsRestorePhoneCalls() {
        return mIsRestorePhoneCalls;
    }

    public void setmIsRestorePhoneCalls(boolean mIsRestorePhoneCalls) {
        this.mIsRestorePhoneCalls = mIsRestorePhoneCalls;
    }
    
    public boolean isCloudBackupContactFinish() {
        return isCloudBackupContact;
    }

    public boolean isCloudBackupMessageFinish() {
        return isCloudBackupMessage;
    }
    
    public void setCloudBackupContact(boolean b) {
        isCloudBackupContact = b;
    }

    public void setCloudBackupMessage(boolean b) {
        isCloudBackupMessage = b;
    }

    /**
     * Stores the account and sync mode first, because the upload and finishCommit steps read them
     * later from fields.
     */
    public void startCloudContactsBackup(AccountInfo info, boolean isfullsync) {
        isContactFullSync = isfullsync;
        mAccountInfo = info;
        sendCommandForGetCloudContacts(mAccountInfo, isfullsync);
    }
    
    /**
     * Uploads the phone's contact JSON. uploadDataFinish gets the result and, unless cancelled,
     * tells the phone to finish the backup.
     */
    private void uploadCloudContactData(String data) {
        MyLogger.log(Level.INFO, "uploadCloudContactData:" + data);
        ContactsControl.syncUploadData(ExtendedAuthToken.build(mAccountInfo.getPassToken(), mAccountInfo.getPassword()), SystemInfo.getImei(), data, new CloudContactDataControl());
    }

    /**
     * Receives results from the cloud contact calls: data fetched for restore, upload done, and
     * commit done. Each cancelled or failed path sets the matching finished flag, so waiting code
     * stops waiting.
     */
    class CloudContactDataControl implements DataControlCallback {
        public void getDataFinish(Object json) {
            // A cancel or a null result marks the contacts restore finished without sending
            // anything to the phone.
            if (isUserCancleOperation() || json == null) {
                setIsRestoreConts(true);       
            } else {
                String data = (String)json;
                sendCommandCloudContactRestore(data, mIsDeletePhoneCantact);
            }
        }

        public void uploadDataFinish(String data) {
            MyLogger.log(Level.INFO, "uploadDataFinish:" + data);
            // A null upload result shows the failure tip and marks the cloud backup finished.
            if (data == null) {
                setCloudBackupContact(true);
                JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Meitu_ContactCloudBackupFail"));
            } else {
                if (isUserCancleOperation()) {
                    setCloudBackupContact(true);
                } else {
                    sendCommandCloudContactsBackupFinish(data);
                }
            }
        }

        public void commitFinish(String result) {
            if (isUserCancleOperation()) {
                setCloudBackupContact(true);
            } else {
                // On "success", a later backup stops requiring a full sync.
                if (result.equals("success")) {
                    setCloudBackupContact(true);
                    SystemInfo.setIsFullSyncContact(false);
                } else if (result.equals("30112")) {
                    // Server requires a full sync: restart the backup in full mode
                    isContactFullSync = true;
                    startCloudContactsBackup(mAccountInfo, true);
                } else {
                  // Any other result is reported as a failure, and the backup is marked finished.
                  JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Meitu_ContactCloudBackupFail"));
                    setCloudBackupContact(true);
                }
            }
        }    
    }  
    
    public void sendCommandCloudContactsBackupFinish(String data) {
        CloudContactsBackupFinishReq req = new CloudContactsBackupFinishReq();
        req.setData(data);
        sendCommand(req);
        MyLogger.log(Level.INFO, "sendCommandCloudContactsBackupFinish");                
    }

    public void sendCommandCloudContactRestore(String data, boolean isdelete) {
        CloudContactsRestoreReq req = new CloudContactsRestoreReq();
        req.setData(data);
        req.setDelete(isdelete);
        sendCommand(req);
        MyLogger.log(Level.INFO, "CloudContactsRestoreReq");                
    }

    /**
     * Resets the main restore flags before a new restore. The notepad, recording, SMS, MMS and
     * music flags are left as they are.
     */
    public void initRestoreStates() {
        mIsRestoreContacts = false;
        mIsRestoreMessages = false;
        mIsRestoreCalendars = true;
        mIsRestoreBookmarks = true;
        mIsRestoreImages = false;
        mIsRestoreApps = false;
        mIsRestoreSystemSetting = true;
        mIsRestorePhoneCalls = true;
    }

    /**
     * Uses the account from SystemInfo, not mAccountInfo. It returns true straight away; the
     * fetched data arrives later in getDataFinish, which sends it to the phone with the delete
     * flag stored here.
     */
    public boolean restoreCloudContacts(HistoryInfo historyinfo, boolean isDeletePhoneContact) {
        mIsDeletePhoneCantact = isDeletePhoneContact;
        AccountInfo info = SystemInfo.getAccountInfo();
        ContactsControl.syncGetData(ExtendedAuthToken.build(info.getPassToken(), info.getPassword()), SystemInfo.getImei(), historyinfo.getVersionId()+"", historyinfo.getSyncType(), new CloudContactDataControl());
        return true;
    }

    public void sendCommandtoGetAccountInfo() {
        GetAccountInfoReq req = new GetAccountInfoReq();
        sendCommand(req);
        MyLogger.log(Level.INFO, "send command GetAccountInfoReq");
    }

    public void setCloudBackupName(String cloudFileName) {
        mCloudBackupName= cloudFileName;
    }

    public void setCloudBatchNum() {
        mCloudBatchNum = genBatchName();
    }
    /**
     * Takes the first 10 digits of the current epoch milliseconds. For example, 1234567890123
     * becomes "1234567890", which is whole seconds for any 13-digit millisecond value.
     */
    public String genBatchName(){
        Date currentDate = new Date();
        String num = currentDate.getTime()+"";
        num = num.substring(0, 10);
        return num;
    }

    public int getAllMessageCount() {
        // Adds the final MMS total to the number of SMS collected.
        return mMmsCount + mBackupMessageList.size();
    }

    public static boolean isUserCancleOperation() {
        // A progress panel state of 0 is treated as a cancel by every cloud step.
        return JPanelProcess.getState() == 0;
    }

    /**
     * Serializes the OS version string reported by SystemInfo into path.
     */
    public void writeMeiosVersion(String path) {
        writeObject(SystemInfo.getMeiOSVersion(), path);
    }

    public String getPackageMeiosVersion(String path) {
        String s = null;
        // Returns null when the file cannot be read.
        s = (String) readObject(path, s);
        return s;
    }

    public void sendCommandCloudContactsRestoreCancle() {
        CloudContactsRestoreCancleReq req = new CloudContactsRestoreCancleReq();
        sendCommand(req);
        MyLogger.log(Level.INFO, "send CloudContactsRestoreCancleReq");
    }
}
