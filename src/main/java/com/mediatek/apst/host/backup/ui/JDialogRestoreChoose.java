/*
 * Shows a modal, borderless dialog where the user ticks which categories of a backup folder to
 * restore (contacts, messages, calendar, bookmarks, images, apps), with boxes enabled from a
 * per-category flag array and some hidden by the target version. On Start, startRestore reads the
 * chosen data through RestoreDataComm on the calling thread, then queues one restore Callable per
 * ticked item on one single-thread executor and one progress runnable per item on a second
 * single-thread executor, so items restore one after another and their bars advance one after
 * another. Each progress runnable paces itself with fixed sleeps and asks getRestoreItemStatus
 * whether the manager has finished that item, while reportFailure wraps each task so one that
 * throws is recorded in mFailedItems and stops its bar from waiting. The folder name lives in a
 * static field shared by every instance and by getRestoreFileForDelete, and Cancel deletes that
 * folder.
 */
package com.mediatek.apst.host.backup.ui;

import com.mediatek.apst.host.backup.BackupView;
import com.mediatek.apst.host.backup.comm.RestoreDataComm;
import com.mediatek.apst.host.backup.util.BackupProcessBarUtil;
import com.mediatek.apst.host.backup.util.JDialogProgress;
import com.mediatek.apst.host.backup.util.RestoreProcessBarUtil;
import com.mediatek.apst.host.calendar.model.EventDetailsBean;
import com.mediatek.apst.host.main.JFrameMain;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.host.util.ui.JDialogWaiting;
import com.mediatek.apst.util.FeatureOptionControl;
import com.mediatek.apst.util.entity.contacts.Group;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.message.Sms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Restore choosing dialog.
 * <p/>
 * Restore types.
 */
public class JDialogRestoreChoose extends JDialog {

    /**
     * Last mouse press point.
     */
    private Point pressPoint = null;
    /**
     * Main frame taken from the backup view in the first constructor; startRestore resets its
     * contact, message and calendar module flags before those items are restored.
     */
    private JFrameMain frameMain = null;
    /** When restore finish , delete the file path . */
    private static String mFolderName = null;
    /** Backup View. */
    private BackupView mBackupView;
    /** Item ids whose restore task threw; the manager never reports these items restored. */
    private final List<Integer> mFailedItems = new Vector<Integer>();

    private static final long serialVersionUID = 1L;

    /**
     * Chains to the (JDialog, boolean) constructor with the shared dialog parent, then builds the
     * widgets, centres the dialog, applies version-based visibility and enables boxes from
     * featuers. featuers is read at indexes 0 to 5 in the order contact, message, calendar,
     * bookmark, image, app, so it needs at least six entries. Because mFolderName is static,
     * creating a new instance replaces the folder name seen by any earlier instance and by
     * getRestoreFileForDelete.
     */
    public JDialogRestoreChoose(final String folderName,
            final BackupView backupView, final boolean[] featuers) {
        this(JDialogParent.getDialogParent(), true);


        // initComponents must run first: its final pack gives the dialog the width and height that
        // the centring below divides.
        initComponents();
        getContentPane().setBackground(Color.white);

        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension sysSize = kit.getScreenSize();

        // Centres on the screen; for example a 420 by 280 dialog on a 1920 by 1080 screen lands at
        // ((1920-420)/2, (1080-280)/2) = (750, 400).
        final int DEFAULT_LOCATEX = (sysSize.width - this.getWidth()) / 2;
        final int DEFAULT_LOCATEY = (sysSize.height - this.getHeight()) / 2;
        this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

        Image img = kit.getImage(this.getClass().getResource(
                               "/Resource/Main/android.png"));
        this.setIconImage(img);

        setBackupView(backupView);
        // Must follow setBackupView, since the main frame is read from mBackupView and that field
        // is still null before it.
        this.frameMain = mBackupView.getMainFrame();
        // Written to the static field, so every instance and the static getRestoreFileForDelete
        // see the most recently opened folder.
        mFolderName = folderName;

        // Control the JCheckBox visible by the framework version
        if (SystemInfo.getCurrentTargetVersion() < 1208) {
            // Below version 1208 the image box is shown only when the version is exactly 1145 and
            // hidden otherwise; at 1208 and above its visibility is left as built.
            if (SystemInfo.getCurrentTargetVersion() == 1145) {
                this.jCheckBoxImage.setVisible(true);
            } else {
                this.jCheckBoxImage.setVisible(false);
            }
        }

        // The app box is hidden below 1215, left as built from 1215 to 1220, and from 1221 on
        // hidden only when FeatureOptionControl.BACKUP_N_BACKAPP is 0.
        if (SystemInfo.getCurrentTargetVersion() < 1221) {
            if (SystemInfo.getCurrentTargetVersion() < 1215) {
                this.jCheckBoxApp.setVisible(false);
            }
        } else {
            if (FeatureOptionControl.BACKUP_N_BACKAPP == 0) {
                this.jCheckBoxApp.setVisible(false);
            }
        }

        // Disable the not include item by restore folder file.
        jCheckBoxContact.setEnabled(featuers[0]);
        jCheckBoxMessage.setEnabled(featuers[1]);
        jCheckBoxCalendar.setEnabled(featuers[2]);
        jCheckBoxBookmark.setEnabled(featuers[3]);
        jCheckBoxImage.setEnabled(featuers[4]);
        // Enabling does not undo the hiding above: a hidden box stays hidden even when its flag is
        // true, and a hidden or disabled box cannot be ticked by the user, so startRestore will
        // not restore that item.
        jCheckBoxApp.setEnabled(featuers[5]);

        // Stop waiting.
        JDialogWaiting.stopWaiting();
    }

    /**
     * Sets the owner and modality, hides the owner and binds Alt+F4 to the same close handler as
     * the title-bar button. It builds no widgets and sets no backup view; the other constructor
     * does both after this one returns.
     */
    public JDialogRestoreChoose(JDialog parent, boolean modal) {
        super(parent, modal);
        parent.setVisible(false);
        AbstractAction closeAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent arg0) {
                // The close handler ignores its event argument, so null is enough here; like the
                // close button this disposes without deleting the backup folder.
                jButtonCloseActionPerformed(null);
            }
        };
        Util.registerKeyEvent(this, closeAction, "CloseAPSTStartRestore",
                              KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);
    }

    /**
     * Creates every widget and places it with absolute coordinates on a 420 by 280 background.
     * Swing paints children added earlier on top of those added later, so the order of the add
     * calls is the stacking order: the title background goes in after the icon, title and close
     * button, and the full background label goes in last so it sits beneath everything.
     */
    private void initComponents() {

        jLabelIcon = new JLabel();
        jLabelTitle = new JLabel();
        jButtonClose = new JButton();
        jLabelTitleBg = new JLabel();
        jLabel1 = new JLabel();
        jCheckBoxContact = new JCheckBox();
        jCheckBoxMessage = new JCheckBox();
        jCheckBoxCalendar = new JCheckBox();
        jCheckBoxBookmark = new JCheckBox();
        jCheckBoxImage = new JCheckBox();
        jCheckBoxApp = new JCheckBox();
        jButtonStart = new JButton();
        jButtonCancel = new JButton();
        jLabelBg = new JLabel();

        // Window-manager close requests are ignored, so the dialog closes only through Close,
        // Cancel, Start or Alt+F4.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString("Backup_RestoreTitle"));
        setMinimumSize(new java.awt.Dimension(422, 280));
        setModal(true);
        setResizable(false);
        // With no native title bar, the press and drag listeners below give the dialog its move
        // behaviour and the custom close button stands in for the system one.
        setUndecorated(true);
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        // In this layout each constraint is x, y, width, height, and a width or height of -1 uses
        // the component's preferred size.
        getContentPane().setLayout(
                new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIcon
        .setIcon(new ImageIcon(getClass().getResource(
                                       "/Resource/Common/MainIcon_24.png")));
        jLabelIcon.setMaximumSize(new java.awt.Dimension(32, 32));
        jLabelIcon.setMinimumSize(new java.awt.Dimension(32, 32));
        jLabelIcon.setPreferredSize(new java.awt.Dimension(32, 32));
        getContentPane().add(jLabelIcon,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));

        jLabelTitle.setFont(new Font("微软雅黑", Font.BOLD, 14)); // NOI18N
        jLabelTitle.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTitle.setText(LanguageBundle.getBundle().getString(
                                    "Backup_RestoreTitle"));
        jLabelTitle.setMaximumSize(new java.awt.Dimension(70, 32));
        jLabelTitle.setMinimumSize(new java.awt.Dimension(70, 32));
        jLabelTitle.setPreferredSize(new java.awt.Dimension(70, 32));
        getContentPane().add(jLabelTitle,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 0, 70, 32));

        jButtonClose.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        jButtonClose
        .setIcon(new ImageIcon(
                         getClass().getResource(
                             "/Resource/Common/CloseWindowN.png"))); // NOI18N
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString(
                                        "Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose
        .setDisabledIcon(new ImageIcon(
                                 getClass().getResource(
                                     "/Resource/Common/CloseWindowD.png"))); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose
        .setPressedIcon(new ImageIcon(
                                getClass().getResource(
                                    "/Resource/Common/CloseWindowP.png"))); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        // The close button spans x 390 to 422, two pixels past the 420-wide background, which
        // matches the 422 minimum width set above.
        getContentPane().add(jButtonClose,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 0, 32, 32));

        jLabelTitleBg.setIcon(new ImageIcon(getClass().getResource(
                                                    "/Resource/Common/titleBg.png"))); // NOI18N
        jLabelTitleBg.setMaximumSize(new java.awt.Dimension(420, 32));
        jLabelTitleBg.setMinimumSize(new java.awt.Dimension(420, 32));
        jLabelTitleBg.setPreferredSize(new java.awt.Dimension(420, 32));
        // Inset by one pixel on each side so the one-pixel black line border drawn by jLabelBg
        // stays visible around the title strip.
        getContentPane().add(jLabelTitleBg,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 418, 32));

        jLabel1.setFont(new Font("微软雅黑", Font.PLAIN, 14)); // NOI18N
        jLabel1.setText(LanguageBundle.getBundle().getString(
                                "Backup_RestoreSelectText"));
        jLabel1.setMaximumSize(new java.awt.Dimension(168, 19));
        jLabel1.setMinimumSize(new java.awt.Dimension(168, 19));
        jLabel1.setPreferredSize(new java.awt.Dimension(168, 19));
        getContentPane().add(jLabel1,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 45, 340, 30));

        jCheckBoxContact.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxContact.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        jCheckBoxContact.setText(LanguageBundle.getBundle().getString(
                                     "Backup_ContactLabel"));
        jCheckBoxContact.setFocusPainted(false);
        jCheckBoxContact.setFocusable(false);
        jCheckBoxContact.setIconTextGap(12);
        jCheckBoxContact.setMaximumSize(new java.awt.Dimension(75, 27));
        jCheckBoxContact.setMinimumSize(new java.awt.Dimension(75, 27));
        jCheckBoxContact.setOpaque(false);
        jCheckBoxContact.setPreferredSize(new java.awt.Dimension(75, 27));
        getContentPane().add(jCheckBoxContact,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 80, 90, -1));

        jCheckBoxMessage.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxMessage.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        jCheckBoxMessage.setText(LanguageBundle.getBundle().getString(
                                     "Backup_MessageLabel"));
        jCheckBoxMessage.setFocusPainted(false);
        jCheckBoxMessage.setFocusable(false);
        jCheckBoxMessage.setIconTextGap(12);
        jCheckBoxMessage.setOpaque(false);
        getContentPane().add(jCheckBoxMessage,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 107, -1, -1));

        jCheckBoxCalendar.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxCalendar.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        jCheckBoxCalendar.setText(LanguageBundle.getBundle().getString(
                                      "Backup_CalendarLabel"));
        jCheckBoxCalendar.setFocusPainted(false);
        jCheckBoxCalendar.setFocusable(false);
        jCheckBoxCalendar.setIconTextGap(12);
        jCheckBoxCalendar.setOpaque(false);
        getContentPane().add(jCheckBoxCalendar,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 134, -1, -1));

        jCheckBoxBookmark.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxBookmark.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        jCheckBoxBookmark.setText(LanguageBundle.getBundle().getString(
                                      "Backup_BookMarkLabel"));
        jCheckBoxBookmark.setFocusPainted(false);
        jCheckBoxBookmark.setFocusable(false);
        jCheckBoxBookmark.setIconTextGap(12);
        jCheckBoxBookmark.setOpaque(false);
        getContentPane().add(jCheckBoxBookmark,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 161, -1, -1));

        jCheckBoxImage.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxImage.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        jCheckBoxImage.setText(LanguageBundle.getBundle().getString(
                                   "Backup_ImageLabel"));
        jCheckBoxImage.setFocusPainted(false);
        jCheckBoxImage.setFocusable(false);
        jCheckBoxImage.setIconTextGap(12);
        jCheckBoxImage.setInheritsPopupMenu(true);
        jCheckBoxImage.setMaximumSize(new java.awt.Dimension(94, 25));
        jCheckBoxImage.setMinimumSize(new java.awt.Dimension(94, 25));
        jCheckBoxImage.setOpaque(false);
        jCheckBoxImage.setPreferredSize(new java.awt.Dimension(94, 25));
        // Only the image box has a listener, because ticking it triggers an SD-card state query
        // before the tick is kept.
        jCheckBoxImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxImageActionPerformed(evt);
            }
        });
        getContentPane().add(jCheckBoxImage,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 188, -1, -1));

        jCheckBoxApp.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxApp.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        jCheckBoxApp.setText(LanguageBundle.getBundle().getString(
                                 "Backup_AppLabel"));
        jCheckBoxApp.setFocusPainted(false);
        jCheckBoxApp.setFocusable(false);
        jCheckBoxApp.setIconTextGap(12);
        jCheckBoxApp.setInheritsPopupMenu(true);
        jCheckBoxApp.setMaximumSize(new java.awt.Dimension(94, 25));
        jCheckBoxApp.setMinimumSize(new java.awt.Dimension(94, 25));
        jCheckBoxApp.setOpaque(false);
        jCheckBoxApp.setPreferredSize(new java.awt.Dimension(94, 25));
        getContentPane().add(jCheckBoxApp,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 215, 100, -1));

        jButtonStart.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        jButtonStart
        .setIcon(new ImageIcon(
                         getClass().getResource("/Resource/Common/Btn80_28N.png"))); // NOI18N
        jButtonStart.setText(LanguageBundle.getBundle().getString(
                                 "Backup_StartButton"));
        jButtonStart.setBorder(null);
        jButtonStart.setBorderPainted(false);
        jButtonStart.setFocusPainted(false);
        jButtonStart.setFocusable(false);
        jButtonStart.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonStart.setMaximumSize(new java.awt.Dimension(61, 27));
        jButtonStart.setMinimumSize(new java.awt.Dimension(61, 27));
        jButtonStart.setPreferredSize(new java.awt.Dimension(61, 27));
        jButtonStart
        .setPressedIcon(new ImageIcon(
                                getClass().getResource("/Resource/Common/Btn80_28P.png"))); // NOI18N
        jButtonStart
        .setRolloverIcon(new ImageIcon(
                                 getClass().getResource(
                                     "/Resource/Common/Btn80_28H.png"))); // NOI18N
        jButtonStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonStartActionPerformed(evt);
            }
        });
        // Start sits at x 130 and Cancel at x 250, both 70 by 30 at y 240, near the bottom of the
        // 280-high background.
        getContentPane().add(jButtonStart,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 240, 70, 30));

        jButtonCancel.setFont(new Font("微软雅黑", Font.PLAIN, 12)); // NOI18N
        jButtonCancel
        .setIcon(new ImageIcon(
                         getClass().getResource("/Resource/Common/Btn80_28N.png"))); // NOI18N
        jButtonCancel.setText(LanguageBundle.getBundle().getString(
                                  "Backup_CancelButton"));
        jButtonCancel.setBorder(null);
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.setFocusable(false);
        jButtonCancel.setHideActionText(true);
        jButtonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonCancel
        .setPressedIcon(new ImageIcon(
                                getClass().getResource("/Resource/Common/Btn80_28P.png"))); // NOI18N
        jButtonCancel
        .setRolloverIcon(new ImageIcon(
                                 getClass().getResource(
                                     "/Resource/Common/Btn80_28H.png"))); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 240, 70, 30));

        jLabelBg.setIcon(new ImageIcon(getClass().getResource(
                                               "/Resource/Common/DialogBg.png"))); // NOI18N
        jLabelBg.setBorder(javax.swing.BorderFactory
                           .createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabelBg.setMaximumSize(new java.awt.Dimension(420, 280));
        jLabelBg.setMinimumSize(new java.awt.Dimension(420, 280));
        jLabelBg.setPreferredSize(new java.awt.Dimension(420, 280));
        // Added last so it is painted under every other widget; its line border outlines the whole
        // borderless dialog.
        getContentPane().add(jLabelBg,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 420, 280));

        // Sizes the window from the layout, after which the constructor's centring can use real
        // width and height.
        this.pack();
    }

    // Start.
    private void jButtonStartActionPerformed(java.awt.event.ActionEvent evt) {
        // All validation, data reading and task queuing happen in startRestore.
        startRestore();
    }

    // Cancel.
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {

        // Builds the same folder path as startRestore and getRestoreFileForDelete: the last backup
        // path, a separator, then the static folder name. The folder is handed to
        // BackupProcessBarUtil.deleteFile only if it exists, and the dialog is disposed either
        // way.
        String filePath = ConfigFile.getLastBackupPath() + File.separator
                          + mFolderName;
        File file = new File(filePath);
        if (file.exists()) {
            BackupProcessBarUtil.deleteFile(file);
        }
        this.dispose();
    }

    // Close.
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // Unlike Cancel, Close leaves the backup folder on disk.
        this.dispose();
    }

    /**
     * Mouse press.
     *
     * @param evt MouseEvent instance
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) {
        // Stored in dialog coordinates; each drag event measures its offset from this point.
        pressPoint = evt.getPoint();
    }

    /**
     * Mouse dragged event.
     *
     * @param evt MouseEvent instance
     */
    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        // Drag events are also in dialog coordinates, and the dialog moves with the mouse, so the
        // offset from the press point is the movement since the last event. For example, pressed
        // at (10, 5) and dragged to (30, 12), the dialog moves by (20, 7). The null check covers a
        // drag with no recorded press.
        if (pressPoint != null) {
            Point locationPoint = this.getLocation();
            this.setLocation(
                locationPoint.x + (evt.getX() - pressPoint.x),
                locationPoint.y + (evt.getY() - pressPoint.y));
        }
    }

    /**
     * Reacts only to ticking; unticking does nothing. It asks the manager for the SD-card state
     * and waits until the reply flag is set, keeping the box unticked meanwhile, then keeps the
     * tick only if at least one of the two status entries is true.
     */
    private void jCheckBoxImageActionPerformed(java.awt.event.ActionEvent evt) {
        if (jCheckBoxImage.isSelected()) {
            // Cleared before the command is sent so a reply from an earlier request cannot end the
            // wait for this one.
            mBackupView.getManager().setmIsSDStateReceived(false);
            mBackupView.getManager().sendCommandForSDState();
            while (!(mBackupView.getManager().ismIsSDStateReceived())) {
                jCheckBoxImage.setSelected(false);
            }

            // Both status entries false means no usable card: a tip is shown and the box stays
            // unticked; if either entry is true the tick is restored.
            if (!mBackupView.getManager().getmSDCardStatus()[0]
                    && !mBackupView.getManager().getmSDCardStatus()[1]) {
                JDialogAPSTOption.showTipMessage(LanguageBundle.
                                                 getBundle().getString("Backup_RestoreNoSD"));
                jCheckBoxImage.setSelected(false);
            } else {
                jCheckBoxImage.setSelected(true);
            }

        }
    }

    /**
     * Start restore.
     */
    public void startRestore() {

        // With nothing ticked, a tip is shown and the dialog stays open for another choice.
        // Otherwise the dialog is disposed before the folder is checked, so a missing or
        // non-directory folder ends the flow with only a tip and no restore.
        if (!jCheckBoxContact.isSelected() && !jCheckBoxMessage.isSelected()
                && !jCheckBoxCalendar.isSelected()
                && !jCheckBoxBookmark.isSelected()
                && !jCheckBoxImage.isSelected() && !jCheckBoxApp.isSelected()) {
            JDialogAPSTOption.showTipMessage(LanguageBundle.
                                             getBundle().getString("Backup_RestoreSelectItem"));
        } else {

            this.dispose();
            String filePath = ConfigFile.getLastBackupPath() + File.separator
                              + mFolderName;
            File file = new File(filePath);
            if (!file.exists() || !file.isDirectory()) {
                JDialogAPSTOption.showTipMessage(LanguageBundle.
                                                 getBundle().getString("Backup_RestoreNoFile"));

                return;
            }
            // The manager gets the folder path before any task is queued; the bookmark task also
            // passes the same path itself.
            mBackupView.getManager().setRestoreFilePath(filePath);
            // Begin restore group
            ExecutorService execute = Executors.newSingleThreadExecutor();
            // Two single-thread executors keep the order of ticked items: execute runs the
            // progress runnables one after another and mRestoreThread runs the restore tasks one
            // after another. The Thread objects from createRestoreUIThr are submitted as plain
            // Runnables, so their run bodies execute on the executor thread and start is never
            // called.
            ExecutorService mRestoreThread = Executors.newSingleThreadExecutor();
            Callable<Boolean> contactTask = null;
            Callable<Boolean> messageTask = null;
            Callable<Boolean> calendarTask = null;
            Callable<Boolean> bookmarkTask = null;
            Callable<Boolean> imageTask = null;
            Callable<Boolean> appTask = null;
            // Every RestoreDataComm read below runs here on the calling thread before its item is
            // queued; only the manager's delete and restore calls run on mRestoreThread.
            RestoreDataComm restoreDataComm = new RestoreDataComm(filePath,
                    mBackupView);
            if (jCheckBoxContact.isSelected()) {
                // The main frame's contact flags are reset before contact data on the device is
                // replaced.
                frameMain.setBLoadedContactModule(false);
                frameMain.setbLoadContactBeforeMessage(false);
                final ArrayList<Group> restoreGroups = restoreDataComm
                                                       .resstoreGroups();
                final ArrayList<RawContact> importContacts =
                    restoreDataComm.restoreContacts();
                // A null contact list gives a size of 0, so the bar loop runs one step and then
                // waits on the manager's status.
                int contactSize = 0;
                if (importContacts != null) {
                    contactSize = importContacts.size();
                }
                // Existing contacts are deleted first, then groups are restored, then contacts,
                // all in that order on the restore thread.
                contactTask = new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        mBackupView.getManager().deleteAllContacts();
                        mBackupView.getManager().restoreGroups(restoreGroups);
                        mBackupView.getManager()
                        .restoreContacts(importContacts);
                        return true;
                    }
                };
                // Contacts advance the bar every 300 ms for contactSize + 1 steps, with status
                // checking on.
                execute.submit(createRestoreUIThr(JDialogProgress.CONTANCT_ITEM_ID, 300, contactSize, true));
                mRestoreThread.submit(reportFailure(contactTask, JDialogProgress.CONTANCT_ITEM_ID));
            }
            // Begin restore message
            if (jCheckBoxMessage.isSelected()) {
                frameMain.setBLoadedMessageModule(false);
                final LinkedList<Sms> importMessages = restoreDataComm
                                                       .restoreMessages();
                // Both the single MMS buffer and the buffer list are read now; the task chooses
                // between them by target version when it runs.
                final byte[] mmsByte = restoreDataComm.getMmsDataBuffer();
                final ArrayList<byte[]> mmsByteList = restoreDataComm
                                                      .getMmsDataBufferList();
                final int restoreMmsCount = restoreDataComm.getRestoreMmsCount();
                // The step time is a weighted average of 200 ms per SMS and 2000 ms per MMS. For
                // example, 10 SMS and 2 MMS give messageSize 12 and sleepTime (10*200 + 2*2000)/12
                // = 500 ms. With a null SMS list, messageSize is just the MMS count and sleepTime
                // stays 2000; the division runs only when messageSize is not 0.
                int messageSize = restoreMmsCount;
                int sleepTime = 2000;
                if (importMessages != null) {
                    messageSize = importMessages.size() + restoreMmsCount;
                    if (messageSize != 0) {
                        sleepTime = (importMessages.size() * 200 + restoreMmsCount
                                     * 2000) / (messageSize);
                    }
                }

                // With no MMS the step time is forced to 400 ms whatever the SMS count, replacing
                // the average computed above.
                if (restoreMmsCount == 0) {
                    sleepTime = 400;
                }

                // Deletes all messages, then restores SMS when the list is not null and MMS when
                // the count is not 0. The MMS list form is used at version 1215 and above except
                // exactly 1216; every other version gets the single buffer.
                messageTask = new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        mBackupView.getManager().deleteAllMessages();
                        if (importMessages != null) {
                            mBackupView.getManager().restoreSms(importMessages);
                        }
                        if (restoreMmsCount != 0) {
                            if (SystemInfo.getCurrentTargetVersion() >= 1215
                                    && SystemInfo.getCurrentTargetVersion() != 1216) {
                                mBackupView.getManager().restoreMms(mmsByteList);
                            } else {
                                mBackupView.getManager().restoreMms(mmsByte);
                            }
                        }
                        return true;
                    }
                };
                // Status checking is on only when there is MMS; with SMS only the bar runs on
                // timing alone, for example 10 SMS give 11 steps of 400 ms, about 4.4 s, without
                // asking the manager.
                if (restoreMmsCount == 0) {
                    execute.submit(createRestoreUIThr(JDialogProgress.MESSAGE_ITEM_ID, sleepTime, messageSize,
                                                      false));
                } else {
                    execute.submit(createRestoreUIThr(JDialogProgress.MESSAGE_ITEM_ID, sleepTime, messageSize,
                                                      true));
                }
                mRestoreThread.submit(reportFailure(messageTask, JDialogProgress.MESSAGE_ITEM_ID));
            }
            // Begin restore calendar
            if (jCheckBoxCalendar.isSelected()) {
                frameMain.setBLoadedCalendarModule(false);
                // A null calendar list gives a bar of size 0 and a task that returns at once, so
                // existing calendars are not deleted in that case.
                final List<EventDetailsBean> calendarList = restoreDataComm
                        .restoreCalendars();
                int calendarSize = 0;
                if (calendarList != null) {
                    calendarSize = calendarList.size();
                }

                calendarTask = new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        if (calendarList == null) {
                            return true;
                        }
                        mBackupView.getManager().deleteAllCalendars();
                        mBackupView.getManager().restoreCalendars(calendarList);
                        return true;
                    }
                };
                // Calendar steps are 80 ms each, calendarSize + 1 steps.
                execute.submit(createRestoreUIThr(JDialogProgress.CALENDAR_ITEM_ID, 80, calendarSize, true));
                mRestoreThread.submit(reportFailure(calendarTask, JDialogProgress.CALENDAR_ITEM_ID));
            }

            // Begin restore browser bookmark
            if (jCheckBoxBookmark.isSelected()) {
                int bookmarkSize = 0;
                File bookmarkFile = new File(filePath.concat(
                                                 File.separator).concat("bookmark"));

                if (bookmarkFile.exists()) {
                    BufferedReader br = null;

                    try {
                        br = new BufferedReader(new
                                                FileReader(bookmarkFile));

                        bookmarkSize = Integer.parseInt(br.readLine());
                        bookmarkSize += Integer.parseInt(br.readLine());
                    } catch (IOException ex) {
                        bookmarkSize = 0;
                        Logger.getLogger(JDialogRestoreChoose.class.getName()).
                        log(Level.SEVERE, null, ex);
                    } finally {
                        try {
                            br.close();
                        } catch (IOException ex) {
                            Logger.getLogger(JDialogRestoreChoose.class.getName())
                            .log(Level.SEVERE, null, ex);
                        }
                    }
                }

                // The three checked exceptions from restoreBookmark are logged here and the task
                // still returns true, so reportFailure does not see them and the item is not
                // marked failed; other exceptions still reach reportFailure.
                bookmarkTask = new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        try {
                            mBackupView.getManager().restoreBookmark(filePath);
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
                        return true;
                    }
                };
                // Bookmark steps are 50 ms each.
                execute.submit(createRestoreUIThr(JDialogProgress.BOOKMARK_ITEM_ID, 50, bookmarkSize, true));
                mRestoreThread.submit(reportFailure(bookmarkTask, JDialogProgress.BOOKMARK_ITEM_ID));
            }
            // Begin restore image file
            if (jCheckBoxImage.isSelected()) {
                // Old and new image file paths
                final String[] oldPaths = restoreDataComm.restoreOldPath();
                final String[] newPaths = restoreDataComm.restoreNewPath();
                // The bar has one step per new path plus one; both path arrays are stored on the
                // manager before the task is queued, and the task reads them from there.
                int size = newPaths.length;
                MyLogger.log(Level.INFO, "Image file size is " + size);
                mBackupView.getManager().setRestoreOldPaths(oldPaths);
                mBackupView.getManager().setRestoreNewPaths(newPaths);
                imageTask = new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        mBackupView.getManager().restoreImageDirs();
                        return true;
                    }
                };
                // Image steps are 1000 ms each; the image bar also stops early on an SD-card error
                // reported by the manager.
                execute.submit(createRestoreUIThr(JDialogProgress.IMAGE_ITEM_ID, 1000, size, true));
                mRestoreThread.submit(reportFailure(imageTask, JDialogProgress.IMAGE_ITEM_ID));
            }

            // Begin restore App file
            if (jCheckBoxApp.isSelected()) {
                final ArrayList<String> appName = restoreDataComm
                                                  .restoreAppName();
                final ArrayList<String> appSourceDir = restoreDataComm
                                                       .restoreAppSourceDir();
                // The bar has one step per app name plus one; for example 3 apps give up to 4
                // steps of 8000 ms, cut short when the manager reports the apps restored.
                int size = appName.size();
                appTask = new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        mBackupView.getManager().restoreApps(appName,
                                                             appSourceDir);
                        return true;
                    }
                };
                execute.submit(createRestoreUIThr(JDialogProgress.APP_ITEM_ID, 8000, size, true));
                mRestoreThread.submit(reportFailure(appTask, JDialogProgress.APP_ITEM_ID));
            }

            // Shutdown lets every queued runnable and task finish but accepts no more;
            // startRestore returns without waiting for them.
            execute.shutdown();
            mRestoreThread.shutdown();
        }
    }

    /**
     * An unknown item id counts as finished, and so does an item whose task threw, so the
     * final-step wait in the progress loop cannot hang on it.
     */
    private boolean getRestoreItemStatus(int itemId) {
        boolean result = false;
        // Checked before the manager flags because a failed item's flag may never be set.
        // mFailedItems is a Vector, whose methods are synchronized, since it is written on the
        // restore thread and read on the progress thread; the int id is boxed to Integer for both
        // add and contains, so the lookup matches.
        if (mFailedItems.contains(itemId)) {
            return true;
        }

        // Each known item id maps to the manager's per-item finished getter.
        switch (itemId) {
        case JDialogProgress.CONTANCT_ITEM_ID:
            result = mBackupView.getManager().getIsRestoreConts();
            break;
        case JDialogProgress.MESSAGE_ITEM_ID:
            result = mBackupView.getManager().getIsRestoreMsgs();
            break;
        case JDialogProgress.CALENDAR_ITEM_ID:
            result = mBackupView.getManager().getIsRestoreCals();
            break;
        case JDialogProgress.BOOKMARK_ITEM_ID:
            result = mBackupView.getManager().getIsRestoreBooks();
            break;
        case JDialogProgress.IMAGE_ITEM_ID:
            result = mBackupView.getManager().ismIsRestoreImages();
            break;
        case JDialogProgress.APP_ITEM_ID:
            result = mBackupView.getManager().ismIsRestoreApps();
            break;
        default:  // Invalid
            // Treating unknown ids as finished keeps the progress loop from polling forever on
            // them.
            result = true;
            break;
        }

        return result;
    }

    /**
     * The future of a submitted task is not kept, so a task that throws is caught here: the
     * exception is logged, the item is marked failed so its progress loop stops waiting, and the
     * failure is shown.
     */
    private Callable<Boolean> reportFailure(final Callable<Boolean> task, final int itemId) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                try {
                    // Only Exception is caught; an Error thrown by the task still ends it without
                    // marking the item failed.
                    return task.call();
                } catch (Exception e) {
                    Logger.getLogger(JDialogRestoreChoose.class.getName()).
                    log(Level.SEVERE, null, e);
                    // The id is recorded before the tip is shown, so the item's progress loop can
                    // stop waiting as soon as possible.
                    mFailedItems.add(itemId);
                    JDialogAPSTOption.showTipMessage(LanguageBundle.
                                                     getBundle().getString("Meitu_RestorePartFail"));
                    return false;
                }
            }
        };
    }

    /**
     * Builds the item's progress dialog now, on the calling thread, so the dialogs for all ticked
     * items are constructed while startRestore queues work. Returns an unstarted Thread whose run
     * body, executed by the progress executor, steps i from 0 to restoreSize inclusive, sleeping
     * sleepTime before each step and reporting i through proceedItemOnDialog; for example size 3
     * gives steps 0, 1, 2 and 3, four sleeps in all.
     */
    private Thread createRestoreUIThr(final int itemId, final int sleepTime,
                                      final int restoreSize, final boolean ifCheckResStatus) {

        final RestoreProcessBarUtil util = new RestoreProcessBarUtil(this);
        util.constructProgressDialog();
        Thread uiThread = null;

        uiThread = new Thread() {
            @Override
            public void run() {

                synchronized (util) {
                    if (itemId == JDialogProgress.MESSAGE_ITEM_ID) {
                        // For messages the total count is passed to the manager once, before the
                        // first step.
                        mBackupView.getManager().fireMessageCountChange(restoreSize);
                    }
                    for (int i = 0; i <= restoreSize; ++i) {
                        MyLogger.log(Level.INFO, "Restored item Id : " + itemId);
                        MyLogger.log(Level.INFO, "Restored size : " + i);
                        MyLogger.log(Level.INFO, "Need Restore size : " + restoreSize);
                        try {
                            // An interrupted sleep is logged and the step goes on as if the sleep
                            // had completed.
                            sleep(sleepTime);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(JDialogRestoreChoose.class.getName()).
                            log(Level.SEVERE, null, ex);
                        }
                        if (itemId == JDialogProgress.IMAGE_ITEM_ID) {
                            if (mBackupView.getManager().isIsSDCardError()) {
                                // On an SD-card error the image bar is set to full and the loop
                                // ends without waiting for the manager's status.
                                util.proceedItemOnDialog(itemId, restoreSize,
                                                         restoreSize, false);
                                break;
                            }
                        }

                        // When status checking is on, a finish reported before the last step jumps
                        // straight to the end. At the last step, the loop polls every 100 ms until
                        // the manager reports the item restored or its task has thrown, so the bar
                        // never reads full before that.
                        if (ifCheckResStatus) {
                            if (i != restoreSize) {
                                if (getRestoreItemStatus(itemId)) {
                                    // Jumping ahead skips the final-step wait. For example with
                                    // size 5, if the manager reports done after step 2, i becomes
                                    // 5, the bar is drawn at 5, then ++i gives 6 and the loop
                                    // ends.
                                    i = restoreSize;
                                }
                            } else if (i == restoreSize) {
                                while (!getRestoreItemStatus(itemId)) {
                                    try {
                                        sleep(100);
                                    } catch (InterruptedException ex) {
                                        Logger.getLogger(JDialogRestoreChoose.class.getName()).
                                        log(Level.SEVERE, null, ex);
                                    }
                                }
                            }
                        }

                        // Called once per step with the current count and the total, after any
                        // jump or wait above.
                        util.proceedItemOnDialog(itemId, i, restoreSize,
                                                 false);
                    }
                }
            }
        };

        return uiThread;
    }

    /**
     * Set backup view.
     *
     * @param backupView an instance
     */
    public final void setBackupView(BackupView backupView) {
        // Declared final, so the constructor's call to it cannot be redirected by a subclass.
        this.mBackupView = backupView;
    }

    /**
     * Get backup view.
     *
     * @return an instance
     */
    public BackupView getBackupView() {
        return mBackupView;
    }

    /**
     * Widget fields are created in initComponents and stay null until it runs.
     */
    private JButton jButtonCancel;
    private JButton jButtonClose;
    private JButton jButtonStart;
    private JCheckBox jCheckBoxApp;
    private JCheckBox jCheckBoxBookmark;
    private JCheckBox jCheckBoxCalendar;
    private JCheckBox jCheckBoxContact;
    private JCheckBox jCheckBoxImage;
    private JCheckBox jCheckBoxMessage;
    private JLabel jLabel1;
    private JLabel jLabelBg;
    private JLabel jLabelIcon;
    private JLabel jLabelTitle;
    private JLabel jLabelTitleBg;

    /**
     * The setters below replace only the field reference; the new box is not added to the dialog
     * and gets no listener, but startRestore reads the field, so the replacement's selection state
     * is what decides which items are restored.
     */
    public JCheckBox getjCheckBoxCalendar() {
        return jCheckBoxCalendar;
    }

    public void setjCheckBoxCalendar(JCheckBox jCheckBoxCalendar) {
        this.jCheckBoxCalendar = jCheckBoxCalendar;
    }

    public JCheckBox getjCheckBoxContact() {
        return jCheckBoxContact;
    }

    public void setjCheckBoxContact(JCheckBox jCheckBoxContact) {
        this.jCheckBoxContact = jCheckBoxContact;
    }

    public JCheckBox getjCheckBoxMessage() {
        return jCheckBoxMessage;
    }

    public void setjCheckBoxMessage(JCheckBox jCheckBoxMessage) {
        this.jCheckBoxMessage = jCheckBoxMessage;
    }

    public JCheckBox getjCheckBoxBookMark() {
        return jCheckBoxBookmark;

    }

    public JCheckBox getjCheckBoxImage() {
        return jCheckBoxImage;
    }

    public void setjCheckBoxImage(JCheckBox jCheckBoxImage) {
        this.jCheckBoxImage = jCheckBoxImage;
    }

    public void setjCheckBoxBookMark(JCheckBox jCheckBoxBookMark) {
        this.jCheckBoxBookmark = jCheckBoxBookMark;
    }

    public JCheckBox getjCheckBoxApp() {
        return jCheckBoxApp;
    }

    public void setjCheckBoxApp(JCheckBox jCheckBoxApp) {
        this.jCheckBoxApp = jCheckBoxApp;
    }

    /**
     * Reads the static name shared by all instances, not a per-dialog value.
     */
    public String getFolderName() {
        return mFolderName;
    }

    /**
     * Changes the folder used by Cancel, startRestore and getRestoreFileForDelete for every
     * instance, since the field is static.
     */
    public void setFolderName(String folderName) {
        mFolderName = folderName;
    }

    /**
     * Builds the path from the current last backup path and the static folder name without
     * checking that it exists; if no name has been set, string concatenation makes the path end in
     * the text null.
     */
    public static File getRestoreFileForDelete() {
        String delFilePath = ConfigFile.getLastBackupPath() + File.separator
                             + mFolderName;
        File deleteFile = new File(delFilePath);
        return deleteFile;
    }
}
