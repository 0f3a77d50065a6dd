/*
 * Builds and runs the main desktop window for managing a connected phone over a shared comm
 * handler and dispatcher. main() schedules construction on the event queue. The constructor loads
 * config, locale and look and feel, starts ADB and the comm layer, builds the components, tray
 * icon and button table, shows the unconnected view, and finally registers for connection events.
 * Each module button initialises its module once, tracked by a bLoaded flag, and swaps that
 * module's view into jPanelContent. Waiting panels and a countdown in mTimeout fall back to the
 * connection view when a load does not finish, and a disconnect clears the contact, message,
 * application, calendar and backup views together with their flags and Session.
 */
package com.mediatek.apst.host.main;

import com.mediatek.apst.host.application.ApplicationView;
import com.mediatek.apst.host.application.listener.ApplicationGetListener;
import com.mediatek.apst.host.backup.BackupManager;
import com.mediatek.apst.host.backup.BackupView;
import com.mediatek.apst.host.backup.util.JDialogProgress;
import com.mediatek.apst.host.calendar.CalendarView;
import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.listeners.CalendarGetListener;
import com.mediatek.apst.host.connection.ConnectionManager;
import com.mediatek.apst.host.connection.ConnectionView;
import com.mediatek.apst.host.connection.listener.ConnectionListener;
import com.mediatek.apst.host.contact.ContactView;
import com.mediatek.apst.host.contact.listener.ContactQueryListener;
import com.mediatek.apst.host.datasync.DataSyncSession;
import com.mediatek.apst.host.datasync.DataSyncView;
import com.mediatek.apst.host.datasync.bookmark.BookmarkSyncMain;
import com.mediatek.apst.host.datasync.contact.SyncController;
import com.mediatek.apst.host.datasync.media.MediaController;
import com.mediatek.apst.host.message.MessageManager;
import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.message.listener.MessageGetListener;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.adb.ADBProcess;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.host.util.ui.JPanelWaiting;
import com.mediatek.apst.host.util.ui.JPanelWaitingBig;
import com.mediatek.apst.util.command.sysinfo.GetSysInfoReq;
import com.mediatek.apst.util.communication.comm.CommFactory;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.RenderingHints;
import java.awt.SplashScreen;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

/**
 * Main window: hosts the module buttons and the content panel for the
 * connected phone.
 */
public class JFrameMain extends JFrame {

	/**
	 * The three parts are concatenated into WHOLE_VERSION_NUMBER, giving "v2.1344.1", which the
	 * splash screen draws after the Main_Version text; the startup log records only
	 * MAIN_VERSION_NUMBER.
	 */
	public final static String PHASE_VERSION_NUMBER = "v2.";
	public final static String MAIN_VERSION_NUMBER = "1344";
	public final static String SUB_VERSION_NUMBER = ".1";
	public final static String WHOLE_VERSION_NUMBER = PHASE_VERSION_NUMBER
			+ MAIN_VERSION_NUMBER + SUB_VERSION_NUMBER;
	public final static int PC_COMPAIR_MAX_VERSION = 1306;
	/**
	 * When true, a first run draws its starting and single-instance text on the launcher's splash
	 * screen and leaves config loading to showFlashScreen or showSingleScreen. When false,
	 * initConfig reads the config file itself and the single-instance notice is shown as a dialog.
	 */
	private static boolean PACK_JAR = true;
	/**
	 * Holds the frame built by main; switchLanguage clears it just before calling main again to
	 * build a replacement.
	 */
	private static JFrameMain mainWindow;
	/**
	 * checkSingleInstance keeps the socket bound to srvPort here. While this process holds it, a
	 * second bind to port 12345 fails with an IOException, which that method turns into an exit.
	 */
	private static ServerSocket srvSocket = null;
	private static final int srvPort = 12345;
	/**
	 * Static, so the heartbeat thread is started once per JVM even though main runs again after
	 * every language switch.
	 */
	private static boolean bShakeHandStarted = false;
	private CommHandler commHandler;
	private Dispatcher commDispatcher;
	private TrayIcon trayIcon;
	/**
	 * Mouse press position inside jPanelMain, used as the anchor for dragging the undecorated
	 * window.
	 */
	private Point firstPoint = null;
	/**
	 * Both waiting panels are created once and reused: the loaders re-add them to jPanelContent
	 * and only change their text and progress bar.
	 */
	JPanelWaiting jPanelWaiting = new JPanelWaiting();
	JPanelWaitingBig jPanelWaitingBig = new JPanelWaitingBig();
	/**
	 * Filled in initOthers so that slot i holds the button for the index constant with value i;
	 * enableButtons, changeButtons and the view loaders walk all BUTTON_NUMBERS slots, so the
	 * count must match the seven constants below.
	 */
	private JButton[] menuButtons;
	private static final int BUTTON_NUMBERS = 7;
	private static final int MAIN_BUTTON = 0;
	private static final int CONTACT_BUTTON = 1;
	private static final int MESSAGE_BUTTON = 2;
	private static final int APPLICATION_BUTTON = 3;
	private static final int CALENDAR_BUTTON = 4;
	private static final int DATASYNC_BUTTON = 5;
	private static final int BACKUP_BUTTON = 6;
	private ContactView contactView;
	private MessageManager messageManager;
	private MessageView messageView;
	private ApplicationView applicationView;
	private SyncController syncOutlookModule;
	private MediaController syncMediaModule;
	private CalendarView calendarView;
	private DataSyncView dataSyncView;
	private BackupManager mBackupManager;
	private BackupView mBackupView;
	private BookmarkSyncMain bookmarkSyncMain;
	/**
	 * connectEnd and showConnectFailed swap these two icons on jLabelConnectionStatus to show the
	 * link state.
	 */
	private final Icon connectIcon = new ImageIcon(getClass().getResource(
			"/Resource/Main/Main_ConnectStatusC.png"));
	private final Icon disconnectIcon = new ImageIcon(getClass().getResource(
			"/Resource/Main/Main_ConnectStatusD.png"));
	private final Icon backgroundImage = new ImageIcon(getClass().getResource(
			"/Resource/Main/Background.png"));
	/**
	 * Paths below are built from the working directory, so the data folder is looked up relative
	 * to where the process was started.
	 */
	private static final String FILE_SEPARATOR = System
			.getProperty("file.separator");

	private static final String USER_DIR = System.getProperty("user.dir");

	/**
	 * With "/" as separator this resolves to <user.dir>/data/Main/LAUNCH; the heartbeat thread
	 * creates it as a directory, not as a file.
	 */
	private static final String LAUNCH_FILE = USER_DIR + FILE_SEPARATOR
			+ "data" + FILE_SEPARATOR + "Main" + FILE_SEPARATOR + "LAUNCH";

	/**
	 * Set true whenever the unconnected or connection view is put on screen and false by each
	 * module loader when the user opens a module.
	 */
	private boolean bLoadingConnectionModule = true;

	
	/**
	 * Each flag stays false until its module's first load. disconnect and the public setters put
	 * them back to false, so the next button press rebuilds the module instead of only showing the
	 * old view.
	 */
	private boolean bLoadedContactModule = false;
	private boolean bLoadedMessageModule = false;
	private boolean bLoadedApplicationModule = false;
	private boolean bLoadedSyncOutlookModule = false;
	private boolean bLoadedSyncMediaModule = false;
	/**
	 * Set through the setters below; when true, the next visit to an already loaded contact or
	 * calendar module fetches its data again and then clears the flag.
	 */
	private boolean bSyncOutlookContacts = false;
	private boolean bSyncOutlookCalendar = false;
	private boolean bLoadedCalendarModule = false;
	private boolean bLoadedDataSyncModule = false;
	private boolean mBLoadedBackupModule = false;
	/**
	 * When true, loadConnectionView sends a GetSysInfoReq instead of swapping panels and clears
	 * the flag; a failed connection while it is set shows no failure dialog.
	 */
	private boolean mHomeReload = false;
	/**
	 * mTimeout and mCountdownRunning are read and written only while holding this frame's monitor,
	 * shared between the event thread and the countdown thread.
	 */
	private long mTimeout = 0l;
	private boolean mCountdownRunning = false;
	/**
	 * Serial number taken from SystemInfo when a connection succeeds; handed to the application
	 * manager and returned by getDevName, and set to null after a failed connect.
	 */
	private String connectedDeviceNumber;
	/**
	 * Read and cleared only by loadCalendarModule; when true, the next calendar visit rebuilds the
	 * calendar module behind a waiting view.
	 */
	private boolean backupCheck = false;

	/**
	 * configuration file path
	 */
	private final static String CONFIG_PATH = USER_DIR + FILE_SEPARATOR
			+ "data" + FILE_SEPARATOR + "Main" + FILE_SEPARATOR + "config.xml";

	/**
	 * Result of the last initCalendarModule call. While true, later calendar visits show the
	 * existing view; while false, the module is rebuilt on the next visit.
	 */
	private boolean calendarCheckAccount = false;

	/**
	 * Creates new JFrameMain
	 */
	public JFrameMain(boolean bRestart) {
		// Session caches views, managers and handler keys; it is emptied first so a frame built by
		// a language restart does not pick up objects tied to the previous frame.
		Session.removeAll();
		DataSyncSession.setAttribute("JFrameMain", this);
		// Config and locale must come first: every later step reads strings through LanguageBundle
		// and the logger's settings come from the config.
		initConfig(bRestart);
		initLookAndFeel();

		// The comm handler must exist before initConnectionModule and the module initialisers hand
		// it to their managers.
		initConnection();
		initBackgroundPicture();
		// initOthers and initShow depend on the buttons created here: initOthers copies them into
		// menuButtons and initShow walks that array, so a NullPointerException would follow if
		// this ran later.
		initComponents();
		MyLogger.log(Level.INFO, "after initComponents");
		initTrayIcon();
		// Runs after initComponents because centring uses the frame size that pack() produced
		// there.
		initOthers();
		initShow();
		// Connection listeners are registered last, so any connect event arrives only after the
		// panels, buttons and labels the listener updates exist.
		initConnectionModule();
	}

	/**
	 * Turns on antialiasing on the given graphics.
	 * 
	 * @param g
	 * @return Graphics2D
	 */
	public Graphics2D paintChildren(Graphics g) {
		// The cast throws ClassCastException unless the caller passes a Graphics2D. The hint is
		// set on that same object, so later drawing through either reference is antialiased.
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		return g2;
	}

	public JFrameMain getFrameMain() 
	{
		return this;
	}

	private void initConfig(boolean bRestart) {
		// A first run from the jar skips this load because main has already read the config in
		// showFlashScreen; a restart reloads it so a newly chosen language is picked up.
		if (!PACK_JAR || bRestart) {
			ConfigFile.initConfigFile(CONFIG_PATH);
		}

		// Logger settings are read from the config, so this must follow the load above.
		MyLogger.setDebug(ConfigFile.isLoggable());
		MyLogger.setLogFileOpen(true);
		// The locale is fixed here before any getBundle() call in the later init steps, so every
		// label is built in the chosen language.
		LanguageBundle.setLocale(ConfigFile.getLangLocale());

		MyLogger.log(Level.INFO, "System Version:" + MAIN_VERSION_NUMBER);
		MyLogger.log(Level.INFO, "Init Config file complete");
	}

	private void initConnection() {
		// ADB is started before the comm handler is created, matching the order the shutdown path
		// reverses.
		startADBService();
		// This one handler and the dispatcher below are shared: ConnectionManager and every module
		// manager receive the same pair through installCommHandler.
		commHandler = CommFactory.createCommHandler(1);
		commDispatcher = Dispatcher.getInstance();
		
			MyLogger.log(Level.INFO, "Start ADB, create connection");
	}

	private void initBackgroundPicture() {
		// Set Background
		((JPanel) getContentPane()).setOpaque(false);
		JLabel background = new JLabel(backgroundImage);
		background.setOpaque(false);

		// Set background bounds to the image size.
		background.setBounds(0, 0, backgroundImage.getIconWidth(),
				backgroundImage.getIconHeight());
		// The layer must be passed as an Integer object; add(Component, int) would treat a plain
		// int as a child index. Integer.MIN_VALUE puts the image below every other layer.
		getLayeredPane().add(background, new Integer(Integer.MIN_VALUE));
		MyLogger.log(Level.INFO, "Set background icon");
	}

	/**
	 * The tray icon is added at startup and stays while the window is visible. Minimizing hides
	 * the frame and puts the icon back if needed. The Show menu item removes the icon again, but
	 * the icon's own click handler keeps it.
	 */
	private void initTrayIcon() {
		// TrayIcon only accepts an AWT PopupMenu, so the tray menu uses AWT MenuItems rather than
		// Swing ones.
		PopupMenu popupMenuTray = new PopupMenu();

		// Show menu item Begin.
		MenuItem showItem = new MenuItem(LanguageBundle.getBundle().getString(
				"Main_TrayMenuShow"));
		ActionListener listenerShow = new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Restoring to NORMAL un-iconifies the frame in case it was minimised by the
				// platform rather than hidden.
				setVisible(true);
				setExtendedState(JFrame.NORMAL);
				SystemTray.getSystemTray().remove(trayIcon);
			}
		};
		showItem.addActionListener(listenerShow);
		popupMenuTray.add(showItem);
		// Show menu item End.

		// Exit menu item Begin.
		MenuItem exitItem = new MenuItem();
		exitItem.setLabel(LanguageBundle.getBundle().getString(
				"Main_TrayMenuExit"));
		ActionListener listenerExit = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Passing true means the user is asked to confirm before the process exits.
				closeWindow(true);
			}
		};
		exitItem.addActionListener(listenerExit);
		popupMenuTray.add(exitItem);
		// Exit menu item End.

		if (SystemTray.isSupported()) {
			Image image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/Resource/Main/trayIcon.png"));
			SystemTray sysTray = java.awt.SystemTray.getSystemTray();
			trayIcon = new TrayIcon(image,
					LanguageBundle.getBundle().getString("Main_ToolTitle"), popupMenuTray);
			MyLogger.log(Level.INFO, "Init tray icon");
			// Lets the tray scale the image to its own icon size.
			trayIcon.setImageAutoSize(true);

			// Add tray icon listener, which shows the main window.
			trayIcon.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					setVisible(true);
					JFrameMain.this.toFront();
				}
			});

			try {
				// A failed add is only logged; the icon is then absent until minimizeToTray adds
				// it.
				sysTray.add(trayIcon);
			} catch (AWTException ex) {
				Logger.getLogger(JFrameMain.class.getName()).log(Level.SEVERE,
						null, ex);
			}
		}
	}

	private void initLookAndFeel() {
		// Change icon
		Image img = Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/Resource/Main/android.png"));
		this.setIconImage(img);

		try {
			// Use windows look and feel
			UIManager.setLookAndFeel(new WindowsLookAndFeel());
			MyLogger.log(Level.INFO, "Init look and feel");
		} catch (UnsupportedLookAndFeelException ex) {
			MyLogger.log(Level.SEVERE, "Init look and feel fail");
		}
	}

	private void initConnectionModule() {
		// ConnectionManager shares the frame's handler and dispatcher, and DisposeConnection turns
		// its start, end and disconnect events into view changes.
		ConnectionManager.getInstance().installCommHandler(commHandler,
				commDispatcher);
		ConnectionManager.getInstance().addConnectionListener(
				new DisposeConnection());
		MyLogger.log(Level.INFO, "Init connection module");
	}

	private void initContactModule() {
		// The view is cached in Session under "contactView", so after a module reset it is reused
		// until Session is cleared by the constructor or a disconnect.
		if (Session.getAttribute("contactView") == null) {
			contactView = new ContactView(this);
			Session.setAttribute("contactView", contactView);
		} else {
			contactView = (ContactView) Session
					.getAttribute("contactView");
		}
		contactView.setName("Contact");
		// Both keys must be absent for the handler and count listener to be installed; this class
		// never writes those keys, so here the install depends on other code leaving them unset.
		if (Session.getAttribute("contactCommHandler") == null
				&& Session.getAttribute("contactCommDispatcher") == null) {
			contactView.getContactManager().installCommHandler(commHandler,
					commDispatcher);
			contactView.getContactManager().addContactCountListener(
					ConnectionView.getInstance().getConnectedPanel());
		}
		// Query start, progress and completion reach DisposeGetContact, which drives the waiting
		// panel and finally shows the contact view.
		contactView.getContactManager()
				.addContactQueryListener(new DisposeGetContact());
		MyLogger.log(Level.INFO, "Init contact module");
		
		// Links contact changes to the message manager when messages loaded first;
		// initMessageModule makes the same link when contacts loaded first, so the link exists
		// whichever module opens first.
		if (bLoadedMessageModule) {
			contactView.getContactManager().addContactChangeListener(
					messageManager);
		}
		// SIM attribute and state events from the connection layer go straight to the contact
		// view.
		ConnectionManager.getInstance().addSIMAttributeListener(contactView);
		ConnectionManager.getInstance().addSIMStateListener(contactView);
	}

	/**
	 * MessageManager is cached in Session, and installCommHandler runs only when a new manager is
	 * created. MessageView and its listeners are set up only for a new manager or when no view
	 * exists yet.
	 */
	private void initMessageModule() {
		boolean bNewManager = false;
		if (Session.getAttribute("messageManager") == null) {
			MyLogger.log(Level.INFO,
					"In Message module init messageManager,and now,messageManager is null");
			messageManager = new MessageManager();
			Session.setAttribute("messageManager", messageManager);
			messageManager.installCommHandler(commHandler, commDispatcher);
			bNewManager = true;
		} else {
			MyLogger.log(Level.INFO,
					"In Message module init messageManager,and now,messageManager is not null");
			messageManager = (MessageManager) Session
					.getAttribute("messageManager");
		}

		// messageView is null after a disconnect, so a new view is built even when Session still
		// held a manager.
		if (bNewManager || messageView == null) {
			messageView = new MessageView(this, messageManager);

			messageManager.addMessageGetListener(new MessageGetListener() {
				// Resetting the bar before swapping views means the waiting panel starts from zero
				// the next time any module reuses it.
				public void getMessagesDone() {
					jPanelWaiting.resetProgressBar();
					loadMessageView();
				}

				// Unlike DisposeGetContact, the text argument is ignored here, so the waiting
				// panel keeps the Main_GettingMessage text.
				public void initProgressBar(int total, String text) {
					jPanelWaiting.initProgressBar(total);
				}

				public void setProgressBar(int progress) {
					jPanelWaiting.setProgress(progress);
				}
			});

			// Message counts feed the summary panel on the connection view.
			messageManager.addMessageCountListener(ConnectionView.getInstance().getConnectedPanel());

			ConnectionManager.getInstance().addConnectionListener(messageView);
			ConnectionManager.getInstance().addSIMStateListener(messageView);
		}

		// if contact module is loaded, messageModule also get callback.
		if (bLoadedContactModule) {
			contactView.getContactManager().addContactChangeListener(
					messageManager);
		}
		MyLogger.log(Level.INFO, "Init Message module");
	}

	private void initApplicationModule() {
		// A new view and manager are built on every call; unlike contacts and messages nothing is
		// cached in Session.
		applicationView = new ApplicationView(this);
		applicationView.getApplicationManager().installCommHandler(commHandler,
				commDispatcher);
		// DisposeGetApplication shows the waiting view when fetching starts and the application
		// view when it ends.
		applicationView.getApplicationManager().addAppGetListener(new DisposeGetApplication());
		applicationView.getApplicationManager().addAppCountListener(ConnectionView.getInstance().getConnectedPanel());
		ConnectionManager.getInstance().addConnectionListener(applicationView);
		// SD card events go to the application view alongside connection events.
		ConnectionManager.getInstance().addSDCardListener(applicationView);

		MyLogger.log(Level.INFO, "Init Application module");
	}

	private void initOthers() {
		// White shows wherever the transparent panels leave the content pane uncovered.
		getContentPane().setBackground(Color.WHITE);

		// Button index
		menuButtons = new JButton[BUTTON_NUMBERS];
		menuButtons[MAIN_BUTTON] = jButtonMain;
		menuButtons[CONTACT_BUTTON] = jButtonContact;
		menuButtons[MESSAGE_BUTTON] = jButtonMessage;
		menuButtons[APPLICATION_BUTTON] = jButtonApplication;
		menuButtons[CALENDAR_BUTTON] = jButtonCalendar;
		menuButtons[DATASYNC_BUTTON] = jButtonDataSync;
		menuButtons[BACKUP_BUTTON] = jButtonBackup;

		// Centres the frame: on a 1920x1080 screen the 900x680 packed frame gives (1920-900)/2 =
		// 510 and (1080-680)/2 = 200.
		Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
		int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
		int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
		this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
	}

	private void initShow() {
		// Asks AWT input methods to compose text inside the text component rather than in a
		// separate window.
		System.setProperty("java.awt.im.style", "on-the-spot");
		// The unconnected view hides every module button; disabling them as well keeps them inert
		// until a connection view calls changeButtons.
		loadUnConnectionView();
		enableButtons(false);

		// Action for key event
		Action action = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				closeWindow(true);
			}
		};
		// The frame is undecorated and ignores the close request itself, so Alt+F4 is bound
		// explicitly to the confirming close path.
		Util.registerKeyEvent(this, action, "Close", KeyEvent.VK_F4,
				KeyEvent.ALT_DOWN_MASK);

		// showConnectFailed and disconnect later dispose this parent dialog and create it again
		// through the same call.
		createParentDialog();
		
			MyLogger.log(Level.INFO, "Init Show");
	}

	public void startADBService() {
		ADBProcess.getInstance().startADBServer();
		MyLogger.log(Level.INFO, "Start ADB");
	}

	public void stopADBService() {
		ADBProcess.getInstance().stopADBServer();

		MyLogger.log(Level.INFO, "Close ADB");
	}

	private void loadWaitingView(boolean visible, String text) {
		// Buttons stay disabled while a module loads, so no second load can start; the next view
		// loader re-enables them through changeButtons.
		enableButtons(false);

		// Swapping children needs validate() to lay out the new panel and repaint() to clear what
		// the old one drew.
		jPanelContent.removeAll();
		jPanelWaiting.setProgressbarVisible(visible);
		jPanelWaiting.setText(text);
		jPanelContent.add(jPanelWaiting, BorderLayout.CENTER);
		jPanelContent.validate();
		jPanelContent.repaint();
	}

	private void loadWaitingViewBig(boolean visible, String text) {
		// Unlike loadWaitingView, this leaves the buttons' enabled state alone; it is used while a
		// connection is being made.
		jPanelContent.removeAll();
		jPanelWaitingBig.setProgressbarVisible(visible);
		jPanelWaitingBig.setText(text);
		jPanelContent.add(jPanelWaitingBig, BorderLayout.CENTER);
		jPanelContent.validate();
		jPanelContent.repaint();
	}

	/**
	 * Starts a background countdown on the shared mTimeout unless one is already running, taking
	 * 1000 ms per one-second sleep.
	 * Every module view loader except the backup one sets mTimeout to 0, which ends the loop.
	 * Because the counter is shared, a new call replaces whatever time a previous countdown had
	 * left.
	 */
	private void loadMainViewWhenTimeout(long timeout) {
		// Storing the new timeout and testing the running flag inside one monitor block means two
		// callers cannot both start a countdown thread; the second only resets the remaining time.
		synchronized (this) {
			if (timeout < 10000) {
				mTimeout = 10000;
			}
			mTimeout = timeout;
			if (mCountdownRunning) {
				return;
			}
			mCountdownRunning = true;
		}
		// Trace for 60000: the thread wakes 60 times, taking 1000 each time; if a view loader
		// zeroes mTimeout after 20 wakes, bExpired stays false and the thread ends without
		// touching the view.
		Thread thread = new Thread() {

			public void run() {
				boolean bExpired = false;
				while (true) {
					try {
						// An interrupt is only logged; the loop carries on with the next
						// decrement.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (JFrameMain.this) {
						// bExpired becomes true only when this thread's own subtraction takes the
						// counter to zero or below.
						if (mTimeout > 0) {
							mTimeout -= 1000;
							bExpired = mTimeout <= 0;
						}
						// This second test also catches a counter set to zero by cancelTimeout,
						// ending the loop and clearing mCountdownRunning so the next call starts a
						// fresh thread.
						if (mTimeout <= 0) {
							mCountdownRunning = false;
							break;
						}
					}
				}

				// The connection view is reloaded only when the countdown itself runs out. A
				// counter zeroed by a view loader leaves the current view in place.
				if (bExpired)
				{
					// Called from the countdown thread, not from the event dispatch thread.
					loadConnectionView();
				}
			}
		};
		thread.start();
	}

	public void loadUnConnectionView() {
		// Hiding all seven buttons gives the full window to the connection panel before a phone is
		// attached.
		bLoadingConnectionModule = true;
		for(int i = 0; i < BUTTON_NUMBERS; i++){
			menuButtons[i].setVisible(false);
		}
		jPanelContent.removeAll();
		// Content grows to 900x680 at (0,0) to cover the menu area. Adding jPanelContent again
		// with new constraints moves it, because a container removes a component before re-adding
		// it.
		jPanelContent.setPreferredSize(new Dimension(900, 680));
		jPanelMain.add(jPanelContent, new AbsoluteConstraints(0, 0, -1, -1));
		jPanelContent.add(ConnectionView.getInstance(),
				BorderLayout.CENTER);
		
		jPanelContent.validate();
		jPanelContent.repaint();
	}

	public void loadConnectionView() {
		if (ismHomeReload()) {
			// In this branch the view is not changed at all; only a system-info request is sent
			// and the flag is cleared, so the next call behaves normally.
			commHandler.sendPrimitive(new GetSysInfoReq(), 1);
			setmHomeReload(false);
		} else {
			bLoadingConnectionModule = true;
			jPanelContent.removeAll();
			// Content goes back to 880x540 at (10,125), below the menu, matching the geometry set
			// in initComponents.
			jPanelContent.setPreferredSize(new Dimension(880, 540));
			jPanelMain.add(jPanelContent, new AbsoluteConstraints(10, 125, -1,-1));
			jPanelContent.add(ConnectionView.getInstance(),
					BorderLayout.CENTER);
			for(int i = 0; i < BUTTON_NUMBERS; i++){
				menuButtons[i].setVisible(true);
			}
			// Selects and disables the home button and enables the others.
			changeButtons(MAIN_BUTTON);
			jPanelContent.validate();
			jPanelContent.repaint();
		}

	}

	private void loadContactModule() {
		// Clearing bLoadContactBeforeMessage makes the next message visit ask the message manager
		// for contacts again.
		bLoadingConnectionModule = false;
		bLoadContactBeforeMessage = false;
		if (!bLoadedContactModule) {
			// On first load the view is cleared and fetching starts; the contact view is shown
			// later by DisposeGetContact.getContactsDone, not here.
			initContactModule();
			contactView.clearData();
			contactView.getContactManager().startGetAllContacts();

			bLoadedContactModule = true;
		} else {
			// After an Outlook contact sync the view refetches once, then the flag is cleared so
			// later visits only show the view.
			if (bSyncOutlookContacts) {
				contactView.clearData();
				contactView.startGetAllContacts();
				bSyncOutlookContacts = false;
			} else {
				loadContactView();
			}
		}

	}
	
	public boolean isbLoadedContactModule() {
		return bLoadedContactModule;
	}

	/**
	 * Lets other code mark contacts as already fetched for the message module, which stops
	 * loadMessageModule from requesting them again.
	 */
	public void setbLoadContactBeforeMessage(boolean bLoadContactBeforeMessage) {
		this.bLoadContactBeforeMessage = bLoadContactBeforeMessage;
	}

	/** Ends a running countdown without letting it reload the connection view. */
	private synchronized void cancelTimeout() {
		mTimeout = 0;
	}

	private void loadContactView() {
		// The countdown is cancelled before the swap so an expiring countdown cannot replace this
		// view with the connection view.
		cancelTimeout();
		MyLogger.log(Level.INFO, "[JFrameMain]loadContactView!");
		changeButtons(CONTACT_BUTTON);
		jPanelContent.removeAll();
		jPanelContent.add(contactView, BorderLayout.CENTER);
		jPanelContent.validate();
		jPanelContent.repaint();
		// All six module view loaders end with this call; loadConnectionView does not make it.
		ConnectionManager.getInstance().stopLookupStorage();
	}

	/**
	 * True once the message module has fetched contacts; loadContactModule clears it and
	 * loadMessageModule sets it when it fetches.
	 */
	private boolean bLoadContactBeforeMessage = false;
	private JButton jButtonApplication;
	private JButton jButtonBackup;
	private JButton jButtonCalendar;
	private JButton jButtonCloseWindow;
	private JButton jButtonContact;
	private JButton jButtonDataSync;
	private JButton jButtonMain;
	private JButton jButtonMessage;
	private JButton jButtonMinimizeWindow;
	private JButton jButtonSetting;
	private JLabel jLabelBg;
	private JLabel jLabelConnectionStatus;
	private JLabel jLabelPhoneName;
	private JLabel jLabelToolName;
	/**
	 * Every module view is shown by emptying this panel and adding the view at
	 * BorderLayout.CENTER.
	 */
	private JPanel jPanelContent;
	private JPanel jPanelMain;
	private JPanel jPanelMenu;
	private JPanel jPanelSystemMenu;

	private void loadMessageModule() {
		bLoadingConnectionModule = false;
		// First load: waiting view, then a 120 s countdown, twice the 60 s used elsewhere. The
		// countdown starts before fetching so an early getMessagesDone can always cancel it.
		if (!bLoadedMessageModule) {
			loadWaitingView(false, LanguageBundle.getBundle().getString(
					"Main_GettingMessage"));

			loadMainViewWhenTimeout(120000);
			initMessageModule();
			messageManager.startGetAllMessages();
			
			bLoadedMessageModule = true;
			// This parameter used to avoid call contactManager.startGetAllContacts() twice.
			bLoadContactBeforeMessage = true;
		} else {
			// On later visits contacts are fetched again only when the contact module has run
			// since the last fetch.
			if (!bLoadContactBeforeMessage) {
				messageManager.startGetAllContacts();
				bLoadContactBeforeMessage = true;
			}
			loadMessageView();
		}
	}

	public void refreshMessageModule() {
		// Clearing the flag forces the first-load path; initMessageModule then reuses the Session
		// manager and the existing view, so this mostly reruns the fetch behind a waiting view.
		bLoadedMessageModule = false;
		loadMessageModule();
	}

	private void loadMessageView() {

		cancelTimeout();
		MyLogger.log(Level.INFO, "[loadMessageView]loadMessageView1");
		changeButtons(MESSAGE_BUTTON);
		MyLogger.log(Level.INFO, "[loadMessageView]loadMessageView2");
		jPanelContent.removeAll();
		MyLogger.log(Level.INFO, "[loadMessageView]loadMessageView3");
		jPanelContent.add(messageView, BorderLayout.CENTER);
		MyLogger.log(Level.INFO, "[loadMessageView]loadMessageView4");
		jPanelContent.validate();
		MyLogger.log(Level.INFO, "[loadMessageView]loadMessageView5");
		jPanelContent.repaint();
		MyLogger.log(Level.INFO, "[loadMessageView]loadMessageView6");
		ConnectionManager.getInstance().stopLookupStorage();
		MyLogger.log(Level.INFO, "[loadMessageView]loadMessageView7");
	}

	private void loadApplicationModule() {
		bLoadingConnectionModule = false;
		// No waiting view is shown here; DisposeGetApplication.getAllAppsStart shows it once the
		// manager reports that fetching began.
		if (!bLoadedApplicationModule) {
			initApplicationModule();
			// The device serial must be set before fetching starts.
			applicationView.getApplicationManager().setConnectedDevice(connectedDeviceNumber);
			applicationView.getApplicationManager().startGetAllApplications();

			bLoadedApplicationModule = true;
		} else {
			loadApplicationView();
		}
	}

	private void loadApplicationView() {
		cancelTimeout();
		changeButtons(APPLICATION_BUTTON);
		jPanelContent.removeAll();
		jPanelContent.add(applicationView, BorderLayout.CENTER);
		jPanelContent.validate();
		jPanelContent.repaint();
		ConnectionManager.getInstance().stopLookupStorage();
	}

	private void loadDataSyncModule() {
		bLoadingConnectionModule = false;
		// First load builds DataSyncView on a worker thread so the event thread stays free;
		// loadDataSyncView then runs on that worker thread. The countdown is started first so the
		// view loader can cancel it.
		if (!bLoadedDataSyncModule) {
			loadWaitingView(false, LanguageBundle.getBundle().getString(
					"Main_GettingDataSync"));
			loadMainViewWhenTimeout(60000);

			Thread thread = new Thread() {
				public void run() {
					initDataSyncModule();

					loadDataSyncView();

				}
			};

			thread.start();
			// The flag is set as soon as the thread starts, not when the view is ready. disconnect
			// never resets it, so the same DataSyncView survives reconnects.
			bLoadedDataSyncModule = true;
		} else {
			// Later visits refresh the bookmark UI before showing the existing view.
			dataSyncView.bookmarkUIUpdate();
			loadDataSyncView();
		}

	}

	private void initDataSyncModule() {
		dataSyncView = new DataSyncView(this, commHandler, commDispatcher);
		MyLogger.log(Level.INFO, "Init Data Sync module");
	}

	@Deprecated
	private void initBookmarkSyncModule() {
		// Marked deprecated; when called, it installs the shared handler and starts
		// BookmarkSyncMain's receive thread.
		bookmarkSyncMain = new BookmarkSyncMain(this);
		bookmarkSyncMain.installCommHandler(commHandler, commDispatcher);
		bookmarkSyncMain.startReceiveThread();
	}

	public String getDevName() {
		// Null before the first successful connection and after a failed one.
		return connectedDeviceNumber;
	}

	private void loadDataSyncView() {
		cancelTimeout();
		changeButtons(DATASYNC_BUTTON);
		jPanelContent.removeAll();
		jPanelContent.add(dataSyncView, BorderLayout.CENTER);
		jPanelContent.validate();
		jPanelContent.repaint();
		ConnectionManager.getInstance().stopLookupStorage();
	}

	private void loadCalendarModule() {
		bLoadingConnectionModule = false;
		
		// First load: waiting view, 60 s countdown, then a worker thread builds the calendar. If
		// initCalendarModule returns false the view is never swapped, so the waiting view stays
		// until the countdown expires and loadConnectionView runs.
		if (!bLoadedCalendarModule) {
			loadWaitingView(false, LanguageBundle.getBundle().getString(
					"Main_GettingCalendar"));
			loadMainViewWhenTimeout(60000);

			Thread thread = new Thread() {
				public void run() {
					calendarCheckAccount = initCalendarModule();
					if (calendarCheckAccount) {
						loadCalendarView();
					}
				}
			};
			thread.start();
			bLoadedCalendarModule = true;
		} else {
			// After an Outlook calendar sync the module is rebuilt the same way as on first load,
			// then the flag is cleared.
			if(bSyncOutlookCalendar)
			{
				loadWaitingView(false, LanguageBundle.getBundle().getString(
						"Main_GettingCalendar"));
				loadMainViewWhenTimeout(60000);
				
				Thread thread = new Thread() {
					public void run() {
						calendarCheckAccount = initCalendarModule();
						if (calendarCheckAccount) {
							loadCalendarView();
						}
					}
				};
				thread.start();
				bSyncOutlookCalendar = false;
			}
			else if(backupCheck)
			{
				loadWaitingView(false, LanguageBundle.getBundle().getString(
						"Main_GettingCalendar"));
				loadMainViewWhenTimeout(60000);
				
				Thread thread = new Thread() {
					public void run() {
						calendarCheckAccount = initCalendarModule();
						if (calendarCheckAccount) {
							loadCalendarView();
						}
					}
				};
				thread.start();
				backupCheck = false;
			}
			else if(calendarCheckAccount)
			{
				loadCalendarView();
			}
			else {
				calendarCheckAccount = initCalendarModule();
				if (calendarCheckAccount) {	
					loadCalendarView();					
				}
			}
			
		}

	}

	private void loadCalendarView() {
		cancelTimeout();
		changeButtons(CALENDAR_BUTTON);
		jPanelContent.removeAll();
		jPanelContent.add(calendarView, BorderLayout.CENTER);
		jPanelContent.validate();
		jPanelContent.repaint();
		ConnectionManager.getInstance().stopLookupStorage();

	}

	

	private boolean initCalendarModule() {

		// A new CalendarView is built on every call and replaces the previous one in calendarView.
		calendarView = new CalendarView(this);

		// The handler is installed only for the first CalendarView after Session is cleared; the
		// keys written below make later builds in the same Session skip it.
		if (Session
				.getAttribute("calendarCommHandler") == null
				&& Session
						.getAttribute("calendarCommDispatcher") == null) {
			calendarView.getCalendarManager().installCommHandler(commHandler,
					commDispatcher);
			Session.setAttribute("calendarCommHandler",
					commHandler);
			Session.setAttribute("calendarCommDispatcher",
					commDispatcher);
		}
		
		MyLogger.log(Level.INFO, "Init Calendar module");

		// The view's own initComponent result is the return value, and callers show the view only
		// when it is true.
		return calendarView.initComponent();
	}

	private void enableButtons(boolean bEnable) {
		// Also clears selection, so no button shows its selected icon while a waiting or
		// unconnected view is up.
		for(int i = 0; i < BUTTON_NUMBERS; i++){
			menuButtons[i].setSelected(false);
			menuButtons[i].setEnabled(bEnable);
		}
	}

	private void changeButtons(int index) {

		// The current module's button is selected and disabled, so it shows its disabled-selected
		// icon and a second click cannot reload the module.
		for (int i = 0; i < BUTTON_NUMBERS; i++) {
			if (index == i) {
				menuButtons[i].setSelected(true);
				menuButtons[i].setEnabled(false);
			} else {
				menuButtons[i].setSelected(false);
				menuButtons[i].setEnabled(true);
			}

		}
		// Runs on every view change: for a target version below 1132 the calendar and backup
		// buttons are hidden and the menu is laid out again without them.
		if (SystemInfo.getCurrentTargetVersion() < 1132) {
			menuButtons[CALENDAR_BUTTON].setVisible(false);
			menuButtons[BACKUP_BUTTON].setVisible(false);
			changeMainFrame();
		}

	}
	
	private void changeMainFrame(){
		System.out.println("change!!!!!");
		// The new layout places only five buttons, with 65-pixel gaps in place of 18 and a
		// trailing gap of at least 100, spreading the remaining buttons across the menu.
		javax.swing.GroupLayout jPanelMenuLayout = new  GroupLayout(jPanelMenu);
		jPanelMenu.setLayout (jPanelMenuLayout);
	        jPanelMenuLayout.setHorizontalGroup(
	            jPanelMenuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	            .addGroup(jPanelMenuLayout.createSequentialGroup()
	                .addComponent(jButtonMain, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
	                .addGap(65, 65, 65)
	                .addComponent(jButtonContact, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
	                .addGap(65, 65, 65)
	                .addComponent(jButtonMessage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
	                .addGap(65, 65, 65)
	                .addComponent(jButtonApplication, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
	                .addGap(65, 65, 65)
	                .addComponent(jButtonDataSync, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
	                .addGap(65, 65, 65)
	                .addContainerGap(100, Short.MAX_VALUE))
	        );
	        
	        jPanelMenuLayout.setVerticalGroup(
		            jPanelMenuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		            .addGroup(jPanelMenuLayout.createSequentialGroup()
		                .addGroup(jPanelMenuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		                    .addGroup(jPanelMenuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
		                        .addComponent(jButtonMain, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                        .addComponent(jButtonMessage, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                        .addComponent(jButtonContact, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		                    .addComponent(jButtonApplication, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                    .addComponent(jButtonDataSync, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		                .addContainerGap())
		        );
		        
	        jPanelMenuLayout.setVerticalGroup(
		            jPanelMenuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		            .addGroup(jPanelMenuLayout.createSequentialGroup()
		                .addGroup(jPanelMenuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		                    .addGroup(jPanelMenuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
		                        .addComponent(jButtonMain, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                        .addComponent(jButtonMessage, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                        .addComponent(jButtonContact, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		                    .addComponent(jButtonApplication, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                    .addComponent(jButtonDataSync, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		                .addContainerGap())
		        );
	        
	       

	}

	/**
	 * This puts the tray icon back if it was removed and shows a balloon; the caller hides the
	 * frame. trayIcon is set whenever
	 * SystemTray.isSupported() is true, because initTrayIcon assigns it under the same test.
	 */
	public void minimizeToTray() {
		if (SystemTray.isSupported()) {
			// SystemTray.add throws IllegalArgumentException for an icon already in the tray, so
			// the icon is added only when it is absent.
			if (!Arrays.asList(SystemTray.getSystemTray().getTrayIcons()).contains(trayIcon)) {
				try {
					SystemTray.getSystemTray().add(trayIcon);
				} catch (AWTException ex) {
					Logger.getLogger(JFrameMain.class.getName()).log(Level.SEVERE,
							null, ex);
				}
			}
			// The same localised title string is used both as the balloon caption and as its text.
			trayIcon.displayMessage(
					LanguageBundle.getBundle().getString("Main_ToolTitle"),
					LanguageBundle.getBundle().getString("Main_ToolTitle"),
					TrayIcon.MessageType.INFO);
		}
	}

	public void closeWindow(boolean bTip) {
		// Without a prompt the shutdown runs at once: close the log, remove the tray icon,
		// disconnect the phone, stop ADB, then exit. Every caller in this class passes true.
		if (!bTip) {
			MyLogger.close();

			SystemTray.getSystemTray().remove(trayIcon);
			ConnectionManager.getInstance().disconnect(false);
			stopADBService();
			System.exit(0);
		} else {
			// The process exits only when showConfirmMessage returns OK_OPTION. Any other result
			// leaves the window open.
			if (JDialogAPSTOption.OK_OPTION == JDialogAPSTOption
					.showConfirmMessage(LanguageBundle.getBundle().getString(
							"Main_ConfirmQuit"))) {
				MyLogger.close();

				SystemTray.getSystemTray().remove(trayIcon);
				ConnectionManager.getInstance().disconnect(false);
				stopADBService();
				System.exit(0);
			}
		}
	}

	public void switchLanguage() {
		// The phone is disconnected before the frame is disposed; the connection singletons are
		// then torn down so the rebuilt frame registers its listeners with whatever getInstance
		// returns next.
		ConnectionManager.getInstance().disconnect(false);
		this.setVisible(false);
		this.dispose();
		ConnectionManager.destroyManager();
		ConnectionView.destroyInstance();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException ex) {
			Logger.getLogger(JFrameMain.class.getName()).log(Level.SEVERE,
					null, ex);
		}
		// The tray icon is removed because the next frame's initTrayIcon adds its own icon.
		if (SystemTray.isSupported()) {
			SystemTray.getSystemTray().remove(trayIcon);
		}
		mainWindow = null;
		MyLogger.close();
		if (calendarView!= null) {
			for(int i=0;i<calendarView.getComponentCount();i++)
			{
				Component c = calendarView.getComponent(i);
				c = null;
			}		
		}
		calendarView = null;
		// "Restart" makes main skip the single-instance check and splash, and makes initConfig
		// reload the config file, so the new frame picks up the locale stored there.
		String param[] = { "Restart" };
		// main schedules the new frame on the event queue; the heartbeat thread from the first
		// run keeps going.
		main(param);
	}

	public void createParentDialog() {
		// Hands this frame to JDialogParent; the connection listener disposes and recreates it
		// after a failure or disconnect.
		JDialogParent.createDialogParent(this);
	}

	public void disposeParentDialog() 
	{
		// Disposes the parent dialog and resets JDialogProgress; in this class it is always
		// followed by createParentDialog.
		JDialogParent.disposeDialog();
		JDialogProgress.setInstance();
	}
	
	private void loadBackupModule(){
		bLoadingConnectionModule = false;
		// First load disables the buttons without a waiting view or countdown, builds the manager
		// and view on a worker thread, then shows the view on the event thread through
		// invokeLater.
		if (!mBLoadedBackupModule) {
			enableButtons(false);
			Thread thread = new Thread() {
				public void run() {

					initBackupModule();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							loadBackupView();
						}
					});
				}
			};

			thread.start();
			// Set right after the thread starts, before the view exists; disconnect clears it
			// together with mBackupView.
			mBLoadedBackupModule = true;
		}
		else{
			loadBackupView();
		}
	}
		
	private void initBackupModule() {
		MyLogger.log(Level.INFO, "[JFrameMain] init Backup module!");
		mBackupManager = new BackupManager(this);
		// The backup manager gets the shared handler and reports message and contact counts to the
		// connection summary panel.
		mBackupManager.installCommHandler(commHandler, commDispatcher);
		mBackupView = new BackupView(this, mBackupManager);
		mBackupManager.addMessageCountListener(ConnectionView.getInstance().getConnectedPanel());
		mBackupManager.addContactCountListener(ConnectionView.getInstance().getConnectedPanel());
	}
	
	private void loadBackupView() {
		MyLogger.log(Level.INFO, "[JFrameMain]Load Backup module!");
		// Like the other loaders it selects its own button, but it leaves mTimeout untouched.
		changeButtons(BACKUP_BUTTON);
		jPanelContent.removeAll();
		// The view is reset to its default state before it is shown, so every visit starts fresh.
		mBackupView.setToDefault();
		jPanelContent.add(mBackupView,BorderLayout.CENTER);
		jPanelContent.validate();
		jPanelContent.repaint();
		ConnectionManager.getInstance().stopLookupStorage();
	}

	/**
	 * Receives ConnectionManager events: the big waiting panel during connecting, phone name and
	 * home view on success, and a full reset to the unconnected view on failure or disconnect.
	 */
	class DisposeConnection implements ConnectionListener {

		public void connectStart() {
			loadWaitingViewBig(false,
					LanguageBundle.getBundle().getString("Main_Connecting"));
		}

		public void connectEnd(boolean bConnected) {

			MyLogger.log(Level.INFO, "完成连接");
			// On success the previous connect time is read from config into SystemInfo before
			// config is overwritten with the current time; reversing the two calls would lose the
			// previous value.
			if (bConnected) {
				jLabelConnectionStatus.setIcon(connectIcon);
				jLabelPhoneName.setText(SystemInfo.getPhoneName());
				connectedDeviceNumber = SystemInfo.getPhoneSerialNumber();
				SystemInfo.setLastConnectedTime(ConfigFile.getLastConnectedTime());
				ConfigFile.setLastConnectedTime(Util.getCurrentTime());
				loadConnectionView();
			} else {
				// A failure while a home reload is pending leaves the current view in place and
				// shows no dialog.
				if (!ismHomeReload()) {
					showConnectFailed();
				}
			}
		}

		private void showConnectFailed() {
			// Clears the serial, shows the disconnected icon and unconnected view, and disables
			// the buttons before a tip dialog is shown.
			connectedDeviceNumber = null;
			jLabelConnectionStatus.setIcon(disconnectIcon);
			jLabelPhoneName.setText("");
			loadUnConnectionView();
			enableButtons(false);
			// When versionIncompatibleFlag is true, the incompatible-version message is shown;
			// otherwise the retry message is shown.
			if (SystemInfo.versionIncompatibleFlag) {
				JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle()
						.getString("Connection_FailUncompatible"));
			} else {
				JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle()
						.getString("Connection_RetryConnect"));
			}

			// The parent dialog is rebuilt through invokeLater, so it runs after the current event
			// has finished.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					disposeParentDialog();
					createParentDialog();
				}
			});
		}
		
		public void disconnect() {

			loadUnConnectionView();
			enableButtons(false);
			jLabelConnectionStatus.setIcon(disconnectIcon);
			jLabelPhoneName.setText("");
			// Nulling each view and clearing its flag makes the next button press rebuild that
			// module from scratch; the data sync module is not reset here.
			if (null != contactView) {
				contactView = null;
				bLoadedContactModule = false;
			}
			if (null != applicationView) {
				applicationView = null;
				bLoadedApplicationModule = false;
			}
			if (null != messageView) {
				messageView = null;
				bLoadedMessageModule = false;
			}
			if (null != calendarView) {
				calendarView = null;
				bLoadedCalendarModule = false;
			}
			if (null != mBackupView) {
				mBackupView = null;
				mBLoadedBackupModule = false;
			}
			// Clearing Session stops initContactModule and initMessageModule from reusing the old
			// view and manager, and drops the calendar handler keys so the next calendar build
			// installs the handler again.
			Session.removeAll();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					disposeParentDialog();
					createParentDialog();
				}
			});
		}
	}

	/**
	 * Routes contact query progress into jPanelWaiting and shows the contact view when the query
	 * ends.
	 */
	class DisposeGetContact implements ContactQueryListener {

		/**
		 * Each contact fetch gets its own waiting view and a 60 s countdown, which loadContactView
		 * cancels on completion.
		 */
		public void getContactsStart() {
			loadWaitingView(false, LanguageBundle.getBundle().getString(
					"Main_GettingContact"));
			loadMainViewWhenTimeout(60000);
		}

		public void getContactsDone() {
			jPanelWaiting.resetProgressBar();
			loadContactView();
		}

		/**
		 * Unlike the message listener, this also replaces the waiting text with the text from the
		 * manager.
		 */
		public void initProgressBar(int total, String text) {
			jPanelWaiting.initProgressBar(total);
			jPanelWaiting.setText(text);
		}

		public void setProgressBar(int progress) {
			jPanelWaiting.setProgress(progress);
		}
	}

	/**
	 * Same pattern for calendar events: waiting view with a 60 s countdown on start, calendar view
	 * on completion.
	 */
	class DisposeGetCalendar implements CalendarGetListener {

		public void getAllCalendarsStart() {
			loadWaitingView(false, LanguageBundle.getBundle().getString(
					"Main_GettingCalendar"));
			loadMainViewWhenTimeout(60000);
		}

		public void getAllCalendarsDone() {
			jPanelWaiting.resetProgressBar();
			loadCalendarView();
		}

	}

	/**
	 * Same pattern for application fetches, ending in loadApplicationView.
	 */
	class DisposeGetApplication implements ApplicationGetListener {


		public void getAllAppsStart() {
			loadWaitingView(false, LanguageBundle.getBundle().getString(
					"Main_GettingApplication"));
			loadMainViewWhenTimeout(60000);
		}

		public void getAllAppsDone() {
			jPanelWaiting.resetProgressBar();
			loadApplicationView();
		}
	}

	private void initComponents() {

		jPanelMain = new JPanel();
		jPanelSystemMenu = new JPanel();
		this.jButtonSetting = new JButton();
		jButtonMinimizeWindow = new JButton();
		jButtonCloseWindow = new JButton();
		jLabelToolName = new JLabel();
		jLabelBg = new javax.swing.JLabel();
		jPanelMenu = new JPanel();
		jButtonMain = new JButton();
		jButtonContact = new JButton();
		jButtonMessage = new JButton();
		jButtonApplication = new JButton();
		jButtonCalendar = new JButton();
		jButtonDataSync = new JButton();
		jButtonBackup = new JButton();
		jPanelContent = new JPanel();
		jLabelConnectionStatus = new JLabel();
		jLabelPhoneName = new JLabel();


		// The frame ignores the close request itself; windowClosing goes to formWindowClosing,
		// which asks for confirmation through closeWindow(true).
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setTitle(LanguageBundle.getBundle().getString("Main_FrameTitle"));
        setBackground(new java.awt.Color(255, 255, 255));
        setBounds(new java.awt.Rectangle(0, 0, 0, 0));
        setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 12)); // NOI18N
        setForeground(java.awt.Color.white);
        setLocationByPlatform(true);
        setName("mainframe"); // NOI18N
        // Undecorated, so there is no title bar: the custom minimise and close buttons and the
        // drag handlers on jPanelMain take over those jobs.
        setUndecorated(true);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                formKeyTyped(evt);
            }
        });

        jPanelMain.setBackground(new java.awt.Color(255, 255, 255));
        jPanelMain.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jPanelMain.setOpaque(false);
        // This preferred size sets the frame size after pack(), since jPanelMain is the content
        // pane's only child.
        jPanelMain.setPreferredSize(new java.awt.Dimension(900, 680));
        // Press records the anchor and drag moves the frame, so the whole panel acts as a title
        // bar.
        jPanelMain.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jPanelMainMousePressed(evt);
            }
        });
        jPanelMain.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jPanelMainMouseDragged(evt);
            }
        });
        // AbsoluteLayout places children by AbsoluteConstraints(x, y, width, height), where -1
        // means the preferred size.
        jPanelMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanelSystemMenu.setBackground(new java.awt.Color(255, 255, 255));
        jPanelSystemMenu.setAlignmentY(0.0F);
        jPanelSystemMenu.setMaximumSize(new java.awt.Dimension(256, 40));
        jPanelSystemMenu.setMinimumSize(new java.awt.Dimension(256, 40));
        jPanelSystemMenu.setOpaque(false);
        jPanelSystemMenu.setPreferredSize(new java.awt.Dimension(256, 40));
        jPanelSystemMenu.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jButtonSetting.setBackground(new java.awt.Color(255, 255, 255));
        jButtonSetting.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jButtonSetting.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_SettingN.png"))); // NOI18N
        jButtonSetting.setBorder(null);
        jButtonSetting.setBorderPainted(false);
        jButtonSetting.setContentAreaFilled(false);
        jButtonSetting.setFocusPainted(false);
        jButtonSetting.setFocusable(false);
        jButtonSetting.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSetting.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_SettingP.png"))); // NOI18N
        jButtonSetting.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_SettingH.png"))); // NOI18N
        jButtonSetting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSettingActionPerformed(evt);
            }
        });
        // The system menu sits at x 500 in jPanelMain, so buttons at 290, 330 and 370 land at x
        // 790, 830 and 870 of the window.
        jPanelSystemMenu.add(jButtonSetting, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 10, -1, -1));

        jButtonMinimizeWindow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_MinimizeBtnN.png"))); // NOI18N
        jButtonMinimizeWindow.setToolTipText(LanguageBundle.getBundle().getString("Minimize"));
        jButtonMinimizeWindow.setBorder(null);
        jButtonMinimizeWindow.setBorderPainted(false);
        jButtonMinimizeWindow.setContentAreaFilled(false);
        jButtonMinimizeWindow.setFocusPainted(false);
        jButtonMinimizeWindow.setFocusable(false);
        jButtonMinimizeWindow.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_MinimizeBtnP.png"))); // NOI18N
        jButtonMinimizeWindow.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_MinimizeBtnH.png"))); // NOI18N
        jButtonMinimizeWindow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMinimizeWindowActionPerformed(evt);
            }
        });
        jPanelSystemMenu.add(jButtonMinimizeWindow, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 10, -1, -1));

        jButtonCloseWindow.setBackground(new java.awt.Color(255, 255, 255));
        jButtonCloseWindow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_CloseBtnN.png"))); // NOI18N
        jButtonCloseWindow.setAlignmentY(0.0F);
        jButtonCloseWindow.setBorder(null);
        jButtonCloseWindow.setBorderPainted(false);
        jButtonCloseWindow.setContentAreaFilled(false);
        jButtonCloseWindow.setFocusPainted(false);
        jButtonCloseWindow.setFocusable(false);
        jButtonCloseWindow.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_CloseBtnP.png"))); // NOI18N
        jButtonCloseWindow.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_CloseBtnH.png"))); // NOI18N
        jButtonCloseWindow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseWindowActionPerformed(evt);
            }
        });
        jPanelSystemMenu.add(jButtonCloseWindow, new org.netbeans.lib.awtextra.AbsoluteConstraints(370, 10, -1, -1));

        jLabelToolName.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 12)); // NOI18N
        jLabelToolName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelToolName.setText(LanguageBundle.getBundle().getString("Main_ToolTitle"));
        jLabelToolName.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jPanelSystemMenu.add(jLabelToolName, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 250, -1));

        jLabelBg.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_btn_bg.png"))); // NOI18N
        // Added last, so it has the highest child index and is painted beneath the buttons and
        // title added before it.
        jPanelSystemMenu.add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        // The constraints give 400x32, overriding the 256x40 sizes set on the panel above.
        jPanelMain.add(jPanelSystemMenu, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 0, 400, 32));

        jPanelMenu.setBackground(new java.awt.Color(255, 255, 255));
        jPanelMenu.setAlignmentY(0.0F);
        jPanelMenu.setFont(new java.awt.Font("Calibri", java.awt.Font.PLAIN, 12)); // NOI18N
        jPanelMenu.setOpaque(false);

        jButtonMain.setBackground(new java.awt.Color(255, 255, 255));
        jButtonMain.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
        jButtonMain.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_HomeBtnH.png"))); // NOI18N
        jButtonMain.setText(LanguageBundle.getBundle().getString("Main_MainButton"));
        jButtonMain.setBorder(null);
        jButtonMain.setBorderPainted(false);
        jButtonMain.setContentAreaFilled(false);
        jButtonMain.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_HomeBtnD.png"))); // NOI18N
        jButtonMain.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_HomeBtnP.png"))); // NOI18N
        jButtonMain.setFocusPainted(false);
        jButtonMain.setFocusable(false);
        jButtonMain.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonMain.setMaximumSize(new java.awt.Dimension(94, 94));
        jButtonMain.setMinimumSize(new java.awt.Dimension(94, 94));
        jButtonMain.setName("MainButton"); // NOI18N
        jButtonMain.setPreferredSize(new java.awt.Dimension(94, 94));
        jButtonMain.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_HomeBtnP.png"))); // NOI18N
        jButtonMain.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_HomeBtnN.png"))); // NOI18N
        jButtonMain.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonMain.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMainActionPerformed(evt);
            }
        });

        jButtonContact.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
        jButtonContact.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_ContactBtnH.png"))); // NOI18N
        jButtonContact.setText(LanguageBundle.getBundle().getString("Main_ContactButton"));
        jButtonContact.setContentAreaFilled(false);
        jButtonContact.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_ContactBtnD.png"))); // NOI18N
        jButtonContact.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_ContactBtnP.png"))); // NOI18N
        jButtonContact.setFocusPainted(false);
        jButtonContact.setFocusable(false);
        jButtonContact.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonContact.setMaximumSize(new java.awt.Dimension(94, 94));
        jButtonContact.setMinimumSize(new java.awt.Dimension(94, 94));
        jButtonContact.setName("ContactButton"); // NOI18N
        jButtonContact.setPreferredSize(new java.awt.Dimension(94, 94));
        jButtonContact.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_ContactBtnP.png"))); // NOI18N
        jButtonContact.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_ContactBtnN.png"))); // NOI18N
        jButtonContact.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonContact.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonContactActionPerformed(evt);
            }
        });

        jButtonMessage.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
        jButtonMessage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_MessageBtnH.png"))); // NOI18N
        jButtonMessage.setText(LanguageBundle.getBundle().getString("Main_MessageButton"));
        jButtonMessage.setBorder(null);
        jButtonMessage.setBorderPainted(false);
        jButtonMessage.setContentAreaFilled(false);
        jButtonMessage.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_MessageBtnD.png"))); // NOI18N
        jButtonMessage.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_MessageBtnP.png"))); // NOI18N
        jButtonMessage.setFocusPainted(false);
        jButtonMessage.setFocusable(false);
        jButtonMessage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonMessage.setMaximumSize(new java.awt.Dimension(94, 94));
        jButtonMessage.setMinimumSize(new java.awt.Dimension(94, 94));
        jButtonMessage.setName("MessageButton"); // NOI18N
        jButtonMessage.setPreferredSize(new java.awt.Dimension(94, 94));
        jButtonMessage.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_MessageBtnP.png"))); // NOI18N
        jButtonMessage.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_MessageBtnN.png"))); // NOI18N
        jButtonMessage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonMessage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMessageActionPerformed(evt);
            }
        });

        jButtonApplication.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
        jButtonApplication.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_ApplicationBtnH.png"))); // NOI18N
        jButtonApplication.setText(LanguageBundle.getBundle().getString("Main_ApplicationButton"));
        jButtonApplication.setBorder(null);
        jButtonApplication.setBorderPainted(false);
        jButtonApplication.setContentAreaFilled(false);
        jButtonApplication.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_ApplicationBtnP.png"))); // NOI18N
        jButtonApplication.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_ApplicationBtnD.png"))); // NOI18N
        jButtonApplication.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_ApplicationBtnP.png"))); // NOI18N
        jButtonApplication.setFocusPainted(false);
        jButtonApplication.setFocusable(false);
        jButtonApplication.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonApplication.setMaximumSize(new java.awt.Dimension(94, 94));
        jButtonApplication.setMinimumSize(new java.awt.Dimension(94, 94));
        jButtonApplication.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_ApplicationBtnN.png"))); // NOI18N
        jButtonApplication.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonApplication.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonApplicationActionPerformed(evt);
            }
        });

        jButtonCalendar.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
        jButtonCalendar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_CalendarBtnH.png"))); // NOI18N
        jButtonCalendar.setText(LanguageBundle.getBundle().getString("Main_Calendar"));
        jButtonCalendar.setBorder(null);
        jButtonCalendar.setBorderPainted(false);
        jButtonCalendar.setContentAreaFilled(false);
        jButtonCalendar.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_CalendarBtnD.png"))); // NOI18N
        jButtonCalendar.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_CalendarBtnP.png"))); // NOI18N
        jButtonCalendar.setFocusPainted(false);
        jButtonCalendar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonCalendar.setMaximumSize(new java.awt.Dimension(94, 94));
        jButtonCalendar.setMinimumSize(new java.awt.Dimension(94, 94));
        jButtonCalendar.setName("CalendarButton"); // NOI18N
        jButtonCalendar.setPreferredSize(new java.awt.Dimension(94, 94));
        jButtonCalendar.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_CalendarBtnP.png"))); // NOI18N
        jButtonCalendar.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_CalendarBtnN.png"))); // NOI18N
        jButtonCalendar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonCalendar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCalendarActionPerformed(evt);
            }
        });

        jButtonDataSync.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
        jButtonDataSync.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_DataSyncBtnH.png"))); // NOI18N
        jButtonDataSync.setText(LanguageBundle.getBundle().getString("Main_DataSync"));
        jButtonDataSync.setBorder(null);
        jButtonDataSync.setBorderPainted(false);
        jButtonDataSync.setContentAreaFilled(false);
        jButtonDataSync.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_DataSyncBtnD.png"))); // NOI18N
        jButtonDataSync.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_DataSyncBtnP.png"))); // NOI18N
        jButtonDataSync.setFocusPainted(false);
        jButtonDataSync.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonDataSync.setMaximumSize(new java.awt.Dimension(94, 94));
        jButtonDataSync.setMinimumSize(new java.awt.Dimension(94, 94));
        jButtonDataSync.setName("DataSyncButton"); // NOI18N
        jButtonDataSync.setPreferredSize(new java.awt.Dimension(94, 94));
        jButtonDataSync.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_DataSyncBtnP.png"))); // NOI18N
        jButtonDataSync.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_DataSyncBtnN.png"))); // NOI18N
        jButtonDataSync.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonDataSync.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDataSyncActionPerformed(evt);
            }
        });

        jButtonBackup.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
        jButtonBackup.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_BackupBtnH.png"))); // NOI18N
        jButtonBackup.setText(LanguageBundle.getBundle().getString("Main_Backup"));
        jButtonBackup.setBorder(null);
        jButtonBackup.setBorderPainted(false);
        jButtonBackup.setContentAreaFilled(false);
        jButtonBackup.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_BackupBtnD-.png"))); // NOI18N
        jButtonBackup.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_BackupBtnP.png"))); // NOI18N
        jButtonBackup.setFocusPainted(false);
        jButtonBackup.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonBackup.setMaximumSize(new java.awt.Dimension(94, 94));
        jButtonBackup.setMinimumSize(new java.awt.Dimension(94, 94));
        jButtonBackup.setPreferredSize(new java.awt.Dimension(94, 94));
        jButtonBackup.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_BackupBtnP.png"))); // NOI18N
        jButtonBackup.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_BackupBtnN.png"))); // NOI18N
        jButtonBackup.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonBackup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackupActionPerformed(evt);
            }
        });

        // With 18-pixel gaps, the six buttons that have a 94x94 preferred size take 6×94 + 6×18 =
        // 672 pixels, plus the application button's own width and a trailing gap of at least 149.
        javax.swing.GroupLayout jPanelMenuLayout = new javax.swing.GroupLayout(jPanelMenu);
        jPanelMenu.setLayout(jPanelMenuLayout);
        jPanelMenuLayout.setHorizontalGroup(
            jPanelMenuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMenuLayout.createSequentialGroup()
                .addComponent(jButtonMain, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonContact, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonMessage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonCalendar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonApplication, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonDataSync, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonBackup, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(149, Short.MAX_VALUE))
        );
        // Main, Message and Contact share one non-resizable group so they take the same height;
        // the rest sit in the outer parallel group.
        jPanelMenuLayout.setVerticalGroup(
            jPanelMenuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMenuLayout.createSequentialGroup()
                .addGroup(jPanelMenuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelMenuLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jButtonMain, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonMessage, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonContact, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jButtonCalendar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonApplication, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonBackup, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonDataSync, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanelMain.add(jPanelMenu, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, -1, -1));

        jPanelContent.setBackground(new java.awt.Color(255, 255, 255));
        jPanelContent.setAlignmentY(0.0F);
        jPanelContent.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jPanelContent.setOpaque(false);
        jPanelContent.setPreferredSize(new java.awt.Dimension(880, 540));
        jPanelContent.setLayout(new java.awt.BorderLayout());
        // 880x540 at (10,125) ends at y 665, inside the 680-pixel main panel and below the menu
        // placed at y 30.
        jPanelMain.add(jPanelContent, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 125, -1, -1));

        jLabelConnectionStatus.setBackground(new java.awt.Color(255, 255, 255));
        jLabelConnectionStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelConnectionStatus.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/Main_ConnectStatusD.png"))); // NOI18N
        jPanelMain.add(jLabelConnectionStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, -1, -1));

        jLabelPhoneName.setBackground(new java.awt.Color(255, 255, 255));
        jLabelPhoneName.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
        jLabelPhoneName.setPreferredSize(new java.awt.Dimension(200, 30));
        jPanelMain.add(jLabelPhoneName, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 0, -1, -1));

        // The content pane holds only jPanelMain at its preferred size, so pack() sizes the frame
        // to 900x680.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelMain, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelMain, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }//GEN-END:initComponents

	private void jButtonSettingActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonSettingActionPerformed
		// Settings opens JDialogAbout with the supported languages and the current selection from
		// config; switchLanguage is the public restart path this frame offers for a new language.
		JDialogAbout dlg = new JDialogAbout(this, true);
		dlg.setSupportedLangs(ConfigFile.getSupportedLang(),
				ConfigFile.getSelectedLang());
		dlg.setVisible(true);

	}// GEN-LAST:event_jButtonSettingActionPerformed

	private void jButtonCloseWindowActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonCloseWindowActionPerformed
		closeWindow(true);
	}// GEN-LAST:event_jButtonCloseWindowActionPerformed

	private void jButtonMinimizeWindowActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonMinimizeWindowActionPerformed
		// The frame is hidden first; minimizeToTray then makes sure the icon is in the tray and
		// shows a balloon.
		setVisible(false);
		minimizeToTray();
	}// GEN-LAST:event_jButtonMinimizeWindowActionPerformed

	private void jPanelMainMousePressed(MouseEvent evt) {// GEN-FIRST:event_jPanelMainMousePressed
		// Point is in jPanelMain coordinates, which move with the frame.
		firstPoint = evt.getPoint();
	}// GEN-LAST:event_jPanelMainMousePressed

	private void jPanelMainMouseDragged(MouseEvent evt) {// GEN-FIRST:event_jPanelMainMouseDragged
		// Move the undecorated window along with the drag.
		if (evt.getX() == firstPoint.x && evt.getY() == firstPoint.y) {
			return;
		}
		Point location = this.getLocation();
		// Moving by the pointer's offset from the anchor keeps the pressed spot under the pointer:
		// press at (100,20), drag event at (110,25), frame moves by (10,5), and the pointer is
		// back over (100,20).
		this
				.setLocation(location.x + (evt.getX() - firstPoint.x), location.y
						+ (evt.getY() - firstPoint.y));
	}// GEN-LAST:event_jPanelMainMouseDragged

	private void jButtonContactActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonContactActionPerformed
		loadContactModule();
	}// GEN-LAST:event_jButtonContactActionPerformed

	private void jButtonMessageActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonMessageActionPerformed
		loadMessageModule();

	}// GEN-LAST:event_jButtonMessageActionPerformed

	private void jButtonApplicationActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonApplicationActionPerformed
		loadApplicationModule();
	}// GEN-LAST:event_jButtonApplicationActionPerformed

	private void jButtonMainActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonMainActionPerformed
		loadConnectionView();
	}// GEN-LAST:event_jButtonMainActionPerformed

	private void formKeyTyped(KeyEvent evt) {// GEN-FIRST:event_formKeyTyped
		if (evt.isAltDown() && evt.getKeyCode() == KeyEvent.VK_F4) {
			closeWindow(true);
		}
	}// GEN-LAST:event_formKeyTyped

	private void formKeyPressed(KeyEvent evt) {// GEN-FIRST:event_formKeyPressed
		// Alt+F4 is also bound in initShow; either path asks for confirmation before closing.
		if (evt.isAltDown() && evt.getKeyCode() == KeyEvent.VK_F4) {
			closeWindow(true);
		}
	}// GEN-LAST:event_formKeyPressed

	private void formWindowClosing(WindowEvent evt) {// GEN-FIRST:event_formWindowClosing
		System.out.println("Window Closing");
		// Reached through the window-closing event; the confirmation dialog can cancel it because
		// the frame does nothing on close by itself.
		closeWindow(true);
	}// GEN-LAST:event_formWindowClosing

	private void jButtonCalendarActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonCalendarActionPerformed
		loadCalendarModule();
	}// GEN-LAST:event_jButtonCalendarActionPerformed

	private void jButtonDataSyncActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonDataSyncActionPerformed
		loadDataSyncModule();
	}// GEN-LAST:event_jButtonDataSyncActionPerformed

	private void jButtonBackupActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonBackupActionPerformed
		loadBackupModule();
	}// GEN-LAST:event_jButtonBackupActionPerformed

	private static boolean checkSingle() {
		// When isRunning() returns false the process exits after a notice, so this method returns
		// only true.
		CheckSingle.getInstance();
		boolean result = CheckSingle.isRunning();
		if (!result) {
			if (PACK_JAR) {
				showSingleScreen();
			} else {
				// Without the jar, no frame or splash exists yet, so config, locale and look and
				// feel are set up here just to show the notice dialog.
				ConfigFile.initConfigFile(CONFIG_PATH);
				LanguageBundle.setLocale(ConfigFile.getLangLocale());
				try {
					// Use windows look and feel
					javax.swing.UIManager
							.setLookAndFeel(new WindowsLookAndFeel());
				} catch (UnsupportedLookAndFeelException ex1) {
					Logger.getLogger(JFrameMain.class.getName()).log(
							Level.SEVERE, null, ex1);
				}
				JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle()
						.getString("Main_OnlyInstance"));
			}
			System.exit(0);
		}
		return result;
	}

	protected static void checkSingleInstance() {
		try {
			// Binding port 12345 fails with an IOException while another process holds it.
			srvSocket = new ServerSocket(srvPort);
		} catch (IOException ex) {
			// The notice is shown only when the exception text contains that bind message; any
			// IOException still ends in exit.
			if (ex.getMessage().indexOf("Address already in use: JVM_Bind") >= 0) {
				if (PACK_JAR) {
					showSingleScreen();
				} else {
					ConfigFile.initConfigFile(CONFIG_PATH);
					LanguageBundle.setLocale(ConfigFile.getLangLocale());
					try {
						// Use windows look and feel
						javax.swing.UIManager
								.setLookAndFeel(new WindowsLookAndFeel());
					} catch (UnsupportedLookAndFeelException ex1) {
						Logger.getLogger(JFrameMain.class.getName()).log(
								Level.SEVERE, null, ex1);
					}
					JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle()
							.getString("Main_OnlyInstance"));
				}
			}
			System.exit(0);
		}

	}



	private static void showSingleScreen() {
		// Config and locale are loaded here because this runs before any frame exists.
		ConfigFile.initConfigFile(CONFIG_PATH);
		LanguageBundle.setLocale(ConfigFile.getLangLocale());

		// Only one instance
		String info = LanguageBundle.getBundle().getString(
				"Main_OnlyInstance");

		try {
			SplashScreen splash = SplashScreen.getSplashScreen();
			if (null != splash) {
				Graphics g = splash.createGraphics();
				g.setColor(Color.RED);
				g.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 15));
				FontMetrics metrics = g.getFontMetrics();
				int strWidth = metrics.stringWidth(info);
				// Centres the notice in a 430-pixel width at baseline 150: a 200-pixel string
				// starts at x (430-200)/2 = 115.
				g.drawString(info, (430 - strWidth) / 2, 150);
				// update() is needed for the drawing to appear on the splash; the one-second pause
				// then keeps it visible before the caller exits.
				splash.update();
				// Sleep a while so the message can be seen before exiting.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					Logger.getLogger(JFrameMain.class.getName()).log(
							Level.SEVERE, null, ex);
				}
			}
		} catch (Exception e) {
			// Any failure while drawing ends the process at once.
			Logger.getLogger(JFrameMain.class.getName()).log(Level.SEVERE,"SplashScreen start error", e);
			System.exit(0);

		}
	}

	private static void showFlashScreen() {
		// On a first run from the jar this is where the config is loaded, which is why initConfig
		// skips the load in that case.
		ConfigFile.initConfigFile(CONFIG_PATH);
		LanguageBundle.setLocale(ConfigFile.getLangLocale());

		// Begin to start 手机助手
		String info = LanguageBundle.getBundle().getString("Main_Starting");
		String version = LanguageBundle.getBundle().getString("Main_Version")
				+ WHOLE_VERSION_NUMBER;

		SplashScreen splash = SplashScreen.getSplashScreen();
		if (null != splash) {
			Graphics g = splash.createGraphics();
			g.setColor(Color.darkGray);
			g.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 15));
			FontMetrics metrics = g.getFontMetrics();

			int strWidth = metrics.stringWidth(info);
			// Two lines centred in 430 pixels: the starting text at baseline 140 and the version,
			// such as the Main_Version text followed by "v2.1344.1", at 160.
			g.drawString(info, (430 - strWidth) / 2, 140);
			strWidth = metrics.stringWidth(version);

			g.drawString(version, (430 - strWidth) / 2, 160);

			// Without update() nothing drawn above would show; with no splash configured the
			// method only loads config and locale.
			splash.update();
		}
	}

	
	
	public int getCpuNum()
	{
		int cpuCoreNumber = Runtime.getRuntime().availableProcessors();
		return cpuCoreNumber;
	}
	
	public static void initLog(boolean bRestart) {
		// Same steps as initConfig, but static, so they can run before a frame exists.
		if (!PACK_JAR || bRestart) {
			ConfigFile.initConfigFile(CONFIG_PATH);
		}

		MyLogger.setDebug(ConfigFile.isLoggable());
		MyLogger.setLogFileOpen(true);
		LanguageBundle.setLocale(ConfigFile.getLangLocale());

		MyLogger.log(Level.INFO, "System version:" + MAIN_VERSION_NUMBER);
		MyLogger.log(Level.INFO, "Init config file complete");
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(final String args[]) {

		// Everything, including the single-instance check and splash drawing, runs on the event
		// dispatch thread.
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				boolean bRestart = false;
				// Only the restart from switchLanguage passes "Restart", and the match ignores
				// case; any other first argument is treated as a first run.
				if (args.length > 0 && args[0].equalsIgnoreCase("Restart")) {
					bRestart = true;
					MyLogger.log(Level.INFO,
							"---------Application restarted---------");
				} else {
					// First run
					checkSingle();
					
						MyLogger.log(Level.INFO, "checkSingleInstance");

					if (PACK_JAR) {
						showFlashScreen();

							MyLogger.log(Level.INFO, "showFlashScreen");
					}
				}
				MyLogger.log(Level.INFO, "before test JFrameMain");

				mainWindow = new JFrameMain(bRestart);
				mainWindow.setVisible(true);
				mainWindow.toFront();
				
				// A heartbeat thread is created on every run, but the static flag lets only the
				// first one start, so restarts do not add threads.
				Thread th = new Thread(){
	                public void run(){
	                	while (true) {
	        				try {
								Thread.sleep(1000);
							} catch (InterruptedException ex) {
								Logger.getLogger(JFrameMain.class.getName()).log(Level.SEVERE,
										null, ex);
							}
	    					// Called once a second, so the LAUNCH directory is recreated within
	    					// about a second if something removes it.
	    					setShakeHandFlag();
	    				}
	                }
	            };
	            if (!bShakeHandStarted) {
	            	bShakeHandStarted = true;
	            	th.start();
	            }

				
				
			}
		});
	}
	
	private static void setShakeHandFlag() {
		File file=new File(LAUNCH_FILE);
		// mkdirs also creates the missing data and Main parents and returns false without error
		// when the directory already exists.
		file.mkdirs();
	}

	public JPanel getPanelContent() {
		return jPanelContent;
	}


	/**
	 * Only the field changes; the new panel enters jPanelMain the next time loadUnConnectionView
	 * or loadConnectionView adds jPanelContent to it.
	 */
	public void setPanelContent(AntiAliasedPanel jPanelContent) {
		this.jPanelContent = jPanelContent;
	}

	public void setbSyncOutlookContacts(boolean syncOutlookContacts) {
		this.bSyncOutlookContacts = syncOutlookContacts;
	}

	public void setbSyncOutlookCalendar(boolean syncOutlookCalendar) {
		this.bSyncOutlookCalendar = syncOutlookCalendar;
	}
	
	public void setBLoadedContactModule(Boolean b){
		// A null Boolean throws NullPointerException on unboxing. Whatever the value, the message
		// manager is detached from contact changes when both exist; initContactModule or
		// initMessageModule attaches it again on the next load.
		this.bLoadedContactModule = b;
		if (contactView != null) {
			if (messageManager != null) {
				contactView.getContactManager().removeContactChangeListener(messageManager);
			}
		}
	}
	
	public void setBLoadedMessageModule(Boolean b){
		this.bLoadedMessageModule = b;
	}
	
	public void setBLoadedCalendarModule(Boolean b){
		this.bLoadedCalendarModule = b;
	}

	public boolean ismHomeReload() {
		return mHomeReload;
	}

	/**
	 * Arms the home-reload branch of loadConnectionView and the silent failure path in connectEnd;
	 * both read it through ismHomeReload.
	 */
	public void setmHomeReload(boolean mHomeReload) {
		this.mHomeReload = mHomeReload;
	}
}
