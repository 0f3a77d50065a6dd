package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JPanelImage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class JPanelContactDetail extends javax.swing.JPanel {

    private JButton jButtonAddMoreData;
    private JButton jButtonCancel;
    private JButton jButtonEdit;
    private JButton jButtonRemovePhoto;
    private JButton jButtonSave;
    private JLabel jLabelAddMoreData;
    private JLabel jLabelSIMName;
    private JLabel jLabelSIMPhoneNumber;
    private JLabel jLabelSep1;
    private JLabel jLabelSep2;
    private JMenuItem jMenuItemAddEmail;
    private JMenuItem jMenuItemAddPhoneNumber;
    private JMenuItem jMenuItemAddress;
    private JMenuItem jMenuItemIM;
    private JMenuItem jMenuItemNick;
    private JMenuItem jMenuItemNote;
    private JMenuItem jMenuItemOrg;
    private JMenuItem jMenuItemWeb;
    private JPanel jPanelDetailData;
    private JPanelImage jPanelImage;
    private JPanel jPanelNames;
    private JPopupMenu jPopupMenuAddMore;
    private JScrollPane jScrollPaneDetailData;
    private JToggleButton jToggleButtonStar;

    /**
     * This method builds every child component, wires each listener to its handler method, and
     * places each component at fixed pixel coordinates on an AbsoluteLayout. It must run before
     * any handler touches these fields.
     */
    private void initComponents() {

        // All components are created before any is configured, so listeners and layouts below can
        // refer to any field without null checks.
        this.jPopupMenuAddMore = new JPopupMenu();
        this.jMenuItemAddPhoneNumber = new JMenuItem();
        this.jMenuItemAddEmail = new JMenuItem();
        this.jMenuItemAddress = new JMenuItem();
        this.jMenuItemIM = new JMenuItem();
        this.jMenuItemOrg = new JMenuItem();
        this.jMenuItemNick = new JMenuItem();
        this.jMenuItemNote = new JMenuItem();
        this.jMenuItemWeb = new JMenuItem();
        this.jPanelNames = new JPanel();
        this.jPanelImage = new JPanelImage();
        this.jLabelSIMName = new JLabel();
        this.jLabelSIMPhoneNumber = new JLabel();
        this.jLabelSep1 = new JLabel();
        this.jLabelSep2 = new JLabel();
        this.jToggleButtonStar = new JToggleButton();
        this.jLabelAddMoreData = new JLabel();
        this.jButtonAddMoreData = new JButton();
        this.jScrollPaneDetailData = new JScrollPane();
        this.jPanelDetailData = new JPanel();
        this.jButtonEdit = new JButton();
        this.jButtonSave = new JButton();
        this.jButtonCancel = new JButton();
        this.jButtonRemovePhoto = new JButton();

        this.jPopupMenuAddMore.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        // The height matches the eight items below: 8 × 20 = 160. Adding or removing an item means
        // changing this height, or the popup clips or leaves blank space.
        this.jPopupMenuAddMore.setPreferredSize(new Dimension(120, 160));
        this.jPopupMenuAddMore.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jPopupMenuAddMoreMouseExited(evt);
            }
        });

        this.jMenuItemAddPhoneNumber.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jMenuItemAddPhoneNumber.setText(LanguageBundle.getBundle()
                .getString("Contact_AddMoreMenuPhone"));
        this.jMenuItemAddPhoneNumber.setPreferredSize(new Dimension(120, 20));
        // Mouse listeners on a menu item do not reach the popup's own listener, so any item added
        // later needs its own exit listener like this one.
        this.jMenuItemAddPhoneNumber.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jMenuItemAddPhoneNumberMouseExited(evt);
            }
        });
        this.jMenuItemAddPhoneNumber.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddPhoneNumberActionPerformed(evt);
            }
        });
        this.jPopupMenuAddMore.add(this.jMenuItemAddPhoneNumber);

        this.jMenuItemAddEmail.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jMenuItemAddEmail.setText(LanguageBundle.getBundle().getString("Contact_AddMoreMenuEmail"));
        this.jMenuItemAddEmail.setPreferredSize(new Dimension(120, 20));
        this.jMenuItemAddEmail.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jMenuItemAddEmailMouseExited(evt);
            }
        });
        this.jMenuItemAddEmail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddEmailActionPerformed(evt);
            }
        });
        this.jPopupMenuAddMore.add(this.jMenuItemAddEmail);

        this.jMenuItemAddress.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jMenuItemAddress.setText(LanguageBundle.getBundle().getString("Contact_AddMoreMenuAddress"));
        this.jMenuItemAddress.setPreferredSize(new Dimension(120, 20));
        this.jMenuItemAddress.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jMenuItemAddressMouseExited(evt);
            }
        });
        this.jMenuItemAddress.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddressActionPerformed(evt);
            }
        });
        this.jPopupMenuAddMore.add(this.jMenuItemAddress);

        this.jMenuItemIM.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jMenuItemIM.setText(LanguageBundle.getBundle().getString("Contact_AddMoreMenuIM"));
        this.jMenuItemIM.setPreferredSize(new Dimension(120, 20));
        this.jMenuItemIM.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jMenuItemIMMouseExited(evt);
            }
        });
        this.jMenuItemIM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemIMActionPerformed(evt);
            }
        });
        this.jPopupMenuAddMore.add(this.jMenuItemIM);

        this.jMenuItemOrg.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jMenuItemOrg.setText(LanguageBundle.getBundle().getString("Contact_AddMoreMenuOrg"));
        this.jMenuItemOrg.setPreferredSize(new Dimension(120, 20));
        this.jMenuItemOrg.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jMenuItemOrgMouseExited(evt);
            }
        });
        this.jMenuItemOrg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemOrgActionPerformed(evt);
            }
        });
        this.jPopupMenuAddMore.add(this.jMenuItemOrg);

        this.jMenuItemNick.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jMenuItemNick.setText(LanguageBundle.getBundle().getString("Contact_AddMoreMenuNick"));
        this.jMenuItemNick.setPreferredSize(new Dimension(120, 20));
        this.jMenuItemNick.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jMenuItemNickMouseExited(evt);
            }
        });
        this.jMenuItemNick.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemNickActionPerformed(evt);
            }
        });
        this.jPopupMenuAddMore.add(this.jMenuItemNick);

        this.jMenuItemNote.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jMenuItemNote.setText(LanguageBundle.getBundle().getString("Contact_AddMoreMenuNote"));
        this.jMenuItemNote.setPreferredSize(new Dimension(120, 20));
        this.jMenuItemNote.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jMenuItemNoteMouseExited(evt);
            }
        });
        this.jMenuItemNote.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemNoteActionPerformed(evt);
            }
        });
        this.jPopupMenuAddMore.add(this.jMenuItemNote);

        this.jMenuItemWeb.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jMenuItemWeb.setText(LanguageBundle.getBundle().getString("Contact_AddMoreMenuWeb"));
        this.jMenuItemWeb.setPreferredSize(new Dimension(120, 20));
        this.jMenuItemWeb.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jMenuItemWebMouseExited(evt);
            }
        });
        this.jMenuItemWeb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemWebActionPerformed(evt);
            }
        });
        this.jPopupMenuAddMore.add(this.jMenuItemWeb);

        setBackground(new Color(255, 255, 255));
        setAutoscrolls(true);
        setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        // Minimum, maximum and preferred are all 700 × 500, so a parent layout cannot resize the
        // panel. Every absolute coordinate below assumes exactly this size.
        setMaximumSize(new Dimension(700, 500));
        setMinimumSize(new Dimension(700, 500));
        // Non-opaque components do not paint their background colour, so whatever lies behind the
        // panel shows through despite the white set above.
        setOpaque(false);
        setPreferredSize(new Dimension(700, 500));
        setLayout(new AbsoluteLayout());

        this.jPanelNames.setBackground(new Color(255, 255, 255));
        this.jPanelNames.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jPanelNames.setMaximumSize(new Dimension(270, 90));
        this.jPanelNames.setMinimumSize(new Dimension(270, 90));
        this.jPanelNames.setOpaque(false);
        this.jPanelNames.setPreferredSize(new Dimension(270, 90));
        // In AbsoluteConstraints, a width and height of -1 mean the component's preferred size,
        // here 270 × 90. The names area therefore spans x 225 to 495, right of the star column at
        // 155.
        add(this.jPanelNames, new AbsoluteConstraints(225, 10, -1, -1));

        this.jPanelImage.setOpaque(false);
        this.jPanelImage.setPreferredSize(new Dimension(128, 128));

        this.jLabelSIMName.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 12));
        // White text is drawn over the image panel, so it is readable only on a dark picture
        // behind it.
        this.jLabelSIMName.setForeground(new Color(255, 255, 255));
        // 0 is SwingConstants.CENTER for both alignment and text position.
        this.jLabelSIMName.setHorizontalAlignment(0);
        this.jLabelSIMName.setHorizontalTextPosition(0);

        this.jLabelSIMPhoneNumber.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 12));
        this.jLabelSIMPhoneNumber.setForeground(new Color(255, 255, 255));
        this.jLabelSIMPhoneNumber.setHorizontalAlignment(0);
        this.jLabelSIMPhoneNumber.setHorizontalTextPosition(0);

        GroupLayout jPanelImageLayout = new GroupLayout(this.jPanelImage);
        this.jPanelImage.setLayout(jPanelImageLayout);
        // -2 is GroupLayout.PREFERRED_SIZE, so min = pref = max pins the name label at 108 px
        // between two container gaps. The phone number label is pinned to the full 128 px width of
        // the image.
        jPanelImageLayout.setHorizontalGroup(jPanelImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                jPanelImageLayout.createSequentialGroup().addContainerGap()
                .addComponent(this.jLabelSIMName, -2, 108, -2).addContainerGap())
                .addComponent(this.jLabelSIMPhoneNumber, -2, 128, -2));
        // The vertical stack is: container gap, name 35, fixed gap 36, number 29, then a trailing
        // gap of at least 18 that may grow to 32767 (Short.MAX_VALUE). That is 35 + 36 + 29 + 18 =
        // 118 px plus the top gap, which must stay within the 128 px image height.
        jPanelImageLayout.setVerticalGroup(jPanelImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelImageLayout.createSequentialGroup().addContainerGap()
                .addComponent(this.jLabelSIMName, -2, 35, -2).
                addGap(36, 36, 36).addComponent(this.jLabelSIMPhoneNumber, -2, 29, -2).addContainerGap(18, 32767)));
        // The image is 128 × 128 at (20, 10), so it covers x 20 to 148 and y 10 to 138. The star
        // and remove-photo buttons at x = 155 sit just to its right, and the separator at y = 145
        // sits just below it.
        add(this.jPanelImage, new AbsoluteConstraints(20, 10, -1, -1));

        this.jLabelSep1.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        // getResource returns null for a missing path, and ImageIcon then throws a
        // NullPointerException, so a renamed image file breaks construction of the whole panel.
        this.jLabelSep1.setIcon(new ImageIcon(getClass().getResource("/Resource/Welcome/line.png")));
        // The two separators span the full 700 px width at 2 px height and frame the header band
        // between y = 0 and y = 147.
        add(this.jLabelSep1, new AbsoluteConstraints(0, 0, 700, 2));

        this.jLabelSep2.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jLabelSep2.setIcon(new ImageIcon(getClass().getResource("/Resource/Welcome/line2.png")));
        add(this.jLabelSep2, new AbsoluteConstraints(0, 145, 700, 2));

        this.jToggleButtonStar.setBackground(new Color(255, 255, 255));
        this.jToggleButtonStar.setIcon(new ImageIcon(getClass()
                .getResource("/Resource/Contact/Contact_FavoriateStarU.png")));
        this.jToggleButtonStar.setBorder(null);
        this.jToggleButtonStar.setBorderPainted(false);
        this.jToggleButtonStar.setContentAreaFilled(false);
        // The disabled icons repeat the normal unselected and selected images. A disabled star
        // therefore still shows whether the contact is a favourite instead of being greyed out.
        this.jToggleButtonStar.setDisabledIcon(new ImageIcon(getClass()
                .getResource("/Resource/Contact/Contact_FavoriateStarU.png")));
        this.jToggleButtonStar.setDisabledSelectedIcon(new ImageIcon(getClass()
                .getResource("/Resource/Contact/Contact_FavoriateStarS.png")));
        this.jToggleButtonStar.setFocusPainted(false);
        this.jToggleButtonStar.setSelectedIcon(new ImageIcon(getClass()
                .getResource("/Resource/Contact/Contact_FavoriateStarS.png")));
        this.jToggleButtonStar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButtonStarActionPerformed(evt);
            }
        });
        add(this.jToggleButtonStar, new AbsoluteConstraints(155, 10, -1, -1));

        this.jLabelAddMoreData.setIcon(new ImageIcon(getClass()
                .getResource("/Resource/Contact/more.png")));
        this.jLabelAddMoreData.setFocusable(false);
        // This label sits immediately right of the add-more button. That button starts at x = 570,
        // and its 120 px background image ends at 690, so the two overlap from 660.
        add(this.jLabelAddMoreData, new AbsoluteConstraints(660, 50, 30, 32));

        this.jButtonAddMoreData.setBackground(new Color(255, 255, 255));
        this.jButtonAddMoreData.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jButtonAddMoreData.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn120N.png")));
        this.jButtonAddMoreData.setText(LanguageBundle.getBundle()
                .getString("Contact_AddMoreDataBtn"));
        this.jButtonAddMoreData.setBorder(null);
        this.jButtonAddMoreData.setBorderPainted(false);
        this.jButtonAddMoreData.setContentAreaFilled(false);
        this.jButtonAddMoreData.setDisabledIcon(new ImageIcon(getClass()
                .getResource("/Resource/Common/Btn120D.png")));
        this.jButtonAddMoreData.setFocusPainted(false);
        this.jButtonAddMoreData.setFocusable(false);
        // Centering the text over the icon makes the button image act as the button's background,
        // with the label drawn on it.
        this.jButtonAddMoreData.setHorizontalTextPosition(0);
        this.jButtonAddMoreData.setPressedIcon(new ImageIcon(getClass()
                .getResource("/Resource/Common/Btn120P.png")));
        // Exits from the add-more button are reported to their own handler, separate from the exit
        // handlers on the popup and its items.
        this.jButtonAddMoreData.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                jButtonAddMoreDataMouseExited(evt);
            }
        });
        this.jButtonAddMoreData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddMoreDataActionPerformed(evt);
            }
        });
        // Save at (570, 10) and this button at (570, 50) share a column, so widening either
        // button's image shifts it into the other's row.
        add(this.jButtonAddMoreData, new AbsoluteConstraints(570, 50, -1, -1));

        this.jScrollPaneDetailData.setBackground(new Color(255, 255, 255));
        this.jScrollPaneDetailData.setBorder(null);
        // 31 is ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER. Content wider than the viewport is
        // cut off rather than scrolled, so rows in the detail panel must fit about 700 − 2 px of
        // viewport border.
        this.jScrollPaneDetailData.setHorizontalScrollBarPolicy(31);
        // A one-pixel empty border on each side keeps viewport content off the edges of the
        // borderless scroll pane.
        this.jScrollPaneDetailData.setViewportBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        this.jScrollPaneDetailData.setAutoscrolls(true);
        this.jScrollPaneDetailData.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jScrollPaneDetailData.setOpaque(false);
        this.jScrollPaneDetailData.setPreferredSize(new Dimension(680, 322));

        this.jPanelDetailData.setBackground(new Color(255, 255, 255));
        this.jPanelDetailData.setAutoscrolls(true);
        this.jPanelDetailData.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jPanelDetailData.setOpaque(false);
        // The detail panel gets no layout manager here, so it keeps the JPanel default FlowLayout
        // until one is set elsewhere.
        this.jScrollPaneDetailData.setViewportView(this.jPanelDetailData);

        // These absolute bounds (700 × 350) override the 680 × 322 preferred size set above. The
        // pane starts just below the second separator (y = 145, height 2) and ends at 148 + 350 =
        // 498, inside the 500 px panel.
        add(this.jScrollPaneDetailData, new AbsoluteConstraints(0, 148, 700, 350));

        this.jButtonEdit.setBackground(new Color(255, 255, 255));
        this.jButtonEdit.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jButtonEdit.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn60N.png")));
        this.jButtonEdit.setText(LanguageBundle.getBundle()
                .getString("Contact_EditDetailBtn"));
        this.jButtonEdit.setBorder(null);
        this.jButtonEdit.setBorderPainted(false);
        this.jButtonEdit.setContentAreaFilled(false);
        this.jButtonEdit.setDisabledIcon(new ImageIcon(getClass()
                .getResource("/Resource/Common/Btn60D.png")));
        this.jButtonEdit.setFocusPainted(false);
        this.jButtonEdit.setFocusable(false);
        this.jButtonEdit.setHorizontalTextPosition(0);
        this.jButtonEdit.setPressedIcon(new ImageIcon(getClass()
                .getResource("/Resource/Common/Btn60P.png")));
        this.jButtonEdit.setRolloverIcon(new ImageIcon(getClass()
                .getResource("/Resource/Common/Btn60H.png")));
        this.jButtonEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonEditActionPerformed(evt);
            }
        });
        // Edit and Cancel get identical bounds at (630, 10) and fully overlap. Swing paints
        // earlier-added children on top, so Edit, added first, covers Cancel whenever both are
        // visible. Keep Save at 570 so it sits beside either one.
        add(this.jButtonEdit, new AbsoluteConstraints(630, 10, -1, -1));

        this.jButtonSave.setBackground(new Color(255, 255, 255));
        this.jButtonSave.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jButtonSave.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn60N.png")));
        this.jButtonSave.setText(LanguageBundle.getBundle().getString("Contact_SaveDetailBtn"));
        this.jButtonSave.setBorder(null);
        this.jButtonSave.setBorderPainted(false);
        this.jButtonSave.setContentAreaFilled(false);
        this.jButtonSave.setDisabledIcon(new ImageIcon(getClass()
                .getResource("/Resource/Common/Btn60D.png")));
        this.jButtonSave.setFocusPainted(false);
        this.jButtonSave.setFocusable(false);
        this.jButtonSave.setHorizontalTextPosition(0);
        this.jButtonSave.setPressedIcon(new ImageIcon(getClass()
                .getResource("/Resource/Common/Btn60P.png")));
        this.jButtonSave.setRolloverIcon(new ImageIcon(getClass()
                .getResource("/Resource/Common/Btn60H.png")));
        this.jButtonSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        add(this.jButtonSave, new AbsoluteConstraints(570, 10, -1, -1));

        this.jButtonCancel.setBackground(new Color(255, 255, 255));
        this.jButtonCancel.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/Btn60N.png")));
        this.jButtonCancel.setText(LanguageBundle.getBundle().getString("Contact_CancelDetailBtn"));
        this.jButtonCancel.setBorder(null);
        this.jButtonCancel.setBorderPainted(false);
        this.jButtonCancel.setContentAreaFilled(false);
        this.jButtonCancel.setFocusPainted(false);
        this.jButtonCancel.setFocusable(false);
        this.jButtonCancel.setHorizontalTextPosition(0);
        this.jButtonCancel.setPressedIcon(new ImageIcon(getClass()
                .getResource("/Resource/Common/Btn60P.png")));
        this.jButtonCancel.setRolloverIcon(new ImageIcon(getClass()
                .getResource("/Resource/Common/Btn60H.png")));
        this.jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        add(this.jButtonCancel, new AbsoluteConstraints(630, 10, -1, -1));

        this.jButtonRemovePhoto.setBackground(new Color(255, 255, 255));
        this.jButtonRemovePhoto.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jButtonRemovePhoto.setIcon(new ImageIcon(getClass()
                .getResource("/Resource/Contact/Contact_DeleteDataN.png")));
        this.jButtonRemovePhoto.setToolTipText(LanguageBundle.getBundle()
                .getString("Contact_DeleteImage"));
        this.jButtonRemovePhoto.setBorder(null);
        this.jButtonRemovePhoto.setBorderPainted(false);
        this.jButtonRemovePhoto.setContentAreaFilled(false);
        this.jButtonRemovePhoto.setFocusPainted(false);
        this.jButtonRemovePhoto.setPressedIcon(new ImageIcon(getClass()
                .getResource("/Resource/Contact/Contact_DeleteDataP.png")));
        this.jButtonRemovePhoto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonRemovePhotoActionPerformed(evt);
            }
        });
        // The 30 × 30 button overlaps the area right of the image's bottom edge, 90 px below the
        // star at the same x.
        add(this.jButtonRemovePhoto, new AbsoluteConstraints(155, 100, 30, 30));
    }

}
