/*
 * Shows an undecorated dialog listing the phone's applications so the user can pick which to back
 * up, and reports the choice to a linked advance-backup dialog. The constructor builds the
 * widgets, then creates an ApplicationManager on MainFrame's shared comm handler with a listener
 * attached. A caller then runs startGetAllApplications; when the listener hears the fetch is done,
 * the list is filled from the manager's download group and the advance dialog is notified on the
 * event thread. List clicks and the select-all box toggle flags stored on each ApplicationEntry.
 * OK collects the flagged entries, sets closeResult to 1 and updates the advance dialog, so
 * setJDialogBackupAdvance must be called first.
 */
package com.renvozo.mobile.apst.ui;

import com.mediatek.apst.host.application.ApplicationManager;
import com.mediatek.apst.host.application.data.ApplicationEntry;
import com.mediatek.apst.host.application.data.GroupAppEntry;
import com.mediatek.apst.host.application.listener.ApplicationGetListener;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.renvozo.mobile.apst.ui.util.ApkListModel;
import com.renvozo.mobile.apst.ui.util.ApplicationListCellRenderer;
import com.renvozo.mobile.apst.ui.util.JDialogMeituWaiting;
import com.renvozo.mobile.apst.ui.util.JImagePanel;
import com.renvozo.mobile.apst.ui.util.JMeituButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

public class JDialogApks extends JDialog {
    /**
     * Entries chosen for backup. setApplicationList appends the preselected ones and OK rebuilds
     * it from the model; getSelectedApks hands out this same list object.
     */
    private ArrayList<ApplicationEntry> selectedApks = new ArrayList<ApplicationEntry>();
    private ApplicationManager mManager;
    /**
     * Passed to chanageToSelectGroup when the fetch finishes.
     */
    private int selectedGroup = 2;
    /**

     * 记录鼠标在窗体上的位置，为移动窗体使用

     */

    private Point firstPoint;
    /** 背景图片 */

    private Image backgroundImageTop;
    /**
     * Stored by the constructor after all widgets and the manager are set up.
     */
    private JDialogBackup mDialogBackup;
    // 是否备份数据
    public boolean isBackupUserData = true;
    /**
     * Linked dialog that OK and the fetch-done callback report to; set through
     * setJDialogBackupAdvance.
     */
    private JDialogBackupAdvance jDialogBackupAdvance;

    /**
     * Creates new form JDialogApks
     * 
     * @param jDialogbackup
     * @param parent
     * @param modal
     */
    public JDialogApks(JDialog parent, boolean modal,
            JDialogBackup jDialogbackup) {
        // initComponents must run before initComponentsCustom, which changes widgets the first one
        // creates; initManager comes last so the listener can reach a finished list.
        super(parent, modal);
        initComponents();
        initComponentsCustom();
        initManager();
        this.mDialogBackup = jDialogbackup;

    }

    /**
     * Builds a fresh model from the group, so entries from an earlier load are dropped; a null
     * group leaves the list untouched. The count label shows the total number of entries here,
     * while later clicks switch it to the selected count.
     */
    private void setApplicationList(GroupAppEntry group, int type) {
        if (group != null) {
            ApkListModel model = new ApkListModel();
            model.clear();
            model.addRange(group.getAppEntries());
            // The total entry count is also published through SystemInfo for other code to read.
            SystemInfo.setApkCount(model.getSize());

            jLabelSelectedNum.setText("(" + model.getSize() + ")");
            jListApk.setModel(model);
            // Entries already flagged as selected count as chosen before the user touches
            // anything.
            for (int i = 0; i < model.size(); i++) {
                ApplicationEntry entry = model.getElementAt(i);
                if(entry.isSelected())
                    selectedApks.add(entry);
            }
            // An empty group swaps the list for the info label; any other size brings the list
            // back.
            if (model.size() == 0)
                showEmptyLabel();
            else
                hideEmptyLabel();

        }

    }

    /**
     * The two methods below keep exactly one of the list and the empty-table label visible.
     */
    private void showEmptyLabel() {
        jListApk.setVisible(false);
        jLabelTableInfo.setVisible(true);
    }

    private void hideEmptyLabel() {
        jLabelTableInfo.setVisible(false);
        jListApk.setVisible(true);
    }

    private void refreshGroup() {
        String space = "";
        if (LanguageBundle.getToolLocal() == Locale.US)
            space = " ";
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void initComponents() {
        jPanel1 = new JPanel();
        jImagePanelTop = new JImagePanel();
        jPanelRightTop = new JPanel();
        jButtonCloseWindow = new JButton();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jLabel4 = new JLabel();
        jPanelContent = new JPanel();
        jPanelAppContent = new JPanel();
        jLabelTableInfo = new JLabel();
        jScrollPane1 = new JScrollPane();
        jListApk = new JList();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jLabelSelectedNum = new JLabel();
        jCheckBoxSelectAll = new JCheckBox();
        jCheckBoxSelectUserData = new JCheckBox();
        jImagePanelBottom = new JImagePanel();
        jButtonOk = new JMeituButton();

        // The window frame's close action is ignored, so the only way out is the close button or
        // OK, each of which sets closeResult before disposing.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new Dimension(673, 642));
        // With no title bar, the dialog is moved by dragging the top image panel instead, through
        // the two listeners added below.
        setUndecorated(true);
        setResizable(false);

        jPanel1.setBorder(new LineBorder(new Color(153, 153, 153), 1, true));
        jPanel1.setMinimumSize(new Dimension(673, 642));
        jPanel1.setLayout(new BorderLayout());

        // The top panel stretches its background image to fit; the image itself is set in
        // initComponentsCustom.
        jImagePanelTop.setImageDisplayMode("Scaled");
        jImagePanelTop.setPreferredSize(new Dimension(400, 35));
        jImagePanelTop.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jImagePanelTopMousePressed(evt);
            }
        });
        jImagePanelTop.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                jImagePanelTopMouseDragged(evt);
            }
        });
        jImagePanelTop.setLayout(new BorderLayout());

        jPanelRightTop.setOpaque(false);
        jPanelRightTop.setPreferredSize(new Dimension(35, 35));

        jPanelRightTop.setLayout(new BorderLayout());

        jButtonCloseWindow.setBackground(new Color(255, 255, 255));
        jButtonCloseWindow.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Meitu/close_nomarl_btn.png"))); // NOI18N
        jButtonCloseWindow.setAlignmentY(0.0F);
        jButtonCloseWindow.setBorder(null);
        jButtonCloseWindow.setBorderPainted(false);
        jButtonCloseWindow.setContentAreaFilled(false);
        jButtonCloseWindow.setFocusPainted(false);
        jButtonCloseWindow.setFocusable(false);
        jButtonCloseWindow.setPressedIcon(new ImageIcon(getClass().getResource(
                "/Resource/Meitu/close_pressed_btn.png"))); // NOI18N
        jButtonCloseWindow.setRolloverIcon(new ImageIcon(getClass().getResource(
                "/Resource/Meitu/close_hover_btn.png"))); // NOI18N
        jButtonCloseWindow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseWindowActionPerformed(evt);
            }
        });
        jPanelRightTop.add(jButtonCloseWindow, BorderLayout.CENTER);

        jImagePanelTop.add(jPanelRightTop, BorderLayout.LINE_END);

        jPanel2.setMaximumSize(new Dimension(200, 35));
        jPanel2.setMinimumSize(new Dimension(200, 35));
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(200, 35));
        // Null layout: the title label and icon below are placed by setBounds in pixels.
        jPanel2.setLayout(null);

        jLabel1.setFont(new Font("微软雅黑", Font.BOLD, 14));
        jLabel1.setText(LanguageBundle.getBundle().getString(
                "Meitu_ApplicationDetails"));
        jLabel1.setPreferredSize(new Dimension(200, 17));
        jPanel2.add(jLabel1);
        jLabel1.setBounds(35, 6, 200, 17);

        jLabel4.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Meitu/topIcon.png"))); // NOI18N
        jPanel2.add(jLabel4);
        jLabel4.setBounds(8, 5, 20, 20);

        jImagePanelTop.add(jPanel2, BorderLayout.WEST);

        jPanel1.add(jImagePanelTop, BorderLayout.PAGE_START);

        jPanelContent.setMinimumSize(new Dimension(671, 538));
        // Also a null layout, so every child of the content panel needs explicit bounds, as with
        // the list panel at (56, 69) sized 559 by 426.
        jPanelContent.setLayout(null);

        jPanelAppContent.setBorder(BorderFactory
                .createLineBorder(new Color(205, 205, 205)));
        jPanelAppContent.setOpaque(false);
        jPanelAppContent.setPreferredSize(new Dimension(559, 426));
        jPanelAppContent.setLayout(new BorderLayout());

        jLabelTableInfo.setFont(new Font("微软雅黑", Font.PLAIN, 14));
        jLabelTableInfo.setForeground(new Color(0, 102, 102));
        jLabelTableInfo.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTableInfo.setText(LanguageBundle.getBundle().getString("EmptyTable"));
        // The info label sits above the scroll pane in the same panel; showEmptyLabel and
        // hideEmptyLabel switch between them.
        jPanelAppContent.add(jLabelTableInfo, BorderLayout.PAGE_START);

        jScrollPane1.setBorder(null);
        jScrollPane1
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setPreferredSize(new Dimension(559, 426));

        // Each row is drawn by ApplicationListCellRenderer; clicks go to jListApkMouseClicked,
        // which toggles the entry's flag.
        jListApk.setCellRenderer(new ApplicationListCellRenderer());
        jListApk.setMaximumSize(null);
        jListApk.setMinimumSize(null);
        jListApk.setPreferredSize(null);
        jListApk.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jListApkMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jListApk);

        jPanelAppContent.add(jScrollPane1, BorderLayout.CENTER);

        jPanelContent.add(jPanelAppContent);
        jPanelAppContent.setBounds(56, 69, 559, 426);

        jLabel3.setFont(new Font("微软雅黑", Font.PLAIN, 12));
        jLabel3.setForeground(new Color(99, 99, 99));
        jLabel3.setText(LanguageBundle.getBundle().getString("Meitu_UserDataTip"));
        jPanelContent.add(jLabel3);
        jLabel3.setBounds(180, 503, 220, 17);

        jLabel2.setFont(new Font("微软雅黑", Font.PLAIN, 14));
        jLabel2.setForeground(new Color(33, 33, 33));
        jLabel2.setText(LanguageBundle.getBundle().getString("Meitu_ChooseBackupApplication"));
        jPanelContent.add(jLabel2);
        jLabel2.setBounds(50, 37, 310, 19);

        jLabelSelectedNum.setFont(new Font("微软雅黑", Font.PLAIN, 14));
        jLabelSelectedNum.setText(LanguageBundle.getBundle().getString("Meitu_ApplicationNumber"));
        jPanelContent.add(jLabelSelectedNum);
        jLabelSelectedNum.setBounds(200, 37, 150, 19);

        jCheckBoxSelectAll.setFont(new Font("微软雅黑", Font.PLAIN, 14));
        jCheckBoxSelectAll.setText(LanguageBundle.getBundle().getString("Meitu_AllApplication"));
        jCheckBoxSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxSelectAllActionPerformed(evt);
            }
        });
        jPanelContent.add(jCheckBoxSelectAll);
        jCheckBoxSelectAll.setBounds(540, 33, 210, 27);

        jCheckBoxSelectUserData.setFont(new Font("微软雅黑", Font.PLAIN, 12));
        jCheckBoxSelectUserData.setForeground(new Color(33, 33, 33));
        // Starts checked, which matches the default of isBackupUserData; initComponentsCustom
        // hides this box and its tip.
        jCheckBoxSelectUserData.setSelected(true);
        jCheckBoxSelectUserData.setText(LanguageBundle.getBundle().getString("Meitu_UserData"));
        jCheckBoxSelectUserData.setActionCommand(LanguageBundle.getBundle().getString("Meitu_UserData"));
        jCheckBoxSelectUserData.setOpaque(false);
        jPanelContent.add(jCheckBoxSelectUserData);
        jCheckBoxSelectUserData.setBounds(83, 500, 140, 25);

        jPanel1.add(jPanelContent, BorderLayout.CENTER);

        jImagePanelBottom.setBackground(new Color(230, 230, 230));
        jImagePanelBottom.setPreferredSize(new Dimension(400, 67));

        GroupLayout jImagePanelBottomLayout = new GroupLayout(jImagePanelBottom);
        jImagePanelBottom.setLayout(jImagePanelBottomLayout);
        // Pins the OK button to the right edge with a fixed 48-pixel gap, preceded by a
        // stretchable gap of at least 495 pixels.
        jImagePanelBottomLayout
                .setHorizontalGroup(jImagePanelBottomLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                GroupLayout.Alignment.TRAILING,
                                jImagePanelBottomLayout
                                        .createSequentialGroup()
                                        .addContainerGap(495, Short.MAX_VALUE)
                                        .addComponent(jButtonOk,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addGap(48, 48, 48)));
        jImagePanelBottomLayout
                .setVerticalGroup(jImagePanelBottomLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jImagePanelBottomLayout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(jButtonOk,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(
                                                15,
                                                Short.MAX_VALUE)));

        jPanel1.add(jImagePanelBottom, BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // pack sizes the dialog to its layouts, within the 673 by 642 minimum; passing null to
        // setLocationRelativeTo centres it on the screen.
        pack();
        setLocationRelativeTo(null);
    }

    private void jButtonOkActionPerformed(ActionEvent evt) {
        // Clears first so the list holds only what the model shows as selected now, not the
        // preselected entries added at load time.
        selectedApks.clear();
        ApkListModel model = (ApkListModel) jListApk.getModel();
        for (int i = 0; i < model.size(); i++) {
            ApplicationEntry entry = model.getElementAt(i);
            if(entry.isSelected())
                selectedApks.add(entry);
        }
        
        this.closeResult = 1;
        // The hidden user-data box keeps its initial checked state unless other code changes it,
        // so this is normally true.
        isBackupUserData = jCheckBoxSelectUserData.isSelected();
        // The advance dialog must be linked by now; it gets the count and then rechecks its backup
        // state.
        jDialogBackupAdvance.selectedApkCount = selectedApks.size();
        jDialogBackupAdvance.checkCurrentBackupState();
        this.dispose();
    }

    private void jImagePanelTopMousePressed(MouseEvent evt) {

        // Remembers where the press happened, relative to the top panel, as the anchor for the
        // drag below.
        firstPoint = evt.getPoint();

    }

    private void jImagePanelTopMouseDragged(MouseEvent evt) {

        // No pointer movement relative to the anchor means there is nothing to move.
        if (evt.getX() == firstPoint.x && evt.getY() == firstPoint.y) {

            return;

        }

        Point p = this.getLocation();

        // Event points are relative to the panel, which moves with the dialog, so the offset from
        // the anchor is how far to shift. Pressing at (100, 10) and dragging to (130, 15) moves
        // the dialog by (30, 5), after which the pointer sits at (100, 10) again.
        this.setLocation(p.x + (evt.getX() - firstPoint.x), p.y
                + (evt.getY() - firstPoint.y));

    }

    private void jButtonCloseWindowActionPerformed(ActionEvent evt) {
        // 0 tells the caller the dialog was dismissed without confirming; OK uses 1.
        this.closeResult = 0;
        this.dispose();
    }

    private JMeituButton jButtonOk;
    public JButton jButtonCloseWindow;
    public JCheckBox jCheckBoxSelectAll;
    public JCheckBox jCheckBoxSelectUserData;
    public JImagePanel jImagePanelBottom;
    public JImagePanel jImagePanelTop;
    public JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabelSelectedNum;
    private JLabel jLabelTableInfo;
    private JList jListApk;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanelAppContent;
    public JPanel jPanelContent;
    public JPanel jPanelRightTop;
    private JScrollPane jScrollPane1;
    /**
     * Set to 1 by OK and 0 by the close button just before dispose, for the caller to read
     * afterwards.
     */
    public int closeResult;

    private void jListApkMouseClicked(MouseEvent evt) {
        // locationToIndex picks the closest cell, so a click below the last row toggles the last
        // entry.
        int index = jListApk.locationToIndex(evt.getPoint());
        ApplicationEntry appentry = (ApplicationEntry) jListApk.getModel()
                .getElementAt(index);
        // The selection flag lives on the entry itself, which is what OK and the model's selected
        // count read back.
        appentry.setSelected(!appentry.isSelected());
        ApkListModel model = (ApkListModel) jListApk.getModel();

        jLabelSelectedNum.setText("(" + model.getSelectedSize() + ")");
        // Keeps the select-all box in step with the list: with 5 entries, selecting all 5 checks
        // it, and dropping to 4 clears it.
        if (model.getSelectedSize() == model.size())
            jCheckBoxSelectAll.setSelected(true);
        else
            jCheckBoxSelectAll.setSelected(false);

        // Repaint so the renderer redraws the toggled state.
        jListApk.repaint();
    }

    private void jCheckBoxSelectAllActionPerformed(ActionEvent evt) {
        ApkListModel model = (ApkListModel) jListApk.getModel();

        // Sets or clears every entry's flag in one call, matching the box's new state.
        if (jCheckBoxSelectAll.isSelected())
            model.setSelectAll(true);
        else
            model.setSelectAll(false);

        jLabelSelectedNum.setText("(" + model.getSelectedSize() + ")");

        jListApk.repaint();
    }

    /**
     * Returns the live list, not a copy; it holds OK's final choice once closeResult is 1.
     */
    public ArrayList<ApplicationEntry> getSelectedApks() {
        return selectedApks;
    }

    private void initManager() {
        mManager = new ApplicationManager();
        // Uses the handler and dispatcher shared through MainFrame; unRegHandler detaches them
        // again.
        mManager.installCommHandler(MainFrame.commHandler,
                MainFrame.commDispatcher);
        // Fetch progress arrives through this listener: start shows the waiting dialog and done
        // fills the list.
        mManager.addAppGetListener(new DisposeGetApplication());
        MyLogger.log(Level.INFO, "初始化Application manager完成");
    }

    /**
     * Unregister handler from the CommDispatcher
     */
    public void unRegHandler() {
        // Safe to call even if initManager never ran.
        if (mManager != null)
            mManager.unInstallCommHandler();
    }

    public void startGetAllApplications() {
        MyLogger.log(Level.INFO, "开始获取应用数据");
        mManager.startGetAllApplications();
    }

    /**
     * Always lists the manager's download group, whatever value is passed.
     */
    private void chanageToSelectGroup(int i) {
        setApplicationList(mManager.getGroupDownload(), i);
    }

    class DisposeGetApplication implements ApplicationGetListener {
        /** 开始获取时显示等待框 */
        @Override
        public void getAllAppsStart() {
            // Passes 5 * 1000 and a localized message to the shared waiting dialog, which
            // getAllAppsDone closes.
            JDialogMeituWaiting.startWaiting(5 * 1000,
                    LanguageBundle.getBundle().getString(
                            "Main_GettingApplication"));
        }

        /** 监听事件，通过它查看是否获取完成 */
        @Override
        public void getAllAppsDone() {
            // The list is filled before the advance dialog hears the fetch is done, and the
            // waiting dialog closes last.
            chanageToSelectGroup(selectedGroup);
            refreshGroup();
            fireDialogBackupCallback();
            JDialogMeituWaiting.stopWaiting();

        }
    }

    private void fireDialogBackupCallback() {
        // Posted to the event queue, so the advance dialog runs after this listener returns, on
        // the Swing thread; nothing happens if no advance dialog is linked.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (jDialogBackupAdvance != null)
                    jDialogBackupAdvance.getAllAppsDone();

            }
        });
    }

    private void initComponentsCustom() {
        
        // The user-data option and its tip stay hidden, so the dialog offers only the application
        // choice.
        jCheckBoxSelectUserData.setVisible(false);
        jLabel3.setVisible(false);
        
        backgroundImageTop = new ImageIcon(getClass().getResource(
                "/Resource/Meitu/dialog_top_bg.png")).getImage();
        jImagePanelTop.setBackgroundImage(this.backgroundImageTop);

        jButtonOk.setText(LanguageBundle.getBundle().getString("OK"));
        // The listener goes on the button's inner jButton field, not on the JMeituButton wrapper.
        jButtonOk.jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });
        // For Locale.US, the count label, select-all box and tip are moved from the positions set
        // in initComponents.
        if (ConfigFile.getLangLocale().equals(Locale.US)) {
            
            jLabelSelectedNum.setLocation(370, 37);
            jCheckBoxSelectAll.setLocation(500, 33);
            jLabel3.setLocation(210, 503);
            
        }
    }

    void setJDialogBackupAdvance(JDialogBackupAdvance dialog) {
        this.jDialogBackupAdvance = dialog;
    }
}
