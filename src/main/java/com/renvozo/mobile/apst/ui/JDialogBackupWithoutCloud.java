/*
 * A modal, undecorated Swing dialog that sets up a local backup of phone data into a folder on the
 * computer and then starts it. The constructor builds the form, takes the shared BackupManager,
 * applies SD card availability to the category flags and starts data gathering; doGetAllDataDone
 * later creates the helper dialogs and picks the folder name. The backup button waits for
 * gathering to finish, disposes the dialog and calls startBackupAllFiles. That method queues one
 * task per selected category on a single-thread work executor and a matching progress thread on a
 * second single-thread executor, then queues a result collector and a zip step. The category
 * flags, paths, futures and executors are inherited fields shared between this dialog and those
 * worker tasks.
 */
package com.renvozo.mobile.apst.ui;

import com.mediatek.apst.host.application.data.ApplicationEntry;
import com.mediatek.apst.host.backup.BackupManager;
import com.mediatek.apst.host.backup.ui.JDialogRestoreChoose;
import com.mediatek.apst.host.backup.util.BackupProcessBarUtil;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.renvozo.mobile.apst.ui.util.JImagePanel;
import com.renvozo.mobile.apst.ui.util.JMeituButton;
import com.renvozo.mobile.apst.ui.util.JPanelProcess;
import com.renvozo.mobile.apst.ui.util.ZipTools;
import com.renvozo.mobile.cloud.data.AccountInfo;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Implements the data-done callback, whose body creates the advanced, cloud-advanced and apps
 * dialogs that the advanced link and the backup flow depend on. The constructor registers the
 * listener passed in by the caller, not this instance.
 */
public class JDialogBackupWithoutCloud extends JDialogBackup implements BackupManager.GetAllDataDoneListener{

	/**
	 * Running item total for the current backup, reset at the start of startBackupAllFiles and
	 * used as the size of the zip progress (id 7). Example: contacts (+1), messages (+2) and 10
	 * images (+10) give 13.
	 */
	private int mFileCount = 0;

	/**
	 * Read once at construction. It is passed only to the cloud contact backup in
	 * startCloudBackupFiles.
	 */
	private AccountInfo mAccountInfo;
	/**
	 * Starts true, is cleared when there is no SD card and is replaced by the advanced dialog's
	 * choice. OR'd with isBackupAll, it feeds the app backup call and the last field of the saved
	 * flag string.
	 */
	private boolean isBackupUserData = true;
	private boolean isLogin = false;

	/**
	 * Creates new form JDialogBackupWithoutCloud
	 */
	public JDialogBackupWithoutCloud(JDialog parent, boolean modal, boolean issdcardready,BackupManager.GetAllDataDoneListener listener) {
		// initComponents has to run first because initComponentsCustom sets text and listeners on
		// the components it creates.
		super(parent, modal);
		initComponents();
		initComponentsCustom();
		// Taken before updateLab, which reads contact, image, music and app counts from this
		// manager.
		mBackupManager = MainFrame.mainWindow.getBackupManager();
		
		isSDCardReady = issdcardready;
		// With no SD card, image, music, "all" and user-data backup are switched off before the
		// label is first computed.
		if (isSDCardReady == false) {
			isBackupImage = false;
			isBackupMusic = false;
			isBackupAll = false;
			isBackupUserData = false;
		}

		// Passing true treats "all" as selected, so isBackupAll becomes true only if all five
		// category flags are still set; otherwise the partial summary is shown.
		updateLab(true, false);
		mAccountInfo = SystemInfo.getAccountInfo();
		sBackup_Path = ConfigFile.getLastBackupPath();
		// The caller's listener is told when gathering ends. jBtnBackupActionPerformed separately
		// waits on BackupManager.mIsAllDataDone before using the gathered data.
		mBackupManager.addGetAllDataDoneListener(listener);
		mBackupManager.startGetAllDataMeitu(isBackupContact, isBackupMessage,
				isBackupMusic, isBackupImage, isBackupApk, isBackupAll);

	}

	/**
	 * check if selected item can be backuped
	 */
	public void checkIfCanBackup() {
		// Only the five category flags count here; isBackupAll alone does not enable the button.
		if (!isBackupContact && !isBackupMessage && !isBackupImage
				&& !isBackupMusic && !isBackupApk) {
			jBtnBackup.setEnabled(false);
		} else {
			jBtnBackup.setEnabled(true);
		}
	}

	public String genBackupFileName() {

		// generate default file name from the current time and the phone name
		Date currentDate = new Date();
		// Minute precision, with an underscore between hour and minute, so two backups of the same
		// phone in the same minute get the same name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH_mm");
		String dateStr = sdf.format(currentDate);
		String backupFileName = dateStr + "_" + SystemInfo.getPhoneName();
		// The "_all" suffix marks a full backup. startBackupAllFiles tests for it before appending
		// so the suffix is never doubled.
		if (isBackupAll) {
			backupFileName += "_all";
		}
		return backupFileName;
	}

	public String getBackupFileName() {

		// The backup tasks build their paths from this same inherited field, which
		// setBackupFileName and doGetAllDataDone overwrite.
		return sBackup_file_name;

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Creates every component first; the lines below set their properties and place them.
		buttonGroup1 = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		jImagePanelTop = new com.renvozo.mobile.apst.ui.util.JImagePanel();
		jPanelRightTop = new javax.swing.JPanel();
		jButtonCloseWindow = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jPanelContent = new javax.swing.JPanel();
		jLabBackupInfo = new javax.swing.JLabel();
		jLabelBacktoLocalText = new javax.swing.JLabel();
		jLabelBackupTip = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabelBackuptoLocalText3 = new javax.swing.JLabel();
		jLabelBackuptoLocalText4 = new javax.swing.JLabel();
		jImagePanelBottom = new com.renvozo.mobile.apst.ui.util.JImagePanel();
		jLabel1 = new javax.swing.JLabel();
		jLabLastBackupTime = new javax.swing.JLabel();
		jLabAdvance = new javax.swing.JLabel();
		jBtnBackup = new com.renvozo.mobile.apst.ui.util.JMeituButton();



		// The window is undecorated and ignores the system close request, so it closes only
		// through jButtonCloseWindow or the backup button, and both of them unregister the apps
		// handler.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setModal(true);
		setName("BackupDialog");
		setUndecorated(true);
		setResizable(false);

		jPanel1.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(
				153, 153, 153), 1, true));
		// Equal minimum, maximum and preferred sizes fix the content panel at 643x490, which the
		// absolute bounds below assume.
		jPanel1.setMaximumSize(new java.awt.Dimension(643, 490));
		jPanel1.setMinimumSize(new java.awt.Dimension(643, 490));
		jPanel1.setPreferredSize(new java.awt.Dimension(643, 490));
		jPanel1.setLayout(new java.awt.BorderLayout());

		jImagePanelTop.setImageDisplayMode("Scaled");
		jImagePanelTop.setPreferredSize(new java.awt.Dimension(643, 35));
		// With no title bar, a press on the top image panel records an anchor and each drag moves
		// the window.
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
		jButtonCloseWindow
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/Resource/Meitu/close_nomarl_btn.png"))); // NOI18N
		jButtonCloseWindow.setAlignmentY(0.0F);
		jButtonCloseWindow.setBorder(null);
		jButtonCloseWindow.setBorderPainted(false);
		jButtonCloseWindow.setContentAreaFilled(false);
		jButtonCloseWindow.setFocusPainted(false);
		jButtonCloseWindow.setFocusable(false);
		jButtonCloseWindow.setMargin(new java.awt.Insets(20, 0, 0, 0));
		jButtonCloseWindow
				.setPressedIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/Resource/Meitu/close_pressed_btn.png"))); // NOI18N
		jButtonCloseWindow
				.setRolloverIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/Resource/Meitu/close_hover_btn.png"))); // NOI18N
		jButtonCloseWindow
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonCloseWindowActionPerformed(evt);
					}
				});
		jPanelRightTop.add(jButtonCloseWindow, java.awt.BorderLayout.CENTER);

		jImagePanelTop.add(jPanelRightTop, java.awt.BorderLayout.LINE_END);


		jPanel2.setMaximumSize(new java.awt.Dimension(100, 35));
		jPanel2.setMinimumSize(new java.awt.Dimension(100, 35));

		jPanel2.setOpaque(false);
		jPanel2.setPreferredSize(new java.awt.Dimension(100, 35));
		// Null layout, so children show only at the bounds set with setBounds.
		jPanel2.setLayout(null);

		jLabel3.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
		jLabel3.setText(LanguageBundle.getBundle().getString("Meitu_Backup"));
		jLabel3.setPreferredSize(new java.awt.Dimension(200, 17));
		jPanel2.add(jLabel3);
		jLabel3.setBounds(35, 6, 200, 17);

		jLabel4.setIcon(new javax.swing.ImageIcon(
				getClass().getResource("/Resource/Meitu/topIcon.png"))); // NOI18N
		jPanel2.add(jLabel4);
		jLabel4.setBounds(8, 5, 20, 20);

		jImagePanelTop.add(jPanel2, java.awt.BorderLayout.WEST);

		jPanel1.add(jImagePanelTop, java.awt.BorderLayout.PAGE_START);

		// Null layout; updateLab moves jLabBackupInfo between y 250 and y 300 and shows or hides
		// the two detail labels.
		jPanelContent.setLayout(null);

		jLabBackupInfo.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
		jLabBackupInfo.setHorizontalAlignment(SwingConstants.CENTER);
		jLabBackupInfo.setText(LanguageBundle.getBundle().getString(
				"Meitu_BackupInformation"));
		jLabBackupInfo.setVerticalAlignment(SwingConstants.BOTTOM);
		jPanelContent.add(jLabBackupInfo);
		jLabBackupInfo.setBounds(40, 250, 560, 40);

		jLabelBacktoLocalText.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
		jLabelBacktoLocalText.setForeground(new java.awt.Color(46, 46, 46));
		jLabelBacktoLocalText.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelBacktoLocalText.setText(LanguageBundle.getBundle().getString(
				"Meitu_BackupToComputer"));
		jPanelContent.add(jLabelBacktoLocalText);
		jLabelBacktoLocalText.setBounds(128, 190, 390, 19);

		jLabelBackupTip.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
		jLabelBackupTip.setForeground(new java.awt.Color(128, 128, 128));
		jLabelBackupTip.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelBackupTip.setText(LanguageBundle.getBundle().getString(
				"Meitu_BackupToComputerTip")); 
		jPanelContent.add(jLabelBackupTip);
		jLabelBackupTip.setBounds(10, 220, 620, 40);

		jLabel2.setIcon(new javax.swing.ImageIcon(
				getClass().getResource("/Resource/Meitu/backup_icon.png"))); // NOI18N
		jPanelContent.add(jLabel2);
		jLabel2.setBounds(276, 80, 90, 90);

		jLabelBackuptoLocalText3.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
		jLabelBackuptoLocalText3.setForeground(new java.awt.Color(128, 128, 128));
		jLabelBackuptoLocalText3.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabelBackuptoLocalText3.setText(LanguageBundle.getBundle().getString(
				"Meitu_Import"));
		jLabelBackuptoLocalText3.setVerticalAlignment(SwingConstants.TOP);
		jPanelContent.add(jLabelBackuptoLocalText3);
		jLabelBackuptoLocalText3.setBounds(100, 300, 50, 30);

		jLabelBackuptoLocalText4.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
		jLabelBackuptoLocalText4.setForeground(new java.awt.Color(128, 128, 128));
		jLabelBackuptoLocalText4.setHorizontalAlignment(SwingConstants.LEFT);
		jLabelBackuptoLocalText4.setText(LanguageBundle.getBundle().getString(
				"Meitu_BackupInfoDetail"));
		jLabelBackuptoLocalText4.setVerticalAlignment(SwingConstants.TOP);
		jPanelContent.add(jLabelBackuptoLocalText4);
		jLabelBackuptoLocalText4.setBounds(160, 300, 460, 80);

		jPanel1.add(jPanelContent, java.awt.BorderLayout.CENTER);

		jImagePanelBottom.setBackground(new java.awt.Color(230, 230, 230));
		jImagePanelBottom.setPreferredSize(new java.awt.Dimension(643, 67));

		jLabel1.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
		jLabel1.setForeground(new java.awt.Color(128, 128, 128));
		jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Meitu/lastbackuptime.png"))); // NOI18N
		jLabel1.setText(LanguageBundle.getBundle().getString(
				"Meitu_LastBackupTime"));
		// A click on the last-backup-time label calls mBackupManager.backupAll directly, apart
		// from the button flow.
		jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jLabel1MouseClicked(evt);
			}
		});

		jLabLastBackupTime.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
		jLabLastBackupTime.setForeground(new java.awt.Color(128, 128, 128));
		jLabLastBackupTime.setText(LanguageBundle.getBundle().getString(
				"Meitu_LastBackupTimeValue"));

		jLabAdvance.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
		jLabAdvance.setForeground(new java.awt.Color(62, 128, 202));
		jLabAdvance.setText(LanguageBundle.getBundle().getString(
				"Meitu_AdvancedOption"));
		jLabAdvance.setCursor(new java.awt.Cursor(
				java.awt.Cursor.HAND_CURSOR));
		// Stays disabled until doGetAllDataDone, because its click handler needs
		// jdialogAdvanceSet.
		jLabAdvance.setEnabled(false);
		jLabAdvance.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jLabAdvanceMouseClicked(evt);
			}
		});

		// Horizontally, the three labels follow a 44 px gap and a gap of at least 175 px pushes
		// the button to the right edge, with 34 px after it; vertically the labels share a
		// baseline 18 px down.
		javax.swing.GroupLayout jImagePanelBottomLayout = new javax.swing.GroupLayout(
				jImagePanelBottom);
		jImagePanelBottom.setLayout(jImagePanelBottomLayout);
		jImagePanelBottomLayout
				.setHorizontalGroup(jImagePanelBottomLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jImagePanelBottomLayout
										.createSequentialGroup()
										.addGap(44, 44, 44)
										.addComponent(jLabel1)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabLastBackupTime)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabAdvance)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
												175, Short.MAX_VALUE)
										.addComponent(jBtnBackup,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(34, 34, 34)));
		jImagePanelBottomLayout
				.setVerticalGroup(jImagePanelBottomLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jImagePanelBottomLayout
										.createSequentialGroup()
										.addGroup(
												jImagePanelBottomLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jImagePanelBottomLayout
																		.createSequentialGroup()
																		.addGap(18,
																				18,
																				18)
																		.addGroup(
																				jImagePanelBottomLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.BASELINE)
																						.addComponent(
																								jLabel1)
																						.addComponent(
																								jLabLastBackupTime)
																						.addComponent(
																								jLabAdvance)))
														.addGroup(
																jImagePanelBottomLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				jBtnBackup,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)))
										.addContainerGap(15, Short.MAX_VALUE)));

		jPanel1.add(jImagePanelBottom, java.awt.BorderLayout.PAGE_END);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		// pack sizes the dialog from the fixed panel size; the null argument centres it on the
		// screen.
		pack();
		this.setLocationRelativeTo(null);
	}// </editor-fold>//GEN-END:initComponents

	private void jLabAdvanceMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jLabAdvanceMouseClicked
		// jdialogAdvanceSet is null until doGetAllDataDone runs, so earlier clicks do nothing.
		if (jdialogAdvanceSet == null) {
			return;
		}
		jdialogAdvanceSet.updateLabs();
		jdialogAdvanceSet.setVisible(true);
		// Reads the result right after setVisible. Only a result of 1 copies the user-data flag
		// back and recomputes the label from the "back up all" radio button.
		if (jdialogAdvanceSet.mDialogResult == 1) {
			isBackupUserData = jdialogAdvanceSet.isBackupUserData;
			updateLab(jdialogAdvanceSet.jRadioButtonBackAll.isSelected(), false);
		}

	}// GEN-LAST:event_jLabAdvanceMouseClicked

    private void jButtonCloseWindowActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonCloseWindowActionPerformed

        // jdialogApks exists only after doGetAllDataDone, hence the null check before
        // unregistering its handler.
        if (jdialogApks != null)
            jdialogApks.unRegHandler();
        this.dispose();
    }//GEN-LAST:event_jButtonCloseWindowActionPerformed

	/**
	 * Press position inside the top panel. The panel moves with the window, so this point stays
	 * the anchor for the whole drag.
	 */
	private java.awt.Point firstPoint;

	private void jImagePanelTopMousePressed(java.awt.event.MouseEvent evt) {
		firstPoint = evt.getPoint();
	}

	private void jImagePanelTopMouseDragged(java.awt.event.MouseEvent evt) {
		// Event coordinates are relative to the moved panel. Example: anchor (100,10) and a drag
		// event at (110,15) move the window by (10,5); an event at the anchor moves nothing.
		if (evt.getX() == firstPoint.x && evt.getY() == firstPoint.y) {

		} else {
			java.awt.Point location = this.getLocation();
			this.setLocation(location.x + (evt.getX() - firstPoint.x), location.y
					+ (evt.getY() - firstPoint.y));
		}

	}

	private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jLabel1MouseClicked
		
		// Runs backupAll on the manager without the folder setup, progress panels or zip step of
		// startBackupAllFiles.
		mBackupManager.backupAll();


	}// GEN-LAST:event_jLabel1MouseClicked

	private void startBackupAllFiles() throws InterruptedException,
			ExecutionException {
		// Clears the shared cancel flag so neither zipFiles nor the zip progress sees a cancel
		// left from an earlier run.
		BackupManager.isCancel = false;
		mFileCount = 0;
		if (isBackupAll) {
			// The suffix may already be present from genBackupFileName, so it is appended only
			// when missing.
			if (!sBackup_file_name.endsWith("_all")) {
				sBackup_file_name += "_all";
			}
		}

		String backupPath = sBackup_Path;
		// Path and name are saved before any data is written.
		ConfigFile.setLastBackupPath(backupPath);
		ConfigFile.setLastBackupFileName(sBackup_file_name);
		// Comma-separated flags in the order contact, message, image, music, apk, all-or-userdata.
		// Example: contacts, messages and apps with userdata on give
		// "true,true,false,false,true,true".
		String backs = isBackupContact + "," + isBackupMessage + ","
				+ isBackupImage + "," + isBackupMusic + "," + isBackupApk + ","
				+ (isBackupAll || isBackupUserData);

		ConfigFile.addFileNode(sBackup_file_name, backupPath, backs);
		String filePath = sBackup_Path + File.separator + sBackup_file_name;
		File folder = new File(filePath);
		// Creates the backup folder and any missing parents; every task writes under
		// sBackup_Path/sBackup_file_name.
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		// Both executors have one thread. mBackupThread runs the work tasks, collector and zip
		// step in submit order. The Thread objects are submitted to mExec as Runnables, so their
		// run methods execute one after another on mExec's worker.
		mExec = Executors.newSingleThreadExecutor();
		mBackupThread = Executors.newSingleThreadExecutor();
		Callable<String> contactTask = null;
		Callable<String> messageTask = null;
		Callable<String> imageTask = null;
		Callable<String> appTask = null;
		Callable<String> musicTask = null;
		Callable<String> backupAllTask = null;
		Callable<String> zipFileTask = null;
		// Resets the error buffer, the futures and the shown finish message so the collector
		// reports only this run.
		sberror = new StringBuilder();
		contactfuture = null;
		messagefuture = null;
		imagefuture = null;
		musicfuture = null;
		apkfuture = null;
		systemfuture = null;
		JPanelProcess.getInstance().setBackupFinishMessage(sberror.toString());
		/** contact backup Thread */
		if (isBackupContact) {
			// Contacts add one to the total even when there are zero contacts and nothing is
			// queued.
			mFileCount++;
			contactTask = new Callable<String>() {
				public String call() throws Exception {
					String contactFileName = sBackup_Path + File.separator
							+ sBackup_file_name + File.separator + "contacts";
					String groupsFileName = sBackup_Path + File.separator
							+ sBackup_file_name + File.separator + "groups";
					// Groups are written before contacts, but only the contact result decides the
					// failure text.
					mBackupManager.backupGroups(
							mBackupManager.getGroupsList(),
							groupsFileName);
					boolean isSuccess = mBackupManager.backupContacts(
							mBackupManager.getBackupContacts(),
							contactFileName);
					if (!isSuccess) {

						return LanguageBundle.getBundle().getString(
								"Meitu_BackupContactFail")
								+ "<br/>";

					}
					return "";
				}
			};

			// With zero contacts neither task nor progress is queued, contactfuture stays null and
			// the collector skips it.
			int totalcontact = mBackupManager.getBackupContacts().size();

			if (totalcontact != 0) {
				contactfuture = mBackupThread.submit(contactTask);
				// Progress id 0 steps every 100 ms up to the contact count and jumps to the end
				// when isCloudBackupContactFinish reports true.
				mExec.submit(createBackupUIThr(
						0, 100,
						totalcontact, false, true));
			}
		}

		/** message backup Thread */
		if (isBackupMessage) {
			// Messages add two to the total, one for SMS and one for MMS.
			mFileCount += 2;
			messageTask = new Callable<String>() {
				public String call() throws Exception {
					String messageFileName = sBackup_Path + File.separator
							+ sBackup_file_name + File.separator + "messages";
					String mmsFileName = sBackup_Path + File.separator
							+ sBackup_file_name + File.separator + "mms";
					boolean isSuccess = mBackupManager
							.backupMessages(messageFileName);
					MyLogger.log(Level.INFO,
							"[JDialogStartBackup]:backupMms ");
					
					// 1215 and above, except exactly 1216, selects backupMms2. Example: 1215 and
					// 1217 use backupMms2; 1214 and 1216 use backupMms.
					if (SystemInfo.getCurrentTargetVersion() >= 1215
							&& SystemInfo.getCurrentTargetVersion() != 1216){
						mBackupManager.backupMms2(mmsFileName);
					} else {
						mBackupManager.backupMms(mmsFileName);
					}					
					// Only the SMS result decides the failure text; the MMS call returns no status
					// here.
					if (!isSuccess) {

						return LanguageBundle.getBundle().getString(
								"Meitu_BackupMessageFail")
								+ "<br/>";

					}
					return "";
				}
			};
			// The progress size is the SMS list size plus the MMS count.
			int totalmessage = mBackupManager.getBackupMessages().size() + mBackupManager.getMmsCount();

			if (totalmessage != 0) {
				messagefuture = mBackupThread.submit(messageTask);
				mExec.submit(createBackupUIThr(
						1, 100,
						totalmessage, false, true));
			}

		}

		/** image backup Thread */
		if (isBackupImage) {
			// The image task also sets setmIsRestoreImages(false); progress id 4 polls
			// ismIsRestoreImages as its done flag.
			mBackupManager.setBackupImages(false);
			imageTask = new Callable<String>() {
				public String call() throws Exception {
					StringBuilder imageFileName = new StringBuilder();
					imageFileName.append(sBackup_Path).append(File.separator)
							.append(sBackup_file_name);
					mBackupManager.setmIsRestoreImages(false);
					String errorText = mBackupManager.backupImage(imageFileName
							.toString());
					mBackupManager.renameMedia();
					// A non-empty error text from backupImage becomes a failure line with the
					// details appended.
					if (!errorText.isEmpty()) {

						return LanguageBundle.getBundle().getString(
								"Meitu_BackupImageFail")
								+ ":"
								+ "<br/>" + errorText + "<br/>";
					}
					return "";
				}
			};

			// Each image path adds one to the running total.
			int totalimage = mBackupManager.getmNewPaths().length;
			mFileCount += totalimage;

			if (totalimage != 0) {
				imagefuture = mBackupThread.submit(imageTask);
				// Id 4 steps every 1500 ms. It stops early with a full bar on an SD card error or
				// an empty list.
				mExec.submit(createBackupUIThr(
						4, 1500, totalimage,
						true, true));
			}
		}

		/** app backup Thread */
		final ArrayList<ApplicationEntry> selectedapks = jdialogAdvanceSet
				.getSelectedApks();
		// selectedapks is read from jdialogAdvanceSet even when apps are off, so doGetAllDataDone
		// must have created that dialog first.
		if (isBackupApk) {
			appTask = new Callable<String>() {
				public String call() throws Exception {
					StringBuilder appFileName = new StringBuilder();
					appFileName.append(sBackup_Path).append(File.separator)
							.append(sBackup_file_name);
					mBackupManager.setmIsBackupApps(false);
					String errorText = mBackupManager.backupApp(
							appFileName.toString(), selectedapks,
							isBackupUserData || isBackupAll);
					// The error text from backupApp is returned as is and becomes part of the
					// finish message.
					return errorText;
				}
			};

			// A non-null selection replaces the full app count. Example: 40 installed apps with 3
			// selected gives 3.
			int totalapk = mBackupManager.getAppNameList().size();
			if (selectedapks != null) {
				totalapk = selectedapks.size();
			}
			mFileCount += totalapk;
			if (totalapk != 0) {
				apkfuture = mBackupThread.submit(appTask);
				// Id 5 steps every 4000 ms and polls ismIsBackupApps as its done flag.
				mExec.submit(createBackupUIThr(
						5, 4000, totalapk, true,
						true));
			}
		}
		/** music backup Thread */
		if (isBackupMusic) {
			musicTask = new Callable<String>() {
				public String call() throws Exception {
					StringBuilder musicFileName = new StringBuilder();
					musicFileName.append(sBackup_Path).append(File.separator)
							.append(sBackup_file_name);
					mBackupManager.setmIsBackupMusics(false);
					boolean isSuccess = mBackupManager.backupMusics(musicFileName
							.toString());
					if (!isSuccess) {
						return LanguageBundle.getBundle().getString(
								"Meitu_BackupMusicFail")
								+ "<br/>";
					}
					return "";
				}
			};

			// Each music item adds one to the total. Id 6 falls to the default case of
			// getBackupItemStatus, which returns true, so its progress jumps to the end on the
			// first step.
			int totalmusic = mBackupManager.getMusicListCount();
			mFileCount += totalmusic;
			if (totalmusic != 0) {
				musicfuture = mBackupThread.submit(musicTask);
				mExec.submit(createBackupUIThr(
						6, 3000, totalmusic,
						true, true));
			}
		}

		if (isBackupAll) {
			// Clears the manager's "all" flag before the combined task is queued.
			mBackupManager.setmIsBackupAll(false);
			backupAllTask = new Callable<String>() {

				public String call() throws Exception {
					StringBuilder calendarFileName = new StringBuilder();
					calendarFileName.append(sBackup_Path).append(File.separator)
							.append(getBackupFileName()).append(File.separator)
							.append("calendars");
					// Each call sits on the left of && so it runs even after an earlier step
					// failed; any single failure makes the final result false.
					boolean isSuccess = mBackupManager.backupCalendars(
							mBackupManager.getBackupCalendar(),
							calendarFileName.toString());
					MyLogger.log(Level.INFO, "[backupCalendars]:isSuccess"
							+ isSuccess);
					StringBuilder bookmarkFileName = new StringBuilder();
					bookmarkFileName.append(sBackup_Path).append(File.separator)
							.append(getBackupFileName());
					isSuccess = mBackupManager.backupBookmark(bookmarkFileName
							.toString())
							&& isSuccess;
					MyLogger.log(Level.INFO, "[backupBookmark]:isSuccess"
							+ isSuccess);
					StringBuilder notepadFileName = new StringBuilder();
					notepadFileName.append(sBackup_Path).append(File.separator)
							.append(getBackupFileName()).append(File.separator)
							.append("notepads");
					isSuccess = mBackupManager.backupNotepads(notepadFileName
							.toString())
							&& isSuccess;
					MyLogger.log(Level.INFO, "[backupNotepads]:isSuccess"
							+ isSuccess);
					StringBuilder recordingFileName = new StringBuilder();
					recordingFileName.append(sBackup_Path).append(File.separator)
							.append(sBackup_file_name).append(File.separator)
							.append("recording");
					isSuccess = mBackupManager.backupRecording(recordingFileName
							.toString())
							&& isSuccess;
					MyLogger.log(Level.INFO, "[backupRecording]:isSuccess"
							+ isSuccess);
					StringBuilder systemSettingFileName = new StringBuilder();
					systemSettingFileName.append(sBackup_Path)
							.append(File.separator)
							.append(getBackupFileName()).append(File.separator)
							.append("systemsetting");
					// The settings folder is created first because entity, wallpaper and wifi
					// files are all written into it.
					File f = new File(systemSettingFileName.toString());
					if (!f.exists()) {
						f.mkdirs();
					}
					StringBuilder entity = new StringBuilder();
					entity.append(systemSettingFileName).append(File.separator)
							.append("systemsettingentity");
					StringBuilder desktopWallpaper = new StringBuilder();
					desktopWallpaper.append(systemSettingFileName)
							.append(File.separator).append("desktopwallpaper.png");
					StringBuilder lockScreenWallpaper = new StringBuilder();
					lockScreenWallpaper.append(systemSettingFileName)
							.append(File.separator)
							.append("lockscreenwallpaper.png");
					StringBuilder wifiConfig = new StringBuilder();
					wifiConfig.append(systemSettingFileName).append(File.separator)
							.append("wifi_tar");
					isSuccess = mBackupManager.backupSystemSetting(
							entity.toString(), desktopWallpaper.toString(),
							lockScreenWallpaper.toString(),
							wifiConfig.toString())
							&& isSuccess;
					MyLogger.log(Level.INFO, "[backupSystemSetting]:isSuccess"
							+ isSuccess);
					StringBuilder phoneCallsFilePath = new StringBuilder();
					phoneCallsFilePath.append(sBackup_Path).append(File.separator)
							.append(getBackupFileName()).append(File.separator)
							.append("callLog");
					isSuccess = mBackupManager.backupPhoneCalls(phoneCallsFilePath
							.toString())
							&& isSuccess;
					MyLogger.log(Level.INFO, "[backupPhoneCalls]:isSuccess"
							+ isSuccess);
					// One combined failure line covers calendars, bookmarks, notepads, recordings,
					// settings and call log.
					if (!isSuccess) {
						return LanguageBundle.getBundle().getString(
								"Meitu_BackupAllFail")
								+ "<br/>";
					}
					return "";
				}
			};

			// Five fixed items plus the recording count, so with a non-negative count the total is
			// at least 5 and the task is queued.
			int totalcount = 5 + mBackupManager.getBackupRecordingCount();
			mFileCount += totalcount;
			if (totalcount != 0) {
				systemfuture = mBackupThread.submit(backupAllTask);
				mExec.submit(createBackupUIThr(
						8, 1000,
						totalcount, true, true));
			}

		}

		// collect the results of all backup tasks
		mBackupThread.submit(new Callable<String>() {

			// Queued after every work task on the same single thread, so each future is finished
			// when get is called. If a task threw, get rethrows it as ExecutionException, this
			// collector ends there and the finish message is not set.
			public String call() throws Exception {

				if (contactfuture != null) {
					sberror.append(contactfuture.get());
					MyLogger.log(Level.INFO, "[backupcontact]:isSuccess"
							+ contactfuture.get().equals(""));
				}
				if (messagefuture != null) {
					sberror.append(messagefuture.get());
					MyLogger.log(Level.INFO, "[backupmessage]:isSuccess"
							+ messagefuture.get().equals(""));
				}
				if (imagefuture != null) {
					sberror.append(imagefuture.get());
					MyLogger.log(Level.INFO, "[backupimage]:isSuccess"
							+ imagefuture.get().equals(""));
				}

				if (apkfuture != null) {
					sberror.append(apkfuture.get());
					MyLogger.log(Level.INFO, "[backupapk]:isSuccess"
							+ apkfuture.get().equals(""));
				}

				if (musicfuture != null) {
					sberror.append(musicfuture.get());
					MyLogger.log(Level.INFO, "[backupmusic]:isSuccess"
							+ musicfuture.get().equals(""));
				}
				// The combined task's result goes into the error text but is not logged.
				if (systemfuture != null) {
					sberror.append(systemfuture.get());
				}
				JPanelProcess.getInstance().setBackupFinishMessage(
						sberror.toString());
				return "";
			}

		});
		/** zip thread */
		zipFileTask = new Callable<String>() {
			// Runs after the collector. It writes the version file into the backup folder before
			// zipping, so that file is part of the archive.
			public String call() throws Exception {
				StringBuilder versionpath = new StringBuilder();
				versionpath.append(sBackup_Path).append(File.separator)
						.append(getBackupFileName()).append(File.separator)
						.append("version");
				mBackupManager.writeMeiosVersion(versionpath.toString());
				zipFiles();
				return "";
			}
		};
		mBackupThread.submit(zipFileTask);
		// The zip progress uses mFileCount as its size and waits on mIsZipFinish or a cancel.
		mExec.submit(createBackupUIThr(7,
				1500, mFileCount, true, true));

		// shutdown lets the queued tasks finish but takes no new ones. stopThreads is what
		// interrupts them.
		mExec.shutdown();
		mBackupThread.shutdown();

	}

	private Thread createBackupUIThr(final int itemId, final int sleepTime,
			final int backupSize, final boolean ifCheckStatus,
			final boolean zipfiles) {
		// Each call builds its own progress helper for the selected items, so the lock taken in
		// run is not shared with the other progress threads built here.
		final BackupProcessBarUtil util = new BackupProcessBarUtil(this);
		util.constructProgressPanel(isBackupContact, isBackupMessage,
				isBackupImage, isBackupApk, isBackupMusic, isBackupAll,
				zipfiles);
		// 一个thread ，同步ui 在点击备份后,同步刷新panelprocess的备份标签.
		Thread uiThread = null;
		// Steps run from 0 to backupSize inclusive, sleeping sleepTime before each, so a size of 3
		// gives four updates: 0, 1, 2 and 3.
		uiThread = new Thread() {
			public void run() {
				synchronized (util) {
					for (int backupNum = 0; backupNum <= backupSize; backupNum++) {
						try {
							sleep(sleepTime);
						} catch (InterruptedException e) {
							Logger.getLogger(JDialogRestoreChoose.class
									.getName()).log(Level.SEVERE, null, e);
							// An interrupt during the step sleep, such as from stopThreads, ends
							// the progress loop.
							break;
						}
						// For images, an SD card error or an empty list fills the bar at once and
						// stops.
						if (itemId == 4
								&& (mBackupManager.isIsSDCardError() || backupSize == 0)) {

							util.proceedItemOnPanel(itemId, backupSize,
									backupSize, false);
							break;

						}
						if (ifCheckStatus == true) {
							// Before the last step, a finished task makes the bar jump to the end.
							// Example: size 10 and done at step 4 makes backupNum 10, the panel
							// shows 10 of 10 and the loop exits.
							if (backupNum != backupSize) {
								if (getBackupItemStatus(itemId) == true) {
									backupNum = backupSize;
								}
							} else {
								if (backupNum == backupSize) {

									// At the last step the thread polls every 500 ms until the
									// item reports done. An interrupt here is logged and polling
									// continues.
									while (!getBackupItemStatus(itemId)) {

										try {
											sleep(500);
										} catch (InterruptedException e) {
											Logger.getLogger(
													JDialogRestoreChoose.class
															.getName()).log(
													Level.SEVERE, null, e);
										}

									}

								}
							}
						}
						util.proceedItemOnPanel(itemId, backupNum,
								backupSize, false);
					}
				}

			}

		};
		uiThread.setDaemon(true);
		return uiThread;
	}

	public void stopThreads() {
		if (mExec != null) { // shutdowwn thread
			// shutdownNow interrupts the running task and drops queued ones. Nulling the fields
			// makes a second call do nothing.
			mExec.shutdownNow();
			mExec = null;
		}
		if (mBackupThread != null) {
			mBackupThread.shutdownNow();
			mBackupThread = null;
		}
	}

	// get backup status by item id;
	private boolean getBackupItemStatus(int id) {
		// Maps progress ids to done flags: 0 contacts, 1 messages, 4 images, 5 apps, 7 zip
		// (finished or cancelled). Any other id, including 6 and 8, counts as done at once.
		boolean result = false;
		switch (id) {
			case 0:
				result = mBackupManager.isCloudBackupContactFinish();
				break;
			case 1:
				result = mBackupManager.isCloudBackupMessageFinish();
				break;
			case 4:
				result = mBackupManager.ismIsRestoreImages();
				break;
			case 5:
				result = mBackupManager.ismIsBackupApps();
				break;
			case 7:
				if (mIsZipFinish || BackupManager.isCancel) {
					result = true;
				}
				break;
			default:
				result = true;
				break;
		}
		MyLogger.log(Level.INFO, "getBackupItemStatus id  " + id + " result "
				+ result);
		return result;
	}

	public void zipFiles() {
		// Cleared at the start and set true on every exit path, because progress id 7 waits on it.
		mIsZipFinish = false;
		try {
			MyLogger.log(Level.INFO,
					"[JDialogStartBackup]: start Zip file1!");
			File f = new File(sBackup_Path + File.separator + sBackup_file_name
					+ File.separator);
			// A missing or empty folder is not an error: the zip is marked finished at once.
			if (!f.exists()) {
				mIsZipFinish = true;
				return;
			}

			File[] fileList = f.listFiles();
			if (fileList.length == 0) {
				mIsZipFinish = true;
				return;
			}
			// Zips the absolute path of the backup folder. getLastBackupZipFile looks for the
			// result at the same path plus ".zip".
			ZipTools.zip(null, "", f.getAbsolutePath());

		} catch (Exception e) {
			// A zip failure is added to the error text, the finish message is refreshed and the
			// zip is marked finished so progress id 7 stops waiting.
			sberror.append(e.toString()).append("<br/>");
			JPanelProcess.getInstance().setBackupFinishMessage(
					sberror.toString());
			mIsZipFinish = true;
			e.printStackTrace();
			Logger.getLogger(JDialogBackupWithoutCloud.class.getName()).log(
					Level.SEVERE, null, e);
		}

		MyLogger.log(Level.INFO,
				"[JDialogStartBackup]: Zip file finished!");

		// On cancel the partial archive, if present, and the backup files are deleted before the
		// finish flag is set.
		if (BackupManager.isCancel) {
			MyLogger.log(Level.WARNING,
					"Cancel zip file");
			if (getLastBackupZipFile() != null) {
				getLastBackupZipFile().delete();
			}

			BackupProcessBarUtil.deleteBackupFile();

		}
		mIsZipFinish = true;
	}

	// get zip back up file(compeleted .zip)
	public static File getLastBackupZipFile() {

		// Static, so it reads the static path and name fields that every instance shares. Returns
		// null when no archive exists.
		String zipFileName = sBackup_Path + File.separator + sBackup_file_name
				+ ".zip";
		File zipFile = new File(zipFileName);
		if (zipFile.exists()) {
			return zipFile;
		}
		return null;

	}

	public static File getLastBackupFile() {

		// Returns the backup folder itself, or null if it does not exist.
		String backupDirName = sBackup_Path + File.separator + sBackup_file_name;
		File backupDir = new File(backupDirName);
		if (backupDir.exists()) {
			return backupDir;
		}
		return null;

	}

	private void fileZip(java.io.File file,
			org.apache.tools.zip.ZipOutputStream out) throws IOException {
		// A file is stored under its bare name, so the folder structure below the starting
		// directory is not kept in the entries.
		if (file.isFile()) {
			out.putNextEntry(new org.apache.tools.zip.ZipEntry(file.getName()));
			BufferedInputStream in = new BufferedInputStream(
					new java.io.FileInputStream(file));
			// Copies in 8 KB chunks and yields after each chunk to let other threads run.
			byte[] tempbytes = new byte[8192];
			int byteread = 0;
			while ((byteread = in.read(tempbytes)) != -1) {
				out.write(tempbytes, 0, byteread);
				Thread.yield();
			}
			in.close();

		} else if (file.isDirectory()) {
			File subFiles[] = file.listFiles();
			for (File subFile : subFiles) {
				// The cancel flag is checked between children of a directory, not inside one
				// file's copy.
				if (BackupManager.isCancel) {
					MyLogger.log(Level.WARNING,
							"Cancel zip file2");
					break;
				}
				fileZip(subFile, out);
			}
		}
	}

	private void startCheckSDCard() {

		// The check runs only when image backup is selected.
		if (isBackupImage) {
			mBackupManager.sendCommandForSDState();
			ExecutorService execute = Executors.newSingleThreadExecutor();
			Callable<Boolean> getSDStatusTask = new Callable<Boolean>() {
				public Boolean call() throws Exception {
					// Either status slot true counts as SD ready and turns image and music back
					// on; both false turns them off.
					if (mBackupManager.getmSDCardStatus()[0]
							|| mBackupManager.getmSDCardStatus()[1]) {
						isBackupImage = true;
						isBackupMusic = true;
						isSDCardReady = true;
					} else {
						isSDCardReady = false;
						isBackupImage = false;
						isBackupMusic = false;
					}
					// The label update is posted with invokeLater because this callable runs on an
					// executor thread, not the event dispatch thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							updateLab(true, false);

						}

					});
					return true;
				}
			};
			execute.submit(getSDStatusTask);
		}
	}

	void setBackupPath(String text) {
		sBackup_Path = text;
	}

	void setBackupFileName(String text) {
		sBackup_file_name = text;
	}

	/**
	 * private method ,to start custom component
	 */
	private void initComponentsCustom() {
		backgroundImageTop = new ImageIcon(getClass().getResource(
				"/Resource/Meitu/dialog_top_bg.png")).getImage();
		jImagePanelTop.setBackgroundImage(backgroundImageTop);

		// Shows the stored last backup time, or the "never backed up" text when it is null.
		jLabLastBackupTime
				.setText(SystemInfo.getLastBackupTime() != null ? SystemInfo
						.getLastBackupTime() : LanguageBundle.getBundle()
						.getString("Meitu_NeverBackup"));

		updateUI();
		
		jBtnBackup.setText(LanguageBundle.getBundle().getString(
				"Meitu_BackupImmediately"));
		// The listener goes on the inner jButton of the custom button, so clicks reach
		// jBtnBackupActionPerformed through it.
		jBtnBackup.jButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBtnBackupActionPerformed(evt);
			}
		});

		String version = SystemInfo.getMeiOSVersion();
		// With no version, the method returns before the US-locale font change.
		if (version == null) {
			return;
		}
		// Under the US locale the two bottom labels use 12 pt instead of 14 pt.
		if (ConfigFile.getLangLocale().equals(Locale.US)) {
			jLabel1.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
			jLabLastBackupTime.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
		}
	}
	
	private void updateUI(){
	}


	private void updateLab(boolean isallselected, boolean iscloud) {
		// totalcount only decides whether the backup button is enabled at the end.
		int totalcount = 0;
		// Full mode needs all five flags, isallselected and a non-cloud call. It sets isBackupAll
		// and uses 1 as the count so the button is enabled.
		if (isBackupContact && isBackupMessage && isBackupImage
				&& isBackupApk && isBackupMusic && isallselected && !iscloud) {
			jLabBackupInfo.setText(LanguageBundle.getBundle().getString(
					"Meitu_RestoreInformation"));
			jLabelBackuptoLocalText4.setVisible(true);
			jLabelBackuptoLocalText3.setVisible(true);
			jLabBackupInfo.setLocation(40, 250);
			isBackupAll = true;
			totalcount = 1;

		} else {
			// Partial mode lists each selected category with its count. Example: only contacts
			// with 12 entries gives the partial text plus the contact label "(12)", totalcount 12
			// and an enabled button.
			isBackupAll = false;
			StringBuilder restoreinfo = new StringBuilder(LanguageBundle.getBundle()
					.getString("Meitu_RestoreInformation_Partial"));

			if (isBackupContact) {
				restoreinfo
						.append(LanguageBundle.getBundle().getString(
								"Meitu_FinalTip_Contact")
								+ "(" + mBackupManager.getBackupContacts().size()
								+ ") ");
				totalcount += mBackupManager.getBackupContacts().size();

			}
			if (isBackupMessage) {

				// The shown count comes from getAllMessageCount, while the enable count adds
				// SystemInfo.getMessageCount.
				restoreinfo.append(LanguageBundle.getBundle().getString(
						"Meitu_Finaltip_SMS")
						+ "(" + mBackupManager.getAllMessageCount() + ") ");
				totalcount += SystemInfo.getMessageCount();

			}
			// Images, music and apps are left out of the summary when iscloud is true.
			if (isBackupImage && !iscloud) {

				restoreinfo.append(LanguageBundle.getBundle().getString(
						"Meitu_FinalTip_Picture")
						+ "("
						+ mBackupManager.getmNewPaths().length
						+ ") ");
				totalcount += mBackupManager.getmNewPaths().length;

			}
			if (isBackupMusic && !iscloud) {
				restoreinfo.append(LanguageBundle.getBundle().getString(
						"Meitu_FinalTip_Music")
						+ "("
						+ mBackupManager.getMusicListCount()
						+ ") ");
				totalcount += mBackupManager.getMusicListCount();

			}
			if (isBackupApk && !iscloud) {

				int apkcount = mBackupManager.getAppNameList().size();
				// Once the advanced dialog exists, a non-null selection replaces the full app
				// count.
				if (jdialogAdvanceSet != null
						&& jdialogAdvanceSet.getSelectedApks() != null) {
					apkcount = jdialogAdvanceSet.getSelectedApks().size();
				}

				restoreinfo.append(LanguageBundle.getBundle().getString(
						"Meitu_FinalTip_App")
						+ "(" + apkcount + ") ");
				totalcount += apkcount;
			}

			jLabBackupInfo.setText(restoreinfo.toString());
			jLabelBackuptoLocalText4.setVisible(false);
			jLabelBackuptoLocalText3.setVisible(false);
			jLabBackupInfo.setLocation(40, 300);
		}
		// If every selected category has zero items, or nothing is selected, the button is
		// disabled.
		if (totalcount == 0) {
			jBtnBackup.setEnabled(false);
		} else {
			jBtnBackup.setEnabled(true);
		}
	}

	/**
	 * Creates the three helper dialogs, enables the advanced link and passes on the SD flag.
	 * Without an SD card it shows an alert, disables the user-data checkbox and recomputes the
	 * label in partial mode; otherwise it sets isBackupAll. The file name is generated last, after
	 * isBackupAll is settled, so the "_all" suffix matches the final mode.
	 */
	@Override
	public void doGetAllDataDone() {
		jLabAdvance.setEnabled(true);
		jdialogAdvanceSet = new JDialogBackupAdvance(JDialogParent
				.getDialogParent(), true, this);
		jdialogCloudAdvanceSet = new JDialogCloudBackupAdvance(JDialogParent
				.getDialogParent(), true, this);
		jdialogApks = new JDialogApks(JDialogParent.getDialogParent(), true,
				this);
		jdialogAdvanceSet.isSDCardReady = isSDCardReady;
		if (!isSDCardReady) {
			JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString(
					"Meitu_BackupExceptionTip"));
			jdialogApks.jCheckBoxSelectUserData.setEnabled(false);
			updateLab(false, false);
		} else {
			isBackupAll = true;
		}

		sBackup_file_name = genBackupFileName();

	}

	/**
	 * Optional name for the cloud backup; when non-null it replaces the null set just before.
	 */
	public String cloudFileName;

	private void startCloudBackupFiles() {
		// Every flag except contacts is cleared, so only a cloud contact backup can be queued
		// here.
		isBackupMessage = false;
		isBackupImage = false;
		isBackupApk = false;
		isBackupMusic = false;
		isBackupAll = false;
		mExec = Executors.newSingleThreadExecutor();
		mBackupThread = Executors.newSingleThreadExecutor();
		Callable<Boolean> contactTask = null;
		Callable<Boolean> messageTask = null;
		Callable<Boolean> imageTask = null;
		mBackupManager.setCloudBackupName(null);
		// The cloud name is reset to null before the batch number is set, so a name from an
		// earlier run is not reused.
		mBackupManager.setCloudBatchNum();
		if (cloudFileName != null) {
			mBackupManager.setCloudBackupName(cloudFileName);
		}
		/** contact backup Thread */
		if (isBackupContact) {
			// Cleared before queueing, because progress id 0 polls isCloudBackupContactFinish
			// until it turns true.
			mBackupManager.setCloudBackupContact(false);
			contactTask = new Callable<Boolean>() {
				public Boolean call() throws Exception {
					mBackupManager.startCloudContactsBackup(mAccountInfo,
							SystemInfo.IsFullSyncContact());

					return true;
				}
			};

			int totalcontact = mBackupManager.getBackupContacts().size();
			if (totalcontact != 0) {
				mBackupThread.submit(contactTask);
				// Progress id 0 checks status and skips the zip item in the panel, since the last
				// argument is false.
				mExec.submit(createBackupUIThr(
						0, 100,
						totalcontact, true, false));
			}
		}
		if (isBackupImage) {
		}


		mBackupThread.shutdown();
		mExec.shutdown();

	}

	private void jBtnBackupActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// Polls the static gathering flag once a second on the calling thread. An interrupt is
			// logged and polling continues.
			while (!BackupManager.mIsAllDataDone) {
				try {
					MyLogger.log(Level.WARNING,"loop in jBtnBackupActionPerformed");
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					Logger.getLogger(JDialogBackupWithoutCloud.class.getName()).log(
							Level.SEVERE, null, ex);
				}
			}

			// The progress panel is switched to the backup state before the dialog goes away.
			JPanelProcess.setState(JPanelProcess.BACKUP_STATE);
			if (jdialogApks != null)
				jdialogApks.unRegHandler();
			// The dialog is disposed and the apps handler unregistered before the backup starts.
			// Progress is then shown through JPanelProcess, set to BACKUP_STATE above.
			this.dispose();

			// Runs after dispose; the tasks it queues still read this dialog's fields, which
			// remain valid after dispose.
			startBackupAllFiles();

		} catch (InterruptedException ex) {
			// startBackupAllFiles declares these exceptions; they are logged, and any work already
			// queued keeps running.
			Logger.getLogger(JDialogBackupWithoutCloud.class.getName()).log(
					Level.SEVERE, null, ex);
		} catch (ExecutionException ex) {
			Logger.getLogger(JDialogBackupWithoutCloud.class.getName()).log(
					Level.SEVERE, null, ex);
		}

	}// GEN-LAST:event_jBtnBackupActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables

	private ButtonGroup buttonGroup1;

	/**
	 * Advanced-option link, enabled in doGetAllDataDone.
	 */
	private JLabel jLabAdvance;

	/**
	 * Summary text set by updateLab and moved between y 250 and y 300 depending on full or partial
	 * mode.
	 */
	private JLabel jLabBackupInfo;

	private JLabel jLabLastBackupTime;
	/**
	 * Enabled state comes from updateLab and checkIfCanBackup; its inner jButton carries the
	 * action listener.
	 */
	private JMeituButton jBtnBackup;

	private JLabel jLabel1;

	private JLabel jLabelBacktoLocalText;
	private JLabel jLabelBackuptoLocalText3;
	/**
	 * Detail labels shown only in full-backup mode.
	 */
	private JLabel jLabelBackuptoLocalText4;
	private JLabel jLabelBackupTip;

	public JPanel jPanelRightTop;
	private JPanel jPanel1;

	private JLabel jLabel2;
	public JLabel jLabel3;
	private JLabel jLabel4;
	public JButton jButtonCloseWindow;

	private JPanel jPanel2;

	public JPanel jPanelContent;

	public JImagePanel jImagePanelBottom;

	public JImagePanel jImagePanelTop;
	
	/**
	 * Background image of the top panel, loaded in initComponentsCustom.
	 */
	private Image backgroundImageTop;

	// End of variables declaration//GEN-END:variables

}
