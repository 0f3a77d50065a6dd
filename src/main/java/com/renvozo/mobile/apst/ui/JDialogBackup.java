/*
 * Shows an undecorated modal dialog where the user picks a local or a cloud backup of phone data,
 * then runs that backup on background executors. The constructor asks the shared backup manager to
 * load all phone data. When loading ends, doGetAllDataDone builds the advanced-option dialogs,
 * sets the full-set default and generates the backup folder name. Pressing backup either waits for
 * loading to finish and then runs startBackupAllFiles, or starts a cloud contact upload.
 * startBackupAllFiles queues per-category writer tasks, a result collector and a zip task on one
 * single-thread executor, and queues progress-bar loops on another. The backup path and folder
 * name are static fields, so the writer tasks, zipFiles and the static getters all read the same
 * values.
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
import com.renvozo.mobile.apst.ui.util.JPanelProcess;
import com.renvozo.mobile.cloud.data.AccountInfo;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

/**
 * Implements the manager's data-loaded callback. doGetAllDataDone is where the advanced dialogs,
 * the folder name and the full-set default are prepared.
 */
public class JDialogBackup extends JDialog implements
		BackupManager.GetAllDataDoneListener {

	/**
	 * Step total for the final zip progress bar. It is reset to 0 at the start of each local
	 * backup. Each selected category then adds to it: 1 for contacts, 2 for messages, the image,
	 * app and music counts, and 5 plus the recording count for the full set.
	 */
	private int mFileCount = 0;
	/**
	 * Parent directory for local backups. It is static, so every writer task, zipFiles and the
	 * static getters see one value. The constructor replaces the literal with the last path stored
	 * in ConfigFile.
	 */
	public static String sBackup_Path = "d:";
	/**
	 * Name of the backup folder under sBackup_Path, and of the zip written beside it.
	 * doGetAllDataDone replaces it with genBackupFileName, and startBackupAllFiles appends _all
	 * for a full backup.
	 */
	public static String sBackup_file_name = "backupall";
	/**
	 * multi-threads implement.
	 */
	ExecutorService mBackupThread = null;
	/**
	 * Runs the progress-bar loops one after another. mBackupThread runs the writer, collector and
	 * zip tasks in submit order. Both executors are recreated for each backup and shut down once
	 * everything is queued.
	 */
	ExecutorService mExec = null;

	/**
	 * Shared backup manager taken from the main window. It holds the loaded phone data and
	 * performs every write and upload.
	 */
	BackupManager mBackupManager;

	/**
	 * Created in doGetAllDataDone and null before that. jLabAdvance starts disabled for this
	 * reason, and startBackupAllFiles reads this dialog's app selection.
	 */
	public static JDialogBackupAdvance jdialogAdvanceSet;
	public static JDialogCloudBackupAdvance jdialogCloudAdvanceSet;
	public static JDialogApks jdialogApks;

	/**
	 * Copied from the constructor argument. When false, the constructor turns off images, music,
	 * user data and the full set.
	 */
	public boolean isSDCardReady = false;

	/**
	 * Collects the failure text returned by each writer future, joined with <br/> tags. It is
	 * handed to JPanelProcess as the finish message, and zipFiles appends I/O errors to it.
	 */
	StringBuilder sberror;
	/**
	 * Futures of the current backup's writer tasks. A future stays null when its category is off
	 * or has zero items, and the collector task then skips it.
	 */
	Future<String> contactfuture;
	Future<String> messagefuture;
	Future<String> imagefuture;
	Future<String> musicfuture;
	Future<String> apkfuture;
	Future<String> systemfuture;

	/**
	 * Set true whenever zipFiles ends, whether it succeeded, failed or was cancelled. Progress
	 * item 7 waits on it.
	 */
	public boolean mIsZipFinish = false;
	/**
	 * Category switches read by updateLab, startBackupAllFiles, checkIfCanBackup and the progress
	 * panel. All five start true.
	 */
	protected boolean isBackupContact = true;
	protected boolean isBackupMessage = true;
	protected boolean isBackupImage = true;
	protected boolean isBackupMusic = true;
	protected boolean isBackupApk = true;
	/**
	 * True only for a full backup. updateLab sets it when all five categories are on and the local
	 * target is chosen, and doGetAllDataDone sets it when the SD card is ready.
	 */
	protected boolean isBackupAll = false;
	private Image backgroundImageTop;
	/**
	 * Mouse position inside the title bar when it was pressed. Drag events use it as the anchor.
	 */
	private Point firstPoint;
	/**
	 * Passed to the app writer as its user-data switch (ORed with isBackupAll) and recorded in the
	 * config entry. It is updated from the advanced dialog when that dialog is confirmed.
	 */
	private boolean isBackupUserData = true;
	private boolean isLogin = false;
	/**
	 * Account read once in the constructor. Selecting the cloud target and starting a cloud backup
	 * both need a non-null user id.
	 */
	private AccountInfo mAccountInfo;

	/**
	 * Optional cloud backup name. When it is null, the manager's name stays cleared.
	 */
	public String cloudFileName;

	/**
	 * Creates new form JDialogBackup
	 * 
	 * @param parent
	 * @param modal
	 */
	public JDialogBackup(javax.swing.JDialog parent, boolean modal) {
		// This overload builds no components and starts no data loading, so the other methods
		// would find their fields null.
		super(parent, modal);
	}

	public JDialogBackup(javax.swing.JDialog parent, boolean modal,
			boolean issdcardready, BackupManager.GetAllDataDoneListener listener) {
		// Builds the UI first, then adjusts the category switches to the SD-card state, then
		// starts loading all phone data. The listener is added before loading starts, so it is
		// registered by the time the done callback fires.
		super(parent, modal);
		initComponents();
		initComponentsCustom();

		mBackupManager = MainFrame.mainWindow.getBackupManager();

		isSDCardReady = issdcardready;
		if (!isSDCardReady) {
			isBackupImage = false;
			isBackupMusic = false;
			isBackupAll = false;
			isBackupUserData = false;
		}
		// Fills the info label for the local target and enables or disables the backup button.
		// With the SD card missing, images and music are off, so the partial listing is shown
		// instead of the full-set text.
		updateLab(true, false);

		// Read once here. Later login changes are not seen by this dialog.
		mAccountInfo = SystemInfo.getAccountInfo();

		// 从ConfigFile得到上次的备份路径
		sBackup_Path = ConfigFile.getLastBackupPath();

		mBackupManager.addGetAllDataDoneListener(listener);
		// Passes the current switches to the manager. With the SD card missing, image, music and
		// full-set loading are requested as off.
		mBackupManager.startGetAllDataMeitu(isBackupContact, isBackupMessage,
				isBackupMusic, isBackupImage, isBackupApk, isBackupAll);
	}

	/**
	 * 没有任何备份项时禁用备份按钮
	 */
	public void checkIfCanBackup() {
		// Disables the button only when all five category switches are false. isBackupAll is not
		// considered here.
		if (isBackupContact == false && isBackupMessage == false
				&& isBackupImage == false && isBackupMusic == false
				&& isBackupApk == false) {
			jBtnBackup.setEnabled(false);
		} else {
			jBtnBackup.setEnabled(true);
		}
	}

	/**
	 * 生成备份的文件名
	 * 
	 * @return
	 */
	public String genBackupFileName() {
		Date currentDate = new Date();
		// The time part uses underscores rather than colons, so the name is usable as a Windows
		// folder name. Two backups of the same phone within the same minute get the same name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH_mm");
		String dateStr = sdf.format(currentDate);
		String backupFileName = dateStr + "_"
				+ SystemInfo.getPhoneName();
		// Marks a full backup. startBackupAllFiles adds _all only when the name does not already
		// end with it, so the suffix is never doubled.
		if (isBackupAll) {
			backupFileName += "_all";
		}

		return backupFileName;
	}

	/**
	 * Returns the static name, so every instance and every background task reads the same value.
	 */
	public String getBackupFileName() {
		return sBackup_file_name;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Builds a fixed 643 by 490 layout: a 35-pixel draggable title bar, a null-layout content
		// panel placed with absolute bounds, and a 67-pixel bottom bar arranged with GroupLayout.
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
		jLabelBacktoCloudText = new javax.swing.JLabel();
		jLabelBacktoLocalText = new javax.swing.JLabel();
		jLabelBackuptoCloudText2 = new javax.swing.JLabel();
		jLabelBackuptoLocalText2 = new javax.swing.JLabel();
		JToggleButtonToLocal = new com.mediatek.apst.host.util.ui.AntiAliasedJToggleButton();
		JToggleButtonToCloud = new com.mediatek.apst.host.util.ui.AntiAliasedJToggleButton();
		jLabelImportantInfo = new javax.swing.JLabel();
		jImagePanelBottom = new com.renvozo.mobile.apst.ui.util.JImagePanel();
		jLabel1 = new javax.swing.JLabel();
		jLabLastBackupTime = new javax.swing.JLabel();
		jLabAdvance = new javax.swing.JLabel();
		jBtnBackup = new com.renvozo.mobile.apst.ui.util.JMeituButton();

		// The window close request is ignored. The undecorated dialog closes only through the
		// close button or dispose calls in this class.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setMaximumSize(new java.awt.Dimension(643, 490));
		setModal(true);
		setName("BackupDialog"); // NOI18N
		setUndecorated(true);
		setResizable(false);

		jPanel1.setBorder(new LineBorder(new Color(153, 153, 153), 1, true));
		jPanel1.setMaximumSize(new java.awt.Dimension(643, 490));
		jPanel1.setMinimumSize(new java.awt.Dimension(643, 490));
		jPanel1.setPreferredSize(new java.awt.Dimension(643, 490));
		jPanel1.setLayout(new java.awt.BorderLayout());

		jImagePanelTop.setImageDisplayMode("Scaled");
		jImagePanelTop.setPreferredSize(new java.awt.Dimension(643, 35));
		// Press and drag on the title bar move the undecorated dialog. See
		// jImagePanelTopMouseDragged.
		jImagePanelTop.addMouseListener(new java.awt.event.MouseAdapter() {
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
		jButtonCloseWindow
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonCloseWindowActionPerformed(evt);
					}
				});
		jPanelRightTop.add(jButtonCloseWindow,
				java.awt.BorderLayout.CENTER);

		jImagePanelTop.add(jPanelRightTop,
				java.awt.BorderLayout.LINE_END);

		jPanel2.setMaximumSize(new java.awt.Dimension(100, 35));
		jPanel2.setMinimumSize(new java.awt.Dimension(100, 35));
		jPanel2.setOpaque(false);
		jPanel2.setPreferredSize(new java.awt.Dimension(100, 35));
		// Null layout: the children are placed by the setBounds calls that follow, so their
		// coordinates are absolute within the 100 by 35 panel.
		jPanel2.setLayout(null);

		jLabel3.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14));
		jLabel3.setText(LanguageBundle.getBundle().getString(
				"Meitu_Backup"));
		jLabel3.setPreferredSize(new java.awt.Dimension(200, 17));
		jPanel2.add(jLabel3);
		jLabel3.setBounds(35, 6, 200, 17);

		jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Meitu/topIcon.png")));
		jPanel2.add(jLabel4);
		jLabel4.setBounds(8, 5, 20, 20);

		jImagePanelTop.add(jPanel2,
				java.awt.BorderLayout.WEST);

		jPanel1.add(jImagePanelTop, java.awt.BorderLayout.PAGE_START);

		// Null layout: every content child needs explicit setBounds, or it would have zero size.
		jPanelContent.setLayout(null);

		jLabBackupInfo.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabBackupInfo.setText(LanguageBundle.getBundle().getString(
				"Meitu_BackupInformation"));
		jLabBackupInfo
				.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		jPanelContent.add(jLabBackupInfo);
		jLabBackupInfo.setBounds(50, 300, 550, 40);

		jLabelBacktoCloudText.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabelBacktoCloudText.setForeground(new java.awt.Color(46, 46, 46));
		jLabelBacktoCloudText
				.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelBacktoCloudText.setText(LanguageBundle.getBundle().getString(
				"Meitu_BackupToCloud"));
		jPanelContent.add(jLabelBacktoCloudText);
		jLabelBacktoCloudText.setBounds(370, 190, 200, 19);

		jLabelBacktoLocalText.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabelBacktoLocalText.setForeground(new java.awt.Color(46, 46, 46));
		jLabelBacktoLocalText
				.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelBacktoLocalText.setText(LanguageBundle.getBundle().getString(
				"Meitu_BackupToComputer"));
		jPanelContent.add(jLabelBacktoLocalText);
		jLabelBacktoLocalText.setBounds(80, 190, 180, 19);

		jLabelBackuptoCloudText2
				.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jLabelBackuptoCloudText2.setForeground(new java.awt.Color(128, 128,
				128));
		jLabelBackuptoCloudText2
				.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelBackuptoCloudText2
				.setText(LanguageBundle.getBundle().getString(
						"Meitu_BackupToCloudTip"));
		jPanelContent.add(jLabelBackuptoCloudText2);
		jLabelBackuptoCloudText2.setBounds(355, 207, 230, 40);

		jLabelBackuptoLocalText2.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jLabelBackuptoLocalText2.setForeground(new java.awt.Color(128, 128,
				128));
		jLabelBackuptoLocalText2
				.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelBackuptoLocalText2.setText(LanguageBundle.getBundle().getString(
				"Meitu_BackupToComputerTip"));
		jPanelContent.add(jLabelBackuptoLocalText2);
		jLabelBackuptoLocalText2.setBounds(55, 207, 230, 40);

		JToggleButtonToLocal.setBorder(null);
		// Both toggles share buttonGroup1, so only one of local and cloud can be selected at a
		// time. Local starts selected.
		buttonGroup1.add(JToggleButtonToLocal);
		JToggleButtonToLocal
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/Resource/Meitu/backupfromlocal_btn_normal.png"))); // NOI18N
		JToggleButtonToLocal.setSelected(true);
		JToggleButtonToLocal.setContentAreaFilled(false);
		JToggleButtonToLocal.setFocusPainted(false);
		JToggleButtonToLocal
				.setPressedIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/Resource/Meitu/backupfromlocal_btn_pressed.png"))); // NOI18N
		JToggleButtonToLocal
				.setRolloverIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/Resource/Meitu/backupfromlocal_btn_hover.png"))); // NOI18N
		JToggleButtonToLocal
				.setSelectedIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/Resource/Meitu/backupfromlocal_btn_pressed.png"))); // NOI18N
		JToggleButtonToLocal
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						JToggleButtonToLocalActionPerformed(evt);
					}
				});
		jPanelContent.add(JToggleButtonToLocal);
		JToggleButtonToLocal.setBounds(40, 50, 257, 199);

		JToggleButtonToCloud.setBorder(null);
		buttonGroup1.add(JToggleButtonToCloud);
		JToggleButtonToCloud
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/Resource/Meitu/backupfromcloud_btn_normal.png"))); // NOI18N
		JToggleButtonToCloud.setContentAreaFilled(false);
		JToggleButtonToCloud.setFocusPainted(false);
		JToggleButtonToCloud
				.setPressedIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/Resource/Meitu/backupfromcloud_btn_pressed.png"))); // NOI18N
		JToggleButtonToCloud
				.setRolloverIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/Resource/Meitu/backupfromcloud_btn_hover.png"))); // NOI18N
		JToggleButtonToCloud
				.setSelectedIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/Resource/Meitu/backupfromcloud_btn_pressed.png"))); // NOI18N
		JToggleButtonToCloud
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						JToggleButtonToCloudActionPerformed(evt);
					}
				});
		jPanelContent.add(JToggleButtonToCloud);
		JToggleButtonToCloud.setBounds(340, 50, 257, 199);

		jLabelImportantInfo.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jLabelImportantInfo.setForeground(new java.awt.Color(128, 128, 128));
		jLabelImportantInfo
				.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelImportantInfo.setText(LanguageBundle.getBundle().getString(
				"Meitu_BackupAllDataTip"));
		jPanelContent.add(jLabelImportantInfo);
		jLabelImportantInfo.setBounds(10, 340, 620, 40);

		jPanel1.add(jPanelContent, java.awt.BorderLayout.CENTER);

		jImagePanelBottom.setBackground(new java.awt.Color(230, 230, 230));
		jImagePanelBottom.setPreferredSize(new java.awt.Dimension(643, 67));

		jLabel1.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabel1.setForeground(new java.awt.Color(128, 128, 128));
		jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Meitu/lastbackuptime.png")));
		jLabel1.setText(LanguageBundle.getBundle().getString(
				"Meitu_LastBackupTime"));
		// Clicking the last-backup label calls the manager's backupAll directly, outside the
		// executors used by the backup button.
		jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jLabel1MouseClicked(evt);
			}
		});

		jLabLastBackupTime.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabLastBackupTime.setForeground(new java.awt.Color(128, 128, 128));
		jLabLastBackupTime.setText(LanguageBundle.getBundle().getString(
				"Meitu_LastBackupTimeValue"));

		jLabAdvance.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
		jLabAdvance.setForeground(new java.awt.Color(62, 128, 202));
		jLabAdvance.setText(LanguageBundle.getBundle().getString(
				"Meitu_AdvancedOption"));
		jLabAdvance.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		// Stays disabled until doGetAllDataDone, because the dialogs it opens are created there.
		jLabAdvance.setEnabled(false);
		jLabAdvance.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jLabAdvanceMouseClicked(evt);
			}
		});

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
												157, Short.MAX_VALUE)
										.addComponent(
												jBtnBackup,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(52, 52, 52)));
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

		// pack sizes the dialog from the preferred sizes before it is centred on the screen.
		pack();
		setLocationRelativeTo(null);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * 立即备份按钮
	 * 
	 * @param evt
	 */
	private void jBtnBackupActionPerformed(java.awt.event.ActionEvent evt) {

		// 等待手机数据全部读取完成后再开始本地备份
		if (JToggleButtonToLocal.isSelected()) {
			// A background thread polls once a second until all phone data has been read. The
			// dialog is then disposed on the event thread before the local backup starts.
			new java.lang.Thread() {
				@Override
				public void run() {
					// Polls the manager's static done flag once a second. An interrupt ends the
					// wait without starting the backup.
					while (BackupManager.mIsAllDataDone == false) {
						try {
							MyLogger.log(Level.WARNING,
									"loop in jBtnBackupActionPerformed");
							sleep(1000);
						} catch (InterruptedException ex) {
							java.util.logging.Logger
									.getLogger(JDialogBackup.class.getName()).log(
											Level.SEVERE, null, ex);
							return;
						}
					}
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// If the dialog was disposed while waiting, for example through the
							// close button, no backup starts.
							if (!JDialogBackup.this.isDisplayable()) {
								return;
							}
							try {
								JPanelProcess.setState(JPanelProcess.BACKUP_STATE);
								// The dialog is disposed before startBackupAllFiles runs. Its
								// fields stay usable after dispose, and the backup runs on the
								// executors.
								JDialogBackup.this.dispose();
								startBackupAllFiles();
							} catch (InterruptedException ex) {
								java.util.logging.Logger
										.getLogger(JDialogBackup.class.getName()).log(
												Level.SEVERE, null, ex);
							} catch (ExecutionException ex) {
								java.util.logging.Logger
										.getLogger(JDialogBackup.class.getName()).log(
												Level.SEVERE, null, ex);
							}
						}
					});
				}
			}.start();
		} else {
			// A cloud backup needs an account with a user id. Without one, a tip is shown and
			// nothing starts. The dialog is disposed in both cases.
			if (mAccountInfo != null && mAccountInfo.getUserId() != null) {
				JPanelProcess.setState(JPanelProcess.BACKUP_STATE);
				startCloudBackupFiles();
			} else {
				JDialogAlert.showTipMessage(LanguageBundle.getBundle()
						.getString("Meitu_LoginFirst"));
			}
			this.dispose();
		}
	}

	/**
	 * 高级选项点击后弹出的对话框
	 * 
	 * @param evt
	 */
	private void jLabAdvanceMouseClicked(java.awt.event.MouseEvent evt) {
		// Guards the advanced dialogs, which exist only after doGetAllDataDone has enabled this
		// label.
		if (!jLabAdvance.isEnabled()) {
			return;
		}
		if (JToggleButtonToLocal.isSelected()) {
			jdialogAdvanceSet.updateLabs();
			jdialogAdvanceSet.setVisible(true);
			// A result of 1 counts as confirmation. Only then are the user-data switch and the
			// full-set radio choice taken over, and the info label recounted for the local target.
			if (jdialogAdvanceSet.mDialogResult == 1) {
				isBackupUserData = jdialogAdvanceSet.isBackupUserData;
				updateLab(jdialogAdvanceSet.jRadioButtonBackAll.isSelected(),
						false);
			}
		} else {
			jdialogCloudAdvanceSet.updateLabs();
			jdialogCloudAdvanceSet.setVisible(true);
			if (jdialogCloudAdvanceSet.mDialogResult == 1) {
				// iscloud true always sends updateLab into its partial branch, so only contacts
				// and messages are listed and counted.
				updateLab(jdialogAdvanceSet.jRadioButtonBackAll.isSelected(),
						true);
			}
		}
	}

	private void jButtonCloseWindowActionPerformed(
			java.awt.event.ActionEvent evt) {
		this.dispose();
	}

	private void JToggleButtonToLocalActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Recolours the labels for the local choice, then recounts with the full set allowed.
		updateUI();
		updateLab(true, false);
	}

	private void JToggleButtonToCloudActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Without a user id, the selection is pushed back to the local toggle, so the cloud toggle
		// does not stay selected while logged out.
		if (mAccountInfo != null && mAccountInfo.getUserId() != null) {
			updateUI();
			updateLab(false, true);
		} else {
			JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString(
					"Meitu_LoginFirst"));
			JToggleButtonToLocal.setSelected(true);
		}
	}

	private void jImagePanelTopMousePressed(java.awt.event.MouseEvent evt) {
		firstPoint = evt.getPoint();
	}

	private void jImagePanelTopMouseDragged(java.awt.event.MouseEvent evt) {
		// An event at the anchor point itself needs no move.
		if (evt.getX() == firstPoint.x && evt.getY() == firstPoint.y) {
			return;
		}
		Point location = getLocation();
		// The anchor keeps its press value: after the dialog moves, the cursor sits at the same
		// spot in the title bar again, so each event applies only the new offset. Example: pressed
		// at (10,10) and dragged to (25,12), the dialog moves 15 right and 2 down.
		setLocation(location.x + (evt.getX() - firstPoint.x), location.y
				+ (evt.getY() - firstPoint.y));
	}

	private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {
		mBackupManager.backupAll();
	}

	/**
	 * 开始本地备份所有选中的数据
	 * 
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	private void startBackupAllFiles() throws InterruptedException,
			ExecutionException {
		// Clears the static cancel flag first. Otherwise a cancel from an earlier run would stop
		// this run's zip loops and mark progress item 7 as done.
		BackupManager.isCancel = false;
		mFileCount = 0;

		// Example: a folder name N becomes N_all for a full backup, while a name already ending in
		// _all is kept unchanged.
		if (isBackupAll) {
			if (!sBackup_file_name.endsWith("_all")) {
				sBackup_file_name = sBackup_file_name + "_all";
			}
		}

		String backupPath = sBackup_Path;
		// The path and folder name are saved before any writing starts. The constructor reads the
		// path back next time.
		ConfigFile.setLastBackupPath(backupPath);
		ConfigFile.setLastBackupFileName(sBackup_file_name);
		// The six flags are stored as comma-separated true/false text. The last flag is true when
		// either the full set or user data is chosen.
		String backs = isBackupContact + "," + isBackupMessage + ","
				+ isBackupImage + "," + isBackupMusic + "," + isBackupApk + ","
				+ (isBackupAll || isBackupUserData);
		ConfigFile.addFileNode(sBackup_file_name, backupPath, backs);

		String filePath = sBackup_Path + File.separator + sBackup_file_name;
		File folder = new File(filePath);
		// Creates the backup folder and any missing parents. The writer tasks write into it.
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}

		// Fresh executors for each run. Writer tasks run one at a time in submit order on
		// mBackupThread, so the collector and zip tasks queued after them start only once every
		// writer has ended.
		mExec = Executors.newSingleThreadExecutor();
		mBackupThread = Executors.newSingleThreadExecutor();

		Callable<String> contactTask = null;
		Callable<String> messageTask = null;
		Callable<String> imageTask = null;
		Callable<String> appTask = null;
		Callable<String> musicTask = null;
		Callable<String> backupAllTask = null;
		Callable<String> zipFileTask = null;

		sberror = new StringBuilder();
		contactfuture = null;
		messagefuture = null;
		imagefuture = null;
		musicfuture = null;
		apkfuture = null;
		systemfuture = null;

		// Resets the finish message to the new empty builder before any task runs.
		JPanelProcess.getInstance().setBackupFinishMessage(sberror.toString());

		if (isBackupContact) {

			// Contacts count one step for the zip bar even when there are no contacts and no task
			// is submitted.
			mFileCount++;
			contactTask = new Callable<String>() {
				@Override
				public String call() throws Exception {
					String contactFileName = sBackup_Path + File.separator
							+ sBackup_file_name + File.separator + "contacts";

					String groupsFileName = sBackup_Path + File.separator
							+ sBackup_file_name + File.separator + "groups";
					// Groups are written before contacts. Only the contacts result decides the
					// failure text.
					mBackupManager.backupGroups(mBackupManager.getGroupsList(),
							groupsFileName);

					boolean isSuccess = mBackupManager.backupContacts(
							mBackupManager.getBackupContacts(), contactFileName);

					if (!isSuccess) {
						return LanguageBundle.getBundle().getString(
								"Meitu_BackupContactFail")
								+ "<br/>";
					} else {
						return "";
					}
				}
			};
			// With zero contacts nothing is submitted, so contactfuture stays null. The contact
			// bar steps every 100 ms without checking status.
			int totalcontact = mBackupManager.getBackupContacts().size();
			if (totalcontact != 0) {
				contactfuture = mBackupThread.submit(contactTask);
				mExec.submit(createBackupUIThr(0,
						100, totalcontact, false, true));
			}
		}
		if (isBackupMessage) {
			// Messages add two steps to the zip bar, one for the SMS file and one for the MMS
			// file.
			mFileCount = mFileCount + 2;
			messageTask = new Callable<String>() {
				@Override
				public String call() throws Exception {
					String messageFileName = sBackup_Path + File.separator
							+ sBackup_file_name + File.separator + "messages";

					String mmsFileName = sBackup_Path + File.separator
							+ sBackup_file_name + File.separator + "mms";

					boolean isSuccess = mBackupManager
							.backupMessages(messageFileName);

					MyLogger.log(Level.INFO,
							"[JDialogStartBackup]:backupMms ");
					// 按目标版本选择彩信备份接口
					if (SystemInfo.getCurrentTargetVersion() >= 1215
							&& SystemInfo.getCurrentTargetVersion() != 1216) {
						// The choice between the two MMS writers depends only on the target
						// version. The MMS result is ignored; only the SMS result decides the
						// failure text.
						mBackupManager.backupMms2(mmsFileName);
					} else {
						mBackupManager.backupMms(mmsFileName);
					}

					if (!isSuccess) {
						return LanguageBundle.getBundle().getString(
								"Meitu_BackupMessageFail")
								+ "<br/>";
					} else {
						return "";
					}
				}
			};
			// The progress total is the SMS list size plus the MMS count, so a phone with only MMS
			// still gets a task.
			int totalmessage = mBackupManager.getBackupMessages().size()
					+ mBackupManager.getMmsCount();
			if (totalmessage != 0) {
				messagefuture = mBackupThread.submit(messageTask);
				mExec.submit(createBackupUIThr(1,
						100, totalmessage, false, true));
			}
		}
		if (isBackupImage) {
			// Clears the manager's image flags before queuing. getBackupItemStatus reads the
			// restore-images flag for item 4 to learn when the image copy has ended.
			mBackupManager.setBackupImages(false);
			mBackupManager.setmIsRestoreImages(false);
			imageTask = new Callable<String>() {
				@Override
				public String call() throws Exception {
					StringBuilder imageFileName = new StringBuilder();
					imageFileName.append(sBackup_Path).append(File.separator)
							.append(sBackup_file_name);

					String errorText = mBackupManager.backupImage(imageFileName
							.toString());

					// An empty string from the manager means success. Any other text is wrapped in
					// the image failure line.
					if (!errorText.isEmpty()) {
						return LanguageBundle.getBundle().getString(
								"Meitu_BackupImageFail")
								+ ":"
								+ "<br/>"
								+ errorText
								+ "<br/>";
					} else {
						return "";
					}
				}
			};
			// Each image adds one step to the zip bar. The image bar sleeps 1500 ms per step and
			// checks the item status.
			int totalimage = mBackupManager.getmNewPaths().length;
			mFileCount += totalimage;
			if (totalimage != 0) {
				imagefuture = mBackupThread.submit(imageTask);
				mExec.submit(createBackupUIThr(4, 1500,
						totalimage, true, true));
			}
		}

		// Read even when apps are off, so jdialogAdvanceSet must already have been created by
		// doGetAllDataDone.
		final ArrayList<ApplicationEntry> selectedapks = jdialogAdvanceSet
				.getSelectedApks();
		if (isBackupApk) {

			appTask = new Callable<String>() {
				@Override
				public String call() throws Exception {
					StringBuilder appFileName = new StringBuilder();
					appFileName.append(sBackup_Path).append(File.separator)
							.append(sBackup_file_name);

					// Clears the apps flag that getBackupItemStatus polls for item 5. This happens
					// inside the task, just before the copy starts.
					mBackupManager.setmIsBackupApps(false);
					String errorText = mBackupManager.backupApp(
							appFileName.toString(), selectedapks,
							(isBackupUserData || isBackupAll));

					// The manager's error text is returned unchanged. Empty means success.
					return errorText;
				}
			};
			// A non-null selection from the advanced dialog replaces the full app list count, even
			// when it is empty. An empty selection gives 0, so no app task is submitted.
			int totalapk = mBackupManager.getAppNameList().size();
			if (selectedapks != null) {
				totalapk = selectedapks.size();
			}
			mFileCount += totalapk;
			if (totalapk != 0) {
				apkfuture = mBackupThread.submit(appTask);
				mExec.submit(createBackupUIThr(5, 4000,
						totalapk, true, true));
			}
		}
		if (isBackupMusic) {
			musicTask = new Callable<String>() {
				@Override
				public String call() throws Exception {
					StringBuilder musicFileName = new StringBuilder();
					musicFileName.append(sBackup_Path).append(File.separator)
							.append(sBackup_file_name);

					// Clears the manager's music flag before writing. The music bar (item 6) never
					// polls it, because getBackupItemStatus treats 6 as done.
					mBackupManager.setmIsBackupMusics(false);
					boolean isSuccess = mBackupManager.backupMusics(musicFileName
							.toString());

					if (!isSuccess) {
						return LanguageBundle.getBundle().getString(
								"Meitu_BackupMusicFail")
								+ "<br/>";
					} else {
						return "";
					}
				}
			};
			int totalmusic = mBackupManager.getMusicListCount();
			mFileCount += totalmusic;
			if (totalmusic != 0) {
				musicfuture = mBackupThread.submit(musicTask);
				mExec.submit(createBackupUIThr(6,
						3000, totalmusic, true, true));
			}
		}
		if (isBackupAll) {
			// Cleared before the task is queued. The full-set bar (item 8) also falls to the
			// default done status.
			mBackupManager.setmIsBackupAll(false);
			backupAllTask = new Callable<String>() {
				@Override
				public String call() throws Exception {

					StringBuilder calendarFileName = new StringBuilder();
					// Calendars, bookmarks, notepads, recordings, system settings and call log are
					// written in sequence. Each writer call sits on the left of &&, so every
					// writer runs even after an earlier failure, and any failure produces the
					// single full-set failure line.
					calendarFileName.append(sBackup_Path).append(File.separator)
							.append(getBackupFileName())
							.append(File.separator).append("calendars");

					boolean isSuccess = mBackupManager.backupCalendars(
							mBackupManager.getBackupCalendar(),
							calendarFileName.toString());
					MyLogger.log(Level.INFO, "[backupCalendars]:isSuccess"
							+ isSuccess);

					StringBuilder bookmarkFileName = new StringBuilder();
					// Bookmarks get the backup folder itself rather than a file path inside it.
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
					systemSettingFileName.append(sBackup_Path).append(File.separator)
							.append(getBackupFileName()).append(File.separator)
							.append("systemsetting");
					// The systemsetting folder is created here because the four paths below are
					// files inside it.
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
					wifiConfig.append(systemSettingFileName)
							.append(File.separator).append("wifi_tar");
					isSuccess = mBackupManager.backupSystemSetting(
							entity.toString(), desktopWallpaper.toString(),
							lockScreenWallpaper.toString(),
							wifiConfig.toString())
							&& isSuccess;
					MyLogger.log(Level.INFO, "[backupSystemSetting]:isSuccess"
							+ isSuccess);

					StringBuilder phoneCallsFilePath = new StringBuilder();
					phoneCallsFilePath.append(sBackup_Path)
							.append(File.separator).append(getBackupFileName())
							.append(File.separator).append("callLog");
					isSuccess = mBackupManager
							.backupPhoneCalls(phoneCallsFilePath.toString())
							&& isSuccess;
					MyLogger.log(Level.INFO, "[backupPhoneCalls]:isSuccess"
							+ isSuccess);
					if (!isSuccess) {
						return LanguageBundle.getBundle().getString(
								"Meitu_BackupAllFail")
								+ "<br/>";
					} else {
						return "";
					}
				}
			};
			// Five fixed parts plus the recording count. Example: 3 recordings give 8 progress
			// steps, and the same 8 are added to the zip bar total.
			int totalcount = 5 + mBackupManager.getBackupRecordingCount();
			mFileCount += totalcount;
			if (totalcount != 0) {
				systemfuture = mBackupThread.submit(backupAllTask);
				mExec.submit(createBackupUIThr(8, 1000,
						totalcount, true, true));
			}
		}

		// 汇总各项备份结果
		mBackupThread.submit(new Callable<String>() {
			@Override
			public String call() throws Exception {
				// Runs after every writer on the single-thread executor, so each get returns at
				// once. If a writer threw, its get throws ExecutionException, which ends this task
				// and keeps the earlier empty finish message.
				if (contactfuture != null) {
					sberror.append(contactfuture.get());
					MyLogger.log(
							Level.INFO,
							"[backupcontact]:isSuccess"
									+ (contactfuture.get().equals("")));
				}
				if (messagefuture != null) {
					sberror.append(messagefuture.get());
					MyLogger.log(
							Level.INFO,
							"[backupmessage]:isSuccess"
									+ (messagefuture.get().equals("")));
				}
				if (imagefuture != null) {
					sberror.append(imagefuture.get());
					MyLogger.log(Level.INFO, "[backupimage]:isSuccess"
							+ (imagefuture.get().equals("")));
				}
				if (apkfuture != null) {
					sberror.append(apkfuture.get());
					MyLogger.log(Level.INFO, "[backupapk]:isSuccess"
							+ (apkfuture.get().equals("")));
				}
				if (musicfuture != null) {
					sberror.append(musicfuture.get());
					MyLogger.log(Level.INFO, "[backupmusic]:isSuccess"
							+ (musicfuture.get().equals("")));
				}
				// The full-set result is appended without a log line.
				if (systemfuture != null) {
					sberror.append(systemfuture.get());
				}
				JPanelProcess.getInstance().setBackupFinishMessage(
						sberror.toString());
				return "";
			}
		});

		zipFileTask = new Callable<String>() {
			@Override
			public String call() throws Exception {

				// Writes a version file into the backup folder before zipping, so the version file
				// ends up in the final zip. This task is queued after the collector, so every
				// writer has finished by then.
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

		// Item 7 tracks the zip. Its total is mFileCount as counted above, and it waits on
		// mIsZipFinish or the cancel flag. Because mExec runs one loop at a time, this bar starts
		// only after the other bars finish.
		mExec.submit(createBackupUIThr(7, 1500,
				mFileCount, true, true));

		// shutdown lets queued tasks finish but takes no new ones. stopThreads uses shutdownNow to
		// interrupt them.
		mExec.shutdown();
		mBackupThread.shutdown();
	}

	/**
	 * 备份进度条的控制线程
	 * 
	 * @return
	 */
	private Thread createBackupUIThr(final int itemId, final int sleepTime,
			final int backupSize, final boolean ifCheckStatus,
			boolean zipfiles) {

		// A new progress helper is built for each item. The panel receives all category switches
		// plus the zip flag.
		final BackupProcessBarUtil util = new BackupProcessBarUtil(this);

		util.constructProgressPanel(isBackupContact, isBackupMessage,
				isBackupImage, isBackupApk, isBackupMusic, isBackupAll,
				(zipfiles));

		Thread uiThread = null;
		// The Thread is only used as a Runnable: the executor calls run on its own worker thread.
		// The daemon flag set below therefore does not apply to that worker.
		uiThread = new Thread() {
			@Override
			public void run() {
				int backupNum = 0;
				synchronized (util) {
					// Runs backupSize + 1 steps, from 0 through backupSize, sleeping sleepTime ms
					// before each. Example: 3 contacts without status checks report 0, 1, 2 and 3
					// over about 400 ms.
					while (backupNum <= backupSize) {
						try {
							// An interrupt here, such as from stopThreads, ends the loop without
							// filling the bar.
							sleep(sleepTime);
						} catch (InterruptedException ex) {
							Logger.getLogger(JDialogRestoreChoose.class
									.getName()).log(Level.SEVERE, null, ex);
							return;
						}
						// For the image item, an SD card error reported by the manager or a zero
						// size fills the bar at once and ends the loop.
						if (itemId == 4
								&& (mBackupManager.isIsSDCardError() || backupSize == 0)) {

							util.proceedItemOnPanel(itemId, backupSize,
									backupSize, false);

							return;
						}
						if (ifCheckStatus) {
							// Once the item reports done, backupNum jumps to backupSize and the
							// bar fills on this step. If counting reaches backupSize first, the
							// loop waits in 500 ms steps until the item reports done, so the bar
							// does not show complete early.
							if (backupNum != backupSize) {
								if (getBackupItemStatus(itemId)) {
									backupNum = backupSize;
								}
							} else if (backupNum == backupSize) {
								while (!getBackupItemStatus(itemId)) {
									try {
										// An interrupt during this wait is logged and the wait
										// continues; only the flag check ends it.
										sleep(500);
									} catch (InterruptedException ex) {
										Logger.getLogger(
												JDialogRestoreChoose.class
														.getName()).log(
												Level.SEVERE, null, ex);
									}
								}
							}
						}
						util.proceedItemOnPanel(itemId, backupNum, backupSize,
								false);
						++backupNum;
					}
				}
				return;
			}
		};
		uiThread.setDaemon(true);
		return uiThread;
	}

	/**
	 * 停止备份的线程
	 */
	public void stopThreads() {

		if (mExec != null) {
			// shutdownNow interrupts the running task and drops the queued ones. Nulling the
			// fields makes a repeat call do nothing.
			mExec.shutdownNow();
			mExec = null;
		}
		if (mBackupThread != null) {
			mBackupThread.shutdownNow();
			mBackupThread = null;
		}
	}

	/**
	 * 查询各备份项是否已完成
	 * 
	 * @param itemId
	 *            项目的id
	 * @return
	 */
	private boolean getBackupItemStatus(int itemId) {
		// Maps progress item ids to done flags. Items 0 and 1 read the manager's cloud contact and
		// message finish flags, 4 reads the restore-images flag, 5 reads the apps flag, and 7
		// reads the zip or cancel state. Any other id, such as 6 for music or 8 for the full set,
		// counts as done at once.
		boolean result = false;
		switch (itemId) {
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
		MyLogger.log(Level.INFO, "getBackupItemStatus id  " + itemId
				+ " result " + result);
		return result;
	}

	/**
	 * 将备份目录下的每个子目录分别打包，再把整个备份目录打成一个zip包
	 */
	public void zipFiles() {

		// Works in two stages. First, each subfolder of the backup folder becomes a zip inside
		// that folder, and the subfolder's direct files are deleted while the folder itself stays.
		// Then the whole backup folder, now holding those zips and any loose files, is zipped into
		// a single zip beside it.
		mIsZipFinish = false;

		try {
			// 生成多个zip包
			MyLogger.log(Level.INFO, "[JDialogStartBackup]: start Zip file1!");
			File f = new File(sBackup_Path + File.separator + sBackup_file_name
					+ File.separator);
			// A missing backup folder marks the zip as finished and writes no zip.
			if (!f.exists()) {
				mIsZipFinish = true;
				return;
			}

			File[] fileList = f.listFiles();
			// An empty folder also ends without writing a zip, so getLastBackupZipFile returns
			// null afterwards.
			if (fileList.length == 0) {
				mIsZipFinish = true;
				return;
			}
			for (File file : fileList) {

				// Cancel is checked between subfolders. After the break, the final zip is still
				// opened, and the cancel branch below deletes it.
				if (BackupManager.isCancel) {
					MyLogger.log(Level.WARNING, "Cancel zip file 1");
					break;
				}

				if (file.isDirectory()) {
					String outFilename = sBackup_Path + File.separator
							+ sBackup_file_name + File.separator
							+ file.getName() + ".zip";
					ZipOutputStream out = null;
					// false opens the file for overwrite, so an existing zip of the same name is
					// replaced.
					CheckedOutputStream cusm = new CheckedOutputStream(
							new FileOutputStream(outFilename, false),
							new Adler32());
					out = new ZipOutputStream(
							new BufferedOutputStream(cusm));
					try {
						fileZip(file, out);
					} finally {
						// The stream is closed even if zipping throws. The IOException then
						// reaches the outer catch, which skips the remaining folders and the final
						// zip.
						out.close();
					}
					// 删除已经放入zip包中的文件。
					File[] inFileList = file.listFiles();
					// Only direct children are deleted. A nested folder that still holds files
					// would not be removed by delete.
					for (File inFile : inFileList) {
						inFile.delete();
					}
				}

			}
			// 将所有的zip打包成个总的zip
			String outFilename = sBackup_Path + File.separator
					+ sBackup_file_name + ".zip";
			// The top-level zip includes the per-folder zips just made and any loose files. Empty
			// subfolders add no entries.
			CheckedOutputStream cusm = new CheckedOutputStream(
					new FileOutputStream(outFilename), new Adler32());
			ZipOutputStream out = new ZipOutputStream(
					new BufferedOutputStream(cusm));
			fileZip(f, out);
			out.close();
		} catch (IOException ex) {
			// The collector task has already set its message by now, so the I/O error appears only
			// because the message is sent again here.
			sberror.append(ex.toString()).append("<br/>");
			JPanelProcess.getInstance().setBackupFinishMessage(
					sberror.toString());
			mIsZipFinish = true;
			java.util.logging.Logger.getLogger(JDialogBackup.class.getName())
					.log(Level.SEVERE, null, ex);
		}
		MyLogger.log(Level.INFO, "[JDialogStartBackup]: Zip file finished!");

		// On cancel, the top-level zip is removed and the progress helper deletes the backup
		// files.
		if (BackupManager.isCancel) {
			MyLogger.log(Level.WARNING, "Cancel zip file");

			if (getLastBackupZipFile() != null) {
				getLastBackupZipFile().delete();
			}
			BackupProcessBarUtil.deleteBackupFile();
		}

		// Set again on every path so that item 7 of the progress bar can finish.
		mIsZipFinish = true;
	}

	public static File getLastBackupZipFile() {
		// Built from the static path and name, so it points at the latest backup or at a name set
		// since then. Returns null when the zip does not exist.
		String zipFileName = sBackup_Path + File.separator + sBackup_file_name
				+ ".zip";
		File zipFile = new File(zipFileName);
		if (zipFile.exists()) {
			return zipFile;
		} else {
			return null;
		}
	}

	public static File getLastBackupFile() {
		// Returns the backup folder, or null when it does not exist. It uses the same static
		// fields as the zip getter.
		String backupDirName = sBackup_Path + File.separator + sBackup_file_name;
		File backupDir = new File(backupDirName);
		if (backupDir.exists()) {
			return backupDir;
		} else {
			return null;
		}
	}

	/***************************************************************************
	 * @param file
	 * @param out
	 * @throws IOException
	 */
	private void fileZip(File file, ZipOutputStream out) throws IOException {
		// Each file becomes an entry named by its own name, with no folder part, so nested folders
		// are flattened into the top level of the zip. Directories add no entries of their own.
		if (file.isFile()) {
			out.putNextEntry(new ZipEntry(file.getName()));
			// 写入文件的内容
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(file));
			// Copies through an 8192-byte buffer. The input stream is closed in finally even when
			// a read or write fails.
			byte[] tempbytes = new byte[8192];
			// 已经到达流末尾而没有可用的字节时，read 返回 -1。
			int byteread = 0;
			try {
				while ((byteread = in.read(tempbytes)) != -1) {
					out.write(tempbytes, 0, byteread);
				}
			} finally {
				in.close();
			}
		} else if (file.isDirectory()) {
			File[] subFiles = file.listFiles();
			for (File subFile : subFiles) {

				// Each level checks the cancel flag before every child, so a cancel stops the walk
				// at every depth.
				if (BackupManager.isCancel) {
					MyLogger.log(Level.WARNING, "Cancel zip file2");
					return;
				}

				fileZip(subFile, out);
			}
		}
	}

	/**
	 * Implement for check SD card status before start backup. Will set
	 * isSDCardReady value.
	 */
	private void startCheckSDCard() {
		// Works only when images are selected. The state command is sent first, then a one-off
		// executor reads the manager's two SD status flags. If neither flag is true, images and
		// music are turned off; if either is true, both are turned back on. The label refresh is
		// posted to the event thread.
		if (isBackupImage) {
			mBackupManager.sendCommandForSDState();
			ExecutorService execute = Executors.newSingleThreadExecutor();
			Callable<Boolean> getSDStatusTask = new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					if (!mBackupManager.getmSDCardStatus()[0]
							&& !mBackupManager.getmSDCardStatus()[1]) {
						isSDCardReady = false;

						isBackupImage = false;
						isBackupMusic = false;
					} else {
						isBackupImage = true;
						isBackupMusic = true;
						isSDCardReady = true;
					}
					SwingUtilities.invokeLater(new Runnable() {
						@Override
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
		// Writes the static field, so the new path affects every instance and the static getters.
		sBackup_Path = text;
	}

	void setBackupFileName(String text) {
		// Writes the static field shared by all backup tasks and both static getters.
		sBackup_file_name = text;
	}

	/**
	 * 调整UI
	 */
	private void initComponentsCustom() {

		// Loads the title-bar background, shows the stored last backup time or the never-backed-up
		// text, and sets the initial label colours.
		backgroundImageTop = new ImageIcon(getClass().getResource(
				"/Resource/Meitu/dialog_top_bg.png")).getImage();
		jImagePanelTop.setBackgroundImage(backgroundImageTop);
		jLabLastBackupTime
				.setText(SystemInfo.getLastBackupTime() != null ? SystemInfo
						.getLastBackupTime() : LanguageBundle.getBundle()
						.getString("Meitu_NeverBackup"));
		updateUI();
		jBtnBackup.setText(LanguageBundle.getBundle().getString(
				"Meitu_BackupImmediately"));
		// The listener is attached to the inner jButton of the custom button, so clicks go to
		// jBtnBackupActionPerformed.
		jBtnBackup.jButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBtnBackupActionPerformed(evt);
			}
		});

		String version = SystemInfo.getMeiOSVersion();
		// The smaller 12-point fonts for the US locale are applied only when a version string is
		// present.
		if (version != null) {
			if (ConfigFile.getLangLocale().equals(Locale.US)) {
				jLabel1.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
				jLabLastBackupTime.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
			}
		} else {
			return;
		}
	}

	private void updateUI() {

		// The selected target gets white title text and a highlight tip colour. The other target
		// gets dark title text and grey tip text.
		if (JToggleButtonToLocal.isSelected()) {
			jLabelBacktoLocalText.setForeground(Color.WHITE);
			jLabelBackuptoLocalText2.setForeground(new Color(253, 169, 192));
			jLabelBacktoCloudText.setForeground(new Color(46, 46, 46));
			jLabelBackuptoCloudText2.setForeground(new Color(128, 128, 128));
		} else {
			jLabelBacktoCloudText.setForeground(Color.WHITE);
			jLabelBackuptoCloudText2.setForeground(new Color(253, 169, 192));
			jLabelBacktoLocalText.setForeground(new Color(46, 46, 46));
			jLabelBackuptoLocalText2.setForeground(new Color(128, 128, 128));
		}
	}

	private void updateLab(boolean isallselected, boolean iscloud) {
		// Chooses between two texts. The full-set text is used only when all five switches are on,
		// isallselected is true and the target is local; isBackupAll is then set and totalcount is
		// set to 1 just to enable the button. Otherwise isBackupAll is cleared and a listing is
		// built.
		int totalcount = 0;
		if (isBackupContact == true && isBackupMessage == true
				&& isBackupImage == true && isBackupApk == true
				&& isBackupMusic == true && isallselected && iscloud == false) {
			jLabBackupInfo.setText(LanguageBundle.getBundle().getString(
					"Meitu_RestoreInformation"));
			isBackupAll = true;
			jLabelImportantInfo.setVisible(true);
			totalcount = 1;
		} else {
			isBackupAll = false;

			StringBuilder restoreinfo = new StringBuilder(
					LanguageBundle.getBundle().getString(
							"Meitu_RestoreInformation_Partial"));
			// Each selected category is appended with its count. Images, music and apps are listed
			// only for the local target.
			if (isBackupContact) {
				restoreinfo.append(LanguageBundle.getBundle().getString(
						"Meitu_FinalTip_Contact")
						+ "("
						+ mBackupManager.getBackupContacts().size() + ") ");
				totalcount += mBackupManager.getBackupContacts().size();
			}
			if (isBackupMessage) {
				restoreinfo.append(LanguageBundle.getBundle().getString(
						"Meitu_Finaltip_SMS")
						+ "("
						+ mBackupManager.getAllMessageCount() + ") ");
				// The total adds SystemInfo's message count, not the manager count shown in the
				// text. Below, only whether the total is zero matters.
				totalcount += SystemInfo.getMessageCount();
			}
			if (isBackupImage && iscloud == false) {
				restoreinfo.append(LanguageBundle.getBundle().getString(
						"Meitu_FinalTip_Picture")
						+ "("
						+ mBackupManager.getmNewPaths().length + ") ");
				totalcount += mBackupManager.getmNewPaths().length;
			}
			if (isBackupMusic && iscloud == false) {
				restoreinfo.append(LanguageBundle.getBundle().getString(
						"Meitu_FinalTip_Music")
						+ "("
						+ mBackupManager.getMusicListCount() + ") ");
				totalcount += mBackupManager.getMusicListCount();
			}
			if (isBackupApk && iscloud == false) {
				int apkcount = mBackupManager.getAppNameList().size();
				// Before doGetAllDataDone the dialog is null, so the full app list count is used.
				// A non-null selection replaces it.
				if (jdialogAdvanceSet != null) {
					if (jdialogAdvanceSet.getSelectedApks() != null) {
						apkcount = jdialogAdvanceSet.getSelectedApks().size();
					}
				}
				restoreinfo.append(LanguageBundle.getBundle().getString(
						"Meitu_FinalTip_App")
						+ "("
						+ apkcount + ") ");
				totalcount += apkcount;
			}

			jLabBackupInfo.setText(restoreinfo.toString());
			jLabelImportantInfo.setVisible(false);
		}

		// Example: with the cloud target, zero contacts and zero messages, the total is 0 and the
		// button is disabled.
		if (totalcount == 0) {
			jBtnBackup.setEnabled(false);
		} else {
			jBtnBackup.setEnabled(true);
		}
	}

	@Override
	public void doGetAllDataDone() {
		// Called when the manager finishes loading. It enables the advanced label and creates the
		// three dialogs, each given this dialog.
		jLabAdvance.setEnabled(true);

		jdialogAdvanceSet = new JDialogBackupAdvance(
				JDialogParent.getDialogParent(), true, this);

		jdialogCloudAdvanceSet = new JDialogCloudBackupAdvance(
				JDialogParent.getDialogParent(), true, this);

		jdialogApks = new JDialogApks(JDialogParent.getDialogParent(), true,
				this);
		// The advanced dialog gets the SD state so it can restrict its own options.
		jdialogAdvanceSet.isSDCardReady = isSDCardReady;

		// Without an SD card, a tip is shown, the user-data box in the app dialog is disabled, and
		// the label is refreshed without the full set. With a card, isBackupAll is set directly
		// and the label is not refreshed.
		if (isSDCardReady == false) {
			JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString(
					"Meitu_BackupExceptionTip"));
			jdialogApks.jCheckBoxSelectUserData.setEnabled(false);

			updateLab(false, false);
		} else {
			isBackupAll = true;
		}

		// The folder name is fixed here once per load, from the current minute and the phone name.
		sBackup_file_name = genBackupFileName();

	}

	private void startCloudBackupFiles() {
		// Clears every switch except contacts, so only contacts go to the cloud. These switches
		// stay cleared on this dialog afterwards.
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
		
		// The name is cleared and a batch number set before the optional name is applied.
		mBackupManager.setCloudBackupName(null);
		mBackupManager.setCloudBatchNum();
		if(cloudFileName != null) {
			mBackupManager.setCloudBackupName(cloudFileName);
		}
		
		if (isBackupContact) {

			// Clears the flag that progress item 0 polls through isCloudBackupContactFinish.
			mBackupManager.setCloudBackupContact(false);

			contactTask = new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					// Whether to do a full contact sync comes from SystemInfo, not from any choice
					// in this dialog.
					mBackupManager
							.startCloudContactsBackup(mAccountInfo,
									SystemInfo.IsFullSyncContact());
					return true;
				}
			};
			int totalcontact = mBackupManager.getBackupContacts().size();
			if (totalcontact != 0) {
				mBackupThread.submit(contactTask);
				// The contact bar checks status here and passes false as the panel's last
				// argument, where the local backup passes true.
				mExec.submit(createBackupUIThr(0,
						100, totalcontact, true, false));
			}
		}
		if (isBackupImage) {

		}

		// Shuts both executors down after queuing. Queued tasks still run, and stopThreads can
		// interrupt them.
		mBackupThread.shutdown();
		mExec.shutdown();
	}

	/**
	 * Components built by initComponents. Several are public fields, so they can be reached from
	 * outside this class.
	 */
	private javax.swing.ButtonGroup buttonGroup1;
	private com.renvozo.mobile.apst.ui.util.JMeituButton jBtnBackup;
	public javax.swing.JButton jButtonCloseWindow;
	private javax.swing.JLabel jLabAdvance;
	private javax.swing.JLabel jLabBackupInfo;
	private javax.swing.JLabel jLabLastBackupTime;
	public javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JLabel jLabelImportantInfo;
	private javax.swing.JLabel jLabelBacktoCloudText;
	private javax.swing.JLabel jLabelBacktoLocalText;
	private javax.swing.JLabel jLabelBackuptoCloudText2;
	private javax.swing.JLabel jLabelBackuptoLocalText2;
	private com.renvozo.mobile.apst.ui.util.JImagePanel jImagePanelBottom;
	public com.renvozo.mobile.apst.ui.util.JImagePanel jImagePanelTop;
	public javax.swing.JPanel jPanelContent;
	public javax.swing.JPanel jPanelRightTop;
	private com.mediatek.apst.host.util.ui.AntiAliasedJToggleButton JToggleButtonToCloud;
	private com.mediatek.apst.host.util.ui.AntiAliasedJToggleButton JToggleButtonToLocal;

}
