/*
 * Swing dialog that restores a device from a local zip backup or from a cloud history entry. For a
 * local restore, the restore button records BACKUP_PATH and BACKUP_FILE_NAME and calls
 * restoreChoose. restoreChoose extracts the archive and any nested zips on a background thread,
 * then sets the isBackup* flags from the extracted folder names. startRestore (or startCheckSDCard
 * first, when images are present) then queues work per category. Each category gets a progress
 * runnable on mExecute and a restore Callable on mRestoreThread; both are single-thread executors,
 * so categories run in submission order. Progress runnables and restore tasks both poll
 * BackupManager completion flags through getRestoreItemStatus.
 */
package com.renvozo.mobile.apst.ui;

import com.mediatek.apst.host.backup.BackupManager;
import com.mediatek.apst.host.backup.comm.RestoreDataComm;
import com.mediatek.apst.host.backup.data.RestoreFileData;
import com.mediatek.apst.host.backup.ui.JDialogRestoreChoose;
import com.mediatek.apst.host.backup.util.RestoreProcessBarUtil;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.datasync.media.MsMessageBox;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedJToggleButton;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.util.entity.contacts.Group;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.media.MediaInfo;
import com.mediatek.apst.util.entity.message.Sms;
import com.renvozo.mobile.apst.ui.entities.NotePadEntity;
import com.renvozo.mobile.apst.ui.util.JDialogMeituWaiting;
import com.renvozo.mobile.apst.ui.util.JImagePanel;
import com.renvozo.mobile.apst.ui.util.JMeituButton;
import com.renvozo.mobile.apst.ui.util.JPanelProcess;
import com.renvozo.mobile.cloud.data.AccountInfo;
import com.renvozo.mobile.cloud.data.HistoryInfo;
import com.renvozo.mobile.cloud.datacontrol.HistoryControl;
import com.renvozo.mobile.cloud.util.DataControlCallback;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.json.JSONArray;

public class JDialogRestore extends JDialog {

	/**
	 * Lock that restoreChoose holds while it resets the static size counters and runs unZipFile,
	 * so two extraction threads do not interleave their counter writes.
	 */
	public static Object sUnzipFileSync = new Object();

	/**
	 * Extracted folder path (the zip path without ".zip") of the most recent restoreChoose call;
	 * getRestoreFileForDelete builds a File from it.
	 */
	public static String lastRestorePath;

	/**
	 * Chosen by the restore button; when true, stopThreads also sends the cloud contact cancel
	 * command.
	 */
	private boolean isRestoreFromCloud;
	/**
	 * Set by startCloudRestore; createRestoreUIThr passes it as the only enabled item when it
	 * builds a cloud progress panel.
	 */
	private boolean isRestoreCloudContact;
	/**
	 * Cloud history entries, index-aligned with the combo box items while the cloud option is
	 * shown; updateCombobox(null) sets it to null for the local list.
	 */
	private ArrayList<HistoryInfo> mHistoryInfos;
	private AccountInfo mAccountInfo;

	/**
	 * Runs the progress runnables; a single thread, so one category's bar finishes before the next
	 * starts.
	 */
	private ExecutorService mExecute;
	/**
	 * Runs the restore Callables, one at a time in submission order; stopThreads interrupts both
	 * executors with shutdownNow.
	 */
	private ExecutorService mRestoreThread;

	BackupManager mBackupManager;
	/**
	 * Size in whole megabytes of the nested image.zip, set by unZipFile; 0 when it is absent or
	 * under 1 MB, and the image task then falls back to a count-based timeout.
	 */
	private static int restoreImageSize;
	/**
	 * Nested music.zip size in megabytes; 0 selects the per-file fallback timeout in the music
	 * task.
	 */
	private static int restoreMusicSize;
	/**
	 * Nested application.zip size in megabytes; 0 selects the per-app fallback timeout in the app
	 * task.
	 */
	private static int restoreApkSize;
	/**
	 * Nested recording.zip size in megabytes, reset with the others before each extraction.
	 */
	private static int restoreRecordingSize;

	JFileChooser fc = new JFileChooser();

	/**
	 * Local backups from ConfigFile, index-aligned with the first combo items; the last combo item
	 * is the "choose other file" entry and has no list element.
	 */
	private ArrayList<RestoreFileData> mFileList = null;
	/**
	 * Folder holding the backup zip; the constructor replaces the initial value with the
	 * configured last backup path, and the combo box and restore button overwrite it later.
	 * Static, so every dialog instance shares it.
	 */
	private static String BACKUP_PATH = "d:";
	/**
	 * Backup base name without ".zip"; combined with BACKUP_PATH to build both the zip path and
	 * the extraction folder.
	 */
	private static String BACKUP_FILE_NAME = "backupall";

	/**
	 * Category flags. The combo handler sets them from the stored backup info for the label text;
	 * restoreChoose then clears and re-derives them from the extracted folders, and startRestore
	 * and restoreAll read them.
	 */
	private boolean isBackupContact = false;
	private boolean isBackupMessage = false;
	private boolean isBackupImage = false;
	private boolean isBackupMusic = false;
	private boolean isBackupApk = false;
	private boolean isBackupCalendar = false;
	private boolean isBackupBookmark = false;
	private boolean isBackupNotepad = false;
	private boolean isBackupRecording = false;
	/**
	 * Set by restoreChoose only when the backup name ends with "_all"; it makes startRestore queue
	 * restoreAll.
	 */
	private boolean isBackupAll = false;
	private boolean isBackupSystemSetting = false;
	private boolean isBackupPhoneCalls = false;
	/**
	 * Mouse position inside the title panel at the last press; drag handling moves the window by
	 * the offset from it.
	 */
	private Point firstPoint;
	private Image backgroundImageTop;
	/**
	 * Passed to the full constructor; when false, the constructor shows a connection tip after
	 * building the dialog.
	 */
	public boolean isSDCardReady = false;
	/**
	 * Sixth field of the stored backup info; passed to restoreApps to choose whether app data is
	 * restored with the apps.
	 */
	private boolean isBackupAppData = false;

	/**
	 * Set from the overwrite prompt; when true, the contact and message tasks delete the existing
	 * device entries before restoring.
	 */
	private boolean isCoverContactAndMessage = false;
	/**
	 * Read from the extracted "version" file; when null, a tip is shown but the restore still goes
	 * ahead.
	 */
	private String mMeiOSVersion;

	/**
	 * Kept as a field so updateCombobox can detach it while it repopulates the combo box. This
	 * stops removeAllItems and addItem from running the selection handler mid-update.
	 */
	private ActionListener mComboBoxListener;

	/**
	 * Builds only the bare dialog: no components, manager or file list are set up here.
	 */
	public JDialogRestore(JDialog parent, boolean modal) {
		super(parent, modal);
	}

	/**
	 * The order matters. initComponents must run before initComponentsCustom and initBackupFiles,
	 * which use the components. initBackupFiles also needs mBackupManager and a non-null
	 * mFileList, because it calls clear on both before loading.
	 */
	public JDialogRestore(JDialog parent, boolean modal,
			boolean isSDCardReady) {
		super(parent, modal);
		this.isSDCardReady = isSDCardReady;
		initComponents();
		mBackupManager = MainFrame.mainWindow.getBackupManager();
		// Restore status flags are reset once per dialog, before any restore task polls them.
		mBackupManager.initRestoreStates();
		BACKUP_PATH = ConfigFile.getLastBackupPath();
		mAccountInfo = SystemInfo.getAccountInfo();
		mFileList = new ArrayList<RestoreFileData>();
		initComponentsCustom();
		initBackupFiles();
		if (!this.isSDCardReady) {
			JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString(
					"Meitu_NoUSBTypeConnectionTip"));
		}
	}

	/**
	 * Builds the zip path from BACKUP_PATH and BACKUP_FILE_NAME and wraps it in a RestoreFileData.
	 * It then strips the last four characters (".zip"): "backupall.zip" becomes "backupall", which
	 * goes to restoreChoose.
	 */
	private void selectDataToRestore() {

		String filePath = BACKUP_PATH + File.separator + BACKUP_FILE_NAME
				+ ".zip";
		File f = new File(filePath);
		String name = f.getName();
		long dateLong = f.lastModified();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String time = sdf.format(dateLong);
		RestoreFileData data = new RestoreFileData(name, time, false);
		String fileNameWithoutZip = data.fileName.substring(0,
				data.fileName.length() - 4);
		restoreChoose(fileNameWithoutZip);
	}

	/**
	 * Closes this dialog and shows the shared progress panel. Extraction and folder scanning
	 * happen on a new thread, so the caller returns at once.
	 */
	public void restoreChoose(final String fileNameWithoutZip) {
		this.dispose();
		isBackupContact = false;
		isBackupMessage = false;
		isBackupImage = false;
		isBackupMusic = false;
		isBackupApk = false;
		isBackupCalendar = false;
		isBackupBookmark = false;
		isBackupNotepad = false;
		isBackupSystemSetting = false;
		isBackupPhoneCalls = false;

		if (fileNameWithoutZip.endsWith("_all")) {
			isBackupAll = true;
		}

		File zipFile = new File(BACKUP_PATH + File.separator
				+ fileNameWithoutZip + ".zip");
		int waitTime = 0;
		if (zipFile.exists()) {
			waitTime = (int) (zipFile.length() / 1000);
		}

		// The waiting state is set before the thread starts, so the unzip message shows for the
		// whole extraction.
		JPanelProcess.getInstance().startWaitingState(
				LanguageBundle.getBundle().getString("Backup_UnZipFile"));
		JPanelProcess.getInstance().start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The extraction folder has the same name as the zip without its extension. The
				// target ends with a separator because unZipFile appends entry names directly to
				// it.
				String filePath = BACKUP_PATH + File.separator
						+ fileNameWithoutZip;
				JDialogRestore.lastRestorePath = filePath;
				String zipFilePath = filePath + ".zip";
				String unZipToFile = filePath + File.separator;
				// Counters are cleared inside the lock, so sizes from an earlier archive cannot
				// leak into this restore's timeouts; unZipFile sets them again for each nested zip
				// it finds.
				synchronized (sUnzipFileSync) {
					restoreImageSize = 0;
					restoreMusicSize = 0;
					restoreApkSize = 0;
					restoreRecordingSize = 0;
					JDialogRestore.unZipFile(zipFilePath, unZipToFile);
				}
				File file = new File(filePath);

				// listFiles returns null when the folder does not exist, for example after
				// extraction failed. The progress panel is then stopped and nothing is restored.
				File[] fileList = file.listFiles();
				if (fileList == null) {
					JPanelProcess.setState(JPanelProcess.RESTORE_STATE);
					JPanelProcess.getInstance().stop(false);
					return;
				}

				// Each top-level folder name turns on one category. "messages" and "mms" both
				// count as messages, and "image" counts only when the folder has content.
				for (int i = 0, j = fileList.length; i < j; i++) {
					if (fileList[i].getName().equals("calendars")) {
						isBackupCalendar = true;
						continue;
					}
					if (fileList[i].getName().equals("contacts")) {
						isBackupContact = true;
						continue;
					}
					if (fileList[i].getName().equals("messages")|| fileList[i].getName().equals("mms")) {
						isBackupMessage = true;
						continue;
					}
					if (fileList[i].getName().equals("bookmark")) {
						isBackupBookmark = true;
						continue;
					}
					if (fileList[i].getName().equals("image")) {
						if (fileList[i].listFiles().length != 0) {
							isBackupImage = true;
						}
						continue;
					}

					if (fileList[i].getName().equals("application")) {
						isBackupApk = true;
						continue;
					}

					if (fileList[i].getName().equals("music")) {
						isBackupMusic = true;
						continue;
					}

					if (fileList[i].getName().equals("notepads")) {
						isBackupNotepad = true;
						continue;
					}

					if (fileList[i].getName().equals("recording")) {
						isBackupRecording = true;
					}

					if (fileList[i].getName().equals("systemsetting")) {
						isBackupSystemSetting = true;
					}

					if (fileList[i].getName().equals("callLog")) {
						isBackupPhoneCalls = true;
					}
				}
				// Only contact, message, image, app, music or system-setting content starts a
				// restore. A backup holding, for example, only calendars or call logs just stops
				// the progress panel.
				JPanelProcess.setState(JPanelProcess.RESTORE_STATE);
				if (isBackupContact || isBackupMessage || isBackupImage
						|| isBackupApk || isBackupMusic
						|| isBackupSystemSetting) {
					// Images need a device SD card, so that case goes through startCheckSDCard,
					// which calls startRestore itself.
					if (isBackupImage) {
						startCheckSDCard(fileNameWithoutZip);
					} else {
						startRestore(fileNameWithoutZip);
					}
				} else {
					JPanelProcess.getInstance().stop(false);
				}
			}
		}).start();

	}

	/**
	 * Asks the device for its SD card state, then waits for the reply on a separate single-thread
	 * executor. Neither the caller nor the event thread blocks.
	 */
	private void startCheckSDCard(final String fileNameWithoutZip) {
		if (isBackupImage) {
			// The received flag is cleared before the request is sent, so the wait below cannot
			// see a reply from an earlier request.
			mBackupManager.setmIsSDStateReceived(false);
			mBackupManager.sendCommandForSDState();
			ExecutorService execute = Executors.newSingleThreadExecutor();
			Callable<Boolean> getSDStatusTask = new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					Thread.sleep(1000);
					while (!mBackupManager.ismIsSDStateReceived()) {
						isBackupImage = false;
					}
					JDialogMeituWaiting.stopWaiting();
					// The two entries are the two card status values. When both are false, the
					// user gets a tip and images are left out, while the other categories are
					// still restored.
					if (!mBackupManager.getmSDCardStatus()[0]
							&& !mBackupManager.getmSDCardStatus()[1]) {
						JDialogAlert.showTipMessage(LanguageBundle.getBundle()
								.getString("Backup_BackupNoSD"));
						isBackupImage = false;
					} else {
						isBackupImage = true;
					}
					startRestore(fileNameWithoutZip);
					return true;
				}
			};
			execute.submit(getSDStatusTask);
			// shutdown lets the submitted task finish and then frees the thread.
			execute.shutdown();
		}
	}

	/**
	 * Runs on the caller's thread (the unzip thread or the SD check thread). Each category's data
	 * is loaded from the extracted folder here, and its tasks are queued in the order contacts
	 * (0), messages (1), images (4), apps (5), music (6), then restore-all (8). These ids match
	 * getRestoreItemStatus and getNameById.
	 */
	public void startRestore(String fileNameWithoutZip) {
		String filePath = BACKUP_PATH + File.separator + fileNameWithoutZip;
		File file = new File(filePath);

		// Without the extracted folder there is nothing to read, so the method returns before any
		// executor is created.
		if (!(file.exists() && file.isDirectory())) {
			JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString(
					"Backup_RestoreNoFile"));
			return;
		} else {
			MyLogger.log(Level.INFO, "startRestore restoreImageSize ="
					+ restoreImageSize);
			MyLogger.log(Level.INFO, "startRestore restoreMusicSize ="
					+ restoreMusicSize);
			MyLogger.log(Level.INFO, "startRestore restoreApkSize ="
					+ restoreApkSize);
			mBackupManager.setRestoreFilePath(filePath);

			mMeiOSVersion = mBackupManager.getPackageMeiosVersion(filePath
					+ File.separator + "version");
			if (mMeiOSVersion == null) {
				JDialogAlert.showTipMessage(LanguageBundle.getBundle()
						.getString("Meitu_VersionGetFail"));
			}

			// New executors for every restore; the fields are what stopThreads shuts down.
			mExecute = Executors.newSingleThreadExecutor();
			mRestoreThread = Executors.newSingleThreadExecutor();
			Callable<Boolean> contactTask = null;
			Callable<Boolean> messageTask = null;
			Callable<Boolean> imageTask = null;
			Callable<Boolean> musicTask = null;
			Callable<Boolean> appTask = null;
			RestoreDataComm restoreDataComm = new RestoreDataComm(filePath,
					mBackupManager);
			if (isBackupContact) {

				final ArrayList<Group> restoreGroups = restoreDataComm
						.resstoreGroups();
				final ArrayList<RawContact> importContacts = restoreDataComm
						.restoreContacts();

				int contactSize = 0;
				if (importContacts != null) {
					contactSize = importContacts.size();
				}

				// Contacts get contactSize/5+1 seconds: 1000 contacts wait up to 201 seconds,
				// while no contacts still get 1 second.
				final int contactSize_final = contactSize;
				contactTask = new Callable<Boolean>() {
					@Override
					public Boolean call() throws Exception {
						if (isCoverContactAndMessage) {
							mBackupManager.deleteAllContacts();
						}
						mBackupManager.restoreGroups(restoreGroups);
						mBackupManager.restoreContacts(importContacts);
						return waitForRestoreFinish(
								0, contactSize_final / 5 + 1);
					}
				};
				// The progress runnable is queued before its restore task, so the two queues
				// advance category by category side by side.
				mExecute.submit(createRestoreUIThr(0, 300,
						contactSize, true, false));
				mRestoreThread.submit(contactTask);
			}

			if (isBackupMessage) {
				// The message status is set to pending before the task starts, so neither the
				// progress runnable nor waitForRestoreFinish sees a leftover finished flag.
				mBackupManager.setIsRestoreMsgs(false);
				final LinkedList<Sms> importMessages = restoreDataComm
						.restoreMessages();
				final byte[] mmsByte = restoreDataComm.getMmsDataBuffer();
								
				final ArrayList<byte[]> mmsByteList = restoreDataComm.getMmsDataBufferList();
				
				final int restoreMmsCount = restoreDataComm.getRestoreMmsCount();
				// The progress step time is a weighted average of 200 ms per SMS and 2000 ms per
				// MMS. For 90 SMS and 10 MMS it is (90*200+10*2000)/100 = 380 ms. With no MMS it
				// is fixed at 400 ms.
				int messageSize = restoreMmsCount;
				int sleepTime = 2000;
				if (importMessages != null) {
					messageSize = importMessages.size() + restoreMmsCount;
					if (messageSize != 0) {
						sleepTime = (importMessages.size() * 200 + restoreMmsCount * 2000)
								/ messageSize;
					}
				}
				if (restoreMmsCount == 0) {
					sleepTime = 400;
				}

				final int totalCount = messageSize;
				messageTask = new Callable<Boolean>() {
					@Override
					public Boolean call() throws Exception {
						if (isCoverContactAndMessage) {
							mBackupManager.deleteAllMessages();
						}
						if (importMessages != null) {
							mBackupManager.restoreSms(importMessages);
						}

						if(restoreMmsCount != 0){														
							// Target versions from 1215 upward, except 1216, get the MMS data as a
							// list of buffers; every other version gets the single combined
							// buffer.
							if(SystemInfo.getCurrentTargetVersion() >= 1215 &&
								SystemInfo.getCurrentTargetVersion() != 1216){
							    mBackupManager.restoreMms(mmsByteList);
							}else{
								mBackupManager.restoreMms(mmsByte);
							}
						}

						// The wait is totalCount/2+1 seconds: 100 messages give 51 seconds.
						return waitForRestoreFinish(
								1, totalCount / 2 + 1);
					}
				};
				// Without MMS the message bar advances on time alone and does not poll the status
				// flag; with MMS it waits for the flag before reaching the end.
				if (restoreMmsCount == 0) {
					mExecute.submit(createRestoreUIThr(1,
							sleepTime, messageSize, false, false));
				} else {
					mExecute.submit(createRestoreUIThr(1,
							sleepTime, messageSize, true, false));
				}
				mRestoreThread.submit(messageTask);
			}

			if (isBackupImage) {
				final String[] oldPaths = restoreDataComm.restoreOldPath();
				final String[] newPaths = restoreDataComm.restoreNewPath();
				final int size = newPaths.length;
				MyLogger.log(Level.INFO, "Image file size is " + size);
				mBackupManager.setRestoreOldPaths(oldPaths);
				mBackupManager.setRestoreNewPaths(newPaths);
				imageTask = new Callable<Boolean>() {

					@Override
					public Boolean call() throws Exception {
						mBackupManager.restoreImageDirs();
						// With a nested image zip, the wait is 2 seconds per megabyte (50 MB gives
						// 100 s). Otherwise it is 20 seconds per path plus 20: 4 paths give 100 s.
						int waitSeconds;
						if (restoreImageSize != 0) {
							waitSeconds = getWaitSeconds(restoreImageSize);
						} else {
							waitSeconds = (size + 1) * 20;
						}
						return waitForRestoreFinish(4,
								waitSeconds);
					}
				};
				mExecute.submit(createRestoreUIThr(4, 1000,
						size, true, false));
				mRestoreThread.submit(imageTask);
			}
			if (isBackupApk) {
				final ArrayList<String> appName = restoreDataComm
						.restoreAppName();
				final ArrayList<String> appSourceDir = restoreDataComm
						.restoreAppSourceDir();
				final int size = appName.size();
				appTask = new Callable<Boolean>() {
					@Override
					public Boolean call() throws Exception {
						mBackupManager.restoreApps(appName, appSourceDir,
								isBackupAppData);
						// Apps wait 2 seconds per megabyte of application.zip, or 8 seconds per
						// app plus 8 when the size is 0: 3 apps give 32 s.
						int waitSeconds;
						if (restoreApkSize != 0) {
							waitSeconds = getWaitSeconds(restoreApkSize);
						} else {
							waitSeconds = (size + 1) * 8;
						}

						return waitForRestoreFinish(
								5, waitSeconds);
					}
				};
				mExecute.submit(createRestoreUIThr(5, 8000,
						size, true, false));
				mRestoreThread.submit(appTask);
			}
			if (isBackupMusic) {
				final MediaInfo[] musicInfo = restoreDataComm
						.restoreMusicName();
				final String[] newpath = restoreDataComm.restoreMusicNewPath();
				final int size = musicInfo.length;
				musicTask = new Callable<Boolean>() {
					@Override
					public Boolean call() throws Exception {
						mBackupManager.restoreMusic(musicInfo, newpath);
						// Music uses the same rule as apps: 2 seconds per megabyte, or (count+1)*8
						// seconds when no music.zip size was recorded.
						int waitSeconds;
						if (restoreMusicSize != 0) {
							waitSeconds = getWaitSeconds(restoreMusicSize);
						} else {
							waitSeconds = (size + 1) * 8;
						}
						return waitForRestoreFinish(
								6, waitSeconds);
					}
				};
				mExecute.submit(createRestoreUIThr(6, 4000,
						size, true, false));
				mRestoreThread.submit(musicTask);
			}
			// restoreAll submits to the same executors, so it must run here, after they are
			// created and before they are shut down.
			if (isBackupAll) {
				restoreAll(restoreDataComm, filePath);
			}

			// shutdown only stops new submissions; every queued category still runs in order.
			mExecute.shutdown();
			mRestoreThread.shutdown();
		}
	}

	/**
	 * Builds a progress panel for one category and returns a Thread that has not been started. Its
	 * run method is meant to execute inside mExecute, not as a thread of its own. The panel is
	 * built on the caller's thread from the current category flags; a cloud restore shows only
	 * contacts.
	 */
	private Thread createRestoreUIThr(final int itemId, final int sleepTime,
			final int restoreSize, final boolean ifCheckResStatus,
			final boolean iscloud) {
		final RestoreProcessBarUtil util = new RestoreProcessBarUtil(this);
		if (!iscloud) {
			util.constructProgressPanel(isBackupContact, isBackupMessage,
					isBackupImage, isBackupApk, isBackupMusic, isBackupAll);
		} else {
			util.constructProgressPanel(isRestoreCloudContact, false, false,
					false, false, false);
		}
		Thread uiThread = null;
		uiThread = new Thread() {
			public void run() {
				synchronized (util) {
					if (itemId == 1) {
						// Only messages announce their total to the manager before the bar starts.
						mBackupManager.fireMessageCountChange(restoreSize);
					}
					// Runs restoreSize+1 steps, from 0 up to restoreSize inclusive, sleeping
					// sleepTime ms before each panel update. With restoreSize 0 there is one step.
					for (int restoredNum = 0; restoredNum <= restoreSize; restoredNum++) {
						MyLogger.log(Level.INFO, "Restored item Id : " + itemId);
						MyLogger.log(Level.INFO, "Restored size : "
								+ restoredNum);
						MyLogger.log(Level.INFO, "Need Restore size : "
								+ restoreSize);
						try {
							sleep(sleepTime);
						} catch (InterruptedException ex) {
							Logger.getLogger(JDialogRestoreChoose.class
									.getName()).log(Level.SEVERE, null, ex);
							return;
						}
						// On an SD card error the image bar jumps straight to its end and the
						// runnable returns.
						if (itemId == 4
								&& mBackupManager.isIsSDCardError()) {
							util.proceedItemOnPanel(itemId, restoreSize,
									restoreSize, false);
							return;
						}
						// With status checking, a finished flag before the last step jumps the
						// counter to the end. For example, with restoreSize 3 and the flag set at
						// step 1, the bar goes 0 then 3. At the last step the runnable keeps
						// polling every 500 ms until the flag is set, so the bar never shows
						// complete before the manager does.
						if (ifCheckResStatus) {
							if (restoredNum != restoreSize) {
								if (getRestoreItemStatus(itemId)) {
									restoredNum = restoreSize;
								}
							} else {
								if (restoredNum == restoreSize) {
									while (!getRestoreItemStatus(itemId)) {
										try {
											sleep(500);
										} catch (InterruptedException ex) {
											Logger.getLogger(
													JDialogRestoreChoose.class
															.getName()).log(
													Level.SEVERE, null, ex);
											return;
										}
									}
								}
							}
						}
						util.proceedItemOnPanel(itemId, restoredNum,
								restoreSize, false);
					}
				}
			}
		};
		uiThread.setDaemon(true);
		return uiThread;
	}

	/**
	 * Maps a progress item id to its BackupManager completion flag. Id 7 and any unknown id count
	 * as finished, so waits on them return at once.
	 */
	private boolean getRestoreItemStatus(int itemId) {
		boolean result = false;
		switch (itemId) {
		case 0:
			result = mBackupManager.getIsRestoreConts();
			break;
		case 1:
			result = mBackupManager.getIsRestoreMsgs();
			break;
		case 2:
			result = mBackupManager.getIsRestoreCals();
			break;
		case 3:
			result = mBackupManager.getIsRestoreBooks();
			break;
		case 4:
			result = mBackupManager.ismIsRestoreImages();
			break;
		case 5:
			result = mBackupManager.ismIsRestoreApps();
			break;
		case 6:
			result = mBackupManager.getIsRestoreMusic();
			break;
		case 8:
			result = mBackupManager.isRestoreAllDone();
			break;
		default:
			result = true;
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		jImagePanelTop = new JImagePanel();
		jPanelRightTop = new javax.swing.JPanel();
		jButtonCloseWindow = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jPanelContent = new javax.swing.JPanel();
		jComboBoxBackupfiles = new javax.swing.JComboBox<String>();
		jLabelRestoreFromLocalText = new javax.swing.JLabel();
		jLabelRestoreFromCloudText = new javax.swing.JLabel();
		jLabelRestoreFromCloudText2 = new javax.swing.JLabel();
		jLabelFromLocalText2 = new javax.swing.JLabel();
		JToggleButtonFromLocal = new AntiAliasedJToggleButton();
		JToggleButtonFromCloud = new AntiAliasedJToggleButton();
		jLabel3 = new javax.swing.JLabel();
		jLabelRestoreInfo = new javax.swing.JLabel();
		jImagePanelBottom = new JImagePanel();
		jLabLastBackupTime = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jBtnRestore = new JMeituButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setUndecorated(true);
		setResizable(false);

		jPanel1.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(
				153, 153, 153), 1, true));
		jPanel1.setMaximumSize(new java.awt.Dimension(643, 490));
		jPanel1.setMinimumSize(new java.awt.Dimension(643, 490));
		jPanel1.setPreferredSize(new java.awt.Dimension(643, 490));
		jPanel1.setLayout(new java.awt.BorderLayout());

		jImagePanelTop.setImageDisplayMode("Scaled");
		// The window has no system title bar, so pressing and dragging the top image panel is the
		// only way to move it.
		jImagePanelTop.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				jImagePanelTopMousePressed(evt);
			}
		});
		jImagePanelTop
				.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
					public void mouseDragged(java.awt.event.MouseEvent evt) {
						jImagePanelTopMouseDragged(evt);
					}
				});
		jImagePanelTop.setLayout(new java.awt.BorderLayout());

		jPanelRightTop.setOpaque(false);
		jPanelRightTop.setPreferredSize(new java.awt.Dimension(35, 35));
		jPanelRightTop.setLayout(new java.awt.BorderLayout());

		jButtonCloseWindow.setBackground(new java.awt.Color(255, 255, 255));
		jButtonCloseWindow.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/Meitu/close_nomarl_btn.png")));
		jButtonCloseWindow.setAlignmentY(0.0F);
		jButtonCloseWindow.setBorder(null);
		jButtonCloseWindow.setBorderPainted(false);
		jButtonCloseWindow.setContentAreaFilled(false);
		jButtonCloseWindow.setFocusPainted(false);
		jButtonCloseWindow.setFocusable(false);
		jButtonCloseWindow.setMargin(new java.awt.Insets(20, 0, 0, 0));
		jButtonCloseWindow
				.setPressedIcon(new javax.swing.ImageIcon(
						getClass().getResource(
								"/Resource/Meitu/close_pressed_btn.png")));
		jButtonCloseWindow.setRolloverIcon(new javax.swing.ImageIcon(
				getClass().getResource("/Resource/Meitu/close_hover_btn.png")));
		jButtonCloseWindow.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonCloseWindowActionPerformed(evt);
					}
				});
		jPanelRightTop.add(jButtonCloseWindow, java.awt.BorderLayout.CENTER);

		jImagePanelTop.add(jPanelRightTop, java.awt.BorderLayout.LINE_END);

		jPanel2.setMaximumSize(new java.awt.Dimension(220, 35));
		jPanel2.setMinimumSize(new java.awt.Dimension(220, 35));
		jPanel2.setOpaque(false);
		jPanel2.setPreferredSize(new java.awt.Dimension(220, 35));
		jPanel2.setLayout(null);

		jLabel4.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14));
		jLabel4.setText(LanguageBundle.getBundle()
				.getString("Meitu_Restore") );
		jLabel4.setPreferredSize(new java.awt.Dimension(200, 17));
		jPanel2.add(jLabel4);
		jLabel4.setBounds(35, 6, 200, 17);

		jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Meitu/topIcon.png")));
		jPanel2.add(jLabel5);
		jLabel5.setBounds(8, 5, 20, 20);

		jImagePanelTop.add(jPanel2, java.awt.BorderLayout.WEST);

		jPanel1.add(jImagePanelTop, java.awt.BorderLayout.PAGE_START);

		jPanelContent.setLayout(null);

		jComboBoxBackupfiles.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jComboBoxBackupfiles.setForeground(new java.awt.Color(33, 33, 33));

		jPanelContent.add(jComboBoxBackupfiles);
		jComboBoxBackupfiles.setBounds(40, 310, 300, 30);

		jLabelRestoreFromLocalText.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabelRestoreFromLocalText.setForeground(new java.awt.Color(46, 46, 46));
		jLabelRestoreFromLocalText
				.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelRestoreFromLocalText.setText(LanguageBundle.getBundle()
				.getString("Meitu_RestoreFromComputer") );
		jPanelContent.add(jLabelRestoreFromLocalText);
		jLabelRestoreFromLocalText.setBounds(70, 190, 200, 19);

		jLabelRestoreFromCloudText.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabelRestoreFromCloudText.setForeground(new java.awt.Color(46, 46, 46));
		jLabelRestoreFromCloudText
				.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelRestoreFromCloudText.setText(LanguageBundle.getBundle()
				.getString("Meitu_RestoreFromCloud") );
		jPanelContent.add(jLabelRestoreFromCloudText);
		jLabelRestoreFromCloudText.setBounds(360, 190, 220, 19);

		jLabelRestoreFromCloudText2.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jLabelRestoreFromCloudText2.setForeground(new java.awt.Color(128, 128,
				128));
		jLabelRestoreFromCloudText2
				.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelRestoreFromCloudText2
				.setText(LanguageBundle.getBundle().getString(
						"Meitu_RestoreFromCloudTip") );
		jPanelContent.add(jLabelRestoreFromCloudText2);
		jLabelRestoreFromCloudText2.setBounds(350, 207, 240, 40);

		jLabelFromLocalText2.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jLabelFromLocalText2.setForeground(new java.awt.Color(128, 128, 128));
		jLabelFromLocalText2
				.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelFromLocalText2.setText(LanguageBundle.getBundle().getString(
				"Meitu_RestoreFromComputerTip") );
		jPanelContent.add(jLabelFromLocalText2);
		jLabelFromLocalText2.setBounds(50, 207, 240, 40);

		JToggleButtonFromLocal.setBorder(null);
		// Both toggles share one ButtonGroup, so exactly one source is selected; local is selected
		// at start.
		buttonGroup1.add(JToggleButtonFromLocal);
		JToggleButtonFromLocal.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/Meitu/restorefromlocal_btn_normal.png")));
		JToggleButtonFromLocal.setSelected(true);
		JToggleButtonFromLocal.setContentAreaFilled(false);
		JToggleButtonFromLocal.setFocusPainted(false);
		JToggleButtonFromLocal
				.setPressedIcon(new javax.swing.ImageIcon(getClass()
						.getResource(
								"/Resource/Meitu/restorefromlocal_btn_pressed.png")));
		JToggleButtonFromLocal
				.setRolloverIcon(new javax.swing.ImageIcon(getClass()
						.getResource(
								"/Resource/Meitu/restorefromlocal_btn_hover.png")));
		JToggleButtonFromLocal
				.setSelectedIcon(new javax.swing.ImageIcon(getClass()
						.getResource(
								"/Resource/Meitu/restorefromlocal_btn_pressed.png")));
		JToggleButtonFromLocal
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						JToggleButtonFromLocalActionPerformed(evt);
					}
				});
		jPanelContent.add(JToggleButtonFromLocal);
		JToggleButtonFromLocal.setBounds(40, 50, 257, 199);

		JToggleButtonFromCloud.setBorder(null);
		buttonGroup1.add(JToggleButtonFromCloud);
		JToggleButtonFromCloud.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/Meitu/restorefromcloud_btn_normal.png")));
		JToggleButtonFromCloud.setContentAreaFilled(false);
		JToggleButtonFromCloud.setFocusPainted(false);
		JToggleButtonFromCloud
				.setPressedIcon(new javax.swing.ImageIcon(getClass()
						.getResource(
								"/Resource/Meitu/restorefromcloud_btn_pressed.png")));
		JToggleButtonFromCloud
				.setRolloverIcon(new javax.swing.ImageIcon(getClass()
						.getResource(
								"/Resource/Meitu/restorefromcloud_btn_hover.png")));
		JToggleButtonFromCloud
				.setSelectedIcon(new javax.swing.ImageIcon(getClass()
						.getResource(
								"/Resource/Meitu/restorefromcloud_btn_pressed.png")));
		JToggleButtonFromCloud
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						JToggleButtonFromCloudActionPerformed(evt);
					}
				});
		jPanelContent.add(JToggleButtonFromCloud);
		JToggleButtonFromCloud.setBounds(340, 50, 257, 199);

		jLabel3.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabel3.setForeground(new java.awt.Color(33, 33, 33));
		jLabel3.setText(LanguageBundle.getBundle().getString (
				"Meitu_ChooseABackupToRestore") );
		jPanelContent.add(jLabel3);
		jLabel3.setBounds(40, 280, 480, 19);

		jLabelRestoreInfo.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabelRestoreInfo.setForeground(new java.awt.Color(178, 178, 178));
		jLabelRestoreInfo.setText(LanguageBundle.getBundle().getString (
				"Meitu_RestoreInformation") );
		jPanelContent.add(jLabelRestoreInfo);
		jLabelRestoreInfo.setBounds(40, 345, 560, 30);

		jPanel1.add(jPanelContent, java.awt.BorderLayout.CENTER);

		jImagePanelBottom.setBackground(new java.awt.Color(230, 230, 230));

		jLabLastBackupTime.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabLastBackupTime.setForeground(new java.awt.Color(128, 128, 128));
		jLabLastBackupTime.setText(LanguageBundle.getBundle().getString (
				"Meitu_LastBackupTimeValue") );

		jLabel2.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabel2.setForeground(new java.awt.Color(128, 128, 128));
		jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Meitu/lastbackuptime.png")));
		jLabel2.setText(LanguageBundle.getBundle().getString (
				"Meitu_LastBackupTime") );

		javax.swing.GroupLayout jImagePanelBottomLayout = new javax.swing.GroupLayout(
				jImagePanelBottom);
		jImagePanelBottom.setLayout(jImagePanelBottomLayout);
		jImagePanelBottomLayout
				.setHorizontalGroup(jImagePanelBottomLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								jImagePanelBottomLayout
										.createSequentialGroup()
										.addGap(52, 52, 52)
										.addComponent(jLabel2)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabLastBackupTime,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												184,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
												130, Short.MAX_VALUE)
										.addComponent(jBtnRestore,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(45, 45, 45)));
		jImagePanelBottomLayout
				.setVerticalGroup(jImagePanelBottomLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jImagePanelBottomLayout
										.createSequentialGroup()
										.addGap(22, 22, 22)
										.addGroup(
												jImagePanelBottomLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel2)
														.addComponent(
																jLabLastBackupTime))
										.addContainerGap(26, Short.MAX_VALUE))
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								jImagePanelBottomLayout
										.createSequentialGroup()
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(jBtnRestore,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));

		jPanel1.add(jImagePanelBottom, java.awt.BorderLayout.PAGE_END);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Switching to local recolours the labels and fills the combo box from mFileList.
	 */
	private void JToggleButtonFromLocalActionPerformed(
			java.awt.event.ActionEvent evt) {
		updateUI();
		updateCombobox(null);
	}

	/**
	 * The cloud option needs an account with a user id, which is read once in the constructor.
	 * Without one, the local toggle is selected again and the cloud list is not fetched.
	 */
	private void JToggleButtonFromCloudActionPerformed(
			java.awt.event.ActionEvent evt) {
		if (mAccountInfo == null || mAccountInfo.getUserId() == null) {
			JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString(
					"Meitu_LoginFirst"));
			JToggleButtonFromLocal.setSelected(true);
		} else {
			updateUI();
			getHistoryListFromCloud();
		}
	}

	/**
	 * For a local restore, a list entry supplies the path and name. The last "choose other file"
	 * entry relies on what the file chooser stored and requires that file to exist. If the device
	 * already has contacts or messages, the user picks: RESULT_OK aborts, RESULT_CANCLE
	 * overwrites, and any other result merges.
	 */
	private void jBtnRestoreActionPerformed(java.awt.event.ActionEvent evt) {
		if (JToggleButtonFromLocal.isSelected()) {			
			this.isRestoreFromCloud = false;
			int result;
			boolean isSelectedFile = false;
			int index = jComboBoxBackupfiles.getSelectedIndex();
			if (index != jComboBoxBackupfiles.getItemCount() - 1) {
				BACKUP_PATH = mFileList.get(index).filePath;
				BACKUP_FILE_NAME = mFileList.get(index).fileName;
			} else {
				File f = new File(BACKUP_PATH + File.separator
						+ BACKUP_FILE_NAME + ".zip");
				if (!f.isFile()) {
					JDialogAlert
							.showTipMessage(LanguageBundle.getBundle()
									.getString("Meitu_InavailedFile"));
					return;
				}
				isSelectedFile = true;
			}
			// The overwrite prompt appears only when the device reports at least one contact or
			// message; otherwise the previous isCoverContactAndMessage value is kept.
			if (SystemInfo.getContactCount() > 0
					|| SystemInfo.getMessageCount() > 0) {
				result = JDialogAlert.showRestoreMessage(LanguageBundle
						.getBundle().getString(
								"Meitu_ConverContactOrMessage"));
				if (result == JDialogAlert.RESULT_OK) {
					return;
				} else {
					if (result == JDialogAlert.RESULT_CANCLE) {
						isCoverContactAndMessage = true;
					} else {
						isCoverContactAndMessage = false;
					}
				}
			}
			selectDataToRestore();
		} else {			
			// A cloud restore always asks, whatever the device counts, and passes the choice to
			// startCloudRestore rather than to isCoverContactAndMessage.
			this.isRestoreFromCloud = true;
			boolean isdelete;
			int result = JDialogAlert.showRestoreMessage(LanguageBundle
					.getBundle().getString("Meitu_ConverContactOrMessage"));
			if (result == JDialogAlert.RESULT_OK) {
				return;
			} else {
				if (result == JDialogAlert.RESULT_CANCLE) {
					isdelete = true;
				} else {
					isdelete = false;
				}
			}

			// The combo index selects the matching history entry, because updateCombobox fills the
			// combo box in list order.
			int index = jComboBoxBackupfiles.getSelectedIndex();
			if (mHistoryInfos != null) {
				JPanelProcess.setState(JPanelProcess.RESTORE_STATE);
				HistoryInfo historyinfo = mHistoryInfos.get(index);
				startCloudRestore(historyinfo, isdelete);
			}
		}
	}

	private void jImagePanelTopMousePressed(java.awt.event.MouseEvent evt) {
		firstPoint = evt.getPoint();
	}

	/**
	 * Event coordinates are relative to the top panel, which moves with the window, so the offset
	 * from the press point is the distance to move. No offset means no move.
	 */
	private void jImagePanelTopMouseDragged(java.awt.event.MouseEvent evt) {
		if (evt.getX() == firstPoint.x && evt.getY() == firstPoint.y) {
			return;
		}

		Point location = this.getLocation();
		this.setLocation(location.x + (evt.getX() - firstPoint.x), location.y
				+ (evt.getY() - firstPoint.y));

	}

	private void jButtonCloseWindowActionPerformed(java.awt.event.ActionEvent evt) {
		this.dispose();
	}

	/**
	 * In local mode, the last item opens a zip chooser and every other item shows which categories
	 * that backup holds. In cloud mode, it describes the chosen history entry and its sub-entries.
	 */
	private void jComboBoxBackupfilesActionPerformed(java.awt.event.ActionEvent evt) {
		if (JToggleButtonFromLocal.isSelected()) {
			int index = jComboBoxBackupfiles.getSelectedIndex();
			if (index == jComboBoxBackupfiles.getItemCount() - 1) {
				FileNameExtensionFilter filter = new FileNameExtensionFilter(
						"Zip File", "zip");
				fc.setFileFilter(filter);
				int intRetVal = fc.showOpenDialog(this);
				if (intRetVal == JFileChooser.APPROVE_OPTION) {
					// The chooser result is split into folder and base name; the last four
					// characters (".zip") are dropped, so "phone.zip" becomes "phone".
					BACKUP_PATH = fc.getSelectedFile().getParent();
					String fileName = fc.getSelectedFile().getName();
					BACKUP_FILE_NAME = fileName.substring(0,
							fileName.length() - 4);
					jLabelRestoreInfo.setText(LanguageBundle.getBundle()
							.getString("Meitu_OtherFile")
							+ " : "
							+ fc.getSelectedFile().getName());

					jBtnRestore.setEnabled(true);
				} else {
					// When the chooser is cancelled and real entries exist, the first entry is
					// selected again. The handler is then called directly, because
					// setSelectedIndex on an item that is not already selected would not repeat
					// this branch.
					if (jComboBoxBackupfiles.getItemCount() > 1) {
						jComboBoxBackupfiles.setSelectedIndex(0);
						jComboBoxBackupfilesActionPerformed(null);
					}
				}
			} else {
				String backinfo = mFileList.get(index).backinfo;
				String filename = mFileList.get(index).fileName;
				// Stored backup info is a comma list read by position: contacts, messages, images,
				// music, apps, app data. For example, "true,true,false,false,true,false" marks
				// contacts, messages and apps.
				String[] backinfos = backinfo.split(",");
				isBackupContact = Boolean.parseBoolean(backinfos[0]);
				isBackupMessage = Boolean.parseBoolean(backinfos[1]);
				isBackupImage = Boolean.parseBoolean(backinfos[2]);
				isBackupMusic = Boolean.parseBoolean(backinfos[3]);
				isBackupApk = Boolean.parseBoolean(backinfos[4]);
				isBackupAppData = Boolean.parseBoolean(backinfos[5]);

				// The full-restore text needs all five categories and a name ending with "_all";
				// anything else lists the categories present.
				if (isBackupContact && isBackupMessage && isBackupImage
						&& isBackupApk && isBackupMusic
						&& filename.endsWith("_all")) {
					jLabelRestoreInfo.setText(LanguageBundle.getBundle()
							.getString("Meitu_RestoreInformation"));
				} else {
					StringBuilder restoreinfo = new StringBuilder(
							LanguageBundle.getBundle().getString(
									"Meitu_RestoreInformation_Partial"));
					if (isBackupContact) {
						restoreinfo
								.append(LanguageBundle.getBundle()
										.getString("Meitu_FinalTip_Contact")
										+ " ");
					}
					if (isBackupMessage) {
						restoreinfo.append(LanguageBundle.getBundle()
								.getString("Meitu_Finaltip_SMS") + " ");
					}
					if (isBackupImage) {
						restoreinfo.append(LanguageBundle.getBundle()
								.getString("Meitu_FinalTip_Picture") + " ");
					}
					if (isBackupMusic) {
						restoreinfo.append(LanguageBundle.getBundle()
								.getString("Meitu_FinalTip_Music") + " ");
					}
					if (isBackupApk) {
						restoreinfo.append(LanguageBundle.getBundle()
								.getString("Meitu_FinalTip_App") + " ");
					}
					jLabelRestoreInfo.setText(restoreinfo.toString());
				}
			}
		} else {
			if (mHistoryInfos == null) {
				return;
			}
			int index = jComboBoxBackupfiles.getSelectedIndex();
			// An empty combo box reports index -1, which would not match any history entry.
			if (index == -1) {
				return;
			}
			HistoryInfo selectedinfo = mHistoryInfos.get(index);
			StringBuilder restoreinfo = new StringBuilder(
					LanguageBundle.getBundle().getString(
							"Meitu_RestoreInformation_Partial"));
			restoreinfo.append(getHistroyInfoDesc(selectedinfo));
			for (HistoryInfo subinfo : selectedinfo.getSubList()) {
				restoreinfo.append(getHistroyInfoDesc(subinfo));
			}
			jLabelRestoreInfo.setText(restoreinfo.toString());
		}
	}

	/**
	 * Only contact and message entries add text, with their counts in brackets; any other data
	 * type adds nothing.
	 */
	private String getHistroyInfoDesc(HistoryInfo info) {
		if (info.getDataType().equals("contact")) {
			return LanguageBundle.getBundle().getString(
					"Meitu_FinalTip_Contact")
					+ "(" + info.getContactsCount() + ")" + " ";
		} else if (info.getDataType().equals("message")) {
			return LanguageBundle.getBundle().getString("Meitu_Finaltip_SMS")
					+ "(" + info.getMessageNum() + ")" + " ";
		} else {
			return "";
		}
	}

	/**
	 * Reloads the local backup list and drops entries whose zip no longer exists, both from the
	 * list and from the config file. Each remaining entry gets its file time and is registered in
	 * the manager's name-to-folder map.
	 */
	private void initBackupFiles() {

		mFileList.clear();
		// The manager map is cleared before reloading, so it holds only the entries that survive
		// this check.
		mBackupManager.getHashMapForFile().clear();

		mFileList = ConfigFile.getRestoreFileList();

		if (mFileList != null) {
			// Iterates backwards so removing an entry does not shift the indices still to be
			// visited. When ConfigFile returns null, the loop is skipped.
			for (int i = mFileList.size() - 1; i >= 0; i--) {
				RestoreFileData filedata = mFileList.get(i);
				File f = new File(filedata.filePath + File.separator
						+ filedata.fileName + ".zip");
				if (!f.exists()) {
					mFileList.remove(filedata);
					ConfigFile.removeFileNode(filedata);
				} else {
					long dateLong = f.lastModified();
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss");
					String time = sdf.format(dateLong);

					filedata.setFileTime(time);
					mBackupManager.setHashMapForFile(filedata.fileName,
							filedata.filePath);
				}
			}
		}
		updateCombobox(null);
	}

	/**
	 * Highlights the labels under the selected toggle and greys out the other pair; it is called
	 * on every toggle change and once at startup.
	 */
	private void updateUI() {
		if (JToggleButtonFromLocal.isSelected()) {
			jLabelRestoreFromLocalText.setForeground(Color.WHITE);
			jLabelFromLocalText2.setForeground(new Color(217, 170, 248));

			jLabelRestoreFromCloudText.setForeground(new Color(46, 46, 46));
			jLabelRestoreFromCloudText2.setForeground(new java.awt.Color(128,
					128, 128));
		} else {
			jLabelRestoreFromCloudText.setForeground(Color.WHITE);
			jLabelRestoreFromCloudText2.setForeground(new Color(217, 170, 248));

			jLabelRestoreFromLocalText.setForeground(new Color(46, 46, 46));
			jLabelFromLocalText2.setForeground(new java.awt.Color(128, 128, 128));
		}
	}

	/**
	 * Must run before initBackupFiles, because the combo listener created here is what
	 * updateCombobox attaches at the end of each refresh.
	 */
	private void initComponentsCustom() {
		mComboBoxListener = new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jComboBoxBackupfilesActionPerformed(evt);
			}
		};
		backgroundImageTop = new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Meitu/dialog_top_bg.png")).getImage();
		jImagePanelTop.setBackgroundImage(backgroundImageTop);
		jLabLastBackupTime
				.setText((SystemInfo.getLastBackupTime() != null ? SystemInfo
						.getLastBackupTime() : (LanguageBundle.getBundle()
						.getString("Meitu_NeverBackup"))));
		updateUI();
		jBtnRestore.setText(LanguageBundle.getBundle()
				.getString("Meitu_RestoreImmediately"));
		// The listener is added to the inner button of the custom restore button, not to the
		// wrapper component.
		jBtnRestore.jButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBtnRestoreActionPerformed(evt);
			}
		});

		String version = SystemInfo.getMeiOSVersion();
		if (version == null) {
			return;
		}
	}

	/**
	 * Extracts fileName into fileOutDirectory, which must end with a separator because entry names
	 * are appended directly to it. Only the target folder itself is created, and each entry is
	 * written as a file, so the archive is expected to hold flat file entries. Any exception, such
	 * as a missing parent folder, is logged and stops the entry loop, but the nested-zip pass
	 * below still runs on whatever was extracted.
	 */
	public static void unZipFile(String fileName, String fileOutDirectory) {
		MyLogger.log(Level.INFO, "Start unZipFile");
		FileInputStream in = null;
		FileOutputStream out = null;
		ZipInputStream zipIn = null;
		ZipEntry entry = null;
		BufferedInputStream bis = null;
		File individualFile;
		File file = new File(fileOutDirectory);
		try {
			in = new FileInputStream(fileName);
			bis = new BufferedInputStream(in);
			zipIn = new ZipInputStream(bis);
			try {
				if (!file.exists()) {
					file.mkdir();
				}
				while ((entry = zipIn.getNextEntry()) != null) {
					String entryName = entry.getName();
					individualFile = new File(fileOutDirectory
							+ entry.getName());
					// Entries whose resolved path would leave the target folder, for example
					// through "..", are skipped rather than written.
					if (!isInsideDirectory(file, individualFile)) {
						MyLogger.log(Level.WARNING, "Skip zip entry outside target folder: "
								+ entryName);
						entry = null;
						zipIn.closeEntry();
						continue;
					}
					out = new FileOutputStream(individualFile);
					BufferedOutputStream bos = new BufferedOutputStream(out);
					// Copies in 8 KB chunks, flushing and yielding after each chunk.
					byte[] buff = new byte[8192];
					int n = 0;
					while ((n = zipIn.read(buff, 0, buff.length)) != -1) {
						bos.write(buff, 0, n);
						bos.flush();
						Thread.yield();
					}
					bos.close();
					out.close();
					out = null;
					entry = null;
					zipIn.closeEntry();
				}
			} finally {
				if(zipIn != null)
					zipIn.close();
				if(bis != null)
					bis.close();
				if(in != null)
					in.close();
				if(out != null)
					out.close();
			}
		} catch (Exception ex) {
			Logger.getLogger(JDialogRestoreChoose.class.getName()).log(
					Level.SEVERE, null, ex);
		}
		// Nested archives are extracted into folders of the same name; their sizes drive the wait timeouts
		File[] fileList = file.listFiles();
		if (fileList == null) {
			fileList = new File[0];
		}
		// Each nested zip's size is recorded in whole megabytes by integer division: 5,500,000
		// bytes gives 5. The zip is then extracted into a folder named without its extension,
		// which handles deeper nesting through the recursive call, and deleted.
		for (File inFile : fileList) {
			if (inFile.getName().endsWith(".zip")) {
				String unzipfileName = inFile.getName();
				String inFileName = fileOutDirectory + inFile.getName();
				String inFileOutDirectory = fileOutDirectory
						+ inFile.getName().substring(0,
								inFile.getName().lastIndexOf(".")) + File.separator;

				if (unzipfileName.equals("image.zip")) {
					restoreImageSize = (int) (inFile.length() / 1024 / 1024);
				} else if (unzipfileName.equals("application.zip")) {
					restoreApkSize = (int) (inFile.length() / 1024 / 1024);
				} else if (unzipfileName.equals("music.zip")) {
					restoreMusicSize = (int) (inFile.length() / 1024 / 1024);
				} else if (unzipfileName.equals("recording.zip")) {
					restoreRecordingSize = (int) (inFile.length() / 1024 / 1024);
				}

				unZipFile(inFileName, inFileOutDirectory);
				inFile.delete();
			}
		}
		MyLogger.log(Level.INFO, "finish unZipFile");
	}

	/**
	 * Compares canonical paths, so ".." segments and links are resolved first. The separator is
	 * appended so that a base of "out" does not also match a sibling such as "out2". An
	 * IOException here reaches unZipFile's catch and ends extraction.
	 */
	private static boolean isInsideDirectory(File baseDir, File target)
			throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Polls the item's completion flag once per second, for up to waitTime seconds. If the flag is
	 * still clear after the last poll, it shows the item name followed by the failure text and
	 * returns false. For example, with waitTime 3 and a flag that stays clear, it returns false
	 * after about 3 seconds; an interrupt also returns false.
	 */
	public boolean waitForRestoreFinish(int itemId, int waitTime) {
		try {
			int count = 0;
			while (!(getRestoreItemStatus(itemId)) && count < waitTime) {
				MyLogger.log(Level.INFO, "wait for itemId =" + itemId);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					Logger.getLogger(JDialogRestoreChoose.class.getName()).log(
							Level.SEVERE, null, ex);
					return false;
				}
				count++;
			}
			if (count == waitTime) {
				String name = getNameById(itemId);
				JDialogAlert.showTipMessage(name
						+ LanguageBundle.getBundle().getString(
								"Meitu_RestoreFail"));
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * shutdownNow interrupts the running progress runnable and restore task; their sleeps throw
	 * and they return. Nulling the fields makes a second call do nothing for the executors.
	 */
	public void stopThreads() {

		if (mExecute != null) {
			mExecute.shutdownNow();
			mExecute = null;
		}
		if (mRestoreThread != null) {
			mRestoreThread.shutdownNow();
			mRestoreThread = null;
		}


		if (this.isRestoreFromCloud) {
			mBackupManager.sendCommandCloudContactsRestoreCancle();
		}
	}

	/**
	 * Checks contacts first, then messages, and handles only the first unfinished one: its flag is
	 * marked finished, so any wait on it ends, and a matching tip is shown.
	 */
	public void showStopRestoreTip() {
		String tips = null;
		if (!(getRestoreItemStatus(0))) {
			tips = LanguageBundle.getBundle().getString(
					"Meitu_StopRestoreContact");
			mBackupManager.setIsRestoreConts(true);
		} else if (!(getRestoreItemStatus(1))) {
			tips = LanguageBundle.getBundle().getString(
					"Meitu_StopRestoreMessage");
			mBackupManager.setIsRestoreMsgs(true);
		}
		if (tips != null) {
			JDialogAlert.showTipMessage(tips);
		}
	}

	/**
	 * Allows 2 seconds per megabyte with a minimum of 1: 0 gives 1 and 40 gives 80.
	 */
	public int getWaitSeconds(int filesize) {
		int waitSeconds = 0;
		if (filesize != 0) {
			waitSeconds = filesize * 2;
		}
		if (waitSeconds == 0) {
			waitSeconds = 1;
		}
		return waitSeconds;
	}

	/**
	 * Ids 2, 3 and 8 fall through to an empty name, so a timeout message for them shows only the
	 * failure text.
	 */
	public String getNameById(int itemId) {
		String result = "";
		switch (itemId) {
		case 0:
			result = LanguageBundle.getBundle().getString(
					"Meitu_FinalTip_Contact");
			break;
		case 1:
			result = LanguageBundle.getBundle().getString("Meitu_Finaltip_SMS");
			break;
		case 4:
			result = LanguageBundle.getBundle().getString(
					"Meitu_FinalTip_Picture");
			break;
		case 5:
			result = LanguageBundle.getBundle().getString(
					"Meitu_FinalTip_App");
			break;
		case 6:
			result = LanguageBundle.getBundle().getString(
					"Meitu_FinalTip_Music");
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Prepares the restore-all categories on the caller's thread. Each present category has its
	 * manager flag set to pending, and data that turns out to be missing flips the flag back to
	 * finished and drops the category. One Callable then restores calendars, bookmarks, notepads,
	 * recordings, settings and call logs in that order, and waits for the overall done flag.
	 */
	public void restoreAll(RestoreDataComm restoreDataComm, final String filePath) {
		// The overall flag is cleared before the progress runnable for item 8 is queued, so that
		// runnable waits for this restore rather than an earlier one.
		mBackupManager.setRestoreAllDone(false);
		Callable<Boolean> restoreAllTask = null;
		final List<EventDetailsBean> calendarList;
		int calendarSize = 0;
		if (isBackupCalendar) {
			mBackupManager.setIsRestoreCals(false);
			calendarList = restoreDataComm.restoreCalendars();
			if (calendarList != null) {
				calendarSize = calendarList.size();
			} else {
				mBackupManager.setIsRestoreCals(true);
				isBackupCalendar = false;
			}
		} else {
			calendarList = null;
		}
		int bookmarkSize = 0;
		if (isBackupBookmark) {
			mBackupManager.setIsRestoerBooks(false);
			File bookmarkFile = new File(filePath.concat(
					File.separator).concat("bookmark"));
			if (bookmarkFile.exists()) {

				BufferedReader br = null;
				try {

					br = new BufferedReader(new FileReader(bookmarkFile));
					// The bookmark file starts with two integer lines whose sum is the item count:
					// "12" and "3" give 15.
					bookmarkSize = Integer.parseInt(br.readLine());
					bookmarkSize += Integer.parseInt(br.readLine());

				} catch (IOException ex) {
					bookmarkSize = 0;
					Logger.getLogger(JDialogRestoreChoose.class.getName()).log(
							Level.SEVERE, null, ex);
				} finally {
					try {
						br.close();
					} catch (IOException ex1) {
						Logger.getLogger(JDialogRestoreChoose.class.getName())
								.log(Level.SEVERE, null, ex1);
					}
				}
			} else {
				mBackupManager.setIsRestoerBooks(true);
				bookmarkSize = 0;
			}
		}
		final NotePadEntity[] notepads;
		int padsize = 0;
		if (isBackupNotepad) {
			mBackupManager.setIsRestoerNotePad(false);
			notepads = restoreDataComm.restoreNotePads();
			// An empty or missing notepad list only leaves the notepads out; the other restore-all
			// parts are still queued.
			if (notepads == null || notepads.length == 0) {
				mBackupManager.setIsRestoerNotePad(true);
				isBackupNotepad = false;
			} else {
				padsize = notepads.length;
			}
		} else {
			notepads = null;
		}
		final String[] oldPaths;
		final String[] newPaths;
		int recordingsize = 0;
		if (isBackupRecording) {
			mBackupManager.setIsRestoreRecording(false);
			oldPaths = restoreDataComm.restoreRecordingOldPath();
			newPaths = restoreDataComm.restoreRecordingNewPath();
			// The recording count comes from the new-path array; the old and new path arrays are
			// passed to the manager together.
			recordingsize = newPaths.length;
			MyLogger.log(Level.INFO, "recording file size is " + recordingsize);
		} else {
			oldPaths = null;
			newPaths = null;
		}
		if (isBackupSystemSetting) {
			mBackupManager.setmIsRestoreSystemSetting(false);
		}

		if (isBackupPhoneCalls) {
			mBackupManager.setmIsRestorePhoneCalls(false);
		}

		final List<EventDetailsBean> finalcalendarList = calendarList;
		final NotePadEntity[] finalnotepads = notepads;

		final String[] finaloldPaths = oldPaths;
		final String[] finalnewPaths = newPaths;
		final int finalcalendarSize = calendarSize;
		final int finalbookmarkSize = bookmarkSize;
		final int finalpadsize = padsize;
		final int finalrecordingsize = recordingsize;

		restoreAllTask = new Callable<Boolean>() {

			@Override
			public Boolean call() throws Exception {
				mBackupManager.setRestoreAllDone(false);
				if (isBackupCalendar) {
					if (finalcalendarList == null) {
						return true;
					}
					// Existing device calendars are deleted before the backup's calendars are
					// written.
					mBackupManager.deleteAllCalendars();
					mBackupManager.restoreCalendars(finalcalendarList);
				}
				if (isBackupBookmark) {
					try {
						mBackupManager.restoreBookmark(filePath);
					} catch (InterruptedException ex) {
						Logger.getLogger(JDialogRestoreChoose.class.getName())
								.log(Level.SEVERE, null, ex);
					} catch (FileNotFoundException ex) {
						Logger.getLogger(JDialogRestoreChoose.class.getName())
								.log(Level.SEVERE, null, ex);
					} catch (IOException ex) {
						Logger.getLogger(JDialogRestoreChoose.class.getName())
								.log(Level.SEVERE, null, ex);
					}
				}
				if (isBackupNotepad) {
					mBackupManager.restoreNotepads(finalnotepads);
				}
				if (isBackupRecording) {
					mBackupManager.restoreRecording(finaloldPaths, finalnewPaths);
				}
				if (isBackupSystemSetting) {
					String entityLocation = filePath.concat(
							File.separator).concat("systemsetting")
							.concat(File.separator).concat("systemsettingentity");
					String desktopWallpaperLocation = filePath.concat(
							File.separator).concat("systemsetting")
							.concat(File.separator).concat("desktopwallpaper.png");
					String lockScreenWallpaperLocation = filePath.concat(
							File.separator).concat("systemsetting")
							.concat(File.separator).concat("lockscreenwallpaper.png");
					String wifiConfigDir = filePath.concat(File.separator)
							.concat("systemsetting").concat(File.separator)
							.concat("wifi_tar");
					mBackupManager.restoreSystemSetting(entityLocation,
							desktopWallpaperLocation, lockScreenWallpaperLocation, wifiConfigDir);
				}
				if (isBackupPhoneCalls) {
					String phoneCallsLocation = filePath.concat(File.separator)
							.concat("callLog");
					mBackupManager.restorePhoneCalls(phoneCallsLocation);
				}
				// The wait allows totalsize*5 seconds, where totalsize is 30 plus 2 per recording:
				// 10 recordings give (30+20)*5 = 250 seconds.
				int totalsize = 30 + finalrecordingsize * 2;
				int count = 0;
				while (!mBackupManager.isRestoreAllDone()) {
					if (count < totalsize * 5) {
						try {
							MyLogger.log(Level.WARNING,
									"loop in isRestoreAllDone");
							Thread.sleep(1000);
							count++;
						} catch (InterruptedException ex) {
						}
					} else {
						break;
					}
				}
				if (count == totalsize * 5) {
					if (!mBackupManager.isRestoreAllDone()) {
						// On timeout the done flag is forced on, so the item 8 progress runnable
						// stops waiting, and a failure box is shown.
						mBackupManager.setRestoreAllDone(true);
						MsMessageBox.Show("Meitu_RestoreAllFail",
								JDialogParent.getDialogParent(),
								2);
						return false;
					}
				}
				return true;
			}
		};
		// The item 8 bar has one step per calendar, bookmark, notepad and recording, at 1000 ms
		// per step.
		mExecute.submit(createRestoreUIThr(8, 1000,
				calendarSize + bookmarkSize + padsize
						+ recordingsize, true, false));
		mRestoreThread.submit(restoreAllTask);
	}

	/**
	 * Returns null until restoreChoose has run at least once in this process.
	 */
	public static File getRestoreFileForDelete() {
		if(lastRestorePath!=null){
			return new File(lastRestorePath);
		}else{
			return null;
		}
	}

	/**
	 * Fetches the account's backup history for the current device IMEI; the callback fills the
	 * combo box when data arrives.
	 */
	private void getHistoryListFromCloud() {
		HistoryControl.syncGetData(mAccountInfo, SystemInfo.getImei(),
				new HistoryDataControlCallback());
	}

	class HistoryDataControlCallback implements DataControlCallback {
		@Override
		public void getDataFinish(Object json) {
			JSONArray history = (JSONArray) json;
			ArrayList<HistoryInfo> info = HistoryControl
					.formatHistoryInfo(history);
			if (info != null) {
				updateCombobox(info);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						jComboBoxBackupfilesActionPerformed(null);
					}
				});
			}
		}

		@Override
		public void uploadDataFinish(String data) {
			throw new UnsupportedOperationException("Not supported yet.");
		}

		@Override
		public void commitFinish(String success) {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}

	/**
	 * mHistoryInfos is set on the calling thread, while the combo box is rebuilt later on the
	 * event thread. The listener is removed first so item changes do not trigger it, and the
	 * handler is called explicitly where needed.
	 */
	public void updateCombobox(final ArrayList<HistoryInfo> info) {
		this.mHistoryInfos = info;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jComboBoxBackupfiles
						.removeActionListener(mComboBoxListener);
				jComboBoxBackupfiles.removeAllItems();

				if (mFileList.size() == 0) {
					jBtnRestore.setEnabled(false);
				} else {
					jBtnRestore.setEnabled(true);
				}
				if (info == null) {
					for (int i = 0; i < mFileList.size(); i++) {
						// Only the first ten local entries are shown; entries past ten are removed
						// from the config file but stay in mFileList for this dialog.
						if (i < 10) {
							jComboBoxBackupfiles.addItem(mFileList.get(i).fileName);
						} else {
							try {
								ConfigFile.removeFileNode(mFileList.get(i));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// The "choose other file" item is always added last, so the combo box holds
					// min(n,10)+1 items and its last index is the chooser entry.
					jComboBoxBackupfiles.addItem(LanguageBundle.getBundle()
							.getString("Meitu_ChooseOtherFile"));
					if (jComboBoxBackupfiles.getItemCount() > 1) {
						jComboBoxBackupfiles.setSelectedIndex(0);
						jComboBoxBackupfilesActionPerformed(null);
					}
				} else {
					// An empty cloud list disables the restore button and returns before the
					// listener is added again, so the combo box stays without a listener until the
					// next updateCombobox call.
					if (info == null || info.size() == 0) {
						jBtnRestore.setEnabled(false);
						return;
					} else {
						jBtnRestore.setEnabled(true);
					}
					for (HistoryInfo historyInfo : info) {
						jComboBoxBackupfiles.addItem(historyInfo.getName());
					}
				}
				jComboBoxBackupfiles
				.addActionListener(mComboBoxListener);
			}
		});

	}

	/**
	 * Closes the dialog and queues only a contact task for the cloud restore. The contact flag is
	 * set to pending first, so the progress runnable waits for the manager to finish; its bar
	 * steps every 100 ms over the history entry's contact count.
	 */
	private void startCloudRestore(final HistoryInfo historyinfo,
			final boolean isDeletePhoneContact) {
		this.dispose();
		this.isRestoreCloudContact = true;
		mExecute = Executors.newSingleThreadExecutor();
		mRestoreThread = Executors.newSingleThreadExecutor();
		Callable<Boolean> contactTask = null;
		Callable<Boolean> messageTask = null;
		if (this.isRestoreCloudContact) {
			mBackupManager.setIsRestoreConts(false);
			contactTask = new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return mBackupManager.restoreCloudContacts(historyinfo, isDeletePhoneContact);
				}
			};
			mExecute.submit(createRestoreUIThr(0, 100,
					historyinfo.getContactsCount(), true, true));
			mRestoreThread.submit(contactTask);
		}
	}

	/**
	 * Components created by initComponents; the public ones are reachable from outside this class.
	 */
	private javax.swing.ButtonGroup buttonGroup1;
	private AntiAliasedJToggleButton JToggleButtonFromCloud;
	private AntiAliasedJToggleButton JToggleButtonFromLocal;
	public javax.swing.JButton jButtonCloseWindow;
	private javax.swing.JComboBox<String> jComboBoxBackupfiles;
	public javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabLastBackupTime;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabelFromLocalText2;
	private javax.swing.JLabel jLabelRestoreFromCloudText;
	private javax.swing.JLabel jLabelRestoreFromCloudText2;
	private javax.swing.JLabel jLabelRestoreFromLocalText;
	private javax.swing.JLabel jLabelRestoreInfo;
	public javax.swing.JPanel jPanelContent;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	public javax.swing.JPanel jPanelRightTop;
	private JMeituButton jBtnRestore;
	public JImagePanel jImagePanelBottom;
	public JImagePanel jImagePanelTop;
}
