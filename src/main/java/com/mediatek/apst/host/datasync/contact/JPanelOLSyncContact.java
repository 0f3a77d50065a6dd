/*
 * Builds the left-hand panel of the contact sync screen, where the user picks how sync conflicts
 * are resolved and then starts the sync. The constructor lays out fixed-position components, loads
 * a native library, then replaces fonts and wraps the introduction in HTML. Three radio buttons
 * and three picture buttons each pick one of three modes. Every handler leaves exactly one radio
 * selected and writes the mode code "0", "1" or "2" to ConfigFile for contacts. The sync button,
 * or startSync, resets the flags in the shared TransferData, prepares the progress dialog and
 * submits a SyncThread to the session executor.
 */
package com.mediatek.apst.host.datasync.contact;

import com.mediatek.apst.host.datasync.DataSyncSession;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.Font;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * JPanel for Outlook contact data.
 * 
 */
@SuppressWarnings("serial")
public class JPanelOLSyncContact extends javax.swing.JPanel {
    /**
     * Shared with the SyncThread started by the sync button; its flags are cleared and its syncTh
     * is replaced on every run.
     */
    private TransferData transferdata;
    /**
     * Progress dialog handed to each SyncThread; it is prepared on this thread before the worker
     * is submitted.
     */
    private JDialogSyncProgress dlg;
    /**
     * Only passed through to each SyncThread; this panel never calls it itself.
     */
    private IBridgeViewAndControl bridge;

    /** Creates new form JPanelOLSyncContact */
    public JPanelOLSyncContact(IBridgeViewAndControl bridge, JDialogSyncProgress dlg,
            TransferData transferdata) {
        this.bridge = bridge;
        this.transferdata = transferdata;
        this.dlg = dlg;
        // Must run before the font calls below, since it creates the labels and buttons they use;
        // reversing the order gives a NullPointerException.
        initComponents();
        // The native library loads each time a panel is built; if the file is missing, System.load
        // throws UnsatisfiedLinkError and no panel is created.
        initVCardLibrary();
        /// Set fonts of the labels and buttons.
        jLabelConflictText.setFont(new java.awt.Font(ConfigFile.getFont(),
                Font.PLAIN, 12));
        // These calls replace the SYSTEM_FONT set in initComponents with the configured font;
        // jButtonRadioLatestTime and jLabelCommonGroupName keep SYSTEM_FONT.
        jButtonRadioPhone.setFont(new java.awt.Font(ConfigFile.getFont(),
                Font.PLAIN, 12));
        jButtonRadioPC.setFont(new java.awt.Font(ConfigFile.getFont(),
                Font.PLAIN, 12));
        jButtonSync.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN,
                12));
        jLabelIntroduction.setFont(new java.awt.Font(ConfigFile.getFont(),
                Font.PLAIN, 12));
        // Wrapping the text in html/body lets the JLabel wrap it across lines inside its 140x140
        // bounds; this replaces the plain text set in initComponents.
        String introduction = new String();
        introduction += "<html><body>";
        introduction += LanguageBundle.getBundle().getString(
                "Sync_Introduction");
        introduction += "</body></html>";
        jLabelIntroduction.setText(introduction);
    }

    /**
     * Initializes vCard component.
     */
    private void initVCardLibrary() {
        // System.load needs an absolute path, so it is built from the working directory.
        String USER_DIR = System.getProperty("user.dir");
        // The path is the working directory plus a fixed relative part, so the DLL must sit in a
        // dlls folder under the directory the program was started from.
        String libPath = USER_DIR + "/dlls/jni_com.dll";
        MyLogger.log(Level.INFO, "---------- initVCardLibrary Load DLL");
        System.load(libPath);
    }

    @SuppressWarnings("deprecation")
    private void initComponents()// GEN-BEGIN:initComponents
    {
        jButtonSync = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        jRadioTargetMain = new javax.swing.JRadioButton();
        jRadioPCMain = new javax.swing.JRadioButton();
        jRadioLatestTime = new javax.swing.JRadioButton();
        jLabelConflictText = new javax.swing.JLabel();
        jButtonRadioPhone = new javax.swing.JButton();
        jButtonRadioPC = new javax.swing.JButton();
        jLabelIntroduction = new javax.swing.JLabel();
        jButtonRadioLatestTime = new javax.swing.JButton();
        jLabelCommonGroupName = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        // The panel is fixed at 182x540 and is not opaque, so the white background is never
        // painted; jLabelBg's image fills the area instead.
        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(182, 540));
        setMinimumSize(new java.awt.Dimension(182, 540));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(182, 540));
        // AbsoluteLayout puts each child at the x, y, width and height given in its constraints;
        // -1 means the child's preferred size.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jButtonSync.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12)); // NOI18N
        jButtonSync.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/SyncOutlook/syncN.png"))); // NOI18N
        jButtonSync.setText(LanguageBundle.getBundle().getString(
                "Sync_ProcessBtn"));
        jButtonSync.setBorder(null);
        jButtonSync.setBorderPainted(false);
        jButtonSync.setContentAreaFilled(false);
        jButtonSync
                .setDisabledIcon(new javax.swing.ImageIcon(getClass()
                        .getResource("/Resource/SyncOutlook/SyncD.png"))); // NOI18N
        jButtonSync.setFocusPainted(false);
        jButtonSync.setFocusable(false);
        // With the BOTTOM below, the label sits centred under the icon.
        jButtonSync.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonSync.setMaximumSize(new java.awt.Dimension(0, 0));
        jButtonSync.setMinimumSize(new java.awt.Dimension(64, 84));
        jButtonSync.setName("Sync"); // NOI18N
        jButtonSync.setPreferredSize(new java.awt.Dimension(64, 84));
        jButtonSync
                .setPressedIcon(new javax.swing.ImageIcon(getClass()
                        .getResource("/Resource/SyncOutlook/SyncP.png"))); // NOI18N
        jButtonSync
                .setRolloverIcon(new javax.swing.ImageIcon(getClass()
                        .getResource("/Resource/SyncOutlook/syncH.png"))); // NOI18N
        jButtonSync.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonSync.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSyncActionPerformed(evt);
            }
        });
        // The sync button sits at x 40, y 280 in a 90x90 box, under the three mode rows.
        add(jButtonSync, new org.netbeans.lib.awtextra.AbsoluteConstraints(40,
                280, 90, 90));

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(180,
                0, 2, 740));

        jRadioTargetMain.setBackground(new java.awt.Color(255, 255, 255));
        jRadioTargetMain.setToolTipText(LanguageBundle.getBundle().getString(
                "Sync_TARGETMainRadioBtn"));
        jRadioTargetMain
                .setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jRadioTargetMain.setHorizontalTextPosition(SwingConstants.RIGHT);
        jRadioTargetMain.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioTargetMainActionPerformed(evt);
            }
        });
        // The radio buttons have only a tooltip and no text; the picture button next to each one
        // carries the visible label.
        add(jRadioTargetMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                10, 160, -1, -1));

        jRadioPCMain.setBackground(new java.awt.Color(255, 255, 255));
        jRadioPCMain.setToolTipText(LanguageBundle.getBundle().getString(
                "Sync_PCMainRadioBtn"));
        jRadioPCMain.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioPCMainActionPerformed(evt);
            }
        });
        // Radios sit at y 110, 160 and 210, while the 40-high picture buttons start at y 100, 150
        // and 200, so each radio lines up with the middle of its row.
        add(jRadioPCMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(10,
                210, -1, -1));

        jRadioLatestTime.setBackground(new java.awt.Color(255, 255, 255));
        // Latest time is selected at startup, but nothing is written to ConfigFile until the user
        // clicks one of the mode controls.
        jRadioLatestTime.setSelected(true);
        jRadioLatestTime.setToolTipText(LanguageBundle.getBundle().getString(
                "Sync_LatestTime"));
        jRadioLatestTime.setHorizontalAlignment(SwingConstants.RIGHT);
        jRadioLatestTime.setHorizontalTextPosition(SwingConstants.RIGHT);
        jRadioLatestTime.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioLatestTimeActionPerformed(evt);
            }
        });
        add(jRadioLatestTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                10, 110, -1, -1));

        jLabelConflictText.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        jLabelConflictText.setText(LanguageBundle.getBundle().getString(
                "Sync_PriorityRadioTitle1"));
        add(jLabelConflictText, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                10, 50, 160, -1));

        jButtonRadioPhone.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        jButtonRadioPhone.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/SyncOutlook/phone.png")));
        jButtonRadioPhone.setText(LanguageBundle.getBundle().getString(
                "Sync_TARGETMainRadioBtn"));
        jButtonRadioPhone.setBorderPainted(false);
        jButtonRadioPhone.setContentAreaFilled(false);
        jButtonRadioPhone.setFocusable(false);
        jButtonRadioPhone.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonRadioPhone.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButtonRadioPhone.setIconTextGap(16);
        jButtonRadioPhone
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jButtonRadioPhoneActionPerformed(evt);
                    }
                });
        // This row is drawn 10 pixels to the right of the PC and latest-time rows, at x 40 instead
        // of 30.
        add(jButtonRadioPhone, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                40, 150, 130, 40));

        jButtonRadioPC.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        jButtonRadioPC.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/SyncOutlook/OutlookIcon.png")));
        jButtonRadioPC.setText(LanguageBundle.getBundle().getString(
                "Sync_OutlookMainRadioBtn"));
        jButtonRadioPC.setBorderPainted(false);
        jButtonRadioPC.setContentAreaFilled(false);
        jButtonRadioPC.setFocusPainted(false);
        jButtonRadioPC.setFocusable(false);
        jButtonRadioPC.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonRadioPC.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButtonRadioPC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRadioPCActionPerformed(evt);
            }
        });
        add(jButtonRadioPC, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                30, 200, 130, 40));

        jLabelIntroduction.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        jLabelIntroduction.setText(LanguageBundle.getBundle().getString(
                "Sync_Introduction"));
        add(jLabelIntroduction, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                20, 370, 140, 140));

        jButtonRadioLatestTime.setFont(new java.awt.Font(
                com.mediatek.apst.host.util.config.ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        jButtonRadioLatestTime.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/SyncOutlook/LatestTime.png")));
        jButtonRadioLatestTime.setText(LanguageBundle.getBundle().getString(
                "Sync_LatestTime"));
        jButtonRadioLatestTime.setBorderPainted(false);
        jButtonRadioLatestTime.setContentAreaFilled(false);
        jButtonRadioLatestTime.setFocusable(false);
        jButtonRadioLatestTime.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonRadioLatestTime.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButtonRadioLatestTime
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jButtonRadioLatestTimeActionPerformed(evt);
                    }
                });
        add(jButtonRadioLatestTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                30, 100, 140, 40));

        jLabelCommonGroupName.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                Font.BOLD, 12));
        jLabelCommonGroupName.setText(LanguageBundle.getBundle().getString(
                "Sync_title"));
        jLabelCommonGroupName.setPreferredSize(new java.awt.Dimension(176, 17));
        // Width -1 takes the preferred width of 176, and the height is fixed at 30; y -3 lifts the
        // title slightly above the top edge.
        add(jLabelCommonGroupName, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                4, -3, -1, 30));

        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Main/PcTool_home_bg.png"))); // NOI18N
        jLabelBg.setText("jLabel1");
        // Added last, so it has the highest index in the container; Swing paints it first, which
        // puts the background image behind every other child.
        add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0,
                180, 540));

    }// GEN-END:initComponents

    /**
     * Read the chosen mode straight from the radios; after any click exactly one of these three
     * getters returns true, and before any click only this one does.
     */
    public boolean isLatestTime_sel() {
        return jRadioLatestTime.isSelected();
    }

    public boolean isPCMain_sel() {
        return jRadioPCMain.isSelected();
    }

    public boolean isTARMain_sel() {
        return jRadioTargetMain.isSelected();
    }

    /**
     * Shortcut to start synchronization
     */
    public void startSync() {
        // The handler never reads its event, so passing null starts the same sync as a click.
        jButtonSyncActionPerformed(null);
    }

    private void jButtonSyncActionPerformed(java.awt.event.ActionEvent evt) {
        // Both flags are cleared before every run, so a disconnect or return flag left by the last
        // sync does not stop the new one.
        transferdata.setDisconnectFlag(false);
        transferdata.setReturnSyncFlag(false);

        // The dialog is made ready before the worker is submitted, so the worker's first update
        // finds the bar already reset.
        dlg.setLabelProgressBarVisible(true);
        dlg.setSyncMessageVisible(true);
        dlg.setBar(100);
        dlg.bar(0);
        Runnable th = new SyncThread(this, bridge, transferdata, dlg);
        Thread syncTh = new Thread(th);
        // The Thread is stored in the shared TransferData, so code that holds transferdata can
        // reach it.
        transferdata.syncTh = syncTh;
        // The executor is taken from the session on every click; if the attribute is missing,
        // executor is null and submit throws a NullPointerException.
        ExecutorService executor = (ExecutorService) DataSyncSession
                .getAttribute("executor");
        // Submitted as a Runnable, the Thread's run method runs the SyncThread on a pool thread;
        // syncTh itself is never started with start().
        executor.submit(syncTh);
    }

    /**
     * The radio and the picture button for a mode share one body, so either control updates the
     * radios and the stored setting in the same way.
     */
    private void jRadioTargetMainActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_jRadioTargetMainActionPerformed
    {// GEN-HEADEREND:event_jRadioTargetMainActionPerformed
        jRadioLatestTime.setSelected(false);
        jRadioPCMain.setSelected(false);
        jRadioTargetMain.setSelected(true);
        // "1" is the code for the phone side winning conflicts, shared with
        // jButtonRadioPhoneActionPerformed.
        configConflictMode("1");
    }// GEN-LAST:event_jRadioTargetMainActionPerformed

    private void jRadioPCMainActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_jRadioPCMainActionPerformed
    {// GEN-HEADEREND:event_jRadioPCMainActionPerformed
        jRadioLatestTime.setSelected(false);
        jRadioTargetMain.setSelected(false);
        jRadioPCMain.setSelected(true);
        // "2" is the code for the PC side winning conflicts, shared with
        // jButtonRadioPCActionPerformed.
        configConflictMode("2");
    }// GEN-LAST:event_jRadioPCMainActionPerformed

    /**
     * The picture button sets the radio state by hand, because it is not itself a radio and shares
     * no button group with one.
     */
    private void jButtonRadioPhoneActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_jButtonRadioPhoneActionPerformed
    {// GEN-HEADEREND:event_jButtonRadioPhoneActionPerformed
        jRadioLatestTime.setSelected(false);
        jRadioPCMain.setSelected(false);
        jRadioTargetMain.setSelected(true);
        configConflictMode("1");
    }// GEN-LAST:event_jButtonRadioPhoneActionPerformed

    private void jButtonRadioPCActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_jButtonRadioPCActionPerformed
    {// GEN-HEADEREND:event_jButtonRadioPCActionPerformed
        jRadioLatestTime.setSelected(false);
        jRadioTargetMain.setSelected(false);
        jRadioPCMain.setSelected(true);
        configConflictMode("2");
    }// GEN-LAST:event_jButtonRadioPCActionPerformed

    private void jButtonRadioLatestTimeActionPerformed(
            java.awt.event.ActionEvent evt)// GEN-FIRST:event_jButtonRadioLatestTimeActionPerformed
    {// GEN-HEADEREND:event_jButtonRadioLatestTimeActionPerformed
        jRadioLatestTime.setSelected(true);
        jRadioPCMain.setSelected(false);
        jRadioTargetMain.setSelected(false);
        // "0" is the code for the latest-time rule, shared with jRadioLatestTimeActionPerformed.
        configConflictMode("0");
    }// GEN-LAST:event_jButtonRadioLatestTimeActionPerformed

    private void jRadioLatestTimeActionPerformed(
            java.awt.event.ActionEvent evt)// GEN-FIRST:event_jRadioLatestTimeActionPerformed
    {// GEN-HEADEREND:event_jRadioLatestTimeActionPerformed
        // The radios are not in a ButtonGroup, so each handler clears the other two itself;
        // clicking a radio that is already selected just selects it again.
        jRadioLatestTime.setSelected(true);
        jRadioPCMain.setSelected(false);
        jRadioTargetMain.setSelected(false);
        configConflictMode("0");

    }// GEN-LAST:event_jRadioLatestTimeActionPerformed

    /**
     * Every mode change is written right away as the contact-type conflict setting, so the stored
     * value always follows the last click.
     */
    private void configConflictMode(String mode) {
        ConfigFile.setSyncConflict(mode, ConfigFile.TYPE_CONTACT);
    }

    // GEN-BEGIN:variables
    // Variables declaration - do not modify
    private javax.swing.JButton jButtonRadioLatestTime;
    private javax.swing.JButton jButtonRadioPC;
    private javax.swing.JButton jButtonRadioPhone;
    private javax.swing.JButton jButtonSync;
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelCommonGroupName;
    private javax.swing.JLabel jLabelConflictText;
    private javax.swing.JLabel jLabelIntroduction;
    /**
     * These three radios are the only record of the chosen mode inside the panel; the picture
     * buttons hold no selection state.
     */
    private javax.swing.JRadioButton jRadioLatestTime;
    private javax.swing.JRadioButton jRadioPCMain;
    private javax.swing.JRadioButton jRadioTargetMain;
    private javax.swing.JSeparator jSeparator1;
    // End of variables declaration//GEN-END:variables
}
