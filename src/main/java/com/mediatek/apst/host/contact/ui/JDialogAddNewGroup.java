/*
 * Shows an undecorated modal dialog that creates a new contact group, either on the phone (or
 * tablet) account or on one of the accessible USIM cards. The constructor builds the widgets,
 * fills the account combo box from SystemInfo and then centres the dialog on the screen. OK stores
 * the typed name in returnValue and runs addNewGroup, which validates the name, rejects a name
 * already used in the chosen account and hands a Group to ContactManager before closing. Cancel,
 * the close button and Alt+F4 set returnValue to null and dispose. A mouse press followed by a
 * drag moves the window, since it has no title bar.
 */
package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.contact.ContactManager;
import com.mediatek.apst.host.contact.ContactParameter;
import com.mediatek.apst.host.contact.data.GroupEntry;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogWaiting;
import com.mediatek.apst.util.command.sysinfo.SimDetailInfo;
import com.mediatek.apst.util.entity.contacts.Group;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

public class JDialogAddNewGroup extends javax.swing.JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty string; OK sets it to the typed text even if validation then keeps the
     * dialog open, and cancel or close set it to null, so callers can tell a cancelled dialog from
     * a submitted one.
     */
    private String returnValue = "";
    /**
     * Press position relative to the dialog; stays null until the first mouse press, so drags
     * before that are ignored.
     */
    private Point firstPoint = null;

    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JComboBox jComboGroupAccount;
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelGroupAccpunt;
    private javax.swing.JLabel jLabelGroupName;
    private javax.swing.JLabel jLabelTitle;
    private javax.swing.JLabel jLabelTitleBg;
    private javax.swing.JLabel jLabelTitleIcon;
    private javax.swing.JSeparator jSeparator;
    private javax.swing.JTextField jTextFieldInputGroupName;

    /**
     * Holds one entry per USIM shown in the combo box, in the same order, so combo index i (from 1
     * up) maps to element i - 1.
     */
    private List<USIMCard> simAccountList;
    private ContactManager manager;

    public String getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(String returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * Replaces the text of the label above the name field.
     */
    public void setLabelTip(String tip) {
        jLabelGroupName.setText(tip);
    }

    /**
     * Creates new form JDialogAddNewGroup
     */
    public JDialogAddNewGroup(JDialog parent, boolean modal, ContactManager manager) {
        super(parent, modal);
        this.manager = manager;
        // initComponents must run first: it creates jComboGroupAccount, which
        // setSIMCardGroupAccount fills, and its pack() sets the size that the centring below
        // reads.
        initComponents();
        setSIMCardGroupAccount();

        // Set the dialog to locate on center.
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension sysSize = toolkit.getScreenSize();
        // Centre the dialog; for example, on a 1920x1080 screen a 400x280 dialog lands at (760,
        // 400).
        final int DEFAULT_LOCATEX = (sysSize.width - this.getWidth()) / 2;
        final int DEFAULT_LOCATEY = (sysSize.height - this.getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

        Action action = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                jButtonCloseActionPerformed(null);
            }
        };
        // Alt+F4 takes the same path as the close button, because the window close operation is
        // disabled in initComponents.
        Util.registerKeyEvent(this, action, "CloseAPSTInput", KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK);

    }

    /**
     * Builds simAccountList and the combo model. With dual SIM (Gemini) and a target version of at
     * least 1306, it scans every SimDetailInfo. Otherwise it checks the fixed slots 1 and 2, or
     * slot 1 alone on a single-SIM device. Each of these checks keeps only accessible cards whose
     * type or network value is 3.
     */
    private void setSIMCardGroupAccount() {
        simAccountList = new ArrayList<USIMCard>();
        if (SystemInfo.isbSimGemini()) {

            if (SystemInfo.getCurrentTargetVersion() >= 1306) {
                // SIM type 3 is USIM.
                for (SimDetailInfo simDetailInfo : SystemInfo.getSimList()) {
                    if (simDetailInfo.isAccessible() && simDetailInfo.getSIMType() == 3) {
                        // The account name is "USIM" followed by the slot id, so slot 0 gives
                        // "USIM0", the same form the older branch uses.
                        simAccountList.add(new USIMCard("USIM"
                            + simDetailInfo.getSlotId(), simDetailInfo.getDisplayName()));
                    }
                }
            } else {
                if (SystemInfo.isSim1Accessible() && SystemInfo.getSim1Network() == 3) {
                    simAccountList.add(new USIMCard("USIM0", SystemInfo.getSim1Name()));
                }
                if (SystemInfo.isSim2Accessible() && SystemInfo.getSim2Network() == 3) {
                    simAccountList.add(new USIMCard("USIM1", SystemInfo.getSim2Name()));
                }
            }
        } else {
            if (SystemInfo.isSim1Accessible() && SystemInfo.getSim1Network() == 3) {
                simAccountList.add(new USIMCard("USIM0", SystemInfo.getSim1Name()));
            }
        }

        // Entry 0 is always the phone group. With two USIM cards the array has 3 entries, and
        // choosing entry 2 later selects simAccountList.get(1).
        if (simAccountList.size() > 0) {

            String modelArray[] = new String[simAccountList.size() + 1];
            modelArray[0] = LanguageBundle.getBundle().getString("Contact_DialogPhoneGroup");
            for (int i = 0; i < simAccountList.size(); i++) {
                modelArray[i + 1] = simAccountList.get(i).getUsimCardName()
                    + LanguageBundle.getBundle().getString("Contact_DialogSIMGroup");
            }
            jComboGroupAccount.setModel(new javax.swing.DefaultComboBoxModel<String>(modelArray));
        } else {
            jComboGroupAccount.setModel(new javax.swing.DefaultComboBoxModel<String>(
                new String[] { LanguageBundle.getBundle().getString("Contact_DialogPhoneGroup") }));
        }
    }

    /**
     * Validates in this order: empty name, then the '/' or '%' characters, then byte length, then
     * a duplicate in the selected account. Each failure shows a warning and returns with the
     * dialog still open. Only a fully valid name reaches manager.addGroup.
     */
    private void addNewGroup() {
        String groupName = jTextFieldInputGroupName.getText();
        if (groupName.equals("")) {
            JDialogAPSTOption.showWarningMessage(LanguageBundle.getBundle().getString("Contact_EmptyGroupNameTip"));
            return;
        }

        // Group name can not contain '/' or '%'.
        if (groupName.contains("/") || groupName.contains("%")) {
            JDialogAPSTOption.showWarningMessage(LanguageBundle.getBundle().getString("Contact_SaveGroupFail"));
            return;
        }

        int nameLength = 0;
        try {
            // For group name editing, we consider maximum number of
            // double-byte characters is 12. But for GBK encoding, we
            // must consider one double-byte character as 2 bytes.
            nameLength = groupName.getBytes("GBK").length;
        } catch (UnsupportedEncodingException encodingExcpt) {
            // Consider this as single-byte character set.
            nameLength = groupName.length();
        }
        if (nameLength > ContactParameter.GROUP_NAME_LENGTH) {
            JDialogAPSTOption.showWarningMessage(LanguageBundle.getBundle()
                .getString("Contact_ExceedGroupNameWidth"));
            return;
        }

        Group newGroup = new Group();
        newGroup.setTitle(groupName);
        // Index 0 is the phone group; any higher index selects a USIM card via
        // simAccountList.get(comboxIndex - 1).
        int comboxIndex = jComboGroupAccount.getSelectedIndex();

        // If there has the same group name in same account, Can not
        // be saved.
        int repetitionNum = -1;

        if (comboxIndex == 0) {
            List<GroupEntry> tmpList = manager.getGroupList();
            TopLoop:
            for (GroupEntry entry : tmpList) {
                // A phone-side duplicate is any group with the same exact name under either
                // "Phone" or "Tablet", whichever kind of device this is.
                if (entry.getGroupName().equals(groupName)
                    && (entry.getAccountName().equals("Phone") || entry.getAccountName().equals("Tablet"))) {
                    repetitionNum = 0; // Same Group Name.
                    // Stops at the first match, since one duplicate is enough to refuse the name.
                    break TopLoop;
                }
            }

            if (repetitionNum == 0) {
                JDialogAPSTOption.showWarningMessage(LanguageBundle.getBundle().getString("Contact_GroupNameExists"));
                return;
            }

            // The account name follows manager.isTablet, while the account type is "Local Phone
            // Account" in both cases.
            newGroup.setAccount_name("Phone");
            if (manager.isTablet) {
                newGroup.setAccount_name("Tablet");
            }
            newGroup.setAccount_type("Local Phone Account");
        } else {
            List<GroupEntry> tmpList = manager.getGroupList();
            TopLoop:
            for (GroupEntry entry : tmpList) {
                // For a USIM, duplicates are matched on the exact name and that card's account
                // name, so the same name may exist on another card or on the phone.
                if (entry.getGroupName().equals(groupName)
                    && entry.getAccountName().equals(simAccountList.get(comboxIndex - 1).getUsimAccountName())) {
                    repetitionNum = 1; // Same Group Name.
                    break TopLoop;
                }
            }

            if (repetitionNum == 1) {
                JDialogAPSTOption.showWarningMessage(LanguageBundle.getBundle().getString("Contact_GroupNameExists"));
                return;
            }
            newGroup.setAccount_name(simAccountList.get(comboxIndex - 1).getUsimAccountName());
            newGroup.setAccount_type("USIM Account");
        }

        // Shows the waiting dialog before the add request, then disposes this dialog straight
        // after the request is issued, without waiting for its result here.
        JDialogWaiting.startWaiting(0,
            LanguageBundle.getBundle().getString("Contact_AddGroup"), null);
        manager.addGroup(newGroup);
        JDialogAddNewGroup.this.dispose();
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jButtonClose = new javax.swing.JButton();
        jLabelTitle = new javax.swing.JLabel();
        jLabelTitleIcon = new javax.swing.JLabel();
        jSeparator = new javax.swing.JSeparator();
        jLabelGroupName = new javax.swing.JLabel();
        jTextFieldInputGroupName = new javax.swing.JTextField();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jLabelTitleBg = new javax.swing.JLabel();
        jLabelGroupAccpunt = new javax.swing.JLabel();
        jComboGroupAccount = new javax.swing.JComboBox();
        jLabelBg = new javax.swing.JLabel();

        // Closing from the window system does nothing; the close button, Cancel and the Alt+F4
        // action are the ways to dismiss the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setResizable(false);
        // Undecorated means no native title bar, which is why the mouse listeners below implement
        // dragging.
        setUndecorated(true);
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
        // AbsoluteLayout places each component at the x, y, width and height given in its
        // AbsoluteConstraints.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jButtonClose.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonClose.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/Resource/Common/CloseWindowN.png")));
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/Resource/Common/CloseWindowD.png")));
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/Resource/Common/CloseWindowP.png")));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        // The close button sits at the right edge of the 400-pixel-wide title strip.
        getContentPane().add(jButtonClose, new AbsoluteConstraints(368, 0, 32, 32));

        jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14));
        jLabelTitle.setText(LanguageBundle.getBundle().getString("Contact_DialogAddGroup"));
        getContentPane().add(jLabelTitle, new AbsoluteConstraints(40, 0, 320, 32));

        jLabelTitleIcon.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelTitleIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTitleIcon.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/Resource/Common/DialogIcon.png")));
        getContentPane().add(jLabelTitleIcon, new AbsoluteConstraints(0, 0, 32, 32));
        getContentPane().add(jSeparator, new AbsoluteConstraints(1, 32, 398, 2));

        jLabelGroupName.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelGroupName
            .setText(LanguageBundle.getBundle().getString("Contact_DialogGroupName"));
        getContentPane().add(jLabelGroupName, new AbsoluteConstraints(20, 60, 360, 30));

        jTextFieldInputGroupName.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        getContentPane().add(jTextFieldInputGroupName, new AbsoluteConstraints(20, 90, 360, 30));

        jButtonOK.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonOK.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/Resource/Common/Btn80_28N.png")));
        jButtonOK.setText(LanguageBundle.getBundle().getString("OK"));
        jButtonOK.setBorder(null);
        jButtonOK.setBorderPainted(false);
        jButtonOK.setContentAreaFilled(false);
        // The OK button cannot take focus, so the text field keeps focus when it is clicked.
        jButtonOK.setFocusable(false);
        jButtonOK.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonOK.setMaximumSize(new java.awt.Dimension(80, 28));
        jButtonOK.setMinimumSize(new java.awt.Dimension(80, 28));
        jButtonOK.setPreferredSize(new java.awt.Dimension(80, 28));
        jButtonOK.setPressedIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/Resource/Common/Btn80_28P.png")));
        jButtonOK.setRolloverIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/Resource/Common/Btn80_28H.png")));
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK, new AbsoluteConstraints(230, 240, 80, 32));

        jButtonCancel.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonCancel.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/Resource/Common/Btn80_28N.png")));
        jButtonCancel.setText(LanguageBundle.getBundle().getString("Cancel"));
        jButtonCancel.setBorder(null);
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonCancel.setPressedIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/Resource/Common/Btn80_28P.png")));
        jButtonCancel.setRolloverIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/Resource/Common/Btn80_28H.png")));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel, new AbsoluteConstraints(310, 240, 80, 32));

        jLabelTitleBg.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/Resource/Common/titleBg.png")));
        // The title background is added after the title, icon and close button; Swing paints
        // components added earlier on top, so it stays behind them.
        getContentPane().add(jLabelTitleBg, new AbsoluteConstraints(1, 1, 398, 31));

        jLabelGroupAccpunt.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelGroupAccpunt.setText(LanguageBundle.getBundle().getString(
            "Contact_DialogGroupAccount"));
        jLabelGroupAccpunt.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        getContentPane().add(jLabelGroupAccpunt, new AbsoluteConstraints(20, 130, 360, 30));

        getContentPane().add(jComboGroupAccount, new AbsoluteConstraints(20, 160, 360, 30));

        jLabelBg.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelBg.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/Resource/Common/DialogBg.png")));
        jLabelBg.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        // The full 400x280 background is added last so it paints beneath every other component.
        getContentPane().add(jLabelBg, new AbsoluteConstraints(0, 0, 400, 280));

        // pack() sizes the dialog from the layout; the constructor's centring depends on this
        // size.
        pack();
    }// </editor-fold>

    /**
     * Also reached from the Alt+F4 action, which passes null as the event.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        setReturnValue(null);
        dispose();
    }

    /**
     * Moves the window by the pointer's offset from the press point. If the press was at (10,10)
     * and a drag event reports (15,12), the dialog moves 5 right and 2 down. After the move the
     * pointer is again at (10,10) relative to the dialog, so firstPoint stays valid.
     */
    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        if (firstPoint != null) {
            Point location = this.getLocation();
            this.setLocation(location.x + (evt.getX() - firstPoint.x), location.y
                + (evt.getY() - firstPoint.y));
        }
    }

    private void formMousePressed(java.awt.event.MouseEvent evt) {
        firstPoint = evt.getPoint();
    }

    /**
     * The return value is set before validation, so a name that is rejected still remains in
     * returnValue until cancel or close resets it.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        setReturnValue(jTextFieldInputGroupName.getText());
        addNewGroup();
    }

    /**
     * Same effect as the close button: null result, then dispose.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        setReturnValue(null);
        dispose();
    }
}
