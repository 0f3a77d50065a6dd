/*
 * Restores a phone from a local backup zip. The combo box lists remembered backups plus a last
 * entry for picking any zip. The restore button asks whether to overwrite existing contacts and
 * messages, then restoreChoose closes the dialog, extracts the archive on a worker thread under
 * sUnzipFileSync and sets per-kind flags from the folders it finds. startRestore, reached directly
 * or after an SD card check when images are present, queues one restore task per kind on
 * mRestoreThread and a matching progress loop on mExecute. Completion is polled through the backup
 * manager's done flags, which getRestoreItemStatus maps from numeric item ids.
 */
package com.renvozo.mobile.apst.ui;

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
import com.renvozo.mobile.apst.ui.util.ZipTools;
import com.renvozo.mobile.cloud.data.AccountInfo;
import com.renvozo.mobile.cloud.data.HistoryInfo;
import com.renvozo.mobile.cloud.datacontrol.HistoryControl;
import com.renvozo.mobile.cloud.util.DataControlCallback;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.json.JSONArray;

/**
 * Local-backup restore dialog; mBackupManager, isSDCardReady and the static lastRestorePath are
 * inherited from JDialogRestore rather than declared here.
 */
public class JDialogRestoreWithoutCloud extends JDialogRestore {

	/**
	 * Directory and base name (without .zip) of the backup to restore. They are static, so every
	 * instance of this dialog shares them; the constructor replaces the path with the configured
	 * last backup path, and picking a list entry or a chooser file overwrites both.
	 */
	private static String BACKUP_PATH = "d:";
	private static String BACKUP_FILE_NAME = "backupall";
	/**
	 * Remembered local backups as loaded from the config in initBackupFiles; element i matches
	 * combo box entry i for the first ten entries, and in the local listing the combo box's last
	 * entry is the choose-another-file item, which has no element here.
	 */
	private ArrayList<RestoreFileData> mFileList = null;
	/**
	 * Which kinds of data the selected backup holds. They are set from folder names after
	 * extraction in restoreChoose, or from the saved backinfo string when a list entry is picked,
	 * and startRestore and restoreAll read them to decide which tasks to queue.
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
	private boolean isBackupAll = false;
	private boolean isBackupSystemSetting = false;
	private boolean isBackupPhoneCalls = false;

	/**
	 * Mouse position inside the top panel when a press began; the drag handler moves the window by
	 * the offset from this point.
	 */
	private java.awt.Point firstPoint;
	private Image backgroundImageTop;

	private boolean isBackupAppData = false;

	/**
	 * When true, the contact and message tasks delete everything of that kind on the phone before
	 * importing; set from the overwrite prompt in the restore button handler.
	 */
	private boolean isCoverContactAndMessage = false;

	/**
	 * Runs the progress loops built by createRestoreUIThr; being single-threaded, each item's bar
	 * advances only after the previous item's loop has ended.
	 */
	private ExecutorService mExecute; 
	/**
	 * Runs the actual restore tasks one at a time, in the order startRestore submits them:
	 * contacts, messages, images, apps, music, then the restore-all task.
	 */
	private ExecutorService mRestoreThread;

	/**
	 * Lock held while the static size counters and isUnzipSuccess are reset and an archive is
	 * extracted, so two dialogs cannot interleave those steps.
	 */
	public static Object sUnzipFileSync = new Object();

	/**
	 * Reused by the combo box handler, so the chooser reopens in the directory of the previous
	 * pick.
	 */
	JFileChooser fc = new JFileChooser();
	
	private AccountInfo mAccountInfo;

	/**
	 * Kept in a field so updateCombobox and the chooser-cancel path can detach it while changing
	 * items or selection, then attach the same instance again without the handler firing.
	 */
	private ActionListener mComboBoxListener;

	private ArrayList<HistoryInfo> mHistoryInfos;
	
	private boolean isRestoreCloudContact;

	/**
	 * Package version read from the extracted folder's version file in startRestore; a null result
	 * shows a tip but does not abort the restore.
	 */
	private String mMeiOSVersion;

	/**
	 * Checked by stopThreads to decide whether to send the cloud contact cancel command; the local
	 * restore button sets it to false.
	 */
	private boolean isRestoreFromCloud;

	private ButtonGroup buttonGroup1;
	private JMeituButton jBtnRestore;
	public JButton jButtonCloseWindow;
	private JComboBox jComboBoxBackupfiles;
	public JImagePanel jImagePanelBottom;
	public JImagePanel jImagePanelTop;
	private JLabel jLabLastBackupTime;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	public JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabelFromLocalText2;
	private JLabel jLabelRestoreFromLocalText;
	private JLabel jLabelRestoreInfo;
	private JPanel jPanel1;
	private JPanel jPanel2;
	public JPanel jPanelContent;
	public JPanel jPanelRightTop;

	/**
	 * Creates new form JDialogRestoreWithoutCloud
	 *
	 * @param parent
	 * @param modal
	 * @param isSDCardReady 
	 */
	public JDialogRestoreWithoutCloud(JDialog parent, boolean modal, boolean isSDCardReady) {
		super(parent, modal);
		this.isSDCardReady = isSDCardReady;
		// Widgets must exist before initComponentsCustom and initBackupFiles touch them, and
		// mBackupManager must be fetched before initBackupFiles clears its file map.
		initComponents();
		mBackupManager = MainFrame.mainWindow.getBackupManager();
		mBackupManager.initRestoreStates();
		BACKUP_PATH = ConfigFile.getLastBackupPath();
		mAccountInfo = SystemInfo.getAccountInfo();
		// Created empty so the clear() at the start of initBackupFiles has a list to act on;
		// initBackupFiles then replaces it with the list from the config.
		mFileList = new ArrayList<RestoreFileData>();
		initComponentsCustom();	
		initBackupFiles();
		// The dialog is still built and filled when the flag is false; only a tip is shown.
		if(!isSDCardReady){
			JDialogAlert.showTipMessage(LanguageBundle.getBundle()
            .getString("Meitu_NoUSBTypeConnectionTip"));
		
		}
	}

	/**
	 * Turns the current BACKUP_PATH and BACKUP_FILE_NAME into the base name restoreChoose expects.
	 * RestoreFileData receives the zip's name, e.g. "phone_all.zip", and cutting its last four
	 * characters gives back "phone_all"; the formatted modification time is stored but only the
	 * name is used afterwards.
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
	 * Closes this dialog, clears the per-kind flags and extracts BACKUP_PATH/<name>.zip into a
	 * folder of the same name on a new thread while JPanelProcess shows a waiting state. After
	 * extraction it lists the top-level folders to set the flags, then either stops the progress
	 * panel, checks the SD card first when images are present, or starts the restore. A name
	 * ending in "_all" also enables the restore-all task for calendars, bookmarks, notepads,
	 * recordings, settings and call logs.
	 */
	@Override
	public void restoreChoose(final String fileNameWithoutZip) {
		this.dispose();  //关闭当前恢复界面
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
		isBackupAppData = false;
		if (fileNameWithoutZip.endsWith("_all")) {
			isBackupAll = true;
		}
		File zipFile = new File(BACKUP_PATH + java.io.File.separator
				+ fileNameWithoutZip + ".zip");
		int waitTime = 0;
		if (zipFile.exists()) {
			waitTime = (int) (zipFile.length() / 1000);  //预留恢复用的时间
		}

		JPanelProcess.getInstance().startWaitingState(LanguageBundle.getBundle().getString("Backup_UnZipFile"));
		JPanelProcess.getInstance().start();

		// Extraction and the folder scan run off the Swing event thread so the progress panel
		// keeps painting.
		new Thread(new Runnable() {

			@Override
			public void run() {
				int fileCount;
				// restore path is BACKUP_PATH\\<backup name>
				final String filePath = BACKUP_PATH + java.io.File.separator
						+ fileNameWithoutZip;
				// Recorded in the shared static lastRestorePath so getRestoreFileForDelete can
				// later return the extracted folder.
				lastRestorePath = filePath;
				String zipFilePath = filePath + ".zip";
				String unZipToFile = filePath + java.io.File.separator;

				// Resetting the static counters and the success flag inside the same lock as the
				// extraction keeps another dialog's run from resetting them midway.
				synchronized (sUnzipFileSync) {
					// 将重置静态字段的操作放入同步块里
					restoreImageSize = 0;
					restoreMusicSize = 0;
					restoreApkSize = 0;
					restoreRecordingSize = 0;
					isUnzipSuccess = true;
					unZipFile(zipFilePath, unZipToFile); // 解压文件
				}

				// On failure the error tip and the stop of the progress panel are posted to the
				// event thread, and no folders are scanned.
				if (!isUnzipSuccess) {
					SwingUtilities.invokeLater(new Runnable() {
						 
						@Override
						public void run() {
							JDialogAlert.showTipMessage(LanguageBundle
									.getBundle().getString("Meitu_UnzipFail")); // zip文件不完整可能不存在
							JPanelProcess.getInstance().stop(false);
						}
					});
					return;
				}
				File file = new File(filePath); //解压的目录
				File[] fileList = file.listFiles();
				// App data counts as present only if application/appdata.backup exists inside the
				// extracted folder; the flag is later passed to restoreApps.
				File fileappdata = new File(filePath+java.io.File.separator+"application", "appdata.backup");
				if (fileappdata.exists()) {
					isBackupAppData = true;
				}
				fileCount = fileList.length;
				// Only exact top-level folder names count: either "messages" or "mms" marks
				// messages, and "image" counts only when that folder has at least one entry.
				for (int i = 0; i < fileCount; i++) {
					if (fileList[i].getName().equals("calendars")) {
						isBackupCalendar = true;
					} else if (fileList[i].getName().equals("contacts")) {
						isBackupContact = true;
					} else if (fileList[i].getName().equals("messages")
							|| fileList[i].getName().equals("mms")) {
						isBackupMessage = true;
					} else if (fileList[i].getName().equals("bookmark")) {
						isBackupBookmark = true;
					} else if (fileList[i].getName().equals("image")) {
						if (fileList[i].listFiles().length != 0) {
							isBackupImage = true;
						}
					} else if (fileList[i].getName().equals("application")) {
						isBackupApk = true;
					} else if (fileList[i].getName().equals("music")) {
						isBackupMusic = true;
					} else if (fileList[i].getName().equals("notepads")) {
						isBackupNotepad = true;
					} else if (fileList[i].getName().equals("recording")) {
						isBackupRecording = true;
					} else if (fileList[i].getName().equals("systemsetting")) {
						isBackupSystemSetting = true;
					} else if (fileList[i].getName().equals("callLog")) {
						isBackupPhoneCalls = true;
					}
				}

				// Only contacts, messages, images, apps, music and system settings decide whether
				// anything is restored, so a backup holding only calendars, bookmarks, notepads,
				// recordings or call logs stops the progress panel here. When images are present
				// startCheckSDCard runs first and calls startRestore itself.
				JPanelProcess.setState(JPanelProcess.RESTORE_STATE);
				//如果没有相关数据，停止动画，然后弹出“恢复失败”提示框
				if (!isBackupContact && !isBackupMessage && !isBackupImage
						&& !isBackupApk && !isBackupMusic
						&& !isBackupSystemSetting) {
					JPanelProcess.getInstance().stop(false);
				} else if (isBackupImage) {
					startCheckSDCard(fileNameWithoutZip);
				} else {
					startRestore(fileNameWithoutZip);
					return;
				}
			}
		}).start();
	}

	/**
	 * Asks the phone for its SD card state and, on a separate single-thread executor, waits for
	 * the reply before calling startRestore. If both entries of the manager's SD status array are
	 * false, images are dropped from the restore and a tip is shown; otherwise images stay
	 * enabled. Shutting the executor down right after submission lets the one task finish but
	 * accepts nothing more.
	 */
	private void startCheckSDCard(final String fileNameWithoutZip) {
		if (isBackupImage) {
			// The received flag is cleared before the command is sent, so the wait below cannot
			// see an answer from an earlier query.
			mBackupManager.setmIsSDStateReceived(false);
			mBackupManager.sendCommandForSDState();
			ExecutorService execute = Executors.newSingleThreadExecutor();
			Callable<Boolean> getSDStatusTask = new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					// Gives the reply a second to arrive before polling starts.
					Thread.sleep(1000);
					while (!mBackupManager.ismIsSDStateReceived()) {
						// busy-wait for the SD card state reply
						isBackupImage = false;
					}
					JDialogMeituWaiting.stopWaiting();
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
			execute.shutdown();

		}
	}

	//开始恢复
	@Override
	public void startRestore(final String fileNameWithoutZip) {
		// Requires the extracted folder BACKUP_PATH/<name> to exist; otherwise it shows a tip and
		// returns before any executor is created.
		final String filePath = BACKUP_PATH + File.separator
				+ fileNameWithoutZip;
		File file = new File(filePath);
		if (!(file.exists() && file.isDirectory())) {
			JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString(
					"Backup_RestoreNoFile"));
			return;
		}
		
		MyLogger.log(Level.INFO,"startRestore restoreImageSize ="+restoreImageSize);
		MyLogger.log(Level.INFO,"startRestore restoreMusicSize ="+restoreMusicSize);
		MyLogger.log(Level.INFO,"startRestore restoreApkSize ="+restoreApkSize);

		// Tells the manager where the extracted data lies before any restore call reads from it.
		mBackupManager.setRestoreFilePath(filePath);

		// read MEIOS version, message restore depend
		mMeiOSVersion = mBackupManager.getPackageMeiosVersion(filePath + File.separator + "version");
		if (mMeiOSVersion == null) {
			JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Meitu_VersionGetFail"));
		}

		// New executors are made on every call; the fields hold the latest pair so stopThreads can
		// interrupt them.
		mExecute = Executors.newSingleThreadExecutor();
		mRestoreThread = Executors.newSingleThreadExecutor();

		Callable<Boolean> contactTask = null;
		Callable<Boolean> messageTask = null;
		Callable<Boolean> imageTask = null;
		Callable<Boolean> musicTask = null;
		Callable<Boolean> appTask = null;
		JPanelProcess.getInstance().setBackupFinishMessage("");
		MyLogger.log(Level.INFO,"startRestore isBackupContact ="+isBackupContact);
		// Each kind of data is read from the extracted folder here on the calling thread; only the
		// phone-side calls and the waiting run inside the queued tasks.
		RestoreDataComm restoreDataComm = new RestoreDataComm(filePath, mBackupManager);
		// Add different restore task
		if (isBackupContact) {
			final ArrayList<Group> restoreGroups = restoreDataComm.resstoreGroups();
			final ArrayList<RawContact> importContacts = restoreDataComm.restoreContacts();
			int contactSize = 0;
			if (importContacts != null) {
				contactSize = importContacts.size();
			}
			final int contactSize_final = contactSize;
			// Deletes existing contacts first when overwriting was chosen, sends groups before
			// contacts, then waits up to contactSize / 5 + 1 seconds for the contacts done flag;
			// 250 contacts allow 51 seconds.
			contactTask = new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					if (isCoverContactAndMessage) {
						mBackupManager.deleteAllContacts();
					}
					mBackupManager.restoreGroups(restoreGroups);
					mBackupManager.restoreContacts(importContacts);
					return waitForRestoreFinish(0, contactSize_final / 5 + 1);
				}
			};

			// Contact progress advances one step every 300 ms over contactSize + 1 steps and jumps
			// to the end as soon as the contacts flag reports done.
			mExecute.submit(createRestoreUIThr(0, 300, contactSize, true, false));
			mRestoreThread.submit(contactTask);
		}

		MyLogger.log(Level.INFO,"isBackupMessage ="+isBackupMessage);	
		if (isBackupMessage) {
			// The messages done flag is cleared before loading so the progress and wait loops poll
			// a fresh state; the catch sets it back to true so nothing waits on a restore that was
			// never queued.
			mBackupManager.setIsRestoreMsgs(false);
			try {
				final LinkedList<Sms> importMessages = restoreDataComm.restoreMessages();
				final byte[] mmsByte = restoreDataComm.getMmsDataBuffer();
				final ArrayList<byte[]> mmsByteList = restoreDataComm.getMmsDataBufferList();
				final int restoreMmsCount = restoreDataComm.getRestoreMmsCount();
				int messageSize = restoreMmsCount;
				// Per-step delay of the message progress bar. With 100 SMS and 10 MMS it is (100 *
				// 200 + 10 * 2000) / 110 = 363 ms; with no MMS it is fixed at 400 ms; with no SMS
				// list it stays 2000 ms unless the MMS count is also zero.
				int sleepTime = 2000;
				if (importMessages != null) {
					messageSize = importMessages.size() + restoreMmsCount;
					if (messageSize != 0) {
						// 0.2 * restore sms count + 2 * restore mms count 
						sleepTime = (importMessages.size() * 200 + restoreMmsCount * 2000) / messageSize;
					}
				}
				if (0 == restoreMmsCount) {
					sleepTime = 400;
				}
				final int totalCount = messageSize;
				// Waits up to totalCount / 2 + 1 seconds for the messages flag; 110 messages allow
				// 56 seconds.
				messageTask = new Callable<Boolean>() {
					@Override
					public Boolean call() throws Exception {
						if (isCoverContactAndMessage) {
							mBackupManager.deleteAllMessages();
						}
						if (null != importMessages) {
							mBackupManager.restoreSms(importMessages);
						}
						if (0 != restoreMmsCount) {
							// Targets at version 1215 or above, except 1216, receive the MMS data
							// as a list of buffers; the others receive the single combined buffer.
							if (SystemInfo.getCurrentTargetVersion() >= 1215
									&& SystemInfo.getCurrentTargetVersion() != 1216) {
								mBackupManager.restoreMms(mmsByteList);
							} else {
								mBackupManager.restoreMms(mmsByte);
							}
						}
						// SMS wait time short than MMS;
						return waitForRestoreFinish(1, totalCount / 2 + 1);
					}
				};

				// With no MMS the message bar runs on its timer alone and ignores the done flag;
				// with MMS it also jumps to the end or holds at the last step according to that
				// flag.
				if (0 == restoreMmsCount) {
					mExecute.submit(createRestoreUIThr(1, 
							sleepTime, messageSize, false, false));
				} else {
					mExecute.submit(createRestoreUIThr(1, 
							sleepTime, messageSize, true, false));
				}
				mRestoreThread.submit(messageTask);
			}catch (Exception e) {
				isBackupMessage = false;
				MyLogger.log(Level.INFO, "isBackupImageException");
				e.printStackTrace();
				mBackupManager.setIsRestoreMsgs(true);
			}
		}
		
		MyLogger.log(Level.INFO,"isBackupImage ="+isBackupImage);
		if (isBackupImage) {
			// The manager receives the old and new image paths before the task is queued, so
			// restoreImageDirs in the task needs no arguments.
			final String[] oldPaths = restoreDataComm.restoreOldPath();
			final String[] newPaths = restoreDataComm.restoreNewPath();
			final int size = newPaths.length;
			MyLogger.log(Level.INFO,"Image file size is " + size);
			mBackupManager.setRestoreOldPaths(oldPaths);
			mBackupManager.setRestoreNewPaths(newPaths);
			imageTask = new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					mBackupManager.restoreImageDirs();
					// Nine images allow (9 + 1) * 20 = 200 seconds before the image restore is
					// reported as failed.
					int waitSeconds = (size + 1) * 20;
					return waitForRestoreFinish(4, waitSeconds);
				}
			};
			
			// One progress step per second per image; createRestoreUIThr ends this bar early if
			// the manager reports an SD card error.
			mExecute.submit(createRestoreUIThr(4, 1000, size, true, false));
			mRestoreThread.submit(imageTask);
		}
		
		MyLogger.log(Level.INFO,"isBackupApk ="+isBackupApk);
		if (isBackupApk) {
			final ArrayList<String> appName = restoreDataComm.restoreAppName();
			final ArrayList<String> appSourceDir = restoreDataComm.restoreAppSourceDir();
			final int size = appName.size();
			// Returns true right after restoreApps without waiting; only the app progress bar, at
			// 8 seconds per step, polls the apps done flag.
			appTask = new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					mBackupManager.restoreApps(appName, appSourceDir, isBackupAppData);
					return true;
				}
			};

			mExecute.submit(createRestoreUIThr(5, 8000, size, true, false));
			mRestoreThread.submit(appTask);
		}
		
		MyLogger.log(Level.INFO,"isBackupMusic ="+isBackupMusic);
		if (isBackupMusic) {
			final MediaInfo[] musicInfo = restoreDataComm.restoreMusicName();
			final String[] newpath = restoreDataComm.restoreMusicNewPath();
			final int size = musicInfo.length;
			// Returns true right after restoreMusic without waiting; only the music progress bar,
			// at 4 seconds per step, polls the music done flag.
			musicTask = new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					mBackupManager.restoreMusic(musicInfo, newpath);
					return true;
				}
			};

			mExecute.submit(createRestoreUIThr(6, 4000, size, true, false));
			mRestoreThread.submit(musicTask);
		}

		MyLogger.log(Level.INFO,"isBackupAll ="+isBackupAll);
		// restoreAll submits to the same two executors, so it has to run before the shutdown calls
		// below.
		if (isBackupAll) {
			restoreAll(restoreDataComm, filePath);
		}
		
		// shutdown lets queued tasks run to completion but refuses new ones; stopThreads uses
		// shutdownNow to interrupt them instead.
		mExecute.shutdown();
		mRestoreThread.shutdown();	
	}

	/**
	 * Builds a progress loop for one item id that moves from step 0 to restoreSize, sleeping
	 * sleepTime ms before each step, so a bar gets restoreSize + 1 updates. With ifCheckResStatus
	 * set it jumps to the last step once the item's done flag turns true, and at the last step it
	 * polls every 500 ms until the flag is true. The returned Thread is submitted to mExecute as a
	 * Runnable, so its run() executes on that executor's thread.
	 */
	private Thread createRestoreUIThr(final int itemId, final int sleepTime,
			final int restoreSize, final boolean ifCheckResStatus, final boolean iscloud) {
		final RestoreProcessBarUtil util = new RestoreProcessBarUtil(this);
		if (!iscloud) {
			// The panel rows follow the flags as they are at call time, so the flags must be
			// settled before the first progress loop is created; the cloud variant shows only the
			// contacts row.
			util.constructProgressPanel(isBackupContact, isBackupMessage,
					isBackupImage, isBackupApk, isBackupMusic, isBackupAll);
		} else {
			util.constructProgressPanel(isRestoreCloudContact, false, false, false, false, false);
		}
		
		Thread uiThread = null;
		uiThread = new Thread() {
			@Override
			public void run() {
				synchronized (util) {
					int restoredNum = 0;

					// report the message count before restoring messages
					if (itemId == 1) {
						// The message total is reported to the manager before the first step is
						// drawn.
						mBackupManager.fireMessageCountChange(restoreSize);
					}
					while (restoredNum <= restoreSize) {
						MyLogger.log(Level.INFO, "Restored item Id : " + itemId);
						MyLogger.log(Level.INFO, "Restored size : " + restoredNum);
						MyLogger.log(Level.INFO, "Need Restore size : " + restoreSize);
						try {
							sleep(sleepTime);
						} catch (InterruptedException ex) {
							Logger.getLogger(JDialogRestoreChoose.class.getName()).log(Level.SEVERE, null, ex);
							break;
						}

						// For images, an SD card error draws the final step once and ends the loop
						// without waiting for the done flag.
						if (itemId == 4
								&& mBackupManager.isIsSDCardError() == true) {
							restoredNum = restoreSize;
                            util.proceedItemOnPanel(itemId, restoredNum,
                                    restoreSize, false);
							return;
						}

						// jump to the end once the item is done, or wait at
						// the last step until it is done
						if (ifCheckResStatus) {
							// With restoreSize 10, if the flag is true at step 3, restoredNum
							// becomes 10, step 10 is drawn and the loop ends after the increment
							// to 11.
							if (restoredNum != restoreSize) {
								if (getRestoreItemStatus(itemId)) {

									restoredNum = restoreSize;
								}
							} else if (restoredNum == restoreSize) {

								// An interrupt here, as from stopThreads, ends the loop without
								// drawing the last step.
								while (!getRestoreItemStatus(itemId)) {
									MyLogger.log(Level.INFO,"get restore status itemId = " + itemId);
									try {
										sleep(500);
									} catch (InterruptedException ex) {
										Logger.getLogger(JDialogRestoreChoose.class.getName()).log(Level.SEVERE, null, ex);
										return;
									}
								}

							}
						}

						util.proceedItemOnPanel(itemId, restoredNum,
								restoreSize, false);
						restoredNum++;
					}
				}
			}
		};

		uiThread.setDaemon(true);
		return uiThread;
	}

	// item ids: 0 contacts, 1 messages, 2 calendars, 3 bookmarks, 4 images,
	// 5 apps, 6 music, 8 restore all
	private boolean getRestoreItemStatus(int itemId) {
		// Any id without a case, such as 7, counts as done, so loops that poll it finish at once.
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

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		jImagePanelTop = new com.renvozo.mobile.apst.ui.util.JImagePanel();
		jPanelRightTop = new javax.swing.JPanel();
		jButtonCloseWindow = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jPanelContent = new javax.swing.JPanel();
		jComboBoxBackupfiles = new javax.swing.JComboBox();
		jLabelRestoreFromLocalText = new javax.swing.JLabel();
		jLabelFromLocalText2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabelRestoreInfo = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		jImagePanelBottom = new com.renvozo.mobile.apst.ui.util.JImagePanel();
		jLabLastBackupTime = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jBtnRestore = new com.renvozo.mobile.apst.ui.util.JMeituButton();
		// The window is undecorated and ignores the system close action; it closes only through
		// the close button, whose handler disposes it, and moves only through the drag handlers on
		// the top panel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setUndecorated(true);
		setResizable(false);

		jPanel1.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(
				153, 153, 153), 1, true));
		// Fixed outer size of 643 by 490 pixels; the content panel's absolute bounds below assume
		// this width.
		jPanel1.setMaximumSize(new java.awt.Dimension(643, 490));
		jPanel1.setMinimumSize(new java.awt.Dimension(643, 490));
		jPanel1.setPreferredSize(new java.awt.Dimension(643, 490));
		jPanel1.setLayout(new java.awt.BorderLayout());

		jImagePanelTop
				.setImageDisplayMode("Scaled");
		jImagePanelTop
				.addMouseListener(new java.awt.event.MouseAdapter() {
					@Override
					public void mousePressed(java.awt.event.MouseEvent evt) {
						jImagePanelTopMousePressed(evt);
					}
				});
		jImagePanelTop
				.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
					@Override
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
				.getResource("/Resource/Meitu/close_nomarl_btn.png"))); // NOI18N
		jButtonCloseWindow.setAlignmentY(0.0F);
		jButtonCloseWindow.setBorder(null);
		jButtonCloseWindow.setBorderPainted(false);
		jButtonCloseWindow.setContentAreaFilled(false);
		jButtonCloseWindow.setFocusPainted(false);
		jButtonCloseWindow.setFocusable(false);
		jButtonCloseWindow.setMargin(new java.awt.Insets(20, 0, 0, 0));
		jButtonCloseWindow.setPressedIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/Meitu/close_pressed_btn.png"))); // NOI18N
		jButtonCloseWindow.setRolloverIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/Meitu/close_hover_btn.png"))); // NOI18N
		jButtonCloseWindow.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCloseWindowActionPerformed(evt);
			}
		});
		jPanelRightTop.add(jButtonCloseWindow, java.awt.BorderLayout.CENTER);

		jImagePanelTop.add(jPanelRightTop,
				java.awt.BorderLayout.LINE_END);

		jPanel2.setMaximumSize(new java.awt.Dimension(110, 35));
		jPanel2.setMinimumSize(new java.awt.Dimension(110, 35));
		jPanel2.setOpaque(false);
		jPanel2.setPreferredSize(new java.awt.Dimension(110, 35));
		// Null layout: the title icon and text sit at the explicit bounds set below.
		jPanel2.setLayout(null);

		jLabel4.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14));
		jLabel4.setText(LanguageBundle.getBundle().getString("Meitu_Restore"));
		jLabel4.setPreferredSize(new java.awt.Dimension(200, 17));
		jPanel2.add(jLabel4);
		jLabel4.setBounds(35, 6, 200, 17);

		jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Meitu/topIcon.png"))); // NOI18N
		jPanel2.add(jLabel5);
		jLabel5.setBounds(8, 5, 20, 20);

		jImagePanelTop.add(jPanel2, java.awt.BorderLayout.WEST);

		jPanel1.add(jImagePanelTop, java.awt.BorderLayout.PAGE_START);

		// Null layout again; every content component is placed with setBounds right after being
		// added.
		jPanelContent.setLayout(null);

		jComboBoxBackupfiles.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jComboBoxBackupfiles.setForeground(new java.awt.Color(33, 33, 33));
		jPanelContent.add(jComboBoxBackupfiles);
		// No listener is attached here; updateCombobox attaches mComboBoxListener after filling
		// the items.
		jComboBoxBackupfiles.setBounds(170, 310, 300, 30);

		jLabelRestoreFromLocalText.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabelRestoreFromLocalText.setForeground(new java.awt.Color(46, 46, 46));
		jLabelRestoreFromLocalText
				.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelRestoreFromLocalText.setText(LanguageBundle.getBundle()
				.getString("Meitu_RestoreFromComputer"));
		jPanelContent.add(jLabelRestoreFromLocalText);
		jLabelRestoreFromLocalText.setBounds(95, 180, 450, 19);

		jLabelFromLocalText2.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jLabelFromLocalText2.setForeground(new java.awt.Color(128, 128, 128));
		jLabelFromLocalText2
				.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelFromLocalText2.setText(LanguageBundle.getBundle()
				.getString("Meitu_RestoreFromComputerTip"));
		jPanelContent.add(jLabelFromLocalText2);
		jLabelFromLocalText2.setBounds(55, 200, 530, 50);

		jLabel3.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabel3.setForeground(new java.awt.Color(33, 33, 33));
		jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel3.setText(LanguageBundle.getBundle().getString(
				"Meitu_ChooseABackupToRestore"));
		jPanelContent.add(jLabel3);
		jLabel3.setBounds(105, 280, 430, 19);

		jLabelRestoreInfo.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabelRestoreInfo.setForeground(new java.awt.Color(178, 178, 178));
		jLabelRestoreInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelRestoreInfo.setText(LanguageBundle.getBundle()
				.getString("Meitu_RestoreInformation"));
		jPanelContent.add(jLabelRestoreInfo);
		jLabelRestoreInfo.setBounds(40, 345, 560, 30);

		jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Meitu/restore_icon.png"))); // NOI18N
		jLabel1.setText("jLabel1");
		jPanelContent.add(jLabel1);
		jLabel1.setBounds(276, 76, 90, 80);

		jPanel1.add(jPanelContent, java.awt.BorderLayout.CENTER);

		jImagePanelBottom.setBackground(new java.awt.Color(230, 230, 230));

		jLabLastBackupTime.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabLastBackupTime.setForeground(new java.awt.Color(128, 128, 128));
		jLabLastBackupTime.setText(LanguageBundle.getBundle().getString(
				"Meitu_LastBackupTimeValue"));

		jLabel2.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabel2.setForeground(new java.awt.Color(128, 128, 128));
		jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Meitu/lastbackuptime.png"))); // NOI18N
		jLabel2.setText(LanguageBundle.getBundle().getString("Meitu_LastBackupTime"));

		// Bottom bar: last-backup icon label and time on the left, restore button on the right,
		// with a stretchable gap between them.
		javax.swing.GroupLayout jImagePanelBottomLayout = new javax.swing.GroupLayout(
				jImagePanelBottom);
		jImagePanelBottom.setLayout(jImagePanelBottomLayout);
		jImagePanelBottomLayout
				.setHorizontalGroup(jImagePanelBottomLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								jImagePanelBottomLayout
										.createSequentialGroup()
										.addGap(52, 52, 52)
										.addComponent(jLabel2)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabLastBackupTime, javax.swing.GroupLayout.PREFERRED_SIZE,
												184, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
												137, Short.MAX_VALUE)
										.addComponent(jBtnRestore,
												javax.swing.GroupLayout.PREFERRED_SIZE, -1,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(38, 38, 38)));
		jImagePanelBottomLayout
				.setVerticalGroup(jImagePanelBottomLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jImagePanelBottomLayout
										.createSequentialGroup()
										.addGap(10, 10, 10)
										.addGroup(
												jImagePanelBottomLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(jBtnRestore,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																-1,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addGroup(
																jImagePanelBottomLayout
																		.createSequentialGroup()
																		.addGroup(
																				jImagePanelBottomLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.BASELINE)
																						.addComponent(
																								jLabel2)
																						.addComponent(
																								jLabLastBackupTime))
																		.addGap(11, 11, 11)))
										.addContainerGap(15, Short.MAX_VALUE)));

		jPanel1.add(jImagePanelBottom, java.awt.BorderLayout.PAGE_END);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		pack();
		setLocationRelativeTo(null);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Starts a local restore of the selected entry. A list entry copies its path and name into
	 * BACKUP_PATH and BACKUP_FILE_NAME and reads from backinfo fields 0 and 1 whether it holds
	 * contacts or messages; the last entry uses the two fields as they stand and requires that zip
	 * to exist. If the phone already has contacts or messages and the backup holds or may hold
	 * them, RESULT_OK cancels, RESULT_CANCLE enables overwriting, and any other answer keeps
	 * existing data.
	 */
	private void jBtnRestoreActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jBtnRestoreActionPerformed
		isRestoreFromCloud = false;
		boolean isSelectedFile = false;
		boolean isBackupFileContainContactOrMessage = false;
		int index = jComboBoxBackupfiles.getSelectedIndex();
		if (index != jComboBoxBackupfiles.getItemCount() - 1) {
			BACKUP_PATH = mFileList.get(index).filePath;
			BACKUP_FILE_NAME = mFileList.get(index).fileName;
			String[] backinfos = mFileList.get(index).backinfo.split(",");
			isBackupFileContainContactOrMessage = Boolean.parseBoolean(backinfos[0]) || Boolean.parseBoolean(backinfos[1]);
		} else {
			File f = new File(BACKUP_PATH + File.separator + BACKUP_FILE_NAME + ".zip");
			if (!f.isFile()) {
				JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Meitu_InavailedFile"));
				return;
			}
			isSelectedFile = true;
		}
		if ((isSelectedFile && (SystemInfo.getContactCount() > 0 || SystemInfo.getMessageCount() > 0))
				|| (!isSelectedFile && isBackupFileContainContactOrMessage
						&& (SystemInfo.getContactCount() > 0 || SystemInfo.getMessageCount() > 0))) {

			int result = JDialogAlert.showRestoreMessage(LanguageBundle.getBundle()
							.getString("Meitu_ConverContactOrMessage"));
			if (result == JDialogAlert.RESULT_OK) {
				return;
			} else if (result == JDialogAlert.RESULT_CANCLE) {
				isCoverContactAndMessage = true;
			} else {
				isCoverContactAndMessage = false;
			}
		}

		selectDataToRestore();
	}

	private void jImagePanelTopMousePressed(java.awt.event.MouseEvent evt) {
		firstPoint = evt.getPoint();
	}

	/**
	 * Moves the window by the drag's offset from the press point. Event coordinates are relative
	 * to the panel, which moves with the window, so pressing at (10, 10) and dragging to (15, 12)
	 * shifts the window 5 right and 2 down, after which the pointer is again at (10, 10) in panel
	 * terms.
	 */
	private void jImagePanelTopMouseDragged(java.awt.event.MouseEvent evt) {
		if (evt.getX() == firstPoint.x && evt.getY() == firstPoint.y) {
		} else {
			java.awt.Point location = getLocation();
			this.setLocation(location.x + (evt.getX() - firstPoint.x),
					location.y + (evt.getY() - firstPoint.y));
		}
	}

	/**
	 * Only disposes this dialog; running restore executors are not stopped here.
	 */
	private void jButtonCloseWindowActionPerformed(ActionEvent evt) {
		this.dispose();
	}

	/**
	 * Handles a change of selection. The last entry opens a zip chooser: approving sets
	 * BACKUP_PATH to the file's folder and BACKUP_FILE_NAME to its name minus four characters
	 * ("phone_all.zip" gives "phone_all") and enables restore, while cancelling quietly returns
	 * the selection to entry 0. A list entry sets six flags from its comma-separated backinfo, in
	 * the order contacts, messages, images, music, apps, app data, and rewrites the info label.
	 */
	private void jComboBoxBackupfilesActionPerformed(java.awt.event.ActionEvent evt) {
		int index = jComboBoxBackupfiles.getSelectedIndex();
		if (index == jComboBoxBackupfiles.getItemCount() - 1) {
			fc.setFileFilter(new FileNameExtensionFilter("Zip File",
					new String[] { "zip" }));
			int intRetVal = fc.showOpenDialog(this);
			if (intRetVal == JFileChooser.APPROVE_OPTION) {
				BACKUP_PATH = fc.getSelectedFile().getParent();
				String fileName = fc.getSelectedFile().getName();
				BACKUP_FILE_NAME = fileName.substring(0, fileName.length() - 4);
				jLabelRestoreInfo.setText(LanguageBundle.getBundle().getString(
						"Meitu_OtherFile") + " : " +  fc.getSelectedFile().getName());
				jBtnRestore.setEnabled(true);
			} else {
				if (jComboBoxBackupfiles.getItemCount() > 0) {
					// Detaching the listener keeps setSelectedIndex(0) from calling this handler
					// again; when only the chooser entry exists, index 0 is the chooser itself.
					jComboBoxBackupfiles.removeActionListener(mComboBoxListener);
					jComboBoxBackupfiles.setSelectedIndex(0);
					jComboBoxBackupfiles.addActionListener(mComboBoxListener);
				}
			}
		} else {
			String backinfo = mFileList.get(index).backinfo;
			String filename = mFileList.get(index).fileName;
			String[] backinfos = backinfo.split(",");
			isBackupContact = Boolean.parseBoolean(backinfos[0]);
			isBackupMessage = Boolean.parseBoolean(backinfos[1]);
			isBackupImage = Boolean.parseBoolean(backinfos[2]);
			isBackupMusic = Boolean.parseBoolean(backinfos[3]);
			isBackupApk = Boolean.parseBoolean(backinfos[4]);
			isBackupAppData = Boolean.parseBoolean(backinfos[5]);
			// The full-restore label appears only for names ending in "_all" whose five data flags
			// are all true; otherwise the label lists each included kind after the partial prefix.
			if (isBackupContact && isBackupMessage && isBackupImage && isBackupApk
					&& isBackupMusic && filename.endsWith("_all")) {
				jLabelRestoreInfo.setText(LanguageBundle.getBundle().getString(
						"Meitu_RestoreInformation"));
			} else {
				StringBuilder restoreinfo = new StringBuilder(LanguageBundle
						.getBundle().getString(
								"Meitu_RestoreInformation_Partial"));
				if (isBackupContact) {
					restoreinfo.append(LanguageBundle.getBundle().getString(
							"Meitu_FinalTip_Contact") + " ");
				}
				if (isBackupMessage) {
					restoreinfo.append(LanguageBundle.getBundle().getString(
							"Meitu_Finaltip_SMS") + " ");
				}
				if (isBackupImage) {
					restoreinfo.append(LanguageBundle.getBundle().getString(
							"Meitu_FinalTip_Picture") + " ");
				}
				if (isBackupMusic) {
					restoreinfo.append(LanguageBundle.getBundle().getString(
							"Meitu_FinalTip_Music") + " ");
				}
				if (isBackupApk) {
					restoreinfo.append(LanguageBundle.getBundle().getString(
							"Meitu_FinalTip_App") + " ");
				}
				jLabelRestoreInfo.setText(restoreinfo.toString());
			}
		}
	}

	private String getHistroyInfoDesc(HistoryInfo info) {
		if (info.getDataType().equals("contact")) {
			return LanguageBundle.getBundle().getString(
					"Meitu_FinalTip_Contact")
					+ "(" + info.getContactsCount() + ") ";
		} else if (info.getDataType().equals("message")) {
			return LanguageBundle.getBundle().getString(
					"Meitu_Finaltip_SMS")
					+ "(" + info.getMessageNum() + ") ";
		}
		return null;
	}

	/**
	 * Reloads the remembered backups from the config and prunes entries whose zip no longer
	 * exists, removing them from both the list and the config. Walking from the end keeps remove()
	 * from shifting entries not yet visited. Each remaining entry gets its zip's modification time
	 * as yyyy/MM/dd HH:mm:ss and is registered in the manager's name-to-path map, which is cleared
	 * first so pruned backups drop out. The combo box is then refilled from the list.
	 */
	private void initBackupFiles() {
		mFileList.clear();
		mBackupManager.getHashMapForFile().clear();
		mFileList = ConfigFile.getRestoreFileList();
		if (mFileList != null) {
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

	private void updateUI() {
	}

	/**
	 * Finishes setup the generated code leaves out: creates the combo box listener (attached later
	 * by updateCombobox), sets the top background image, shows the last backup time or a
	 * never-backed-up text, and wires the restore button through its inner jButton to the restore
	 * handler.
	 */
	private void initComponentsCustom() {
		mComboBoxListener = new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jComboBoxBackupfilesActionPerformed(evt);
			}
		};
		backgroundImageTop = new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Meitu/dialog_top_bg.png")).getImage();
		jImagePanelTop.setBackgroundImage(backgroundImageTop);

		jLabLastBackupTime.setText(SystemInfo.getLastBackupTime() != null ? SystemInfo
				.getLastBackupTime() : LanguageBundle.getBundle().getString(
				"Meitu_NeverBackup"));
		updateUI();

		jBtnRestore.setText(LanguageBundle.getBundle().getString(
				"Meitu_RestoreImmediately"));
		jBtnRestore.jButton.addActionListener(new ActionListener() {
			
			@Override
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
	 * Shared result of the latest extraction: restoreChoose sets it true under sUnzipFileSync, and
	 * unZipFile sets it false if unzipping throws.
	 */
	private static boolean isUnzipSuccess = true;

	/**
	 * Extracts the archive through ZipTools.unzip; any exception is logged and recorded by
	 * clearing isUnzipSuccess rather than thrown, so callers reset the flag before the call and
	 * read it afterwards.
	 */
	public static void unZipFile(String fileName, String fileOutDirectory) {
		MyLogger.log(Level.INFO,"Start unZipFile");
		try {
			ZipTools.unzip(fileName, null);
		} catch (Exception e) {
			e.printStackTrace();
			MyLogger.log(Level.INFO,"unZipFile exception");
			isUnzipSuccess = false;
		}
	}

	/**
	 * Polls the item's done flag once per second for up to waitTime seconds and returns true as
	 * soon as it is set. If it is still unset after waitTime checks, a tip naming the item via
	 * getNameById is shown and false is returned; an interrupt, as from stopThreads, returns false
	 * without a tip. With waitTime 0 the loop is skipped and an unfinished item fails at once.
	 */
	@Override
	public boolean waitForRestoreFinish(int itemId, int waitTime) {
		try {
			int count = 0;
			while (!getRestoreItemStatus(itemId) && count < waitTime) {
				MyLogger.log(Level.INFO, "wait for itemId =" + itemId);
				try {
					Thread.currentThread();
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					Logger.getLogger(JDialogRestoreChoose.class.getName()).log(
							Level.SEVERE, null, ex);
					return false;
				}
				count++;
			}

			if (count == waitTime && !getRestoreItemStatus(itemId)) {
				String name = getNameById(itemId);
				JDialogAlert.showTipMessage(name + LanguageBundle.getBundle()
						.getString("Meitu_RestoreFail"));
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		
	}

	/**
	 * Interrupts whatever both executors are running, which ends the sleeps in the progress loops
	 * and in waitForRestoreFinish, and clears the fields so a second call does nothing. The cloud
	 * cancel command is sent only when isRestoreFromCloud is set.
	 */
	@Override
	public void stopThreads() {
		MyLogger.log(Level.INFO,"stop restore Threads");
		if (mExecute != null) {
			mExecute.shutdownNow();
			mExecute = null;
		}
		if (mRestoreThread != null) {
			mRestoreThread.shutdownNow();
			mRestoreThread = null;
		}
		if (isRestoreFromCloud) {
			mBackupManager.sendCommandCloudContactsRestoreCancle();
		}
	}

	/**
	 * Reports only the first unfinished item, contacts before messages, and marks it done in the
	 * manager so any loop polling that flag stops waiting.
	 */
	@Override
	public void showStopRestoreTip() {
		String tips = null;
		if (!getRestoreItemStatus(0)) {
			tips = LanguageBundle.getBundle().getString(
					"Meitu_StopRestoreContact");
			mBackupManager.setIsRestoreConts(true);
		} else if (!getRestoreItemStatus(1)) {
			tips = LanguageBundle.getBundle().getString(
					"Meitu_StopRestoreMessage");
			mBackupManager.setIsRestoreMsgs(true);
		}
		if (tips != null) {
			JDialogAlert.showTipMessage(tips);
		}
	}

	/**
	 * Two seconds per file, with a floor of one second for a zero count: 7 files give 14 seconds,
	 * 0 gives 1.
	 */
	@Override
	public int getWaitSeconds(int filesize) {
		int waitSeconds = 0;
		if (filesize != 0) {
			waitSeconds = 2 * filesize;
		}
		if (waitSeconds == 0) {
			waitSeconds = 1;
		}
		return waitSeconds;
	}

	/**
	 * Display name used in failure tips; ids without a case, such as 2, 3 and 8, give an empty
	 * string, so the tip shows only the failure text.
	 */
	@Override
	public String getNameById(int itemId) {
		String result = "";
		switch (itemId) {
		case 0:
			result = LanguageBundle.getBundle().getString(
					"Meitu_FinalTip_Contact");
			break;
		case 1:
			result = LanguageBundle.getBundle().getString(
					"Meitu_Finaltip_SMS");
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
	 * Static counters reset under sUnzipFileSync before each extraction and logged at the start of
	 * startRestore.
	 */
	private static int restoreImageSize = 0;
	private static int restoreMusicSize = 0;
	private static int restoreApkSize = 0;
	private static int restoreRecordingSize = 0;

	/**
	 * Queues one task that restores calendars, bookmarks, notepads, recordings, system settings
	 * and call logs in that order, each only when its flag is set, then waits for the manager's
	 * overall done flag. Preparation clears each included item's done flag, and items found empty
	 * set it back to true right away. It needs mExecute and mRestoreThread already created by
	 * startRestore.
	 */
	@Override
	public void restoreAll(final RestoreDataComm restoreDataComm,
			final String filePath) {
		mBackupManager.setRestoreAllDone(false);
		Callable<Boolean> restoreAllTask = null;
		List<EventDetailsBean> calendarList = null;
		int calendarSize = 0;
		if (isBackupCalendar) {
			mBackupManager.setIsRestoreCals(false);
			calendarList = restoreDataComm.restoreCalendars();
			if (calendarList != null) {
				calendarSize = calendarList.size();
			} else {
				mBackupManager.setIsRestoreCals(true);
			}
		}

		int bookmarkSize = 0;
		if (isBackupBookmark) {
			mBackupManager.setIsRestoerBooks(false);
			// The bookmark file's first two lines hold counts that are summed, so lines "12" and
			// "3" give 15; an I/O error resets the total to 0.
			File bookmarkFile = new File(filePath.concat(File.separator).concat("bookmark"));
			if (bookmarkFile.exists()) {
				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader(bookmarkFile));
					bookmarkSize = Integer.parseInt(br.readLine());
					bookmarkSize = bookmarkSize + Integer.parseInt(br.readLine());
				} catch (IOException ex) {
					bookmarkSize = 0;
					Logger.getLogger(JDialogRestoreChoose.class.getName()).log(Level.SEVERE, null, ex);
				} finally {
					try {
						br.close();
					} catch (IOException ex) {
						Logger.getLogger(JDialogRestoreChoose.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
			} else {
				// bookmark entry exists but the count file is missing
				mBackupManager.setIsRestoerBooks(true);
				bookmarkSize = 0;
			}
		}

		NotePadEntity[] notepads = null;
		int padsize = 0;
		if (isBackupNotepad) {
			mBackupManager.setIsRestoerNotePad(false);
			notepads = restoreDataComm.restoreNotePads();
			// An empty or missing notepad list disables the notepad step entirely.
			if (notepads == null || notepads.length == 0) {
				mBackupManager.setIsRestoerNotePad(true);
				isBackupNotepad = false;
			} else {
				padsize = notepads.length;
			}

		}

		String[] oldPaths = null;
		String[] newPaths = null;
		int recordingsize = 0;
		if (isBackupRecording) {
			mBackupManager.setIsRestoreRecording(false);
			oldPaths = restoreDataComm.restoreRecordingOldPath();
			newPaths = restoreDataComm.restoreRecordingNewPath();
			recordingsize = newPaths.length;
			MyLogger.log(Level.INFO,"recording file size is " + recordingsize);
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
				int count;
				mBackupManager.setRestoreAllDone(false);
				if (isBackupCalendar && finalcalendarList != null) {
					// Calendars are replaced, not merged: all calendars on the phone are deleted
					// first, regardless of isCoverContactAndMessage.
					mBackupManager.deleteAllCalendars();
					mBackupManager.restoreCalendars(finalcalendarList);
				}

				if (isBackupBookmark) {
					try {
						mBackupManager.restoreBookmark(filePath);
					} catch (InterruptedException ex) {
						Logger.getLogger(JDialogRestoreChoose.class.getName()).log(Level.SEVERE, null, ex);
					} catch (FileNotFoundException ex) {
						Logger.getLogger(JDialogRestoreChoose.class.getName()).log(Level.SEVERE, null, ex);
					} catch (IOException ex) {
						Logger.getLogger(JDialogRestoreChoose.class.getName()).log(Level.SEVERE, null, ex);
					}
				}

				if (isBackupNotepad) {
					mBackupManager.restoreNotepads(finalnotepads);
				}

				if (isBackupRecording) {
					mBackupManager.restoreRecording(finaloldPaths, finalnewPaths);
				}
				
				if (isBackupSystemSetting) {
					// System settings come from fixed names inside the systemsetting folder: the
					// entity file, two wallpaper images and a wifi_tar directory.
					String entityLocation = filePath.concat(File.separator).concat("systemsetting")
							.concat(File.separator).concat("systemsettingentity");
					String desktopWallpaperLocation = filePath.concat(File.separator).concat("systemsetting")
							.concat(File.separator).concat("desktopwallpaper.png");
					String lockScreenWallpaperLocation = filePath.concat(File.separator).concat("systemsetting")
							.concat(File.separator).concat("lockscreenwallpaper.png");
					String wifiConfigDir = filePath.concat(File.separator).concat("systemsetting")
							.concat(File.separator).concat("wifi_tar");
					mBackupManager.restoreSystemSetting(entityLocation, desktopWallpaperLocation,
							lockScreenWallpaperLocation, wifiConfigDir);
				}
				
				if (isBackupPhoneCalls) {
					String phoneCallsLocation = filePath.concat(File.separator).concat("callLog");
					mBackupManager.restorePhoneCalls(phoneCallsLocation);
				}

				count = 0;
				// Waits up to (30 + 2 * recordings) * 5 seconds for the overall flag, so 10
				// recordings allow 250 seconds; an interrupted sleep is ignored and not counted.
				int totalsize = 30 + finalrecordingsize * 2;
				while (!mBackupManager.isRestoreAllDone() && count < totalsize * 5) {
					try {
						MyLogger.log(Level.WARNING,"loop in isRestoreAllDone");
						Thread.sleep(1000);
						count++;
					} catch (InterruptedException ex) {

					}
				}

				// On timeout the flag is forced true so the id-8 progress loop, which waits on the
				// same flag, can finish, and an error box is shown.
				if (count >= totalsize * 5 && !mBackupManager.isRestoreAllDone()) {
					mBackupManager.setRestoreAllDone(true);
					MsMessageBox.Show("Meitu_RestoreAllFail", JDialogParent.getDialogParent(),
							2);
					return false;
				}

				return true;
			}
		};

		// Restore-all progress is a fixed 2000-step bar at one step per second that jumps to the
		// end once isRestoreAllDone reports true.
		mExecute.submit(createRestoreUIThr(8,
						1000, 2000, true, false));
		mRestoreThread.submit(restoreAllTask);
	}

	/**
	 * Returns the folder extracted by the most recent restoreChoose in any instance, or null
	 * before any restore has started.
	 */
	public static File getRestoreFileForDelete() {
		if (lastRestorePath != null) {
			return new File(lastRestorePath);
		} else {
			return null;
		}
	}
	
	private void getHistoryListFromCloud() {
		HistoryControl.syncGetData(mAccountInfo, SystemInfo.getImei(), new HistoryDataControlCallback());
	}
	
	class HistoryDataControlCallback implements DataControlCallback {

		@Override
		public void getDataFinish(Object json) {
			JSONArray history = (JSONArray) json;
			ArrayList<HistoryInfo> info = HistoryControl.formatHistoryInfo(history);
			if (info != null) 
			{
				updateCombobox(info);
				jComboBoxBackupfilesActionPerformed(null);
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
	 * Refills the combo box on the event thread with its listener detached. With info null it
	 * lists the first ten local backups, removes entries beyond ten from the config, appends the
	 * choose-other-file entry and, when at least one backup exists, selects the first and runs the
	 * handler directly to set flags and label. With a history list it shows one name per entry
	 * instead.
	 */
	@Override
	public void updateCombobox(final ArrayList<HistoryInfo> info) {
		mHistoryInfos = info;
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				jComboBoxBackupfiles.removeActionListener(mComboBoxListener);
				jComboBoxBackupfiles.removeAllItems();
				// Restore stays disabled while no local backup is remembered; approving a file in
				// the chooser enables it again.
				if(mFileList.size()==0){
					jBtnRestore.setEnabled(false);
				}
				if (info == null) {
					for (int i = 0; i < mFileList.size(); i++) {
						if (i < 10) {
							jComboBoxBackupfiles.addItem(mFileList.get(i).fileName);
						}else{
							try{
							ConfigFile.removeFileNode(mFileList.get(i));
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
					jComboBoxBackupfiles.addItem(LanguageBundle.getBundle().getString("Meitu_ChooseOtherFile"));
					if (jComboBoxBackupfiles.getItemCount() > 1) {
						jComboBoxBackupfiles.setSelectedIndex(0);
						jComboBoxBackupfilesActionPerformed(null);	
					}
				} else {
					if(info == null || info.size() == 0){	
						jBtnRestore.setEnabled(false);
							return;			
					}else{
						jBtnRestore.setEnabled(true);
					}
					for (HistoryInfo historyInfo : info) {
						jComboBoxBackupfiles.addItem(historyInfo.getName());
					}
				}
				jComboBoxBackupfiles.addActionListener(mComboBoxListener);
			}

		});
	}
	
	private void startCloudRestore(final HistoryInfo historyinfo, final boolean isDeletePhoneContact) {
		this.dispose();		
		isRestoreCloudContact = true;
		
		mExecute = Executors.newSingleThreadExecutor();
		mRestoreThread = Executors.newSingleThreadExecutor();

		Callable<Boolean> contactTask = null;
		Callable<Boolean> messageTask = null;

		if (isRestoreCloudContact) {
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
}
