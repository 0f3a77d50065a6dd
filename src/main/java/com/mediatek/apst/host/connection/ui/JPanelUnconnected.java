/*
 * Builds the panel shown while no phone is connected: a fixed 900x680 absolute layout of images,
 * buttons and a device list that is filled by asking ADBProcess for attached devices. The
 * constructor lays out the widgets, then initDeviceList installs the row renderer and hover
 * tracking and runs the first query. btnRefresh and refresh repeat the query later, refilling the
 * shared deviceList vector and switching between the empty-state tip and the list through
 * showDeviceList. Connecting takes the selected Device and passes its name and number to
 * ConnectionManager, while the inner renderer reads the mouseOver field, written by the list's
 * mouse listeners, to pick a hover, selected or normal row background.
 */
package com.mediatek.apst.host.connection.ui;

import com.mediatek.apst.host.connection.ConnectionManager;
import com.mediatek.apst.host.connection.data.Device;
import com.mediatek.apst.host.util.adb.ADBProcess;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * A transparent JPanel whose whole look comes from icon labels and image buttons placed at fixed
 * pixel positions; the device rows are drawn by the inner JListDeviceCellRenderer.
 */
@SuppressWarnings("serial")
public class JPanelUnconnected extends javax.swing.JPanel {

    /** Creates new form JPanelUnconnected */
    public JPanelUnconnected() {
        // initComponents must run first because it creates the scroll pane, the list and the
        // labels that the next two steps touch.
        initComponents();

        // The viewport is made non-opaque so that jLabelBg, which is painted beneath the scroll
        // pane, shows through instead of the viewport's default fill.
        jScrollPaneDevices.getViewport().setOpaque(false);
        initDeviceList();
    }

    /**
     * Creates each widget and places it with AbsoluteConstraints(x, y, width, height), where -1
     * keeps the preferred size. Swing paints children in reverse order of adding, so the early
     * buttons end up on top and jLabelBg, added last, is drawn under everything; a new widget must
     * be added before jLabelBg or it will be hidden.
     */
    private void initComponents() {

        jButtonSetting = new javax.swing.JButton();
        jButtonCloseWindow = new javax.swing.JButton();
        jLabelConnectionStatus = new javax.swing.JLabel();
        jLabelToolName = new javax.swing.JLabel();
        jLabelBg1 = new javax.swing.JLabel();
        jButtonMinimizeWindow = new javax.swing.JButton();
        jScrollPaneDevices = new javax.swing.JScrollPane();
        jListDevices = new com.mediatek.apst.host.util.ui.MyList();
        jLabelLogo = new javax.swing.JLabel();
        jLabelTip = new javax.swing.JLabel();
        jLabelDefaultPhonePicture = new javax.swing.JLabel();
        jLabelTextChoose = new javax.swing.JLabel();
        jButtonRefreshDevices = new javax.swing.JButton();
        jButtonConnect = new javax.swing.JButton();
        jLabelBg = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory
                .createLineBorder(new java.awt.Color(0, 0, 0)));
        // Minimum and preferred size are the same, so the absolute positions below never have to
        // adapt to a different panel size.
        setMinimumSize(new java.awt.Dimension(900, 680));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(900, 680));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jButtonSetting.setBackground(new java.awt.Color(255, 255, 255));
        jButtonSetting.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonSetting.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Main/Main_SettingN.png")));
        // With border, content fill and focus painting all switched off, the button shows only its
        // icon; the pressed and rollover icons below swap the image on click and on hover.
        jButtonSetting.setBorder(null);
        jButtonSetting.setBorderPainted(false);
        jButtonSetting.setContentAreaFilled(false);
        jButtonSetting.setFocusPainted(false);
        jButtonSetting.setFocusable(false);
        jButtonSetting.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonSetting.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Main/Main_SettingP.png")));
        jButtonSetting.setRolloverIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Main/Main_SettingH.png")));
        // Each button listener only forwards to a private handler method, so the behaviour lives
        // in those handlers rather than here.
        jButtonSetting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSettingActionPerformed(evt);
            }
        });
        add(jButtonSetting, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                790, 10, -1, -1));

        jButtonCloseWindow.setBackground(new java.awt.Color(255, 255, 255));
        jButtonCloseWindow.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Main/Main_CloseBtnN.png")));
        // Tooltip and label texts come from LanguageBundle keys, so the text follows the
        // configured language rather than being fixed here.
        jButtonCloseWindow.setToolTipText(LanguageBundle.getBundle().getString(
                "Close"));
        jButtonCloseWindow.setAlignmentY(0.0F);
        jButtonCloseWindow.setBorder(null);
        jButtonCloseWindow.setBorderPainted(false);
        jButtonCloseWindow.setContentAreaFilled(false);
        jButtonCloseWindow.setFocusPainted(false);
        jButtonCloseWindow.setFocusable(false);
        jButtonCloseWindow.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Main/Main_CloseBtnP.png")));
        jButtonCloseWindow.setRolloverIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Main/Main_CloseBtnH.png")));
        jButtonCloseWindow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseWindowActionPerformed(evt);
            }
        });
        add(jButtonCloseWindow,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(870, 10, -1,
                        -1));

        jLabelConnectionStatus.setBackground(new java.awt.Color(255, 255, 255));
        jLabelConnectionStatus.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelConnectionStatus.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Main/Main_ConnectStatusD.png")));
        // The status icon sits at (1,1), just inside the 1-pixel line border set on the panel.
        add(jLabelConnectionStatus,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, -1, -1));

        jLabelToolName.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 12)); // NOI18N
        jLabelToolName.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelToolName.setText(LanguageBundle.getBundle().getString(
                "Main_ToolTitle"));
        jLabelToolName.setHorizontalTextPosition(SwingConstants.CENTER);
        // The tool name gets a fixed width of 250 with centered text, so titles of different
        // lengths stay centered on the same spot.
        add(jLabelToolName,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 10, 250,
                        -1));

        jLabelBg1.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelBg1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Main/Main_btn_bg.png")));
        add(jLabelBg1,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 0, -1,
                        -1));

        jButtonMinimizeWindow.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Main/Main_MinimizeBtnN.png")));
        jButtonMinimizeWindow.setToolTipText(LanguageBundle.getBundle()
                .getString("Minimize"));
        jButtonMinimizeWindow.setBorder(null);
        jButtonMinimizeWindow.setBorderPainted(false);
        jButtonMinimizeWindow.setContentAreaFilled(false);
        jButtonMinimizeWindow.setFocusPainted(false);
        jButtonMinimizeWindow.setFocusable(false);
        jButtonMinimizeWindow.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Main/Main_MinimizeBtnP.png")));
        jButtonMinimizeWindow.setRolloverIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Main/Main_MinimizeBtnH.png")));
        jButtonMinimizeWindow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMinimizeWindowActionPerformed(evt);
            }
        });
        add(jButtonMinimizeWindow,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(830, 10, -1,
                        -1));

        jScrollPaneDevices.setBorder(null);
        // Rows have a fixed width from the renderer, so only vertical scrolling is allowed.
        jScrollPaneDevices.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneDevices.setViewportBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jScrollPaneDevices.setOpaque(false);

        jListDevices.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(102, 102, 102), 2, true));
        // Single selection matches connect, which reads exactly one selected value.
        jListDevices.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jListDevices.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jListDevices.setOpaque(false);
        // With the renderer's 50-pixel rows, four visible rows make a preferred viewport height of
        // about 200 pixels.
        jListDevices.setVisibleRowCount(4);
        jScrollPaneDevices.setViewportView(jListDevices);

        // The list area (380,170, 480x340) overlaps the logo at (500,175) and the tip at
        // (405,355); showDeviceList makes only one of the two groups visible at a time.
        add(jScrollPaneDevices, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 170, 480, 340));

        jLabelLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Main/logo.png"))); // NOI18N
        add(jLabelLogo,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 175, 150,
                        160));

        jLabelTip.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 18)); // NOI18N
        jLabelTip.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTip.setText(LanguageBundle.getBundle().getString(
                "Connection_ConnectTip"));
        jLabelTip.setHorizontalTextPosition(SwingConstants.CENTER);
        add(jLabelTip,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(405, 355, -1,
                        -1));

        jLabelDefaultPhonePicture.setBackground(new java.awt.Color(255, 255,
                255));
        jLabelDefaultPhonePicture.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelDefaultPhonePicture
                .setHorizontalAlignment(SwingConstants.CENTER);
        jLabelDefaultPhonePicture.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Main/DefaultPhone.png"))); // NOI18N
        jLabelDefaultPhonePicture.setHorizontalTextPosition(SwingConstants.CENTER);
        // The default phone picture on the left is not touched by showDeviceList, so it stays
        // visible whether or not devices are found.
        add(jLabelDefaultPhonePicture,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 130, 300,
                        430));

        jLabelTextChoose.setBackground(new java.awt.Color(255, 255, 255));
        jLabelTextChoose.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14)); // NOI18N
        jLabelTextChoose.setText(LanguageBundle.getBundle().getString(
                "Connection_ChooseDeviceTip"));
        jLabelTextChoose.setPreferredSize(new java.awt.Dimension(200, 24));
        // The choose-device caption sits just above the list area (y 140 against 170) and is shown
        // and hidden together with the list.
        add(jLabelTextChoose,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 140, 380,
                        -1));

        jButtonRefreshDevices.setBackground(new java.awt.Color(255, 255, 255));
        jButtonRefreshDevices.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14)); // NOI18N
        jButtonRefreshDevices.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn80N.png"))); // NOI18N
        jButtonRefreshDevices.setText(LanguageBundle.getBundle().getString(
                "Connection_RefreshButton"));
        jButtonRefreshDevices.setBorder(null);
        jButtonRefreshDevices.setBorderPainted(false);
        jButtonRefreshDevices.setContentAreaFilled(false);
        jButtonRefreshDevices.setDisabledIcon(new javax.swing.ImageIcon(
                getClass()
                        .getResource("/Resource/Common/Btn80D.png"))); // NOI18N
        jButtonRefreshDevices.setFocusPainted(false);
        jButtonRefreshDevices.setFocusable(false);
        jButtonRefreshDevices
                .setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonRefreshDevices.setPressedIcon(new javax.swing.ImageIcon(
                getClass()
                        .getResource("/Resource/Common/Btn80P.png"))); // NOI18N
        jButtonRefreshDevices.setRolloverIcon(new javax.swing.ImageIcon(
                getClass()
                        .getResource("/Resource/Common/Btn80H.png"))); // NOI18N
        jButtonRefreshDevices
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jButtonRefreshDevicesActionPerformed(evt);
                    }
                });
        // The refresh button is also left alone by showDeviceList, so a refresh can still be
        // started from the empty state.
        add(jButtonRefreshDevices,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(780, 130, -1,
                        -1));

        jButtonConnect.setBackground(new java.awt.Color(255, 255, 255));
        jButtonConnect
                .setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 18)); // NOI18N
        jButtonConnect.setForeground(new java.awt.Color(0, 102, 102));
        jButtonConnect.setIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Common/Btn120N.png"))); // NOI18N
        jButtonConnect.setText(LanguageBundle.getBundle().getString(
                "Connection_ConnectButton"));
        jButtonConnect.setBorder(null);
        jButtonConnect.setBorderPainted(false);
        jButtonConnect.setContentAreaFilled(false);
        jButtonConnect.setDisabledIcon(new javax.swing.ImageIcon(
                getClass()
                        .getResource("/Resource/Common/Btn120D.png"))); // NOI18N
        jButtonConnect.setFocusPainted(false);
        jButtonConnect.setFocusable(false);
        jButtonConnect.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonConnect.setPressedIcon(new javax.swing.ImageIcon(
                getClass()
                        .getResource("/Resource/Common/Btn120P.png"))); // NOI18N
        jButtonConnect.setRolloverIcon(new javax.swing.ImageIcon(
                getClass()
                        .getResource("/Resource/Common/Btn120H.png"))); // NOI18N
        jButtonConnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConnectActionPerformed(evt);
            }
        });
        // The connect button sits under the list area (y 520, just below 170 + 340 = 510) and is
        // hidden when there are no devices.
        add(jButtonConnect,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(740, 520, 120,
                        32));

        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Main/PcTool_home_bg2.png"))); // NOI18N
        // The background starts at (2,2) and is 896x676, leaving 2 pixels on every side: 2 + 896 +
        // 2 = 900 and 2 + 676 + 2 = 680, the panel size set above.
        add(jLabelBg,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 2, 896,
                        676));
    }

    /**
     * The refresh button uses btnRefresh, the variant that shows a warning dialog when the device
     * query returns null.
     */
    private void jButtonRefreshDevicesActionPerformed(
            java.awt.event.ActionEvent evt) {
        btnRefresh();
    }

    private void jButtonConnectActionPerformed(java.awt.event.ActionEvent evt) {
        connect();
    }

    private void jButtonCloseWindowActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void jButtonMinimizeWindowActionPerformed(
            java.awt.event.ActionEvent evt) {
        
    }

    private void jButtonSettingActionPerformed(java.awt.event.ActionEvent evt) {
        
    }
    
    /**
     * Runs once from the constructor: it wires up the renderer and the hover listeners, creates
     * deviceList, and fills the list from the first ADBProcess query. Unlike btnRefresh, it treats
     * a null and an empty result the same way and shows no dialog.
     */
    private void initDeviceList() {
        MyLogger.log(Level.INFO, "----->初始化设备列表");
        // One renderer instance paints every row, so all per-row state it holds is overwritten on
        // each call to getListCellRendererComponent.
        jListDevices.setCellRenderer(new JListDeviceCellRenderer());

        jListDevices.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // locationToIndex returns the row nearest the pointer, or -1 for an empty list;
                // the renderer compares this index with the row it is painting to choose the hover
                // background.
                mouseOver = jListDevices.locationToIndex(new Point(e.getX(), e
                        .getY()));
                // A repaint is needed because the hover look changes only when the renderer runs
                // again, and moving the mouse does not repaint the list by itself.
                repaint();
            }
        });

        jListDevices.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                // Leaving the list resets to -1, which matches no row index, so no row keeps the
                // hover background.
                mouseOver = -1;
                repaint();
            }
        });
        // deviceList is created here and nowhere else, so btnRefresh and refresh depend on this
        // method having run, which the constructor ensures.
        deviceList = new Vector<Device>();
        // The server is started before each listing, so the query that follows has something to
        // talk to.
        ADBProcess.getInstance().startADBServer();
        Vector<String> deviceStrList = ADBProcess.getInstance()
                .adbListDevices();
        System.out.println("deviceStrList:" + deviceStrList);

        // Both null and an empty vector lead to the empty state: the tip and logo are shown and
        // the list group is hidden.
        if (null == deviceStrList || deviceStrList.isEmpty()) {
            MyLogger.log(Level.INFO, "无设备");
            showDeviceList(false);
        } else {
            showDeviceList(true);
            deviceList.removeAllElements();
            String before = "\r|\n";
            // The pattern matches each single CR or LF, so replaceAll strips every line break from
            // the name; for example "Phone\r\n" becomes "Phone" before it is shown in a row.
            Pattern p = Pattern.compile(before);
            for (int i = 0; i < deviceStrList.size(); i++) {
                // The name is fetched separately for each listed entry, so refresh time grows with
                // the number of devices.
                String name = ADBProcess.getInstance().adbGetDeviceName(
                        deviceStrList.get(i));
                Matcher m = p.matcher(name);
                String after = m.replaceAll("");
                // Each Device pairs the cleaned name with the raw list entry; connect later passes
                // both values on to ConnectionManager.
                deviceList.add(new Device(after, deviceStrList.get(i)));
                MyLogger.log(Level.INFO, "初始化-->已添加设备 " + deviceStrList.get(i));
            }
            if (!deviceList.isEmpty()) {
                // setListData wraps the deviceList vector itself, so the later refresh methods
                // change what the list shows by clearing and refilling that same vector.
                jListDevices.setListData(deviceList);
            }
        }

        jListDevices.updateUI();
        MyLogger.log(Level.INFO, "----->初始化设备列表完成");
    }

    /**
     * Switches between two groups: with false, the tip and logo appear and the caption, scroll
     * pane, list and connect button hide; with true it is the other way round.
     */
    private void showDeviceList(boolean bShow) {
        jLabelTip.setVisible(!bShow);
        jLabelLogo.setVisible(!bShow);
        jLabelTextChoose.setVisible(bShow);
        jScrollPaneDevices.setVisible(bShow);
        jListDevices.setVisible(bShow);
        jButtonConnect.setVisible(bShow);
    }

    /**
     * getSelectedValue is null when no row is selected, and then a tip dialog is shown instead of
     * connecting. The cast is valid because the list only ever receives the Device vector.
     */
    private void connect() {
        Device device = (Device) jListDevices.getSelectedValue();
        if (null != device) {
            ConnectionManager.getInstance().connect(device.getDeviceName(),
                    device.getDeviceNumber(), false);
        } else {
            JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle()
                    .getString("Connection_ConnectTip2"));
        }
    }
    
    /**
     * Public refresh that can show a dialog: on a null result it warns first, choosing the message
     * from checkOfflineDevices, and then shows the empty state. An empty but non-null result runs
     * the loop zero times and is hidden at the final check.
     */
    public void btnRefresh() {
        MyLogger.log(Level.INFO, "刷新设备列表");

        ADBProcess.getInstance().startADBServer();
        Vector<String> devSerialNumberList = ADBProcess.getInstance()
                .adbListDevices();
        // Only null triggers a warning; an empty vector reaches the empty state with no dialog.
        if (null == devSerialNumberList) {
            boolean isOffline = ADBProcess.getInstance().checkOfflineDevices();
            if (isOffline) {
                JDialogAPSTOption.showWarningMessage(LanguageBundle.getBundle()
                        .getString("Connection_Offline_Warning"));
            } else {
                JDialogAPSTOption.showWarningMessage(LanguageBundle.getBundle()
                        .getString("Connection_ADB_Debug_Selected"));
            }
        }
        // The vector is cleared before branching, so the early return on null cannot leave devices
        // from an earlier query in the list.
        deviceList.removeAllElements();
        if (null == devSerialNumberList) {
            MyLogger.log(Level.INFO, "设备列表为空");
            showDeviceList(false);
            jListDevices.removeAll();
            return;
        } else {
            // The list group is shown before the loop even for an empty vector; the final check
            // then hides it again if nothing was added.
            showDeviceList(true);
            deviceList.removeAllElements();
            String before = "\r|\n";
            Pattern p = Pattern.compile(before);
            for (int i = 0; i < devSerialNumberList.size(); i++) {
                String name = ADBProcess.getInstance().adbGetDeviceName(
                        devSerialNumberList.get(i));
                Matcher m = p.matcher(name);
                String after = m.replaceAll("");
                deviceList.add(new Device(after, devSerialNumberList.get(i)));
                MyLogger.log(Level.INFO, "刷新-->已添加设备 "
                        + devSerialNumberList.get(i));
            }
        }

        // Example: a query returns two entries, so two Devices are added and this branch shows
        // them; if it returns zero entries, the else branch switches back to the tip and logo.
        if (!deviceList.isEmpty()) {
            jListDevices.setListData(deviceList);
            jListDevices.invalidate();
        } else {
            showDeviceList(false);
            jListDevices.removeAll();
        }

        // updateUI makes the list reinstall its look-and-feel delegate after its data and
        // visibility have changed.
        jListDevices.updateUI();
        MyLogger.log(Level.INFO, "刷新设备列表完成");
    }
    
    /**
     * Silent variant of btnRefresh: it shows no warning dialog and does not call updateUI, and
     * when devices are found it preselects the first row so connect can proceed without a click.
     */
    public void refresh() {
        MyLogger.log(Level.INFO, "刷新设备列表");
        ADBProcess.getInstance().startADBServer();
        Vector<String> devSerialNumberList = ADBProcess.getInstance()
                .adbListDevices();
        
        deviceList.removeAllElements();
        if (null == devSerialNumberList) {
            MyLogger.log(Level.INFO, "设备列表为空");
            showDeviceList(false);
            jListDevices.removeAll();
            return;
        } else {
            showDeviceList(true);
            deviceList.removeAllElements();
            String before = "\r|\n";
            Pattern p = Pattern.compile(before);
            for (int i = 0; i < devSerialNumberList.size(); i++) {
                String name = ADBProcess.getInstance().adbGetDeviceName(
                        devSerialNumberList.get(i));
                Matcher m = p.matcher(name);
                String after = m.replaceAll("");
                deviceList.add(new Device(after, devSerialNumberList.get(i)));
            }
        }

        if (!deviceList.isEmpty()) {
            jListDevices.setListData(deviceList);
            jListDevices.invalidate();
            // Selecting row 0 makes the renderer draw it with the selected background and the
            // linked icon, and gives connect a non-null value to use.
            jListDevices.setSelectedIndex(0);
        } else {
            showDeviceList(false);
            jListDevices.removeAll();
        }

        MyLogger.log(Level.INFO, "刷新设备列表完成");
    }

    // Variables declaration - do not modify
    private javax.swing.JButton jButtonCloseWindow;
    private javax.swing.JButton jButtonConnect;
    private javax.swing.JButton jButtonMinimizeWindow;
    private javax.swing.JButton jButtonRefreshDevices;

    private javax.swing.JButton jButtonSetting;
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelBg1;
    private javax.swing.JLabel jLabelConnectionStatus;
    private javax.swing.JLabel jLabelDefaultPhonePicture;
    private javax.swing.JLabel jLabelLogo;
    private javax.swing.JLabel jLabelTextChoose;
    private javax.swing.JLabel jLabelTip;
    private javax.swing.JLabel jLabelToolName;
    /**
     * Holds only Device values from deviceList; both the renderer and connect cast entries to
     * Device.
     */
    private com.mediatek.apst.host.util.ui.MyList jListDevices;
    private javax.swing.JScrollPane jScrollPaneDevices;

    // End of variables declaration

    class JListDeviceCellRenderer extends JPanel implements ListCellRenderer {

        /**
         * The three labels are shared by every row: getListCellRendererComponent resets their text
         * and icon before each row is painted.
         */
        private JLabel jLabelName;
        private JLabel jLabelNumber;
        private JLabel jLabelStatus;

        /**
         * The preferred size fixes each row at 50 pixels high, which matches the status label's
         * 50-pixel height and the number label ending at y 48.
         */
        private static final int LABEL_WIDTH = 470;
        private static final int LABEL_HEIGHT = 50;

        /**
         * The unlinked icon is used for normal and hover rows, and the linked icon only for the
         * selected row.
         */
        private final Icon unlinkIcon = new ImageIcon(getClass().getResource(
                        "/Resource/Welcome/Connection_ConnectStatusU.png"));

        private final Icon linkIcon = new ImageIcon(getClass().getResource(
                        "/Resource/Welcome/Connection_ConnectStatusC.png"));

        /**
         * The three backgrounds are loaded once per renderer and stretched to the cell size in
         * paintComponent.
         */
        private final Image listSelectedBg = new ImageIcon(getClass()
                .getResource("/Resource/Welcome/Connection_ListBkgR.png"))
                .getImage();
        private final Image listHoverBg = new ImageIcon(getClass().getResource(
                "/Resource/Welcome/Connection_ListBkgS.png")).getImage();
        private final Image listNormalBg = new ImageIcon(getClass()
                .getResource("/Resource/Welcome/Connection_List_bg_line.png"))
                .getImage();

        /**
         * Set just before painting by getListCellRendererComponent; because one instance paints
         * every row, the value holds only for the row currently being painted.
         */
        private int listType = 1; // 1 list normal bg; 3 hover bg; 5 selected bg

        /**
         * Lays out one row: a 40x50 status icon at the left edge, then from x 65 the 280x30 name
         * with the 280x18 number directly below it at y 30.
         */
        public JListDeviceCellRenderer() {
            jLabelName = new JLabel();
            jLabelNumber = new JLabel();
            jLabelStatus = new JLabel();

            setBackground(new java.awt.Color(255, 255, 255));
            setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGHT));
            setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
            // Being non-opaque, super.paintComponent does not fill the cell, so the image drawn in
            // paintComponent is the only background.
            setOpaque(false);
            jLabelName.setOpaque(false);
            jLabelNumber.setOpaque(false);

            jLabelStatus.setOpaque(false);
            jLabelStatus.setBackground(new java.awt.Color(255, 255, 255));
            jLabelStatus.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                    java.awt.Font.BOLD, 18));
            jLabelStatus.setPreferredSize(new Dimension(40, 50));
            jLabelStatus.setHorizontalAlignment(SwingConstants.CENTER);
            add(jLabelStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                    0, 0, 40, 50));

            jLabelName.setBackground(new java.awt.Color(255, 255, 255));
            jLabelName.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                    java.awt.Font.BOLD, 18));
            jLabelName.setPreferredSize(new Dimension(280, 30));
            add(jLabelName, new org.netbeans.lib.awtextra.AbsoluteConstraints(
                    65, 0, 280, 30));

            jLabelNumber.setBackground(new java.awt.Color(255, 255, 255));
            jLabelNumber.setFont(new java.awt.Font("Calibri", java.awt.Font.PLAIN, 12));
            jLabelNumber.setPreferredSize(new Dimension(280, 18));
            add(jLabelNumber,
                    new org.netbeans.lib.awtextra.AbsoluteConstraints(65, 30,
                            280, 18));
        }

        /**
         * Draws the background chosen by listType, scaling the whole source image to the cell; for
         * example a 470x50 cell gets the full image stretched to 470x50. Children are painted
         * after paintComponent returns, so the labels appear on top of the image. Any value other
         * than 1, 3 or 5 draws no background.
         */
        @Override
        public void paintComponent(Graphics g) {
            // Kept first so that Swing's normal painting still runs before the image is added.
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            switch (listType) {
            case 1:
                if (null != listNormalBg) {
                    g2.drawImage(listNormalBg, 0, 0, getWidth(), getHeight(), 0,
                                0, listNormalBg.getWidth(null),
                                listNormalBg.getHeight(null), null);
                }
                break;
            case 3:
                if (null != listHoverBg) {
                    g2.drawImage(listHoverBg, 0, 0, getWidth(), getHeight(), 0,
                                0, listHoverBg.getWidth(null),
                                listHoverBg.getHeight(null), null);
                }
                break;
            case 5:
                if (null != listSelectedBg) {
                    g2.drawImage(listSelectedBg, 0, 0, getWidth(), getHeight(), 0,
                                0, listSelectedBg.getWidth(null),
                                listSelectedBg.getHeight(null), null);
                }
                break;
            default:
                break;
            }

        }

        private void setListType(int type) {
            listType = type;
        }

        /**
         * Fills the shared labels from the Device and chooses the row style. Example: with
         * mouseOver 2 and row 2 selected, the first test fails because the row is selected, so the
         * row gets type 5 and the linked icon; an unselected row 2 under the mouse would get type
         * 3 instead.
         */
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {

            Device dev = (Device) value;

            jLabelName.setText(dev.getDeviceName());
            jLabelNumber.setText(dev.getDeviceNumber());

            // The hover test excludes selected rows, so a selected row keeps its selected look
            // even while the pointer is over it.
            if (index == mouseOver && !isSelected) {
                setListType(3);
                jLabelStatus.setIcon(unlinkIcon);
            } else if (isSelected) {
                setListType(5);
                jLabelStatus.setIcon(linkIcon);
            } else {
                setListType(1);
                jLabelStatus.setIcon(unlinkIcon);
            }
            // Returning the same panel each time is why the label text and listType must be reset
            // on every call.
            return this;
        }
    }
    
    /**
     * The one vector given to setListData; it is created in initDeviceList, and btnRefresh and
     * refresh clear and refill it in place.
     */
    private Vector<Device> deviceList;
    /**
     * Index of the row under the pointer, or -1 for none; the mouse listeners write it and the
     * renderer reads it while painting.
     */
    private int mouseOver = -1;
}
