/*
 * Shows an undecorated, application-modal progress dialog for a sync and switches it between three
 * visual states: syncing (set by the constructor and start), interrupted (set by the cancel
 * handler or closeWindow), and finished (set by success). None of the buttons disposes the dialog;
 * they only change the labels and set the return-sync flag on the shared TransferData, which
 * success later reads to choose its message. Progress values go through bar to the contact slot of
 * JDialogProgressEx when that dialog exists, while this dialog's own jPanelBigProgress only
 * receives a total. start makes the dialog visible and, because it is modal, blocks its caller, so
 * success and stop are driven from elsewhere while it is open.
 */
package com.mediatek.apst.host.datasync.contact;

import com.mediatek.apst.host.datasync.JDialogProgressEx;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JPanelBigProgress;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class JDialogSyncProgress extends javax.swing.JDialog {

    /**
     * Shared sync state: the buttons and closeWindow set its return-sync flag, and success reads
     * that flag and the disconnect flag to pick the final message.
     */
    private TransferData transferdata;
    /**
     * Mouse-press position in dialog coordinates, used as the drag anchor; it is null until the
     * first press, so a drag before any press moves nothing.
     */
    private Point firstPoint = null;
    /**
     * True from success until the next start; closeWindow uses it to tell a close after a finished
     * sync, which only sets the flag, from a close during a sync, which shows the abnormal-quit
     * warning.
     */
    private boolean isSuccess = false;
    /**
     * The cancel and finish buttons occupy the same 80x32 bounds, and the state methods keep only
     * one of them visible at a time.
     */
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonSyncFinished;
    /**
     * jIconLoadEnd and jIconLoading share the same position; each state change that touches them
     * shows one and hides the other.
     */
    private javax.swing.JLabel jIconLoadEnd;
    private javax.swing.JLabel jIconLoading;
    private javax.swing.JLabel jIconWarning;
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelPCIcon;
    private javax.swing.JLabel jLabelPhoneIcon;
    private javax.swing.JLabel jLabelTitle;
    private javax.swing.JLabel jLabelTitleBg;
    private JPanelBigProgress jPanelBigProgress;
    private javax.swing.JSeparator jSeparator;
    private javax.swing.JLabel jText1;
    private javax.swing.JLabel jText2;
    private javax.swing.JLabel jText3;

    public JDialogSyncProgress(JDialog parent, boolean modal, TransferData transferdata) {
        super(parent, modal);
        initComponents();
        this.getContentPane().setBackground(Color.white);
        // Centering uses the size pack gave the dialog in initComponents, so initComponents must
        // run first; for example, a 489x300 dialog on a 1920x1080 screen lands at ((1920-489)/2,
        // (1080-300)/2) = (715, 390) after integer division.
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        int DEFAULT_LOCATEX = (sysSize.width - this.getWidth()) / 2;
        int DEFAULT_LOCATEY = (sysSize.height - this.getHeight()) / 2;
        this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
        this.transferdata = transferdata;
        isSuccess = false;

        // Update the font
        jText1.setFont(new Font(ConfigFile.getFont(), Font.PLAIN, 12));
        // As with jText1, this replaces the SYSTEM_FONT set in initComponents with the font from
        // ConfigFile.getFont(), keeping the plain 12-point size.
        jText2.setFont(new Font(ConfigFile.getFont(), Font.PLAIN, 12));
        jText3.setFont(new Font(ConfigFile.getFont(), Font.PLAIN, 12));

        // Sets this dialog's bar total to 100 and, through bar, resets the contact slot of
        // JDialogProgressEx to 0 if that dialog exists.
        this.setBar(100);
        this.bar(0);
        // This is the same syncing state that start reapplies: all three texts are shown, cancel
        // is usable, and the finish button and warning are hidden while the loading icon shows.
        jText1.setVisible(true);
        jText2.setVisible(true);
        jText3.setVisible(true);
        jButtonCancel.setVisible(true);
        jButtonCancel.setEnabled(true);
        jButtonSyncFinished.setVisible(false);
        jButtonSyncFinished.setEnabled(true);
        jIconLoading.setVisible(true);
        jIconWarning.setVisible(false);
        jIconLoadEnd.setVisible(false);

        // Alt+F4 closes the dialog
        AbstractAction action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonCloseActionPerformed(null);
            }
        };
        // Alt+F4 is bound through Util.registerKeyEvent under this action name; the action passes
        // a null event because jButtonCloseActionPerformed ignores its argument.
        Util.registerKeyEvent(this, action, "CloseAPSTOutlookSyncProgress",
                KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jLabelIcon = new javax.swing.JLabel();
        jSeparator = new javax.swing.JSeparator();
        jLabelTitle = new javax.swing.JLabel();
        jButtonClose = new javax.swing.JButton();
        jLabelTitleBg = new javax.swing.JLabel();
        jIconLoading = new javax.swing.JLabel();
        jIconWarning = new javax.swing.JLabel();
        jButtonCancel = new javax.swing.JButton();
        jLabelPhoneIcon = new javax.swing.JLabel();
        jLabelPCIcon = new javax.swing.JLabel();
        jText1 = new javax.swing.JLabel();
        jText2 = new javax.swing.JLabel();
        jPanelBigProgress = new com.mediatek.apst.host.util.ui.JPanelBigProgress();
        jIconLoadEnd = new javax.swing.JLabel();
        jButtonSyncFinished = new javax.swing.JButton();
        jText3 = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        // Close requests do not hide the dialog on their own; processWindowEvent and the listeners
        // below route them to closeWindow.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString("Sync_MainWindow"));
        setBounds(new java.awt.Rectangle(0, 0, 0, 0));
        // Application modality blocks input to the application's other windows while this dialog
        // shows, and it makes setVisible(true) in start block its caller until the dialog is
        // hidden or disposed.
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setName("");
        setResizable(false);
        // Without a native title bar, the press and drag listeners below let the user move the
        // window, and jButtonClose stands in for the system close button.
        setUndecorated(true);
        addMouseListener(new java.awt.event.MouseAdapter() {

            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        // Every component sits at fixed pixel bounds; a -1 width or height in AbsoluteConstraints
        // means the component's preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelIcon.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/MainIcon_24.png"))); // NOI18N
        // In Swing's paint order, components added earlier sit on top, so backgrounds are added
        // after the controls they lie behind.
        getContentPane().add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));
        getContentPane().add(jSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 32, 487, 2));

        jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14));
        jLabelTitle.setText(LanguageBundle.getBundle().getString("Sync_MainWindow"));
        getContentPane().add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 410, 32));

        jButtonClose.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowN.png"))); // NOI18N
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowD.png"))); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowP.png"))); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(457, 0, 32, 32));

        jLabelTitleBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/titleBg.png"))); // NOI18N
        // This is added after jLabelTitle and jButtonClose, so it paints beneath them.
        getContentPane().add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 487, 31));

        jIconLoading.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Util/loading.gif"))); // NOI18N
        jIconLoading.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/SyncOutlook/LoadingEnd.png"))); // NOI18N
        getContentPane().add(jIconLoading, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 90, -1, 42));

        jIconWarning.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/warning.png"))); // NOI18N
        getContentPane().add(jIconWarning, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 164, 50, -1));

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnN.png"))); // NOI18N
        jButtonCancel.setToolTipText(LanguageBundle.getBundle().getString("Cancel"));
        jButtonCancel.setBorder(null);
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnD.png"))); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.setFocusable(false);
        jButtonCancel.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButtonCancel.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnP.png"))); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(204, 250, 80, 32));

        jLabelPhoneIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/SyncOutlook/phone.png"))); // NOI18N
        getContentPane().add(jLabelPhoneIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 80, -1, -1));

        jLabelPCIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/SyncOutlook/OutlookIcon.png"))); // NOI18N
        getContentPane().add(jLabelPCIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 80, -1, -1));

        jText1.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jText1.setHorizontalAlignment(SwingConstants.CENTER);
        jText1.setText(LanguageBundle.getBundle().getString("Sync_NowSyncing"));
        getContentPane().add(jText1, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 60, 109, -1));

        jText2.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jText2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jText2.setText(LanguageBundle.getBundle().getString("Sync_DialogDonotClose"));
        jText2.setVerticalAlignment(SwingConstants.TOP);
        jText2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        getContentPane().add(jText2, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 140, 440, 40));
        getContentPane().add(jPanelBigProgress, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 210, -1, -1));

        jIconLoadEnd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/SyncOutlook/LoadingEnd.png"))); // NOI18N
        getContentPane().add(jIconLoadEnd, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 90, -1, 42));

        jButtonSyncFinished.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgOKBtnN.png"))); // NOI18N
        jButtonSyncFinished.setToolTipText(LanguageBundle.getBundle().getString("Sync_SyncFinished"));
        jButtonSyncFinished.setBorder(null);
        jButtonSyncFinished.setBorderPainted(false);
        jButtonSyncFinished.setContentAreaFilled(false);
        jButtonSyncFinished.setFocusPainted(false);
        jButtonSyncFinished.setFocusable(false);
        jButtonSyncFinished.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgOKBtnP.png"))); // NOI18N
        jButtonSyncFinished.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSyncFinishedActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonSyncFinished, new org.netbeans.lib.awtextra.AbsoluteConstraints(204, 250, 80, 32));

        jText3.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jText3.setHorizontalAlignment(SwingConstants.CENTER);
        jText3.setHorizontalTextPosition(SwingConstants.CENTER);
        getContentPane().add(jText3, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 190, 320, 16));

        jLabelBg.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogBg.png"))); // NOI18N
        jLabelBg.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        // This is added last, so the background image and its rounded black border paint beneath
        // every other component.
        getContentPane().add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 489, 300));

        // pack sizes the dialog from the layout's preferred size, and the constructor's centering
        // then relies on that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Switches to the interrupted state: only jText2 shows, now with the fast-break message, and
     * the warning icon appears. Cancel is disabled so it cannot fire again, and the return-sync
     * flag is set for the sync logic; the dialog stays open and the loading icon keeps showing.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // Show nothing
        jText1.setVisible(false);
        jText2.setVisible(true);
        jText3.setVisible(false);

        // The hidden labels still get the Sync_ShowNothing text, so making either visible again
        // later shows that text instead of the earlier progress text.
        jText1.setText(LanguageBundle.getBundle().getString("Sync_ShowNothing"));
        jText2.setText(LanguageBundle.getBundle().getString("Sync_FastBreak"));
        jText3.setText(LanguageBundle.getBundle().getString("Sync_ShowNothing"));
        jButtonCancel.setEnabled(false);
        jButtonSyncFinished.setVisible(false);
        jIconLoading.setVisible(true);
        jIconLoadEnd.setVisible(false);
        jIconWarning.setVisible(true);
        transferdata.setReturnSyncFlag(true);

    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Both the close button and the Alt+F4 action (with a null event) reach this handler, and all
     * the work happens in closeWindow.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        closeWindow();

        System.out.println("formWindowClosing"); // NOI18N
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * Moves the dialog by the offset from the press point. Event coordinates are relative to the
     * dialog, which moves with each drag, so firstPoint stays a valid anchor without being
     * updated. For example, a press at (10, 5) and then a drag event at (15, 8) shift the dialog
     * by (5, 3), after which the pointer is again at (10, 5) in dialog coordinates.
     */
    private void formMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseDragged
        if (firstPoint != null) {
            Point location = getLocation();
            this.setLocation(location.x + (evt.getX() - firstPoint.x), location.y + (evt.getY() - firstPoint.y));
        }
    }//GEN-LAST:event_formMouseDragged

    private void formMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        // getPoint is in the dialog's own coordinates, the same frame that formMouseDragged
        // compares against.
        firstPoint = evt.getPoint();
    }//GEN-LAST:event_formMousePressed

    /**
     * Runs the same close handling as the close button.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        closeWindow();
        System.out.println("formWindowClosing"); // NOI18N
    }//GEN-LAST:event_formWindowClosing

    /**
     * This only sets the return-sync flag; the handler neither hides nor disposes the dialog.
     */
    private void jButtonSyncFinishedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSyncFinishedActionPerformed
        transferdata.setReturnSyncFlag(true);
    }//GEN-LAST:event_jButtonSyncFinishedActionPerformed

    /**
     * Shows or hides jText3, the line that setBarText and setBarTextAndNumber write to.
     */
    public void setLabelProgressBarVisible(boolean flag) {
        jText3.setVisible(flag);
    }

    public void setSyncMessageVisible(boolean flag) {
        jText1.setVisible(flag);
    }

    /**
     * Resets every label, button and icon to the syncing state, restores the jText1 and jText2
     * messages (jText3 keeps its last text) and clears isSuccess. Because the dialog is modal, the
     * final setVisible(true) does not return until the dialog is hidden or disposed, for example
     * by stop or by success on disconnect.
     */
    public void start() {
        jText1.setVisible(true);
        jText2.setVisible(true);
        jText3.setVisible(true);
        jButtonCancel.setVisible(true);
        jButtonCancel.setEnabled(true);
        jButtonSyncFinished.setVisible(false);
        jButtonSyncFinished.setEnabled(true);
        jIconLoading.setVisible(true);
        jIconLoadEnd.setVisible(false);
        jIconWarning.setVisible(false);
        jText2.setText(LanguageBundle.getBundle().getString("Sync_DialogDonotClose"));
        jText1.setText(LanguageBundle.getBundle().getString("Sync_NowSyncing"));
        isSuccess = false;
        this.setVisible(true);
    }

    /**
     * Disposing the dialog ends the modal loop, releasing a caller blocked in start.
     */
    public void stop() {
        System.out.println("dialog stoped!");
        dispose();
    }

    /**
     * Switches to the finished state and sets isSuccess, so a later close only sets the flag. The
     * message is chosen in order: a set disconnect flag wins and also disposes the dialog;
     * otherwise a set return-sync flag, as after cancel or close, gives the stop message;
     * otherwise the normal end message appears. The JDialogProgressEx update below still runs
     * after the disconnect dispose.
     */
    public void success() {
        MyLogger.log(Level.INFO, "---------- in success!");
        isSuccess = true;

        jText1.setVisible(true);
        jText2.setVisible(false);
        jText3.setVisible(true);
        jButtonCancel.setVisible(false);
        jButtonCancel.setEnabled(true);
        jButtonSyncFinished.setVisible(true);
        jButtonSyncFinished.setEnabled(true);
        jIconLoading.setVisible(false);
        jIconLoadEnd.setVisible(true);
        jIconWarning.setVisible(false);
        jText2.setText(LanguageBundle.getBundle().getString("Sync_ShowNothing"));
        if (transferdata.getDisconnectFlag()) {
            jText1.setText(LanguageBundle.getBundle().getString("Sync_Disconnect"));
            dispose();
        } else if (transferdata.getReturnSyncFlag()) {
            jText1.setText(LanguageBundle.getBundle().getString("Sync_StopSyncing"));
        } else {
            jText1.setText(LanguageBundle.getBundle().getString("Sync_End"));
        }

        // Update the integrated progress dialog, if one exists
        if (JDialogProgressEx.getInstanceNull() == null) {
            return;
        }

        // After an early stop, the integrated dialog mirrors the stop message as a warning and its
        // stop and confirm buttons are reconfigured.
        if (transferdata.getReturnSyncFlag()) {
            JDialogProgressEx.getInstance().setWarningContent(LanguageBundle.getBundle().getString("Sync_StopSyncing"), true);
            JDialogProgressEx.getInstance().setStopButton(true, false);
            JDialogProgressEx.getInstance().setConfirmButton(true, true);
        }

    }

    /**
     * The close button, Alt+F4 and window-closing events all end here. After success it only sets
     * the return-sync flag. During a sync it switches to the abnormal-quit state, like the cancel
     * handler but with a different message and without touching the finish button, then sets the
     * same flag. It never hides or disposes the dialog.
     */
    void closeWindow() {
        if (isSuccess) {
            transferdata.setReturnSyncFlag(true);
        } else {
            // Show nothing
            jText1.setVisible(false);
            jText2.setVisible(true);
            jText3.setVisible(false);

            jText1.setText(LanguageBundle.getBundle().getString("Sync_ShowNothing"));
            jText2.setText(LanguageBundle.getBundle().getString("Sync_AbnormalQuit"));
            jText3.setText(LanguageBundle.getBundle().getString("Sync_ShowNothing"));
            jButtonCancel.setEnabled(false);
            jIconLoading.setVisible(true);
            jIconLoadEnd.setVisible(false);
            jIconWarning.setVisible(true);
            transferdata.setReturnSyncFlag(true);

        }
    }

    /**
     * Closing events go to closeWindow and are not passed to super, so they neither hide nor
     * dispose the dialog; every other window event is dispatched normally.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeWindow();
            MyLogger.log(Level.INFO, "---------- in processWindowEvent!");
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * Only the panel's total is set here; progress values go through bar instead.
     */
    public void setBar(int max) {
        jPanelBigProgress.setTotal(max);
        jPanelBigProgress.setVisible(true);
    }

    /**
     * Forwards the value to the contact slot of JDialogProgressEx. When that dialog does not exist
     * the value is dropped, and this dialog's own jPanelBigProgress is not updated here.
     */
    public void bar(int value) {
        if (JDialogProgressEx.getInstanceNull() == null) {
            return;
        }

        JDialogProgressEx.getInstance().setDialog(JDialogProgressEx.CONTACT_INDEX, value);
    }

    /**
     * The argument is looked up in the language bundle, so callers pass a resource key, not
     * display text.
     */
    public void setBarText(String key) {
        jText3.setText(LanguageBundle.getBundle().getString(key));
    }

    /**
     * The number is appended directly after the translated text with no separator; for example, a
     * text "Contacts: " and number "12" show "Contacts: 12".
     */
    public void setBarTextAndNumber(String key, String number) {
        jText3.setText(LanguageBundle.getBundle().getString(key) + number);
    }

    /**
     * Sets the total to 100 and reports 100, so the integrated contact slot shows completion.
     */
    public void setBarEnding() {
        setBar(100);
        bar(100);
    }

    /**
     * Returns the total last set by setBar, which is 100 after construction or setBarEnding.
     */
    public int getBarMax() {
        return jPanelBigProgress.getTotal();
    }

}
