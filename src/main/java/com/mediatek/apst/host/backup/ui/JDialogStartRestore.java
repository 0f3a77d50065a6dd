/*
 * Shows an undecorated modal dialog that lists backup archives, lets the user pick one, and starts
 * a restore from it. The constructor builds the form, wraps the parent view's file list in a
 * JListRestoreFile and centers the dialog. Next reads the picked row and goes straight to
 * restoreChoose when the archive name contains the connected phone's serial number; otherwise it
 * hands over to a warning dialog. restoreChoose closes this dialog, shows a wait indicator, unzips
 * the archive on a new thread, then scans the extracted folders to decide which restore sections
 * the next dialog offers. unZipFile is static and also extracts any .zip it finds in its output
 * folder, recursively.
 */
package com.mediatek.apst.host.backup.ui;

import com.mediatek.apst.host.backup.BackupView;
import com.mediatek.apst.host.backup.data.RestoreFileData;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.host.util.ui.JDialogWaiting;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * 
 * This class choose a restore file.
 *         
 */
public class JDialogStartRestore extends javax.swing.JDialog {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * A member variable,store the position while drag and drop the window.
     */
    private Point             mFirstPoint      = null;

    /**
     * Owner view; it supplies the backup file list and is passed on to the next restore dialogs.
     */
    private BackupView        mParentPanel;
    /**
     * Radio-button list of archives; its own selected index, not the JList selection, decides what
     * Next restores.
     */
    private JListRestoreFile  mJListFile;

    /** 
     * Creates a new instance of JDialog.
     *
     * @param backView parent component panel
     */
    public JDialogStartRestore(BackupView backView) {
        // Uses the shared dialog parent and always makes the dialog modal.
        this(JDialogParent.getDialogParent(), true, backView);
    }

    /** 
     * Creates a new instance of JDialog.
     *
     * @param parent parent dialog
     * @param modal if it is a model dialog
     * @param backView parent component panel
     */
    public JDialogStartRestore(JDialog parent, boolean modal,
                               BackupView backView) {
        super(parent, modal);

        mParentPanel = backView;
        initComponents();
        // With no backup files there is nothing to pick, so Next stays disabled; no code here
        // enables it again.
        if (mParentPanel.getFileList().isEmpty()) {
            jButtonNext.setEnabled(false);
        }
        // This is built after initComponents because initFileList puts it into the scroll pane
        // created there. Keep these two calls in this order.
        mJListFile = new JListRestoreFile(mParentPanel.getFileList());
        initFileList();
        getContentPane().setBackground(Color.white);
        
        // Center the dialog on the screen
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1920x1080 screen, a dialog of about 500x350 lands at (710, 365).
        int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
        int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
        Image img = Toolkit.getDefaultToolkit().getImage(
                getClass().getResource("/Resource/Main/android.png"));
        setIconImage(img);
        
        // The window is undecorated and set to do nothing on close, so this key binding is what
        // makes Alt+F4 dispose it.
        AbstractAction closeAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonCloseActionPerformed(null);
            }
        };
        Util.registerKeyEvent(this, closeAction, "CloseAPSTStartRestore",
                KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);

    }

    /**
     * Click Next button to select What to restore. 
     *  
     * @param fileNameWithoutZip The restore file.
     */
    public void restoreChoose(final String fileNameWithoutZip) {
        // Closed first so that the wait indicator and then the next dialog take its place.
        dispose();
        //show UnZipFile progress bar.
        int waitTime = 0;
        File zipFile = new File(ConfigFile.getLastBackupPath() + File.separator
                + fileNameWithoutZip + ".zip");
        if (zipFile.exists()) {
            // Wait time scales with archive size: a 5,000,000-byte archive gives 5000, and a
            // missing archive gives 0.
            waitTime = (int) (zipFile.length() / 1000);            
        }
        JDialogWaiting.startWaiting(waitTime, LanguageBundle.getBundle()
                .getString("Backup_UnZipFile"), "");

        // Extraction and the folder scan run off the calling thread, which is the button's event
        // thread, so the wait indicator can keep painting.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // One flag per restore section, in the order listed below. All start false, so a
                // section is offered only if its folder was extracted.
                boolean[] featureSupport = { false, false, false, false, false,
                        false };
                String filePath = ConfigFile.getLastBackupPath()
                        + File.separator + fileNameWithoutZip;
                // For a name X, the archive is <backup path>/X.zip and its contents go to <backup
                // path>/X/.
                String zipFilePath = filePath + ".zip";
                String unZipToFile = filePath + File.separator;
                /*
                 * Indexes: contacts, messages, calendars, bookmarks, images,
                 * applications
                 */
                unZipFile(zipFilePath, unZipToFile);
                // Only the top-level names of the extracted folder are checked; names other than
                // those below are ignored.
                File file = new File(filePath);
                File[] fileList = file.listFiles();
                // An archive that could not be opened leaves no folder, so no section is offered.
                if (fileList == null) {
                    fileList = new File[0];
                }
                for (int i = 0, j = fileList.length; i < j; i++) {
                    if (fileList[i].getName().equals("calendars")) {
                        featureSupport[2] = true;
                    } else if (fileList[i].getName().equals("contacts")) {
                        featureSupport[0] = true;
                    } else if (fileList[i].getName().equals("messages")
                            || fileList[i].getName().equals("mms")) {
                        // Either a messages folder or an mms folder enables the single messages
                        // section.
                        featureSupport[1] = true;
                    } else if (fileList[i].getName().equals("bookmark")) {
                        featureSupport[3] = true;
                    } else if (fileList[i].getName().equals("image")) {
                        // An image folder counts only when it holds at least one entry.
                        if (fileList[i].listFiles().length != 0) {
                            featureSupport[4] = true;
                        }
                    } else if (fileList[i].getName().equals("application")) {
                        featureSupport[5] = true;
                    }
                }
                // The next dialog receives the flags and uses them to decide which sections to
                // offer.
                JDialogRestoreChoose jDialogRestoreChose = new JDialogRestoreChoose(
                        fileNameWithoutZip, mParentPanel, featureSupport);
                jDialogRestoreChose.setVisible(true);
            }
        }).start();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed"
    // desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jLabelIcon = new JLabel();
        jLabelTitle = new JLabel();
        jButtonClose = new JButton();
        jLabelTitleBg = new JLabel();
        jLabel1 = new JLabel();
        jScrollPaneBackupFile = new JScrollPane();
        jButtonNext = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jLabelBg = new javax.swing.JLabel();

        // Closing goes only through the close button, Cancel or Alt+F4.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString("Backup_RestoreTitle"));
        setModal(true);
        setResizable(false);
        // Without a title bar, the two mouse listeners below are what let the user move the
        // window.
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
        // Each component gets a fixed x, y, width and height. Components added earlier are drawn
        // on top, so the full-size background label is added last.
        getContentPane().setLayout(new AbsoluteLayout());
        jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);

        jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/DialogIcon.png"))); // NOI18N
        getContentPane().add(jLabelIcon, new AbsoluteConstraints(0, 0, 32, 32));

        jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14));
        jLabelTitle.setHorizontalAlignment(SwingConstants.CENTER);

        jLabelTitle
                .setText(LanguageBundle.getBundle().getString("Backup_RestoreTitle"));
        getContentPane().add(jLabelTitle, new AbsoluteConstraints(30, 0, 70, 32));

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/CloseWindowN.png"))); // NOI18N
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose
                .setDisabledIcon(new javax.swing.ImageIcon(
                        getClass()
                                .getResource("/Resource/Common/CloseWindowD.png"))); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose
                .setPressedIcon(new javax.swing.ImageIcon(
                        getClass()
                                .getResource("/Resource/Common/CloseWindowP.png"))); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonClose, new AbsoluteConstraints(470, 0, 32, 32));

        jLabelTitleBg.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/titleBg.png"))); // NOI18N
        jLabelTitleBg.setMaximumSize(new java.awt.Dimension(440, 32));
        jLabelTitleBg.setMinimumSize(new java.awt.Dimension(440, 32));
        jLabelTitleBg.setPreferredSize(new java.awt.Dimension(440, 32));
        getContentPane().add(jLabelTitleBg,
                new AbsoluteConstraints(1, 1, 498, 32));

        jLabel1.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 14));
        jLabel1.setText(LanguageBundle.getBundle().getString(
                "Backup_RestoreFileChoseText"));
        getContentPane().add(jLabel1, new AbsoluteConstraints(30, 40, 400, 30));

        jScrollPaneBackupFile.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPaneBackupFile.setBorder(BorderFactory
                .createLineBorder(new java.awt.Color(0, 0, 0)));
        jScrollPaneBackupFile.setFocusable(false);
        jScrollPaneBackupFile.setFont(new java.awt.Font(
                ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jScrollPaneBackupFile.setInheritsPopupMenu(true);
        jScrollPaneBackupFile.setOpaque(false);
        // Left empty here; initFileList later sets the restore list as its view.
        getContentPane().add(jScrollPaneBackupFile,
                new AbsoluteConstraints(25, 80, 450, 210));

        jButtonNext.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jButtonNext.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/Btn120N.png"))); // NOI18N
        jButtonNext.setText(LanguageBundle.getBundle().getString("Backup_NextButton")); // NOI18N
        jButtonNext.setBorder(null);
        jButtonNext.setBorderPainted(false);
        jButtonNext.setDisabledIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn120D.png"))); // NOI18N
        jButtonNext.setFocusPainted(false);
        jButtonNext.setFocusable(false);
        jButtonNext.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonNext.setOpaque(false);
        jButtonNext.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn120P.png"))); // NOI18N
        jButtonNext.setRolloverIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn120H.png"))); // NOI18N
        jButtonNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonNext, new AbsoluteConstraints(90, 300, 122, 34));

        jButtonCancel.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/Btn120N.png"))); // NOI18N
        jButtonCancel.setText(LanguageBundle.getBundle().getString("Backup_CancelButton")); // NOI18N
        jButtonCancel.setBorder(null);
        jButtonCancel.setBorderPainted(false);
        jButtonCancel
                .setDisabledIcon(new javax.swing.ImageIcon(
                        getClass().getResource("/Resource/Common/Btn120D.png"))); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.setFocusable(false);
        jButtonCancel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonCancel.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn120P.png"))); // NOI18N
        jButtonCancel.setRolloverIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn120H.png"))); // NOI18N
        jButtonCancel.setSelected(true);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel, new AbsoluteConstraints(270, 300, 122, 34));

        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/DialogBigjBg.png"))); // NOI18N
        jLabelBg.setBorder(BorderFactory
                .createLineBorder(new java.awt.Color(0, 0, 0)));
        getContentPane().add(jLabelBg, new AbsoluteConstraints(0, 0, 500, 350));

        // pack sizes the dialog to the extent of the absolute layout, about 500x350, and the
        // constructor's centering reads that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Remembers the press point, in dialog coordinates, as the drag anchor.
     */
    private void formMousePressed(MouseEvent evt) {
        mFirstPoint = evt.getPoint();
    }

    /**
     * Moves the window by how far the pointer has moved from the anchor. The event point is
     * relative to the dialog, which moves along with it, so the anchor stays valid. Example:
     * anchor (10,10) and drag to (15,12) moves the window 5 right and 2 down.
     */
    private void formMouseDragged(MouseEvent evt) {
        if (mFirstPoint != null) {
            Point location = this.getLocation();
            this.setLocation(location.x + (evt.getX() - mFirstPoint.x),
                    location.y + (evt.getY() - mFirstPoint.y));
        }
    }

    private void jButtonCloseActionPerformed(ActionEvent evt) {
        dispose();                                                 
    }

    private void jButtonNextActionPerformed(ActionEvent evt) {
        selectDataToRestore();
    }

    private void jButtonCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Init JListRestoreFile.
     */
    private void initFileList() {
        // Makes both the scroll pane and its viewport non-opaque, so they paint no fill of their
        // own.
        jScrollPaneBackupFile.setViewportView(mJListFile);
        jScrollPaneBackupFile.setOpaque(false);
        jScrollPaneBackupFile.getViewport().setOpaque(false);
    }

    /**
     * Jump to page for restore which user select backup file.
     */
    private void selectDataToRestore() {
        // -1 means no row has been picked in the radio list yet, so only a tip is shown and this
        // dialog stays open.
        if (mJListFile.getSelectedIndex() == -1) {
            JDialogAPSTOption
                    .showTipMessage(LanguageBundle.getBundle().getString(
                            "Backup_RestoreSelectFile"));
        } else {
            RestoreFileData data = (RestoreFileData) mJListFile.getFileList()
                    .getModel().getElementAt(mJListFile.getSelectedIndex());
            // Drops the last four characters, the .zip extension: backup.zip gives backup.
            String fileNameWithoutZip = data.fileName.substring(0,
                    data.fileName.length() - 4);
            // An archive whose name contains the connected phone's serial number goes straight to
            // restore; any other archive first goes through the warning dialog.
            if (fileNameWithoutZip.contains(SystemInfo.getPhoneSerialNumber())) {
                /* If the phone is the same phone as backup*/
                restoreChoose(fileNameWithoutZip);
            } else {// Different phone
                dispose();
                // The warning dialog is given this dialog and the archive name without extension.
                JDialogRestoreWarning jDialogRestoreWarning = new JDialogRestoreWarning(
                        this, fileNameWithoutZip);
                jDialogRestoreWarning.setVisible(true);
            }
        }
    }

    /**
     * UnZip the backup compressed file.
     * 
     * @param fileName compressed file name.
     * @param fileOutDirectory Folder where the UnZip file.
     */
    public static void unZipFile(String fileName, String fileOutDirectory) {
        FileInputStream in = null;
        FileOutputStream out = null;
        ZipInputStream zipIn = null;
        File file = new File(fileOutDirectory);

        try {
            try {
                in = new FileInputStream(fileName);
                zipIn = new ZipInputStream(in);

                ZipEntry entry = null;
                // mkdir makes one level only, so the parent folder must already exist.
                if (!file.exists()) {
                    file.mkdir();
                }
                // The canonical base ends with a separator, so a sibling folder such as X2 cannot
                // pass the prefix test meant for X.
                String basePath = file.getCanonicalPath() + File.separator;
                while ((entry = zipIn.getNextEntry()) != null) {
                    File outFile = new File(fileOutDirectory + entry.getName());
                    // An entry whose resolved path falls outside the output folder, such as a name
                    // containing ../, is skipped and nothing is written for it.
                    if (!outFile.getCanonicalPath().startsWith(basePath)) {
                        zipIn.closeEntry();
                        continue;
                    }
                    out = new FileOutputStream(outFile);
                    // Copies the entry in 1024-byte chunks until read returns -1 at the end of
                    // that entry.
                    byte[] buff = new byte[1024];
                    int n = 0;
                    while ((n = zipIn.read(buff, 0, buff.length)) != -1) {
                        out.write(buff, 0, n);
                    }
                    out.close();
                    out = null;

                    zipIn.closeEntry();
                }
            } finally {
                if (zipIn != null) {
                    zipIn.close();
                }
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            // Any failure is logged and stops the outer extraction. The nested pass below still
            // runs over whatever was written, and over nothing when the archive could not be
            // opened and the folder was never made.
            Logger.getLogger(JDialogRestoreChoose.class.getName()).log(
                    Level.SEVERE, null, e);
        }
        // Second pass: each .zip now in the output folder is extracted into a folder named after
        // it, then deleted. Example: inner.zip under X/ goes to X/inner/, and the nested call
        // repeats this pass there.
        File[] fileList = file.listFiles();
        if (fileList == null) {
            fileList = new File[0];
        }
        for (File in_file : fileList) {
            if (in_file.getName().endsWith(".zip")) {
                String in_fileName = fileOutDirectory + in_file.getName();
                // lastIndexOf(".") strips only the final extension, so a.b.zip gives a folder
                // named a.b.
                String in_fileOutDirectory = fileOutDirectory
                        + in_file.getName().substring(0,
                                in_file.getName().lastIndexOf(".")) + File.separator;
                // Zip files within a decompression
                unZipFile(in_fileName, in_fileOutDirectory);
                // The inner archive is removed once it has been extracted, leaving only its
                // folder; the result of delete is not checked.
                in_file.delete();
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonNext;
    private javax.swing.JLabel  jLabel1;
    private javax.swing.JLabel  jLabelBg;
    private javax.swing.JLabel  jLabelIcon;
    private javax.swing.JLabel  jLabelTitle;
    private javax.swing.JLabel  jLabelTitleBg;
    private javax.swing.JScrollPane jScrollPaneBackupFile;
    // End of variables declaration//GEN-END:variables
}
