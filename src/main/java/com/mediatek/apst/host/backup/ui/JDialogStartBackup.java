/*
 * Shows an undecorated modal dialog that proposes a backup name of the form
 * Backup-<serial>-<timestamp> and, when Start is pressed, backs up the items chosen on the parent
 * BackupView into a folder with that name. Each chosen item becomes a Callable on one
 * single-thread executor, so the backups run one after another and the zip task, queued last, runs
 * after them. A progress runner for each item is queued in the same order on a second
 * single-thread executor. Most runners advance on a timer, while those for images, apps and zip
 * also read completion flags through getBackupItemStatus. The static BackupManager.isCancel flag
 * is reset here and read by the zip code, which stops and deletes its output once the flag is set.
 */
package com.mediatek.apst.host.backup.ui;

import com.mediatek.apst.host.backup.BackupManager;
import com.mediatek.apst.host.backup.BackupView;
import com.mediatek.apst.host.backup.util.BackupProcessBarUtil;
import com.mediatek.apst.host.backup.util.JDialogProgress;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

/**
 * This page is notice user backup starting
 */
public class JDialogStartBackup extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Press point in dialog coordinates that drags are measured against; it stays null until the
     * first press, so a drag before any press does not move the window.
     */
    private Point mFirstPoint = null;
    /**
     * Supplies the backup directory, the item selections and the manager. Only the BackupView
     * constructor sets it, and StartBackupFiles and every task dereference it, so it must be set
     * before Start is pressed.
     */
    private BackupView mParentPanel;
    /**
     * Runs the backup Callables, then the zip task, one at a time in the order they were
     * submitted.
     */
    ExecutorService mBackupThread = null;
    /**
     * Runs the progress runners one at a time. Each runner starts only after the one before it has
     * returned.
     */
    ExecutorService mExec = null;
    /**
     * Written by the zip task's thread and read by the zip progress runner on the other executor.
     * It is volatile so each poll sees the latest value.
     */
    private volatile boolean mIsZipFinish = false;
    /**
     * Number of steps the zip progress walks through. StartBackupFiles rebuilds it from zero on
     * each run.
     */
    private int mFileCount = 0;

    /**
     * Makes the dialog modal over JDialogParent's dialog. mParentPanel is assigned only after the
     * other constructor has built the components and filled in the default name.
     */
    public JDialogStartBackup(BackupView jPanelBackup) {
        this(JDialogParent.getDialogParent(), true);
        mParentPanel = jPanelBackup;
    }

    public JDialogStartBackup(JDialog parent, boolean modal) {
        super(parent, modal);
        initComponents();

        getContentPane().setBackground(Color.white);
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        // initComponents has already called pack, so the size is known and the dialog can be
        // centred. For example, a 430 by 250 dialog on a 1920 by 1080 screen lands at (745, 415).
        final int DEFAULT_LOCATEX = (sysSize.width - this.getWidth()) / 2;
        final int DEFAULT_LOCATEY = (sysSize.height - this.getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

        // set Icon
        Image img = Toolkit.getDefaultToolkit().getImage(
                this.getClass().getResource("/Resource/Main/android.png"));
        setIconImage(img);

        // The window has no frame and ignores the system close request, so this binds Alt+F4 to
        // the same dispose that the close button runs.
        AbstractAction closeAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                jButtonCloseActionPerformed(null);
            }
        };
        Util.registerKeyEvent(this, closeAction, "CloseAPSTStartBackup",
                      KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);
        // set defaultBackup File Name
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String DateStr = sdf.format(currentDate);
        // The timestamp has 14 digits and runs down to the second, so two backups of one phone
        // started within the same second get the same name and folder.
        String backupFileName = "Backup" + "-" + SystemInfo.getPhoneSerialNumber() + "-" + DateStr;
        this.jTextFieldBackupFileName.setText(backupFileName);
    }

    /**
     * Places every widget at fixed pixel bounds. Swing paints children added earlier on top of
     * later ones, which is why both background labels are added after the widgets they sit behind.
     */
    private void initComponents() {
        jLabelIcon = new JLabel();
        jLabelTitle = new JLabel();
        jButtonClose = new JButton();
        jLabelTitleBg = new JLabel();
        jLabel1 = new JLabel();
        jTextFieldBackupFileName = new JTextField();
        jButtonStart = new JButton();
        jButtonCancel = new JButton();
        jLabelBg = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString("Backup_BackupTitle"));
        setModal(true);
        setResizable(false);
        // With no title bar, the mouse handlers below are what let the user drag the dialog
        // around.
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
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIcon.setIcon(new ImageIcon(getClass().getResource(
               "/Resource/Common/DialogIcon.png"))); // NOI18N
        getContentPane().add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32,
                32));
        jLabelTitle.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 14));
        jLabelTitle.setText(LanguageBundle.getBundle().getString("Backup_BackupTitle"));
        jLabelTitle.setMaximumSize(new java.awt.Dimension(28, 19));
        jLabelTitle.setMinimumSize(new java.awt.Dimension(28, 19));
        jLabelTitle.setPreferredSize(new java.awt.Dimension(28, 19));
        jLabelTitle.setVerifyInputWhenFocusTarget(false);
        getContentPane().add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 0,
                70, 32));
        jButtonClose.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/CloseWindowN.png")));
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/CloseWindowD.png")));
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/CloseWindowP.png")));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 0,
                32, 32));
        jLabelTitleBg.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/titleBg.png")));
        // Added after the icon, the title and the close button, so this strip is drawn underneath
        // them.
        getContentPane().add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1,
                428, 32));
        jLabel1.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 14));
        jLabel1.setText(LanguageBundle.getBundle().getString("Backup_BackupStartText"));
        jLabel1.setMaximumSize(new java.awt.Dimension(154, 19));
        jLabel1.setMinimumSize(new java.awt.Dimension(154, 19));
        jLabel1.setPreferredSize(new java.awt.Dimension(154, 19));
        getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 60,
                310, -1));
        jTextFieldBackupFileName.setBackground(new Color(236, 233, 216));
        // The field is read-only, so the backup name is always the default set in the constructor
        // unless code calls setText.
        jTextFieldBackupFileName.setEditable(false);
        jTextFieldBackupFileName.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jTextFieldBackupFileName.setDisabledTextColor(new Color(0, 0, 0));
        jTextFieldBackupFileName.setOpaque(false);
        getContentPane().add(jTextFieldBackupFileName, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                60, 100, 290, 30));
        jButtonStart.setBackground(new Color(255, 255, 255));
        jButtonStart.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jButtonStart.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/Btn120N.png")));
        jButtonStart.setText(LanguageBundle.getBundle().getString("Backup_StartButton"));
        jButtonStart.setBorder(null);
        jButtonStart.setBorderPainted(false);
        jButtonStart.setFocusPainted(false);
        jButtonStart.setFocusable(false);
        jButtonStart.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonStart.setPressedIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/Btn120P.png")));
        jButtonStart.setRolloverIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/Btn120H.png")));
        jButtonStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonStartActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonStart, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 160,
                122, 34));
        jButtonCancel.setBackground(new Color(255, 255, 255));
        jButtonCancel.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/Btn120N.png")));
        jButtonCancel.setText(LanguageBundle.getBundle().getString("Backup_CancelButton"));
        jButtonCancel.setBorder(null);
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.setFocusable(false);
        jButtonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonCancel.setPressedIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/Btn120P.png")));
        jButtonCancel.setRolloverIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/Btn120H.png")));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(210,
                160, 122, 34));
        jLabelBg.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Common/DialogBg.png"))); // NOI18N
        jLabelBg.setBorder(BorderFactory.createLineBorder(new Color(0,0,0)));
        // Added last, so it is painted underneath everything else. pack then sizes the dialog from
        // the absolute bounds, and this 430 by 250 label is the widest of them.
        getContentPane().add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 430,
                250));
        pack();
    }

    private void formMouseDragged(MouseEvent evt) {
        // Applies the pointer's offset from the press point to the window position. A press at
        // (20, 10) followed by a drag event at (25, 14) moves the dialog 5 right and 4 down.
        // Because the window moves with the pointer, the next event's offset is again measured
        // from the same press point.
        if (mFirstPoint != null) {
            Point location = this.getLocation();
            this.setLocation(location.x + (evt.getX() - mFirstPoint.x),
                    location.y + (evt.getY() - mFirstPoint.y));
        }
    }

    private void formMousePressed(java.awt.event.MouseEvent evt) {
        mFirstPoint = evt.getPoint();
    }

    private void jButtonStartActionPerformed(ActionEvent evt) {
        // The dialog is closed before the work is queued. The component fields stay readable after
        // dispose, and the tasks keep reading the name from the text field.
        this.dispose();
        StartBackupFiles();

    }

    private void jButtonCancelActionPerformed(ActionEvent evt) {
        this.jButtonCloseActionPerformed(evt);
        // Closes the dialog, then calls renameMedia when image backup is selected, the same step
        // the image task runs after backupImage.
        renameForCancel();

    }

    private void jButtonCloseActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    /**
     * Start Backup type selected by user
     */
    private void StartBackupFiles() {
        BackupManager.isCancel = false;
        // Returns with a prompt when the name is empty. A null text compares "" with null, which
        // is false, so it does not return here.
        if (this.jTextFieldBackupFileName.getText() == null ? "" == null : this.jTextFieldBackupFileName
                .getText().equals("")) {
            this.jTextFieldBackupFileName.setText("please input the file name!");
            return;
        }
        mFileCount = 0;
        String backupDirectory = mParentPanel.getBackupDirectory();

        // The chosen directory is saved as the last backup path before any work starts.
        ConfigFile.setLastBackupPath(backupDirectory);

        String filePath = mParentPanel.getBackupDirectory() + File.separator + this.getBackupFileName();
        final File folder = new File(filePath);
        // The per-backup folder is created up front, and every task writes inside it.
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        mParentPanel.setLastBackupFile(folder);

        // Fresh executors are made on each run. The shutdown calls below mean a pair can't be
        // reused.
        mExec = Executors.newSingleThreadExecutor();
        mBackupThread = Executors.newSingleThreadExecutor();
        Callable<Boolean> contactTask = null;
        Callable<Boolean> messageTask = null;
        Callable<Boolean> calendarTask = null;
        Callable<Boolean> bookmarkTask = null;
        Callable<Boolean> imageTask = null;
        Callable<Boolean> appTask = null;
        Callable<Boolean> zipFileTask = null;
        /* get Status */
        if (mParentPanel.getBackupContactStatus()) {
            // mFileCount becomes the step count for the zip progress (ZIP_ITEM_ID). Contacts, calendar
            // and bookmarks add 1, messages add 2 (the messages and mms files), and images and
            // apps add one per item. Example: contacts plus messages plus 3 images give 1 + 2 + 3
            // = 6, so the zip progress runs 7 ticks of 1500 ms.
            mFileCount = mFileCount + 1;
            contactTask = new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    String contactFileName = mParentPanel.getBackupDirectory() + File.separator + getBackupFileName() + File.separator
                            + "contacts";
                    String groupsFileName = mParentPanel.getBackupDirectory() + File.separator + getBackupFileName() + File.separator
                            + "groups";
                    // Backup groups first, then the contacts
                    mParentPanel.getManager().backupGroups(mParentPanel.getManager().getGroupsList(), groupsFileName);
                    return mParentPanel.getManager().backupContacts(mParentPanel.getManager()
                            .getBackupContacts(), contactFileName);
                }
            };
            // The total is read on this thread while the task is being queued. With ifCheckStatus
            // false the bar is purely timed: 50 contacts at 100 ms give 51 ticks, about 5.1 s,
            // whenever the task actually ends.
            int total = mParentPanel.getManager().getBackupContacts().size();
            mBackupThread.submit(contactTask);
            mExec.submit(createBackupUIThr(JDialogProgress.CONTANCT_ITEM_ID, 100, total, false));
        }
        if (mParentPanel.getBackupMessageStatus()) {
            mFileCount = mFileCount + 2;
            messageTask = new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    String messageFileName = mParentPanel.getBackupDirectory() + File.separator
                            + getBackupFileName() + File.separator + "messages";
                    String mmsFileName = mParentPanel.getBackupDirectory() + File.separator
                            + getBackupFileName() + File.separator + "mms";
                    // The task's result is this messages outcome alone. Neither MMS call's result
                    // is used.
                    boolean isSuccess = mParentPanel.getManager().backupMessages(messageFileName);
                    MyLogger.log(Level.INFO, "[JDialogStartBackup]:backupMms ");
                    // Picks the MMS method by target version. For example, 1215 and 1217 use
                    // backupMms2, while 1214 and 1216 use backupMms.
                    if (SystemInfo.getCurrentTargetVersion() >= 1215
                            && SystemInfo.getCurrentTargetVersion() != 1216) {
                        mParentPanel.getManager().backupMms2(mmsFileName);
                    } else {
                        mParentPanel.getManager().backupMms(mmsFileName);
                    }
                    return isSuccess;
                }
            };
            // SMS and MMS share one bar, so its length is the message list size plus the MMS
            // count.
            int total = mParentPanel.getManager().getBackupMessages().size()
                    + mParentPanel.getManager().getMmsCount();
            mBackupThread.submit(messageTask);
            mExec.submit(createBackupUIThr(JDialogProgress.MESSAGE_ITEM_ID, 100, total, false));
        }
        if (mParentPanel.getBackupCalendarStatus()) {
            mFileCount = mFileCount + 1;
            calendarTask = new Callable<Boolean>() {
                public Boolean call() throws Exception {

                    StringBuilder calendarFileName = new StringBuilder();
                    calendarFileName.append(mParentPanel.getBackupDirectory())
                            .append(File.separator).append(getBackupFileName())
                            .append(File.separator).append("calendars");
                    return mParentPanel.getManager()
                            .backupCalendars(mParentPanel.getManager().getBackupCalendar(),
                                    calendarFileName.toString());
                }
            };
            int total = mParentPanel.getManager().getBackupCalendar().size();
            mBackupThread.submit(calendarTask);
            mExec.submit(createBackupUIThr(JDialogProgress.CALENDAR_ITEM_ID, 100, total, false));
        }
        if (mParentPanel.getBackupBookmarkStatus()) {
            mFileCount = mFileCount + 1;
            bookmarkTask = new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    StringBuilder bookmarkFileName = new StringBuilder();
                    bookmarkFileName.append(mParentPanel.getBackupDirectory())
                            .append(File.separator).append(getBackupFileName());
                    // Unlike the contacts and calendar tasks, this passes the backup folder itself
                    // rather than a file path inside it.
                    return mParentPanel.getManager()
                            .backupBookmark(bookmarkFileName.toString());
                }
            };
            // Bookmarks and bookmark folders both count as steps.
            int total = mParentPanel.getManager().getBookMarkData().size()
                        + mParentPanel.getManager().getBookMarkFolder().size();
            mBackupThread.submit(bookmarkTask);
            mExec.submit(createBackupUIThr(JDialogProgress.BOOKMARK_ITEM_ID, 100, total, false));
        }
        if (mParentPanel.getBackupImageStatus()) {
            imageTask = new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    StringBuilder imageFileName = new StringBuilder();
                    imageFileName.append(mParentPanel.getBackupDirectory())
                            .append(File.separator).append(getBackupFileName());
                    // Clears the manager's image flag. Progress IMAGE_ITEM_ID treats images as
                    // done only once ismIsRestoreImages reads true again.
                    mParentPanel.getManager().setmIsRestoreImages(false);
                    mParentPanel.getManager().backupImage(imageFileName.toString());
                    mParentPanel.getManager().renameMedia();
                    return true;
                }
            };
            // One step per path in getmNewPaths. The same count is added to the zip steps.
            int total = mParentPanel.getManager().getmNewPaths().length;
            mFileCount = mFileCount + total;
            mBackupThread.submit(imageTask);
            // 1500 ms per step, with status checks so the bar can jump to the end once the image
            // flag turns true.
            mExec.submit(createBackupUIThr(JDialogProgress.IMAGE_ITEM_ID, 1500, total, true));
        }
        if (mParentPanel.getBackupAppStattus()) {
            appTask = new Callable<Boolean>() {
                public Boolean call() throws Exception {

                    StringBuilder appFileName = new StringBuilder();
                    appFileName.append(mParentPanel.getBackupDirectory())
                            .append(File.separator).append(getBackupFileName());
                    // Cleared before backupApp runs, so progress APP_ITEM_ID waits until the
                    // manager sets it back to true.
                    mParentPanel.getManager().setmIsBackupApps(false);
                    return mParentPanel.getManager().backupApp(
                            appFileName.toString());
                }
            };
            // One step per app name. The zip step count grows by the same number.
            int total = mParentPanel.getManager().getAppNameList().size();
            mFileCount = mFileCount + total;
            mBackupThread.submit(appTask);
            // Apps get the slowest tick, 4000 ms per step, and are checked against the apps flag.
            mExec.submit(createBackupUIThr(JDialogProgress.APP_ITEM_ID, 4000, total, true));
        }

        // Queued last on mBackupThread, so it runs only after every selected backup task has
        // returned.
        zipFileTask = new Callable<Boolean>() {
            public Boolean call() throws Exception {
                zipFiles();
                return true;
            }
        };
        mBackupThread.submit(zipFileTask);
        // The zip bar is queued last on mExec, so it appears after all the other bars have
        // finished.
        mExec.submit(createBackupUIThr(JDialogProgress.ZIP_ITEM_ID, 1500, mFileCount, true));

        // shutdown lets the queued tasks run to the end but accepts no new ones. stopThreads uses
        // shutdownNow instead, which interrupts the running tasks and drops the queued ones.
        mExec.shutdown();
        mBackupThread.shutdown();

    }

    /**
     * Tells a progress task whether its item has finished. Ids with no flag of their own (0 to 3)
     * always count as finished. ZIP_ITEM_ID counts as finished once zipping ends or the backup is
     * cancelled, so a cancel cannot leave that progress task waiting forever.
     */
    private boolean getBackupItemStatus(int id) {
        boolean result = false;
        switch (id) {
        case JDialogProgress.IMAGE_ITEM_ID:
            result = mParentPanel.getManager().ismIsRestoreImages();
            break;
        case JDialogProgress.ZIP_ITEM_ID:
            if (mIsZipFinish || BackupManager.isCancel) {
                result = true;
            }
            break;
        case JDialogProgress.APP_ITEM_ID:
            result = mParentPanel.getManager().ismIsBackupApps();
            break;
        default:
            result = true;
            break;
        }
        // This is logged on every call. While a runner waits at its last step it polls every 100
        // ms, so this logs about ten times a second.
        MyLogger.log(Level.INFO, "getBackupItemStatus id  " + id + " result " + result);
        return result;
    }

    /**
     * The Thread is never started. The executor calls its run method directly on its worker
     * thread, so this.sleep, which is the static Thread.sleep, pauses that worker. The progress
     * dialog is built here on the calling thread as the runner is queued.
     */
    private Thread createBackupUIThr(final int id, final int threadSleepTime, final int backupSize,
    final boolean ifCheckStatus) {
        final BackupProcessBarUtil util = new BackupProcessBarUtil(mParentPanel,
                JDialogStartBackup.this);
        util.constructProgressDialog();
        Thread uiThread = null;
        uiThread = new Thread() {
            public void run() {
                synchronized (util) {
                    // The bounds are inclusive, so a total of n makes n + 1 ticks. A total of 0
                    // still makes one tick, which reports 0 of 0.
                    for (int backupNum = 0; backupNum <= backupSize; backupNum++) {
                        try {
                            // An interrupt, such as the one shutdownNow sends from stopThreads,
                            // only cuts this sleep short. The exception is logged and the loop
                            // carries on.
                            this.sleep(threadSleepTime);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(JDialogRestoreChoose.class.getName()).log(
                                    Level.SEVERE, null, ex);
                        }
                        JDialogProgress.sButtonState = "Backup";
                        // An SD card error or an empty image list ends the image bar at once at
                        // full, with no waiting on the image flag.
                        if (id == JDialogProgress.IMAGE_ITEM_ID
                            && (mParentPanel.getManager().isIsSDCardError()
                                || backupSize == 0)) {
                            util.proceedItemOnDialog(id, backupSize, backupSize, false);
                            return;
                        }
                        // Before the last step, a finished item jumps backupNum to backupSize.
                        // That reports full and ends the loop. On the last step, the runner polls
                        // every 100 ms until the item is finished. For example, apps with a total
                        // of 5: if the flag is true at step 2, the bar jumps to 5 of 5; if it is
                        // still false at step 5, the bar holds there until the flag turns true.
                        if (ifCheckStatus) {
                            if (backupNum != backupSize) {
                                if (getBackupItemStatus(id)) {
                                    backupNum = backupSize;
                                }
                            } else if (backupNum == backupSize) {
                                while (getBackupItemStatus(id) == false) {
                                    try {
                                        this.sleep(100);
                                    } catch (InterruptedException ex) {
                                        Logger.getLogger(JDialogRestoreChoose.class.getName()).log(
                                                Level.SEVERE, null, ex);
                                    }
                                }
                            }
                        }
                        util.proceedItemOnDialog(id, backupNum, backupSize, false);
                    }
                }
            }
        };
        return uiThread;
    }

    public void stopThreads() {
        // StartBackupFiles must have run first, because both executors are null until then.
        // shutdownNow drops queued runners and tasks and interrupts the running ones.
        mExec.shutdownNow();
        mBackupThread.shutdownNow();
    }

    /**
     * Create .ZIP file
     */
    public void zipFiles() {
        // Zips each subfolder of the backup folder into "<subfolder>.zip" beside it, then deletes
        // that subfolder's direct children. After that it zips the whole backup folder into
        // "<backup name>.zip" next to the folder. mIsZipFinish is set to true on every exit path,
        // so progress ZIP_ITEM_ID can stop waiting.
        mIsZipFinish = false;
        try {
            MyLogger.log(Level.INFO, "[JDialogStartBackup]: start Zip file1!");
            // Path of the per-backup folder that the tasks wrote into.
            File f = new File(mParentPanel.getBackupDirectory() + File.separator
                    + this.getBackupFileName() + File.separator);
            if (!f.exists()) {
                mIsZipFinish = true;
                return;
            }
            // The list is taken once, so the subfolder zips created below are not revisited by
            // this loop.
            File[] fileList = f.listFiles();
            if (fileList.length == 0) {
                mIsZipFinish = true;
                return;
            }
            ZipOutputStream out = null;
            for (File file : fileList) {
                // A cancel stops before the next subfolder. The outer zip is still opened below,
                // but fileZip returns at once on the flag, and the cancel branch further down
                // removes the output.
                if (BackupManager.isCancel) {
                    MyLogger.log(Level.WARNING, "Cancel zip file 1");
                    break;
                }
                // Only subfolders get their own zip. Plain files at the top level go only into the
                // outer zip.
                if (file.isDirectory()) {
                    String outFilename = mParentPanel.getBackupDirectory() + File.separator
                            + this.getBackupFileName() + File.separator + file.getName()
                            + ".zip";
                    // Each subfolder zip is written inside the backup folder itself.
                    CheckedOutputStream checkedOut = new CheckedOutputStream(new FileOutputStream(outFilename), new Adler32());
                    out = new ZipOutputStream(new BufferedOutputStream(checkedOut));
                    try {
                        fileZip(file, out);
                    } finally {
                        out.close();
                    }

                    // Only the subfolder's direct children are deleted. The subfolder stays, and
                    // once emptied it adds no entries to the outer zip.
                    File[] inFileList = file.listFiles();
                    for (File inFile : inFileList) {
                        inFile.delete();
                    }
                }
            }
            // The outer zip sits beside the backup folder. It takes in the top-level files and the
            // subfolder zips made above.
            String outFilename = mParentPanel.getBackupDirectory() + File.separator
                    + this.getBackupFileName() + ".zip";
            CheckedOutputStream outerCheckedOut = new CheckedOutputStream(new FileOutputStream(outFilename), new Adler32());
            out = new ZipOutputStream(new BufferedOutputStream(outerCheckedOut));
            try {
                fileZip(f, out);
            } finally {
                out.close();
            }

        } catch (IOException ex) {
            mIsZipFinish = true;
            Logger.getLogger(JDialogStartBackup.class.getName()).log(Level.SEVERE, null, ex);
        }

        MyLogger.log(Level.INFO, "[JDialogStartBackup]: Zip file finished!");
        // On cancel, the panel's last backup zip and the files handled by deleteBackupFile are
        // deleted, so no partial backup is left behind.
        if (BackupManager.isCancel) {
            MyLogger.log(Level.WARNING, "Cancel zip file");
            if (BackupView.getLastBackupZipFile() != null) {
                BackupView.getLastBackupZipFile().delete();
            }
            BackupProcessBarUtil.deleteBackupFile();
        }
        mIsZipFinish = true;
    }

    /**
     * Create .zip file aid method
     *
     * @param file the file or directory to add to the zip
     * @param out output stream
     * @throws IOException on file read or write failure
     */
    private void fileZip(File file, ZipOutputStream out)
            throws IOException {
        // Entries are named by the bare file name, so folder structure is not kept inside the zip.
        // For example, folder/a and folder/sub/b become entries a and b.
        if (file.isFile()) {
            out.putNextEntry(new ZipEntry(file.getName()));
            // ISO8859_1 maps each byte 0 to 255 to the char of the same value, so reading chars
            // and writing them back as ints copies the bytes unchanged. For example, byte 0xE9 is
            // read as 233 and written as 233.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), "ISO8859_1"));
            int c;
            try {
                while ((c = in.read()) != -1) {
                    out.write(c);
                }
            } finally {
                in.close();
            }
        } else if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            for (File subFile : subFiles) {
                // Cancel is checked before each child. A file that is already being copied
                // finishes first.
                if (BackupManager.isCancel) {
                    MyLogger.log(Level.WARNING, "Cancel zip file2");
                    return;
                }
                fileZip(subFile, out);
            }
        }
    }

    /**
     * Public so that code holding this dialog can run the same media rename after a cancel. It
     * does nothing when image backup is not selected.
     */
    public void renameForCancel() {
        if (mParentPanel.getBackupImageStatus()) {
            mParentPanel.getManager().renameMedia();
        }
    }

    public String getBackupFileName() {
        // The tasks call this each time they build a path, so every path uses whatever text the
        // field holds at that moment.
        return jTextFieldBackupFileName.getText();
    }

    /**
     * Lets code outside this dialog read the volatile zip-done flag.
     */
    public boolean ismIsZipFinish() {
        return mIsZipFinish;
    }

    /**
     * Lets code outside this dialog reset or set the flag that the zip progress runner waits on.
     */
    public void setmIsZipFinish(boolean mIsZipFinish) {
        this.mIsZipFinish = mIsZipFinish;
    }
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonStart;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelTitle;
    private javax.swing.JLabel jLabelTitleBg;
    private javax.swing.JTextField jTextFieldBackupFileName;
}
