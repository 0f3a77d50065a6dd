/*
 * Builds the media sync panel: a left column with image, music and video buttons, matching
 * checkboxes and a sync button, plus a right-hand area that shows the shared setting panel. Init
 * must run before any button is used. It creates one MsSyncModule per media type around that
 * setting panel, publishes them in DataSyncSession, hooks them and this panel to the
 * MediaController, restores the ticked types and sends a content-directories request. The reply to
 * that request, matched by token, selects the picture view. The ticked types live in the mediatype
 * bit mask, which ChkMediaType keeps in step with the config file and which the sync task reads
 * when it runs the image, music and video modules in turn on an executor thread under one progress
 * dialog.
 */
package com.mediatek.apst.host.datasync.media;

import com.mediatek.apst.host.datasync.DataSyncSession;
import com.mediatek.apst.host.datasync.JDialogProgressEx;
import com.mediatek.apst.host.datasync.data.WholeData;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.util.command.media.GetContentDirectoriesReq;
import com.mediatek.apst.util.command.media.MediaSyncOverReq;
import com.mediatek.apst.util.entity.media.MediaInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Also acts as a CmdRespListener so the content-directories reply reaches it; the other two
 * callbacks are left empty.
 */
public class JPanelMediaSync extends javax.swing.JPanel implements CmdRespListener {

    // Creates new form
    public JPanelMediaSync(JFrame fm) {
        // initComponents must run first because it creates the buttons that InitButtonMap puts in
        // btn_map, which would otherwise hold nulls.
        initComponents();
        parentFrm = fm;
        InitButtonMap();

    }

    /**
     * The setting panel and the three modules are each created only on the first call, and the
     * modules keep the dev they were built with. The listener and controller wiring, setup and the
     * directory request run again on every call.
     */
    public void Init(String dev, MediaController mediaModule) {
        this.dev = dev;
        this.mediaModule = mediaModule;
        if (this.settingPanel == null) {
            this.settingPanel = new JPanelSetting();

            // The setting panel replaces whatever jPanelMain held; validate and repaint are needed
            // because its children changed.
            jPanelMain.removeAll();
            jPanelMain.add(settingPanel, BorderLayout.CENTER);
            jPanelMain.validate();
            jPanelMain.repaint();
        }

        if (this.imageSyncModule == null) {
            imageSyncModule = new MsSyncModule(this.settingPanel, dev,
                    new MsModuleSpecificImage());
            // Each module is stored in DataSyncSession under its own key, so it can be fetched
            // from the session by name.
            DataSyncSession.setAttribute("ImageSyncModule", imageSyncModule);
        }

        if (this.musicSyncModule == null) {
            musicSyncModule = new MsSyncModule(this.settingPanel, dev,
                    new MsModuleSpecificMusic());
            DataSyncSession.setAttribute("MusicSyncModule", musicSyncModule);
        }

        if (this.videoSyncModule == null) {
            videoSyncModule = new MsSyncModule(this.settingPanel, dev,
                    new MsModuleSpecificVideo());
            DataSyncSession.setAttribute("VideoSyncModule", videoSyncModule);
        }

        // Each module and then this panel is passed to setCmdRespListener; this panel handles only
        // the content-directories reply, in onGetContentDirectoriesRsp.
        mediaModule.setCmdRespListener(imageSyncModule);
        mediaModule.setCmdRespListener(musicSyncModule);
        mediaModule.setCmdRespListener(videoSyncModule);
        mediaModule.setCmdRespListener(this);

        imageSyncModule.SetMediaController(mediaModule);
        musicSyncModule.SetMediaController(mediaModule);
        videoSyncModule.SetMediaController(mediaModule);

        // setup calls imageSyncModule, so it must follow the module creation above.
        this.setup();

        // The returned token is kept in cur_token so onGetContentDirectoriesRsp can ignore replies
        // to other requests.
        GetContentDirectoriesReq dirCmd = new GetContentDirectoriesReq();
        cur_token = mediaModule.sendCommand(dirCmd);
    }

    /**
     * Shows the image module's settings first, then restores the checkboxes from the sync type
     * string, a decimal bit mask. It only ever ticks boxes and never unticks them, so a box ticked
     * by an earlier call stays ticked. A null string leaves mediatype at 0; a non-numeric one
     * makes Integer.parseInt throw NumberFormatException.
     */
    private void setup() {
        imageSyncModule.SetSettingPanel();

        // set checkbox state
        // A sync reads the types ticked for it; without "remember settings" the config is
        // already reset to defaults by then.
        WholeData wholeData = (WholeData) DataSyncSession.getAttribute("WholeData");
        // WholeData, when present in the session, takes priority over the config file.
        String syncType = null == wholeData ? ConfigFile.getSyncType() : wholeData.getSelectedSyncType();
        mediatype = 0;
        if (null != syncType) {
            mediatype = Integer.parseInt(syncType);
        }
        // Each flag is tested on its own. For example, a mask holding only the image and video
        // flags ticks those two boxes and leaves music as it was.
        if ((mediatype & SetupParam.mediatype_image) != 0) {
            this.jCheckBoxImage.setSelected(true);
        }
        if ((mediatype & SetupParam.mediatype_music) != 0) {
            this.jCheckBoxMusic.setSelected(true);
        }
        if ((mediatype & SetupParam.mediatype_video) != 0) {
            this.jCheckBoxVideo.setSelected(true);
        }
        // With no type selected the sync button is disabled; only ChkMediaType enables it again.
        if (0 == mediatype) {
            BtnSync.setEnabled(false);
        }
    }

    /**
     * Lays the panel out with AbsoluteLayout at a fixed 880 by 540. The type buttons and their
     * checkboxes are on the left, the sync button is below them, and jPanelMain runs from x 182 to
     * the right edge for the setting panel. Texts come from LanguageBundle and icons from
     * class-path resources; a missing icon resource makes getResource return null, and the
     * ImageIcon constructor then throws.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed"
    // desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        this.BtnSync = new javax.swing.JButton();
        this.BtnMusic = new javax.swing.JButton();
        this.BtnPicture = new javax.swing.JButton();
        this.BtnVideo = new javax.swing.JButton();
        this.jPanelMain = new javax.swing.JPanel();
        this.jLabelSync = new javax.swing.JLabel();
        this.jSeparator1 = new javax.swing.JSeparator();
        this.jCheckBoxImage = new javax.swing.JCheckBox();
        this.jCheckBoxMusic = new javax.swing.JCheckBox();
        this.jCheckBoxVideo = new javax.swing.JCheckBox();
        this.jLabelIntroduction = new javax.swing.JLabel();
        this.jLabelBg = new javax.swing.JLabel();

        setBackground(new java.awt.Color(204, 204, 204));
        setMaximumSize(new java.awt.Dimension(880, 540));
        setMinimumSize(new java.awt.Dimension(880, 540));
        setPreferredSize(new java.awt.Dimension(880, 540));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        this.BtnSync.setBackground(new java.awt.Color(204, 204, 204));
        this.BtnSync.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        this.BtnSync.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/SyncMedia/syncN.png"))); // NOI18N
        this.BtnSync.setText(LanguageBundle.getBundle().getString("SyncMedia_SyncBtn"));
        this.BtnSync.setBorder(null);
        this.BtnSync.setBorderPainted(false);
        this.BtnSync.setContentAreaFilled(false);
        // This disabled icon is what the button shows whenever setup or ChkMediaType find no type
        // ticked.
        this.BtnSync.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/SyncMedia/SyncD.png"))); // NOI18N
        this.BtnSync.setFocusPainted(false);
        this.BtnSync.setFocusable(false);
        // Together with vertical position BOTTOM, the text sits centred under the icon.
        this.BtnSync.setHorizontalTextPosition(SwingConstants.CENTER);
        this.BtnSync.setMaximumSize(new java.awt.Dimension(64, 84));
        this.BtnSync.setMinimumSize(new java.awt.Dimension(64, 84));
        this.BtnSync.setPreferredSize(new java.awt.Dimension(64, 84));
        this.BtnSync.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/SyncMedia/SyncP.png"))); // NOI18N
        this.BtnSync.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/SyncMedia/syncH.png")));
        this.BtnSync.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.BtnSync.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                BtnSyncActionPerformed(evt);
            }
        });
        // The explicit 90 by 90 constraint decides the button's layout size, overriding the 64 by
        // 84 sizes set above.
        add(this.BtnSync, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 280, 90, 90));

        this.BtnMusic.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        this.BtnMusic.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120N.png"))); // NOI18N
        this.BtnMusic.setText(LanguageBundle.getBundle().getString("SyncMedia_MusicBtn"));
        this.BtnMusic.setToolTipText(LanguageBundle.getBundle().getString("SyncMedia_MusicBtn"));
        this.BtnMusic.setBorder(null);
        this.BtnMusic.setBorderPainted(false);
        this.BtnMusic.setContentAreaFilled(false);
        this.BtnMusic.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120D.png"))); // NOI18N
        this.BtnMusic.setFocusPainted(false);
        this.BtnMusic.setHorizontalTextPosition(SwingConstants.CENTER);
        this.BtnMusic.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120P.png"))); // NOI18N
        this.BtnMusic.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120P.png")));
        // The selected icon marks the current type; SetButtonSelected sets the selected flag that
        // shows it.
        this.BtnMusic.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120H.png")));
        this.BtnMusic.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                BtnMusicActionPerformed(evt);
            }
        });
        // A width of 120 with height -1 makes AbsoluteLayout use the button's preferred height.
        // Picture, music and video sit at y 30, 65 and 100, 35 pixels apart, each five pixels
        // above its checkbox.
        add(this.BtnMusic, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 65, 120, -1));

        this.BtnPicture.setBackground(new java.awt.Color(255, 255, 255));
        this.BtnPicture.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        this.BtnPicture.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120N.png"))); // NOI18N
        this.BtnPicture.setText(LanguageBundle.getBundle().getString("SyncMedia_PhotoBtn"));
        this.BtnPicture.setToolTipText(LanguageBundle.getBundle().getString("SyncMedia_PhotoBtn"));
        this.BtnPicture.setAutoscrolls(true);
        this.BtnPicture.setBorder(null);
        this.BtnPicture.setBorderPainted(false);
        this.BtnPicture.setContentAreaFilled(false);
        this.BtnPicture.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120D.png"))); // NOI18N
        this.BtnPicture.setFocusPainted(false);
        this.BtnPicture.setHorizontalTextPosition(SwingConstants.CENTER);
        this.BtnPicture.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120P.png"))); // NOI18N
        this.BtnPicture.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120P.png")));
        this.BtnPicture.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120H.png")));
        this.BtnPicture.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                BtnPictureActionPerformed(evt);
            }
        });
        add(this.BtnPicture, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 30, 120, -1));

        this.BtnVideo.setBackground(new java.awt.Color(255, 255, 255));
        this.BtnVideo.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        this.BtnVideo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120N.png"))); // NOI18N
        this.BtnVideo.setText(LanguageBundle.getBundle().getString("SyncMedia_VideoBtn"));
        this.BtnVideo.setToolTipText(LanguageBundle.getBundle().getString("SyncMedia_VideoBtn"));
        this.BtnVideo.setBorder(null);
        this.BtnVideo.setContentAreaFilled(false);
        this.BtnVideo.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120D.png"))); // NOI18N
        this.BtnVideo.setFocusPainted(false);
        this.BtnVideo.setHorizontalTextPosition(SwingConstants.CENTER);
        this.BtnVideo.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120P.png"))); // NOI18N
        this.BtnVideo.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120P.png")));
        this.BtnVideo.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn120H.png")));
        this.BtnVideo.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                BtnVideoActionPerformed(evt);
            }
        });
        add(this.BtnVideo, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 100, 120, -1));

        this.jPanelMain.setBackground(new java.awt.Color(204, 204, 204));
        this.jPanelMain.setMaximumSize(new java.awt.Dimension(700, 540));
        this.jPanelMain.setMinimumSize(new java.awt.Dimension(700, 540));
        this.jPanelMain.setOpaque(false);
        this.jPanelMain.setPreferredSize(new java.awt.Dimension(700, 540));
        this.jPanelMain.setLayout(new java.awt.BorderLayout());
        // 182 + 698 = 880, so the main area reaches the panel's right edge.
        add(this.jPanelMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(182, 0, 698, 540));

        this.jLabelSync.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 12));
        this.jLabelSync.setText(LanguageBundle.getBundle().getString("SyncMedia_LabelSync"));
        add(this.jLabelSync, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 5, 180, -1));

        this.jSeparator1.setOrientation(SwingConstants.VERTICAL);
        add(this.jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 0, -1, 740));

        this.jCheckBoxImage.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        this.jCheckBoxImage.setOpaque(false);
        this.jCheckBoxImage.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jCheckBoxImageActionPerformed(evt);
            }
        });
        // The checkboxes have no text; each sits at x 10 beside its type button, image at y 35
        // next to the picture button at 30.
        add(this.jCheckBoxImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 35, -1, -1));

        this.jCheckBoxMusic.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        this.jCheckBoxMusic.setOpaque(false);
        this.jCheckBoxMusic.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jCheckBoxMusicActionPerformed(evt);
            }
        });
        add(this.jCheckBoxMusic, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, -1, -1));

        this.jCheckBoxVideo.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        this.jCheckBoxVideo.setOpaque(false);
        this.jCheckBoxVideo.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jCheckBoxVideoActionPerformed(evt);
            }
        });
        add(this.jCheckBoxVideo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 105, -1, -1));

        this.jLabelIntroduction.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        this.jLabelIntroduction.setText(LanguageBundle.getBundle().getString("SyncMedia_Introduction"));
        add(this.jLabelIntroduction, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 370, 140, 140));

        this.jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/PcTool_home_bg.png"))); // NOI18N
        // The background label is added last, so it has the highest index in the container and
        // Swing paints it beneath every earlier component.
        add(this.jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only these three buttons take part in SetButtonSelected; BtnSync is not in the list.
     */
    private void InitButtonMap() {
        btn_map.add(BtnMusic);
        btn_map.add(BtnPicture);
        btn_map.add(BtnVideo);
    }

    /**
     * Selects btn and deselects every other listed button, so exactly one type shows as selected.
     * A button not in btn_map leaves all listed buttons deselected and is itself not changed.
     */
    private void SetButtonSelected(JButton btn) {
        for (JButton n : btn_map) {
            if (btn == n) {
                btn.setSelected(true);
            } else {
                n.setSelected(false);
            }
        }
    }

    /**
     * Each type button marks itself selected and asks its own module to set up the setting panel
     * for that type.
     */
    private void BtnMusicActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_BtnMp3ActionPerformed
        SetButtonSelected(this.BtnMusic);
        musicSyncModule.SetSettingPanel();
    }// GEN-LAST:event_BtnMp3ActionPerformed

    /**
     * Also reached from onGetContentDirectoriesRsp on a Timer thread, with a null event.
     */
    private void BtnPictureActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_BtnAlbumActionPerformed
        SetButtonSelected(this.BtnPicture);
        imageSyncModule.SetSettingPanel();
    }// GEN-LAST:event_BtnAlbumActionPerformed

    private void BtnVideoActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_BtnVideoActionPerformed
        SetButtonSelected(this.BtnVideo);
        videoSyncModule.SetSettingPanel();
    }// GEN-LAST:event_BtnVideoActionPerformed

    /**
     * Starts a sync as if the sync button were pressed; the event argument is never read, so null
     * is passed.
     */
    public void startSync() {
        System.out.println(" 2、public void startSync()");
        BtnSyncActionPerformed(null);
    }

    /**
     * Dialog of the sync now running, shared between the sync task and setSyncPaused and read or
     * written only inside blocks synchronized on this panel; null when no sync holds one.
     */
    private JDialogProgressSingleton mProgressDlg = null;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton BtnMusic;
    private javax.swing.JButton BtnPicture;
    private javax.swing.JButton BtnSync;
    private javax.swing.JButton BtnVideo;
    private javax.swing.JCheckBox jCheckBoxImage;
    private javax.swing.JCheckBox jCheckBoxMusic;
    private javax.swing.JCheckBox jCheckBoxVideo;
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelIntroduction;
    private javax.swing.JLabel jLabelSync;
    private javax.swing.JPanel jPanelMain;
    private javax.swing.JSeparator jSeparator1;

    // End of variables declaration//GEN-END:variables
    public void setSyncPaused(boolean b) {
        if (false == b) {
            return;
        }

        JDialogProgressSingleton dlg;
        synchronized (this) {
            dlg = mProgressDlg;
            mProgressDlg = null;
        }
        if (null != dlg) {
            dlg.Broadcast();
        }
    }

    /**
     * Does the work on a pool thread from the executor stored in DataSyncSession rather than on
     * the event thread, and returns at once. The Thread object serves only as a Runnable whose run
     * method the executor calls. If the executor attribute is missing, the cast yields null and
     * submit throws NullPointerException.
     */
    private void BtnSyncActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_BtnSyncActionPerformed
         Thread mediaThread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean startSync = true;
                // Unboxing throws NullPointerException if IS_STOPED is not set in the session; the
                // same holds for the three IS_*_SELECTED flags below.
                boolean isSyncStoped = (Boolean) DataSyncSession.getAttribute("IS_STOPED");
                // A stopped session does not start a new sync. It only fills the existing progress
                // dialog for the selected types to 100 and shows the stop message.
                if (isSyncStoped) {
                    // Without an existing progress dialog there is nothing to update, so the task
                    // ends.
                    if (JDialogProgressEx.getInstance() == null)
                        return;
                    boolean isImageSelected = (Boolean) DataSyncSession.getAttribute("IS_IMAGE_SELECTED");
                    boolean isMusicSelected = (Boolean) DataSyncSession.getAttribute("IS_MUSIC_SELECTED");
                    boolean isVideoSelected = (Boolean) DataSyncSession.getAttribute("IS_VIDEO_SELECTED");
                    if (isImageSelected)
                        JDialogProgressEx.getInstance().setDialog(
                                JDialogProgressEx.IMAGE_INDEX, 100);
                    if (isMusicSelected)
                        JDialogProgressEx.getInstance().setDialog(
                                JDialogProgressEx.MUSIC_INDEX, 100);
                    if (isVideoSelected)
                        JDialogProgressEx.getInstance().setDialog(
                                JDialogProgressEx.VIDEO_INDEX, 100);

                    JDialogProgressEx.getInstance().setWarningContent(
                            LanguageBundle.getBundle().getString(
                                    "Sync_StopSyncing"), true);
                    JDialogProgressEx.getInstance().setStopButton(true, false);
                    JDialogProgressEx.getInstance()
                            .setConfirmButton(true, true);
                    return;
                }

                if (startSync) {

                    // 创建一个进度对话框
                    JDialogProgressSingleton pdlg = new JDialogProgressSingleton(
                            JDialogParent.getDialogParent(), true);
                    DataSyncSession.setAttribute("JDialogProgressSingleton",
                            pdlg);
                    synchronized (JPanelMediaSync.this) {
                        mProgressDlg = pdlg;
                    }

                    // 向对话框注册取消事件
                    pdlg.registerCancelListerner(imageSyncModule);
                    pdlg.registerCancelListerner(musicSyncModule);
                    pdlg.registerCancelListerner(videoSyncModule);

                    // 设置同步模块的对话框对象
                    imageSyncModule.SetProcessDlg(pdlg);
                    musicSyncModule.SetProcessDlg(pdlg);
                    videoSyncModule.SetProcessDlg(pdlg);

                    // 调整进度对话框位置并开启对话框
                    Dimension sysSize = Toolkit.getDefaultToolkit()
                            .getScreenSize();
                    // Centres the dialog on screen: on a 1920 by 1080 screen, a 400 by 300 dialog
                    // goes to (760, 390).
                    int DEFAULT_LOCATEX = (sysSize.width - pdlg.getWidth()) / 2;
                    int DEFAULT_LOCATEY = (sysSize.height - pdlg.getHeight()) / 2;
                    java.awt.Point ptx = new java.awt.Point(DEFAULT_LOCATEX,
                            DEFAULT_LOCATEY);
                    pdlg.setLocation(ptx);
                    pdlg.start(0);

                    boolean isFirstSyncType = true;

                    // Types run one after another in the fixed order image, music, video, each
                    // only if its bit is in mediatype as read at this moment. StartSync returning
                    // false stops the dialog and ends the task, so later types, the sync-over
                    // command and complete() are skipped.
                    if ((mediatype & SetupParam.mediatype_image) != 0) {

                        if (isFirstSyncType)
                            isFirstSyncType = false;

                        if (!imageSyncModule.StartSync()) {
                            pdlg.stop();
                            return;
                        }
                    }
                    if ((mediatype & SetupParam.mediatype_music) != 0) {

                        if (isFirstSyncType)
                            isFirstSyncType = false;

                        if (!musicSyncModule.StartSync()) {
                            pdlg.stop();
                            return;
                        }

                    }
                    if ((mediatype & SetupParam.mediatype_video) != 0) {
                        if (isFirstSyncType)
                            isFirstSyncType = false;

                        if (!videoSyncModule.StartSync()) {
                            pdlg.stop();
                            return;
                        }
                    }

                    // 音视频同步完成时发出（仅限支持的目标版本）
                    if (SystemInfo.getCurrentTargetVersion() >= 1132) {
                        MediaSyncOverReq syncOverReq = new MediaSyncOverReq();
                        mediaModule.sendCommand(syncOverReq);
                        System.out
                                .println("mediaModule.sendCommand(syncOverReq)");
                    }

                    // The field is cleared before complete(), so a setSyncPaused arriving from now
                    // on no longer broadcasts to this dialog.
                    synchronized (JPanelMediaSync.this) {
                        mProgressDlg = null;
                    }
                    pdlg.complete();
                }
            }
        });
        ExecutorService executor = (ExecutorService) DataSyncSession
                .getAttribute("executor");
        executor.submit(mediaThread);
    }// GEN-LAST:event_BtnSyncActionPerformed

    // set or clear the bit of the given media type flag
    private int addMediaType(int mediatypeOld, int mediatype) {
        int bitNum = -1;
        while (0 != mediatype) {
            mediatype = mediatype / 2;
            bitNum++;
        }
        mediatypeOld = (mediatypeOld | (1 << bitNum));
        return mediatypeOld;
    }

    /**
     * Uses the same bit search as addMediaType but clears the bit: with old value 7 and flag 2,
     * bitNum is 1 and the result is 7 & ~2 = 5.
     */
    private int clearMediaType(int mediatypeOld, int mediatype) {
        int bitNum = -1;
        while (0 != mediatype) {
            mediatype = mediatype / 2;
            bitNum++;
        }
        mediatypeOld = (mediatypeOld & ~(1 << bitNum));
        return mediatypeOld;
    }

    /**
     * Runs on each checkbox click. It first builds mediatype from the three boxes only to enable
     * or disable the sync button. It then rebuilds mediatype from the stored config value, setting
     * or clearing just the three type bits so any other stored bits survive, and writes the result
     * back as a decimal string. The field therefore ends up holding the saved mask, which is what
     * the next sync reads.
     */
    private void ChkMediaType() {
        mediatype = 0;

        if (jCheckBoxImage.isSelected()) {
            mediatype |= SetupParam.mediatype_image;
        }
        if (jCheckBoxMusic.isSelected()) {
            mediatype |= SetupParam.mediatype_music;
        }
        if (jCheckBoxVideo.isSelected()) {
            mediatype |= SetupParam.mediatype_video;
        }

        if (0 != mediatype) {
            BtnSync.setEnabled(true);
        } else {
            BtnSync.setEnabled(false);
        }

        // Reads ConfigFile, not WholeData, even when setup took the initial state from WholeData;
        // a non-numeric stored value makes parseInt throw here too.
        String syncType = ConfigFile.getSyncType();
        mediatype = 0;
        if (null != syncType) {
            mediatype = Integer.parseInt(syncType);
        }
        mediatype = jCheckBoxImage.isSelected() ? addMediaType(mediatype,
                SetupParam.mediatype_image) : clearMediaType(mediatype, SetupParam.mediatype_image);
        mediatype = jCheckBoxMusic.isSelected() ? addMediaType(mediatype, SetupParam.mediatype_music)
                : clearMediaType(mediatype, SetupParam.mediatype_music);
        mediatype = jCheckBoxVideo.isSelected() ? addMediaType(mediatype, SetupParam.mediatype_video)
                : clearMediaType(mediatype, SetupParam.mediatype_video);
        // Saved on every click, with no separate save step.
        ConfigFile.setSyncType(String.format("%d", mediatype));
    }

    /**
     * All three checkbox handlers do the same thing; which box changed does not matter, because
     * ChkMediaType rereads all three.
     */
    private void jCheckBoxImageActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_jCheckBoxImageActionPerformed
        ChkMediaType();
    }// GEN-LAST:event_jCheckBoxImageActionPerformed

    private void jCheckBoxMusicActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_jCheckBoxMusicActionPerformed
        ChkMediaType();
    }// GEN-LAST:event_jCheckBoxMusicActionPerformed

    private void jCheckBoxVideoActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_jCheckBoxVideoActionPerformed
        ChkMediaType();
    }// GEN-LAST:event_jCheckBoxVideoActionPerformed

    /**
     * Created once in Init and shared by all three modules.
     */
    private JPanelSetting settingPanel = null;
    private MsSyncModule imageSyncModule = null;
    private MsSyncModule musicSyncModule = null;
    private MsSyncModule videoSyncModule = null;
    javax.swing.JFrame parentFrm;
    /**
     * Passed to each module only when it is built.
     */
    private String dev = null;
    MediaController mediaModule = null;
    /**
     * Token of the last GetContentDirectoriesReq; -1 until Init sends one.
     */
    private int cur_token = -1;
    /**
     * Bit mask of ticked media types, tested against the SetupParam flags by setup and the sync
     * task.
     */
    private int mediatype = 0;
    /**
     * The three type buttons, in the order music, picture, video, filled by InitButtonMap.
     */
    private ArrayList<JButton> btn_map = new ArrayList<JButton>();

    /**
     * Acts only on the reply to this panel's own request. It selects the picture view 100 ms later
     * on a daemon java.util.Timer thread, not the Swing event thread. The timer is cancelled in
     * finally, so its thread ends after the single run even if the handler throws. The directory
     * list itself is not used here.
     */
    @Override
    public void onGetContentDirectoriesRsp(int token, MediaInfo[] mi) {
        if (this.cur_token == token) {
            final java.util.Timer timer = new java.util.Timer(true);
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run()
                {
                    try {
                        BtnPictureActionPerformed(null);
                    } catch (Exception e) {
                        System.out.println("init act BtnPictureActionPerformed failed");
                    } finally {
                        timer.cancel();
                    }
                }
            }, 100);
        }
    }

    /**
     * Empty: this panel takes no action on a media file list.
     */
    @Override
    public void onGetAllMediaFilesRsp(int token, MediaInfo[] mi) {
    }

    /**
     * Empty as well: a rename reply needs no action in this panel.
     */
    @Override
    public void onRenameFilesRsp(int token) {
    }
}
