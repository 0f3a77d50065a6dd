/*
 * Shows the progress of a backup or restore as a 400x34 strip with a status label, a cancel
 * button, a waiting spinner and a JPanelMeituProgress bar. Callers register item ids with
 * addListItem and report each item's percent through updateProgressBar. They then call
 * asyncRefresh, which pushes the combined percent to the bar on the event thread. The static
 * mState, shared by every instance, decides what the cancel button and stop do. stop(success)
 * reports the outcome, notifies the handler, resets mState and hides the strip.
 */
package com.renvozo.mobile.apst.ui.util;

import com.mediatek.apst.host.backup.BackupManager;
import com.mediatek.apst.host.datasync.IProgressHandler;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.renvozo.mobile.apst.ui.JDialogAlert;
import com.renvozo.mobile.apst.ui.JDialogBackup;
import com.renvozo.mobile.apst.ui.MainFrame;

import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * 进度显示面板
 * 
 */
public class JPanelProcess extends JImagePanel {

    private Image backgroundImageTopWindow;

    // mState: 表明当前状态信息
    // 0: 表示没有操作
    // 1: 表示备份操作
    // 2: 表示还原操作
    // 3: 备份、还原前的等待状态
    public static int mState;
    public final static int DOING_NOTHING = 0;
    public final static int BACKUP_STATE = 1;
    public final static int RESTORE_STATE = 2;
    public final static int WAITING_STATE = 3;

    /**
     * Combined percent from updateProgressBar; it reaches the bar only when asyncRefresh runs.
     */
    private int mTotalPercent;

    /** Instance holder */
    private static JPanelProcess sInstance;

    private Map<Integer, Integer> mMapItemId2Order; // key : ItemID, value : Order
    // No. (1,2,3...)
    private int mNumItems;
    
    /**
     * Static and shared; stop(true) treats null or empty as a full backup success and any other
     * value as a partial failure.
     */
    private static String mBackupFinishMessage;
    /**
     * Static; it grows by appending in setRestoreFinishMessage and is emptied after stop reports
     * it.
     */
    private static String mRestoreFinishMessage = "";
    
    public void setBackupFinishMessage(String message) {
        mBackupFinishMessage = message;
    }
    
    /**
     * A non-empty message is appended to the stored text, while null or empty clears it. For
     * example, "a" then "b" leaves "ab".
     */
    public void setRestoreFinishMessage(String message) {
        if (message != null && !message.isEmpty()) {
            mRestoreFinishMessage += message ;
        } else {
            mRestoreFinishMessage = "";
        }
    }

    /**
     * The map must exist before clearAllItems runs, because clearAllItems calls clear on it.
     */
    public JPanelProcess() {
        initComponents();
        initComponentsCustom();
        mMapItemId2Order = new HashMap<Integer, Integer>();

        mHandlers = new ArrayList<IProgressHandler>();
        clearAllItems();
    }

    /**
     * Holds at most one handler when filled through addProgressHandler, which clears the list
     * before adding.
     */
    private ArrayList<IProgressHandler> mHandlers;

    /**
     * Sets the bar directly on the calling thread, unlike asyncRefresh, which posts to the event
     * thread.
     */
    public void setPercent(int i) {
        jPanelMeituProgress1.setPercent(i);
    }

    /**
     * Static, so it changes the state seen by every instance and by the cancel and stop logic.
     */
    public static void setState(int state) {
        mState = state;
    }

    public static int getState() {
        return mState;
    }

    private void initComponents() { // GEN-BEGIN:initComponents
        jLabelState = new javax.swing.JLabel();
        jCancleButton = new javax.swing.JButton();
        jLabelIcon = new javax.swing.JLabel();

        setMaximumSize(new java.awt.Dimension(400, 34));
        setMinimumSize(new java.awt.Dimension(400, 34));
        setPreferredSize(new java.awt.Dimension(400, 34));
        setLayout(null);

        jLabelState.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelState.setText("正在备份...");
        add(jLabelState);
        jLabelState.setBounds(32, 10, 300, 17);

        jCancleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Meitu/stop_btn_Normal.png"))); // NOI18N
        jCancleButton.setBorder(null);
        jCancleButton.setBorderPainted(false);
        jCancleButton.setContentAreaFilled(false);
        jCancleButton.setFocusPainted(false);
        jCancleButton.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Meitu/stop_btn_pressed.png"))); // NOI18N
        jCancleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCancleButtonActionPerformed(evt);
            }
        });
        add(jCancleButton);
        jCancleButton.setBounds(335, 10, 14, 14);

        jLabelIcon.setBackground(new java.awt.Color(255, 255, 255));
        jLabelIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Meitu/wait_loading_small.gif"))); // NOI18N
        add(jLabelIcon);
        jLabelIcon.setBounds(15, 8, 16, 20);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The prompt text is chosen from mState when the posted task runs. In any other state the text
     * stays empty, the confirmation is still shown, and confirming only prints a line.
     */
    private void jCancleButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jCancleButtonActionPerformed
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String str = "";
                if (mState == BACKUP_STATE) {
                    str = LanguageBundle.getBundle().getString("Meitu_StopBackupTips");
                } else if (mState == RESTORE_STATE) {
                    str = LanguageBundle.getBundle().getString("Meitu_StopRestoreTips");
                }
                boolean isok = JDialogAlert.showConfirmMessage(str);
                if (isok) {
                    if (mState == BACKUP_STATE) {
                        // The shared cancel flag is raised before the last backup zip is deleted
                        // and the strip is stopped as a failure.
                        BackupManager.isCancel = true;
                        if (JDialogBackup.getLastBackupZipFile() != null) {
                            JDialogBackup.getLastBackupZipFile().delete();
                        }
                        stop(false);
                    } else if (mState == RESTORE_STATE) {
                        stop(false);
                    } else {
                        System.out.println("noting········");
                    }
                }
            }
        });
    }// GEN-LAST:event_jCancleButtonActionPerformed

    private void initComponentsCustom() {
        Icon bg = new ImageIcon(getClass().getResource("/Resource/Meitu/load_bg.png"));

        Icon fghead = new ImageIcon(getClass().getResource("/Resource/Meitu/load_a.png"));
        Image fgmid = new ImageIcon(getClass().getResource("/Resource/Meitu/load_b.png")).getImage();
        Icon fgtail = new ImageIcon(getClass().getResource("/Resource/Meitu/load_c.png"));

        // Icon background, Icon forehead, Image foremid, Icon foretail, int
        // length, int height
        jPanelMeituProgress1 = new JPanelMeituProgress(bg, fghead, fgmid, fgtail, 216, 8);
        add(jPanelMeituProgress1);
        jPanelMeituProgress1.setBounds(108, 13, 216, 8);

        backgroundImageTopWindow = new ImageIcon(getClass().getResource("/Resource/Meitu/TOP_window_b.png"))
                .getImage();
        this.setBackgroundImage(backgroundImageTopWindow);
        this.setImageDisplayMode("Scaled");
    }

    /**
     * Only shows the strip; it resets neither mState, the item map nor the percent.
     */
    public void start() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setVisible(true);
            }
        });
    }

    public void stop(final boolean success) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                // On success after a backup, it records the current time as the last backup time
                // and refreshes the connection time before choosing the message.
                if (success) {
                    if (mState == BACKUP_STATE) {
                        mState = DOING_NOTHING;
                        SystemInfo.setLastBackupTime(Util.getCurrentTime());
                        MainFrame.mainWindow.updateJPanelConnectionTime();
                        if (mBackupFinishMessage != null && !mBackupFinishMessage.isEmpty()) {
                            // The stored message is compared with the localized text itself, so it
                            // matches only when it was set from the same bundle key. Any other
                            // non-empty message gets the partial-failure tip.
                            if (mBackupFinishMessage.equals(LanguageBundle.getBundle().getString(
                                    "Meitu_BackupUserDataFail"))) {
                                JDialogAlert
                                        .showTipMessage(LanguageBundle.getBundle().getString("Meitu_BackupUserDataFail"));
                            } else {
                                JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Meitu_BackupPartFail"));
                            }
                        } else {
                            jLabelState.setText(LanguageBundle.getBundle().getString("Meitu_BackupFinish"));
                            JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Meitu_BackupFinish"), 16);
                        }
                    } else if (mState == RESTORE_STATE) {
                        mState = DOING_NOTHING;
                        MyLogger.log(Level.WARNING, "mRestoreFinishMessage = " + mRestoreFinishMessage);
                        // Any appended restore message means a partial failure; the message is
                        // emptied afterwards so the next restore starts with none.
                        if (mRestoreFinishMessage != null && !mRestoreFinishMessage.isEmpty()) {
                            JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Meitu_RestorePartFail"));
                            mRestoreFinishMessage = "";
                        } else {
                            jLabelState.setText(LanguageBundle.getBundle().getString("Meitu_RestoreFinish"));
                            JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Meitu_RestoreFinish"), 16);
                        }
                    }
                } else {
                    // On failure or cancel, it hides the strip first, shows the cancel notice for
                    // the current mode, and then empties both finish messages.
                    setVisible(false);
                    if (mState == BACKUP_STATE) {
                        mState = DOING_NOTHING;
                        MainFrame.mainWindow.setTopHitWithDuraTime(LanguageBundle.getBundle().getString(
                                "Meitu_BackupCancle"), 2);
                    } else if (mState == RESTORE_STATE) {
                        mState = DOING_NOTHING;
                        MainFrame.mainWindow.setTopHitWithDuraTime(LanguageBundle.getBundle().getString(
                                "Meitu_RestoreCancle"), 2);
                    }
                    mRestoreFinishMessage = "";
                    mBackupFinishMessage = "";
                }

                // Every handler gets the same success flag before the list is emptied.
                for (IProgressHandler handler : mHandlers) {
                    handler.onStopProgressDialog(success);
                }
                removeAllHandler();

                // Reset again here so that WAITING_STATE and DOING_NOTHING, which the branches
                // above leave alone, also end as DOING_NOTHING.
                mState = DOING_NOTHING;
                if (null != MainFrame.mainWindow) {
                    MainFrame.mainWindow.setJPanelConnectionEnable();
                }

                setVisible(false);
            }

        });
    }

    /**
     * Static holder guarded by the class lock; getInstance returns null until setInstance has been
     * called.
     */
    public static synchronized void setInstance(JPanelProcess jProcess) {
        sInstance = jProcess;
    }

    public static synchronized JPanelProcess getInstance() {
        return sInstance;
    }

    /**
     * Posted to the event thread. The status text is refreshed only while the percent is not
     * exactly 100, and stopWaitingState also ends the waiting look before the bar is set.
     */
    public void asyncRefresh() {

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (mTotalPercent != 100) {
                    if (mState == BACKUP_STATE) {
                        jLabelState.setText(LanguageBundle.getBundle().getString(
                                "Meitu_Backuping"));
                    } else if (mState == RESTORE_STATE) {
                        jLabelState.setText(LanguageBundle.getBundle().getString(
                                "Meitu_Restoring"));
                    }
                }

                stopWaitingState();

                jPanelMeituProgress1.setPercent(mTotalPercent);
            }
        });
    }

    /**
     * Replaces any existing handler, since the list is cleared first.
     */
    public void addProgressHandler(IProgressHandler handler) {
        removeAllHandler();
        mHandlers.add(handler);
    }

    public void removeProgressHandler(IProgressHandler handler) {
        for (IProgressHandler item : mHandlers) {
            if (handler == item) {
                // The break ends the loop right after the removal, because continuing a for-each
                // loop over an ArrayList changed inside it can throw
                // ConcurrentModificationException.
                mHandlers.remove(handler);
                break;
            }
        }
    }

    public void removeAllHandler() {
        mHandlers.clear();
    }

    /**
     * Add a item to map
     * 
     * @param itemID
     * @return
     */
    public boolean addListItem(int itemID) {
        // Orders start at 1 and follow insertion order. Adding an id twice overwrites its order
        // with the next number and still raises the count.
        mMapItemId2Order.put(itemID, mNumItems + 1);// Start with 1
        mNumItems++;

        return true;
    }

    /**
     * update total progress
     * 
     * @param itemID
     * @param itemPercent
     */
    public void updateProgressBar(int itemID, int itemPercent) {
        // Each item counts as an equal share: with 4 items, the item of order 3 at 50 percent
        // gives ((3 - 1) * 100 + 50) / 4 = 62 by integer division. The id must have been added
        // first, since a missing key yields null, and unboxing it throws NullPointerException.
        int totalPercent = 0;
        if (mNumItems == 0) {
            totalPercent = 0;
        } else {
            int itemOrder = mMapItemId2Order.get(itemID);
            // Order value Start with 1.
            totalPercent = ((itemOrder - 1) * 100 + itemPercent) / mNumItems;
        }
        mTotalPercent = totalPercent;
        System.out.println("updateProgressBar:" + totalPercent);
    }

    /**
     * Ignores both arguments and only resets the combined percent to 0.
     */
    public void updateProgressBarInit(int itemID, int progress) {
        mTotalPercent = 0;
    }

    public int getNumItems() {
        return mNumItems;
    }

    /**
     * Throws NullPointerException for an id that was never added, because the null lookup is
     * unboxed.
     */
    public int getItemOrder(int itemID) {
        return mMapItemId2Order.get(itemID);
    }

    /**
     * Leaves mTotalPercent unchanged; only the count and the map are reset.
     */
    public void clearAllItems() {
        mNumItems = 0;
        mMapItemId2Order.clear();
    }

    public void setTitle(String string) {
        jLabelState.setText(string);
    }

    /**
     * Runs on the caller's thread instead of being posted; hiding the cancel button means the user
     * cannot cancel while waiting.
     */
    public void startWaitingState(String text) {
        mState = WAITING_STATE;
        jLabelState.setText(text);
        jCancleButton.setVisible(false);
        jPanelMeituProgress1.setVisible(false);
        jLabelIcon.setVisible(true);
    }

    /**
     * Leaves mState alone unless it is WAITING_STATE, so an active backup or restore keeps its
     * mode.
     */
    public void stopWaitingState() {
        jCancleButton.setVisible(true);
        jPanelMeituProgress1.setVisible(true);
        jLabelIcon.setVisible(false);
        if (mState == WAITING_STATE) {
            mState = DOING_NOTHING;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JButton jCancleButton;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelState;
    private JPanelMeituProgress jPanelMeituProgress1;
    // End of variables declaration//GEN-END:variables

}
