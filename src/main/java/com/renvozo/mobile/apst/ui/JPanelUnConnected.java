/*
 * Swing panel shown while no phone is attached. The upper area holds a picture, guidance text and
 * a help link, and the bottom bar holds the connect button and a language chooser. The constructor
 * builds the fixed-position widgets, then adds backgrounds, the button text and the listeners, and
 * then stores the owning MainFrame. Clicking connect stops the frame's background scan, rebuilds
 * its device list, and then either connects or shows a tip. Picking another language stores the
 * new locale, hides this panel and asks the main window to switch language.
 */
package com.renvozo.mobile.apst.ui;

import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.renvozo.mobile.apst.ui.util.JImagePanel;
import com.renvozo.mobile.apst.ui.util.JMeituButton;
import com.renvozo.mobile.apst.ui.util.ProcessOptUtil;
import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComboBoxUI;

public class JPanelUnConnected extends AntiAliasedPanel {

    /**
     * Owning frame. Only the connect handler uses it, to reach the scan thread, the device list
     * and connect(). Language switching goes through MainFrame.mainWindow instead.
     */
    MainFrame mMainFrame;

    /**
     * Creates new form JPanelUnConnected
     */
    public JPanelUnConnected(MainFrame mframe) {
        initComponents();
        initComponetsCustom();//自定义UI
        // This is set last. The listeners registered above read it only when the user acts, not
        // while the constructor runs.
        mMainFrame = mframe;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanelBottom = new JImagePanel();
        jLabConnectionGuidanceDetails = new javax.swing.JLabel();
        jButtonConnect = new JMeituButton();
        jComboBoxSwitchLang = new JComboBox();
        jPanelContent = new JImagePanel();
        jLabelPhonePicture = new javax.swing.JLabel();
        jLabelStoragePhoneValue = new javax.swing.JLabel();
        jLabHowToRepair = new javax.swing.JLabel();
        jLabConnectionGuidance = new javax.swing.JLabel();

        setMaximumSize(new java.awt.Dimension(920, 500));
        setMinimumSize(new java.awt.Dimension(920, 500));
        setPreferredSize(new java.awt.Dimension(920, 537));
        // BorderLayout puts the 69-pixel-high bottom bar at PAGE_END, and the content panel in
        // CENTER takes the remaining space.
        setLayout(new java.awt.BorderLayout());

        jPanelBottom.setBackground(new java.awt.Color(230, 230, 230));
        jPanelBottom.setMinimumSize(new java.awt.Dimension(920, 69));
        jPanelBottom.setPreferredSize(new java.awt.Dimension(920, 69));
        jPanelBottom.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabConnectionGuidanceDetails.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
        jLabConnectionGuidanceDetails.setForeground(new java.awt.Color(80, 80, 80));
        jLabConnectionGuidanceDetails.setText(LanguageBundle.getBundle().getString("Meitu_ConnectionGuidanceDetails"));
        jLabConnectionGuidanceDetails.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jPanelBottom.add(jLabConnectionGuidanceDetails, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 30, 590, 40));
        // AbsoluteLayout places each bottom child at a fixed x,y. A width and height of -1, as for
        // the button, means the component's preferred size is used.
        jPanelBottom.add(jButtonConnect, new org.netbeans.lib.awtextra.AbsoluteConstraints(720, 10, -1, -1));

        jComboBoxSwitchLang.setFont(new java.awt.Font("幼圆", java.awt.Font.PLAIN, 12));
        jComboBoxSwitchLang.setForeground(new java.awt.Color(70, 70, 70));
        // Item order matters. Indexes 0, 1 and 2 map to zh_cn, zh_tw and en_us in
        // jComboBoxSwitchLangActionPerformed, and the same indexes are preselected from the locale
        // in initComponetsCustom, so reorder all three places together.
        jComboBoxSwitchLang.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "简体中文", "繁體中文", "English" }));
        jPanelBottom.add(jComboBoxSwitchLang, new org.netbeans.lib.awtextra.AbsoluteConstraints(27, 30, 80, 25));

        add(jPanelBottom, java.awt.BorderLayout.PAGE_END);

        // With a null layout, each content child is positioned only by the setBounds call that
        // follows its add.
        jPanelContent.setLayout(null);

        jLabelPhonePicture.setBackground(new java.awt.Color(255, 255, 255));
        jLabelPhonePicture.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        jLabelPhonePicture.setHorizontalAlignment(SwingConstants.CENTER);
        // The image is loaded from the classpath during construction, so this resource path must
        // be present at runtime.
        jLabelPhonePicture.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/phone_pc.png"))); // NOI18N
        jLabelPhonePicture.setHorizontalTextPosition(SwingConstants.CENTER);
        jPanelContent.add(jLabelPhonePicture);
        jLabelPhonePicture.setBounds(260, 90, 456, 245);

        jLabelStoragePhoneValue.setBackground(new java.awt.Color(255, 255, 255));
        jLabelStoragePhoneValue.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
        // The label holds a single space inside 4-pixel-wide bounds, so as built here it shows
        // nothing visible.
        jLabelStoragePhoneValue.setText(" ");

        jPanelContent.add(jLabelStoragePhoneValue);
        jLabelStoragePhoneValue.setBounds(180, 80, 4, 17);

        jLabHowToRepair.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabHowToRepair.setForeground(new java.awt.Color(62, 128, 202));
        jLabHowToRepair.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // This label carries the Meitu_HowToRepair text and opens the help dialog when clicked.
        // jLabConnectionGuidance below shows the guidance text.
        jLabHowToRepair.setText(LanguageBundle.getBundle().getString("Meitu_HowToRepair")); // NOI18N
        jLabHowToRepair.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabHowToRepair.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                jLabHowToRepairMouseClicked(evt);
            }
        });
        jPanelContent.add(jLabHowToRepair);
        jLabHowToRepair.setBounds(600, 410, 210, 19);

        jLabConnectionGuidance.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14));
        jLabConnectionGuidance.setForeground(new java.awt.Color(27, 27, 27));
        jLabConnectionGuidance.setText(LanguageBundle.getBundle().getString("Meitu_ConnectionGuidance"));
        jPanelContent.add(jLabConnectionGuidance);
        jLabConnectionGuidance.setBounds(70, 410, 300, 19);

        add(jPanelContent, java.awt.BorderLayout.CENTER);
    }// </editor-fold>                        

    /**
     * Builds a new JDialogHelpConnect on every click, parented to JDialogParent.getDialogParent(),
     * and shows it.
     */
    private void jLabHowToRepairMouseClicked(MouseEvent evt) {
        JDialogHelpConnect jdhc = new JDialogHelpConnect(JDialogParent.getDialogParent(), true);
        jdhc.setVisible(true);
    }

    /**
     * Steps run in a fixed order: stop the background scan, check processes, rebuild the device
     * list, then connect or warn. The scan thread is not restarted here.
     */
    private void jButtonConnectActionPerformed(ActionEvent evt) {
        //先停掉自动后台探测
        if (mMainFrame.getBackgroudScanThread() != null) {
            mMainFrame.getBackgroudScanThread().stop();
        }
        // checkProcess runs before the device list is rebuilt. Its result is used only to suppress
        // the tip when no device is found.
        boolean isshowdialog = ProcessOptUtil.checkProcess();
        int devicecount = mMainFrame.initDeviceList();
        // For example, if initDeviceList returns 2, connect() runs. If it returns 0 and
        // isshowdialog is false, the not-connected tip is shown. If it returns 0 and isshowdialog
        // is true, nothing is shown.
        if (devicecount > 0) {
            mMainFrame.connect();
        } else {
            if (!isshowdialog) {
                JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Meitu_DeviceUnconnectedOrUSBDebugNotOpen"));
            }
        }
    }

    // Variables declaration                     
    private javax.swing.JLabel jLabConnectionGuidance;
    private javax.swing.JLabel jLabConnectionGuidanceDetails;
    private javax.swing.JLabel jLabHowToRepair;
    private javax.swing.JLabel jLabelPhonePicture;
    private javax.swing.JLabel jLabelStoragePhoneValue;
    private JImagePanel jPanelContent;
    private JImagePanel jPanelBottom;
    private JMeituButton jButtonConnect;

    private JComboBox jComboBoxSwitchLang;

    private Image backgroundImageContent;//主界面背景图片
    private Image backgroundImageBottom;//底部状态栏背景图片
    // End of variables declaration                   

    private void initComponetsCustom() {
        // Both backgrounds are set here, not in initComponents, and both panels use the "Scaled"
        // display mode of JImagePanel.
        backgroundImageContent = new ImageIcon(getClass().getResource("/Resource/Meitu/mainbackground.png")).getImage();
        jPanelContent.setBackgroundImage(backgroundImageContent);
        jPanelContent.setImageDisplayMode("Scaled");

        backgroundImageBottom = new ImageIcon(getClass().getResource("/Resource/Meitu/mainbottombg.png")).getImage();
        jPanelBottom.setBackgroundImage(backgroundImageBottom);
        jPanelBottom.setImageDisplayMode("Scaled");

        jButtonConnect.setText(LanguageBundle.getBundle().getString("Meitu_Connect"));
        // The listener is attached to the button's inner jButton field, not to the JMeituButton
        // itself.
        jButtonConnect.jButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonConnectActionPerformed(evt);
            }
        });

        // Preselects the item matching the stored locale: TAIWAN gives 1, US gives 2, and any
        // other locale keeps index 0. This runs before the action listener is added, so the
        // preselection does not trigger a language switch.
        if (ConfigFile.getLangLocale().equals(Locale.TAIWAN)) {
            jComboBoxSwitchLang.setSelectedIndex(1);
        } else if (ConfigFile.getLangLocale().equals(Locale.US)) {
            jComboBoxSwitchLang.setSelectedIndex(2);
        }
        // 修改菜单选择框样式
        ComboBoxUI cui = (ComboBoxUI) WindowsComboBoxUI.createUI(jComboBoxSwitchLang);
        jComboBoxSwitchLang.setUI(cui);

        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jComboBoxSwitchLangActionPerformed(evt);
            }
        } ;
        jComboBoxSwitchLang.addActionListener(listener);
    }

    /**
     * Maps the selected index to a language code and returns early if that code already contains
     * the current locale's country in lower case. Otherwise it saves the code and rebuilds the
     * interface.
     */
    private void jComboBoxSwitchLangActionPerformed(java.awt.event.ActionEvent evt) {
        // The default covers any index outside 0 to 2, such as -1 when nothing is selected.
        String lang = "zh_cn";
        switch (jComboBoxSwitchLang.getSelectedIndex()) {
            case 0:
                lang = "zh_cn";
                break;
            case 1:
                lang = "zh_tw";
                break;
            case 2:
                lang = "en_us";
                break;
        }

        // For example, locale US gives country "us", which "en_us" contains, so re-picking English
        // returns here. Picking 繁體中文 under US gives "zh_tw", which lacks "us", so the switch goes
        // ahead.
        if(lang.contains(ConfigFile.getLangLocale().getCountry().toLowerCase())) {
            return;
        }

        // The new code is stored and queryLang is called before this panel hides and
        // MainFrame.mainWindow.switchLanguage() runs.
        ConfigFile.setLangLocale(lang);
        ConfigFile.queryLang();
        setVisible(false);
        MainFrame.mainWindow.switchLanguage();
    }
}
