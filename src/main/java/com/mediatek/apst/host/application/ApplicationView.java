/*
 * Builds the host-side Swing panel that lists applications in five groups and drives install,
 * uninstall, backup and local APK lookup through an ApplicationManager. The group toggles on the
 * left rebuild the table from the matching manager group and show only the operation buttons that
 * group allows. Each operation gathers the checked rows, then runs the work on a background thread
 * while a modal JDialogAppOperationProgress blocks the handler until the worker hides it. The
 * manager reports finished loading through the ApplicationChangeListener callbacks, which reapply
 * the selected group and refresh the counts on the group buttons. Connection callbacks set
 * bDisconnect and the manager's interrupt flag, and dispose the dialog held in mShowingDialog, so
 * a blocked handler returns without refreshing.
 */
package com.mediatek.apst.host.application;

import com.mediatek.apst.host.application.data.ApplicationEntry;
import com.mediatek.apst.host.application.data.GroupAppEntry;
import com.mediatek.apst.host.application.event.LocalAppLookupEvent;
import com.mediatek.apst.host.application.listener.ApplicationChangeListener;
import com.mediatek.apst.host.application.ui.JDialogApplicationAddLocal;
import com.mediatek.apst.host.application.ui.JDialogInstallChooser;
import com.mediatek.apst.host.application.ui.JDialogShowResult;
import com.mediatek.apst.host.application.ui.JTableApplication;
import com.mediatek.apst.host.application.ui.JTableApplicationModel;
import com.mediatek.apst.host.connection.listener.ConnectionListener;
import com.mediatek.apst.host.connection.listener.SDCardListener;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.host.util.ui.JPanelBigProgress;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Application View.
 */
@SuppressWarnings("serial")
public class ApplicationView extends AntiAliasedPanel implements
        ApplicationChangeListener, ConnectionListener, SDCardListener {

    // Parent
    private JFrame parentFrame;
    // Manager
    private ApplicationManager mManager;

    // Group button selected
    private int selectedGroup = GROUP_ALL;
    /**
     * NUMBER_GROUP sizes groupButtons and bounds the loop in changeGroup. The GROUP_ constants are
     * both indices into that array and the values stored in selectedGroup, so a new group needs a
     * higher count, a new constant, a slot filled in initGroupButtons and cases in
     * chanageToSelectGroup and refreshTable.
     */
    private static final int NUMBER_GROUP = 5;
    /**
     * The group constants are not the table type numbers passed to setApplicationTable. The
     * download group is constant 1 but table type 2, and the system group is constant 2 but table
     * type 1. The all, SD card and PC groups use 0, 3 and 4 for both, so code that maps one to the
     * other must go through the switch statements.
     */
    private static final int GROUP_ALL = 0;
    private static final int GROUP_DOWNLOAD = 1;
    private static final int GROUP_SYSTEM = 2;
    private static final int GROUP_SDCARD = 3;
    private static final int GROUP_PC = 4;
    /**
     * Filled by initGroupButtons after initComponents has created the toggles; every slot is null
     * before that, so changeGroup must not run earlier.
     */
    private JToggleButton[] groupButtons = new JToggleButton[NUMBER_GROUP];

    /**
     * Model row indices of the checked rows. collectSelectedIndices rebuilds this list on the
     * event thread before each operation, and the worker thread started by that operation reads it
     * afterwards by position.
     */
    private ArrayList<Integer> selectedIndices = new ArrayList<Integer>();

    /**
     * Last folder accepted from an add-local or backup dialog. It starts at the JVM working
     * directory and is the destination folder the backup worker pulls files into.
     */
    private String mLocalPath = System.getProperty("user.dir");

    // Install apk
    private static final Pattern namePattern = Pattern
            .compile("[\\\\_`~!@#$%\\^&()+={}';',\\[\\]\\.0-9a-zA-Z]*");
    /**
     * Set by renameInstallFile when it had to rename a file and read by restoreInstallFile. The
     * two must run as a pair for one entry with no other rename call in between, because the flag
     * only remembers the latest call. namePattern above decides which file names are renamed.
     */
    private boolean bChangedName = false;

    /**
     * Shows the current group's applications. Its row sorter also carries the search filter, so
     * model and view row indices differ whenever sorting or searching is active.
     */
    private JTableApplication jTableApplication;
    private JScrollPane jScrollPaneAppTable;

    /**
     * The modal dialog this view currently has open, if any. disconnect() disposes it so the
     * handler blocked on that dialog can return.
     */
    private JDialog mShowingDialog = null;

    /**
     * Updated from SDCardStateChange and from setSDCardAvailable.
     */
    private boolean bSDCardAvailable = false;

    private final Boolean bSyncFlag = false;

    /**
     * Monitor that the table's "Selected" property handler in initApplicationTable synchronizes
     * on.
     */
    private final Boolean bSyncSelectedFlag = false;

    /**
     * Set by disconnect and by a failed connectEnd, cleared by a successful connectEnd. Each
     * operation handler checks it after its modal dialog returns and, when it is set, skips the
     * table refresh and the result dialog.
     */
    private boolean bDisconnect = false;

    /**
     * Whether the PC group has already started a lookup of the saved APK folder. clearData resets
     * it, so after a refresh the next visit to the PC group scans again.
     */
    private boolean bLoadedApk = false;

    /**
     * Constructor.
     *
     * @param parentFrame
     */
    public ApplicationView(JFrame parentFrame) {
        // The setup steps below run in a fixed order. initManager registers this view as a
        // listener first, initComponents creates every widget, initGroupButtons can only store the
        // toggles after that, initApplicationTable places the table inside jPanelAppContent, and
        // initSearchFilter attaches to the search field created in initComponents.
        this.parentFrame = parentFrame;
        // Init manager
        initManager();
        // Init components
        initComponents();
        // Init group buttons
        initGroupButtons();
        // Init table
        initApplicationTable();
        // Register search text box listener.
        initSearchFilter();
    }

    /**
     * Init all components.
     */
    private void initComponents() {

        // Every widget is created before any is configured, because the listeners and layout calls
        // below refer to several of these fields.
        jLabelTableInfo = new javax.swing.JLabel();
        jSeparator = new javax.swing.JSeparator();
        jPanelAppGroupList = new javax.swing.JPanel();
        jToggleButtonGroupAll = new javax.swing.JToggleButton();
        jToggleButtonGroupSystem = new javax.swing.JToggleButton();
        jToggleButtonGroupDownload = new javax.swing.JToggleButton();
        jToggleButtonGroupSDCard = new javax.swing.JToggleButton();
        jToggleButtonGroupPC = new javax.swing.JToggleButton();
        jLabelApplicationGroupName = new javax.swing.JLabel();
        jPanelAppOperationMenu = new javax.swing.JPanel();
        // Button
        jButtonRefresh = new javax.swing.JButton();
        jTextFieldSearch = new javax.swing.JTextField();
        jLabelSearchIcon = new javax.swing.JLabel();
        // Button show and install app
        jButtonInstallApp = new javax.swing.JButton();
        // Button show and uninstall app
        jButtonUninstallApp = new javax.swing.JButton();
        // Button show and backup app
        jButtonBackupApp = new javax.swing.JButton();
        // Button add local and show apk
        jButtonAddLocalApk = new javax.swing.JButton();
        // Menu bg
        jLabelMenuBg = new javax.swing.JLabel();
        jPanelAppContent = new javax.swing.JPanel();
        jLabelBg = new javax.swing.JLabel();

        // The panel is fixed at 880 by 540 and uses AbsoluteLayout, so each child is placed by x,
        // y, width and height. The left 180 pixels hold the group list, the strip right of it from
        // y 0 to 40 holds the operation menu, and the area below the menu holds the table.
        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(880, 540));
        setMinimumSize(new java.awt.Dimension(880, 540));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(880, 540));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Label placed over the table area; showEmptyLabel and hideEmptyLabel toggle it when a
        // group or a search leaves no rows.
        jLabelTableInfo.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 14));
        jLabelTableInfo.setForeground(new java.awt.Color(0, 102, 102));
        jLabelTableInfo.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTableInfo.setText(LanguageBundle.getBundle().getString(
                "EmptyTable"));
        add(jLabelTableInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                430, 70, 200, 24));

        // Vertical line at x 180 dividing the group column from the content side.
        jSeparator.setOrientation(SwingConstants.VERTICAL);
        add(jSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 2,
                2, 538));

        jPanelAppGroupList.setBackground(new java.awt.Color(255, 255, 255));
        jPanelAppGroupList.setMaximumSize(new java.awt.Dimension(180, 540));
        jPanelAppGroupList.setMinimumSize(new java.awt.Dimension(180, 540));
        jPanelAppGroupList.setOpaque(false);
        jPanelAppGroupList.setPreferredSize(new java.awt.Dimension(180, 540));
        jPanelAppGroupList
                .setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The five group toggles share the same normal, disabled and rollover images. The disabled
        // image matters because changeGroup disables the button of the active group, so that image
        // is what marks the current group.
        jToggleButtonGroupAll.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jToggleButtonGroupAll.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn180N.png")));
        jToggleButtonGroupAll.setText(LanguageBundle.getBundle().getString(
                "Application_AllAppBtn"));
        jToggleButtonGroupAll.setBorder(null);
        jToggleButtonGroupAll.setBorderPainted(false);
        jToggleButtonGroupAll.setContentAreaFilled(false);
        jToggleButtonGroupAll.setDisabledIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/Btn180H.png")));
        jToggleButtonGroupAll.setFocusPainted(false);
        jToggleButtonGroupAll.setFocusable(false);
        jToggleButtonGroupAll.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButtonGroupAll.setRolloverIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/Btn180P.png")));
        // Each group toggle forwards to its own handler, which calls changeGroup and rebuilds the
        // table only if the toggle ended up selected.
        jToggleButtonGroupAll
                .addActionListener(new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jToggleButtonGroupAllActionPerformed(evt);
                    }
                });
        // The toggles stack 34 pixels apart from y 25: all at 25, system at 59, download at 93, SD
        // card at 127 and PC at 161.
        jPanelAppGroupList.add(jToggleButtonGroupAll,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 25, -1, -1));

        jToggleButtonGroupSystem.setBackground(new java.awt.Color(255, 255,
                255));
        jToggleButtonGroupSystem.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN,
                12));
        jToggleButtonGroupSystem.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn180N.png")));
        jToggleButtonGroupSystem.setText(LanguageBundle.getBundle().getString(
                "Application_SystemAppBtn"));
        jToggleButtonGroupSystem.setBorder(null);
        jToggleButtonGroupSystem.setBorderPainted(false);
        jToggleButtonGroupSystem.setContentAreaFilled(false);
        jToggleButtonGroupSystem.setDisabledIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/Btn180H.png")));
        jToggleButtonGroupSystem.setFocusPainted(false);
        jToggleButtonGroupSystem.setFocusable(false);
        jToggleButtonGroupSystem.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButtonGroupSystem.setRolloverIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/Btn180P.png")));
        jToggleButtonGroupSystem
                .addActionListener(new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jToggleButtonGroupSystemActionPerformed(evt);
                    }
                });
        jPanelAppGroupList
                .add(jToggleButtonGroupSystem,
                        new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 59, -1,
                                -1));

        jToggleButtonGroupDownload.setBackground(new java.awt.Color(255, 255,
                255));
        jToggleButtonGroupDownload.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN,
                12));
        jToggleButtonGroupDownload.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn180N.png")));
        jToggleButtonGroupDownload.setText(LanguageBundle.getBundle()
                .getString("Application_DownloadAppBtn"));
        jToggleButtonGroupDownload.setBorder(null);
        jToggleButtonGroupDownload.setBorderPainted(false);
        jToggleButtonGroupDownload.setContentAreaFilled(false);
        jToggleButtonGroupDownload.setDisabledIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/Btn180H.png")));
        jToggleButtonGroupDownload.setFocusPainted(false);
        jToggleButtonGroupDownload.setFocusable(false);
        jToggleButtonGroupDownload
                .setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButtonGroupDownload.setRolloverIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/Btn180P.png")));
        jToggleButtonGroupDownload
                .addActionListener(new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jToggleButtonGroupDownloadActionPerformed(evt);
                    }
                });
        jPanelAppGroupList
                .add(jToggleButtonGroupDownload,
                        new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 93, -1,
                                -1));

        jToggleButtonGroupSDCard.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN,
                12));
        jToggleButtonGroupSDCard.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn180N.png")));
        jToggleButtonGroupSDCard.setText(LanguageBundle.getBundle().getString(
                "Application_SDAppBtn"));
        jToggleButtonGroupSDCard.setBorder(null);
        jToggleButtonGroupSDCard.setBorderPainted(false);
        jToggleButtonGroupSDCard.setContentAreaFilled(false);
        jToggleButtonGroupSDCard.setDisabledIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/Btn180H.png")));
        jToggleButtonGroupSDCard.setFocusPainted(false);
        jToggleButtonGroupSDCard.setFocusable(false);
        jToggleButtonGroupSDCard.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButtonGroupSDCard.setRolloverIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/Btn180P.png")));
        jToggleButtonGroupSDCard
                .addActionListener(new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jToggleButtonGroupSDCardActionPerformed(evt);
                    }
                });
        jPanelAppGroupList
                .add(jToggleButtonGroupSDCard,
                        new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 127, -1,
                                -1));

        jToggleButtonGroupPC.setBackground(new java.awt.Color(255, 255, 255));
        jToggleButtonGroupPC.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN,
                12));
        jToggleButtonGroupPC.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn180N.png")));
        jToggleButtonGroupPC.setText(LanguageBundle.getBundle().getString(
                "Application_PCAppBtn"));
        jToggleButtonGroupPC.setBorder(null);
        jToggleButtonGroupPC.setBorderPainted(false);
        jToggleButtonGroupPC.setContentAreaFilled(false);
        jToggleButtonGroupPC.setDisabledIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/Btn180H.png")));
        jToggleButtonGroupPC.setFocusPainted(false);
        jToggleButtonGroupPC.setFocusable(false);
        jToggleButtonGroupPC.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButtonGroupPC.setRolloverIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/Btn180P.png")));
        jToggleButtonGroupPC
                .addActionListener(new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jToggleButtonGroupPCActionPerformed(evt);
                    }
                });
        jPanelAppGroupList.add(jToggleButtonGroupPC,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 161, -1, -1));

        // Heading at the top of the group column, above the first toggle at y 25.
        jLabelApplicationGroupName.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD,
                12));
        jLabelApplicationGroupName.setText(LanguageBundle.getBundle()
                .getString("Application_GroupName"));
        jLabelApplicationGroupName.setPreferredSize(new java.awt.Dimension(
                175, 17));
        jPanelAppGroupList.add(jLabelApplicationGroupName,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(4, 4, 175, 17));

        add(jPanelAppGroupList, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                0, 0, 180, 540));

        // Operation strip 700 by 40 placed right of the separator; its left side holds the
        // operation buttons and its right side the search icon, search field and refresh button.
        jPanelAppOperationMenu.setMaximumSize(new java.awt.Dimension(700, 40));
        jPanelAppOperationMenu.setMinimumSize(new java.awt.Dimension(700, 40));
        jPanelAppOperationMenu.setOpaque(false);
        jPanelAppOperationMenu
                .setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Refresh discards every loaded list and restarts loading through the manager; see
        // refreshAll.
        jButtonRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/RefreshBtnN.png"))); // NOI18N
        jButtonRefresh.setToolTipText(LanguageBundle.getBundle().getString(
                "Application_RefreshBtn"));
        jButtonRefresh.setBorder(null);
        jButtonRefresh.setBorderPainted(false);
        jButtonRefresh.setContentAreaFilled(false);
        jButtonRefresh.setFocusPainted(false);
        jButtonRefresh.setFocusable(false);
        jButtonRefresh.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/RefreshBtnP.png"))); // NOI18N
        jButtonRefresh.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRefreshActionPerformed(evt);
            }
        });
        jPanelAppOperationMenu.add(jButtonRefresh,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(660, 0, 40, 40));

        // Text typed here filters the table through the DocumentListener registered in
        // initSearchFilter.
        jTextFieldSearch.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 14));
        jTextFieldSearch.setMaximumSize(new java.awt.Dimension(150, 30));
        jTextFieldSearch.setMinimumSize(new java.awt.Dimension(150, 30));
        // Points focus traversal from the search field back to the search field itself.
        jTextFieldSearch.setNextFocusableComponent(jTextFieldSearch);
        jTextFieldSearch.setPreferredSize(new java.awt.Dimension(150, 30));
        jPanelAppOperationMenu.add(jTextFieldSearch,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 5, 150, 30));

        jLabelSearchIcon
                .setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/Resource/Common/SearchN.png"))); // NOI18N
        jLabelSearchIcon.setFocusable(false);
        jPanelAppOperationMenu.add(jLabelSearchIcon,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(468, 4, 32, 32));

        // Add install button
        jButtonInstallApp
                .setIcon(new javax.swing.ImageIcon(
                        getClass()
                                .getResource(
                                        "/Resource/Application/Application_InstallBtnN.png"))); // NOI18N
        jButtonInstallApp.setToolTipText(LanguageBundle.getBundle().getString(
                "Application_InstallBtn"));
        jButtonInstallApp.setAlignmentX(0.5F);
        jButtonInstallApp.setBorder(null);
        jButtonInstallApp.setBorderPainted(false);
        jButtonInstallApp.setContentAreaFilled(false);
        // The disabled image shows while the table reports no selection, since the "Selected"
        // property handler enables and disables install, uninstall and backup together.
        jButtonInstallApp.setDisabledIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/Resource/Application/Application_InstallBtnD.png"))); // NOI18N
        jButtonInstallApp.setFocusPainted(false);
        jButtonInstallApp.setFocusable(false);
        jButtonInstallApp.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/Resource/Application/Application_InstallBtnP.png"))); // NOI18N
        jButtonInstallApp.setRolloverIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/Resource/Application/Application_InstallBtnH.png"))); // NOI18N
        jButtonInstallApp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonInstallAppActionPerformed(evt);
            }
        });
        // Install and uninstall share the spot at x 20, and backup and add-local share x 80. The
        // group handlers keep at most one of each pair visible: install and add-local for the PC
        // group, uninstall and backup for the download group, none for the others.
        jPanelAppOperationMenu.add(jButtonInstallApp,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 0, 40, 40));

        // Add uninstall button
        jButtonUninstallApp
                .setIcon(new javax.swing.ImageIcon(
                        getClass()
                                .getResource(
                                        "/Resource/Application/Application_UninstallBtnN.png"))); // NOI18N
        jButtonUninstallApp.setToolTipText(LanguageBundle.getBundle()
                .getString("Application_UninstallBtn"));
        jButtonUninstallApp.setAlignmentX(0.5F);
        jButtonUninstallApp.setBorder(null);
        jButtonUninstallApp.setBorderPainted(false);
        jButtonUninstallApp.setContentAreaFilled(false);
        jButtonUninstallApp.setDisabledIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/Resource/Application/Application_UninstallBtnD.png"))); // NOI18N
        jButtonUninstallApp.setFocusPainted(false);
        jButtonUninstallApp.setFocusable(false);
        jButtonUninstallApp.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/Resource/Application/Application_UninstallBtnP.png"))); // NOI18N
        jButtonUninstallApp
                .setRolloverIcon(new javax.swing.ImageIcon(
                        getClass()
                                .getResource(
                                        "/Resource/Application/Application_UninstallBtnH.png"))); // NOI18N
        jButtonUninstallApp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUninstallAppActionPerformed(evt);
            }
        });
        jPanelAppOperationMenu.add(jButtonUninstallApp,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 0, 40, 40));

        // Add backup button
        jButtonBackupApp
                .setIcon(new javax.swing.ImageIcon(getClass().getResource(
                        "/Resource/Application/Application_AddLocalN.png")));
        // Backup reuses the add-local images, so the two buttons sharing x 80 look alike; the
        // tooltip and the active group tell them apart.
        jButtonBackupApp.setToolTipText(LanguageBundle.getBundle().getString(
                "Application_BackupBtn"));
        jButtonBackupApp.setAlignmentX(0.5F);
        jButtonBackupApp.setBorder(null);
        jButtonBackupApp.setBorderPainted(false);
        jButtonBackupApp.setContentAreaFilled(false);
        jButtonBackupApp.setDisabledIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/Resource/Application/Application_AddLocalD.png")));
        jButtonBackupApp.setFocusPainted(false);
        jButtonBackupApp.setFocusable(false);
        jButtonBackupApp.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/Resource/Application/Application_AddLocalP.png")));
        jButtonBackupApp.setRolloverIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/Resource/Application/Application_AddLocalH.png")));
        jButtonBackupApp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackupAppActionPerformed(evt);
            }
        });
        jPanelAppOperationMenu.add(jButtonBackupApp,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 0, 40, 40));

        // Add local button
        jButtonAddLocalApk
                .setIcon(new javax.swing.ImageIcon(
                        getClass()
                                .getResource(
                                        "/Resource/Application/Application_AddLocalN.png"))); // NOI18N
        jButtonAddLocalApk.setToolTipText(LanguageBundle.getBundle().getString(
                "Application_AddLocalApkBtn"));
        jButtonAddLocalApk.setBorder(null);
        jButtonAddLocalApk.setBorderPainted(false);
        jButtonAddLocalApk.setContentAreaFilled(false);
        jButtonAddLocalApk
                .setDisabledIcon(new javax.swing.ImageIcon(
                        getClass()
                                .getResource(
                                        "/Resource/Application/Application_AddLocalD.png"))); // NOI18N
        jButtonAddLocalApk.setFocusPainted(false);
        jButtonAddLocalApk.setFocusable(false);
        jButtonAddLocalApk.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/Resource/Application/Application_AddLocalP.png"))); // NOI18N
        jButtonAddLocalApk.setRolloverIcon(new javax.swing.ImageIcon(getClass()
                .getResource(
                        "/Resource/Application/Application_AddLocalH.png"))); // NOI18N
        jButtonAddLocalApk.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddLocalApkActionPerformed(evt);
            }
        });
        jPanelAppOperationMenu.add(jButtonAddLocalApk,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 0, 40, 40));

        // The menu background is added after the buttons so it lies beneath them, since Swing
        // paints components added earlier above those added later.
        jLabelMenuBg.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelMenuBg.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Common/MenuBg.png"))); // NOI18N
        jPanelAppOperationMenu.add(jLabelMenuBg,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 700, 40));

        add(jPanelAppOperationMenu, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                180, 0, 700, 40));

        // BorderLayout lets the scroll pane added in initApplicationTable fill the whole 698 by
        // 500 area under the menu.
        jPanelAppContent.setOpaque(false);
        jPanelAppContent.setLayout(new java.awt.BorderLayout());
        add(jPanelAppContent, new org.netbeans.lib.awtextra.AbsoluteConstraints(182,
                40, 698, 500));

        // Full-size background added last to the panel so every other child is drawn above it.
        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Main/PcTool_home_bg.png"))); // NOI18N
        add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 880,
                540));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * All group selected.
     *
     * @param evt
     */
    private void jToggleButtonGroupAllActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jToggleButtonGroupAllActionPerformed
        // changeGroup runs first so the toggle states are right even if the handler then does
        // nothing. The isSelected check also lets chanageToSelectGroup reuse this handler with a
        // null event after it selects the toggle itself.
        changeGroup(GROUP_ALL);
        if (jToggleButtonGroupAll.isSelected()) {
            // Clearing the search text fires the document listener, so the previous filter is
            // reset before the new table model is installed.
            jTextFieldSearch.setText("");
            setApplicationTable(
                    mManager.getGroupAll(),
                    0);
            // Set operation button visible
            jButtonAddLocalApk.setVisible(false);
            // The all group offers no install, uninstall, backup or add-local button; only refresh
            // and search remain.
            jButtonInstallApp.setVisible(false);
            jButtonUninstallApp.setVisible(false);
            jButtonBackupApp.setVisible(false);
        }
    }// GEN-LAST:event_jToggleButtonGroupAllActionPerformed

    /**
     * System group selected.
     *
     * @param evt
     */
    private void jToggleButtonGroupSystemActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jToggleButtonGroupSystemActionPerformed
        // The system group passes table type 1 below, although its group constant is 2.
        changeGroup(GROUP_SYSTEM);
        if (jToggleButtonGroupSystem.isSelected()) {
            jTextFieldSearch.setText("");
            setApplicationTable(
                    mManager.getGroupSystem(),
                    1);
            // Set operation button visible
            jButtonAddLocalApk.setVisible(false);
            // System applications get no operation buttons, so nothing in this group can be
            // uninstalled or backed up from this view.
            jButtonInstallApp.setVisible(false);
            jButtonUninstallApp.setVisible(false);
            jButtonBackupApp.setVisible(false);
        }
    }// GEN-LAST:event_jToggleButtonGroupSystemActionPerformed

    /**
     * Download group selected.
     *
     * @param evt
     */
    private void jToggleButtonGroupDownloadActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jToggleButtonGroupDownloadActionPerformed
        changeGroup(GROUP_DOWNLOAD);
        if (jToggleButtonGroupDownload.isSelected()) {
            jTextFieldSearch.setText("");
            // The download group passes table type 2, although its group constant is 1.
            setApplicationTable(mManager.getGroupDownload(),
                    2);
            // Set operation button visible
            jButtonAddLocalApk.setVisible(false);
            jButtonInstallApp.setVisible(false);
            // Only the download group exposes uninstall and backup, and both act on the checked
            // rows of this table.
            jButtonUninstallApp.setVisible(true);
            jButtonBackupApp.setVisible(true);
        }
    }// GEN-LAST:event_jToggleButtonGroupDownloadActionPerformed

    /**
     * SDCard group selected.
     *
     * @param evt
     */
    private void jToggleButtonGroupSDCardActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jToggleButtonGroupSDCardActionPerformed
        changeGroup(GROUP_SDCARD);
        if (jToggleButtonGroupSDCard.isSelected()) {
            jTextFieldSearch.setText("");
            // The SD card group passes table type 3, the same as its group constant.
            setApplicationTable(mManager.getGroupSDCard(),
                    3);
            // Set operation button visible
            jButtonAddLocalApk.setVisible(false);
            // The SD card group shows no operation buttons.
            jButtonInstallApp.setVisible(false);
            jButtonUninstallApp.setVisible(false);
            jButtonBackupApp.setVisible(false);
        }
    }// GEN-LAST:event_jToggleButtonGroupSDCardActionPerformed

    /**
     * PC group selected.
     *
     * @param evt
     */
    private void jToggleButtonGroupPCActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jToggleButtonGroupPCActionPerformed
        changeGroup(GROUP_PC);
        if (jToggleButtonGroupPC.isSelected()) {
            jTextFieldSearch.setText("");
            // The PC group passes table type 4; lookupLocalAppsDone later installs a type 4 table
            // as well.
            setApplicationTable(mManager.getGroupPC(),
                    4);
            // Set operation button visible
            jButtonAddLocalApk.setVisible(true);
            // The PC group lists APK files on this computer, so it offers install to the phone and
            // adding another local folder.
            jButtonInstallApp.setVisible(true);
            jButtonUninstallApp.setVisible(false);
            jButtonBackupApp.setVisible(false);
            // Only the first visit starts a scan of the APK folder saved in ConfigFile. The scan
            // result comes back through lookupLocalAppsDone, which replaces this table. bLoadedApk
            // blocks repeat scans until clearData resets it.
            if (!bLoadedApk) {
                mManager.lookupLocalApk(ConfigFile.getApkPath());
                bLoadedApk = true;
            }
        }
    }// GEN-LAST:event_jToggleButtonGroupPCActionPerformed

    /**
     * Refresh button action performed.
     *
     * @param evt
     */
    private void jButtonRefreshActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonRefreshActionPerformed
        refreshAll();
    }// GEN-LAST:event_jButtonRefreshActionPerformed

    /**
     * Uninstall application in phone.
     *
     * @param evt
     */
    private void jButtonUninstallAppActionPerformed(
            java.awt.event.ActionEvent evt) {
        MyLogger.log(Level.INFO, "卸载应用程序");
        // The uninstall goes ahead only when the confirmation returns OK_OPTION. Any other answer
        // returns with nothing changed.
        if (JDialogAPSTOption.OK_OPTION != JDialogAPSTOption
                .showConfirmMessage(LanguageBundle.getBundle().getString(
                        "Application_ConfirmDelete"))) {
            return;
        }
        // names is filled here on the event thread in the same order the worker fills results, so
        // the result dialog pairs each name with its outcome by position.
        final Vector<String> names = new Vector<String>();
        final Vector<Boolean> results = new Vector<Boolean>();
        // Only checked rows that pass the current search filter are collected, as model indices.
        collectSelectedIndices();
        for (int i = 0; i < selectedIndices.size(); i++) {
            ApplicationEntry entry = jTableApplication
                    .getAppEntryByRowIndex(selectedIndices.get(i));
            names.add(entry.getName());
        }
        // The progress total equals the number of checked rows. With total 3, the third
        // incProgressValue hides the dialog, and the worker also calls hideDlg when its loop ends.
        final JDialogAppOperationProgress dlg = new JDialogAppOperationProgress(
                JDialogParent.getDialogParent(), true);
        dlg.setTitleString(LanguageBundle.getBundle()
                .getString("Application_UninstallTitle"));
        dlg.setInfo(LanguageBundle.getBundle().getString(
                "Application_UninstallInfo"));
        dlg.enableProgressBar(true);
        dlg.setProgressTotal(selectedIndices.size());
        // The interrupt flag is cleared before the worker starts, because a Cancel or disconnect
        // from an earlier run leaves it set and would stop this run at once.
        mManager.setWorkingThreadInterupt(false);
        // The worker checks the interrupt flag only at the top of each loop pass, so a Cancel lets
        // the current uninstall call finish and stops before the next entry; results then holds
        // fewer entries than names.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < selectedIndices.size(); i++) {
                    if (mManager.isWorkingThreadInterupt()) {
                        dlg.hideDlg();
                        return;
                    }
                    final ApplicationEntry entry = jTableApplication
                            .getAppEntryByRowIndex(selectedIndices.get(i));
                    // Label updates are posted with invokeLater because this code runs on the
                    // worker thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            dlg.setProgressText(LanguageBundle.getBundle()
                                    .getString("Application_Uninstalling")
                                    + " " + entry.getName());
                        }
                    });
                    // On success the entry is removed from the all group, from the SD card group
                    // if it sat there, and from either the system or the download group, so the
                    // counts shown by refreshGroup match without a full reload.
                    if (mManager.uninstallApp(entry.getPackageName(), false)) {
                        results.add(true);
                        // Remove from group
                        mManager.getGroupAll().removeAppEntry(entry);
                        if (entry.isInSDCard()) {
                            mManager.getGroupSDCard().removeAppEntry(entry);
                        }
                        if (entry.isSystemApp()) {
                            mManager.getGroupSystem().removeAppEntry(entry);
                        } else {
                            mManager.getGroupDownload().removeAppEntry(entry);
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // Increase progress bar value
                                dlg.incProgressValue();
                                dlg.setProgressText(LanguageBundle.getBundle()
                                        .getString(
                                                "Application_SuccessUninstall")
                                        + " " + entry.getName());
                            }
                        });
                    } else {
                        results.add(false);
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // Increase progress bar value
                                dlg.incProgressValue();
                                dlg.setProgressText(LanguageBundle.getBundle()
                                        .getString(
                                                "Application_FailUninstall")
                                        + " " + entry.getName());
                            }
                        });
                    }
                }
                // All done
                dlg.hideDlg();
            }
        }).start();
        // showDlg blocks here because the dialog is modal. It returns when the worker or a
        // progress total hides the dialog, or when disconnect disposes it.
        mShowingDialog = dlg;
        // Set dialog visibility
        dlg.showDlg();
        mShowingDialog = null;
        // After a disconnect the dialog was disposed and the device data is stale, so no refresh
        // or result dialog follows.
        if (bDisconnect) {
            return;
        }
        // Show result
        jTextFieldSearch.setText("");
        // Refresh table and groups
        refreshTable();
        refreshGroup();
        // An empty results list, from no checked rows or an interrupt before the first entry,
        // shows no result dialog.
        if (results.size() > 0) {
            JDialogShowResult resultDlg = new JDialogShowResult(
                    JDialogParent.getDialogParent(), true);
            resultDlg.setTitle(LanguageBundle.getBundle().getString(
                    "Application_UninstallResultTitle"));
            resultDlg.setResults(names, results, false);
            mShowingDialog = resultDlg;
            resultDlg.setVisible(true);
        }
    }

    /**
     * Backup application to local PC.
     *
     * @param evt
     */
    private void jButtonBackupAppActionPerformed(java.awt.event.ActionEvent evt) {
        MyLogger.log(Level.INFO, "Backup APK!");
        JDialogApplicationAddLocal dlgLocal = new JDialogApplicationAddLocal(
                JDialogParent.getDialogParent(), true);
        // The add-local dialog serves as the folder picker here, preloaded with the APK path saved
        // in ConfigFile.
        mShowingDialog = dlgLocal;
        dlgLocal.setLocalPath(ConfigFile.getApkPath());
        dlgLocal.setVisible(true);
        // An empty path means the picker closed without a folder, so nothing is backed up.
        if (dlgLocal.getLocalPath().isEmpty()) {
            return;
        }
        mLocalPath = dlgLocal.getLocalPath();
        // Only an existing directory is saved back to ConfigFile; any other non-empty text still
        // becomes mLocalPath and is used as the pull destination.
        if (new File(mLocalPath).isDirectory()) {
            ConfigFile.setApkPath(mLocalPath);
        }
        // The flow matches uninstall: names gathered on the event thread, results on the worker,
        // and a progress total equal to the checked count.
        final Vector<String> names = new Vector<String>();
        final Vector<Boolean> results = new Vector<Boolean>();
        collectSelectedIndices();
        for (int i = 0; i < selectedIndices.size(); i++) {
            ApplicationEntry entry = jTableApplication
                    .getAppEntryByRowIndex(selectedIndices.get(i));
            names.add(entry.getName());
        }
        final JDialogAppOperationProgress dlg = new JDialogAppOperationProgress(
                JDialogParent.getDialogParent(), true);
        dlg.setTitleString(LanguageBundle.getBundle().getString(
                "Application_BackupTitle"));
        dlg.setInfo(LanguageBundle.getBundle().getString(
                "Application_BackupInfo"));
        dlg.enableProgressBar(true);
        dlg.setProgressTotal(selectedIndices.size());
        // The interrupt flag is cleared before the worker starts, for the same reason as in
        // uninstall.
        mManager.setWorkingThreadInterupt(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < selectedIndices.size(); i++) {
                    // Checked only at the top of each pass, so an interrupt stops before the next
                    // entry and leaves results shorter than names.
                    if (mManager.isWorkingThreadInterupt()) {
                        dlg.hideDlg();
                        return;
                    }
                    final ApplicationEntry entry = jTableApplication
                            .getAppEntryByRowIndex(selectedIndices.get(i));
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            dlg.setProgressText(LanguageBundle.getBundle()
                                    .getString("Application_Backuping")
                                    + " " + entry.getName());
                        }
                    });
                    // The pull copies from the entry's source directory on the device into
                    // mLocalPath, as PACKAGE.apk. A backup leaves the device unchanged, so no
                    // table or group refresh follows.
                    if (mManager.pullApp(entry.getSourceDirectory(), mLocalPath, entry.getPackageName())) {
                        results.add(true);
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                dlg.incProgressValue();
                                dlg.setProgressText(LanguageBundle.getBundle()
                                        .getString(
                                                "Application_SuccessBackup")
                                        + " " + entry.getName());
                            }
                        });

                    } else {
                        results.add(false);
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                dlg.incProgressValue();
                                dlg.setProgressText(LanguageBundle.getBundle()
                                        .getString(
                                                "Application_FailBackup")
                                        + " " + entry.getName());
                            }
                        });
                    }
                }
                // All done
                dlg.hideDlg();
            }
        }).start();
        mShowingDialog = dlg;
        // Set dialog visibility
        dlg.showDlg();
        mShowingDialog = null;

        // A disconnect while the progress dialog was open ends the backup here without a result
        // dialog.
        if (bDisconnect) {
            return;
        }
        // Show result
        if (results.size() > 0) {
            JDialogShowResult resultDlg = new JDialogShowResult(
                    JDialogParent.getDialogParent(), true);
            resultDlg.setTitle(LanguageBundle.getBundle().getString(
                    "Application_BackupResultTitle"));
            // The third argument here is the text "Backup", while uninstall passes false and
            // install passes true.
            resultDlg.setResults(names, results, "Backup");
            mShowingDialog = resultDlg;
            resultDlg.setVisible(true);
        }
    }

    /**
     * Install application to phone.
     *
     * @param evt
     */
    private void jButtonInstallAppActionPerformed(java.awt.event.ActionEvent evt) {
        MyLogger.log(Level.INFO, "安装apk程序");
        final JDialogInstallChooser chooserDlg = new JDialogInstallChooser(
                JDialogParent.getDialogParent(), true);
        // The chooser is told whether the SD card is writable, read fresh from SystemInfo at this
        // moment.
        chooserDlg.setSDCardWritable(SystemInfo.isSdWritable());
        mShowingDialog = chooserDlg;
        chooserDlg.setVisible(true);
        mShowingDialog = null;
        // A disconnect while the chooser was open ends the install here.
        if (bDisconnect) {
            return;
        }
        // A one-element array lets the anonymous worker below read the choice. Any selected type
        // other than SD card or phone returns before anything is installed.
        final boolean[] bInSDCard = { false };
        if (chooserDlg.getSelectedType() == JDialogInstallChooser.IN_SDCARD) {
            bInSDCard[0] = true;
        } else if (chooserDlg.getSelectedType() == JDialogInstallChooser.IN_PHONE) {
            bInSDCard[0] = false;
        } else {
            return;
        }
        final Vector<String> names = new Vector<String>();
        final Vector<Boolean> results = new Vector<Boolean>();
        collectSelectedIndices();
        for (int i = 0; i < selectedIndices.size(); i++) {
            ApplicationEntry entry = jTableApplication
                    .getAppEntryByRowIndex(selectedIndices.get(i));
            names.add(entry.getName());
        }
        final JDialogAppOperationProgress dlg = new JDialogAppOperationProgress(
                JDialogParent.getDialogParent(), true);
        dlg.setTitleString(LanguageBundle.getBundle().getString(
                "Application_InstallTitle"));
        // The info line names the target chosen in the chooser.
        if (bInSDCard[0]) {
            dlg.setInfo(LanguageBundle.getBundle().getString(
                    "Application_InstallSDInfo"));
        } else {
            dlg.setInfo(LanguageBundle.getBundle().getString(
                    "Application_InstallInfo"));
        }
        dlg.enableProgressBar(true);
        dlg.setProgressTotal(selectedIndices.size());
        // The interrupt flag is cleared before the worker starts, as in uninstall and backup.
        mManager.setWorkingThreadInterupt(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyLogger.log(Level.INFO, "Application安装，选中了"
                        + selectedIndices.size());
                for (int i = 0; i < selectedIndices.size(); i++) {
                    // Checked only at the top of each pass; an install already started runs to its
                    // end.
                    if (mManager.isWorkingThreadInterupt()) {
                        dlg.hideDlg();
                        return;
                    }
                    final ApplicationEntry entry = jTableApplication
                            .getAppEntryByRowIndex(selectedIndices.get(i));
                    // Rename apk
                    String oldPath = entry.getPath();
                    // A file whose name fails namePattern is renamed before install. For example
                    // "My App.apk" fails because of the space and becomes temp plus a random
                    // number plus ".apk" in the same folder, while "game_1.0.apk" matches and
                    // keeps its name.
                    String newPath = renameInstallFile(oldPath);
                    // The path is wrapped in double quotes before it is handed to installApp.
                    final String newPathWithQuotes = "\"" + newPath + "\"";
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            dlg.setProgressText(LanguageBundle.getBundle()
                                    .getString("Application_Installing")
                                    + " " + entry.getName());
                        }
                    });
                    if (mManager.installApp(newPathWithQuotes, true,
                            bInSDCard[0])) {
                        results.add(true);
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                dlg.incProgressValue();
                                dlg.setProgressText(LanguageBundle.getBundle()
                                        .getString(
                                                "Application_SuccessInstall")
                                        + " " + entry.getName());
                            }
                        });
                    } else {
                        results.add(false);
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                dlg.incProgressValue();
                                dlg.setProgressText(LanguageBundle.getBundle()
                                        .getString(
                                                "Application_FailInstall")
                                        + " " + entry.getName());
                            }
                        });
                    }
                    // Runs after success and after failure alike, so a renamed file gets its
                    // original name back. It depends on bChangedName from the renameInstallFile
                    // call in this same pass.
                    restoreInstallFile(oldPath, newPath);
                }
                // All done
                dlg.hideDlg();
            }
        }).start();
        mShowingDialog = dlg;
        // Set dialog visibility
        dlg.showDlg();
        mShowingDialog = null;

        // A disconnect while the progress dialog was open ends the install here, without refresh
        // or result dialog.
        if (bDisconnect) {
            return;
        }
        // Show result
        jTextFieldSearch.setText("");
        // Refresh table
        refreshTable();
        // This handler rebuilds only the table; the group button counts change when refreshGroup
        // runs, for example in installAppDone.
        if (results.size() > 0) {
            JDialogShowResult resultDlg = new JDialogShowResult(
                    JDialogParent.getDialogParent(), true);
            resultDlg.setTitle(LanguageBundle.getBundle().getString(
                    "Application_InstallResultTitle"));
            resultDlg.setResults(names, results, true);
            resultDlg.setResizable(false);
            mShowingDialog = resultDlg;
            resultDlg.setVisible(true);
        }
    }

    /**
     * Only add a local apk to list.
     *
     * @param evt
     */
    private void jButtonAddLocalApkActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonAddLocalApkActionPerformed
        // The chosen folder, if it is an existing directory, is scanned for APK files and saved in
        // ConfigFile; the scan result reaches the table through lookupLocalAppsDone.
        JDialogApplicationAddLocal dlg = new JDialogApplicationAddLocal(
                JDialogParent.getDialogParent(), true);
        mShowingDialog = dlg;
        dlg.setLocalPath(ConfigFile.getApkPath());
        dlg.setVisible(true);
        // An empty path means the picker closed without a folder, so nothing is scanned or saved.
        if (dlg.getLocalPath().isEmpty()) {
            return;
        }
        mLocalPath = dlg.getLocalPath();
        if (new File(mLocalPath).isDirectory()) {
            mManager.lookupLocalApk(mLocalPath);
            ConfigFile.setApkPath(mLocalPath);
        }
    }// GEN-LAST:event_jButtonAddLocalApkActionPerformed

    /*
     * (non-Javadoc)
     *
     * @see
     * com.mediatek.apst.host.connection.listener.ConnectionListener#connectStart
     * ()
     */
    @Override
    public void connectStart() {
        // Do nothing
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.mediatek.apst.host.connection.listener.ConnectionListener#connectEnd
     * (boolean)
     */
    @Override
    public void connectEnd(boolean bConnected) {
        // A failed connection counts as a disconnect, and a successful one clears the flag so
        // later operations refresh normally.
        bDisconnect = !bConnected;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.mediatek.apst.host.connection.listener.ConnectionListener#disconnect
     * ()
     */
    @Override
    public void disconnect() {
        // bDisconnect is set before the dispose below, so the handler it unblocks sees the flag
        // and returns without refreshing. The interrupt flag stops any worker at its next loop
        // pass.
        bDisconnect = true;
        // Set working thread interrupted
        mManager.setWorkingThreadInterupt(true);
        // Disposing the open modal dialog makes the showDlg or setVisible call that opened it
        // return.
        if (mShowingDialog != null) {
            mShowingDialog.dispose();
        }
        mShowingDialog = null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.mediatek.apst.host.connection.listener.SDCardListener#SDCardStateChange
     * ()
     */
    @Override
    public void SDCardStateChange() {
        // Reads the SD card writability from SystemInfo whenever the SD card state changes.
        bSDCardAvailable = SystemInfo.isSdWritable();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.mediatek.apst.host.connection.listener.SDCardListener#SDCardStorageChange
     * ()
     */
    @Override
    public void SDCardStorageChange() {
        // Do nothing
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.mediatek.apst.host.connection.listener.SDCardListener#phoneStorageChange
     * ()
     */
    @Override
    public void phoneStorageChange() {
        // Do nothing
    }

    /**
     * Initialize the application manager.
     */
    private void initManager() {
        // Registering this view lets the manager report loading and lookup results through the
        // ApplicationChangeListener methods below.
        mManager = new ApplicationManager();
        mManager.addAppChangeListener(this);
        MyLogger.log(Level.INFO, "初始化Application manager完成");
    }

    /**
     * Initialize the group buttons.
     */
    private void initGroupButtons() {
        // Slots follow the constant values, not the screen order: download is slot 1 and system
        // slot 2, while on screen system sits above download.
        groupButtons[GROUP_ALL] = jToggleButtonGroupAll;
        groupButtons[GROUP_DOWNLOAD] = jToggleButtonGroupDownload;
        groupButtons[GROUP_SYSTEM] = jToggleButtonGroupSystem;
        groupButtons[GROUP_SDCARD] = jToggleButtonGroupSDCard;
        groupButtons[GROUP_PC] = jToggleButtonGroupPC;
    }

    /**
     * Initialize the application table.
     */
    private void initApplicationTable() {
        // The table sits in a transparent scroll pane and viewport, so the panel background shows
        // through.
        jScrollPaneAppTable = new JScrollPane();
        jTableApplication = new JTableApplication();
        jScrollPaneAppTable.setViewportView(jTableApplication);
        jScrollPaneAppTable.setBorder(null);
        jScrollPaneAppTable.setViewportBorder(new EmptyBorder(1, 1, 1, 1));
        jScrollPaneAppTable.setOpaque(false);
        jTableApplication.setBorder(null);
        jPanelAppContent.add(jScrollPaneAppTable, java.awt.BorderLayout.CENTER);
        // Set viewport opaque
        jScrollPaneAppTable.getViewport().setOpaque(false);
        // Enable the scroll pane show the full area of its viewport.
        jTableApplication.setFillsViewportHeight(true);
        // Transparent table, so the scroll pane and panel background show behind the rows.
        jTableApplication.setOpaque(false);
        jTableApplication
                .setFont(new java.awt.Font(ConfigFile.getFont(), java.awt.Font.PLAIN, 14));
        // Select row
        jTableApplication.setRowSelectionAllowed(true);
        // Cannot select column
        jTableApplication.setColumnSelectionAllowed(false);
        // Set grid no line
        jTableApplication.setShowGrid(false);
        // Set single selection mode
        jTableApplication.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Add property listener
        jTableApplication.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // The table reports its selection state as a "Selected" property with a Boolean
                // value; true enables install, uninstall and backup, false disables all three.
                // Other property names are ignored.
                synchronized (bSyncSelectedFlag) {
                    if (evt.getPropertyName().equals("Selected")) {
                        jButtonInstallApp.setEnabled((Boolean) evt.getNewValue());
                        jButtonUninstallApp.setEnabled((Boolean) evt
                                .getNewValue());
                        jButtonBackupApp.setEnabled((Boolean) evt.getNewValue());
                    }
                }
            }
        });
        // Events consumed in keyPressed never reach the table's own key bindings, which Swing runs
        // after key listeners.
        jTableApplication.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyReleased(KeyEvent e) {

            }

            @Override
            public void keyPressed(KeyEvent e) {
                // Space flips the check mark of the highlighted row, using its model index because
                // sorting and filtering reorder view rows. With no highlighted row nothing is
                // toggled, but the key is still consumed.
                if (KeyEvent.VK_SPACE == e.getKeyCode()) {
                    if (jTableApplication.getSelectedRow() >= 0) {
                        int selectedRowIndex = jTableApplication.convertRowIndexToModel(jTableApplication.getSelectedRow());
                        Boolean bChecked = jTableApplication.isRowChecked(selectedRowIndex);
                        jTableApplication.setRowChecked(selectedRowIndex, !bChecked);
                    }
                    e.consume();
                } else if (e.isControlDown() && KeyEvent.VK_C == e.getKeyCode()) {
                    // Ctrl+C is consumed so the table's copy binding never runs.
                    e.consume();
                } else if (KeyEvent.VK_TAB == e.getKeyCode()) {
                    // Tab is consumed so the table's own Tab handling never runs.
                    e.consume();
                }
            }
        });

        // Logged once the table and its listeners are in place.
        MyLogger.log(Level.INFO, "初始化Application Table完成");
    }

    /**
     * Returns the manager this panel registered with, so other code can reach the same groups.
     */
    public ApplicationManager getApplicationManager() {
        return mManager;
    }

    /**
     * Show empty label.
     */
    private void showEmptyLabel() {
        // Shows the label that tells the user the table is empty.
        jLabelTableInfo.setVisible(true);
    }

    /**
     * Hide empty label.
     */
    private void hideEmptyLabel() {
        // Hides the empty-table label.
        jLabelTableInfo.setVisible(false);
    }

    /**
     * Stores the SD card availability passed in by the caller.
     */
    public void setSDCardAvailable(boolean bAvail) {
        bSDCardAvailable = bAvail;
    }

    /**
     * Init table with data.
     *
     * @param group
     *            group
     * @param type
     *            table type passed to the table model
     */
    private void setApplicationTable(GroupAppEntry group, int type) {
        // A null group leaves the current table and the empty label as they are.
        if (null == group) {
            return;
        }
        // A new model is built on every call, so check marks from the previous table are not
        // carried over.
        JTableApplicationModel model = new JTableApplicationModel();
        model.addApplications(group.getAppEntries());
        jTableApplication.setApplicationTableModel(model, type);
        // Sorts by column 2, the same column the search filter matches.
        jTableApplication.getRowSorter().toggleSortOrder(2);
        // The row count after sorting decides whether the empty label shows.
        if (jTableApplication.getRowCount() == 0) {
            showEmptyLabel();
        } else {
            hideEmptyLabel();
        }
    }

    /**
     * Change selected group.
     */
    private void changeGroup(int index) {
        // Every other toggle is deselected and enabled; the chosen one is only disabled and keeps
        // its selected state, so it shows its disabled image and can't be clicked again. Example:
        // index 4 leaves toggles 0 to 3 deselected and clickable and disables the PC toggle.
        selectedGroup = index;
        for (int i = 0; i < NUMBER_GROUP; i++) {
            if (i != selectedGroup) {
                groupButtons[i].setSelected(false);
                groupButtons[i].setEnabled(true);
            } else {
                groupButtons[i].setEnabled(false);
            }
        }
    }

    /**
     * Set group name and number.
     */
    private void refreshGroup() {
        // In the US locale the tooltip pieces are joined with single spaces; in other locales they
        // are joined directly. Example with 12 applications in the all group: the toggle text is
        // its label followed by "(12)", and the US tooltip reads label, prefix, 12 and suffix
        // separated by spaces.
        String space = "";
        if (LanguageBundle.getToolLocal() == Locale.US) {
            space = " ";
        }
        // 设置组名和数量
        jToggleButtonGroupAll.setText(LanguageBundle.getBundle().getString(
                "Application_AllAppBtn")
                + "("
                + mManager.getGroupAll().getMembersNumber()
                + ")");
        jToggleButtonGroupAll.setToolTipText(LanguageBundle.getBundle()
                .getString("Application_AllAppBtn")
                + space
                + LanguageBundle.getBundle().getString(
                "Application_GroupContainNumberPre")
                + space
                + mManager.getGroupAll().getMembersNumber()
                + space
                + LanguageBundle.getBundle().getString(
                "Application_GroupContainNumberSub"));
        jToggleButtonGroupDownload.setText(LanguageBundle.getBundle()
                .getString("Application_DownloadAppBtn")
                + "("
                + mManager.getGroupDownload().getMembersNumber()
                + ")");
        jToggleButtonGroupDownload.setToolTipText(LanguageBundle.getBundle()
                .getString("Application_DownloadAppBtn")
                + space
                + LanguageBundle.getBundle().getString(
                "Application_GroupContainNumberPre")
                + space
                + mManager.getGroupDownload().getMembersNumber()
                + space
                + LanguageBundle.getBundle().getString(
                "Application_GroupContainNumberSub"));
        jToggleButtonGroupSystem.setText(LanguageBundle.getBundle().getString(
                "Application_SystemAppBtn")
                + "("
                + mManager.getGroupSystem().getMembersNumber() + ")");
        jToggleButtonGroupSystem.setToolTipText(LanguageBundle.getBundle()
                .getString("Application_SystemAppBtn")
                + space
                + LanguageBundle.getBundle().getString(
                "Application_GroupContainNumberPre")
                + space
                + mManager.getGroupSystem().getMembersNumber()
                + space
                + LanguageBundle.getBundle().getString(
                "Application_GroupContainNumberSub"));
        jToggleButtonGroupSDCard.setText(LanguageBundle.getBundle().getString(
                "Application_SDAppBtn")
                + "("
                + mManager.getGroupSDCard().getMembersNumber()
                + ")");
        jToggleButtonGroupSDCard.setToolTipText(LanguageBundle.getBundle()
                .getString("Application_SDAppBtn")
                + space
                + LanguageBundle.getBundle().getString(
                "Application_GroupContainNumberPre")
                + space
                + mManager.getGroupSDCard().getMembersNumber()
                + space
                + LanguageBundle.getBundle().getString(
                "Application_GroupContainNumberSub"));
        jToggleButtonGroupPC.setText(LanguageBundle.getBundle().getString(
                "Application_PCAppBtn")
                + "("
                + mManager.getGroupPC().getMembersNumber() + ")");
        jToggleButtonGroupPC.setToolTipText(LanguageBundle.getBundle()
                .getString("Application_PCAppBtn")
                + space
                + LanguageBundle.getBundle().getString(
                "Application_GroupContainNumberPre")
                + space
                + mManager.getGroupPC().getMembersNumber()
                + space
                + LanguageBundle.getBundle().getString(
                "Application_GroupContainNumberSub"));
    }

    /**
     * Get all selected items index.
     */
    private void collectSelectedIndices() {
        // Walks view rows, so rows hidden by the search filter are skipped, and stores model
        // indices, which the operation handlers pass to getAppEntryByRowIndex. Example: if view
        // rows 0, 1 and 2 map to model rows 5, 1 and 3 and view rows 0 and 2 are checked, the list
        // becomes [5, 3].
        selectedIndices.clear();
        for (int i = 0; i < jTableApplication.getRowCount(); i++) {
            if ((Boolean) jTableApplication.getModel().getValueAt(
                    jTableApplication.convertRowIndexToModel(i), 0)) {
                // 表头的复选框位于第零列，故判断为true则表示该表格已选中
                selectedIndices.add(jTableApplication
                        .convertRowIndexToModel(i));
            }
        }
    }

    /**
     * Register the search text box listener.
     */
    private void initSearchFilter() {
        // All three document events rerun the search, so each keystroke, deletion or setText call,
        // such as the group handlers clearing the field, reapplies the filter.
        jTextFieldSearch.getDocument().addDocumentListener(
                new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        searchApps();
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        searchApps();
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        searchApps();
                    }
                });
    }

    /**
     * Search applications.
     */
    private void searchApps() {
        // The selection is cleared and selectAll(false) runs before the filter changes, so the new
        // view starts without a highlighted row.
        jTableApplication.getSelectionModel().clearSelection();
        jTableApplication.selectAll(false);
        RowFilter<JTableApplicationModel, Object> rf = null;
        // If current expression doesn't parse, don't update.
        try {
            String searchText = jTextFieldSearch.getText();
            // The text is escaped so characters such as a dot or a bracket match literally.
            // RowFilter.regexFilter matches with find, so the text may appear anywhere in column 2
            // and letter case must match; empty text yields an empty pattern that matches every
            // row.
            String regexString = changeRegexString(searchText);
            rf = RowFilter.regexFilter(regexString, 2);
        } catch (java.util.regex.PatternSyntaxException e) {
            // A pattern that fails to compile keeps the previous filter in place.
            return;
        }
        ((TableRowSorter) jTableApplication.getRowSorter()).setRowFilter(rf);
        // With no visible rows the header check box is disabled and the empty label shown;
        // otherwise both are restored.
        if (jTableApplication.getRowSorter().getViewRowCount() == 0) {
            jTableApplication.getCheckBoxInHeader().setEnabled(false);
            showEmptyLabel();
        } else {
            jTableApplication.getCheckBoxInHeader().setEnabled(true);
            hideEmptyLabel();
        }
    }

    /**
     * Builds the pattern one character at a time, putting a backslash before each character that
     * matches the special class and copying the others unchanged. Example: "a.b(c" becomes
     * "a\.b\(c", so the dot and the parenthesis match themselves.
     */
    private String changeRegexString(String searchText) {
        String number = "[0-9]";
        String abc = "[A-Za-z]";
        String han = "[一-龥]";
        String special = "[\\\\|\\||\\.|\\[|\\]\\+|\\*|\\?|\\{|\\}|\\-|\\^|\\,|\\(|\\)]";
        String result = "";

        for (int i = 0; i < searchText.length(); i++) {
            String charStr = searchText.substring(i, i + 1);
            if (charStr.matches(special)) {
                result = result + "\\" + charStr;
            } else {
                result = result + charStr;
            }
        }
        return result;
    }

    /**
     * Called when the lookup of local apk files is done.
     *
     * @param event
     */
    @Override
    public void lookupLocalAppsDone(final LocalAppLookupEvent event) {
        MyLogger.log(Level.INFO, "查找本地apk文件完成");
        // The table work is posted to the event thread. It always installs the looked-up group as
        // a type 4 table, whichever group toggle is active, then updates the counts.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setApplicationTable(event.getGroupAppEntry(),
                        4);
                refreshGroup();
            }
        });
    }

    /**
     * Called when all applications have been loaded.
     */
    @Override
    public void getAllAppsDone() {
        // Reapplies the remembered group by selecting its toggle and running its handler, which
        // clears the search text and rebuilds the table, then updates the counts on the event
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Set selected group table
                chanageToSelectGroup(selectedGroup);
                refreshGroup();
            }
        });
    }

    /**
     * Unlike the other callbacks, this one calls refreshGroup directly rather than through
     * invokeLater.
     */
    @Override
    public void installAppDone() {
        // Refresh group names and numbers
        refreshGroup();
    }

    /**
     * Change to selected group and refresh list.
     *
     * @param group
     */
    private void chanageToSelectGroup(int group) {
        // Each case selects the toggle before calling its handler, because the handler rebuilds
        // the table only when the toggle is selected. An unknown value falls back to the all
        // group.
        switch (group) {
            case GROUP_ALL:
                jToggleButtonGroupAll.setSelected(true);
                jToggleButtonGroupAllActionPerformed(null);
                break;
            case GROUP_DOWNLOAD:
                jToggleButtonGroupDownload.setSelected(true);
                jToggleButtonGroupDownloadActionPerformed(null);
                break;
            case GROUP_SYSTEM:
                jToggleButtonGroupSystem.setSelected(true);
                jToggleButtonGroupSystemActionPerformed(null);
                break;
            case GROUP_SDCARD:
                jToggleButtonGroupSDCard.setSelected(true);
                jToggleButtonGroupSDCardActionPerformed(null);
                break;
            case GROUP_PC:
                jToggleButtonGroupPC.setSelected(true);
                jToggleButtonGroupPCActionPerformed(null);
                break;
            default:
                jToggleButtonGroupAll.setSelected(true);
                jToggleButtonGroupAllActionPerformed(null);
                break;
        }
    }

    /**
     * Install file rename.
     *
     * @param oldName
     * @return
     */
    public String renameInstallFile(String oldName) {
        // The flag is reset on every call, so restoreInstallFile acts only on the rename from the
        // latest call. A directory yields an empty path and no rename.
        bChangedName = false;
        File oldFile = new File(oldName);
        if (oldFile.isDirectory()) {
            return "";
        }
        // Only the file name is tested, not its folder. namePattern allows ASCII letters, digits
        // and the listed punctuation, so a name with a space or a non-ASCII letter fails and is
        // renamed to temp plus a random number plus ".apk" in the same folder.
        Matcher matcher = namePattern.matcher(oldFile.getName());
        if (!matcher.matches()) {
            String newName = oldFile.getParent() + "/temp"
                    + Util.getRandomNumber() + ".apk";
            oldFile.renameTo(new File(newName));
            bChangedName = true;
            MyLogger.log(Level.INFO, "将install file改名：" + newName);
            return newName;
        }
        return oldName;
    }

    /**
     * Restore filename.
     *
     * @param orgName
     * @param newName
     */
    public void restoreInstallFile(String orgName, String newName) {
        // Without a rename in the latest renameInstallFile call there is nothing to undo;
        // otherwise the temp file is moved back to its original name.
        if (bChangedName) {
            File orgFile = new File(orgName);
            File newFile = new File(newName);
            newFile.renameTo(orgFile);
            MyLogger.log(Level.INFO, "将install file名字恢复：" + orgName);
        }
    }

    // The download list reports its task count and tip here. This view has no download area, so
    // both are logged.
    public void setShowingTaskNum(int taskNum) {
        // The count is only logged.
        MyLogger.log(Level.INFO, "download tasks: " + taskNum);
    }

    public void setDownloadTip(String tip) {
        // The tip is only logged.
        MyLogger.log(Level.INFO, tip);
    }

    /**
     * Refresh table.
     */
    private void refreshTable() {
        // Rebuilds the table from the manager's current group for selectedGroup, with the same
        // table types the group handlers use. Unlike those handlers it leaves the search text and
        // the button visibility alone.
        switch (selectedGroup) {
            case GROUP_ALL:
                setApplicationTable(mManager.getGroupAll(),
                        0);
                break;
            case GROUP_DOWNLOAD:
                setApplicationTable(mManager.getGroupDownload(),
                        2);
                break;
            case GROUP_SYSTEM:
                setApplicationTable(mManager.getGroupSystem(),
                        1);
                break;
            case GROUP_SDCARD:
                setApplicationTable(mManager.getGroupSDCard(),
                        3);
                break;
            case GROUP_PC:
                setApplicationTable(mManager.getGroupPC(),
                        4);
                break;
            default:
                break;
        }
    }

    /**
     * Resets bLoadedApk so the PC group scans again, clears the manager's data, then empties the
     * current table model and notifies the table so its rows vanish at once. The cast requires the
     * table's model to be a DefaultTableModel.
     */
    private void clearData() {
        bLoadedApk = false;
        mManager.clearData();
        ((DefaultTableModel)jTableApplication.getModel()).getDataVector().removeAllElements();
        ((DefaultTableModel)jTableApplication.getModel()).fireTableDataChanged();
    }

    private void refreshAll() {
        // Old data is cleared before loading restarts so old rows and new ones never mix in the
        // table.
        MyLogger.log(Level.INFO, "刷新列表");
        clearData();
        mManager.startGetAllApplications();
    }

    /**
     * Dialog for applications operations.
     */
    class JDialogAppOperationProgress extends JDialog {

        /**
         * Set by Close and Cancel, cleared when the progress reaches its total.
         */
        private boolean bCanceled = false;
        /**
         * total comes from setProgressTotal; value counts finished entries and is compared against
         * it.
         */
        private int total = 0;

        private int value = 0;

        /**
         * Mouse position inside the dialog at the last press, used as the anchor while dragging.
         */
        private Point firstPoint = null;

        /**
         * Constructor.
         *
         * @param parent
         *            The parent dialog.
         * @param modal
         */
        public JDialogAppOperationProgress(JDialog parent, boolean modal) {
            // initComponents sets bounds of 489 by 300 centered on the screen; the centering below
            // repeats that from the dialog's own size.
            super(parent, modal);
            initComponents();

            // Center this dialog.
            Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
            int DEFAULT_LOCATEX = (sysSize.width - this.getWidth()) / 2;
            int DEFAULT_LOCATEY = (sysSize.height - this.getHeight()) / 2;
            this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

            // Alt+F4 is routed to the close handler because the dialog is undecorated and ignores
            // the window close request.
            Action action = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    jButtonCloseActionPerformed(null);
                }
            };
            Util.registerKeyEvent(this, action, "CloseAPSTAppProgress",
                    KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);
        }

        /**
         * This method is called from within the constructor to initialize the
         * form. WARNING: Do NOT modify this code. The content of this method is
         * always regenerated by the Form Editor.
         */
        // <editor-fold defaultstate="collapsed"
        // desc="Generated Code">//GEN-BEGIN:initComponents
        private void initComponents() {

            jLabelTitle = new javax.swing.JLabel();
            jLabelIcon = new javax.swing.JLabel();
            jButtonClose = new javax.swing.JButton();
            jSeparator = new javax.swing.JSeparator();
            jLabelInfo = new javax.swing.JLabel();
            jPanelProgressBar = new com.mediatek.apst.host.util.ui.JPanelBigProgress();
            jLabelProgress = new javax.swing.JLabel();
            jLabelContent = new javax.swing.JLabel();
            jButtonCancel = new javax.swing.JButton();
            jLabelTitleBg = new javax.swing.JLabel();
            jLabelBg = new javax.swing.JLabel();

            // A close request from the window system does nothing; Close, Cancel and Alt+F4 go
            // through stop instead.
            setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
            setResizable(false);
            setUndecorated(true);
            // Press and drag listeners let the undecorated dialog be moved by dragging anywhere on
            // it.
            addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
                public void mousePressed(java.awt.event.MouseEvent evt) {
                    formMousePressed(evt);
                }
            });
            addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
                @Override
                public void mouseDragged(java.awt.event.MouseEvent evt) {
                    formMouseDragged(evt);
                }
            });
            getContentPane().setLayout(
                    new org.netbeans.lib.awtextra.AbsoluteLayout());

            jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD,
                    14));
            getContentPane().add(jLabelTitle,
                    new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 410, 32));

            jLabelIcon.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
            jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
            jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                    "/Resource/Common/DialogIcon.png")));
            getContentPane().add(jLabelIcon,
                    new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));

            jButtonClose.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
            jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                    "/Resource/Common/CloseWindowN.png")));
            jButtonClose.setToolTipText(LanguageBundle.getBundle().getString(
                    "Close"));
            jButtonClose.setBorder(null);
            jButtonClose.setBorderPainted(false);
            jButtonClose.setContentAreaFilled(false);
            jButtonClose.setDisabledIcon(new javax.swing.ImageIcon(getClass()
                    .getResource("/Resource/Common/CloseWindowD.png")));
            jButtonClose.setFocusPainted(false);
            jButtonClose.setPressedIcon(new javax.swing.ImageIcon(getClass()
                    .getResource("/Resource/Common/CloseWindowP.png")));
            jButtonClose.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonCloseActionPerformed(evt);
                }
            });
            getContentPane().add(jButtonClose,
                    new org.netbeans.lib.awtextra.AbsoluteConstraints(457, 0, 32, 32));
            getContentPane().add(jSeparator,
                    new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 32, 487, 2));

            jLabelInfo.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
            jLabelInfo.setPreferredSize(new java.awt.Dimension(380, 25));
            getContentPane().add(jLabelInfo,
                    new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 450, 25));
            // The progress panel and the animated loading label share the spot at 20, 110;
            // enableProgressBar shows one and hides the other.
            getContentPane().add(jPanelProgressBar,
                    new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

            jLabelProgress.setHorizontalAlignment(SwingConstants.CENTER);
            jLabelProgress.setIcon(new javax.swing.ImageIcon(getClass()
                    .getResource("/Resource/Util/loading.gif")));
            getContentPane().add(jLabelProgress,
                    new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, 450, 25));

            jLabelContent.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
            // This 430 by 70 label receives the HTML text built by setProgressText, so long names
            // wrap inside it.
            getContentPane().add(jLabelContent,
                    new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 150, 430, 70));

            jButtonCancel.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
            jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass()
                    .getResource("/Resource/Common/Btn80_28N.png")));
            jButtonCancel.setText(LanguageBundle.getBundle().getString("Cancel"));
            jButtonCancel.setBorder(null);
            jButtonCancel.setBorderPainted(false);
            jButtonCancel.setContentAreaFilled(false);
            jButtonCancel.setFocusPainted(false);
            jButtonCancel.setFocusable(false);
            jButtonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
            jButtonCancel.setPreferredSize(new java.awt.Dimension(80, 28));
            jButtonCancel.setPressedIcon(new javax.swing.ImageIcon(getClass()
                    .getResource("/Resource/Common/Btn80_28P.png")));
            jButtonCancel.setRolloverIcon(new javax.swing.ImageIcon(getClass()
                    .getResource("/Resource/Common/Btn80_28H.png")));
            jButtonCancel
                    .addActionListener(new java.awt.event.ActionListener() {
                        @Override
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                            jButtonCancelActionPerformed(evt);
                        }
                    });
            getContentPane().add(jButtonCancel,
                    new org.netbeans.lib.awtextra.AbsoluteConstraints(204, 250, 80,
                            28));

            jLabelTitleBg.setIcon(new javax.swing.ImageIcon(getClass()
                    .getResource("/Resource/Common/titleBg.png")));
            getContentPane().add(jLabelTitleBg,
                    new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 487, 31));

            jLabelBg.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
            jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                    "/Resource/Common/DialogBg.png")));
            jLabelBg.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
            // The background is added last so it sits beneath the other components.
            getContentPane().add(jLabelBg,
                    new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 489, 300));

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setBounds((screenSize.width - 489) / 2,
                    (screenSize.height - 300) / 2, 489, 300);
        }// </editor-fold>//GEN-END:initComponents

        /**
         * Action performed when the close button is clicked.
         *
         * @param evt
         */
        private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
            // Close behaves exactly like Cancel: it marks the dialog canceled and asks the worker
            // to stop.
            bCanceled = true;
            stop();
        }

        /**
         * Action performed when the cancel button is clicked.
         *
         * @param evt
         */
        private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonCancelActionPerformed
            // Cancel marks the dialog canceled and asks the worker to stop.
            bCanceled = true;
            stop();
        }// GEN-LAST:event_jButtonCancelActionPerformed

        /**
         * Handle the form mouse dragged event.
         *
         * @param evt
         */
        private void formMouseDragged(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_formMouseDragged
            // Get the current location of this dialog.
            Point location = this.getLocation();

            // Reset the location of this dialog.
            this.setLocation(location.x + (evt.getX() - firstPoint.x), location.y
                    + (evt.getY() - firstPoint.y));
        }// GEN-LAST:event_formMouseDragged

        /**
         * Handle the form mouse pressed event.
         *
         * @param evt
         */
        private void formMousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_formMousePressed
            // Stores the press point that formMouseDragged subtracts from each drag position.
            // Example: a press at (10, 5) followed by a drag event at (30, 8) moves the dialog 20
            // pixels right and 3 down.
            firstPoint = evt.getPoint();
        }// GEN-LAST:event_formMousePressed

        /**
         * Enable the progress bar.
         *
         * @param bEnabled
         *            Whether the progress bar is enabled.
         */
        public void enableProgressBar(boolean bEnabled) {
            // Shows either the counted progress panel or the animated loading label, never both.
            jPanelProgressBar.setVisible(bEnabled);
            jLabelProgress.setVisible(!bEnabled);
        }

        /**
         * Set the information shown by this dialog.
         *
         * @param info
         *            the information to set, as a string.
         */
        public void setInfo(String info) {
            // Sets the line shown under the title.
            jLabelInfo.setText(info);
        }

        /**
         * Set the title for this dialog.
         *
         * @param title
         *            the title to set, as a string.
         */
        public void setTitleString(String title) {
            // Sets the text in the custom title bar, since the dialog has no native title.
            jLabelTitle.setText(title);
        }

        /**
         * Set the text shown on the dialog below the progress bar.
         *
         * @param text
         *            the text.
         */
        public void setProgressText(String text) {
            // Wrapping the text in html lets the label break long text over several lines; markup
            // inside the text is rendered as HTML.
            String formatText = "<html><body>" + text + "</body></html>";
            jLabelContent.setText(formatText);
        }

        /**
         * Set the total value of the progress bar. The value covers all
         * percents.
         *
         * @param total
         *            the total value as an int.
         */
        public void setProgressTotal(int total) {
            // Resets value so a reused dialog counts from zero again.
            this.total = total;
            this.value = 0;
            jPanelProgressBar.setTotal(total);
        }

        /**
         * Set the current progress value.
         *
         * @param pValue
         *            the value to set.
         */
        public void setProgressValue(final int pValue) {
            // Posted to the event thread, so a worker can call it directly; reaching total hides
            // the dialog just as incProgressValue does.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    jPanelProgressBar.setPercent(pValue);
                    if (pValue >= total) {
                        setVisible(false);
                        bCanceled = false;
                    }
                }
            });
        }

        /**
         * Increase the current progress value by one.
         */
        public void incProgressValue() {
            // Does not post to the event thread itself; the workers call it inside invokeLater.
            // Example with total 3: the third call sets value to 3, hides the dialog and clears
            // bCanceled, which lets the caller blocked in showDlg return.
            value++;
            jPanelProgressBar.setPercent(value);
            if (value >= total) {
                setVisible(false);
                bCanceled = false;
            }
        }

        /**
         * Show the dialog.
         */
        public void showDlg() {
            // Blocks the caller until the dialog is hidden, because the dialog is modal.
            setVisible(true);
        }

        /**
         * Called from the worker thread when its loop ends or when it sees the interrupt flag.
         */
        public void hideDlg() {
            setVisible(false);
        }

        /**
         * Stop the dialog.
         */
        public void stop() {
            // The dialog stays open with a waiting message while the worker finishes its current
            // entry; the worker hides it when it sees the interrupt flag at its next loop pass.
            // When bDisconnect is set the dialog hides at once.
            jLabelContent.setText(LanguageBundle.getBundle().getString(
                    "Application_WaitingResult"));
            mManager.setWorkingThreadInterupt(true);
            if (bDisconnect) {
                setVisible(false);
            }
        }

        /**
         * Check to see whether this dialog is canceled.
         *
         * @return Whether this dialog is canceled.
         */
        public boolean isCanceled() {
            // True between a Close or Cancel and the progress reaching its total.
            return bCanceled;
        }

        // Variables declaration - do not modify//GEN-BEGIN:variables
        private javax.swing.JButton jButtonCancel;
        private javax.swing.JButton jButtonClose;
        private javax.swing.JLabel jLabelBg;
        private javax.swing.JLabel jLabelContent;
        private javax.swing.JLabel jLabelIcon;
        private javax.swing.JLabel jLabelInfo;
        private javax.swing.JLabel jLabelProgress;
        private javax.swing.JLabel jLabelTitle;
        private javax.swing.JLabel jLabelTitleBg;
        private JPanelBigProgress jPanelProgressBar;
        private javax.swing.JSeparator jSeparator;

        // End of variables declaration//GEN-END:variables
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAddLocalApk;
    /**
     * Install, uninstall and backup are enabled by the table's "Selected" property, while their
     * visibility is set by the group handlers.
     */
    private javax.swing.JButton jButtonInstallApp;
    private javax.swing.JButton jButtonRefresh;
    private javax.swing.JButton jButtonUninstallApp;
    private javax.swing.JButton jButtonBackupApp;
    private javax.swing.JLabel jLabelApplicationGroupName;
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelMenuBg;
    private javax.swing.JLabel jLabelSearchIcon;
    private javax.swing.JLabel jLabelTableInfo;
    private javax.swing.JPanel jPanelAppContent;
    private javax.swing.JPanel jPanelAppGroupList;
    private javax.swing.JPanel jPanelAppOperationMenu;
    private javax.swing.JSeparator jSeparator;
    private javax.swing.JTextField jTextFieldSearch;
    private javax.swing.JToggleButton jToggleButtonGroupAll;
    private javax.swing.JToggleButton jToggleButtonGroupDownload;
    private javax.swing.JToggleButton jToggleButtonGroupPC;
    private javax.swing.JToggleButton jToggleButtonGroupSDCard;
    private javax.swing.JToggleButton jToggleButtonGroupSystem;

    // End of variables declaration//GEN-END:variables
}
