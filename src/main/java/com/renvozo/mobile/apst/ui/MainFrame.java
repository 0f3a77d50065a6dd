/*
 * Builds the application's borderless main window and drives a single phone connection through it
 * over ADB. When the window opens it starts the ADB server, creates the shared comm handler and
 * dispatcher, and registers a connection listener. It then lists devices and either connects to
 * the first one or shows the unconnected view, from which a background thread rescans once a
 * second until a phone appears. The inner listener swaps the content area between the waiting,
 * connected and unconnected panels as connections start, finish and drop, and the static
 * isNeedtoCheckProcess flag decides whether a fresh unconnected view runs the process check and
 * restarts scanning. The frame also handles the tray icon, the cloud login label, timed status
 * text and a restart path used when the language changes.
 */
package com.renvozo.mobile.apst.ui;

import com.mediatek.apst.host.backup.BackupManager;
import com.mediatek.apst.host.backup.util.JDialogProgress;
import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.connection.ConnectionManager;
import com.mediatek.apst.host.connection.data.Device;
import com.mediatek.apst.host.connection.listener.ConnectionListener;
import com.mediatek.apst.host.main.CheckSingle;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.adb.ADBProcess;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.util.communication.comm.CommFactory;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.renvozo.mobile.apst.ui.util.JDialogMeituWaiting;
import com.renvozo.mobile.apst.ui.util.JImagePanel;
import com.renvozo.mobile.apst.ui.util.JPanelMeituProgress;
import com.renvozo.mobile.apst.ui.util.JPanelProcess;
import com.renvozo.mobile.apst.ui.util.JPanelWaiting;
import com.renvozo.mobile.apst.ui.util.ProcessOptUtil;
import com.renvozo.mobile.cloud.data.AccountInfo;
import com.renvozo.mobile.cloud.util.CloudHelper;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.SplashScreen;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Implements the login callback so that a cloud login started from the login label reports its
 * outcome back to loginFinished on this frame.
 */
public class MainFrame extends javax.swing.JFrame implements CloudHelper.LoginCallback {

    /**
     * Selects packaged-start behaviour: when true, startup draws on the splash screen and the
     * single-instance check reports through it rather than through a dialog. It also limits
     * initConfig to reloading the config file on a restart request.
     */
    private static boolean PACK_JAR = true;
    /**
     * The one live window, set by main and cleared by switchLanguage before a new one is built.
     */
    public static MainFrame mainWindow;

    /**
     * Mouse-press position inside jPanelMain, used as the anchor for dragging the undecorated
     * frame.
     */
    private Point firstPoint = null;
    JPanelWaiting jPanelWaiting = new JPanelWaiting();
    JPanelConnected jPanelConnected;
    JPanelUnConnected jPanelUnConnected;
    BackupManager mBackupManager;
    JDialogPullDownMenu jDialogPullDownMenu;
    JDialogScanPhone jDialogScanPhone;

    /**
     * Reset to false each time the connected view loads; set from outside through setUserCancle.
     */
    boolean isUserCancle = false;
    /**
     * Serial of the first device seen on the previous scan, or empty when none was listed;
     * autoScanPhone compares against it to spot a newly attached phone.
     */
    String preDeviceName = "";

    /**
     * Current rescan thread, static so that connectStart and switchLanguage can stop it.
     */
    public static Thread backgroundToScanPhone;
    /**
     * Holds the once-a-second handshake thread so that a restart through main does not start a
     * second one.
     */
    private static Thread shakeHandThread;
    private boolean bLoadingConnectionModule = true;
    /**
     * True from a successful connectEnd until the next unconnected view; while it is false the
     * rescan loop keeps running.
     */
    private boolean isConnected = false;

    /**
     * Created in initConnection when the window opens and shared with the connection and backup
     * managers.
     */
    public static CommHandler commHandler;
    public static Dispatcher commDispatcher;
    /**
     * Replaced as a whole by each initDeviceList call, so readers always see one complete scan;
     * connect uses the first element.
     */
    public Vector<Device> deviceList;
    /**
     * Serial of the connected phone, cleared when a connection attempt fails.
     */
    public static String connectedDeviceNumber;
    private static final String USER_DIR = System.getProperty("user.dir");
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");
    /**
     * Resolved against the working directory; for example, /opt/app gives
     * /opt/app/data/Main/config.xml on a system that uses slash separators.
     */
    private static final String CONFIG_PATH = USER_DIR + FILE_SEPARATOR
            + "data" + FILE_SEPARATOR + "Main" + FILE_SEPARATOR + "config.xml";
    /**
     * Directory path that the handshake thread re-creates every second.
     */
    private static final String LAUNCH_FILE = USER_DIR + FILE_SEPARATOR
            + "data" + FILE_SEPARATOR + "Main" + FILE_SEPARATOR + "LAUNCH";

    /**
     * Variables Definition
     */
    private Image backgroundImageTop, backgroundImageMid,
            backgroundImageTopWindow;
    private JPanelMeituProgress jPanelMeituProgress;
    private TrayIcon trayIcon;
    /**
     * Gate for the process check and rescan in loadUnConnectView. It is set by connect and cleared
     * by loadUnConnectView itself, by disConnect, by closeWindow and by the close button.
     */
    public static boolean isNeedtoCheckProcess = true;
    /**
     * Loaded from config when the window opens; true makes the close button hide the window to the
     * tray instead of exiting.
     */
    public boolean isMinToTrayIcon = false;
    /**
     * Counts setTopHitWithDuraTime calls; a timer restores the default text only if no newer call
     * has bumped it. It is volatile because timer threads read it.
     */
    private volatile int topHitSerial = 0;

    /**
     * The connection listener's frame: it only loads the config and the language and is never
     * shown; the listener polls initDeviceList and deviceList through it.
     */
    public MainFrame() {
        initConfig(true);
    }

    /**
     * Creates the main window.
     */
    public MainFrame(boolean brestart) {
        // Config and language are set before any component is built, because every label reads its
        // text from the language bundle. The later steps need the components that initComponents
        // creates.
        initConfig(true);
        MyLogger.log(Level.INFO, "---------initConfig init---------");
        initComponents();
        initComponentsCustom();
        // The connected and unconnected panels are created here, but only the load*View methods
        // place them into the content area.
        initPanel();
        // Runs after initComponents has packed the frame, so the centring uses the frame's final
        // size.
        initOthers();
        initTrayIcon();
        initListener();
    }

    private void addFocusListennerToJDialogPullDownMenu() {
        // Disposing on focus loss closes the drop-down menu as soon as the user clicks anywhere
        // else, so it never lingers behind the frame.
        jDialogPullDownMenu.addWindowFocusListener(new WindowFocusListener() {
            @Override
            public void windowGainedFocus(WindowEvent e) {
            }

            @Override
            public void windowLostFocus(WindowEvent e) {
                jDialogPullDownMenu.dispose();
            }
        });
    }

    private void initBackupModule() {
        MyLogger.log(Level.INFO, "[JFrameMain] init Backup module!");
        // A new manager is built for each successful connection and wired to the comm handler and
        // dispatcher that initConnection creates, so this must not run before the window has
        // opened.
        mBackupManager = new BackupManager(null);
        mBackupManager.installCommHandler(commHandler, commDispatcher);
    }

    public BackupManager getBackupManager() {
        return mBackupManager;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanelMain = new javax.swing.JPanel();
        jPanelTop = new JImagePanel();
        jLabLogin = new javax.swing.JLabel();
        jButtonCloseWindow = new javax.swing.JButton();
        jButtonMinimize = new javax.swing.JButton();
        jImagePanelTopWin = new JImagePanel();
        jPanelProcess1 = new com.renvozo.mobile.apst.ui.util.JPanelProcess();
        jLabelTopHit = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jButtonDropdown = new javax.swing.JButton();
        jPanelMid = new JImagePanel();
        jMeituToggleButton1 = new com.renvozo.mobile.apst.ui.util.JMeituToggleButton();
        JToggleOtherBtn = new com.mediatek.apst.host.util.ui.AntiAliasedJToggleButton();
        jPanelContent = new javax.swing.JPanel();

        // The frame is undecorated, so the custom close and minimize buttons and the drag handlers
        // on jPanelMain take the place of the native title bar.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("美图手机管家");
        setBackground(new java.awt.Color(255, 255, 255));
        setBounds(new java.awt.Rectangle(0, 0, 0, 0));
        setLocationByPlatform(true);
        setName("mainFrame");
        setUndecorated(true);
        setResizable(false);
        // Routes native close requests through closeWindow, so ADB cleanup still happens when the
        // custom button is bypassed.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }

            @Override
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanelMain.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true));
        jPanelMain.setMinimumSize(new java.awt.Dimension(920, 630));
        jPanelMain.setPreferredSize(new java.awt.Dimension(920, 630));
        // Together, the press and drag handlers let the user move the borderless window by
        // dragging the main panel.
        jPanelMain.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jPanelMainMousePressed(evt);
            }
        });
        jPanelMain.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jPanelMainMouseDragged(evt);
            }
        });
        jPanelMain.setLayout(new java.awt.BorderLayout());

        jPanelTop.setMaximumSize(null);
        jPanelTop.setMinimumSize(new java.awt.Dimension(920, 59));
        jPanelTop.setPreferredSize(new java.awt.Dimension(920, 59));
        // Null layout: each child below is placed by absolute setBounds coordinates inside the
        // 920-pixel-wide strip.
        jPanelTop.setLayout(null);

        jLabLogin.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabLogin.setForeground(new java.awt.Color(62, 128, 202));
        jLabLogin.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabLogin.setText(LanguageBundle.getBundle().getString("Meitu_UserLogin"));
        jLabLogin.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jLabLogin.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabLoginMouseClicked(evt);
            }
        });
        jPanelTop.add(jLabLogin);
        // The login label's right edge sits at 866 (796 + 70), just left of the minimize button at
        // 870; every later resize of the label keeps that edge.
        jLabLogin.setBounds(796, 5, 70, 20);

        jButtonCloseWindow.setBackground(new java.awt.Color(255, 255, 255));
        jButtonCloseWindow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/close_nomarl_btn.png"))); // NOI18N
        jButtonCloseWindow.setAlignmentY(0.0F);
        jButtonCloseWindow.setBorder(null);
        jButtonCloseWindow.setBorderPainted(false);
        jButtonCloseWindow.setContentAreaFilled(false);
        jButtonCloseWindow.setFocusPainted(false);
        jButtonCloseWindow.setFocusable(false);
        jButtonCloseWindow.setMargin(new java.awt.Insets(20, 0, 0, 0));
        jButtonCloseWindow.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/close_pressed_btn.png"))); // NOI18N
        jButtonCloseWindow.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/close_hover_btn.png"))); // NOI18N
        jButtonCloseWindow.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseWindowActionPerformed(evt);
            }
        });
        jPanelTop.add(jButtonCloseWindow);
        jButtonCloseWindow.setBounds(895, 5, 19, 19);

        jButtonMinimize.setBackground(new java.awt.Color(255, 255, 255));
        jButtonMinimize.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/MINIMIZE_nomarl_btn.png"))); // NOI18N
        jButtonMinimize.setAlignmentY(0.0F);
        jButtonMinimize.setBorder(null);
        jButtonMinimize.setBorderPainted(false);
        jButtonMinimize.setContentAreaFilled(false);
        jButtonMinimize.setFocusPainted(false);
        jButtonMinimize.setFocusable(false);
        jButtonMinimize.setMargin(new java.awt.Insets(14, 14, 2, 14));
        jButtonMinimize.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/MINIMIZE_pressed_btn.png"))); // NOI18N
        jButtonMinimize.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/MINIMIZE_hover_btn.png"))); // NOI18N
        jButtonMinimize.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMinimizeActionPerformed(evt);
            }
        });
        jPanelTop.add(jButtonMinimize);
        jButtonMinimize.setBounds(870, 5, 19, 19);

        jImagePanelTopWin.setMaximumSize(new java.awt.Dimension(400, 34));
        jImagePanelTopWin.setMinimumSize(new java.awt.Dimension(400, 34));
        jImagePanelTopWin.setPreferredSize(new java.awt.Dimension(400, 34));
        jImagePanelTopWin.setLayout(null);

        // The process panel and the status label overlap in the same box; the process panel starts
        // hidden, so the label shows.
        jImagePanelTopWin.add(jPanelProcess1);
        jPanelProcess1.setBounds(0, 0, 400, 34);

        jLabelTopHit.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelTopHit.setForeground(new java.awt.Color(27, 27, 27));
        jLabelTopHit.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTopHit.setText(LanguageBundle.getBundle().getString("Meitu_TopHit"));
        jLabelTopHit.setMaximumSize(new java.awt.Dimension(200, 17));
        jLabelTopHit.setMinimumSize(new java.awt.Dimension(200, 17));
        jLabelTopHit.setPreferredSize(new java.awt.Dimension(200, 17));
        jImagePanelTopWin.add(jLabelTopHit);
        jLabelTopHit.setBounds(1, 7, 400, 17);

        jPanelTop.add(jImagePanelTopWin);
        jImagePanelTopWin.setBounds(260, 10, 400, 34);

        jLabel1.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 16)); // NOI18N
        jLabel1.setText(LanguageBundle.getBundle().getString("Meitu_MobileManager"));
        jPanelTop.add(jLabel1);
        jLabel1.setBounds(35, 5, 210, 22);

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/TOP_window_a.png"))); // NOI18N
        jPanelTop.add(jLabel2);
        jLabel2.setBounds(255, 10, 5, 34);

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/TOP_window_c.png"))); // NOI18N
        jPanelTop.add(jLabel3);
        jLabel3.setBounds(660, 10, 5, 34);

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/topIcon.png"))); // NOI18N
        jPanelTop.add(jLabel6);
        jLabel6.setBounds(8, 5, 20, 20);

        jButtonDropdown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/bt_pull_down.png"))); // NOI18N
        jButtonDropdown.setBorderPainted(false);
        jButtonDropdown.setContentAreaFilled(false);
        jButtonDropdown.setFocusPainted(false);
        jButtonDropdown.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDropdownActionPerformed(evt);
            }
        });
        jPanelTop.add(jButtonDropdown);
        // Default position of the drop-down arrow; initComponentsCustom moves it to x=220 for the
        // US locale.
        jButtonDropdown.setBounds(130, 0, 20, 30);

        jPanelMain.add(jPanelTop, java.awt.BorderLayout.PAGE_START);

        jPanelMid.setAlignmentY(0.0F);
        jPanelMid.setPreferredSize(new java.awt.Dimension(920, 34));
        // Centred flow layout, so the toggle buttons line up in the middle of the 34-pixel strip.
        jPanelMid.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));
        jPanelMid.add(jMeituToggleButton1);

        JToggleOtherBtn.setBorder(null);
        // The extra toggle is grouped here and then hidden in initComponentsCustom.
        buttonGroup1.add(JToggleOtherBtn);
        JToggleOtherBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/other_btn_pressed.png"))); // NOI18N
        JToggleOtherBtn.setFocusable(false);
        JToggleOtherBtn.setMaximumSize(new java.awt.Dimension(100, 30));
        JToggleOtherBtn.setMinimumSize(new java.awt.Dimension(100, 30));
        JToggleOtherBtn.setPreferredSize(new java.awt.Dimension(100, 30));
        JToggleOtherBtn.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/other_btn_normal.png"))); // NOI18N
        JToggleOtherBtn.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/other_btn_hover.png"))); // NOI18N
        JToggleOtherBtn.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/other_btn_normal.png"))); // NOI18N
        jPanelMid.add(JToggleOtherBtn);

        // The top, middle and content panels are 59, 34 and 537 pixels high, which adds up to
        // jPanelMain's 630.
        jPanelMain.add(jPanelMid, java.awt.BorderLayout.CENTER);

        jPanelContent.setBackground(new java.awt.Color(255, 255, 255));
        jPanelContent.setAlignmentY(0.0F);
        jPanelContent.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jPanelContent.setMaximumSize(new java.awt.Dimension(920, 537));
        jPanelContent.setMinimumSize(new java.awt.Dimension(920, 537));
        jPanelContent.setOpaque(false);
        jPanelContent.setPreferredSize(new java.awt.Dimension(920, 537));
        jPanelContent.setLayout(new java.awt.BorderLayout());
        // Content area whose single child is swapped between the waiting, connected and
        // unconnected panels.
        jPanelMain.add(jPanelContent, java.awt.BorderLayout.PAGE_END);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanelMain, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelMain, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // Packing sizes the frame around jPanelMain's preferred 920x630, which initOthers then
        // centres on the screen.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closing clears the flag first so no process check or scan starts on the way out. With the
     * tray setting on, the window is only hidden, the flag stays so a phone unplugged meanwhile is
     * scanned for again, and the process keeps running until restored from the tray icon or ended
     * from its menu.
     */
    private void jButtonCloseWindowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseWindowActionPerformed
        if (!isMinToTrayIcon) {
            isNeedtoCheckProcess = false;
            closeWindow(false);
        } else {
            setVisible(false);
            minimizeToTray();
        }

    }//GEN-LAST:event_jButtonCloseWindowActionPerformed

    private void jPanelMainMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanelMainMouseDragged
        // Drag events are relative to the panel, which moves with the frame, so adding the offset
        // makes the frame follow the mouse. Pressing at (100, 20) and dragging to (110, 25) moves
        // the frame by (10, 5), after which the same pointer reads (100, 20) again and the move is
        // skipped.
        if (evt.getX() == firstPoint.x && evt.getY() == firstPoint.y) {
            return;
        }
        int x = this.getLocation().x;
        int y = this.getLocation().y;
        this.setLocation(x + (evt.getX() - firstPoint.x), y + (evt.getY() - firstPoint.y));
    }//GEN-LAST:event_jPanelMainMouseDragged

    private void jPanelMainMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanelMainMousePressed
        firstPoint = evt.getPoint();
    }//GEN-LAST:event_jPanelMainMousePressed

    private void jButtonMinimizeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonMinimizeActionPerformed
        // Iconifies the frame and, when a tray exists, shows the balloon that points the user to
        // the tray icon; the tray icon's action restores the NORMAL state.
        setExtendedState(JFrame.ICONIFIED);
        minimizeToTray();
    }//GEN-LAST:event_jButtonMinimizeActionPerformed

    private void jButtonDropdownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDropdownActionPerformed

        // Toggles the menu: a hidden menu opens 30 pixels below the frame's top edge, and an open
        // one is disposed. The larger x offset for the US locale goes with the arrow being moved
        // right, from 130 to 220, for that locale.
        if (jDialogPullDownMenu != null && jDialogPullDownMenu.isShowing() == false) {

            int mainFrameLocationX = getX();
            int mainFrameLocationY = getY();
            if (ConfigFile.getLangLocale().equals(Locale.US)) {

                jDialogPullDownMenu.setLocation(mainFrameLocationX + 125,
                        mainFrameLocationY + 30);
            } else {
                jDialogPullDownMenu.setLocation(mainFrameLocationX + 51,
                        mainFrameLocationY + 30);
            }
            jDialogPullDownMenu.setVisible(true);

        } else {
            jDialogPullDownMenu.dispose();
        }

    }//GEN-LAST:event_jButtonDropdownActionPerformed

    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        MyLogger.log(Level.INFO, "---------formWindowOpened init---------");
        // Connection setup waits until the window is open, so the parent dialog for alerts exists
        // first. Order matters here: initConnection creates the comm handler and dispatcher that
        // initConnectionModule installs, and initDeviceList must fill deviceList before it is
        // tested below.
        createParentDialog();
        MyLogger.log(Level.INFO, "---------createParentDialog init---------");
        // Decides whether the close button later exits or hides the window to the tray.
        isMinToTrayIcon = ConfigFile.getIsMinToTraySetting();
        MyLogger.log(Level.INFO, "---------getIsMinToTraySetting init---------");
        initConnection();
        MyLogger.log(Level.INFO, "---------initConnection init---------");
        initConnectionModule();
        MyLogger.log(Level.INFO, "---------initConnectionModule init---------");
        initDeviceList();
        MyLogger.log(Level.INFO, "---------initDeviceList init---------");
        // With no device, the unconnected view also starts background rescanning; otherwise the
        // first listed device is connected at once.
        if (deviceList.isEmpty()) {
            loadUnConnectView();
        } else {
            connect();
        }
    }//GEN-LAST:event_formWindowOpened

    private void jLabLoginMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabLoginMouseClicked

        // A non-null user id counts as logged in, so a click offers logout; otherwise the click
        // opens the modal login dialog.
        if (SystemInfo.getAccountInfo() != null && SystemInfo.getAccountInfo().getUserId() != null) {
            boolean ans = JDialogAlert.showConfirmMessage(LanguageBundle.getBundle().getString("Meitu_LoginOut"));
            if (ans) {

                // Logging out clears the stored account and sets the contact full-sync flag, then
                // restores the login text at x=836 with width 30, so its right edge stays at 866.
                SystemInfo.setAccountInfo(null);
                SystemInfo.setIsFullSyncContact(true);
                jLabLogin.setText(LanguageBundle.getBundle().getString("Meitu_UserLogin"));
                jLabLogin.setBounds(836, 5, 30, 20);
            }
        } else {

            JDialogLogin jdialog = new JDialogLogin(JDialogParent.getDialogParent(), true);
            jdialog.setVisible(true);
            // Any result other than OK, including closing the dialog, abandons the attempt;
            // otherwise the outcome comes back through loginFinished on this frame.
            if (jdialog.getResult() != JDialogAlert.RESULT_OK) {
                return;
            }
            CloudHelper.attemptLogin(jdialog.getUserName(), jdialog.getPassword(), SystemInfo.getImei(), this);
        }

    }//GEN-LAST:event_jLabLoginMouseClicked

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        closeWindow(false);
    }//GEN-LAST:event_formWindowClosing

    @Override
    public void loginFinished(AccountInfo info) {
        // A null account means the login failed. On success the account is stored and the greeting
        // label is widened to 120 at x=746, so it still ends at 866.
        if (info != null) {
            MyLogger.log(Level.WARNING, "login success");
            MyLogger.log(Level.WARNING, info.toString());
            SystemInfo.setAccountInfo(info);
            jLabLogin.setText(LanguageBundle.getBundle().getString("Meitu_Hello") + info.getUserId());
            jLabLogin.setBounds(746, 5, 120, 20);
        } else {
            MyLogger.log(Level.WARNING, "login fail");

            JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Meitu_LoginFail"));
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables

    private com.mediatek.apst.host.util.ui.AntiAliasedJToggleButton JToggleOtherBtn;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButtonCloseWindow;
    private javax.swing.JButton jButtonDropdown;
    private javax.swing.JButton jButtonMinimize;
    private JImagePanel jImagePanelTopWin;
    private javax.swing.JLabel jLabLogin;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    public javax.swing.JLabel jLabelTopHit;
    private com.renvozo.mobile.apst.ui.util.JMeituToggleButton jMeituToggleButton1;
    private javax.swing.JPanel jPanelContent;
    private javax.swing.JPanel jPanelMain;
    private JImagePanel jPanelMid;
    private com.renvozo.mobile.apst.ui.util.JPanelProcess jPanelProcess1;
    private JImagePanel jPanelTop;
    // End of variables declaration//GEN-END:variables

    public static void main(final String args[]) {
        // All startup runs on the event thread. The Restart argument, which switchLanguage passes,
        // skips the single-instance check and the splash drawing because the process is already
        // running.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                boolean bRestart = false;
                if (args.length > 0 && args[0].equalsIgnoreCase("Restart")) {
                    bRestart = true;
                    MyLogger.log(Level.INFO, "---------Application restarted---------");
                } else {
                    MainFrame.checkSingle();
                    MyLogger.log(Level.INFO, "checkSingleInstance");
                    if (PACK_JAR) {
                        MainFrame.showFlashScreen();
                        MyLogger.log(Level.INFO, "showFlashScreen");
                    }
                }
                MyLogger.log(Level.INFO, "before test JFrameMain");
                mainWindow = new MainFrame(bRestart);
                mainWindow.setVisible(true);
                mainWindow.toFront();
                // Every second this thread re-creates the LAUNCH directory; it loops for the life
                // of the process.
                Thread th = new Thread() {
                    @Override
                    public void run() {
                        while (true) {
                            try {
                                this.sleep(1000);
                            } catch (InterruptedException ex) {
                                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            MainFrame.setShakeHandFlag();
                        }
                    }
                };
                // Static guard: on a restart the existing handshake thread keeps running and the
                // new thread is never started.
                if (shakeHandThread == null) {
                    shakeHandThread = th;
                    th.start();
                }
            }
        });
    }

    /**
     * When the single-instance check returns false, the user is told that only one instance may
     * run, and the process exits. In packaged mode the message goes on the splash; otherwise a
     * dialog shows it after the config, language and look-and-feel are loaded. Whenever the method
     * returns at all, it returns true.
     */
    private static boolean checkSingle() {
        boolean result = CheckSingle.getInstance().isRunning();
        if (!result) {
            if (PACK_JAR) {
                showSingleScreen();
            } else {
                ConfigFile.initConfigFile(CONFIG_PATH);
                LanguageBundle.setLocale(ConfigFile.getLangLocale());
                try {
                    UIManager.setLookAndFeel(new WindowsLookAndFeel());
                } catch (UnsupportedLookAndFeelException ex1) {
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex1);
                }
                JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Main_OnlyInstance"));
            }
            System.exit(0);
        }
        return result;
    }

    /**
     * Loads the config and language first, because the splash text comes from the bundle. The text
     * is centred at (450 - 20 - width) / 2, so a string 130 pixels wide starts at x=150 on the
     * baseline y=180. Without a splash image nothing is drawn.
     */
    private static void showFlashScreen() {
        ConfigFile.initConfigFile(CONFIG_PATH);
        LanguageBundle.setLocale(ConfigFile.getLangLocale());
        String info = LanguageBundle.getBundle().getString("Main_Starting");

        SplashScreen splash = SplashScreen.getSplashScreen();
        if (splash != null) {
            Graphics g = splash.createGraphics();
            g.setColor(Color.darkGray);
            g.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 15));
            FontMetrics metrics = g.getFontMetrics();
            int strWidth = metrics.stringWidth(info);
            g.drawString(info, (450 - 20 - strWidth) / 2, 180);
            splash.update();
        }
    }

    /**
     * Draws the same way as showFlashScreen, but in black with the one-instance message, and holds
     * it for a second before checkSingle exits. Any failure here exits the process at once.
     */
    private static void showSingleScreen() {
        ConfigFile.initConfigFile(CONFIG_PATH);
        LanguageBundle.setLocale(ConfigFile.getLangLocale());
        String info = LanguageBundle.getBundle().getString(
                "Main_OnlyInstance");
        try {
            SplashScreen splash = SplashScreen.getSplashScreen();
            if (splash != null) {
                Graphics g = splash.createGraphics();
                g.setColor(Color.BLACK);
                g.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 15));
                FontMetrics metrics = g.getFontMetrics();
                int strWidth = metrics.stringWidth(info);
                g.drawString(info, (450 - 20 - strWidth) / 2, 180);
                splash.update();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } catch (Exception e) {
            Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE,
                    "SplashScreen start error", e);
            System.exit(0);
        }
    }

    /**
     * mkdirs creates the path as a directory along with any missing parents; once the path exists,
     * later calls do nothing.
     */
    private static void setShakeHandFlag() {

        File file = new File(LAUNCH_FILE);
        file.mkdirs();
    }

    /**
     * Needs the comm handler and dispatcher from initConnection. It registers the
     * DisposeConnection listener, which drives every later view change.
     */
    private void initConnectionModule() {
        ConnectionManager.getInstance().installCommHandler(commHandler,
                commDispatcher);
        ConnectionManager.getInstance().addConnectionListener(
                new DisposeConnection());
        MyLogger.log(Level.INFO, "Init connection module");
    }

    private void initConnection() {
        startADBService();
        MyLogger.log(Level.INFO, "---------startADBService init---------");
        commHandler = CommFactory.createCommHandler(1);
        // The dispatcher is a process-wide singleton; both values are static so that the backup
        // module can reach them after a connection.
        commDispatcher = Dispatcher.getInstance();
        MyLogger.log(Level.INFO, "---------commDispatcher init---------");
        MyLogger.log(Level.INFO, "Start ADB, create connection");
    }

    public void startADBService() {
        ADBProcess.getInstance().startADBServer();
        MyLogger.log(Level.INFO, "Start ADB");
    }

    public void stopADBService() {
        MyLogger.log(Level.INFO, "Close ADB");
    }

    /**
     * With exitAtOnce false, the method closes the logger and clears the process-check flag,
     * disconnects the device, ends the ADB processes and then exits the JVM. With true, it exits
     * without any of that.
     */
    public void closeWindow(boolean exitAtOnce) {
        if (!exitAtOnce) {
            MyLogger.close();
            isNeedtoCheckProcess = false;
            ConnectionManager.getInstance().disconnect(false);
            stopADBService();
            ADBProcess.getInstance().killmeituAdbProcess();
            System.exit(0);
        } else {
            System.exit(0);
        }
    }

    /**
     * Centres the packed frame: a 1920x1080 screen and a 920x630 frame give the position (500,
     * 225).
     */
    private void initOthers() {
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        int DEFAULT_LOCATEX = (sysSize.width - this.getWidth()) / 2;
        int DEFAULT_LOCATEY = (sysSize.height - this.getHeight()) / 2;
        this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
    }

    /**
     * Every call shown passes true, so the config file is always loaded here. The log level and
     * language locale come from it and must be set before any label text is read.
     */
    private void initConfig(boolean bRestart) {
        if (!PACK_JAR || bRestart) {
            ConfigFile.initConfigFile(CONFIG_PATH);
        }
        MyLogger.setDebug(ConfigFile.isLoggable());
        LanguageBundle.setLocale(ConfigFile.getLangLocale());
        MyLogger.log(Level.INFO, "System Version:1344");
        MyLogger.log(Level.INFO, "Init Config file complete");
    }

    private void initPanel() {
        jPanelConnected = new JPanelConnected();
        jPanelUnConnected = new JPanelUnConnected(this);

    }

    private void initComponentsCustom() {

        // bg images
        backgroundImageTop = new ImageIcon(getClass().getResource("/Resource/Meitu/maintopbg.png")).getImage();
        jPanelTop.setBackgroundImage(backgroundImageTop);
        jPanelTop.setImageDisplayMode("Scaled");

        backgroundImageMid = new ImageIcon(getClass().getResource("/Resource/Meitu/mainmidbg.png")).getImage();
        jPanelMid.setBackgroundImage(backgroundImageMid);
        jPanelMid.setImageDisplayMode("Scaled");

        jMeituToggleButton1.jLabel1.setText(LanguageBundle.getBundle().getString("Meitu_MyPhone"));
        JToggleOtherBtn.setOpaque(false);
        JToggleOtherBtn.setContentAreaFilled(false);

        backgroundImageTopWindow = new ImageIcon(getClass().getResource("/Resource/Meitu/TOP_window_b.png")).getImage();
        jImagePanelTopWin.setBackgroundImage(backgroundImageTopWindow);
        jImagePanelTopWin.setImageDisplayMode("Scaled");
        // Registers this panel as the shared process-panel instance that updateProcessUI reaches
        // through JPanelProcess.getInstance.
        JPanelProcess.setInstance(jPanelProcess1);
        jPanelProcess1.setVisible(false);
        // The login label starts hidden; loadUnConnectView hides it again on each return to the
        // unconnected view.
        jLabLogin.setVisible(false);
        jDialogScanPhone = new JDialogScanPhone(null, false);
        jDialogPullDownMenu = new JDialogPullDownMenu(this, false);
        addFocusListennerToJDialogPullDownMenu();
        JToggleOtherBtn.setVisible(false);

        // Shows the connecting text until formWindowOpened chooses the real view.
        loadWaitingView(false, LanguageBundle.getBundle().getString("Main_Connecting"));

        if (ConfigFile.getLangLocale().equals(Locale.US)) {

            jButtonDropdown.setLocation(220, 0);
        }
    }

    public void updateJPanelConnectionTime() {
        jPanelConnected.updateLastBackupTime();
    }

    boolean isConnect() {
        return isConnected;
    }

    /**
     * Listener registered with the connection manager; it keeps the content view, isConnected and
     * the rescan thread in step with the connection's lifecycle.
     */
    class DisposeConnection implements ConnectionListener {

        @Override
        public void connectStart() {
            // A connection is starting, so the rescan loop is stopped instead of being left to
            // start a competing connect.
            if (backgroundToScanPhone != null) {
                backgroundToScanPhone.stop();
            }
            loadWaitingView(false, LanguageBundle.getBundle().getString(
                    "Main_Connecting"));
        }

        @Override
        public void connectEnd(boolean bConnected) {
            MyLogger.log(Level.INFO, "完成连接");
            if (bConnected) {
                initBackupModule();
                //获取上次连接时间，放入 systemInfo 中
                SystemInfo.setLastConnectedTime(ConfigFile.getLastConnectedTime());
                ConfigFile.setLastConnectedTime(Util.getCurrentTime());
                mBackupManager.setDeviceNum(SystemInfo.getPhoneSerialNumber());
                connectedDeviceNumber = SystemInfo.getPhoneSerialNumber();
                loadConnectView(SystemInfo.getPhoneName(), true);
                jDialogPullDownMenu.setLabText(LanguageBundle.getBundle().getString("Connection_DisconnectButton"));
                // Setting the flag ends the rescan loop at its next check; the process-name cache
                // is reset for the new phone.
                isConnected = true;
                ProcessOptUtil.preProcessNames = null;

            } else {
                showConnectFailed();
            }
        }

        @Override
        public void disconnect() {
            // loadUnConnectView clears isConnected itself before it may start a new rescan thread,
            // so that loop does not exit at once.
            loadUnConnectView();

            isConnected = false;
            Session.removeAll();
            if (jPanelProcess1 != null) {
                jPanelProcess1.stop(false);
            }
            // Dialog teardown runs later on the event thread: the alert parent is disposed and
            // rebuilt, then any running process UI is stopped and the connected panel is
            // re-enabled.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    JDialogMeituWaiting.stopWaiting();
                    disposeParentDialog();
                    createParentDialog();

                    updateProcessUI();
                }
            });

        }
    }

    /**
     * Clears the connected serial and falls back to the unconnected view, then rebuilds the alert
     * parent on the event thread in the same way disconnect does.
     */
    private void showConnectFailed() {
        connectedDeviceNumber = null;
        loadUnConnectView();
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                disposeParentDialog();
                createParentDialog();
            }
        });
    }

    public void createParentDialog() {
        JDialogParent.createDialogParent(this);
    }

    public void disposeParentDialog() {
        // Paired with createParentDialog: each time a connection ends, the old parent is disposed
        // first and then a new one is created.
        JDialogParent.disposeDialog();
        JDialogProgress.setInstance();
    }

    private void loadWaitingView(boolean visible, String text) {
        // Replaces whatever the content area held with the waiting panel; validate and repaint
        // make the swap visible.
        jPanelContent.removeAll();
        jPanelWaiting.setText(text);
        jPanelContent.add(jPanelWaiting, BorderLayout.CENTER);
        jPanelContent.validate();
        jPanelContent.repaint();
    }

    private void loadConnectView(String title, boolean isConnected) {
        MyLogger.log(Level.INFO, "----->load loadConnectView");
        // Does nothing unless the connection manager reports a live connection, so a late call
        // after a drop cannot show the connected panel.
        if (!ConnectionManager.getInstance().isConnected()) {
            return;
        }
        SystemInfo.getMeiOSVersion();
        jPanelContent.removeAll();
        jPanelConnected.updateUi(title, isConnected);
        jPanelContent.add(jPanelConnected, BorderLayout.CENTER);
        jPanelContent.validate();
        jPanelContent.repaint();

        isUserCancle = false;
    }

    private void loadUnConnectView() {
        MyLogger.log(Level.INFO, "----->load loadUnConnectView");
        // Besides swapping the panel, this sets the menu entry to connect, hides the login label
        // and stops the backup and restore threads.
        isConnected = false;

        jDialogPullDownMenu.setLabText(LanguageBundle.getBundle().getString("Meitu_Connect"));
        jLabLogin.setVisible(false);
        clearDeamonThread();

        jPanelContent.removeAll();
        jPanelContent.add(jPanelUnConnected, BorderLayout.CENTER);
        jPanelContent.validate();
        jPanelContent.repaint();
        // Only when the flag is set does it run the process check, clear the flag and start a
        // rescan, so repeated calls start no extra scan threads until connect sets the flag again.
        if (isNeedtoCheckProcess) {
            ProcessOptUtil.checkProcess();
            isNeedtoCheckProcess = false;
            autoScanPhone();
        }
    }

    /**
     * Stops the worker threads of any open backup or restore dialog, so they do not keep talking
     * to a phone that is gone.
     */
    private void clearDeamonThread() {
        if (jPanelConnected != null) {
            if (jPanelConnected.getBackupDialog() != null) {
                jPanelConnected.getBackupDialog().stopThreads();
            }
            if (jPanelConnected.getRestoreDialog() != null) {
                jPanelConnected.getRestoreDialog().stopThreads();
            }
        }
    }

    public void autoScanPhone() {

        // Seeding with the current first device means a phone that is already listed does not
        // trigger a connect. For example, after an unsupported-version refusal that phone stays
        // listed and is not retried; unplugging it resets the name to empty, so plugging it back
        // in counts as new and connects.
        if (deviceList.size() > 0) {
            preDeviceName = deviceList.get(0).getDeviceNumber();

        }
        backgroundToScanPhone = new Thread() {
            @Override
            public void run() {

                // Loops about once a second until a connection succeeds, or until connectStart or
                // switchLanguage stops the thread.
                while (!isConnected) {
                    ProcessOptUtil.checkProcess();
                    initDeviceList();
                    if (deviceList.size() == 0) {
                    } else {
                        // A new first serial triggers connect on the event thread, but only while
                        // the frame is visible; while the frame is hidden in the tray, the serial
                        // is still recorded below.
                        if (!preDeviceName.equals(deviceList.get(0).getDeviceNumber()) && isVisible()) {
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    connect();
                                }
                            });
                        }
                    }

                    // Records this scan's first serial, or empty, for the next comparison.
                    if (deviceList.size() == 0) {
                        preDeviceName = "";
                    } else if (deviceList.size() > 0) {

                        preDeviceName = deviceList.get(0).getDeviceNumber();
                    }

                    try {
                        this.sleep(1000);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        };
        backgroundToScanPhone.start();
    }

    /**
     * Synchronized because both the event thread and the rescan thread call it. Each serial from
     * adb is paired with its device name after CR and LF are stripped, so a name read as
     * "Phone\r\n" becomes "Phone". A null or empty adb list yields an empty vector, and the method
     * returns the count.
     */
    public synchronized int initDeviceList() {
        MyLogger.log(Level.INFO, "----->初始化设备列表");

        Vector<Device> list = new Vector<Device>();
        ADBProcess.getInstance().startADBServer();
        Vector<String> deviceStrList = ADBProcess.getInstance().adbListDevices();
        System.out.println("deviceStrList:" + deviceStrList);
        if (deviceStrList == null || deviceStrList.isEmpty()) {
            MyLogger.log(Level.INFO, "无设备");
        } else {
            list.removeAllElements();
            Pattern p = Pattern.compile("\r|\n");
            for (int i = 0; i < deviceStrList.size(); i++) {
                String name = ADBProcess.getInstance().adbGetDeviceName(deviceStrList.get(i));
                Matcher m = p.matcher(name);
                String deviceName = m.replaceAll("");
                list.add(new Device(deviceName, deviceStrList.get(i)));
                MyLogger.log(Level.INFO, "初始化-->已添加设备 " + deviceStrList.get(i));
            }
        }
        MyLogger.log(Level.INFO, "----->初始化设备列表完成");
        deviceList = list;
        return list.size();
    }

    public void connect() {

        // Acts only when a device is listed and no connection is live.
        if (deviceList.isEmpty()) {

            return;
        }

        if (ConnectionManager.getInstance().isConnected()) {
            return;
        }

        // Set so that a later disconnect's unconnected view restarts scanning.
        isNeedtoCheckProcess = true;

        Device device = deviceList.get(0);
        if (device != null) {
            SystemInfo.setMeiOSVersion(ADBProcess.getInstance().adbGetMeiOSVersion(device.getDeviceNumber()), device.getDeviceNumber());
            String version = SystemInfo.getMeiOSVersion();

            // Only phones whose OS version string starts with one of the two accepted prefixes are
            // connected. Any other version, or a null one, clears the flag, shows the unconnected
            // view without a new scan and shows a not-supported tip.
            if (version == null || !(version.startsWith("1.5") || version.startsWith("1.4"))) {
                MyLogger.log(Level.INFO, "nosupport version=" + version);
                isNeedtoCheckProcess = false;
                loadUnConnectView();
                JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Meitu_NoSupport"));
                return;
            }

            // The build version is fetched on a daemon thread alongside the connect call, so the
            // connect is not held up and the thread cannot keep the JVM alive.
            Thread thread = new Thread() {
                @Override
                public void run() {

                    SystemInfo.setSvnVersion(ADBProcess.getInstance().adbGetSvnVersion(device.getDeviceNumber()));
                }
            };
            thread.setDaemon(true);
            thread.start();

            // The manager reports progress back through DisposeConnection's connectStart and
            // connectEnd.
            ConnectionManager.getInstance().connect(device.getDeviceName(),
                    device.getDeviceNumber(), false);
        } else {
            JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Connection_ConnectTip2"));
        }
    }

    public void disConnect() {
        // Clearing the flag first means the unconnected view shown by the resulting disconnect
        // callback does not restart scanning.
        isNeedtoCheckProcess = false;
        ConnectionManager.getInstance().disconnect(false);
    }

    public void setJPanelConnectionEnable() {
        jPanelConnected.setUIEnable();
    }

    public Thread getBackgroudScanThread() {
        return backgroundToScanPhone;
    }

    /**
     * The exit item always closes with full cleanup. Without system tray support, trayIcon stays
     * null, which is why minimizeToTray checks for support again before using it.
     */
    private void initTrayIcon() {

        //创建托盘菜单

        PopupMenu popupMenuTray = new PopupMenu();
        //退出
        MenuItem exitItem = new MenuItem();

        //退出主程序的事件处理
        ActionListener listenerExit = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeWindow(false);
            }
        };
        //添加退出
        exitItem.setLabel("Exit");
        exitItem.addActionListener(listenerExit);

        //托盘中的选项

        popupMenuTray.add(exitItem);

        //如果本地支持托盘
        if (SystemTray.isSupported()) {
            //获得托盘的引用
            Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/Resource/Meitu/topIcon.png"));
            SystemTray sysTray = SystemTray.getSystemTray();
            trayIcon = new TrayIcon(image, LanguageBundle.getBundle().getString("Meitu_MobileManager"));
            MyLogger.log(Level.INFO, "Init tray icon");
            //使托盘的大小自适应

            trayIcon.setImageAutoSize(true);

            //给托盘图标设置菜单
            trayIcon.setPopupMenu(popupMenuTray);

            //双击托盘触发的事件
            trayIcon.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    //标准的显示到窗口函数。


                    setVisible(true);
                    // Restores a hidden or iconified frame and brings it to the front.
                    setExtendedState(JFrame.NORMAL);
                    toFront();      
                }
            });

            //添加图标到托盘中
            try {
                // A failed add is only logged, and the frame keeps working without a tray icon.
                sysTray.add(trayIcon);
            } catch (AWTException ex) {
                Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * Only shows the balloon message; the caller does the hiding or iconifying.
     */
    public void minimizeToTray() {
        //仅在支持系统托盘时显示提示
        if (SystemTray.isSupported()) {
            // 显示消息提示
            trayIcon.displayMessage(LanguageBundle.getBundle().getString("Meitu_MobileManager"), LanguageBundle.getBundle().getString("Meitu_ClickToRecoverWindow"), TrayIcon.MessageType.INFO);

        }
    }

    public void setUserCancle(boolean b) {
        isUserCancle = b;
    }

    /**
     * When JPanelProcess.mState is not DOING_NOTHING, stops the shared process panel and
     * re-enables the connected panel.
     */
    public void updateProcessUI() {
        if (JPanelProcess.mState != JPanelProcess.DOING_NOTHING) {
            JPanelProcess.getInstance().stop(false);
            jPanelConnected.setUIEnable();
        }
    }

    /**
     * Shows text in the top status label for secondtime seconds, then restores the default text.
     * For example, call A at 0s for 5s gets serial 1 and call B at 2s for 5s gets serial 2. At 5s
     * A sees serial 2 and leaves B's text alone; at 7s B restores the default. A zero or negative
     * duration restores the default on the next event-thread turn.
     */
    public void setTopHitWithDuraTime(final String text, final int secondtime) {
        jLabelTopHit.setText(text);
        final int serial = ++topHitSerial;

        new Thread() {
            @Override
            public void run() {
                for (int count = 0; count < secondtime; count++) {
                    try {
                        MyLogger.log(Level.WARNING, "loop in setTopHitWithDuraTime");
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (serial == topHitSerial) {
                            jLabelTopHit.setText(LanguageBundle.getBundle().getString("Meitu_TopHit"));
                        }
                    }
                });
            }

        }.start();
    }

    public void switchLanguage() {
        // Tears the frame down and relaunches through main with Restart, which skips the
        // single-instance check and the splash; the new frame reloads config and language in its
        // constructor.
        ConnectionManager.getInstance().disconnect(false);
        setVisible(false);
        dispose();
        ConnectionManager.destroyManager();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);

        }
        // After a one-second pause, the scan thread is stopped and this frame's tray icon is
        // removed, so that only the new frame's icon remains.
        if (backgroundToScanPhone != null) {
            backgroundToScanPhone.stop();
        }
        if (SystemTray.isSupported()) {
            SystemTray.getSystemTray().remove(trayIcon);
        }
        mainWindow = null;
        MyLogger.close();
        String[] param = {"Restart"};
        MainFrame.main(param);

    }

    private void initLookAndFeel() {
        try {
            UIManager.setLookAndFeel(new com.sun.java.swing.plaf.windows.WindowsLookAndFeel());
            MyLogger.log(Level.INFO, "Init look and feel");
        } catch (UnsupportedLookAndFeelException ex) {
            MyLogger.log(Level.SEVERE, "Init look and feel fail");
        }
    }

    private void initListener() {
        // Only when the config asks for it, starts the settings background listener on its own
        // thread; any exception it throws is logged and that thread ends.
        if (ConfigFile.getIsPopMeituMoblieManager()) {
            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        JDialogSetting.startBackgroundListener();
                    } catch (Exception ex) {
                        Logger.getLogger(JDialogSetting.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }).start();
        }
    }
}
