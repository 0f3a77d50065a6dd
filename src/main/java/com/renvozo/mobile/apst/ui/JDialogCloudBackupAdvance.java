/*
 * Shows an undecorated Swing dialog where the user confirms which data goes into a cloud backup
 * and names the backup, then hands those choices to the JDialogBackup passed to the constructor.
 * The constructor builds the widgets, sets the title-bar image and pre-fills the file name with
 * the current time. The OK button copies the contact and message check states and the file name
 * into the backup dialog's public fields, sets mDialogResult to 1 and disposes; the close button
 * sets 0 and disposes. Pressing and dragging the top image panel moves the window. updateLabs
 * replaces the count labels with numbers from the BackupManager; the constructor does not call it.
 */
package com.renvozo.mobile.apst.ui;

import com.mediatek.apst.host.application.data.ApplicationEntry;
import com.mediatek.apst.host.backup.BackupManager;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Point;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * A caller builds the dialog, shows it, and after it is disposed reads mDialogResult and the
 * fields written into the JDialogBackup.
 */
public class JDialogCloudBackupAdvance extends javax.swing.JDialog {

    /**
     * Receives isBackupContact, isBackupMessage and cloudFileName when OK is pressed; this class
     * never reads them back. A null here makes the OK handler throw.
     */
    private JDialogBackup mJDialogBackup;

    /** If SD card is ready. */
    public boolean isSDCardReady = false;
    boolean isBackupUserData = true;

    /**
     * Taken from the main window at construction and read only by updateLabs.
     */
    private BackupManager mBackupManager;

    /**
     * Choice indicates user's operation.
     * 
     * 1 CONFIRM: OK is pressed 0 CANCEL: CANCEL is pressed
     */
    int mDialogResult;

    /**
     * Selected APKs.
     */
    private ArrayList<ApplicationEntry> selectedApks;

    /** Mouse position where dragging of the title bar started. */
    private Point firstPoint;

    /** Image: top. */
    private Image backgroundImageTop;

    /**
     * Creates new form JDialog
     * 
     * @param parent
     *            parent
     * @param modal
     *            modal
     * @param jdialog
     *            backup dialog receiving the chosen options
     */
    public JDialogCloudBackupAdvance(JDialog parent, boolean modal,
            JDialogBackup jdialog) {
        // When modal is true, a caller's setVisible(true) blocks until one of the two buttons
        // disposes the dialog, so results can be read right after that call returns.
        super(parent, modal);
        mJDialogBackup = jdialog;

        // MainFrame.mainWindow must already be set, or construction fails here with a
        // NullPointerException.
        mBackupManager = MainFrame.mainWindow.getBackupManager();

        // Order matters: initComponents creates jImagePanelTop and jTxtFileName.
        // initComponentsCustom and updateUi dereference them, so they would throw if run earlier.
        initComponents();
        initComponentsCustom();

        // Replaces the default file name text set in initComponents with a timestamp.
        updateUi();
    }

    // <editor-fold defaultstate="collapsed"
    // desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jImagePanelTop = new com.renvozo.mobile.apst.ui.util.JImagePanel();
        jPanelRightTop = new javax.swing.JPanel();
        jButtonCloseWindow = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jPanelContent = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jTxtFileName = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        jPanelBtns = new javax.swing.JPanel();
        jCheckBoxContact = new javax.swing.JCheckBox();
        jCheckBoxMessage = new javax.swing.JCheckBox();
        jCheckBoxImage = new javax.swing.JCheckBox();
        jLabelContactNum = new javax.swing.JLabel();
        jLabelImageNum = new javax.swing.JLabel();
        jLabelMessageNum = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jImagePanelBottom = new com.renvozo.mobile.apst.ui.util.JImagePanel();
        jButtonOk = new javax.swing.JButton();

        // Window-manager close requests are ignored. Only the two buttons dispose the dialog, so
        // mDialogResult is always set by one of them.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // With no native title bar, the drag listeners on jImagePanelTop are the only way to move
        // the window.
        setUndecorated(true);
        setResizable(false);

        // One-pixel gray outline; the true argument asks for rounded corners.
        jPanel2.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(
                0x99, 0x99, 0x99), 1, true));
        jPanel2.setMaximumSize(new java.awt.Dimension(643, 521));
        // pack sizes the dialog from this preferred size, 413 by 377 plus the border insets.
        jPanel2.setPreferredSize(new java.awt.Dimension(413, 377));
        jPanel2.setLayout(new BorderLayout());

        jImagePanelTop.setImageDisplayMode("Scaled");
        // Press records the anchor point and drag moves the window relative to it; both handlers
        // depend on this pairing.
        jImagePanelTop.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jImagePanelTopMousePressed(evt);
            }
        });
        jImagePanelTop.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jImagePanelTopMouseDragged(evt);
            }
        });
        jImagePanelTop.setLayout(new BorderLayout());

        jPanelRightTop.setOpaque(false);
        // Fixed 35 by 35 slot at the line-end edge of the title bar; the close button fills it
        // through BorderLayout.CENTER.
        jPanelRightTop.setPreferredSize(new java.awt.Dimension(35, 35));
        jPanelRightTop.setLayout(new BorderLayout());

        jButtonCloseWindow
                .setBackground(new java.awt.Color(255, 255, 255));
        jButtonCloseWindow
                .setIcon(new javax.swing.ImageIcon(
                        getClass().getResource(
                                "/Resource/Meitu/close_nomarl_btn.png")));
        jButtonCloseWindow.setAlignmentY(0.0F);
        // With border, content area and focus painting all off, the button is drawn only by its
        // three state icons.
        jButtonCloseWindow.setBorder(null);
        jButtonCloseWindow.setBorderPainted(false);
        jButtonCloseWindow.setContentAreaFilled(false);
        jButtonCloseWindow.setFocusPainted(false);
        // Keeps keyboard focus off the close button.
        jButtonCloseWindow.setFocusable(false);
        jButtonCloseWindow
                .setPressedIcon(new javax.swing.ImageIcon(
                        getClass().getResource(
                                "/Resource/Meitu/close_pressed_btn.png")));
        jButtonCloseWindow
                .setRolloverIcon(new javax.swing.ImageIcon(
                        getClass().getResource(
                                "/Resource/Meitu/close_hover_btn.png")));
        jButtonCloseWindow
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(
                            java.awt.event.ActionEvent evt) {
                        jButtonCloseWindowActionPerformed(evt);
                    }
                });
        jPanelRightTop.add(jButtonCloseWindow, BorderLayout.CENTER);

        jImagePanelTop.add(jPanelRightTop, BorderLayout.LINE_END);

        jPanel4.setMaximumSize(new java.awt.Dimension(225, 35));
        jPanel4.setMinimumSize(new java.awt.Dimension(225, 35));
        jPanel4.setOpaque(false);
        jPanel4.setPreferredSize(new java.awt.Dimension(225, 35));
        // Null layout: each child must get explicit bounds after being added, or it stays
        // zero-sized and invisible. The panel is fixed at 225 by 35.
        jPanel4.setLayout(null);

        jLabel7.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14));
        jLabel7.setText(LanguageBundle.getBundle().getString(
                "Meitu_CloudAdvance"));
        jLabel7.setPreferredSize(new java.awt.Dimension(200, 17));
        jPanel4.add(jLabel7);
        // The title starts at x 35 and is 200 wide, so it reaches x 235 while the panel is only
        // 225 wide; text beyond x 225 is clipped.
        jLabel7.setBounds(35, 6, 200, 17);

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Meitu/topIcon.png")));
        jPanel4.add(jLabel4);
        // The 20 by 20 icon sits at x 8, left of the title that starts at x 35.
        jLabel4.setBounds(8, 5, 20, 20);

        jImagePanelTop.add(jPanel4, BorderLayout.WEST);

        jPanel2.add(jImagePanelTop, BorderLayout.PAGE_START);

        // Absolute layout for the body: the heading is at y 40, the check-box box spans y 70 to
        // 180 and the file-name row spans y 210 to 240.
        jPanelContent.setLayout(null);

        jLabel3.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jLabel3.setText(LanguageBundle.getBundle().getString(
                "Meitu_BackupFileName"));
        jPanelContent.add(jLabel3);
        // The label's centre (y 227.5) roughly lines up with the centre of the 30-high text field
        // at y 210 (y 225).
        jLabel3.setBounds(40, 220, 66, 15);

        // This bundle default is overwritten by updateUi before the dialog can be shown.
        jTxtFileName
                .setText(LanguageBundle.getBundle().getString(
                        "Meitu_BackupFileNameValue"));
        // The left inset of 5 keeps typed text off the field's left edge.
        jTxtFileName.setMargin(new java.awt.Insets(2, 5, 2, 2));
        jPanelContent.add(jTxtFileName);
        jTxtFileName.setBounds(110, 210, 260, 30);

        jPanel3.setBackground(new java.awt.Color(230, 230, 230));
        jPanel3.setBorder(javax.swing.BorderFactory
                .createLineBorder(new java.awt.Color(205, 205, 205)));

        jPanelBtns.setOpaque(false);

        jCheckBoxContact.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        // Contact starts checked and is the only check box left enabled, so it is the only data
        // choice the user can change.
        jCheckBoxContact.setSelected(true);
        jCheckBoxContact.setText(LanguageBundle.getBundle().getString(
                "Meitu_PartialData_Contact"));
        jCheckBoxContact.setOpaque(false);

        jCheckBoxMessage.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jCheckBoxMessage.setText(LanguageBundle.getBundle().getString(
                "Meitu_PartialData_SMS"));
        // Disabled and never selected anywhere in this class, so the OK handler always writes
        // false for messages.
        jCheckBoxMessage.setEnabled(false);
        jCheckBoxMessage.setOpaque(false);

        jCheckBoxImage.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jCheckBoxImage.setText(LanguageBundle.getBundle().getString(
                "Meitu_PartialData_Picture"));
        // Disabled as well; the OK handler does not read this check box.
        jCheckBoxImage.setEnabled(false);
        jCheckBoxImage.setOpaque(false);

        // All three count labels start with bundle text; updateLabs overwrites them with numbers.
        jLabelContactNum.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jLabelContactNum.setForeground(new java.awt.Color(99, 99, 99));
        jLabelContactNum.setText(LanguageBundle.getBundle().getString(
                "Meitu_PartialData_ContactNumber"));

        jLabelImageNum.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jLabelImageNum.setForeground(new java.awt.Color(99, 99, 99));
        jLabelImageNum.setText(LanguageBundle.getBundle().getString(
                "Meitu_PartialData_PictureNumber"));

        jLabelMessageNum.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jLabelMessageNum.setForeground(new java.awt.Color(99, 99, 99));
        jLabelMessageNum.setText(LanguageBundle.getBundle().getString(
                "Meitu_PartialData_SMSNumber"));

        // Two columns: contact above image on the left, message on the right, 24 pixels apart.
        // Each count label is fixed at 39 wide next to its check box. Vertically, the first row
        // aligns contact, message and their counts on a shared baseline. The image row follows 13
        // pixels below, and the flexible top gap (at least 10) pushes both rows down when there is
        // spare height.
        javax.swing.GroupLayout jPanelBtnsLayout = new javax.swing.GroupLayout(
                jPanelBtns);
        jPanelBtns.setLayout(jPanelBtnsLayout);
        jPanelBtnsLayout
                .setHorizontalGroup(jPanelBtnsLayout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanelBtnsLayout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jPanelBtnsLayout
                                                        .createParallelGroup(
                                                                javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                jPanelBtnsLayout
                                                                        .createSequentialGroup()
                                                                        .addComponent(
                                                                                jCheckBoxImage)
                                                                        .addPreferredGap(
                                                                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                        .addComponent(
                                                                                jLabelImageNum,
                                                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                39,
                                                                                javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(
                                                                jPanelBtnsLayout
                                                                        .createSequentialGroup()
                                                                        .addComponent(
                                                                                jCheckBoxContact)
                                                                        .addGap(6,
                                                                                6,
                                                                                6)
                                                                        .addComponent(
                                                                                jLabelContactNum,
                                                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                39,
                                                                                javax.swing.GroupLayout.PREFERRED_SIZE)))
                                        .addGap(24, 24, 24)
                                        .addComponent(jCheckBoxMessage)
                                        .addPreferredGap(
                                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabelMessageNum,
                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                39,
                                                javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)));
        jPanelBtnsLayout
                .setVerticalGroup(jPanelBtnsLayout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanelBtnsLayout
                                        .createSequentialGroup()
                                        .addContainerGap(10, Short.MAX_VALUE)
                                        .addGroup(
                                                jPanelBtnsLayout
                                                        .createParallelGroup(
                                                                javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(
                                                                jCheckBoxContact)
                                                        .addComponent(
                                                                jCheckBoxMessage)
                                                        .addComponent(
                                                                jLabelContactNum)
                                                        .addComponent(
                                                                jLabelMessageNum))
                                        .addGap(13, 13, 13)
                                        .addGroup(
                                                jPanelBtnsLayout
                                                        .createParallelGroup(
                                                                javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(
                                                                jCheckBoxImage)
                                                        .addComponent(
                                                                jLabelImageNum))
                                        .addContainerGap()));

        // Keeps jPanelBtns at its preferred size inside the gray box. The trailing vertical
        // alignment and the flexible top gap (at least 19) place spare height above the rows.
        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(
                jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout
                .setHorizontalGroup(jPanel3Layout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel3Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(
                                                jPanelBtns,
                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)));
        jPanel3Layout
                .setVerticalGroup(jPanel3Layout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                javax.swing.GroupLayout.Alignment.TRAILING,
                                jPanel3Layout
                                        .createSequentialGroup()
                                        .addContainerGap(19, Short.MAX_VALUE)
                                        .addComponent(
                                                jPanelBtns,
                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap()));

        jPanelContent.add(jPanel3);
        // Fixed 330 by 110 at (40, 70) inside the null-layout body.
        jPanel3.setBounds(40, 70, 330, 110);

        jLabel5.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
        jLabel5.setForeground(new java.awt.Color(33, 33, 33));
        jLabel5.setText(LanguageBundle.getBundle().getString(
                "Meitu_CloudReadyToBackup"));
        jPanelContent.add(jLabel5);
        jLabel5.setBounds(50, 40, 200, 19);

        jPanel2.add(jPanelContent, BorderLayout.CENTER);

        // Gray footer that holds only the OK button.
        jImagePanelBottom.setBackground(new java.awt.Color(230, 230, 230));

        jButtonOk
                .setIcon(new javax.swing.ImageIcon(
                        getClass().getResource(
                                "/Resource/Meitu/ok_btn_normal.png")));
        jButtonOk.setBorder(null);
        jButtonOk.setBorderPainted(false);
        jButtonOk.setContentAreaFilled(false);
        jButtonOk.setFocusPainted(false);
        jButtonOk
                .setPressedIcon(new javax.swing.ImageIcon(
                        getClass().getResource(
                                "/Resource/Meitu/ok_btn_pressed.png")));
        jButtonOk
                .setRolloverIcon(new javax.swing.ImageIcon(getClass()
                        .getResource("/Resource/Meitu/ok_btn_hover.png")));
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });

        // The flexible left gap (at least 238) pins the OK button to the right, 45 pixels from the
        // edge and 21 pixels above the bottom.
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
                                        .addContainerGap(238, Short.MAX_VALUE)
                                        .addComponent(jButtonOk)
                                        .addGap(45, 45, 45)));
        jImagePanelBottomLayout
                .setVerticalGroup(jImagePanelBottomLayout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                javax.swing.GroupLayout.Alignment.TRAILING,
                                jImagePanelBottomLayout
                                        .createSequentialGroup()
                                        .addContainerGap(
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addComponent(jButtonOk)
                                        .addGap(21, 21, 21)));

        jPanel2.add(jImagePanelBottom, BorderLayout.PAGE_END);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        // pack must come before setLocationRelativeTo, because centring uses the size pack
        // computes; null centres on the screen.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Writes every result field before dispose, so a caller resuming after a modal show finds them
     * already set.
     */
    private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {
        // Both branches copy isSelected directly, so the field always mirrors the check box at the
        // moment OK is pressed.
        if (jCheckBoxContact.isSelected()) {
            mJDialogBackup.isBackupContact = true;
        } else {
            mJDialogBackup.isBackupContact = false;
        }

        if (jCheckBoxMessage.isSelected()) {
            mJDialogBackup.isBackupMessage = true;
        } else {
            mJDialogBackup.isBackupMessage = false;
        }

        // Passed as typed, with no trimming or check; an empty field yields an empty name.
        mJDialogBackup.cloudFileName = jTxtFileName
                .getText();
        // 1 marks confirmation; the close button uses 0.
        mDialogResult = 1;
        this.dispose();
    }

    private void jImagePanelTopMousePressed(java.awt.event.MouseEvent evt) {
        // Stored in jImagePanelTop's own coordinates, not screen coordinates.
        firstPoint = evt.getPoint();
    }

    /**
     * Swing delivers the press before any drag, so firstPoint is set by then. The pointer is read
     * relative to the panel, which moves with the window. After each move it is back at
     * firstPoint, so each event adds only the new motion. Example: press at (100, 10), drag event
     * at (104, 12) moves the window by (4, 2).
     */
    private void jImagePanelTopMouseDragged(java.awt.event.MouseEvent evt) {
        // No offset means nothing to move, so the setLocation call is skipped.
        if (evt.getX() == firstPoint.x && evt.getY() == firstPoint.y) {
            return;
        }

        Point location = this.getLocation();
        this.setLocation(location.x + (evt.getX() - firstPoint.x),
                location.y + (evt.getY() - firstPoint.y));
    }

    /**
     * Writes nothing to mJDialogBackup, so its earlier values stay as they were.
     */
    private void jButtonCloseWindowActionPerformed(
            java.awt.event.ActionEvent evt) {
        mDialogResult = 0;
        this.dispose();
    }

    private void jCheckBoxApkActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Sets only the file name; the count labels are left to updateLabs.
     */
    private void updateUi() {
        jTxtFileName.setText(genBackupCloudFileName());

    }

    /**
     * Builds a fresh formatter on each call, in the default locale and time zone. The pattern
     * gives a four-digit year, then month and day separated by dots, a space, and the 24-hour hour
     * and minute joined by a colon. It has no seconds, so two calls in the same minute return the
     * same name.
     */
    public String genBackupCloudFileName() {
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdf.format(currentDate);
    }

    /**
     * Reads counts from the BackupManager and writes them into the three labels. Swing components
     * should be touched on the event dispatch thread, so callers elsewhere must invoke this there.
     */
    public void updateLabs() {
        jLabelContactNum.setText(mBackupManager.getBackupContacts().size() + "");
        jLabelImageNum.setText(mBackupManager.getBackupImageCount() + "");
        // Evaluated left to right: when getMmsCount returns a number, the two counts are added
        // before the trailing empty string turns the sum into text. Example: 5 messages and 3 MMS
        // show 8, not 53.
        jLabelMessageNum.setText(mBackupManager.getBackupMessages().size() + mBackupManager.getMmsCount()+ "");
    }

    /**
     * Custom initialization.
     */
    private void initComponentsCustom() {

        // Loaded from the classpath and handed to the top panel, which draws it in the Scaled mode
        // set in initComponents.
        this.backgroundImageTop = new ImageIcon(
                this.getClass().getResource("/Resource/Meitu/dialog_top_bg.png"))
                .getImage();
        this.jImagePanelTop.setBackgroundImage(backgroundImageTop);
    }

    // Variables declaration
    // - DO NOT modify//GEN-BEGIN:variables
    public javax.swing.JButton jButtonCloseWindow;
    private javax.swing.JButton jButtonOk;
    /**
     * Its state becomes isBackupContact on OK.
     */
    private javax.swing.JCheckBox jCheckBoxContact;
    private javax.swing.JCheckBox jCheckBoxImage;
    private javax.swing.JCheckBox jCheckBoxMessage;
    public com.renvozo.mobile.apst.ui.util.JImagePanel jImagePanelBottom;
    public com.renvozo.mobile.apst.ui.util.JImagePanel jImagePanelTop;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    public javax.swing.JLabel jLabel7;
    /**
     * Holds the contact count after updateLabs; until then it shows bundle text.
     */
    private javax.swing.JLabel jLabelContactNum;
    private javax.swing.JLabel jLabelImageNum;
    /**
     * Shows messages plus MMS as a single sum.
     */
    private javax.swing.JLabel jLabelMessageNum;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanelBtns;
    public javax.swing.JPanel jPanelContent;
    public javax.swing.JPanel jPanelRightTop;
    /**
     * Pre-filled with the timestamp name; its text becomes cloudFileName on OK.
     */
    private javax.swing.JTextField jTxtFileName;

    // End of variables declaration//GEN-END:variables
}
