/*
 * Builds the page shown while a device is connected: a content area with the device name,
 * last-backup time, and backup and restore buttons, plus a bottom strip with a storage bar and a
 * language selector. The constructor lays out the components, applies background images and texts,
 * and inserts the storage bar, and only then registers for system-info callbacks, which fill in
 * the backup time and storage figures. Backup and restore clicks pick a dialog class from the
 * device's OS version string and pass along the SD-card flag kept by showSDStorageInfo. A backup
 * dialog is created when the button is clicked but shown only when doGetAllDataDone arrives.
 * setUIEnable ties the button and selector state to JPanelProcess.mState.
 */
package com.renvozo.mobile.apst.ui;

import com.mediatek.apst.host.backup.BackupManager;
import com.mediatek.apst.host.backup.util.JDialogProgress;
import com.mediatek.apst.host.connection.ConnectionManager;
import com.mediatek.apst.host.connection.listener.SDCardListener;
import com.mediatek.apst.host.connection.listener.SystemInfoListener;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.adb.ADBProcess;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.renvozo.mobile.apst.ui.util.ImageUtil;
import com.renvozo.mobile.apst.ui.util.JAutoLineLabel;
import com.renvozo.mobile.apst.ui.util.JImagePanel;
import com.renvozo.mobile.apst.ui.util.JPanelMeituProgress;
import com.renvozo.mobile.apst.ui.util.JPanelProcess;
import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComboBoxUI;

/**
 * Connected page.
 * 
 */
@SuppressWarnings("serial")
public class JPanelConnected extends AntiAliasedPanel implements SystemInfoListener,
        SDCardListener, BackupManager.GetAllDataDoneListener
{
    // Variables declaration
    private JImagePanel jPanelContent;
    private javax.swing.JLabel jLabelBackupText;
    private javax.swing.JLabel jLabelRestoreText;
    private javax.swing.JButton jBtnRestore;
    private javax.swing.JButton jBtnBackup;
    private javax.swing.JLabel jLabDeviceName;
    private javax.swing.JLabel jLabIsConnected;
    private javax.swing.JPanel jPanelPic;
    /**
     * Hidden at start by initComponetsCustom; setScreenCapture later puts the device screenshot
     * into it on the event thread.
     */
    private JImagePanel jImagePanelScreenCap;
    private javax.swing.JLabel jLabelPicPhone;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelLastbackupTime;
    private javax.swing.JLabel jLabelLasttime;
    private javax.swing.JLabel jLabel3;
    private JAutoLineLabel jAutoLineLabelBackup;
    private JAutoLineLabel jAutoLineLabelRestore;
    private JImagePanel jPanelBottom;
    private JLabel jLabelStoragePhoneLeft;
    private JPanel jPanelPhone;
    private JLabel jLabelStoragePhoneValue;
    private JComboBox jComboBoxSwitchLang;
    /**
     * Created in initShow, not in initComponents, so it is null until the constructor reaches that
     * step; showSDStorageInfo sets its percentage.
     */
    private JPanelMeituProgress jProgressBarStoragePhone;
    /**
     * Hold the dialogs most recently created by the button handlers. The cloud-free classes are
     * stored here too, so they must stay subtypes of these declared types.
     */
    JDialogRestore mJRestoreDialog = null;
    JDialogBackup mJBackupDialog = null;
    /**
     * Written only by showSDStorageInfo and passed unchanged into each new backup or restore
     * dialog, so a dialog sees the card state as of its creation.
     */
    private boolean isSDCardReady = false; // whether SDCard is ready.

    /**
     * Written by refeshScreenCapture and read later inside the task that setScreenCapture posts;
     * it stays null until a pulled file has been read.
     */
    private BufferedImage mScreenCapture;
    private Image backgroundImageContent;
    private Image backgroundImageBottom;

    // End of variables declaration

    public JPanelConnected()
    {
        // Order matters: each later step configures fields that initComponents creates, and
        // listener registration comes last so that a system-info callback never meets a null
        // storage bar.
        initComponents();
        initComponetsCustom();
        initShow();
        initListeners();
    }

    /**
     * When connected, shows the given title and the connected status text. Otherwise it blanks the
     * name and shows the not-connected text. Both texts are looked up in LanguageBundle at call
     * time, so they follow the current language.
     */
    public void updateUi(String title, boolean isConnected)
    {
        if (isConnected)
        {
            jLabDeviceName.setText(title);
            jLabIsConnected.setText(LanguageBundle.getBundle().getString("Connection_ConnectStatus"));
        }
        else
        {
            jLabDeviceName.setText("");
            jLabIsConnected.setText(LanguageBundle.getBundle().getString("Meitu_DeviceConnectionStatus_NotConnected"));
        }
    }

    private void initListeners()
    {
        // Only the system-info channel is registered here; getSystemInfoDone is the path that
        // refreshes the backup time and storage labels.
        ConnectionManager.getInstance().addSystemInfoListener(this);
    }

    /**
     * Builds the storage bar from a background, a head, a stretchable middle and a tail image. It
     * is sized 640 by 11 to match the fixed size of jPanelPhone and is added to that panel's
     * BorderLayout center.
     */
    private void initShow()
    {
        Icon bg = new ImageIcon(getClass().getResource(
                "/Resource/Meitu/load2_bg_a.png"));

        Icon fghead = new ImageIcon(getClass().getResource(
                "/Resource/Meitu/load2_a.png"));

        Image fgmid = new ImageIcon(getClass().getResource(
                "/Resource/Meitu/load2_b.png")).getImage();

        Icon fgtail = new ImageIcon(getClass().getResource(
                "/Resource/Meitu/load2_c.png"));

        jProgressBarStoragePhone = new JPanelMeituProgress(bg, fghead, fgmid, fgtail, 640, 11);

        jPanelPhone.add(jProgressBarStoragePhone);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanelContent = new JImagePanel();
        jLabelBackupText = new javax.swing.JLabel();
        jLabelRestoreText = new javax.swing.JLabel();
        jBtnRestore = new javax.swing.JButton();
        jBtnBackup = new javax.swing.JButton();
        jLabDeviceName = new javax.swing.JLabel();
        jLabIsConnected = new javax.swing.JLabel();
        jPanelPic = new javax.swing.JPanel();
        jImagePanelScreenCap = new JImagePanel();
        jLabelPicPhone = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabelLastbackupTime = new javax.swing.JLabel();
        jLabelLasttime = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jAutoLineLabelBackup = new JAutoLineLabel();
        jAutoLineLabelRestore = new JAutoLineLabel();
        jPanelBottom = new JImagePanel();
        jLabelStoragePhoneLeft = new JLabel();
        jPanelPhone = new JPanel();
        jLabelStoragePhoneValue = new JLabel();
        jComboBoxSwitchLang = new javax.swing.JComboBox<>();

        setMinimumSize(new java.awt.Dimension(920, 537));
        setPreferredSize(new java.awt.Dimension(920, 537));
        setLayout(new java.awt.BorderLayout());

        // With a null layout, every child of the content panel is placed by its own setBounds call
        // below, so moving an element means editing its coordinates.
        jPanelContent.setLayout(null);

        jLabelBackupText.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 26)); // NOI18N
        jLabelBackupText.setForeground(new java.awt.Color(255, 255, 255));
        jLabelBackupText.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelBackupText.setText(LanguageBundle.getBundle().getString("Meitu_BackupText"));

        jPanelContent.add(jLabelBackupText);
        jLabelBackupText.setBounds(410, 250, 160, 40);

        jLabelRestoreText.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 26)); // NOI18N
        jLabelRestoreText.setForeground(new java.awt.Color(255, 255, 255));
        jLabelRestoreText.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelRestoreText.setText(LanguageBundle.getBundle().getString("Meitu_RestoreText"));

        jPanelContent.add(jLabelRestoreText);
        jLabelRestoreText.setBounds(632, 250, 160, 40);

        jBtnRestore.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/restoration_btn_Nomarl.png"))); // NOI18N
        jBtnRestore.setBorder(null);
        jBtnRestore.setContentAreaFilled(false);
        jBtnRestore.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/restoration_btn_disable.png"))); // NOI18N
        jBtnRestore.setFocusable(false);
        jBtnRestore.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/restoration_btn_pressed.png"))); // NOI18N
        jBtnRestore.setRequestFocusEnabled(false);
        jBtnRestore.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/restoration_btn_hover.png"))); // NOI18N
        jBtnRestore.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnRestoreActionPerformed(evt);
            }
        });
        jPanelContent.add(jBtnRestore);
        // The restore column sits 220 px right of the backup column (button x 620 vs 400, caption
        // 632 vs 410, hint 624 vs 404), and these offsets must move together.
        jBtnRestore.setBounds(620, 151, 180, 180);

        jBtnBackup.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/backup_btn_Nomarl.png"))); // NOI18N
        jBtnBackup.setBorder(null);
        jBtnBackup.setContentAreaFilled(false);
        jBtnBackup.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/backup_btn_disable.png"))); // NOI18N
        jBtnBackup.setFocusable(false);
        jBtnBackup.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/backup_btn_pressed.png"))); // NOI18N
        jBtnBackup.setRequestFocusEnabled(false);
        jBtnBackup.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/backup_btn_hover.png"))); // NOI18N
        jBtnBackup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnBackupActionPerformed(evt);
            }
        });
        jPanelContent.add(jBtnBackup);
        jBtnBackup.setBounds(400, 150, 180, 180);

        jLabDeviceName.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabDeviceName.setForeground(new java.awt.Color(27, 27, 27));
        jLabDeviceName.setText(LanguageBundle.getBundle().getString("Meitu_TypeValue"));

        jPanelContent.add(jLabDeviceName);
        jLabDeviceName.setBounds(460, 60, 120, 19);

        jLabIsConnected.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 15)); // NOI18N
        jLabIsConnected.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/usbconected.png"))); // NOI18N
        jLabIsConnected.setText(LanguageBundle.getBundle().getString("Meitu_ConnectionTip"));

        jPanelContent.add(jLabIsConnected);
        jLabIsConnected.setBounds(160, 400, 110, 21);

        jPanelPic.setOpaque(false);
        jPanelPic.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jImagePanelScreenCap.setImageDisplayMode("Scaled");
        jImagePanelScreenCap.setOpaque(false);

        GroupLayout jPanel2Layout = new GroupLayout(jImagePanelScreenCap);
        jImagePanelScreenCap.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 147, Short.MAX_VALUE)
                );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 259, Short.MAX_VALUE)
                );

        // Added before the phone image, so Swing paints it above that image, at offset (9, 50)
        // inside jPanelPic.
        jPanelPic.add(jImagePanelScreenCap, new org.netbeans.lib.awtextra.AbsoluteConstraints(9, 50, 147, 259));

        jLabelPicPhone.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/meituphone.png"))); // NOI18N
        jPanelPic.add(jLabelPicPhone, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 170, -1));

        jPanelContent.add(jPanelPic);
        jPanelPic.setBounds(130, 30, 216, 353);

        jLabel1.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(27, 27, 27));
        jLabel1.setText(LanguageBundle.getBundle().getString("Meitu_Type"));

        jPanelContent.add(jLabel1);
        jLabel1.setBounds(400, 60, 76, 19);

        jLabelLastbackupTime.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabelLastbackupTime.setForeground(new java.awt.Color(80, 80, 80));
        jLabelLastbackupTime.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/lastbackuptime.png"))); // NOI18N
        jLabelLastbackupTime.setText(LanguageBundle.getBundle().getString("Meitu_LastBackupTime"));

        jPanelContent.add(jLabelLastbackupTime);
        jLabelLastbackupTime.setBounds(400, 90, 180, 19);

        jLabelLasttime.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabelLasttime.setForeground(new java.awt.Color(80, 80, 80));
        jLabelLasttime.setText(LanguageBundle.getBundle().getString("Meitu_LastBackupTimeValue"));

        jPanelContent.add(jLabelLasttime);
        jLabelLasttime.setBounds(530, 90, 320, 19);

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/phone_water.png"))); // NOI18N
        jPanelContent.add(jLabel3);
        jLabel3.setBounds(130, 390, 169, 24);

        jAutoLineLabelBackup.setForeground(new java.awt.Color(178, 178, 178));
        jAutoLineLabelBackup.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jAutoLineLabelBackup.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 12));
        jPanelContent.add(jAutoLineLabelBackup);
        jAutoLineLabelBackup.setBounds(404, 340, 180, 70);

        jAutoLineLabelRestore.setForeground(new java.awt.Color(178, 178, 178));
        jAutoLineLabelRestore.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jAutoLineLabelRestore.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 12));
        jPanelContent.add(jAutoLineLabelRestore);
        jAutoLineLabelRestore.setBounds(624, 340, 180, 70);

        add(jPanelContent, java.awt.BorderLayout.CENTER);

        jPanelBottom.setBackground(new java.awt.Color(230, 230, 230));
        jPanelBottom.setMinimumSize(new java.awt.Dimension(920, 69));
        jPanelBottom.setPreferredSize(new java.awt.Dimension(920, 69));
        jPanelBottom.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelStoragePhoneLeft.setBackground(new java.awt.Color(255, 255, 255));
        jLabelStoragePhoneLeft.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jLabelStoragePhoneLeft.setText(" ");
        jPanelBottom.add(jLabelStoragePhoneLeft, new org.netbeans.lib.awtextra.AbsoluteConstraints(690, 40, 130, -1));

        jPanelPhone.setMaximumSize(new java.awt.Dimension(640, 11));
        jPanelPhone.setMinimumSize(new java.awt.Dimension(640, 11));
        jPanelPhone.setOpaque(false);
        jPanelPhone.setPreferredSize(new java.awt.Dimension(640, 11));
        jPanelPhone.setLayout(new java.awt.BorderLayout());
        jPanelBottom.add(jPanelPhone, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 30, 720, -1));

        jLabelStoragePhoneValue.setBackground(new java.awt.Color(255, 255, 255));
        jLabelStoragePhoneValue.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jLabelStoragePhoneValue.setText(" ");
        jPanelBottom.add(jLabelStoragePhoneValue, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 40, 110, -1));

        jComboBoxSwitchLang.setFont(new java.awt.Font("幼圆", java.awt.Font.PLAIN, 12)); // NOI18N
        jComboBoxSwitchLang.setForeground(new java.awt.Color(70, 70, 70));
        // The order of these entries is what jComboBoxSwitchLangActionPerformed maps by index to
        // zh_cn, zh_tw and en_us, and what initComponetsCustom selects from the saved locale.
        // Reordering them breaks both.
        jComboBoxSwitchLang.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "简体中文", "繁體中文", "English" }));
        jComboBoxSwitchLang.setBorder(null);
        jPanelBottom.add(jComboBoxSwitchLang, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 30, 80, 25));

        add(jPanelBottom, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    private void jBtnBackupActionPerformed(java.awt.event.ActionEvent evt)
    {

        // The waiting indicator stays up until doGetAllDataDone stops and hides it. The dialog
        // built below is not shown here; it is shown in that callback.
        JPanelProcess.getInstance().setVisible(true);
        JPanelProcess.getInstance().startWaitingState(
                LanguageBundle.getBundle().getString("Backup_GetData"));
        // The version must be non-null because startsWith is called on it. mJBackupDialog is
        // replaced on every click, so doGetAllDataDone shows only the newest dialog.
        String version = SystemInfo.getMeiOSVersion();
        // MeiOS 2.0 devices get the dialog with cloud support
        if (version.startsWith("2.0")) {
            mJBackupDialog = new JDialogBackup(JDialogParent.getDialogParent(), true,
                    isSDCardReady, this);
        } else {
            mJBackupDialog = new JDialogBackupWithoutCloud(JDialogParent.getDialogParent(),
                    true, isSDCardReady, this);
        }
        // Reflects JPanelProcess's state at this moment. If that state is DOING_NOTHING, the
        // shared dialog parent is also disposed and rebuilt here.
        setUIEnable();

    }

    private void jBtnRestoreActionPerformed(java.awt.event.ActionEvent evt) {
        // Same version test as the backup path: a 2.0 prefix selects JDialogRestore, and anything
        // else selects JDialogRestoreWithoutCloud. Unlike backup, no data fetch comes first, and
        // the dialog is shown at once.
        String version = SystemInfo.getMeiOSVersion();
        if (version.startsWith("2.0")) {
            mJRestoreDialog = new JDialogRestore(JDialogParent.getDialogParent(), true,
                    isSDCardReady);
        } else {
            mJRestoreDialog = new JDialogRestoreWithoutCloud(JDialogParent.getDialogParent(),
                    true, isSDCardReady);
        }
        mJRestoreDialog.setVisible(true);
        // Runs after setVisible returns. The main window is then repainted and this panel
        // invalidated, so the new enabled state is drawn.
        setUIEnable();
        MainFrame.mainWindow.repaint();
        invalidate();
    }

    /**
     * Maps the selected index to a locale code. Any index outside 0 to 2 keeps the zh_cn default.
     */
    private void jComboBoxSwitchLangActionPerformed(java.awt.event.ActionEvent evt) {
        String lang = "zh_cn";
        switch (jComboBoxSwitchLang.getSelectedIndex()) {
            case 0:
                lang = "zh_cn";
                break;
            case 1:
                lang = "zh_tw";
                break;
            case 2:
                lang = "en_us";
                break;
        }
        // Skips the switch when the chosen code already contains the current locale's country in
        // lowercase. Example: with country US, choosing English gives en_us, which contains us, so
        // nothing happens. From a CN locale, choosing index 1 gives zh_tw, which lacks cn, so the
        // switch goes ahead.
        if (lang.contains(ConfigFile.getLangLocale().getCountry().toLowerCase())) {
            return;
        }
        // The config is updated before this page is hidden and MainFrame.mainWindow.switchLanguage
        // runs, so the rebuilt window can pick up the new setting.
        ConfigFile.setLangLocale(lang);
        ConfigFile.queryLang();

        this.setVisible(false);
        MainFrame.mainWindow.switchLanguage();
    }

    @Override
    public void SDCardStateChange() {
    }

    @Override
    public void SDCardStorageChange() {
        // Reads fresh figures from SystemInfo and renders them through the same method that the
        // system-info callback uses.
        showSDStorageInfo(SystemInfo.getSDStoragePercent(), SystemInfo.getSDAvailableStorage(),
                SystemInfo.getSDTotalStorage());
    }

    @Override
    public void phoneStorageChange() {

    }

    /**
     * The bar shows 100 minus percentSD, so an input of 30 draws 70. sdTotal must be non-null
     * because equals is called on it, and the literal No marks a missing card. That branch shows
     * the absent text, clears the free-space label and sets isSDCardReady false. Any other total
     * sets it true and fills both labels as tip text, a space, then the value.
     */
    public void showSDStorageInfo(int percentSD, String sdAvailStr, String sdTotal) {
        jProgressBarStoragePhone.setPercent(100 - percentSD);
        String storageSD = "";
        String totalstr = "";
        String leftstr = "";

        if (sdTotal.equals("No")) {
            storageSD = LanguageBundle.getBundle().getString("Connection_SDCardAbsent");
            jLabelStoragePhoneValue.setText(storageSD);
            isSDCardReady = false;
            jLabelStoragePhoneLeft.setText("");
        } else {
            isSDCardReady = true;
            totalstr = LanguageBundle.getBundle().getString("Connection_TotalStorageTip") + " "
                    + sdTotal;
            leftstr = LanguageBundle.getBundle().getString("Connection_AvailableStorageTip") + " "
                    + sdAvailStr;
            jLabelStoragePhoneValue.setText(totalstr);
            jLabelStoragePhoneLeft.setText(leftstr);
        }
    }

    @Override
    public void getSystemInfoDone() {
        // Both updates are posted to the Swing event thread because they change components. A null
        // last-backup time shows the never-backed-up text from the bundle instead.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jLabelLasttime
                        .setText(SystemInfo.getLastBackupTime() != null ? SystemInfo
                                .getLastBackupTime() : LanguageBundle.getBundle()
                                .getString("Meitu_NeverBackup"));
                showSDStorageInfo(SystemInfo.getSDStoragePercent(),
                        SystemInfo.getSDAvailableStorage(), SystemInfo.getSDTotalStorage());
            }
        });
    }

    @Override
    public void notifyBatteryInfo() {
    }

    @Override
    public void notifyContactCountChange() {
    }

    @SuppressWarnings("unused")
    private void refeshScreenCapture() {
        boolean success = false;

        // Asks the device to take a screenshot, then pulls the image to
        // ADBProcess.SCREEN_LOCAL_FILE, using the phone serial number from SystemInfo for both
        // calls.
        success = ADBProcess.getInstance().adbCreateScreencap(
                SystemInfo.getPhoneSerialNumber());
        success = ADBProcess.getInstance().adbPullFile(
                SystemInfo.getPhoneSerialNumber(), "/storage/sdcard0/temp.png",
                    ADBProcess.SCREEN_LOCAL_FILE);

        // The pull result decides whether the local file is read. The image is scaled with
        // ImageUtil.resize and the value 360. A read failure is logged and leaves mScreenCapture
        // as it was.
        if (success) {
            try {
                mScreenCapture = ImageUtil.resize(new File(ADBProcess.SCREEN_LOCAL_FILE), 360);
                setScreenCapture();
            } catch (IOException ex) {
                Logger.getLogger(JPanelConnected.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void setScreenCapture() {
        // mScreenCapture is read when the posted task runs, not when it is posted. A null image
        // leaves the panel untouched, and a loaded one replaces the Scaled display mode set in
        // initComponents.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (mScreenCapture != null) {
                    jImagePanelScreenCap.setBackgroundImage(new ImageIcon(mScreenCapture)
                            .getImage());
                    jImagePanelScreenCap.setImageDisplayMode("");
                }
            }
        });
    }

    private void initComponetsCustom() {
        backgroundImageContent = new ImageIcon(getClass().getResource(
                "/Resource/Meitu/mainbackground.png")).getImage();
        // Both panels draw their background image in Scaled mode, so the images stretch with the
        // panel size rather than tiling or clipping.
        jPanelContent.setBackgroundImage(backgroundImageContent);
        jPanelContent.setImageDisplayMode("Scaled");
        backgroundImageBottom = new ImageIcon(getClass().getResource(
                "/Resource/Meitu/mainbottombg.png")).getImage();
        jPanelBottom.setBackgroundImage(backgroundImageBottom);
        jPanelBottom.setImageDisplayMode("Scaled");
        jImagePanelScreenCap.setVisible(false);
        jAutoLineLabelBackup.setText(LanguageBundle.getBundle().getString(
                "Meitu_BackupNormalText"));
        jAutoLineLabelRestore.setText(LanguageBundle.getBundle().getString(
                "Meitu_RestoreNormalText"));
        // The selection is set before the action listener is attached below, so choosing the
        // initial entry cannot trigger a language switch. Locales other than TAIWAN and US keep
        // index 0.
        if (ConfigFile.getLangLocale().equals(Locale.TAIWAN)) {
            jComboBoxSwitchLang.setSelectedIndex(1);
        }
        else if (ConfigFile.getLangLocale().equals(Locale.US)) {
            jComboBoxSwitchLang.setSelectedIndex(2);
        }
            

        // Replaces the default combo look with the Windows combo UI from the com.sun package, so
        // this class needs that implementation at runtime.
        ComboBoxUI cui = (ComboBoxUI) WindowsComboBoxUI.createUI(jComboBoxSwitchLang);
        jComboBoxSwitchLang.setUI(cui);

        java.awt.event.ActionListener listener = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxSwitchLangActionPerformed(evt);
            }
        };
        jComboBoxSwitchLang.addActionListener(listener);
        
        // For the US locale, the last-backup value label moves 50 px right, from x 530 to 580.
        if(ConfigFile.getLangLocale().equals(Locale.US)){
            jLabelLasttime.setLocation(580, 90);
        }

    }

    public void setUIEnable() {
        // DOING_NOTHING is treated as idle: controls come back and the shared dialog parent is
        // rebuilt. Any other state locks backup, restore and language switching.
        if (JPanelProcess.mState != JPanelProcess.DOING_NOTHING) {
            jBtnBackup.setEnabled(false);
            jBtnRestore.setEnabled(false);
            jComboBoxSwitchLang.setVisible(false);
        }
        else {
            jBtnBackup.setEnabled(true);
            jBtnRestore.setEnabled(true);
            jComboBoxSwitchLang.setVisible(true);
            // Dispose runs first so that the old parent is gone before createParentDialog builds a
            // new one on MainFrame.mainWindow. Disposing also calls JDialogProgress.setInstance.
            disposeParentDialog();
            createParentDialog();
        }
    }

    
    void updateLastBackupTime() {
        // Reads the time from ConfigFile, unlike getSystemInfoDone, which reads SystemInfo. It has
        // no fallback to the never-backed-up text.
        jLabelLasttime.setText(ConfigFile.getLastBackupTime());
    }
    
    public void createParentDialog() {
        JDialogParent.createDialogParent(MainFrame.mainWindow);
    }

    public void disposeParentDialog() {
        JDialogParent.disposeDialog();
        JDialogProgress.setInstance();
    }

    /**
     * Returns the last dialog created by the backup click, or null before the first click.
     * getRestoreDialog works the same way for restore.
     */
    public JDialogBackup getBackupDialog() {
        return mJBackupDialog;
    }

    public JDialogRestore getRestoreDialog() {
        return mJRestoreDialog;
    }

    @Override
    public void doGetAllDataDone() {
        // Ends the waiting state started in jBtnBackupActionPerformed and hides the indicator,
        // even when no backup dialog exists.
        JPanelProcess.getInstance().stopWaitingState();
        JPanelProcess.getInstance().setVisible(false);

        // Only a dialog created by a backup click is told that the data is ready and then shown.
        // After that, setUIEnable, repaint and invalidate run in the same order as on the restore
        // path.
        if (mJBackupDialog != null) {
            mJBackupDialog.doGetAllDataDone();
            mJBackupDialog.setVisible(true);
            setUIEnable();
            MainFrame.mainWindow.repaint();
            invalidate();
        }
    }
}
