package com.mediatek.apst.host.backup.util;

import com.mediatek.apst.host.backup.ui.JDialogRestoreChoose;
import com.mediatek.apst.host.datasync.IProgressHandler;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.renvozo.mobile.apst.ui.JDialogRestore;
import com.renvozo.mobile.apst.ui.util.JPanelProcess;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;

/**
 * Utility to show restore process bar.
 */
public class RestoreProcessBarUtil extends JDialog implements IProgressHandler {

    private static final long serialVersionUID = 1L;

    /**
     * Lock value by contact
     */
    public static final int LOCK_BY_CONTACT = 1;

    /**
     * Lock value by message
     */
    public static final int LOCK_BY_MESSAGE = 2;

    /**
     * Lock value by Calendar
     */
    public static final int LOCK_BY_CALENDAR = 3;

    /**
     * Lock value by bookmark
     */
    public static final int LOCK_BY_BOOKMARK = 4;

    /**
     * Lock value by image
     */
    public static final int LOCK_BY_IMAGEMARK = 5;

    /**
     * Lock value by app
     */
    public static final int LOCK_BY_APPMARK = 6;

    /**
     * Object for implementing waiting until contact is closed NOTE: The object
     * should be static and singleton!
     */
    private static final Object sLockUntilContactSynced = new Object();

    /**
     * Object for implementing waiting until Message is closed NOTE: The object
     * should be static and singleton!
     */
    private static final Object sLockUntilMessageSynced = new Object();

    /**
     * Object for implementing waiting until Calendar is closed NOTE: The object
     * should be static and singleton!
     */
    private static final Object sLockUntilCalendarSynced = new Object();

    /**
     * Object for implementing waiting until bookmark is closed NOTE: The object
     * should be static and singleton!
     */
    private static final Object sLockUntilBookmarkSynced = new Object();

    /**
     * Object for implementing waiting until Image is closed NOTE: The object
     * should be static and singleton!
     */
    private static final Object sLockUntilImageSynced = new Object();

    /**
     * Object for implementing waiting until App is closed NOTE: The object
     * should be static and singleton!
     */
    private static final Object sLockUntilAppSynced = new Object();

    private JDialogRestoreChoose restorePanel;
    private JDialogProgress sProgressDialog;
    private JDialogRestore jDialogRestore;

    public RestoreProcessBarUtil(JDialogRestoreChoose restorePanel) {
        this.restorePanel = restorePanel;
    }

    public RestoreProcessBarUtil(JDialogRestore restorePanel) {
        this.jDialogRestore = restorePanel;
    }

    /**
     * Open the backup&restore progress panel.
     */
    public void constructProgressPanel(boolean contact, boolean sms, boolean photo, boolean app, boolean audio, boolean videomark) {
        JPanelProcess sProgressPanel = JPanelProcess.getInstance();
        sProgressPanel.addProgressHandler(this);

        //Clear all items of progress panel
        sProgressPanel.clearAllItems();

        //Init and Add backup progress information to progress panel
        if (contact) {
            // The panel uses fixed item IDs 0, 1, 4, 5, 6 and 8 for these types, and later updates
            // must use the same IDs.
            sProgressPanel.addListItem(0);
        }
        if (sms) { 
        	sProgressPanel.addListItem(1);
        }
        if (photo) {
            sProgressPanel.addListItem(4);
        }
        if (app) {
            sProgressPanel.addListItem(5);
        }
        if (audio) {
            sProgressPanel.addListItem(6);
        }
        if (videomark) {
        	sProgressPanel.addListItem(8);
        }
        //Set all 0 to progress panel
        proceedItemOnPanel(0, 0, 1, true);
        proceedItemOnPanel(1, 0, 1, true);
        proceedItemOnPanel(4, 0, 1, true);
        proceedItemOnPanel(5, 0, 1, true);
        proceedItemOnPanel(6, 0, 1, true);
        proceedItemOnPanel(8, 0, 1, true);

        //Open the progress panel and start show now progress
        sProgressPanel.start();
        sProgressPanel.asyncRefresh();
    }

    /**
     * Open the backup&restore progress dialog.
     */
    public void constructProgressDialog() {
        sProgressDialog = JDialogProgress.getInstance();
        sProgressDialog.addProgressHandler(this);

        //Clear all items of progress panel
        sProgressDialog.clearAllItems();

        //Init and Add backup progress information to progress panel
        if (restorePanel.getjCheckBoxContact().isSelected()) {
            // The ID given here is the key that later updates use, so each type must keep the same
            // ID in both places.
            sProgressDialog.addListItem(JDialogProgress.CONTANCT_ITEM_ID, null,
                LanguageBundle.getBundle()
                    .getString("Datasync_ContactLabel"),
                LanguageBundle.getBundle()
                    .getString("Datasync_Waiting"));
        }
        if (restorePanel.getjCheckBoxMessage().isSelected()) {
            sProgressDialog.addListItem(JDialogProgress.MESSAGE_ITEM_ID, null,
                LanguageBundle.getBundle()
                    .getString("Datasync_MessageLabel"),
                LanguageBundle.getBundle()
                    .getString("Datasync_Waiting"));
        }
        if (restorePanel.getjCheckBoxCalendar().isSelected()) {
            sProgressDialog.addListItem(JDialogProgress.CALENDAR_ITEM_ID, null,
                LanguageBundle.getBundle()
                    .getString("Datasync_CalendarLabel"),
                LanguageBundle.getBundle()
                    .getString("Datasync_Waiting"));
        }
        if (restorePanel.getjCheckBoxBookMark().isSelected()) {
            sProgressDialog.addListItem(JDialogProgress.BOOKMARK_ITEM_ID, null,
                LanguageBundle.getBundle()
                    .getString("Datasync_BookmarkLabel"),
                LanguageBundle.getBundle()
                    .getString("Datasync_Waiting"));
        }
        if (restorePanel.getjCheckBoxImage().isSelected()) {
            sProgressDialog.addListItem(JDialogProgress.IMAGE_ITEM_ID, null,
                LanguageBundle.getBundle()
                    .getString("Backup_ImageLabel"),
                LanguageBundle.getBundle()
                    .getString("Datasync_Waiting"));
        }
        if (restorePanel.getjCheckBoxApp().isSelected()) {
            sProgressDialog.addListItem(JDialogProgress.APP_ITEM_ID, null,
                LanguageBundle.getBundle()
                    .getString("Backup_AppLabel"),
                LanguageBundle.getBundle()
                    .getString("Datasync_Waiting"));
        }
        //Set title and button text of progress dialog
        sProgressDialog.setTitleText(LanguageBundle.getBundle()
            .getString("Backup_RestoreTitle"));
        sProgressDialog.setConfirmText(LanguageBundle.getBundle()
            .getString("Backup_CancelButton"));

        //Set all 0 to progress panel
        proceedItemOnDialog(JDialogProgress.CONTANCT_ITEM_ID, 0, 1, true);
        proceedItemOnDialog(JDialogProgress.MESSAGE_ITEM_ID, 0, 1, true);
        proceedItemOnDialog(JDialogProgress.CALENDAR_ITEM_ID, 0, 1, true);
        proceedItemOnDialog(JDialogProgress.BOOKMARK_ITEM_ID, 0, 1, true);
        proceedItemOnDialog(JDialogProgress.IMAGE_ITEM_ID, 0, 1, true);
        proceedItemOnDialog(JDialogProgress.APP_ITEM_ID, 0, 1, true);
        //Open the progress panel and start show now progress
        JDialogProgress.getInstance()
            .setTipContent(LanguageBundle.getBundle()
                    .getString("Backup_Restore_Tip"), true);
        sProgressDialog.start();
        sProgressDialog.asyncRefresh();
    }

    /**
     * Update the given item's progress to given value.
     * 
     * @param itemID
     *            The updating item's ID
     * @param nowNum
     *            The progress now arrived
     * @param total
     *            The progress total expected
     * @param isInit
     *            No animation.
     */

    public void proceedItemOnDialog(int itemID, int nowNum, int total,
        boolean isInit) {
        //If has not show the backup&restore progress dialog, return
        if (null == JDialogProgress.getInstance()) {
            return;
        }
        // Every update disables closing; only the finish of the last item turns it back on.
        JDialogProgress.getInstance()
            .setCloseButton(false);
        //Update the progress values
        if (null == JDialogProgress.getInstance()) {
            return;
        }
        JBackupProgressItem item = JDialogProgress.getInstance()
            .getListItem(itemID);
        // Items that were never added have no list entry, so updates for unselected types are
        // ignored here.
        if (null == item) {
            return;
        }
        if (nowNum == 0 && total != 0) {
            //Waiting...
            String tip = LanguageBundle.getBundle()
                .getString("Datasync_Waiting");
            item.setIcon("/Resource/Backup/SyncWaiting.png");
            item.setGrayTip(tip);
        } else if (nowNum == total) {
            String tip = LanguageBundle.getBundle()
                .getString("Backup_Restore_Finish");
            item.setIcon("/Resource/Backup/SyncSuccess.png");
            item.setBlackTip(tip);
            //Release the locker
            releaseSyncLock(itemID + 1);
        } else {
            //Processing item...
            String tip = LanguageBundle.getBundle()
                .getString("Backup_Restore_Processing");
            // Only reached when nowNum is neither 0 nor equal to total; integer division
            // truncates, so 3 of 8 shows 37%.
            int percent = nowNum * 100 / total;
            tip = tip + "                  " + String.valueOf(percent) + "%";
            item.setIcon("/Resource/Backup/SyncWaiting.gif");
            item.setBlackTip(tip);
        }
        // An empty total is shown as a full bar; rewriting both values after the status text keeps
        // the text based on the real numbers and avoids dividing by zero below.
        if (total == 0) {
            //Progress panel max is 100
            total = 100;
            nowNum = 100;
        }
        if (!isInit) {
            JDialogProgress.getInstance()
                .updateProgressBar(itemID, (int) ((float) nowNum / total * 100));
        } else {
            JDialogProgress.getInstance()
                .updateProgressBarInit(itemID,
                    (int) ((float) nowNum / total * 100));
        }

        //When the last item finished
        if (total > 0 && nowNum == total
            && JDialogProgress.getInstance()
                .getNumItems() == JDialogProgress.getInstance()
                .getItemOrder(itemID)) {
            JDialogProgress.getInstance()
                .setCloseButton(true);
            JDialogProgress.getInstance()
                .setConfirmText(
                    LanguageBundle.getBundle()
                        .getString("Message_ok"));
            JDialogProgress.getInstance()
                .setTitleText(
                    LanguageBundle.getBundle()
                        .getString("Backup_Restore_Finish"));
            JDialogProgress.getInstance()
                .setTipContent("", false);
            JDialogProgress.getInstance()
                .setConfirmButton(true);
        }
        //Repaint the progress dialog
        JDialogProgress.getInstance()
            .asyncRefresh();
    }

    /**
     * Release syn lock by datasync item panel
     * 
     * @param itemID
     *            The item panel operating.
     */
    public static void releaseSyncLock(String itemID) {
        // Item labels are mapped to lock types here, and a label not listed releases nothing.
        if ("Datasync_ContactLabel".equals(itemID)) {
            releaseSyncLock(LOCK_BY_CONTACT);
        } else if ("Datasync_MessageLabel".equals(itemID)) {
            releaseSyncLock(LOCK_BY_MESSAGE);
        } else if ("Datasync_CalendarLabel".equals(itemID)) {
            releaseSyncLock(LOCK_BY_CALENDAR);
        } else if ("Datasync_BookmarkLabel".equals(itemID)) {
            releaseSyncLock(LOCK_BY_BOOKMARK);
        } else if ("Backup_ImageLabel".equals(itemID)) {
            releaseSyncLock(LOCK_BY_IMAGEMARK);
        } else if ("Backup_AppLabel".equals(itemID)) {
            releaseSyncLock(LOCK_BY_APPMARK);
        }
    }

    /**
     * Releasing syn locker by the given type.
     * 
     * @param LOCK_BY_WHOM
     *            The type which release the locker.
     */
    private static void releaseSyncLock(int LOCK_BY_WHOM) {
        switch (LOCK_BY_WHOM) {
        // Waiters must wait on the same static object, because only threads waiting on it are
        // woken.
        case LOCK_BY_CONTACT:
            // notifyAll must be called while holding the object's monitor, or it throws
            // IllegalMonitorStateException.
            synchronized (sLockUntilContactSynced) {
                sLockUntilContactSynced.notifyAll();
            }
            break;
        case LOCK_BY_MESSAGE:
            synchronized (sLockUntilMessageSynced) {
                sLockUntilMessageSynced.notifyAll();
            }
            break;
        case LOCK_BY_CALENDAR:
            synchronized (sLockUntilCalendarSynced) {
                sLockUntilCalendarSynced.notifyAll();
            }
            break;
        case LOCK_BY_BOOKMARK:
            synchronized (sLockUntilBookmarkSynced) {
                sLockUntilBookmarkSynced.notifyAll();
            }
            break;
        case LOCK_BY_IMAGEMARK:
            synchronized (sLockUntilImageSynced) {
                sLockUntilImageSynced.notifyAll();
            }
            break;
        case LOCK_BY_APPMARK:
            synchronized (sLockUntilAppSynced) {
                sLockUntilAppSynced.notifyAll();
            }
            break;
        // Unknown values fall through and wake nobody.
        default:
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.mediatek.apst.host.datasync.IProgressHandler#onStopProgressDialog(boolean)
     */
    @Override
    public void onStopProgressDialog(boolean isNormalComplete) {
        // Stop the threads in jDialogRestore
        if (jDialogRestore != null && !isNormalComplete) {
            jDialogRestore.stopThreads();
        }

        // The delete runs on its own thread so the caller is not blocked by the sleep or by
        // waiting for the unzip monitor.
        new Thread() {

            @Override
            public void run() {
                try {
                    // The half-second pause gives the threads just told to stop a head start
                    // before the temp file is deleted.
                    sleep(500);
                } catch (InterruptedException ex) {
                    Logger.getLogger(BackupProcessBarUtil.class.getName())
                        .log(Level.SEVERE,
                            null,
                            ex);
                }
                // Deletion holds the same monitor as JDialogRestore.sUnzipFileSync, so it cannot
                // overlap code that holds that monitor while unzipping.
                synchronized (JDialogRestore.sUnzipFileSync) {
                    deleteRestoreTempFile();
                }
            }
        }.start();
    }

    /**
     * Deletes the temporary file of the restore.
     **/
    public void deleteRestoreTempFile() {
        // The file to delete comes from JDialogRestore, so this instance needs no state of its
        // own.
        File last = JDialogRestore.getRestoreFileForDelete();
        BackupProcessBarUtil.deleteFile(last);
    }

    /**
     * Update the given item's progress to given value.
     * 
     * @param itemID
     *            The updating item's ID
     * @param nowNum
     *            The progress now arrived
     * @param total
     *            The progress total expected
     * @param isInit
     *            No animation.
     */
    public void proceedItemOnPanel(int itemID, int nowNum, int total,
        Boolean isInit) {
        //If has not show the backup&restore progress panel, return
        if (null == JPanelProcess.getInstance()) {
            return;
        }

        //Release the locker
        if (nowNum == total) {
            releaseSyncLock(itemID + 1);
        }
        // As in the dialog, an empty total is drawn as a full bar and avoids dividing by zero.
        if (total == 0) {
            total = 100;
            nowNum = 100;
        }
        // isInit is a Boolean and is unboxed here, so it must not be null.
        if (!isInit) {
            JPanelProcess.getInstance()
                .updateProgressBar(itemID, (int) ((float) nowNum / total * 100));
        } else {
            JPanelProcess.getInstance()
                .updateProgressBarInit(itemID,
                    (int) ((float) nowNum / total * 100));
        }

        //When the last item finished
        if (total > 0 && nowNum == total
            && JPanelProcess.getInstance()
                .getNumItems() == JPanelProcess.getInstance()
                .getItemOrder(itemID)) {
            JPanelProcess.getInstance()
                .stop(true);
        }
        JPanelProcess.getInstance()
            .asyncRefresh();
    }
}
