/*
 * Builds the data-sync screen: a fixed 880x540 Swing panel whose left column holds six menu
 * buttons with matching checkboxes and a sync button, and whose right sub-panel swaps in one
 * settings panel per sync type. Construction lays out the widgets, creates the settings panels,
 * then restores checkbox choices and panel settings from ConfigFile. The three-argument
 * constructor also wires the contact, calendar, media and bookmark sync modules to the comm
 * handler, the ConnectionManager and DataSyncSession. Pressing sync validates the choices,
 * snapshots the UI into a WholeData, saves or resets the config, and starts each selected module,
 * queuing calendar and bookmark tasks on a single-thread executor so they run in turn.
 */
package com.mediatek.apst.host.datasync;

import com.mediatek.apst.host.connection.ConnectionManager;
import com.mediatek.apst.host.connection.ConnectionView;
import com.mediatek.apst.host.datasync.bookmark.BookmarkSyncMain;
import com.mediatek.apst.host.datasync.calendar.CalendarSyncManager;
import com.mediatek.apst.host.datasync.contact.SyncController;
import com.mediatek.apst.host.datasync.data.OutlookData;
import com.mediatek.apst.host.datasync.data.WholeData;
import com.mediatek.apst.host.datasync.media.MediaController;
import com.mediatek.apst.host.main.JFrameMain;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class DataSyncView extends AntiAliasedPanel {

	// Outlook contact sync tactic constant
	public static final String OUTLOOK_SYNC_TACTIC_TIME = "0";

	public static final String OUTLOOK_SYNC_TACTIC_PHONE = "1";

	/**
	 * updateSettingPanelStatus compares the saved contact and calendar tactics only against "0"
	 * and "1"; any other string, this one or an unknown value alike, selects the third radio
	 * button.
	 */
	public static final String OUTLOOK_SYNC_TACTIC_OUTLOOK = "2";

	// Outlook Calendar sync dateBegin constant
	public static final String OUTLOOK_CALENDAR_DATEFROM_ONE_WEEK = "0";

	public static final String OUTLOOK_CALENDAR_DATEFROM_TWO_WEEKS = "1";

	public static final String OUTLOOK_CALENDAR_DATEFROM_ONEMONTH = "2";

	public static final String OUTLOOK_CALENDAR_DATEFROM_ONEYEAR = "3";

	/**
	 * Also the fallback for any unrecognized saved value; the custom range itself is restored
	 * separately from two long values stored as decimal strings.
	 */
	public static final String OUTLOOK_CALENDAR_DATEFROM_CUSTOM = "4";

	// Media sync constant
	// Media sync type
	public static final String MEDIA_SYNC_PANEL_SETTING_TYPE_IMAGE = "0";

	public static final String MEDIA_SYNC_PANEL_SETTING_TYPE_MUSIC = "1";

	public static final String MEDIA_SYNC_PANEL_SETTING_TYPE_VIDEO = "2";

	// Media sync sync direction
	public static final String MEDIA_SYNC_PANEL_SETTING_EXPORT_TO_PC = "export_to_pc";

	public static final String MEDIA_SYNC_PANEL_SETTING_IMPORT_TO_MO = "import_to_mo";

	public static final String MEDIA_SYNC_PANEL_SETTING_DUAL_MASTER_PC = "dual_master_pc";

	/**
	 * Direction strings are matched in the order export, import, dual-master-pc; anything else,
	 * such as the "0" written by updateDefaultToConfigFile, restores as this dual-master-mo
	 * choice.
	 */
	public static final String MEDIA_SYNC_PANEL_SETTING_DUAL_MASTER_MO = "dual_master_mo";

	// Media sync sync conflict
	public static final String MEDIA_SYNC_PANEL_SETTING_REPLACE = "replace";

	/**
	 * The conflict choice restores as replace only for the exact string "replace"; every other
	 * value, the default "0" included, selects skip.
	 */
	public static final String MEDIA_SYNC_PANEL_SETTING_SKIP = "skip";

	// Others bookmark constant
	// Selected IE
	public static final String OTHER_BOOKMARK_IE = "0";

	public static final String OTHER_BOOKMARK_CHROME = "1";

	// Selected Phone
	public static final String OTHER_BOOKMARK_PHONE = "0";

	/**
	 * OTHER_BOOKMARK_PHONE and OTHER_BOOKMARK_PC reuse the values of the browser pair but describe
	 * the separate phone-or-browser choice.
	 */
	public static final String OTHER_BOOKMARK_PC = "1";

	/**
	 * Indices into menuButtons, passed to switchBtn to mark which settings panel is showing; they
	 * must stay distinct and within 0 to TOTAL_BUTTON - 1.
	 */
	private static final int OUTLOOK_CONTACT_SYNC_BTN = 0,
			OUTLOOK_CALENDAR_SYNC_BTN = 1, MEDIA_IMAGE_SYNC_BTN = 2,
			MEDIA_MUSIC_SYNC_BTN = 3, MEDIA_VIDEO_SYNC_BTN = 4,
			OTHER_BOOKMARK_SYNC_BTN = 5;

	/**
	 * Also bounds the bit loop in updateCheckBoxStatus, which decodes six bits, one per checkbox,
	 * from 0x1 up to 0x20.
	 */
	private static final int TOTAL_BUTTON = 6;

	private JFrameMain parentFrame;

	private OutlookContactSyncJPanel mOutlookContactSyncPanel;

	private OutlookCalendarSyncJPanel mOutlookCalendarSyncPanel;

	private MediaSyncSettingJPanel mMediaImageSyncPanel;

	private MediaSyncSettingJPanel mMediaMusicSyncPanel;

	private MediaSyncSettingJPanel mMediaVideoSyncPanel;

	private OtherBookmarkSyncJPanel mOtherBookmarkSyncPanel;

	private CommHandler mCommHandler;

	private Dispatcher mCommDispatcher;
	
    /**
     * Filled by initButtonsAndCheckBox in the order of the *_SYNC_BTN indices; switchBtn reads
     * every slot.
     */
    public JButton [] menuButtons ;

	private static final String USER_DIR = System.getProperty("user.dir");

	/**
	 * Guard each init*Module method so a module is created and registered only once; BtnSync also
	 * requires the flag before starting that module, so a module that was never loaded is skipped
	 * without a message.
	 */
	private boolean bLoadedSyncContactModule = false,
			bLoadedSyncCalendarModule = false;

	/**
	 * Stays false when the SD card was not writable at construction, and nothing here sets it
	 * later, so media sync is not started for that view.
	 */
	private boolean bLoadedSyncMediaModule = false;

	private boolean bLoadedSyncBookmarkModule = false;

	/**
	 * The module fields are set only by the three-argument constructor; with the one-argument
	 * constructor they stay null and the load flags stay false.
	 */
	private SyncController syncContactModule;

	private CalendarSyncManager calendarSyncMain;

	private MediaController syncMediaModule;

	private BookmarkSyncMain syncBookmarkModule;

	/**
	 * Executor of the most recent sync run; the next run shuts it down and replaces it, and the
	 * same instance is published in DataSyncSession under "executor".
	 */
	private ExecutorService syncExecutor;
	
    /**
     * Static, so one lock object and one set of flags are shared by every DataSyncView and by any
     * class that reaches them through the class name.
     */
    final public static Object CONTACT_SYNC_END = new Object();
    final public static Object DATA_SYNC_FLOW_LOCK = new Object();

	public static boolean contactSyncLock = false;
    public static boolean calendarSyncLock = false;
    public static boolean videoSyncLock = false;
    public static boolean pictureSyncLock = false;
    public static boolean musicSyncLock = false;
    public static boolean bookmarkSyncLock = false;
    /**
     * True when the storage probe in initSDCardState reports eMMC; the media checkbox handlers
     * accept a selection when either this or a writable SD card holds.
     */
    private boolean isEmmc = false;
    
	private JButton BtnSync;

	private JButton jButtonBookmark;

	private JButton jButtonCalendar;

	private JButton jButtonContact;

	private JButton jButtonImage;

	private JButton jButtonMusic;

	private JButton jButtonVideo;

	private JCheckBox jCheckBoxBookmark;

	private JCheckBox jCheckBoxCalendar;

	private JCheckBox jCheckBoxContact;

	private JCheckBox jCheckBoxImage;

	private JCheckBox jCheckBoxMusic;

	private JCheckBox jCheckBoxSaveSettings;

	private JCheckBox jCheckBoxVideo;
    
	private JLabel jLabelBg;

	private JLabel jLabelOthers;

	private JLabel jLabelSyncMedia;

	private JLabel jLabelSyncOutlook;

	private JPanel jPanelSub;

	private JSeparator jSeparator1;

	/**
	 * Step order matters: widgets must exist before the sub-panels and button array are built, and
	 * initSettings writes into both checkboxes and sub-panels, so it runs after them;
	 * bookmarkImprove may then clear the restored bookmark selection.
	 */
	public DataSyncView(JFrameMain parentFrame) {
		this.parentFrame = parentFrame;
		initComponents();
		initSubPanel();
		initButtonsAndCheckBox();
		initSettings();

		bookmarkImprove();

		// Shows the contact settings panel first and marks its button selected; the handler
		// ignores its event, so null is passed.
		this.jButtonContactActionPerformed(null);
	}
	
	/**
	 * Refreshes the bookmark panel and drops a bookmark selection, saved or clicked, when the
	 * panel finds no browser.
	 */
	private void bookmarkImprove() {
		mOtherBookmarkSyncPanel.bookmarkPanelImprove();
		if (!mOtherBookmarkSyncPanel.hasBrowser()) {
			this.jCheckBoxBookmark.setSelected(false);
		}
	}

	/**
	 * Public entry for re-running the browser check; if the bookmark panel has not been created
	 * the call only logs.
	 */
	public void bookmarkUIUpdate() {
		if (this.mOtherBookmarkSyncPanel != null) {
			bookmarkImprove();
		} else {
			MyLogger.log(Level.INFO,"[DataSyncView] BookmarkSyncPanel is null!");
		}
	}

	/**
	 * Runs the one-argument constructor in full first, so the UI and saved settings exist; the
	 * handler and dispatcher are stored before the module init calls because each of them passes
	 * both to installCommHandler.
	 */
	public DataSyncView(JFrameMain parentFrame, CommHandler commHandler,
			Dispatcher commDispatcher) {
		this(parentFrame);
		mCommHandler = commHandler;
		mCommDispatcher = commDispatcher;
		this.initContactModule();
		this.initMultiMediaModule();
		initCalendarModule();
		this.initBookmarkModule();
		initSDCardState();
	}
	
	/**
	 * Probes storage only for target versions 1208 and above; on lower versions, or if the probe
	 * throws, isEmmc stays false and only isSdWritable can let media checkboxes stay selected.
	 */
	private void initSDCardState(){
		isEmmc = false;
		if (SystemInfo.getCurrentTargetVersion() >= 1208) {
			try{
				// isEmmc takes the first element of the returned array.
				boolean sdState[] = SystemInfo.getSDCardAndEmmcState();
				System.out.println("emmcState[0]: " + sdState[0]);
				System.out.println("emmcState[1]: " + sdState[1]);
				isEmmc = sdState[0];
			} catch (Exception e){
				System.out.println("No emmc!");
				isEmmc = false;
			}
			System.out.println("SystemInfo.isSdWritable(): " + SystemInfo.isSdWritable());
		}
	}
	

	/**
	 * Gets the bookmark module bound to this view's bookmark panel, installs comm handling,
	 * registers it for connection events, publishes it in DataSyncSession under "BookmarkSyncMain"
	 * and starts its receive thread; the flag keeps a second call from repeating any of this.
	 */
	private void initBookmarkModule() {
		if (!bLoadedSyncBookmarkModule) {
			syncBookmarkModule = BookmarkSyncMain.getInstance(this.mOtherBookmarkSyncPanel);
			syncBookmarkModule.installCommHandler(mCommHandler, mCommDispatcher);
			ConnectionManager.getInstance().addConnectionListener(
					syncBookmarkModule);
			DataSyncSession.setAttribute("BookmarkSyncMain", syncBookmarkModule);
			syncBookmarkModule.startReceiveThread();
			bLoadedSyncBookmarkModule = true;
		}
	}

	/**
	 * Creates the contact controller for the current phone serial number, registers it for
	 * connection events, routes contact counts to the connected panel of ConnectionView and
	 * publishes it under "SyncController".
	 */
	private void initContactModule() {
		if (!bLoadedSyncContactModule) {
			syncContactModule = new SyncController(SystemInfo
					.getPhoneSerialNumber());
			syncContactModule.installCommHandler(mCommHandler, mCommDispatcher);
			ConnectionManager.getInstance()
					.addConnectionListener(syncContactModule);
			syncContactModule.addContactCountListener(ConnectionView.getInstance().getConnectedPanel());
			DataSyncSession.setAttribute("SyncController", syncContactModule);
			bLoadedSyncContactModule = true;
		}
	}

	/**
	 * Same pattern as the contact module but keyed by the device name from the parent frame, so
	 * parentFrame must be non-null here; counts go to the same connected panel.
	 */
	private void initCalendarModule() {
		if (!bLoadedSyncCalendarModule) {
			calendarSyncMain = new CalendarSyncManager(parentFrame.getDevName());
			calendarSyncMain.installCommHandler(mCommHandler, mCommDispatcher);
			ConnectionManager.getInstance().addConnectionListener(
					calendarSyncMain);
			calendarSyncMain.addCalendarCountListener(ConnectionView.getInstance().getConnectedPanel());
			DataSyncSession.setAttribute("CalendarSyncManager",
					calendarSyncMain);
			bLoadedSyncCalendarModule = true;
		}

	}

	/**
	 * Loads media sync only if the SD card is writable at this moment, calling InitPanel after
	 * installCommHandler. Unlike the other modules this one is neither registered for connection
	 * events nor stored in DataSyncSession here.
	 */
	private void initMultiMediaModule() {
		if (SystemInfo.isSdWritable() && !bLoadedSyncMediaModule) {
			syncMediaModule = new MediaController(SystemInfo
					.getPhoneSerialNumber(), parentFrame);
			syncMediaModule.installCommHandler(mCommHandler, mCommDispatcher);
			syncMediaModule.InitPanel();
			bLoadedSyncMediaModule = true;
		}
	}

	/**
	 * Places every widget at fixed coordinates: the left column is 180 pixels wide, a vertical
	 * separator sits at x=180 and the sub-panel starts at x=182 with width 698, so 182 + 698 = 880
	 * fills the panel width exactly.
	 */
	private void initComponents() {

		jLabelSyncOutlook = new JLabel();
		jButtonCalendar = new JButton();
		jButtonContact = new JButton();
		jCheckBoxContact = new JCheckBox();
		jCheckBoxCalendar = new JCheckBox();
		jLabelSyncMedia = new JLabel();
		jSeparator1 = new JSeparator();
		jCheckBoxImage = new JCheckBox();
		jCheckBoxMusic = new JCheckBox();
		jCheckBoxVideo = new JCheckBox();
		jButtonVideo = new JButton();
		jButtonImage = new JButton();
		jButtonMusic = new JButton();
		BtnSync = new JButton();
		jLabelOthers = new JLabel();
		jButtonBookmark = new JButton();
		jCheckBoxBookmark = new JCheckBox();
		jPanelSub = new JPanel();
		jCheckBoxSaveSettings = new JCheckBox();
		jLabelBg = new JLabel();

		setMaximumSize(new Dimension(880, 540));
		setMinimumSize(new Dimension(880, 540));
		setOpaque(false);
		// In AbsoluteConstraints a width or height of -1 means the component's preferred size.
		setLayout(new AbsoluteLayout());

		jLabelSyncOutlook.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 12));
		jLabelSyncOutlook.setText(LanguageBundle.getBundle().getString(
                "DataSync_OutlookLabel"));
		add(jLabelSyncOutlook, new AbsoluteConstraints(5, 10, 175, -1));

		jButtonCalendar.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		jButtonCalendar.setIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120N.png")));
		jButtonCalendar.setText(LanguageBundle.getBundle().getString(
                "Datasync_CalendarLabel"));
		jButtonCalendar.setToolTipText(LanguageBundle.getBundle().getString(
                "Datasync_CalendarLabel"));
		jButtonCalendar.setBorder(null);
		jButtonCalendar.setBorderPainted(false);
		jButtonCalendar.setContentAreaFilled(false);
		jButtonCalendar.setFocusPainted(false);
		jButtonCalendar.setHorizontalTextPosition(SwingConstants.CENTER);
		jButtonCalendar.setDisabledIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120D.png")));
		jButtonCalendar.setPressedIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120H.png")));
		jButtonCalendar.setRolloverIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120P.png")));
		// The selected icon reuses the pressed image, so switchBtn's setSelected(true) makes the
		// active menu button look held down.
		jButtonCalendar.setSelectedIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120H.png")));
		jButtonCalendar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonCalendarActionPerformed(evt);
			}
		});
		add(jButtonCalendar, new AbsoluteConstraints(40, 70, 120, -1));

		jButtonContact.setBackground(new Color(255, 255, 255));
		jButtonContact.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		jButtonContact.setIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120N.png")));
		jButtonContact.setText(LanguageBundle.getBundle().getString(
                "Datasync_ContactLabel"));
		jButtonContact.setToolTipText(LanguageBundle.getBundle().getString(
                "Datasync_ContactLabel"));
		jButtonContact.setAutoscrolls(true);
		jButtonContact.setBorder(null);
		jButtonContact.setBorderPainted(false);
		jButtonContact.setContentAreaFilled(false);
		jButtonContact.setFocusPainted(false);
		jButtonContact.setHorizontalTextPosition(SwingConstants.CENTER);
		jButtonContact.setPressedIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120H.png")));
		jButtonContact.setRolloverIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120P.png")));
		jButtonContact.setSelectedIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120H.png")));
		jButtonContact.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonContactActionPerformed(evt);
			}
		});
		add(jButtonContact, new AbsoluteConstraints(40, 35, 120, -1));

		jCheckBoxContact.setOpaque(false);
		// The contact and calendar checkboxes get no action listener, so their state is taken as
		// is; the media and bookmark boxes below are validated on each click.
		add(jCheckBoxContact, new AbsoluteConstraints(10, 40, -1, -1));

		jCheckBoxCalendar.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		jCheckBoxCalendar.setOpaque(false);
		add(jCheckBoxCalendar, new AbsoluteConstraints(10, 75, -1, -1));

		jLabelSyncMedia.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 12));
		jLabelSyncMedia.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelSync"));
		add(jLabelSyncMedia, new AbsoluteConstraints(5, 115, 175, -1));

		jSeparator1.setOrientation(SwingConstants.VERTICAL);
		add(jSeparator1, new AbsoluteConstraints(180, 0, -1, 740));

		jCheckBoxImage.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		jCheckBoxImage.setOpaque(false);
		jCheckBoxImage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxImageActionPerformed(evt);
			}
		});
		add(jCheckBoxImage, new AbsoluteConstraints(10, 145, -1, -1));

		jCheckBoxMusic.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		jCheckBoxMusic.setOpaque(false);
		jCheckBoxMusic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxMusicActionPerformed(evt);
			}
		});
		add(jCheckBoxMusic, new AbsoluteConstraints(10, 180, -1, -1));

		jCheckBoxVideo.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		jCheckBoxVideo.setOpaque(false);
		jCheckBoxVideo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxVideoActionPerformed(evt);
			}
		});
		add(jCheckBoxVideo, new AbsoluteConstraints(10, 215, -1, -1));

		jButtonVideo.setBackground(new Color(255, 255, 255));
		jButtonVideo.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		jButtonVideo.setIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120N.png")));
		jButtonVideo.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_VideoBtn"));
		jButtonVideo.setToolTipText(LanguageBundle.getBundle().getString(
                "SyncMedia_VideoBtn"));
		jButtonVideo.setBorder(null);
		jButtonVideo.setContentAreaFilled(false);
		jButtonVideo.setFocusPainted(false);
		jButtonVideo.setHorizontalTextPosition(SwingConstants.CENTER);
		jButtonVideo.setPressedIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120H.png")));
		jButtonVideo.setRolloverIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120P.png")));
		jButtonVideo.setSelectedIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120H.png")));
		jButtonVideo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonVideoActionPerformed(evt);
			}
		});
		add(jButtonVideo, new AbsoluteConstraints(40, 210, 120, -1));

		jButtonImage.setBackground(new Color(255, 255, 255));
		jButtonImage.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		jButtonImage.setIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120N.png")));
		jButtonImage.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_PhotoBtn"));
		jButtonImage.setToolTipText(LanguageBundle.getBundle().getString(
                "SyncMedia_PhotoBtn"));
		jButtonImage.setAutoscrolls(true);
		jButtonImage.setBorder(null);
		jButtonImage.setBorderPainted(false);
		jButtonImage.setContentAreaFilled(false);
		jButtonImage.setFocusPainted(false);
		jButtonImage.setHorizontalTextPosition(SwingConstants.CENTER);
		jButtonImage.setPressedIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120H.png")));
		jButtonImage.setRolloverIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120P.png")));
		jButtonImage.setSelectedIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120H.png")));
		jButtonImage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonImageActionPerformed(evt);
			}
		});
		add(jButtonImage, new AbsoluteConstraints(40, 140, 120, -1));

		jButtonMusic.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		jButtonMusic.setIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120N.png")));
		jButtonMusic.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_MusicBtn"));
		jButtonMusic.setToolTipText(LanguageBundle.getBundle().getString(
                "SyncMedia_MusicBtn"));
		jButtonMusic.setBorder(null);
		jButtonMusic.setBorderPainted(false);
		jButtonMusic.setContentAreaFilled(false);
		jButtonMusic.setFocusPainted(false);
		jButtonMusic.setHorizontalTextPosition(SwingConstants.CENTER);
		jButtonMusic.setPressedIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120H.png")));
		jButtonMusic.setRolloverIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120P.png")));
		jButtonMusic.setSelectedIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120H.png")));
		jButtonMusic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonMusicActionPerformed(evt);
			}
		});
		add(jButtonMusic, new AbsoluteConstraints(40, 175, 120, -1));

		BtnSync.setBackground(new Color(204, 204, 204));
		BtnSync.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		BtnSync.setIcon(new ImageIcon(getClass().getResource(
				"/Resource/DataSync/syncN.png")));
		BtnSync.setText(LanguageBundle.getBundle().getString("SyncMedia_SyncBtn"));
		BtnSync.setToolTipText(LanguageBundle.getBundle().getString(
                "SyncMedia_SyncBtn"));
		BtnSync.setBorder(null);
		BtnSync.setBorderPainted(false);
		BtnSync.setContentAreaFilled(false);
		BtnSync.setDisabledIcon(new ImageIcon(getClass().getResource(
				"/Resource/DataSync/SyncD.png")));
		BtnSync.setFocusPainted(false);
		BtnSync.setFocusable(false);
		BtnSync.setHorizontalTextPosition(SwingConstants.CENTER);
		BtnSync.setMaximumSize(new Dimension(64, 84));
		BtnSync.setMinimumSize(new Dimension(64, 84));
		BtnSync.setPressedIcon(new ImageIcon(getClass().getResource(
				"/Resource/DataSync/SyncP.png")));
		BtnSync.setRolloverIcon(new ImageIcon(getClass().getResource(
				"/Resource/DataSync/syncH.png")));
		BtnSync.setVerticalTextPosition(SwingConstants.BOTTOM);
		BtnSync.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				BtnSyncActionPerformed(evt);
			}
		});
		// Sits below the checkboxes; its handler is the only place in this class where a sync run
		// starts.
		add(BtnSync, new AbsoluteConstraints(40, 410, 90, 100));

		jLabelOthers.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 12));
		jLabelOthers.setText(LanguageBundle.getBundle().getString(
                "DataSync_Others"));
		add(jLabelOthers, new AbsoluteConstraints(5, 250, 175, 20));

		jButtonBookmark.setBackground(new Color(255, 255, 255));
		jButtonBookmark.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		jButtonBookmark.setIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120N.png")));
		jButtonBookmark.setText(LanguageBundle.getBundle().getString(
                "Datasync_BookmarkLabel"));
		jButtonBookmark.setToolTipText(LanguageBundle.getBundle().getString(
                "Datasync_BookmarkLabel"));
		jButtonBookmark.setBorder(null);
		jButtonBookmark.setContentAreaFilled(false);
		jButtonBookmark.setFocusPainted(false);
		jButtonBookmark.setHorizontalTextPosition(SwingConstants.CENTER);
		jButtonBookmark.setDisabledIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120D.png")));
		jButtonBookmark.setPressedIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120H.png")));
		jButtonBookmark.setRolloverIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120P.png")));
		jButtonBookmark.setSelectedIcon(new ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120H.png")));
		jButtonBookmark.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonBookmarkActionPerformed(evt);
			}
		});
		add(jButtonBookmark, new AbsoluteConstraints(40, 275, 120, -1));

		jCheckBoxBookmark.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		jCheckBoxBookmark.setOpaque(false);
		jCheckBoxBookmark.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxBookmarkActionPerformed(evt);
			}
		});
		add(jCheckBoxBookmark, new AbsoluteConstraints(10, 280, -1, -1));

		jPanelSub.setBackground(new Color(204, 204, 204));
		jPanelSub.setMaximumSize(new Dimension(700, 540));
		jPanelSub.setMinimumSize(new Dimension(700, 540));
		jPanelSub.setOpaque(false);
		jPanelSub.setPreferredSize(new Dimension(700, 540));
		jPanelSub.setLayout(new BorderLayout());
		// BorderLayout lets the swapped-in settings panel fill the whole sub-panel through CENTER.
		add(jPanelSub, new AbsoluteConstraints(182, 0, 698, 540));

		jCheckBoxSaveSettings.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		jCheckBoxSaveSettings.setText(LanguageBundle.getBundle().getString(
                "DataSync_RememberSetting"));
		jCheckBoxSaveSettings.setToolTipText(LanguageBundle.getBundle()
				.getString("DataSync_RememberSetting"));
		jCheckBoxSaveSettings.setFocusable(false);
		jCheckBoxSaveSettings.setOpaque(false);
		jCheckBoxSaveSettings.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxSaveSettingsActionPerformed(evt);
			}
		});
		add(jCheckBoxSaveSettings, new AbsoluteConstraints(10, 350, 170, -1));

		jLabelBg.setIcon(new ImageIcon(getClass().getResource(
				"/Resource/Main/PcTool_home_bg.png")));
		// Added last, so in Swing's z-order, where the first-added child paints on top, this
		// background image lies beneath every other widget.
		add(jLabelBg, new AbsoluteConstraints(0, 0, -1, -1));
	}

	/**
	 * Every menu handler does the same swap: removeAll drops the old panel, validate lays out the
	 * new child so it appears now rather than at the next layout pass, repaint clears stale
	 * pixels, and switchBtn moves the highlight.
	 */
	private void jButtonVideoActionPerformed(ActionEvent evt) {
		jPanelSub.removeAll();
		jPanelSub.add(mMediaVideoSyncPanel, BorderLayout.CENTER);
		jPanelSub.validate();
		jPanelSub.repaint();
		switchBtn(MEDIA_VIDEO_SYNC_BTN);
	}

	private void jButtonImageActionPerformed(ActionEvent evt) {
		jPanelSub.removeAll();
		jPanelSub.add(mMediaImageSyncPanel, BorderLayout.CENTER);
		jPanelSub.validate();
		jPanelSub.repaint();
		switchBtn(MEDIA_IMAGE_SYNC_BTN);
	}

	private void jButtonMusicActionPerformed(ActionEvent evt) {
		jPanelSub.removeAll();
		jPanelSub.add(mMediaMusicSyncPanel, BorderLayout.CENTER);
		jPanelSub.validate();
		jPanelSub.repaint();
		switchBtn(MEDIA_MUSIC_SYNC_BTN);
	}

	/**
	 * Starts one sync run. Media checkboxes whose panel path is empty are cleared first, so a
	 * media type without a folder never counts. If nothing remains selected a tip is shown and
	 * nothing starts. Otherwise the UI is snapshotted into a WholeData, which is saved or replaced
	 * by defaults, a new single-thread executor replaces the last one, and each selected, loaded
	 * module starts: contact and media directly, calendar and bookmark as tasks on the executor.
	 */
	private void BtnSyncActionPerformed(ActionEvent evt) {
		if (mMediaImageSyncPanel.getMediaPath().equals("") || mMediaImageSyncPanel.getMediaPath() == null) {
			jCheckBoxImage.setSelected(false);
		}
		
		if (mMediaMusicSyncPanel.getMediaPath().equals("") || mMediaMusicSyncPanel.getMediaPath() == null) {
			jCheckBoxMusic.setSelected(false);
		}
		
		if (mMediaVideoSyncPanel.getMediaPath().equals("") || mMediaVideoSyncPanel.getMediaPath() == null) {
			jCheckBoxVideo.setSelected(false);
		}
		
		
		// Only isSdWritable decides here and isEmmc is not read, so without a writable SD card all
		// three media boxes are cleared and only contact, calendar or bookmark can satisfy the
		// check.
		if (SystemInfo.isSdWritable() ) {
			// Check if user has selected some option to sync.
			if (!(getjCheckBoxContact().isSelected()
					|| getjCheckBoxCalendar().isSelected()
					|| getjCheckBoxBookmark().isSelected() || getjCheckBoxVideo()
					.isSelected()
					|| getjCheckBoxMusic().isSelected() || getjCheckBoxImage()
					.isSelected())) {
				JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle().getString(
						"DataSync_NoSelected"));
				return;
			}
		}else {
			jCheckBoxImage.setSelected(false);
			jCheckBoxMusic.setSelected(false);
			jCheckBoxVideo.setSelected(false);
			
			if (!(getjCheckBoxContact().isSelected()
					|| getjCheckBoxCalendar().isSelected()
					|| getjCheckBoxBookmark().isSelected() )) {
				JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle().getString(
						"DataSync_NoSelected"));
				return;
			}
		}

		boolean[] isCheckBoxSelected = new boolean[6];
		// Publishes this view so code that reads DataSyncSession can reach it during the run.
		DataSyncSession.setAttribute("DataSyncView", this);
		
        // The progress dialog is started before the snapshot is taken and before any module
        // begins.
        final JDialogProgressEx progress = JDialogProgressEx.getNewInstance();
        progress.startDataSyncProgress();
        
		/**
		 * Accord to the current status of UI, update the WholeData object.
		 */
		final WholeData wholeData = getUIStatus();
		// Stored under "WholeData"; the same object's OutlookData is handed to the calendar sync
		// below.
		DataSyncSession.setAttribute("WholeData",wholeData);

		/**
		 * Save the current settings, or reset the config file to defaults.
		 */
		if (jCheckBoxSaveSettings.isSelected()) {
            updateConfig(wholeData);
        } else {
        	// Resetting writes a selected type of "0", so the next launch decodes no bits and
        	// starts with every sync checkbox cleared.
        	updateDefaultToConfigFile();
        }
		
		// shutdown lets tasks already queued on the old executor finish but accepts no new ones;
		// this run's tasks go to the fresh executor.
		if (syncExecutor != null) {
			syncExecutor.shutdown();
		}
		ExecutorService executor = Executors.newSingleThreadExecutor();
		syncExecutor = executor;
		DataSyncSession.setAttribute("executor",executor);
		// Contact sync is started directly rather than through the executor, so it is not ordered
		// against the calendar and bookmark tasks.
		if (jCheckBoxContact.isSelected() && bLoadedSyncContactModule) {
		    syncContactModule.startSync();
	        System.out.println("contact sync");
		}
		if (jCheckBoxCalendar.isSelected() && bLoadedSyncCalendarModule) {
			OutlookData olkData = wholeData.getOutlookData();
			// startCalendarSync returns a Thread that is submitted as a Runnable, so the
			// executor's own worker thread calls its run method rather than a separate thread
			// being started.
			Thread threadCalendar = calendarSyncMain.startCalendarSync(olkData);
			executor.submit(threadCalendar);
			System.out.println("calendar sync");
		}
		// One startSync call serves all three media checkboxes; it is made when any of them is
		// selected.
		if ((jCheckBoxImage.isSelected() || jCheckBoxMusic.isSelected() || jCheckBoxVideo
				.isSelected())
				&& bLoadedSyncMediaModule) {
			System.out.println("bLoadedSyncMediaModule is :"
					+ bLoadedSyncMediaModule);
			syncMediaModule.startSync();
		}
		if (jCheckBoxBookmark.isSelected() && bLoadedSyncBookmarkModule) {
			Runnable bookmarkCalendar = syncBookmarkModule.startSync();
			// Queued after the calendar task, so on the single worker thread the bookmark sync
			// begins only once the calendar task has returned.
			executor.execute(bookmarkCalendar);
		}
	}
    
    private void unInitSync(){
    }
    
	/**
	 * Shows the calendar settings panel and highlights its button, the same swap as the media
	 * handlers.
	 */
	private void jButtonCalendarActionPerformed(ActionEvent evt) {
		jPanelSub.removeAll();
		jPanelSub.add(mOutlookCalendarSyncPanel, BorderLayout.CENTER);
		jPanelSub.validate();
		jPanelSub.repaint();
		switchBtn(OUTLOOK_CALENDAR_SYNC_BTN);
	}
	
	private void jButtonContactActionPerformed(ActionEvent evt) {
		jPanelSub.removeAll();
		jPanelSub.add(mOutlookContactSyncPanel, BorderLayout.CENTER);
		jPanelSub.validate();
		jPanelSub.repaint();
		switchBtn(OUTLOOK_CONTACT_SYNC_BTN);
	}
	
	private void jCheckBoxContactActionPerformed(ActionEvent evt) {
	}

	/**
	 * The browser check is re-run before the panel is shown, so a bookmark selection is cleared if
	 * no browser is found now.
	 */
	private void jButtonBookmarkActionPerformed(ActionEvent evt) {
		bookmarkUIUpdate();
		
		jPanelSub.removeAll();
		jPanelSub.add(mOtherBookmarkSyncPanel, BorderLayout.CENTER);
		jPanelSub.validate();
		jPanelSub.repaint();
		switchBtn(OTHER_BOOKMARK_SYNC_BTN);
	}


	private void jCheckBoxSaveSettingsActionPerformed(ActionEvent evt) {
	}

	/**
	 * Runs on every click, checking or unchecking, after Swing has already toggled the box; a
	 * failed check undoes it by clearing the box and shows a tip. With no writable SD card and no
	 * eMMC, all three media boxes are cleared together.
	 */
	private void jCheckBoxImageActionPerformed(ActionEvent evt) {
		// Media sync needs a writable SD card or an eMMC.
		if (!SystemInfo.isSdWritable() && !isEmmc) {
			jCheckBoxImage.setSelected(false);
			jCheckBoxMusic.setSelected(false);
			jCheckBoxVideo.setSelected(false);
			JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle().getString(
					"DataSync_NoSD"));
		} else if (mMediaImageSyncPanel.getMediaPath().equals("") || mMediaImageSyncPanel.getMediaPath() == null) {
			// An empty image path clears only this box, leaving music and video as they were.
			jCheckBoxImage.setSelected(false);
			JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle().getString(
					"DataSync_NoImagePath"));
		}
	}

	/**
	 * Same rule as the image handler, checked against the music panel's path and with its own
	 * message.
	 */
	private void jCheckBoxMusicActionPerformed(ActionEvent evt) {
		if (!SystemInfo.isSdWritable() && !isEmmc) {
			jCheckBoxImage.setSelected(false);
			jCheckBoxMusic.setSelected(false);
			jCheckBoxVideo.setSelected(false);
			JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle().getString(
					"DataSync_NoSD"));
		} else if (mMediaMusicSyncPanel.getMediaPath().equals("") || mMediaMusicSyncPanel.getMediaPath() == null) {
			jCheckBoxMusic.setSelected(false);
			JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle().getString(
					"DataSync_NoMusicPath"));
		}
	}

	/**
	 * Same rule again for video, using the video panel's path.
	 */
	private void jCheckBoxVideoActionPerformed(ActionEvent evt) {
		if (!SystemInfo.isSdWritable() && !isEmmc) {
			jCheckBoxImage.setSelected(false);
			jCheckBoxMusic.setSelected(false);
			jCheckBoxVideo.setSelected(false);
			JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle().getString(
					"DataSync_NoSD"));
		} else if (mMediaVideoSyncPanel.getMediaPath().equals("") || mMediaVideoSyncPanel.getMediaPath() == null) {
			jCheckBoxVideo.setSelected(false);
			JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle().getString(
					"DataSync_NoVideoPath"));
		}
	}
	
	/**
	 * The box cannot stay selected while the bookmark panel reports no browser.
	 */
	private void jCheckBoxBookmarkActionPerformed(ActionEvent evt){
		if (!mOtherBookmarkSyncPanel.hasBrowser()) {
			this.jCheckBoxBookmark.setSelected(false);
			JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle().getString(
					"DataSync_NoBrowser"));
		}

	}

	/**
	 * Each media panel gets its type constant; all six panels must exist before initSettings
	 * restores them and before any menu handler adds one to the sub-panel.
	 */
	private void initSubPanel() {
		mOutlookContactSyncPanel = new OutlookContactSyncJPanel();
		mOutlookCalendarSyncPanel = new OutlookCalendarSyncJPanel();
		mMediaImageSyncPanel = new MediaSyncSettingJPanel(
				MEDIA_SYNC_PANEL_SETTING_TYPE_IMAGE);
		mMediaMusicSyncPanel = new MediaSyncSettingJPanel(
				MEDIA_SYNC_PANEL_SETTING_TYPE_MUSIC);
		mMediaVideoSyncPanel = new MediaSyncSettingJPanel(
				MEDIA_SYNC_PANEL_SETTING_TYPE_VIDEO);
		mOtherBookmarkSyncPanel = new OtherBookmarkSyncJPanel();
	}

	/**
	 * switchBtn uses the *_SYNC_BTN constants as indices into this array.
	 */
	private void initButtonsAndCheckBox() {

		// Add 6 buttons into buttons array
		menuButtons = new JButton[TOTAL_BUTTON];
		// Every slot must be filled, since switchBtn calls setSelected on each of the TOTAL_BUTTON
		// entries.
		menuButtons[OUTLOOK_CONTACT_SYNC_BTN] = this.jButtonContact;
		menuButtons[OUTLOOK_CALENDAR_SYNC_BTN] = this.jButtonCalendar;
		menuButtons[MEDIA_IMAGE_SYNC_BTN] = this.jButtonImage;
		menuButtons[MEDIA_MUSIC_SYNC_BTN] = this.jButtonMusic;
		menuButtons[MEDIA_VIDEO_SYNC_BTN] = this.jButtonVideo;
		menuButtons[OTHER_BOOKMARK_SYNC_BTN] = this.jButtonBookmark;

	}

	/**
	 * Switch buttonID button to selected status and switch other buttons to not
	 * selected status.
	 * @param buttonID index of the menu button to select.
	 */
	private void switchBtn(int buttonID) {
		
		// Exactly one button ends selected for an index from 0 to 5; any other index leaves all
		// six deselected.
		for (int i = 0; i < TOTAL_BUTTON; i++) {
			if (buttonID == i) {
				menuButtons[i].setSelected(true);
			} else {
				menuButtons[i].setSelected(false);
			}
		}
	}

	/**
	 * Decodes the saved bitmask into checkbox selections: 0x1 contact, 0x2 calendar, 0x4 image,
	 * 0x8 music, 0x10 video, 0x20 bookmark. For example 37 = 0x25 selects contact, image and
	 * bookmark. A clear bit changes nothing, so this relies on the boxes starting unselected;
	 * media bits select their box only when the SD card is writable.
	 */
	private void updateCheckBoxStatus(int number) {
		// m walks 0x1, 0x2, up to 0x20 across the six passes; res is either 0 or m, so each pass
		// matches at most one case and a clear bit matches none.
		int m = 0x1;
		for (int i = 0; i < TOTAL_BUTTON; i++) {
			int res = m & number;
			System.out.println("res:" + res);
			switch (res) {
			case 0x1: {
				jCheckBoxContact.setSelected(true);
				break;
			}
			case 0x2: {
				jCheckBoxCalendar.setSelected(true);
				break;
			}
			case 0x4: {
				if (SystemInfo.isSdWritable()) {
					jCheckBoxImage.setSelected(true);
				} else {
					jCheckBoxImage.setSelected(false);
				}
				break;
			}
			case 0x8: {
				if (SystemInfo.isSdWritable()) {
					jCheckBoxMusic.setSelected(true);
				} else {
					jCheckBoxMusic.setSelected(false);
				}
				break;
			}
			case 0x10: {
				if (SystemInfo.isSdWritable()) {
					jCheckBoxVideo.setSelected(true);
				} else {
					jCheckBoxVideo.setSelected(false);
				}
				break;
			}
			case 0x20: {
				jCheckBoxBookmark.setSelected(true);
				break;
			}
			}
			m = m << 1;
			System.out.println("m=" + m);
		}
		
		// For target versions below 1132 the calendar and bookmark controls are disabled and
		// cleared, whatever the saved bits said.
		if (SystemInfo.getCurrentTargetVersion() < 1132)
		{
			// Calendar and Bookmark are not supported,disable items for user 
			jCheckBoxCalendar.setEnabled(false);
			jCheckBoxCalendar.setSelected(false);
			jCheckBoxCalendar.setForeground(Color.GRAY);
			jButtonCalendar.setEnabled(false);
			
			jCheckBoxBookmark.setEnabled(false);
			jCheckBoxBookmark.setSelected(false);
			jButtonBookmark.setEnabled(false);
		}		
	}

	/**
	 * Get check box status and store them in a int number.
	 * 
	 * @return bit mask of the selected sync check boxes.
	 */
	private int getCheckBoxStatus() {
		// Inverse of updateCheckBoxStatus with the same bit per checkbox; contact, calendar and
		// video selected give 0x1 | 0x2 | 0x10 = 0x13, saved as "19".
		int number = 0;
		if (jCheckBoxContact.isSelected()) {
			number |= 0x1;
		}

		if (jCheckBoxCalendar.isSelected()) {
			number |= 0x2;
		}

		if (jCheckBoxImage.isSelected()) {
			number |= 0x4;
		}

		if (jCheckBoxMusic.isSelected()) {
			number |= 0x8;
		}

		if (jCheckBoxVideo.isSelected()) {
			number |= 0x10;
		}

		if (jCheckBoxBookmark.isSelected()) {
			number |= 0x20;
		}
		return number;
	}

	/**
	 * Update setting panel status accord to wholeData object.
	 * 
	 * @param wholeData the saved settings to show.
	 */
	private void updateSettingPanelStatus(WholeData wholeData) {
		/**
		 * Get the status of outlook contact sync tactic, and sel the UI
		 * accordingly.
		 */
		String olkContactSyncTactic = wholeData.getOutlookData()
				.getContactTactic();
		// Each saved string must be non-null, since equals is called on it; contact and calendar
		// tactics share the same "0", "1", other scheme.
		if (olkContactSyncTactic.equals(OUTLOOK_SYNC_TACTIC_TIME)) {
			mOutlookContactSyncPanel.setLatestTimeRadioButton();
		} else if (olkContactSyncTactic.equals(OUTLOOK_SYNC_TACTIC_PHONE)) {
			mOutlookContactSyncPanel.setPhoneRaidoButton();
		} else {
			mOutlookContactSyncPanel.setOutlookRadioButton();
		}

		/**
		 * Get the status of Calendar date start choice, and set the UI
		 * accordingly.
		 */
		String olkCalendarSyncTypeDateFrom = wholeData.getOutlookData()
				.getCalendarTypeDateFrom();
		// Week, two weeks, month and year are matched by exact string; everything else turns on
		// the custom radio button.
		if (olkCalendarSyncTypeDateFrom
				.equals(OUTLOOK_CALENDAR_DATEFROM_ONE_WEEK)) {
			mOutlookCalendarSyncPanel.setOneWeekRadioButton();
		} else if (olkCalendarSyncTypeDateFrom
				.equals(OUTLOOK_CALENDAR_DATEFROM_TWO_WEEKS)) {
			mOutlookCalendarSyncPanel.setTwoWeeksRadioButton();
		} else if (olkCalendarSyncTypeDateFrom
				.equals(OUTLOOK_CALENDAR_DATEFROM_ONEMONTH)) {
			mOutlookCalendarSyncPanel.setOneMonthRadioButton();
		} else if (olkCalendarSyncTypeDateFrom
				.equals(OUTLOOK_CALENDAR_DATEFROM_ONEYEAR)) {
			mOutlookCalendarSyncPanel.setOneYearRadioButton();
		} else {
			mOutlookCalendarSyncPanel.setCustomRadioButton();
		}

		/**
		 * Get Calendar sync tactic, and set UI accordingly.
		 */
		String olkCalendarSyncTactic = wholeData.getOutlookData()
				.getCalendarTactic();
		if (olkCalendarSyncTactic.equals(OUTLOOK_SYNC_TACTIC_TIME)) {
			mOutlookCalendarSyncPanel.setLatestTimeRadioButton();
		} else if (olkCalendarSyncTactic.equals(OUTLOOK_SYNC_TACTIC_PHONE)) {
			mOutlookCalendarSyncPanel.setPhoneRaidoButton();
		} else {
			mOutlookCalendarSyncPanel.setOutlookRadioButton();
		}

		/**
		 * Get save customized start date, and set UI accordingly.
		 */
		String olkCalendarCunstomDateStart = wholeData.getOutlookData()
				.getmCalendarCustomDateStart();
		System.out.println("olkCalendarCunstomDateStart :"
				+ olkCalendarCunstomDateStart);
		// The stored start must be a decimal long, as written by getUIStatus or the "0" default;
		// anything else makes parseLong throw and stops the restore here.
		mOutlookCalendarSyncPanel.setDateToCustomStart(Long
				.parseLong(olkCalendarCunstomDateStart));

		/**
		 * Get save customized end date, and set UI accordingly.
		 */
		String olkCalendarCunstomDateEnd = wholeData.getOutlookData()
				.getmCalendarCustomDateEnd();
		mOutlookCalendarSyncPanel.setDateToCustomEnd(Long
				.parseLong(olkCalendarCunstomDateEnd));

		/**
		 * Get image sync data path, and set UI accordingly.
		 */
		String imagePath = wholeData.getMediaData().getImagePath();
		// The path is restored as stored, empty included; an empty path later makes the image
		// checkbox refuse selection.
		mMediaImageSyncPanel.setMediaPath(imagePath);

		/**
		 * Get image sync direction save status, and set UI accordingly.
		 */
		String choice1Image = wholeData.getMediaData().getChoice1Image();
		// export_to_pc maps to Mo2Pc, import_to_mo to Pc2Mo, dual_master_pc to DualPc and anything
		// else to DualMo.
		if (choice1Image.equals(MEDIA_SYNC_PANEL_SETTING_EXPORT_TO_PC)) {
			mMediaImageSyncPanel.setRadioButtonMo2Pc();
		} else if (choice1Image.equals(MEDIA_SYNC_PANEL_SETTING_IMPORT_TO_MO)) {
			mMediaImageSyncPanel.setRadioButtonPc2Mo();
		} else if (choice1Image.equals(MEDIA_SYNC_PANEL_SETTING_DUAL_MASTER_PC)) {
			mMediaImageSyncPanel.setRadioButtonPcMoDualPc();
		} else {
			mMediaImageSyncPanel.setRadioButtonPcMoDualMo();
		}

		/**
		 * Get image sync conflict status, and set UI accordingly.
		 */
		String choice2Image = wholeData.getMediaData().getChoice2Image();
		if (choice2Image.equals(MEDIA_SYNC_PANEL_SETTING_REPLACE)) {
			mMediaImageSyncPanel.setRadioButtonOverride();
		} else {
			mMediaImageSyncPanel.setRadioButtonSkip();
		}

		/**
		 * Get music sync data path, and set UI accordingly.
		 */
		String musicPath = wholeData.getMediaData().getMusicPath();
		// Music and video repeat the image steps, path, direction mapping and conflict choice,
		// with their own panel and getters.
		mMediaMusicSyncPanel.setMediaPath(musicPath);

		/**
		 * Get music sync direction info, and set UI accordingly.
		 */
		String choice1Music = wholeData.getMediaData().getChoice1Music();
		if (choice1Music.equals(MEDIA_SYNC_PANEL_SETTING_EXPORT_TO_PC)) {
			mMediaMusicSyncPanel.setRadioButtonMo2Pc();
		} else if (choice1Music.equals(MEDIA_SYNC_PANEL_SETTING_IMPORT_TO_MO)) {
			mMediaMusicSyncPanel.setRadioButtonPc2Mo();
		} else if (choice1Music.equals(MEDIA_SYNC_PANEL_SETTING_DUAL_MASTER_PC)) {
			mMediaMusicSyncPanel.setRadioButtonPcMoDualPc();
		} else {
			mMediaMusicSyncPanel.setRadioButtonPcMoDualMo();
		}

		/**
		 * Get music sync conflict save status, and set UI accordingly.
		 */
		String choice2Music = wholeData.getMediaData().getChoice2Music();
		if (choice2Music.equals(MEDIA_SYNC_PANEL_SETTING_REPLACE)) {
			mMediaMusicSyncPanel.setRadioButtonOverride();
		} else {
			mMediaMusicSyncPanel.setRadioButtonSkip();
		}

		/**
		 * Get video sync data path.
		 */
		String videoPath = wholeData.getMediaData().getVideoPath();
		mMediaVideoSyncPanel.setMediaPath(videoPath);

		/**
		 * Get video sync direction, and set UI accordingly.
		 */
		String choice1Video = wholeData.getMediaData().getChoice1Video();
		if (choice1Video.equals(MEDIA_SYNC_PANEL_SETTING_EXPORT_TO_PC)) {
			mMediaVideoSyncPanel.setRadioButtonMo2Pc();
		} else if (choice1Video.equals(MEDIA_SYNC_PANEL_SETTING_IMPORT_TO_MO)) {
			mMediaVideoSyncPanel.setRadioButtonPc2Mo();
		} else if (choice1Video.equals(MEDIA_SYNC_PANEL_SETTING_DUAL_MASTER_PC)) {
			mMediaVideoSyncPanel.setRadioButtonPcMoDualPc();
		} else {
			mMediaVideoSyncPanel.setRadioButtonPcMoDualMo();
		}

		/**
		 * Get video sync conflict save status, and set UI accordingly.
		 */
		String choice2Video = wholeData.getMediaData().getChoice2Video();
		if (choice2Video.equals(MEDIA_SYNC_PANEL_SETTING_REPLACE)) {
			mMediaVideoSyncPanel.setRadioButtonOverride();
		} else {
			mMediaVideoSyncPanel.setRadioButtonSkip();
		}

		/**
		 * Get bookmark sync IE type , and set UI accordingly.
		 */
		String bookmarkType = wholeData.getOtherData().getBookmarkIEType();
		// OTHER_BOOKMARK_IE and OTHER_BOOKMARK_PHONE are both "0" but are compared against
		// different fields. Any value other than "0" picks the second option.
		if (bookmarkType.equals(OTHER_BOOKMARK_IE)) {
			mOtherBookmarkSyncPanel.setRadioIE();
		} else {
			mOtherBookmarkSyncPanel.setRadioChrome();
		}

		/**
		 * Get bookmark sync phone type , and set UI accordingly.
		 */
		String bookmarkPhone = wholeData.getOtherData().getBookmarkPhone();
		// Only "0" selects the phone option; any other value selects the browser option.
		if (bookmarkPhone.equals(OTHER_BOOKMARK_PHONE)) {
			mOtherBookmarkSyncPanel.setRadioPhone();
		} else {
			mOtherBookmarkSyncPanel.setRadioBrowser();
		}
	}

	/**
	 * Restores saved state into the UI; the save-settings box starts checked, so unless the user
	 * clears it each sync run writes its settings back.
	 */
	private void initSettings() {
		/**
		 * Set the 'save settings' CheckBox, default always selected.
		 */
		jCheckBoxSaveSettings.setSelected(true);

		/**
		 * Read the selected status and other setting info from config file.
		 */
		WholeData wholeData = new WholeData();
		wholeData = new WholeData();
		wholeData = ConfigFile.getAllDatasAboutDataSync();

		/**
		 * Get the selected status, and set UI accordingly.
		 */
		String selectedSyncType = wholeData.getSelectedSyncType();
		// parseInt needs the stored type to be a decimal integer, the bitmask written by
		// getCheckBoxStatus; "0" from the defaults selects nothing.
		updateCheckBoxStatus(Integer.parseInt(selectedSyncType));

		/**
		 * Set other settings info.
		 */
		updateSettingPanelStatus(wholeData);
	}

	/**
	 * Walk through UI, get UI info, store all the info to WholeData object, and
	 * return it.
	 * 
	 * @return WholeData object store all the UI status.
	 */
	public WholeData getUIStatus() {
		// Builds a new WholeData from the current widgets on each call. It has one side effect: a
		// custom calendar range entered backwards is swapped in the panel too, so for start 200
		// and end 100 both the snapshot and the UI end up with start 100 and end 200.
		WholeData wholeData = new WholeData();
		/**
		 * Get data for outlook settings.
		 */
		String contactTactic = mOutlookContactSyncPanel
				.getPriorityRadioButton();
		wholeData.getOutlookData().setContactTactic(contactTactic);

		String calendarTypeDateFrom = mOutlookCalendarSyncPanel
				.getDateBeginRadioButton();
		wholeData.getOutlookData().setCalendarTypeDateFrom(calendarTypeDateFrom);

		long dateStart = mOutlookCalendarSyncPanel.getDateFromCustomStart();
		long dateEnd = mOutlookCalendarSyncPanel.getDateFromCustomEnd();
		if (dateEnd < dateStart) {
			long temp = dateStart;
			dateStart = dateEnd;
			dateEnd = temp;
			
			mOutlookCalendarSyncPanel.setDateToCustomStart(dateStart);
			mOutlookCalendarSyncPanel.setDateToCustomEnd(dateEnd);
		}
		// Dates are stored as decimal strings by concatenation, which updateSettingPanelStatus
		// reads back with parseLong.
		wholeData.getOutlookData().setmCalendarCustomDateStart(
				dateStart + "");
		wholeData.getOutlookData().setmCalendarCustomDateEnd(dateEnd + "");

		String calendarTactic = mOutlookCalendarSyncPanel
				.getPriorityRadioButton();
		wholeData.getOutlookData().setCalendarTactic(calendarTactic);

		/**
		 * Get data for image synchronization settings.
		 */
		String imagePath = mMediaImageSyncPanel.getMediaPath();
		// Paths, directions and conflict choices are copied as the panels return them; the
		// direction and conflict strings are the MEDIA_SYNC_PANEL_SETTING_* values matched on
		// restore.
		wholeData.getMediaData().setImagePath(imagePath);
		String imageSyncDirection = mMediaImageSyncPanel.getRadioDirection();
		wholeData.getMediaData().setChoice1Image(imageSyncDirection);
		String imageSyncConflict = mMediaImageSyncPanel.getRadioConflict();
		wholeData.getMediaData().setChoice2Image(imageSyncConflict);

		/**
		 * Get data for music synchronization settings.
		 */
		String musicPath = mMediaMusicSyncPanel.getMediaPath();
		wholeData.getMediaData().setMusicPath(musicPath);
		String musicSyncDirection = mMediaMusicSyncPanel.getRadioDirection();
		wholeData.getMediaData().setChoice1Music(musicSyncDirection);
		String musicSyncConflict = mMediaMusicSyncPanel.getRadioConflict();
		wholeData.getMediaData().setChoice2Music(musicSyncConflict);

		/**
		 * Get data for video synchronization settings.
		 */
		String videoPath = mMediaVideoSyncPanel.getMediaPath();
		wholeData.getMediaData().setVideoPath(videoPath);
		String videoSyncDirection = mMediaVideoSyncPanel.getRadioDirection();
		wholeData.getMediaData().setChoice1Video(videoSyncDirection);
		String videoSyncConflict = mMediaVideoSyncPanel.getRadioConflict();
		wholeData.getMediaData().setChoice2Video(videoSyncConflict);

		/**
		 * Get data for other bookmark settings.
		 */
		String selectedIE = mOtherBookmarkSyncPanel.getSelectedIE();
		String bookmarkPhone = mOtherBookmarkSyncPanel.getSelectedPhone();
		// On restore the browser choice is compared against OTHER_BOOKMARK_IE and the phone choice
		// against OTHER_BOOKMARK_PHONE.
		wholeData.getOtherData().setBookmarkIEType(selectedIE);
		wholeData.getOtherData().setBookmarkPhone(bookmarkPhone);

		/**
		 * Get selected status.
		 */
		int number = getCheckBoxStatus();
		wholeData.setSelectedSyncType(number + "");

		return wholeData;
	}

	/**
	 * Update the config file with given data.
	 * 
	 * @param wholeData the settings to save.
	 */
	private void updateConfig(WholeData wholeData) {
		// Writes all settings, the selected bitmask included, in one call.
		ConfigFile.setAllDatasToConfigFile(wholeData);
	}
	
	/**
	 * Writes a fixed default set instead of the UI state. Restored later, these give: contact and
	 * calendar tactic TIME, calendar start one week, custom dates 0, empty media paths, direction
	 * "0" falling to dual-master-mo and conflict "0" to skip, the IE and phone radios, and no
	 * checkbox selected.
	 */
	public void updateDefaultToConfigFile() {
		WholeData wholeData = new WholeData();
		/**
		 * Default outlook settings.
		 */
		wholeData.getOutlookData().setContactTactic("0");
		wholeData.getOutlookData().setCalendarTypeDateFrom("0");
		wholeData.getOutlookData().setmCalendarCustomDateStart("0");
		wholeData.getOutlookData().setmCalendarCustomDateEnd("0");
		wholeData.getOutlookData().setCalendarTactic("0");

		/**
		 * Default image synchronization settings.
		 */
		wholeData.getMediaData().setImagePath("");
		wholeData.getMediaData().setChoice1Image("0");
		wholeData.getMediaData().setChoice2Image("0");

		/**
		 * Default music synchronization settings.
		 */
		wholeData.getMediaData().setMusicPath("");
		wholeData.getMediaData().setChoice1Music("0");
		wholeData.getMediaData().setChoice2Music("0");

		/**
		 * Default video synchronization settings.
		 */
		wholeData.getMediaData().setVideoPath("");
		wholeData.getMediaData().setChoice1Video("0");
		wholeData.getMediaData().setChoice2Video("0");

		/**
		 * Default other bookmark settings.
		 */
		wholeData.getOtherData().setBookmarkIEType("0");
		wholeData.getOtherData().setBookmarkPhone("0");

		/**
		 * No sync type selected.
		 */
		wholeData.setSelectedSyncType("0");
		
		ConfigFile.setAllDatasToConfigFile(wholeData);
	}
		

	/**
	 * The getters hand out the live checkboxes that BtnSync reads.
	 */
	public JCheckBox getjCheckBoxBookmark() {
		return jCheckBoxBookmark;
	}

	/**
	 * Setters replace only the field; the new checkbox is not added to the panel or given a
	 * listener, while every read in this class goes through the field.
	 */
	public void setjCheckBoxBookmark(JCheckBox jCheckBoxBookmark) {
		this.jCheckBoxBookmark = jCheckBoxBookmark;
	}

	public JCheckBox getjCheckBoxCalendar() {
		return jCheckBoxCalendar;
	}

	public void setjCheckBoxCalendar(JCheckBox jCheckBoxCalendar) {
		this.jCheckBoxCalendar = jCheckBoxCalendar;
	}

	public JCheckBox getjCheckBoxContact() {
		return jCheckBoxContact;
	}

	public void setjCheckBoxContact(JCheckBox jCheckBoxContact) {
		this.jCheckBoxContact = jCheckBoxContact;
	}

	public JCheckBox getjCheckBoxImage() {
		return jCheckBoxImage;
	}

	public void setjCheckBoxImage(JCheckBox jCheckBoxImage) {
		this.jCheckBoxImage = jCheckBoxImage;
	}

	public JCheckBox getjCheckBoxMusic() {
		return jCheckBoxMusic;
	}

	public void setjCheckBoxMusic(JCheckBox jCheckBoxMusic) {
		this.jCheckBoxMusic = jCheckBoxMusic;
	}

	public JCheckBox getjCheckBoxSaveSettings() {
		return jCheckBoxSaveSettings;
	}

	public void setjCheckBoxSaveSettings(JCheckBox jCheckBoxSaveSettings) {
		this.jCheckBoxSaveSettings = jCheckBoxSaveSettings;
	}

	public JCheckBox getjCheckBoxVideo() {
		return jCheckBoxVideo;
	}

	public void setjCheckBoxVideo(JCheckBox jCheckBoxVideo) {
		this.jCheckBoxVideo = jCheckBoxVideo;
	}
}
