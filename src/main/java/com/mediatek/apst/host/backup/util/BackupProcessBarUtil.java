/*
 * Drives the backup progress displays and the cleanup that runs after a stop. Callers report each
 * item as done units out of a total; proceedItemOnDialog turns that into an icon, a localized tip
 * and a bar percentage on the JDialogProgress singleton, while proceedItemOnPanel only updates
 * bars on the JPanelProcess singleton. A construct method must run first, since it fills the item
 * list and registers this object as the progress handler. When an item reaches its total, the
 * monitor tied to its id is notified. Once the item whose order equals the item count finishes,
 * the display switches to its finished state.
 */
package com.mediatek.apst.host.backup.util;

import com.mediatek.apst.host.backup.BackupView;
import com.mediatek.apst.host.backup.ui.JDialogStartBackup;
import com.mediatek.apst.host.datasync.IProgressHandler;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.renvozo.mobile.apst.ui.JDialogBackup;
import com.renvozo.mobile.apst.ui.util.JPanelProcess;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;

public class BackupProcessBarUtil extends JDialog implements IProgressHandler{

	
	private static final long serialVersionUID=1L;
	
	public static final int LOCK_BY_CONTACT = 1;
	
	public static final int LOCK_BY_MESSAGE = 2;
	
	public static final int LOCK_BY_CALENDAR = 3;

	public static final int LOCK_BY_BOOKMARK = 4;

	public static final int LOCK_BY_IMAGEMARK = 5;

	public static final int LOCK_BY_APPMARK = 6;
	
	public static final int LOCK_BY_ZIPMARK = 7;

	/**
	 * Monitors keyed by item id in releaseSyncLock; when an item reaches its total, every thread
	 * waiting on the matching monitor is woken.
	 */
	private static final Object sLockUntilContactSynced = new Object();

	private static final Object sLockUntilMessageSynced = new Object();
	
	private static final Object sLockUntilCalendarSynced = new Object();
	
	private static final Object sLockUntilBookmarkSynced = new Object();
	
	private static final Object sLockUntilImageSynced = new Object();
	
	private static final Object sLockUntilAppSynced = new Object();
	
	private static final Object sLockUntilZipSynced = new Object();
	
	/**
	 * Supplies the per-category selection flags read by constructProgressDialog; only the first
	 * two constructors set it.
	 */
	private BackupView parentPanel;
	
	/**
	 * Whichever of these two views is non-null has its threads stopped by onStopProgressDialog,
	 * and mJDialogBackup is checked first.
	 */
	private JDialogStartBackup startBackupView;
	/**
	 * Set by constructProgressDialog and exposed through the accessors below; the proceed methods
	 * call JDialogProgress.getInstance() directly instead.
	 */
	private JDialogProgress sProgressDialog;
	private JDialogBackup mJDialogBackup;

	public BackupProcessBarUtil(BackupView parentPanel) {
	    this.parentPanel = parentPanel;
	}
	
	public BackupProcessBarUtil(BackupView parentPanel, JDialogStartBackup startBackupView) {
        this.parentPanel = parentPanel;
        this.startBackupView = startBackupView;
    }

    public BackupProcessBarUtil(JDialogBackup backupView) {
        mJDialogBackup = backupView;
    }
	/** Initialize progress panel. */
	public void constructProgressPanel(boolean contact, boolean message, boolean image, boolean apk, boolean music,
										boolean backupall, boolean zipfiles) {
		// This object is registered as handler before the list is cleared, and one row is added
		// per selected category in the order shown, so backup-all (8) is added before zip (7).
		JPanelProcess sProgressPanel = JPanelProcess.getInstance();
		sProgressPanel.addProgressHandler(this);
		sProgressPanel.clearAllItems();
		
		// Item ids: 0 contact, 1 message, 4 image, 5 apk, 6 music, 8 backup all, 7 zip files
		if (contact) {
			sProgressPanel.addListItem(0);
		}
		
		if (message) {
			sProgressPanel.addListItem(1);
		}
		
		if (image) {
			sProgressPanel.addListItem(4);
		}
		
		if (apk) {
			sProgressPanel.addListItem(5);
		}
		
		if (music) {
			sProgressPanel.addListItem(6);
		}
		if (backupall) {
			sProgressPanel.addListItem(8);
		}
		if (zipfiles) {
			sProgressPanel.addListItem(7);
		}
		
		// Every id is seeded with 0 of 1 through updateProgressBarInit, even ids not added above,
		// so each bar starts at 0 and no monitor is released, since 0 differs from 1.
		proceedItemOnPanel(0, 0, 1, true);
		proceedItemOnPanel(1, 0, 1, true);
		proceedItemOnPanel(4, 0, 1, true);
		proceedItemOnPanel(5, 0, 1, true);
		proceedItemOnPanel(6, 0, 1, true);
		proceedItemOnPanel(8, 0, 1, true);
		proceedItemOnPanel(7, 0, 1, true);
	
		
		// Start and refresh come last, after all rows exist and are seeded.
		sProgressPanel.start();
		sProgressPanel.asyncRefresh();
	}
	
	/** Initialize progress dialog. */
	public void constructProgressDialog() {
	
		// Requires parentPanel, so only instances built with a BackupView can call this; each flag
		// that is set adds a row with its category label and the Waiting text.
		sProgressDialog = JDialogProgress.getInstance();
		sProgressDialog.addProgressHandler(this);
		sProgressDialog.clearAllItems();
		
		if (parentPanel.getBackupContactStatus()) {
			sProgressDialog.addListItem(JDialogProgress.CONTANCT_ITEM_ID,
					null,
					LanguageBundle.getBundle().getString(
									"Datasync_ContactLabel"),
					LanguageBundle.getBundle().getString(
									"Datasync_Waiting"));
		} 
		
		if (parentPanel.getBackupMessageStatus()) {
			sProgressDialog.addListItem(JDialogProgress.MESSAGE_ITEM_ID,
					null,
					LanguageBundle.getBundle().getString(
									"Datasync_MessageLabel"),
					LanguageBundle.getBundle().getString(
									"Datasync_Waiting"));
		} 
		
		if (parentPanel.getBackupCalendarStatus()) {
			sProgressDialog.addListItem(JDialogProgress.CALENDAR_ITEM_ID,
					null,
					LanguageBundle.getBundle().getString(
									"Datasync_CalendarLabel"),
					LanguageBundle.getBundle().getString(
									"Datasync_Waiting"));
		} 
		
		if (parentPanel.getBackupBookmarkStatus()) {
			sProgressDialog.addListItem(JDialogProgress.BOOKMARK_ITEM_ID,
					null,
					LanguageBundle.getBundle().getString(
									"Datasync_BookmarkLabel"),
					LanguageBundle.getBundle().getString(
									"Datasync_Waiting"));
		} 
		
		if (parentPanel.getBackupImageStatus()) {			
			sProgressDialog.addListItem(JDialogProgress.IMAGE_ITEM_ID,
					null,
					LanguageBundle.getBundle().getString(
									"Backup_ImageLabel"),
					LanguageBundle.getBundle().getString(
									"Datasync_Waiting"));
		}
		
		if (parentPanel.getBackupAppStattus()) {
			sProgressDialog.addListItem(JDialogProgress.APP_ITEM_ID,      
					null,
					LanguageBundle.getBundle().getString(
									"Backup_AppLabel"),
					LanguageBundle.getBundle().getString(
									"Datasync_Waiting"));
			
			
		}		
					
	
		// The zip row is added whatever the flags say, so the dialog always has at least one item.
		sProgressDialog.addListItem(JDialogProgress.ZIP_ITEM_ID,      
				null,
				LanguageBundle.getBundle().getString(
								"Backup_ZipFile"),
				LanguageBundle.getBundle().getString(
								"Datasync_Waiting"));
	

		sProgressDialog.setTitleText(LanguageBundle.getBundle()
				.getString("Backup_BackupTitle"));
		// The button reads as cancel until the last item finishes, when proceedItemOnDialog swaps
		// in the OK text.
		sProgressDialog.setConfirmText(LanguageBundle.getBundle()
				.getString("Backup_CancelButton"));

		// Each id is seeded at 0 of 1, which takes the waiting branch and sets the bar to 0; an id
		// with no row returns early when getListItem gives null.
		proceedItemOnDialog(JDialogProgress.CONTANCT_ITEM_ID, 0, 1, true);
		proceedItemOnDialog(JDialogProgress.MESSAGE_ITEM_ID, 0, 1, true);
		proceedItemOnDialog(JDialogProgress.CALENDAR_ITEM_ID, 0, 1, true);
		proceedItemOnDialog(JDialogProgress.BOOKMARK_ITEM_ID, 0, 1, true);
		proceedItemOnDialog(JDialogProgress.IMAGE_ITEM_ID, 0, 1, true);
		proceedItemOnDialog(JDialogProgress.APP_ITEM_ID, 0, 1, true);				
		proceedItemOnDialog(JDialogProgress.ZIP_ITEM_ID, 0, 1, true);	
		
		JDialogProgress.getInstance().setTipContent("", false);
		
		sProgressDialog.start();
		sProgressDialog.asyncRefresh();
		
	}
	
	/** Proceed progress items on dialog. */
	public void proceedItemOnDialog(int itemID, int nowNum, int total,
			Boolean isInit) {
		// Every update first disables the close button; only the finishing call for the last item
		// enables it again below.
		if(null == JDialogProgress.getInstance())	return;
		
		JDialogProgress.getInstance().setCloseButton(false);
		JBackupProgressItem item = JDialogProgress.getInstance().getListItem(
				itemID);
		if(null == item)	return;
		
		// Three states: 0 of a nonzero total shows the waiting icon in gray; nowNum equal to total
		// shows success and releases the item's monitor, which includes 0 of 0; anything else
		// shows the animated icon with a percentage. A total of 0 with a nonzero nowNum reaches
		// the integer division below and throws ArithmeticException.
		if (nowNum == 0 && total != 0) {
			// Not start
			String tip = LanguageBundle.getBundle().getString(
					"Datasync_Waiting");
			item.setIcon("/Resource/Backup/SyncWaiting.png");
			item.setGrayTip(tip);
		} else if (nowNum == total) {
			// Finished
			String tip;
			if (itemID == JDialogProgress.ZIP_ITEM_ID) 
				tip = LanguageBundle.getBundle().getString("Backup_ZipFinished");
			else 
				tip = LanguageBundle.getBundle().getString("Backup_Finished");
			item.setIcon("/Resource/Backup/SyncSuccess.png");
			item.setBlackTip(tip);
			
			releaseSyncLock(itemID);
		} else {
			// Processing
			String tip;
			if (itemID == JDialogProgress.ZIP_ITEM_ID) 
				tip = LanguageBundle.getBundle().getString("BackupZip_Processing");
			else 
				tip = LanguageBundle.getBundle().getString("Backup_Processing");
			
			// Integer percent truncates: 3 of 8 gives 300 / 8 = 37.
			int percent = (nowNum * 100) / (total);
			tip += "                  " + String.valueOf(percent) + "%";
			item.setIcon("/Resource/Backup/SyncWaiting.gif");
			item.setBlackTip(tip);
		}

		// A total of 0 is drawn as a full bar: 0 of 0 becomes 100 of 100, giving 100. Otherwise
		// the float division gives, say, 3 of 8 as 37.5, cast to 37.
		if (total == 0) {
			total = 100;
			nowNum = 100;
		}
		// isInit selects updateProgressBarInit for the seeding calls from constructProgressDialog,
		// and updateProgressBar for later progress.
		if (!isInit) {
			JDialogProgress.getInstance().updateProgressBar(
					itemID, (int) (((float)nowNum / total) * 100));
		} else {
			JDialogProgress.getInstance().updateProgressBarInit(
					itemID, (int) (((float)nowNum / total) * 100));
		}

		// The dialog is marked finished only when the completing item's order equals the item
		// count, so finishing an earlier row keeps the cancel text and the disabled close button.
		if (total > 0
				&& nowNum == total
				&& JDialogProgress.getInstance().getNumItems() == JDialogProgress
						.getInstance().getItemOrder(itemID)) {
			// Finished
			JDialogProgress.getInstance().setConfirmText(
					LanguageBundle.getBundle().getString("Message_ok"));
			JDialogProgress.getInstance().setTitleText(
					LanguageBundle.getBundle().getString("Backup_Finished"));
			JDialogProgress.getInstance().setCloseButton(true);
		}
		// Refresh runs on every call so that the icon, tip and bar changes made above become
		// visible.
		JDialogProgress.getInstance().asyncRefresh();
	}
	
	/**
	 * MUSIC_ITEM_ID, ALLBACKUP_ITEM_ID and any unlisted id have no lock, so they do nothing here.
	 */
	private static void releaseSyncLock(int itemId) {
		// notifyAll must be called while holding the same monitor, otherwise it throws
		// IllegalMonitorStateException.
		switch (itemId) {
		case JDialogProgress.CONTANCT_ITEM_ID:
			synchronized (sLockUntilContactSynced) {
				sLockUntilContactSynced.notifyAll();
			}
			break;

		case JDialogProgress.MESSAGE_ITEM_ID:
			synchronized (sLockUntilMessageSynced) {
				sLockUntilMessageSynced.notifyAll();
			}
			break;
		
		case JDialogProgress.CALENDAR_ITEM_ID:
			synchronized (sLockUntilCalendarSynced) {
				sLockUntilCalendarSynced.notifyAll();
			}
			break;
		
		case JDialogProgress.BOOKMARK_ITEM_ID:
			synchronized (sLockUntilBookmarkSynced) {
				sLockUntilBookmarkSynced.notifyAll();
			}
			break;	
		
		case JDialogProgress.IMAGE_ITEM_ID:
			synchronized (sLockUntilImageSynced) {
				sLockUntilImageSynced.notifyAll();
			}
			break;
			
		case JDialogProgress.APP_ITEM_ID:
			synchronized (sLockUntilAppSynced) {
				sLockUntilAppSynced.notifyAll();
			}
			break;
			
		case JDialogProgress.ZIP_ITEM_ID:
			synchronized (sLockUntilZipSynced) {
				sLockUntilZipSynced.notifyAll();
			}
			break;
		
		}
	}

	@Override
	public void onStopProgressDialog( final boolean success) {
		// If neither view is set, no threads are stopped and cleanup still runs.
		if (mJDialogBackup != null) {
			mJDialogBackup.stopThreads();
		}else if (startBackupView != null) {
			startBackupView.stopThreads();
        }
		// Cleanup runs on a new thread after a 500 ms sleep, so the caller returns at once; an
		// interrupt is logged and cleanup still proceeds.
		new Thread() {
			public void run() {
				try {
					sleep(500);
				} catch (InterruptedException ex) {
					Logger.getLogger(BackupProcessBarUtil.class.getName()).log(
							Level.SEVERE, null, ex);
				}
				
				deleteBackupFile();
				
				// On failure the last zip is also removed, but only while JPanelProcess.mState is
				// nonzero; a successful stop keeps it.
				if (!success) {
					if (JPanelProcess.mState != 0) {
						File zipfile = JDialogBackup.getLastBackupZipFile();
						if (zipfile!= null) {
							deleteFile(zipfile);
						}
					}
				}
				
			}
		}.start();
	}

	public static void deleteBackupFile() {

	    MyLogger.log(Level.INFO, "deleteBackupFile!!!");
		// Only the file from JDialogBackup.getLastBackupFile is deleted, since it replaces the
		// BackupView value; null means there is nothing to delete.
		File savedBackupFile = BackupView.getLastBackupFile();
		savedBackupFile = JDialogBackup.getLastBackupFile();
		if (savedBackupFile != null) {
			
			deleteFile(savedBackupFile);
		}
	}
	
	public static void deleteFile(File file) {
		if (file == null ) {
			return;
		}
			
		// Directories are emptied depth-first before their own delete, because File.delete removes
		// only empty directories; the results of delete are ignored, so failures pass silently.
		if (file.isFile()) {
			file.delete();
		}
		
		if (file.isDirectory()) {
	        File[] list = file.listFiles();
	        // listFiles yields null on an I/O error; the directory delete is still attempted.
	        if (list != null) {
		        for ( File f : list)
		        {
		        	deleteFile(f);
		        }
	        }
	        file.delete();
		}
	}

	/**
	 * Returns the dialog set by constructProgressDialog or by the setter, or null before either
	 * runs.
	 */
	public JDialogProgress getsProgressDialog() {
		return sProgressDialog;
	}

	public void setsProgressDialog(JDialogProgress sProgressDialog) {
		this.sProgressDialog = sProgressDialog;
	}
	


	/**
	 * Panel counterpart of proceedItemOnDialog with no icon or tip changes; the monitor is
	 * released whenever nowNum equals total, including 0 of 0, before a zero total is normalized
	 * to 100 of 100. The panel is stopped with stop(true) once the item whose order equals the
	 * item count finishes.
	 */
	public void proceedItemOnPanel(int itemID, int nowNum, int total,
			Boolean isInit) {
		MyLogger.log(Level.INFO, "proceedItemOnPanel id  " + itemID + " nowNum = " + nowNum );
		if(null == JPanelProcess.getInstance())	return;
		
		if (nowNum == total) {
			releaseSyncLock(itemID);
		}
		
		if (total == 0) {
			total = 100;
			nowNum = 100;
		}
		if (!isInit) {
			JPanelProcess.getInstance().updateProgressBar(
					itemID, (int) (((float)nowNum / total) * 100));
		} else {
			JPanelProcess.getInstance().updateProgressBarInit(
					itemID, (int) (((float)nowNum / total) * 100));
		}

		if (total > 0
				&& nowNum == total
				&& JPanelProcess.getInstance().getNumItems() == JPanelProcess
						.getInstance().getItemOrder(itemID)) {
			// Finished
			JPanelProcess.getInstance().stop(true);
		}
		JPanelProcess.getInstance().asyncRefresh();
	}
}
