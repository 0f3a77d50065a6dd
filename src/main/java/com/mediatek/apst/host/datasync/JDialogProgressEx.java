/*
 * Shows a modal, undecorated dialog with up to six rows of per-module sync progress and one
 * combined progress bar. startDataSyncProgress reads the checkboxes of the stored DataSyncView and
 * gives each selected module the next free row. It then registers the session's sync objects as
 * progress handlers and queues startSync on the event thread, which fills in and shows the rows.
 * Sync code then calls setDialog(module, percent) repeatedly; setDialog drops stale or unselected
 * updates and queues set, which redraws one row and works out the overall percent. Almost all
 * state is static, so the singleton from getInstance and any dialog built by getNewInstance share
 * rows, flags and counters.
 */
package com.mediatek.apst.host.datasync;

import com.mediatek.apst.host.datasync.bookmark.BookmarkSyncMain;
import com.mediatek.apst.host.datasync.calendar.CalendarSyncManager;
import com.mediatek.apst.host.datasync.contact.SyncController;
import com.mediatek.apst.host.datasync.media.MsSyncModule;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.host.util.ui.JPanelBigProgress;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * This class is implements a "Progress" display (dialog which help to display
 * progress of data sync).
 */
public class JDialogProgressEx extends JDialog {

    /**
     * Number of module rows; the module constants 0 to 5 below index the static arrays sized by
     * this value.
     */
    private static final int    sMaxItemsCount = 6;
    /**
     * View whose checkboxes decide which modules take part. It is stored only when the constructor
     * finds it in the session.
     */
    private static DataSyncView sDataSyncView  = null;
    /**
     * Localized module names, indexed by module constant rather than by row; initTitle rebuilds
     * this array.
     */
    private static String[]         mModuleTitle = null;
    /**
     * Per-module selection, rewritten by countSelectedCheckBox. getIsSelectedFlag returns this
     * array itself, so callers see later changes.
     */
    private static boolean[]        isSelectedFlag = new boolean[sMaxItemsCount];
    /**
     * Indexed by module constant and cleared at each start. set() marks a module here when it
     * reaches 100, so later stop-state updates for that module leave its row alone.
     */
    private static boolean[]        isSyncComplete = new boolean[sMaxItemsCount];
                                            // if the data sync of one item
                                            // finished or stopped, then set
                                            // isSyncComplete true

    private static int              mCurrentContactIndex  = 0;
    /**
     * These fields give the dialog row of each module. countSelectedCheckBox sets them to
     * consecutive values, or to -1 for a module that is not selected.
     */
    private static int              mCurrentCalendarIndex = 0;
    private static int              mCurrentImageIndex    = 0;
    private static int              mCurrentMusicIndex    = 0;
    private static int              mCurrentVideoIndex    = 0;
    private static int              mCurrentBookmarkIndex = 0;
    /**
     * Also the divisor used in set() to turn one row's percent into the overall percent.
     */
    private static int              mCountNeedSync = 0;  // the count of selected module
    /**
     * Read by set() through isIsStop and cleared again by startDataSyncProgress.
     */
    private static boolean          isStop = false;// flag of if the datasync is stopped
    private static boolean          isDisable = false;  // flag of if datasync is disable
                                                       // and be jumped


    private static Point            firstPoint = null;// used for Drag the form,
                                                        // record first position
                                                        // of the form
    private static ArrayList<IProgressHandler>
                                    mHandlers;  // Implements this interface to
                                                    // receive progress
                                                    // information
    private static JLabel[]         mIcon; // module icon
    private static JLabel[]         mTitle; // module title
    private static JLabel[]         mDescription; // work description during data sync
    private static JLabel[]         mValue; // % of data transferring progress
    private static JDialogProgressEx
                                    sInstance = null;
    /**
     * setDialog uses lastValue and lastModuleIndex to drop a value lower than the previous one for
     * the same module. When the module changes, lastValue goes back to -1 so any value is
     * accepted.
     */
    private static int lastValue = -1;
    private static int lastModuleIndex = -1;
    /**
     * Gate for setDialog. The constructor clears it and startDataSyncProgress sets it, so updates
     * sent before a run starts are ignored.
     */
    private static boolean isStartSync = false;

    /**
     * Module indexes into isSelectedFlag, isSyncComplete and mModuleTitle. countSelectedCheckBox
     * assigns rows in this same order.
     */
    public final static int CONTACT_INDEX  = 0;
    public final static int CALENDAR_INDEX = 1;
    public final static int IMAGE_INDEX    = 2;
    public final static int MUSIC_INDEX    = 3;
    public final static int VIDEO_INDEX    = 4;
    public final static int BOOKMARK_INDEX = 5;


    /**
     * Keys looked up in LanguageBundle, not display text.
     */
    public static final String CONTACT_STR  = "Datasync_ContactLabel";
    public static final String CALENDAR_STR  = "Datasync_CalendarLabel";
    public static final String IMAGE_STR    = "Datasync_ImageLabel";
    public static final String MUSIC_STR    = "Datasync_MusicLabel";
    public static final String VIDEO_STR    = "Datasync_VideoLabel";
    public static final String BOOKMARK_STR = "Datasync_BookmarkLabel";
    public static final String SYNCING_STR = "Datasync_Syncing";
    public static final String WAITING_STR = "Datasync_Waiting";
    public static final String STOPSYNCING_STR = "Sync_StopSyncing";
    public static final String SYNCCOMPLETE_STR = "Datasync_Complete";

    /**
     * Classpath resource paths loaded through getClass().getResource.
     */
    public static final String WAITING_ICON  = "/Resource/Common/WaitingIcon.png";
    public static final String STOPED_ICON   = "/Resource/Common/StopedIcon.png" ;
    public static final String FINISHED_ICON = "/Resource/Common/FinishedIcon.png";
    public static final String SYNCING_ICON  = "/Resource/Common/SyncWaiting0.2.gif";


    /**
     * Get instance of this class
     *
     * @return instance
     */
    public static synchronized JDialogProgressEx getInstance() {
        // Builds the dialog lazily as a modal child of the shared dialog parent. Because the
        // method is synchronized, concurrent first callers get the same object.
        if (null == sInstance) {
            sInstance = new JDialogProgressEx(JDialogParent.getDialogParent(), true);
        }
        return sInstance;
    }

    /**
     * Returns the current singleton without creating one, so the result may be null.
     */
    public static synchronized JDialogProgressEx getInstanceNull() {
        return sInstance;
    }

    public static synchronized JDialogProgressEx getNewInstance() {
        // Replaces the singleton unconditionally. Because the fields are static, the new
        // constructor resets the shared handler list and the progress state of the old dialog too.
        sInstance = new JDialogProgressEx(JDialogParent.getDialogParent(), true);
        return sInstance;
    }

    /**
     * Creates new form JDialogProgress.
     *
     * @param parentDialog
     *            parent frame of this dialog
     * @param modal
     *            modal flag
     */
    public JDialogProgressEx(JDialog parentDialog, boolean modal) {
        // initComponents must run first, because every later step uses the labels and buttons it
        // creates.
        super(parentDialog, modal);
        content = new AntiAliasedPanel();
        initComponents();

        // A freshly built dialog ignores setDialog until startDataSyncProgress opens the gate.
        isStartSync = false;

        DataSyncView dataSyncView = (DataSyncView) DataSyncSession.getAttribute("DataSyncView");
        // Without a DataSyncView in the session the constructor stops here. The handler list,
        // position, Alt+F4 binding, stored view and titles keep whatever values an earlier dialog
        // left, or stay null.
        if (dataSyncView == null) {
            return ;
        }

        // A fresh list on each construction discards the handlers registered with any earlier
        // dialog.
        mHandlers = new ArrayList<IProgressHandler>();

        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();// get
                                                                        // the
                                                                        // size
                                                                        // of
                                                                        // the
                                                                        // screen
        final int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
        // Centers the dialog. For example, a 1920x1080 screen and a 500x350 dialog give (710,
        // 365).
        final int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

        Action action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonCloseActionPerformed(null);
            }
        };
        // Alt+F4 runs the same logic as the close button, so the dialog hides only once the bar
        // reads 100.
        Util.registerKeyEvent(this, action, "CloseAPSTProgressbar", KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);

        sDataSyncView = dataSyncView;
        // Titles are read here, after language setup, so the bundle strings are available.
        initTitle();

        // sProcess is the lowest value the overall bar may show; zero starts a new run.
        sProcess = 0;
    }

    /**
     * Initializing module titles, remember that this method should called after
     * language Init.
     */
    private void initTitle() {
        // A new array on every call, so a language switch shows up the next time titles are read.
        mModuleTitle = new String[sMaxItemsCount];
        mModuleTitle[CONTACT_INDEX] = LanguageBundle.getBundle().getString(CONTACT_STR);
        mModuleTitle[CALENDAR_INDEX] = LanguageBundle.getBundle().getString(CALENDAR_STR);
        mModuleTitle[IMAGE_INDEX] = LanguageBundle.getBundle().getString(IMAGE_STR);
        mModuleTitle[MUSIC_INDEX] = LanguageBundle.getBundle().getString(MUSIC_STR);
        mModuleTitle[VIDEO_INDEX] = LanguageBundle.getBundle().getString(VIDEO_STR);
        mModuleTitle[BOOKMARK_INDEX] = LanguageBundle.getBundle().getString(BOOKMARK_STR);
    }

    /**
     * Initializing Lables .
     */
    private void initLables() {
        // Binds the generated labels to arrays so a row number addresses them.
        // startDataSyncProgress, startSync and set each call this again before touching rows.
        mIcon = new JLabel[sMaxItemsCount];
        mIcon[0] = jIcon1;
        mIcon[1] = jIcon2;
        mIcon[2] = jIcon3;
        mIcon[3] = jIcon4;
        mIcon[4] = jIcon5;
        mIcon[5] = jIcon6;

        mTitle = new JLabel[sMaxItemsCount];
        mTitle[0] = jLabelTitle1;
        mTitle[1] = jLabelTitle2;
        mTitle[2] = jLabelTitle3;
        mTitle[3] = jLabelTitle4;
        mTitle[4] = jLabelTitle5;
        mTitle[5] = jLabelTitle6;

        mDescription = new JLabel[sMaxItemsCount];
        mDescription[0] = jLabeldescription1;
        mDescription[1] = jLabeldescription2;
        mDescription[2] = jLabeldescription3;
        mDescription[3] = jLabeldescription4;
        mDescription[4] = jLabeldescription5;
        mDescription[5] = jLabeldescription6;

        mValue = new JLabel[sMaxItemsCount];
        mValue[0] = jLabelvalue1;
        mValue[1] = jLabelvalue2;
        mValue[2] = jLabelvalue3;
        mValue[3] = jLabelvalue4;
        mValue[4] = jLabelvalue5;
        mValue[5] = jLabelvalue6;
    }

    /**
     * Clear Panel .
     */
    private void initClearPanel() {
        // Hides every row; startSync later shows only the first mCountNeedSync of them.
        for (int i = 0; i < sMaxItemsCount; i++) {

            mIcon[i].setVisible(false);
            mTitle[i].setVisible(false);
            mDescription[i].setVisible(false);
            mValue[i].setVisible(false);
        }

        jPanelBigProgress.setPercent(0);
    }

    /**
     * Clear all IsComplete .
     */
    private void clearIsSyncComplete() {
        // Completion marks belong to one run, so each start clears them.
        for (int i = 0; i < sMaxItemsCount; i++) {
            isSyncComplete[i] = false;
        }
    }

    /**
     * Start sync only by set Visible.
     */
    public void startDataSyncProgress() {

        // Opens the setDialog gate and resets the bar floor before any row is built.
        isStartSync = true;
        sProcess = 0;

        // Reset stop flag
        DataSyncSession.setAttribute("IS_STOPED", false);

        // The order matters: labels must be bound before initClearPanel hides them, and the
        // checkbox count below sets the row indexes that setDialog relies on.
        clearIsSyncComplete();
        initLables();
        initTitle();
        initClearPanel();

        // count how many items need to be synced
        mCountNeedSync = countSelectedCheckBox();

        // One entry per selected module, in row order.
        JDialogProgressExData[] mDialogData = new JDialogProgressExData[mCountNeedSync];

        // The entry at slot j is rebuilt with waiting defaults on each pass and keeps a module
        // title only when module i is selected. Example: contact and image selected, count 2. At
        // i=0 slot 0 gets Contact and j becomes 1; at i=1 slot 1 is built but not kept; at i=2
        // slot 1 is rebuilt with Image, j becomes 2 and the loop breaks.
        for (int i = 0, j = 0; i < sMaxItemsCount && j < mCountNeedSync; i++) {
            mDialogData[j] = new JDialogProgressExData();
            mDialogData[j].setmIcon(new ImageIcon(getClass().getResource(
                    WAITING_ICON)));

            mDialogData[j].setmTitle(LanguageBundle.getBundle().getString(CONTACT_STR));
            mDialogData[j].setmDescription(LanguageBundle.getBundle().getString(WAITING_STR));
            mDialogData[j].setmValue(0);
            // Every row starts with the waiting icon, gray text and no visible percentage until
            // progress arrives.
            mDialogData[j].setIsValueVisible(false);
            mDialogData[j].setIsFinishedFontColor(false);

            if (isSelectedFlag[i]) {
                mDialogData[j].setmTitle(mModuleTitle[i]);
                j++;
                if (j == mCountNeedSync) {
                    break;
                }
            }
        }

        // Handlers are added to the existing list; this method does not clear it first.
        addListeners();

        isStop = false;
        isDisable = false;

        // The row data is handed to the event thread, because startSync touches Swing components.
        if (sInstance != null) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    sInstance.startSync(mDialogData);
                }
            });
        }
    }

    /**
     * Set Visible Title . etc.
     */
    public void startSync(JDialogProgressExData[] mDialogData) {
        // Resetting lastValue to 0 lets the next update for the last-seen module through as long
        // as it is not negative.
        lastValue = 0;

        initLables();
        initTitle();

        // Row i takes entry i. Negative values are shown as 0, and this label text carries no
        // percent sign, unlike the one set() writes.
        for (int i = 0; i < mCountNeedSync; i++) {
            mIcon[i].setIcon(mDialogData[i].getmIcon());
            mTitle[i].setText(mDialogData[i].getmTitle());
            mDescription[i].setText(mDialogData[i].getmDescription());
            int value = mDialogData[i].getmValue();

            if (value < 0) {
                value = 0;
            }

            mValue[i].setText(value + "");
            mIcon[i].setVisible(true);
            mTitle[i].setVisible(true);
            mDescription[i].setVisible(true);
            mValue[i].setVisible(mDialogData[i].isIsValueVisible());

            // Gray marks rows that have had no progress yet; set() turns a row black once it
            // updates.
            if (mDialogData[i].isFinishedFontColor()) {
                mTitle[i].setForeground(Color.BLACK);
                mTitle[i].setForeground(Color.BLACK);
                mDescription[i].setForeground(Color.BLACK);
                mValue[i].setForeground(Color.BLACK);
            } else {
                mTitle[i].setForeground(Color.GRAY);
                mTitle[i].setForeground(Color.GRAY);
                mDescription[i].setForeground(Color.GRAY);
                mValue[i].setForeground(Color.GRAY);
            }
        }

        // Rows beyond the selected count stay hidden, so a run with 2 modules shows rows 0 and 1
        // only.
        for (int i = mCountNeedSync; i < sMaxItemsCount; i++) {
            mIcon[i].setVisible(false);
            mTitle[i].setVisible(false); // module title
            mDescription[i].setVisible(false); // work description during data
                                                // sync
            mValue[i].setVisible(false); // % of data transferring progress
        }

        jLabelTitle.setText(LanguageBundle.getBundle().getString("Main_DataSync"));
        jButtonConfirm.setText(LanguageBundle.getBundle().getString("OK"));
        jButtonStop.setText(LanguageBundle.getBundle().getString("Datasync_Stop"));

        // The do-not-close warning stays until the bar reaches 100 or another call replaces or
        // hides it.
        jTextWarning.setVisible(true);
        jTextWarning.setText(LanguageBundle.getBundle().getString("Sync_DialogDonotClose"));

        jPanelBigProgress.setPercent(0);
        jPanelBigProgress.setVisible(true);

        // Confirm and Stop share one spot on screen; exactly one of them is visible at a time.
        jButtonConfirm.setVisible(false);
        jButtonStop.setVisible(true);

        // The dialog is modal, so this call blocks this event-thread task until the dialog is
        // hidden. Swing keeps dispatching events meanwhile, so queued set() calls still run.
        setVisible(true);
    }

    /**
     * Set each item of dialog.
     *
     * @param index
     *            sync module index
     * @param value
     *            progress value of the module
     */
    public void setDialog(int index, int value) {
        // Maps a module index to its dialog row and queues the redraw. Calls made before
        // startDataSyncProgress are dropped.
        if (!isStartSync) {
            return ;
        }

        // Example: contact reports 40 and then 30, so 30 is dropped. If calendar then reports 10,
        // lastValue resets and 10 is accepted.
        if (lastModuleIndex != index) {
            lastValue = -1;
        }

        lastModuleIndex = index;

        // Negative values are clamped before the comparison, so they count as 0.
        if (value < 0) {
            value = 0;
        }

        // The test is strict, so a repeated equal value still goes through and redraws.
        if (lastValue > value) {
            return ;
        }

        // lastValue is updated before the selection checks below, so an update for an unselected
        // module still moves it.
        lastValue = value;

        if (sInstance != null) {
            final int valueModule = value;
            final int indexModule;
            final int indexPassed = index;

            // Any index from 0 to 4 picks its module; every other value, negative or too large, is
            // treated as bookmark.
            if (index == CONTACT_INDEX) {
                if (!isSelectedFlag[CONTACT_INDEX]) {
                    return ;
                }

                indexModule = getCurrentContactIndex();
            } else if (index == CALENDAR_INDEX) {
                if (!isSelectedFlag[CALENDAR_INDEX]) {
                    return ;
                }

                indexModule = getCurrentCalendarIndex();
            } else if (index == IMAGE_INDEX) {
                if (!isSelectedFlag[IMAGE_INDEX]) {
                    return ;
                }

                indexModule = getCurrentImageIndex();
            } else if (index == MUSIC_INDEX) {
                if (!isSelectedFlag[MUSIC_INDEX]) {
                    return ;
                }

                indexModule = getCurrentMusicIndex();
            } else if (index == VIDEO_INDEX) {
                if (!isSelectedFlag[VIDEO_INDEX]) {
                    return ;
                }

                indexModule = getCurrentVideoIndex();
            } else {
                if (!isSelectedFlag[BOOKMARK_INDEX]) {
                    return ;
                }

                indexModule = getCurrentBookmarkIndex();
            }

            // Swing components are updated only on the event thread, so the call is queued with
            // copies held in final locals.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    sInstance.set(valueModule, indexModule, indexPassed);
                }
            });
        }
    }

    /**
     * Redraws row indexModule for module indexPassed. In stopped mode it shows the stop icon and
     * text; otherwise it shows the syncing or finished icon. It then recomputes the overall bar
     * and swaps Stop for Confirm when the bar reaches 100.
     */
    private void set(int valueModule, final int indexModule,
            final int indexPassed) {

        // Rebinds the arrays and titles, since this task may run before or after startSync has
        // bound them.
        initLables();
        initTitle();

        // when isStop set, all unsetted modules need to set stop state
        if (isIsStop()) {
            // A module that already finished or was stopped keeps its final row instead of being
            // redrawn as stopped.
            if (isSyncComplete[indexPassed]) {
                // for this case, this module/datatype sync complete or be
                // stoped.
                return ;
            }

            // If the row or module index is outside the six rows, the exception is logged and the
            // method returns. The row, bar and buttons are then left as they were.
            try {
                mIcon[indexModule].setIcon(new ImageIcon(getClass()
                        .getResource(STOPED_ICON)));

                mTitle[indexModule].setText(mModuleTitle[indexPassed]);
                mDescription[indexModule].setText(LanguageBundle.getBundle().getString(STOPSYNCING_STR));

                if (valueModule < 0) {
                    valueModule = 0;
                }
                mValue[indexModule].setText(valueModule + "%");

                mValue[indexModule].setVisible(true);
            } catch (ArrayIndexOutOfBoundsException ex) {
                MyLogger.log(Level.INFO, "ArrayIndexOutOfBoundsException 1");
                return ;
            }
        } else {
            try {
                // Values below 100 show the animated syncing icon. Values of 100 or more show the
                // finished icon.
                if (valueModule < 100) {
                    mIcon[indexModule].setIcon(new ImageIcon(getClass()
                            .getResource(SYNCING_ICON)));
                } else {
                    mIcon[indexModule].setIcon(new ImageIcon(getClass()
                            .getResource(FINISHED_ICON)));
                }

                mTitle[indexModule].setText(mModuleTitle[indexPassed]);
                mDescription[indexModule].setText(LanguageBundle.getBundle().getString(SYNCING_STR));
                mValue[indexModule].setText(valueModule + "%");
                mValue[indexModule].setVisible(true);
            } catch (ArrayIndexOutOfBoundsException ex) {
                MyLogger.log(Level.INFO, "ArrayIndexOutOfBoundsException 2");
                return ;
            }
        }

        // this datatype finished or this datatype stoped
        if (valueModule == 100) {
            // Only exactly 100 ends a row. Stop takes priority over disable, and disable over
            // normal completion; in every case the percentage is hidden and the module is marked
            // complete.
            if (isIsStop()) {
                mDescription[indexModule].setText(LanguageBundle.getBundle().getString(STOPSYNCING_STR));
            } else if (isIsDisable()) {
                mDescription[indexModule].setText(LanguageBundle.getBundle().getString("Sync_DisableSyncing"));
                mIcon[indexModule].setIcon(new ImageIcon(getClass()
                        .getResource(STOPED_ICON)));
                // The disable flag is cleared here, so it applies only to the first module that
                // reaches 100 after it is set.
                setIsDisable(false);
            } else {
                mDescription[indexModule].setText(LanguageBundle.getBundle().getString(SYNCCOMPLETE_STR));
            }

            mValue[indexModule].setVisible(false);
            isSyncComplete[indexPassed] = true;
        }

        // Black marks rows that have received progress, against the gray of rows still waiting.
        mTitle[indexModule].setForeground(Color.BLACK);
        mDescription[indexModule].setForeground(Color.BLACK);
        mValue[indexModule].setForeground(Color.BLACK);

        // set progress
        // e.g. if we select three modules: contact, calendar, image
        // contact is in 3 parts of 100, so calendarindex = 1
        // calendar is in 3 parts of 100, so fileindex = 2
        // (calendarindex * 100 + processvalue) / 3
        // = (2 * 100 + 50) / 3 = 250 / 3 = 83 (83.3)

        // if current index is not bigger than progress value, progress value
        // should be set to lastProcess, in other words, this case should be
        // prevented
        int process = (indexModule * 100 + valueModule) / mCountNeedSync;
        // The overall value counts finished rows as 100 each, adds the current row, and divides by
        // the row count using integer division. Example with 3 rows: row 1 at 50 gives (100+50)/3
        // = 50. A later smaller result, such as 33, is raised to sProcess so the bar never goes
        // backwards.
        process = process < sProcess ? sProcess : process;
        sProcess = process;

        // if all the checked modules complete and current process value is 100,
        // set current process value be 100 aka process = 100
        // this for the case like this: we select two modules, one is 50, one is
        // 100, for modulebar, all synced part ticked > 1 , so we send
        // progressvalue = 100
        // if we have complete 100 of calendar, calendarIndex = 1, process = 100
        if (indexModule == mCountNeedSync && valueModule == 100) {
            // Reached only when the row index equals the count of selected modules taken when
            // the progress dialog was started.
            process = 100;
        }

        // At 100, Confirm replaces Stop and the warning is hidden. With 2 rows, row 1 at 100 gives
        // (100+100)/2 = 100.
        if (process == 100) {
            jButtonConfirm.setVisible(true);
            jButtonConfirm.setEnabled(true);
            jButtonStop.setVisible(false);
            jButtonStop.setEnabled(true);
            jTextWarning.setVisible(false);
        } else {
            jButtonConfirm.setVisible(false);
            jButtonStop.setVisible(true);
        }

        jPanelBigProgress.setPercent(process);
        // updateUI makes the custom progress panel refresh its look after the new percent is set.
        jPanelBigProgress.updateUI();
    }

    /**
     * Complete operation with process instance by stop sync. View should
     * disable once click stop button.
     */
    public void stop() {
        // when stop to sync before start sync, the mhandler might not have
        // handler, at now it should try again
        while (!isVisible()) {
            // Polls every 10 ms until the dialog is showing, so handlers added during start are
            // present before they are notified. An interruption is logged and polling continues.
            try {
                Thread.sleep(10L);
            } catch (InterruptedException ex) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, null,
                        ex);
            }
        }

        // Each non-null handler is told to stop on the event thread. Null entries can appear
        // because addListeners adds whatever the session returned.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                for (IProgressHandler iProgressHandler : mHandlers) {
                    if (iProgressHandler != null) {
                        iProgressHandler.onStopProgressDialog(true);
                    }
                }
            }
        });
    }

    /**
     * Complete operation with process instance by USB disconnect.
     */
    public void disconnectUSB() {
        // Only changes the warning text; the dialog stays open and progress continues.
        jTextWarning.setText(LanguageBundle.getBundle().getString("Sync_AbnormalQuit"));
    }

    /**
     * Set the warning text and its visibility.
     *
     * @param warning
     */
    public void setWarningContent(final String warning, final boolean bEnable) {
        // Runs on the event thread, so it is safe to call from sync threads.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jTextWarning.setText(warning);
                jTextWarning.setVisible(bEnable);
            }
        });
    }

    /**
     * Enable and visibility are set separately, so a visible but disabled Stop button is possible.
     */
    public void setStopButton(boolean bEnable, boolean bVisible) {
        final boolean isEnable = bEnable;
        final boolean isVisible = bVisible;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jButtonStop.setEnabled(isEnable);
                jButtonStop.setVisible(isVisible);
            }
        });
    }

    /**
     * Same queued pattern as setStopButton, applied to the Confirm button.
     */
    public void setConfirmButton(boolean bEnable, boolean bVisible) {
        final boolean isEnable = bEnable;
        final boolean isVisible = bVisible;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jButtonConfirm.setEnabled(isEnable);
                jButtonConfirm.setVisible(isVisible);
            }
        });
    }


    /**
     * Builds a fixed 500x350 layout with absolute positions. The six rows are 30 px apart from
     * y=50, with columns for icon, title, description and value at x=40, 80, 200 and 300.
     */
    private void initComponents() {
        jLabelIcon = new JLabel();
        jLabelTitle = new JLabel();
        jButtonClose = new JButton();
        jLabelTitleBg = new JLabel();
        jSeparator = new JSeparator();
        jIcon1 = new JLabel();
        jLabelTitle1 = new JLabel();
        jLabeldescription1 = new JLabel();
        jLabelvalue1 = new JLabel();
        jIcon2 = new JLabel();
        jLabelTitle2 = new JLabel();
        jLabeldescription2 = new JLabel();
        jLabelvalue2 = new JLabel();
        jIcon3 = new JLabel();
        jLabelTitle3 = new JLabel();
        jLabeldescription3 = new JLabel();
        jLabelvalue3 = new JLabel();
        jIcon4 = new JLabel();
        jLabelTitle4 = new JLabel();
        jLabeldescription4 = new JLabel();
        jLabelvalue4 = new JLabel();
        jIcon5 = new JLabel();
        jLabelTitle5 = new JLabel();
        jLabeldescription5 = new JLabel();
        jLabelvalue5 = new JLabel();
        jIcon6 = new JLabel();
        jLabelTitle6 = new JLabel();
        jLabeldescription6 = new JLabel();
        jLabelvalue6 = new JLabel();
        jPanelBigProgress = new JPanelBigProgress();
        jButtonConfirm = new JButton();
        jButtonStop = new JButton();
        jTextWarning = new JLabel();
        jLabelBackground = new JLabel();

        // A window-close request does nothing here, and formWindowClosing is empty, so only
        // Confirm, the close button or Alt+F4 logic can hide the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString("Sync_MainWindow"));
        setBounds(new java.awt.Rectangle(0, 0, 0, 0));
        setMinimumSize(new java.awt.Dimension(490, 350));
        setName("");
        setResizable(false);
        // With no system title bar, the mouse press and drag listeners below provide window
        // dragging.
        setUndecorated(true);
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        // Every component below is placed with AbsoluteConstraints from the NetBeans layout
        // library.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelIcon.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/MainIcon_24.png"))); // NOI18N
        getContentPane().add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));

        jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14)); // NOI18N
        jLabelTitle.setText("TitleText");
        getContentPane().add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 421, 32));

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
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(468, 0, 32, 32));

        jLabelTitleBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/titleBg.png"))); // NOI18N
        getContentPane().add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 498, 31));
        getContentPane().add(jSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 32, 498, 2));

        jIcon1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/WaitingIcon.png"))); // NOI18N
        getContentPane().add(jIcon1, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 50, -1, -1));

        jLabelTitle1.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelTitle1.setText(LanguageBundle.getBundle().getString("Datasync_ContactLabel"));
        getContentPane().add(jLabelTitle1, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 55, -1, -1));

        jLabeldescription1.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabeldescription1.setText("description1");
        getContentPane().add(jLabeldescription1, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 55, -1, -1));

        jLabelvalue1.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelvalue1.setText("value1");
        getContentPane().add(jLabelvalue1, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 55, -1, -1));

        jIcon2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/WaitingIcon.png"))); // NOI18N
        getContentPane().add(jIcon2, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 80, -1, -1));

        jLabelTitle2.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelTitle2.setText(LanguageBundle.getBundle().getString("Datasync_CalendarLabel"));
        getContentPane().add(jLabelTitle2, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 85, -1, -1));

        jLabeldescription2.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabeldescription2.setText("description2");
        getContentPane().add(jLabeldescription2, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 85, -1, -1));

        jLabelvalue2.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelvalue2.setText("value2");
        getContentPane().add(jLabelvalue2, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 85, -1, -1));

        jIcon3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/WaitingIcon.png"))); // NOI18N
        getContentPane().add(jIcon3, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 110, -1, -1));

        jLabelTitle3.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelTitle3.setText(LanguageBundle.getBundle().getString("Datasync_ImageLabel"));
        getContentPane().add(jLabelTitle3, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 115, -1, -1));

        jLabeldescription3.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabeldescription3.setText("description3");
        getContentPane().add(jLabeldescription3, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 115, -1, -1));

        jLabelvalue3.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelvalue3.setText("value3");
        getContentPane().add(jLabelvalue3, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 115, -1, -1));

        jIcon4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/WaitingIcon.png"))); // NOI18N
        getContentPane().add(jIcon4, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 140, -1, -1));

        jLabelTitle4.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelTitle4.setText(LanguageBundle.getBundle().getString("Datasync_MusicLabel"));
        getContentPane().add(jLabelTitle4, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 145, -1, -1));

        jLabeldescription4.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabeldescription4.setText("description4");
        getContentPane().add(jLabeldescription4, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 145, -1, -1));

        jLabelvalue4.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelvalue4.setText("value4");
        getContentPane().add(jLabelvalue4, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 145, -1, -1));

        jIcon5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/WaitingIcon.png"))); // NOI18N
        getContentPane().add(jIcon5, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 170, -1, -1));

        jLabelTitle5.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelTitle5.setText(LanguageBundle.getBundle().getString("Datasync_VideoLabel"));
        getContentPane().add(jLabelTitle5, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 175, -1, -1));

        jLabeldescription5.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabeldescription5.setText("description5");
        getContentPane().add(jLabeldescription5, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 175, -1, -1));

        jLabelvalue5.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelvalue5.setText("value5");
        getContentPane().add(jLabelvalue5, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 175, -1, -1));

        jIcon6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/WaitingIcon.png"))); // NOI18N
        getContentPane().add(jIcon6, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 200, -1, -1));

        jLabelTitle6.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelTitle6.setText(LanguageBundle.getBundle().getString("Datasync_BookmarkLabel"));
        getContentPane().add(jLabelTitle6, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 205, -1, -1));

        jLabeldescription6.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabeldescription6.setText("description6");
        getContentPane().add(jLabeldescription6, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 205, -1, -1));

        jLabelvalue6.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelvalue6.setText("value6");
        getContentPane().add(jLabelvalue6, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 205, -1, -1));
        getContentPane().add(jPanelBigProgress, new org.netbeans.lib.awtextra.AbsoluteConstraints(25, 260, -1, -1));

        jButtonConfirm.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jButtonConfirm.setText(LanguageBundle.getBundle().getString("OK"));
        jButtonConfirm.setFocusable(false);
        jButtonConfirm.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfirmActionPerformed(evt);
            }
        });
        // Confirm and Stop get identical bounds and overlap; the code keeps just one of them
        // visible.
        getContentPane().add(jButtonConfirm, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 300, 90, 30));

        jButtonStop.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonStop.setText("Stop");
        jButtonStop.setFocusable(false);
        jButtonStop.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonStopActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonStop, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 300, 90, 30));

        jTextWarning.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jTextWarning.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jTextWarning.setText("Warning");
        jTextWarning.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jTextWarning.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        getContentPane().add(jTextWarning, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 240, 440, 20));

        jLabelBackground.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelBackground.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogBigjBg.png"))); // NOI18N
        jLabelBackground.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        jLabelBackground.setOpaque(true);
        // The background is added last, so Swing paints it beneath the components added earlier.
        getContentPane().add(jLabelBackground, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 500, 350));

        // pack sizes the window from the absolute layout, no smaller than the minimum size set
        // above.
        pack();
    }

    /**
     * firstPoint is where the pointer was pressed inside the window. Moving the window by the
     * pointer's offset from that point keeps the grab point under the cursor. Example: pressed at
     * (10,5), now at (15,5), so the window shifts 5 px right.
     */
    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        if (null != firstPoint) {
            Point location = this.getLocation();
            this.setLocation(location.x + (evt.getX() - firstPoint.x), location.y
                    + (evt.getY() - firstPoint.y));
        }
    }

    /**
     * Stores the pointer position in window coordinates; formMouseDragged measures against it.
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) {
        firstPoint = evt.getPoint();
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
    }

    /**
     * Hides the dialog; this also ends the modal wait inside startSync.
     */
    private void jButtonConfirmActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    private void jButtonStopActionPerformed(java.awt.event.ActionEvent evt) {
        // The session flag is set before handlers are notified, so sync code that checks IS_STOPED
        // sees it during the callbacks.
        DataSyncSession.setAttribute("IS_STOPED", true);
        stop();
    }

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // At 100 the dialog closes. Otherwise only the abnormal-quit warning is shown and the
        // dialog stays open.
        if (100 == jPanelBigProgress.getPercent()) {
            setVisible(false);
        } else {
            disconnectUSB();
        }
    }

    public void addProgressHandler(IProgressHandler handler) {
        // Duplicates and null are accepted as given.
        mHandlers.add(handler);
    }

    public void removeProgressHandler(IProgressHandler handler) {
        // Finds the handler by identity, then removes it with remove(Object), which matches by
        // equals. The break right after removal leaves the for-each before it can throw
        // ConcurrentModificationException.
        for (IProgressHandler iProgressHandler : mHandlers) {
            if (handler == iProgressHandler) {
                mHandlers.remove(handler);
                break;
            }
        }
    }

    /**
     * Empties the shared static list, which affects whichever dialog instance is current.
     */
    public void clearAllHandlers() {
        mHandlers.clear();
    }

    /**
     * Add progress handlers with all selected modules.
     */
    private void addListeners() {
        // Each selected module's sync object is looked up in the session under a fixed key and
        // registered to receive stop notices.
        if (isSelectedFlag[CONTACT_INDEX]) {
            SyncController contactSync =
                (SyncController) DataSyncSession.getAttribute("SyncController");
            addProgressHandler(contactSync);
        }

        if (isSelectedFlag[CALENDAR_INDEX]) {
            CalendarSyncManager calendarSync =
                (CalendarSyncManager) DataSyncSession.getAttribute("CalendarSyncManager");
            addProgressHandler(calendarSync);
        }

        if (isSelectedFlag[IMAGE_INDEX]) {
            MsSyncModule imageSyncModule =
                (MsSyncModule) DataSyncSession.getAttribute("ImageSyncModule");
            // A missing media module is logged but still added as null; stop() skips null entries.
            if (null == imageSyncModule) {
                MyLogger.log(Level.INFO, "Get imageSyncModule failed!");
            }
            addProgressHandler(imageSyncModule);
        }

        if (isSelectedFlag[MUSIC_INDEX]) {
            MsSyncModule musicSyncModule =
                (MsSyncModule) DataSyncSession.getAttribute("MusicSyncModule");
            if (null == musicSyncModule) {
                MyLogger.log(Level.INFO, "Get musicSyncModule failed!");
            }
            addProgressHandler(musicSyncModule);
        }

        if (isSelectedFlag[VIDEO_INDEX]) {
            MsSyncModule videoSyncModule =
                (MsSyncModule) DataSyncSession.getAttribute("VideoSyncModule");
            if (null == videoSyncModule) {
                MyLogger.log(Level.INFO, "Get videoSyncModule failed!");
            }
            addProgressHandler(videoSyncModule);
        }

        if (isSelectedFlag[BOOKMARK_INDEX]) {
            BookmarkSyncMain bookmarkSync =
                (BookmarkSyncMain) DataSyncSession.getAttribute("BookmarkSyncMain");
            addProgressHandler(bookmarkSync);
        }
    }

    /**
     * Get the count of datatype need sync from dataSyncView.
     *
     * @return count of checked modules
     */
    private int countSelectedCheckBox() {
        // Gives selected modules consecutive rows in fixed module order and returns the count.
        // Example: calendar and music checked gives calendar row 0, music row 1, every other
        // module -1, and a result of 2.
        int result = 0;

        // reset current index
        mCurrentContactIndex  = -1;
        mCurrentCalendarIndex = -1;
        mCurrentImageIndex    = -1;
        mCurrentMusicIndex    = -1;
        mCurrentVideoIndex    = -1;
        mCurrentBookmarkIndex = -1;

        // reset selected flag
        for (int i = 0; i < sMaxItemsCount; i++) {
            isSelectedFlag[i] = false;
        }

        if (sDataSyncView.getjCheckBoxContact().isSelected()) {
            isSelectedFlag[CONTACT_INDEX] = true;
            mCurrentContactIndex = result;
            result++;
        }

        if (sDataSyncView.getjCheckBoxCalendar().isSelected()) {
            isSelectedFlag[CALENDAR_INDEX] = true;
            mCurrentCalendarIndex = result;
            result++;
        }

        if (sDataSyncView.getjCheckBoxImage().isSelected()) {
            isSelectedFlag[IMAGE_INDEX] = true;
            mCurrentImageIndex = result;
            result++;
        }

        if (sDataSyncView.getjCheckBoxMusic().isSelected()) {
            isSelectedFlag[MUSIC_INDEX] = true;
            mCurrentMusicIndex = result;
            result++;
        }

        if (sDataSyncView.getjCheckBoxVideo().isSelected()) {
            isSelectedFlag[VIDEO_INDEX] = true;
            mCurrentVideoIndex = result;
            result++;
        }

        if (sDataSyncView.getjCheckBoxBookmark().isSelected()) {
            isSelectedFlag[BOOKMARK_INDEX] = true;
            mCurrentBookmarkIndex = result;
            result++;
        }

        // Publishes the selection to the session under fixed keys, so other sync code can read it
        // without this dialog.
        DataSyncSession.setAttribute("IS_CONTACT_SELECTED",  isSelectedFlag[CONTACT_INDEX]);
        DataSyncSession.setAttribute("IS_CALENDAR_SELECTED", isSelectedFlag[CALENDAR_INDEX]);
        DataSyncSession.setAttribute("IS_IMAGE_SELECTED", isSelectedFlag[IMAGE_INDEX]);
        DataSyncSession.setAttribute("IS_MUSIC_SELECTED", isSelectedFlag[MUSIC_INDEX]);
        DataSyncSession.setAttribute("IS_VIDEO_SELECTED", isSelectedFlag[VIDEO_INDEX]);
        DataSyncSession.setAttribute("IS_BOOKMARK_SELECTED", isSelectedFlag[BOOKMARK_INDEX]);

        return result;
    }

    /**
     * These row getters are read by setDialog. Each returns -1 for a module that was not selected
     * in the last count.
     */
    public int getCurrentContactIndex() {
        return mCurrentContactIndex;
    }

    public int getCurrentCalendarIndex() {
        return mCurrentCalendarIndex;
    }

    public int getCurrentImageIndex() {
        return mCurrentImageIndex;
    }

    public int getCurrentMusicIndex() {
        return mCurrentMusicIndex;
    }

    public int getCurrentVideoIndex() {
        return mCurrentVideoIndex;
    }

    public int getCurrentBookmarkIndex() {
        return mCurrentBookmarkIndex;
    }

    /**
     * Read by set() to choose the stopped display over the syncing one.
     */
    public boolean isIsStop() {
        return isStop;
    }

    /**
     * Writes a static flag through this, so the value is shared by every instance.
     */
    public void setIsStop(boolean bStop) {
        this.isStop = bStop;
    }

    public boolean isIsDisable() {
        return isDisable;
    }

    /**
     * Consumed by set() when a row next reaches 100 while not stopped; set() clears it again
     * afterwards.
     */
    public void setIsDisable(boolean bDisable) {
        this.isDisable = bDisable;
    }

    /**
     * Number of rows in use, fixed by countSelectedCheckBox at each start.
     */
    public int getmCountNeedSync() {
        return mCountNeedSync;
    }

    /**
     * Changes the divisor in set() and how many rows startSync shows; a value that does not match
     * the selected modules shifts both.
     */
    public void setmCountNeedSync(int mCountNeedSync) {
        this.mCountNeedSync = mCountNeedSync;
    }

    /**
     * Returns the live static array, not a copy.
     */
    public static boolean[] getIsSelectedFlag() {
        return isSelectedFlag;
    }

    // Variables declaration - do not modify
    private JLabel jIcon1;
    private JLabel jIcon2;
    private JLabel jIcon3;
    private JLabel jIcon4;
    private JLabel jIcon5;
    private JLabel jIcon6;
    private JLabel jLabelIcon;
    private JLabel jLabelTitle;
    private JLabel jLabelTitle1;
    private JLabel jLabelTitle2;
    private JLabel jLabelTitle3;
    private JLabel jLabelTitle4;
    private JLabel jLabelTitle5;
    private JLabel jLabelTitle6;
    private JLabel jLabelTitleBg;
    private JLabel jLabeldescription1;
    private JLabel jLabeldescription2;
    private JLabel jLabeldescription3;
    private JLabel jLabeldescription4;
    private JLabel jLabeldescription5;
    private JLabel jLabeldescription6;
    private JLabel jLabelBackground; // set the dialog background
    private JLabel jLabelvalue1;
    private JLabel jLabelvalue2;
    private JLabel jLabelvalue3;
    private JLabel jLabelvalue4;
    private JLabel jLabelvalue5;
    private JLabel jLabelvalue6;
    /**
     * Its percent is read by the close handler, so this value decides whether closing is allowed.
     */
    private JPanelBigProgress jPanelBigProgress;
    private JButton jButtonConfirm;
    private JButton jButtonStop;
    private JLabel jTextWarning;
    private JButton jButtonClose;
    private JSeparator jSeparator;

    private AntiAliasedPanel content = null;
    /**
     * Highest overall percent reached in the current run; set() never lets the bar fall below it,
     * and the constructor and startDataSyncProgress reset it to 0.
     */
    static private int              sProcess    = 0;
}
