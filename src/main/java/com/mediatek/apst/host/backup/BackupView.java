/*
 * Lets the user tick which kinds of device data to back up (contacts, messages, calendar,
 * bookmarks, images, apps), pick a host folder, and open the backup or restore dialogs. Each
 * checkbox listener copies its box into a boolean flag and then recomputes whether the Backup
 * button is enabled. Those flags go to BackupManager.startGetAllData before JDialogStartBackup
 * opens. For restore, the last backup folder is scanned for Backup-*.zip files, which fill a
 * RestoreFileData list and the manager's name-to-path map, and JDialogStartRestore then reads them
 * back through this panel.
 */
package com.mediatek.apst.host.backup;

import com.mediatek.apst.host.backup.data.RestoreFileData;
import com.mediatek.apst.host.backup.ui.JDialogStartBackup;
import com.mediatek.apst.host.backup.ui.JDialogStartRestore;
import com.mediatek.apst.host.backup.util.BackupProcessBarUtil;
import com.mediatek.apst.host.backup.util.JDialogProgress;
import com.mediatek.apst.host.main.JFrameMain;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogWaiting;
import com.mediatek.apst.util.FeatureOptionControl;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Fixed-size Swing panel laid out with absolute pixel positions. It holds the selection state for
 * a backup and hands it to the manager and the dialogs it opens.
 */
public class BackupView extends javax.swing.JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Kept only so getMainFrame can return it to the dialogs that receive this panel.
     */
    private JFrameMain mMainFrame;

    /**
     * Each of the six selection flags mirrors one checkbox. All start false, so the Backup button
     * starts disabled until a box is ticked.
     */
    private boolean mIsSelectedContact = false;

    private boolean mIsSelectedMessage = false;

    private boolean mIsSelectedCalendar = false;

    private boolean mIsSelectedBookmark = false;

    private boolean mIsSelectedImage = false;

    /**
     * Mirrors the app checkbox, which initComponentsListeners may hide depending on the target
     * version.
     */
    private boolean mIsSelectedApp = false;

    private JDialogStartBackup mJDialogStartBackup;

    private JDialogStartRestore mJDialogStartRestore;

    /**
     * Receives the selection flags on backup, answers SD-card status queries for the image option,
     * and holds the file-name-to-path map that restore fills.
     */
    private BackupManager mBackupManager;

    /**
     * Rebuilt on each restore click and handed out by reference through getFileList, so readers
     * see the latest scan.
     */
    private ArrayList<RestoreFileData> mFileList = null;

    /**
     * Static, so every BackupView and any static caller share one value. getLastBackupZipFile
     * derives the zip path from it.
     */
    private static File sLastBackupFile = null;

    /**
     * Public and static so other classes can exchange data with the backup flow. Each constructor
     * call replaces it, so code holding an older reference would no longer share the current
     * queue.
     */
    public static BlockingQueue<Object> sBackupDataQueue = null;

    /**
     * Components must exist before listeners are attached and flags evaluated, hence the fixed
     * call order below.
     */
    public BackupView(JFrameMain mainFrame, BackupManager backupManager) {
        // Must run first: initComponentsListeners and setButtonEnable dereference the checkbox and
        // button fields that this call creates.
        initComponents();
        initComponentsListeners();
        this.setMainFrame(mainFrame);
        mBackupManager = backupManager;
        mFileList = new ArrayList<RestoreFileData>();
        // Capacity 1, so a put blocks while one element is still waiting to be taken.
        sBackupDataQueue = new ArrayBlockingQueue<Object>(1);
        // Every flag is still false here, so this leaves the Backup button disabled at startup.
        setButtonEnable();
    }

    /**
     * Enables antialiasing on the Graphics passed to the child components before they paint, so
     * labels and icon edges render smoothed.
     */
    @Override
    public void paintChildren(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintChildren(g);
    }

    /**
     * Creates every widget and places it with AbsoluteConstraints(x, y, width, height) inside an
     * 880x540 area. All visible text comes from LanguageBundle keys. In Swing, components added
     * earlier are painted on top of later ones, so the add order sets the stacking.
     */
    private void initComponents() {

        jSeparator1 = new javax.swing.JSeparator();
        jLabelTitle1 = new javax.swing.JLabel();
        jLabelTitle = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldFloderPath = new javax.swing.JTextField();
        jButtonBrowse = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        jLabel3 = new javax.swing.JLabel();
        jButtonBackup = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();
        jLabel4 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jButtonRestore = new javax.swing.JButton();
        jLabelOptTitle = new javax.swing.JLabel();
        jCheckBoxContact = new javax.swing.JCheckBox();
        jCheckBoxMessage = new javax.swing.JCheckBox();
        jCheckBoxCalendar = new javax.swing.JCheckBox();
        jCheckBoxBookmark = new javax.swing.JCheckBox();
        jCheckBoxImage = new javax.swing.JCheckBox();
        jCheckBoxApp = new javax.swing.JCheckBox();
        jLabelImage = new javax.swing.JLabel();
        jSeparator4 = new javax.swing.JSeparator();
        jLabelbg1 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        setMaximumSize(new java.awt.Dimension(880, 540));
        setMinimumSize(new java.awt.Dimension(880, 540));
        setOpaque(false);
        // AbsoluteLayout positions children only by the constraints given to add, so moving a
        // widget means editing its x/y numbers below.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(190,
                1, 10, 540));
        jLabelTitle1.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14));
        jLabelTitle1.setText(LanguageBundle.getBundle().getString(
                "Backup_Setting"));
        jLabelTitle1.setMaximumSize(new java.awt.Dimension(72, 24));
        jLabelTitle1.setMinimumSize(new java.awt.Dimension(72, 24));
        jLabelTitle1.setPreferredSize(new java.awt.Dimension(72, 24));
        // Added before jLabelTitle, so this title text paints above the bar image that shares the
        // same area.
        add(jLabelTitle1, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                230, 10, 120, 24));
        // Opaque bar image 688 pixels wide across the right-hand section, starting at x=190, just
        // right of the vertical separator.
        jLabelTitle.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/MenuBgLong.png")));
        jLabelTitle.setOpaque(true);
        add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(190,
                1, 688, 40));
        jLabel2.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 12));
        jLabel2.setText(LanguageBundle.getBundle().getString("Backup_Path"));
        jLabel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1,
                1));
        jLabel2.setMaximumSize(new java.awt.Dimension(136, 26));
        jLabel2.setMinimumSize(new java.awt.Dimension(136, 26));
        jLabel2.setPreferredSize(new java.awt.Dimension(136, 26));
        add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 50,
                250, 40));
        jTextFieldFloderPath.setBackground(new java.awt.Color(236, 233, 216));
        jTextFieldFloderPath.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        // Prefilled with the last saved path. The field is disabled, so only the Browse dialog
        // changes it. The black disabled-text colour keeps the path readable.
        jTextFieldFloderPath.setText(ConfigFile.getLastBackupPath());
        jTextFieldFloderPath.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        jTextFieldFloderPath.setEnabled(false);
        jTextFieldFloderPath.setMinimumSize(new java.awt.Dimension(4, 23));
        jTextFieldFloderPath.setOpaque(false);
        add(jTextFieldFloderPath,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 100, 380,
                        30));
        jButtonBrowse.setBackground(new java.awt.Color(255, 255, 255));
        jButtonBrowse.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jButtonBrowse.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn60N.png")));
        jButtonBrowse.setText(LanguageBundle.getBundle().getString(
                "Bakup_BrowseButton"));
        jButtonBrowse.setBorder(null);
        jButtonBrowse.setBorderPainted(false);
        jButtonBrowse.setFocusPainted(false);
        jButtonBrowse.setFocusable(false);
        jButtonBrowse.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonBrowse.setMaximumSize(new java.awt.Dimension(60, 30));
        jButtonBrowse.setMinimumSize(new java.awt.Dimension(60, 30));
        jButtonBrowse.setPreferredSize(new java.awt.Dimension(60, 30));
        jButtonBrowse.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn60P.png")));
        jButtonBrowse.setRolloverIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn60H.png")));
        // Each button listener only forwards to a private handler, so the handlers below hold the
        // behaviour.
        jButtonBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBrowseActionPerformed(evt);
            }
        });

        add(jButtonBrowse, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                630, 97, 62, 34));
        add(jSeparator3, new org.netbeans.lib.awtextra.AbsoluteConstraints(230,
                160, 610, 10));
        jLabel3.setBackground(new java.awt.Color(255, 255, 255));
        jLabel3.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 12));
        jLabel3.setText(LanguageBundle.getBundle().getString(
                "Backup_BackupTipText"));
        jLabel3.setMaximumSize(new java.awt.Dimension(252, 24));
        jLabel3.setMinimumSize(new java.awt.Dimension(252, 24));
        jLabel3.setPreferredSize(new java.awt.Dimension(252, 24));
        add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(230,
                175, 350, 30));
        jButtonBackup.setBackground(new java.awt.Color(255, 255, 255));
        jButtonBackup.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jButtonBackup.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/Btn100N.png")));
        jButtonBackup.setText(LanguageBundle.getBundle().getString(
                "Backup_BackupTitle"));
        jButtonBackup.setBorder(null);
        jButtonBackup.setBorderPainted(false);
        // The disabled icon shows while setButtonEnable has the button off because no data kind is
        // selected.
        jButtonBackup.setDisabledIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn100D.png")));
        jButtonBackup.setFocusPainted(false);
        jButtonBackup.setFocusable(false);
        jButtonBackup.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonBackup.setOpaque(false);
        jButtonBackup.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn100P.png")));
        jButtonBackup.setRolloverIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn100H.png")));
        jButtonBackup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackupActionPerformed(evt);
            }
        });
        add(jButtonBackup, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                260, 220, 102, 34));
        add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(230,
                280, 610, 10));
        jLabel4.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 12));
        jLabel4.setText(LanguageBundle.getBundle().getString(
                "Backup_RestoreTipText1"));
        add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 300,
                530, 30));
        jLabel6.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jLabel6.setText(LanguageBundle.getBundle().getString(
                "Backup_RestoreTipText2"));
        jLabel6.setVerticalAlignment(SwingConstants.TOP);
        jLabel6.setDoubleBuffered(true);
        add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(230,
                350, 580, 20));
        jLabel5.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jLabel5.setText(LanguageBundle.getBundle().getString(
                "Backup_RestoreTipText3"));
        jLabel5.setVerticalAlignment(SwingConstants.TOP);
        jLabel5.setDoubleBuffered(true);
        add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(230,
                375, 580, 20));
        jButtonRestore.setBackground(new java.awt.Color(255, 255, 255));
        jButtonRestore.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jButtonRestore.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/Btn100N.png")));
        jButtonRestore.setText(LanguageBundle.getBundle().getString(
                "Backup_RestoreTitle"));
        jButtonRestore.setBorder(null);
        jButtonRestore.setBorderPainted(false);
        jButtonRestore.setDisabledIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn100D.png")));
        jButtonRestore.setFocusPainted(false);
        jButtonRestore.setFocusable(false);
        jButtonRestore.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonRestore.setOpaque(false);
        jButtonRestore.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn100P.png")));
        jButtonRestore.setRolloverIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn100H.png")));
        jButtonRestore.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRestoreActionPerformed(evt);
            }
        });
        add(jButtonRestore, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                260, 415, 102, 34));
        jLabelOptTitle.setBackground(new java.awt.Color(255, 255, 255));
        jLabelOptTitle.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14));
        jLabelOptTitle.setText(LanguageBundle.getBundle().getString(
                "Backup_OptionLabel"));
        add(jLabelOptTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(5,
                0, 180, 40));
        jCheckBoxContact.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxContact.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jCheckBoxContact.setText(LanguageBundle.getBundle().getString(
                "Backup_ContactLabel"));
        jCheckBoxContact.setBorder(javax.swing.BorderFactory.createEmptyBorder(
                1, 1, 1, 1));
        jCheckBoxContact.setFocusPainted(false);
        jCheckBoxContact.setFocusable(false);
        jCheckBoxContact.setIconTextGap(12);
        jCheckBoxContact.setMaximumSize(new java.awt.Dimension(67, 19));
        jCheckBoxContact.setMinimumSize(new java.awt.Dimension(67, 19));
        jCheckBoxContact.setPreferredSize(new java.awt.Dimension(67, 19));
        add(jCheckBoxContact, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                10, 65, 80, 20));
        jCheckBoxMessage.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxMessage.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jCheckBoxMessage.setText(LanguageBundle.getBundle().getString(
                "Backup_MessageLabel"));
        jCheckBoxMessage.setBorder(javax.swing.BorderFactory.createEmptyBorder(
                1, 1, 1, 1));
        jCheckBoxMessage.setFocusPainted(false);
        jCheckBoxMessage.setFocusable(false);
        jCheckBoxMessage.setIconTextGap(12);
        // A width and height of -1 make AbsoluteLayout use the checkbox's preferred size, so the
        // localized label text decides its width.
        add(jCheckBoxMessage, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                10, 100, -1, -1));
        jCheckBoxCalendar.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxCalendar.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jCheckBoxCalendar.setText(LanguageBundle.getBundle().getString(
                "Backup_CalendarLabel"));
        jCheckBoxCalendar.setBorder(javax.swing.BorderFactory.createEmptyBorder(
                1, 1, 1, 1));
        jCheckBoxCalendar.setFocusPainted(false);
        jCheckBoxCalendar.setFocusable(false);
        jCheckBoxCalendar.setIconTextGap(12);
        add(jCheckBoxCalendar, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                10, 135, -1, -1));
        jCheckBoxBookmark.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxBookmark.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jCheckBoxBookmark.setText(LanguageBundle.getBundle().getString(
                "Backup_BookMarkLabel"));
        jCheckBoxBookmark.setBorder(javax.swing.BorderFactory
                .createEmptyBorder(1, 1, 1, 1));
        jCheckBoxBookmark.setFocusPainted(false);
        jCheckBoxBookmark.setFocusable(false);
        jCheckBoxBookmark.setIconTextGap(12);
        add(jCheckBoxBookmark, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                10, 170, -1, -1));
        jCheckBoxImage.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxImage.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jCheckBoxImage.setText(LanguageBundle.getBundle().getString(
                "Backup_ImageLabel"));
        jCheckBoxImage.setBorder(javax.swing.BorderFactory.createEmptyBorder(1,
                1, 1, 1));
        jCheckBoxImage.setFocusPainted(false);
        jCheckBoxImage.setFocusable(false);
        jCheckBoxImage.setIconTextGap(12);
        add(jCheckBoxImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                10, 205, -1, -1));
        jCheckBoxApp.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxApp.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jCheckBoxApp.setText(LanguageBundle.getBundle().getString(
                "Backup_AppLabel"));
        jCheckBoxApp.setBorder(javax.swing.BorderFactory.createEmptyBorder(1,
                1, 1, 1));
        jCheckBoxApp.setFocusPainted(false);
        jCheckBoxApp.setFocusable(false);
        jCheckBoxApp.setIconTextGap(12);
        add(jCheckBoxApp, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                10, 240, -1, -1));
        jLabelImage.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Backup/Backup_BackupLabel.png"))); // NOI18N
        add(jLabelImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(680,
                390, -1, -1));
        jSeparator4.setOrientation(SwingConstants.VERTICAL);
        add(jSeparator4, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                192, 41, 10, 540));
        // Full-panel background image. Because it is added last, it paints beneath every other
        // component.
        jLabelbg1.setBackground(new java.awt.Color(255, 255, 255));
        jLabelbg1.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelbg1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Main/PcTool_home_bg.png"))); // NOI18N
        add(jLabelbg1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0,
                880, 540));
    }

    /**
     * Widget fields are created only in initComponents and are null before that call.
     */
    private JCheckBox jCheckBoxApp;

    private JLabel jLabelImage;

    private JCheckBox jCheckBoxBookmark;

    private JCheckBox jCheckBoxCalendar;

    private JCheckBox jCheckBoxContact;

    private JCheckBox jCheckBoxImage;

    private JCheckBox jCheckBoxMessage;

    private JButton jButtonBackup;

    private JButton jButtonBrowse;

    private JButton jButtonRestore;

    private JLabel jLabel2;

    private JLabel jLabel3;

    private JLabel jLabel4;

    private JLabel jLabel5;

    private JLabel jLabel6;

    private JLabel jLabelTitle;

    private JLabel jLabelTitle1;

    private JLabel jLabelOptTitle;

    private JLabel jLabelbg1;

    private JSeparator jSeparator1;

    private JSeparator jSeparator2;

    private JSeparator jSeparator3;

    private JSeparator jSeparator4;

    /**
     * Holds the chosen backup folder. getBackupDirectory returns its text, and showStartRestore
     * falls back to it when no path is stored in ConfigFile.
     */
    private JTextField jTextFieldFloderPath;

    private void jButtonBrowseActionPerformed(java.awt.event.ActionEvent evt) {
        choseBackupPath(evt);
    }

    private void jButtonBackupActionPerformed(java.awt.event.ActionEvent evt) {

        // Records the operation in a static field on JDialogProgress before the start dialog is
        // created, so it is set before any progress dialog can read it.
        JDialogProgress.sButtonState = "Backup";
        showStartBackup();

    }

    private void jButtonRestoreActionPerformed(java.awt.event.ActionEvent evt) {
        // Same pattern as backup, but marks the restore operation.
        JDialogProgress.sButtonState = "Restore";
        showStartRestore();
    }

    /**
     * First adjusts checkbox visibility to the connected target version, then attaches one
     * listener per checkbox.
     */
    private void initComponentsListeners() {

        // Below 1208 the image box is shown only when the version is exactly 1145. At 1208 and
        // above its visibility is left as created. Example: 1200 hides it, 1145 shows it, 1300
        // leaves it unchanged.
        if (SystemInfo.getCurrentTargetVersion() < 1208) {
            if (SystemInfo.getCurrentTargetVersion() == 1145) {
                jCheckBoxImage.setVisible(true);
            } else {
                jCheckBoxImage.setVisible(false);
            }

        }

        // At 1221 and above the app box is hidden only when the feature option is 0. From 1215 to
        // 1220 it stays visible, and below 1215 it is hidden. Example: 1218 stays visible, 1210 is
        // hidden.
        if (SystemInfo.getCurrentTargetVersion() >= 1221) {
            if (FeatureOptionControl.BACKUP_N_BACKAPP == 0) {
                jCheckBoxApp.setVisible(false);
            }
        } else {
            if (SystemInfo.getCurrentTargetVersion() < 1215) {
                jCheckBoxApp.setVisible(false);
            }
        }
        // Copies the box's new state into its flag, then re-evaluates the Backup button. The other
        // simple listeners follow the same pattern.
        jCheckBoxContact.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (jCheckBoxContact.isSelected()) {
                    mIsSelectedContact = true;
                } else {
                    mIsSelectedContact = false;
                }
                setButtonEnable();
            }
        });
        jCheckBoxMessage.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (jCheckBoxMessage.isSelected()) {
                    mIsSelectedMessage = true;
                } else {
                    mIsSelectedMessage = false;
                }
                setButtonEnable();
            }

        });
        jCheckBoxCalendar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (jCheckBoxCalendar.isSelected()) {
                    mIsSelectedCalendar = true;
                } else {
                    mIsSelectedCalendar = false;
                }
                setButtonEnable();
            }

        });

        jCheckBoxBookmark.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (jCheckBoxBookmark.isSelected()) {
                    mIsSelectedBookmark = true;
                } else {
                    mIsSelectedBookmark = false;
                }
                setButtonEnable();
            }
        });

        // Ticking the image box does not set its flag directly. It first asks the manager for
        // SD-card status and decides on a background thread. Unticking clears the flag at once.
        jCheckBoxImage.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (jCheckBoxImage.isSelected()) {
                    // Clearing the received marker before sending the request means the poll below
                    // waits for a reply to this request, not an earlier one.
                    mBackupManager.setmIsSDStateReceived(false);

                    // check sdcard status
                    mBackupManager.sendCommandForSDState();
                    // Shows a waiting dialog with a localized message while the SD status is
                    // requested.
                    JDialogWaiting.startWaiting(0,
                            LanguageBundle.getBundle().getString(
                                    "Backup_BackupGetSDStatus"), null);
                    // The status check runs on its own thread so actionPerformed returns and the
                    // event thread is not blocked while waiting for the reply.
                    ExecutorService execute = Executors
                            .newSingleThreadExecutor();

                    Callable<Boolean> getSDStatusTask = new Callable<Boolean>() {
                        public Boolean call() throws Exception {
                            // Pauses one second before it starts checking whether the reply has
                            // arrived.
                            Thread.sleep(1000);
                            // Loops until the manager reports the reply received, keeping the box
                            // unticked while waiting.
                            while (!mBackupManager
                                    .ismIsSDStateReceived()) {
                                jCheckBoxImage.setSelected(false);
                            }
                            JDialogWaiting.stopWaiting();
                            // Image backup is refused only when both entries of the SD status
                            // array are false. Example: {false, false} shows the no-SD tip and
                            // unticks, {true, false} or {false, true} ticks the box and sets the
                            // flag.
                            if (!mBackupManager
                                    .getmSDCardStatus()[0]
                                    && !mBackupManager
                                            .getmSDCardStatus()[1]) {

                                JDialogAPSTOption
                                        .showTipMessage(LanguageBundle
                                                .getBundle().getString(
                                                        "Backup_BackupNoSD"));
                                jCheckBoxImage.setSelected(false);
                                mIsSelectedImage = false;
                            } else {
                                // enable
                                jCheckBoxImage.setSelected(true);
                                mIsSelectedImage = true;
                            }
                            // Runs on both outcomes so the Backup button reflects the final image
                            // flag.
                            setButtonEnable();

                            return true;
                        }
                    };
                    // The returned Future is not kept, so the task's result and any exception from
                    // call are not seen here.
                    execute.submit(getSDStatusTask);
                    // Runs on the event thread right after submit. The task also calls stopWaiting
                    // once its check ends.
                    JDialogWaiting.stopWaiting();
                } else {
                    // Unticking needs no SD query: the flag is cleared and the button re-evaluated
                    // at once.
                    mIsSelectedImage = false;
                    setButtonEnable();
                }
            }
        });

        jCheckBoxApp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (jCheckBoxApp.isSelected()) {
                    mIsSelectedApp = true;
                } else {
                    mIsSelectedApp = false;
                }
                setButtonEnable();
            }
        });
    }

    /**
     * Opens a directory-only chooser, starting at the current field path if it exists, otherwise
     * at the working directory ".". On approval of an existing folder, it updates the field and
     * persists the path through ConfigFile.
     */
    private void choseBackupPath(ActionEvent e) {
        String lastPath = null;
        File currentPathFile = new File(jTextFieldFloderPath.getText());
        if (currentPathFile.exists()) {
            lastPath = jTextFieldFloderPath.getText();
        } else {
            lastPath = ".";
        }

        // get user input
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File(lastPath));
        // Placeholder until the first showOpenDialog call assigns the real result.
        int result = -1;
        fileChooser.setDialogTitle(LanguageBundle.getBundle().getString(
                "Backup_LabelBackupPath"));
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Removes the all-files filter, leaving only directory selection.
        fileChooser.setAcceptAllFileFilterUsed(false);

        // Reopens the dialog when an approved path does not exist, for example a typed folder name
        // that was never created. Cancel or a dialog error breaks out without changing the field.
        while (true) {
            result = fileChooser.showOpenDialog(this);

            if (result == JFileChooser.APPROVE_OPTION) {
                String name = fileChooser.getSelectedFile().getPath();
                File f = new File(name);
                if (f.exists()) {
                    jTextFieldFloderPath.setText(name);
                    ConfigFile.setLastBackupPath(name);
                    break;
                }
            } else {
                break;
            }
        }

    }

    /**
     * Passes the six flags in the fixed order contact, message, calendar, bookmark, image, app,
     * then creates the backup dialog with this panel as its owner.
     */
    private void showStartBackup() {

        mBackupManager.startGetAllData(mIsSelectedContact, mIsSelectedMessage,
                mIsSelectedCalendar, mIsSelectedBookmark, mIsSelectedImage,
                mIsSelectedApp);

        mJDialogStartBackup = new JDialogStartBackup(this);
        mJDialogStartBackup.setVisible(true);
    }

    /**
     * Rebuilds the restore candidate list from the last backup folder, then opens the restore
     * dialog even if nothing was found.
     */
    private void showStartRestore() {
        // list all backup files for Restore
        File lastBackupDir = null;
        // Clears both the list and the manager's map so entries from a previous scan cannot
        // reappear if files were removed since.
        mFileList.clear();
        mBackupManager.getHashMapForFile().clear();
        String lastBackupPath = ConfigFile.getLastBackupPath();
        // When no path is stored, it falls back to the folder shown in the text field.
        if (lastBackupPath == null) {
            lastBackupPath = this.getBackupDirectory();
        }
        lastBackupDir = new File(lastBackupPath);
        File[] filesList = null;
        // A path that is not a directory is logged, and filesList stays null, so the list stays
        // empty and an empty restore dialog still opens.
        if (!lastBackupDir.isDirectory()) {
            MyLogger.log(Level.SEVERE, "lastBackupPath is not a directory");
        } else {
            // listFiles can also return null, for example on an I/O error. The null check below
            // covers that case too.
            filesList = lastBackupDir.listFiles();
        }

        final String NAME_START_NEW = "Backup-";
        final String NAME_END = ".zip";
        if (null != filesList) {
            for (File f : filesList) {
                String name = f.getName();
                String path = f.getAbsolutePath();
                // Case-sensitive match on both ends. Example: "Backup-1.zip" is listed,
                // "backup-1.zip" and "Backup-1.rar" are ignored, and an entry named "Backup-1.zip"
                // is listed even if it is a directory.
                if (name.endsWith(NAME_END) && name.startsWith(NAME_START_NEW)) {
                    long dateLong = f.lastModified();
                    // Formats the file's last-modified milliseconds in the default time zone, e.g.
                    // "2020/01/31 13:05:09", as the display time.
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy/MM/dd HH:mm:ss");
                    String time = sdf.format(dateLong);
                    // The false argument is passed for every entry, so each file starts in the
                    // same state.
                    RestoreFileData data = new RestoreFileData(name, time,
                            false);
                    mFileList.add(data);
                    // Keyed by file name, so the restore dialog can map a selected name back to
                    // its absolute path. Names are unique within one directory.
                    mBackupManager.setHashMapForFile(name, path);
                } else if (name.startsWith(NAME_START_NEW) && f.isDirectory()) {
                    BackupProcessBarUtil.deleteFile(f);
                }

            }
        }
        // The dialog receives this panel and can reach the list through getFileList and the paths
        // through getManager.
        mJDialogStartRestore = new JDialogStartRestore(this);
        mJDialogStartRestore.setVisible(true);

    }

    /**
     * Enables Backup when at least one of the six flags is true and disables it otherwise. Every
     * path that changes a flag calls this afterward.
     */
    private void setButtonEnable() {
        if (!mIsSelectedContact && !mIsSelectedMessage
                && !mIsSelectedCalendar && !mIsSelectedBookmark
                && !mIsSelectedImage && !mIsSelectedApp) {
            // All false
            jButtonBackup.setEnabled(false);
        } else {
            // exists true
            jButtonBackup.setEnabled(true);
        }

    }

    /**
     * The same manager instance passed to the constructor, shared with the dialogs opened from
     * this panel.
     */
    public BackupManager getManager() {
        return mBackupManager;
    }

    /**
     * Returns the field text as shown. It is not checked for existence here.
     */
    public String getBackupDirectory() {
        return jTextFieldFloderPath.getText();
    }

    /**
     * Returns the live list, not a copy. The next restore click clears and refills it.
     */
    public ArrayList<RestoreFileData> getFileList() {
        return mFileList;
    }

    /**
     * Instance method writing a static field, so the value is visible to every BackupView and to
     * the static getters.
     */
    public void setLastBackupFile(File lastBackupFile) {
        sLastBackupFile = lastBackupFile;
    }

    public static File getLastBackupFile() {
        return sLastBackupFile;
    }

    /**
     * Appends ".zip" to the absolute path of the last backup file. Example: /data/Backup-1 gives
     * /data/Backup-1.zip. Returns null when none is set. The returned file is not checked for
     * existence.
     */
    public static File getLastBackupZipFile() {
        if (sLastBackupFile != null) {
            String zipFileName = sLastBackupFile.getAbsolutePath() + ".zip";
            File zipFile = new File(zipFileName);
            return zipFile;
        }
        return null;
    }

    /**
     * Clears all checkboxes and their selection flags.
     */
    public void setToDefault() {
        MyLogger.log(Level.INFO, "setToDefault()");
        // setSelected does not fire ActionListeners, so each flag is reset explicitly alongside
        // its checkbox.
        jCheckBoxContact.setSelected(false);
        mIsSelectedContact = false;
        jCheckBoxMessage.setSelected(false);
        mIsSelectedMessage = false;
        jCheckBoxCalendar.setSelected(false);
        mIsSelectedCalendar = false;
        jCheckBoxBookmark.setSelected(false);
        mIsSelectedBookmark = false;
        jCheckBoxImage.setSelected(false);
        mIsSelectedImage = false;
        jCheckBoxApp.setSelected(false);
        mIsSelectedApp = false;
        // With every flag now false, this disables the Backup button.
        setButtonEnable();
    }

    /**
     * These getters return the same flags that showStartBackup passes to the manager.
     */
    public boolean getBackupContactStatus() {
        return mIsSelectedContact;
    }

    public boolean getBackupMessageStatus() {
        return mIsSelectedMessage;
    }

    public boolean getBackupCalendarStatus() {
        return mIsSelectedCalendar;
    }

    public boolean getBackupBookmarkStatus() {
        return mIsSelectedBookmark;
    }

    public boolean getBackupImageStatus() {
        return mIsSelectedImage;
    }

    public boolean getBackupAppStattus() {
        return mIsSelectedApp;
    }

    /**
     * Private, so the main frame is fixed by the constructor.
     */
    private void setMainFrame(JFrameMain mainFrame) {
        mMainFrame = mainFrame;
    }

    public JFrameMain getMainFrame() {
        return mMainFrame;
    }

}
