/*
 * Runs a modal, undecorated Swing dialog for writing an SMS. The user types recipients and a body,
 * may pick a SIM card, and then sends the message or saves it as a draft through the parent view's
 * manager. Recipients are kept in hashContacts, which maps a number to a display name.
 * initTxtContacts writes that map into the contacts text area, and processContactText or
 * processContacts parse the text back into it. setMessage preloads the dialog for new, reply,
 * forward or edit use, and setContactsList merges extra number-to-name pairs. Every edit in either
 * text area goes through a document listener to setSendButtonEnabled, which gates the send button
 * and updates the remaining-character counter.
 */
package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.host.util.ui.JDialogWaiting;
import com.mediatek.apst.util.entity.message.Message;
import com.mediatek.apst.util.entity.message.Sms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

public class JDialogMessageEditor extends JDialog {

    /**
     * Regex applied to one recipient at a time with matches(), so the whole trimmed entry must
     * consist of characters from the class: digits plus the listed symbols such as '+', '-', '*',
     * '#', space and parentheses. For example "+86 138-0000" matches and "abc" does not. Because
     * of the trailing '*', an empty string would also match, but callers skip empty entries before
     * testing.
     */
    private static String PHONE_PATTERN = "[[0-9]|\\-|\\*|\\#|\\.| |\\;|N|\\(|\\)|\\+|\\,|\\/]*";
    /**
     * The Sms being composed. setMessage reuses the given object for drafts and creates a new one
     * otherwise; the body and SIM fields are filled in just before sending or saving.
     */
    private Sms message;
    private JDialogContactChooser contactsChooser;
    /**
     * Recipients keyed by phone number, with the display name as value ("" when no name is known).
     * Keys are unique, so a number typed twice is kept once. Insertion order is preserved, so the
     * text area and the number array handed to the manager list recipients in the order they were
     * entered.
     */
    private LinkedHashMap<String, String> hashContacts;

    /**
     * Stripped from the front of each number before sending or saving. For example
     * "+8613800000000" is passed on as "13800000000", while "008613800000000" is left unchanged.
     */
    private String phoneNumberPrefix = "+86";
    /**
     * Operation codes for processOperation; any other value makes it return without doing
     * anything.
     */
    private final int TYPE_SEND = 1;
    private final int TYPE_SAVE = 2;
    /**
     * Zero-based SIM index passed to sendMessage, where 0..3 stand for SIM1..SIM4. It keeps its
     * last value between send attempts whenever the send handler does not assign it.
     */
    private int selectedCard = 0;
    private MessageView parentView;
    /**
     * Pixel width above which a SIM radio button gets its full name as a tooltip, because longer
     * text may not fit the 200-pixel button.
     */
    private final int jRadioTextWidth = 175;
    /**
     * Values for the second argument of setMessage, which choose how the dialog is prefilled.
     */
    public static final int FLAG_NEW = 0;
    public static final int FLAG_REPLY = 1;
    public static final int FLAG_FORWARD = 2;
    public static final int FLAG_EDIT = 3;
    /**
     * Set when Tab is pressed while the body holds text, and cleared by any other key press. While
     * it is set, the next setSendButtonEnabled call only clears it and returns, skipping that
     * single refresh.
     */
    private boolean tabFlag = false;

    /**
     * Builds the widgets, applies runtime settings, centres the dialog on the screen and binds
     * Alt+F4 to close it. parentView must be assigned before initAfter runs, because initAfter
     * asks it how many SIMs are available.
     */
    public JDialogMessageEditor(MessageView parentView) {
        // Modal dialog owned by the shared parent window from JDialogParent.
        super(JDialogParent.getDialogParent(), true);
        this.parentView = parentView;
        message = new Sms();
        // initComponents must come first: initAfter configures the components it creates, and the
        // centring below needs the size that its final pack() sets.
        initComponents();
        initAfter();
        // Location of the dialog
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog. For example, on a 1920x1080 screen the 520x350 dialog is placed at x
        // = (1920-520)/2 = 700 and y = (1080-350)/2 = 365.
        int DEFAULT_LOCATEX = (sysSize.width - this.getWidth()) / 2;
        int DEFAULT_LOCATEY = (sysSize.height - this.getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

        // Alt+F4 goes through the same handler as the close button, which disposes the dialog
        // without sending or saving.
        Action closeAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                jButtonCloseActionPerformed(null);
            }
        };
        Util.registerKeyEvent(this, closeAction, "CloseAPSTMessageEditor",
                KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);
    }

    /**
     * Creates every widget and places it at fixed coordinates in a 520x350 content pane using
     * AbsoluteLayout. Swing paints lower-indexed children on top, so the title background and the
     * dialog background, which are added last, end up behind the controls added before them.
     */
    private void initComponents() {

        buttonGroupSimCards = new ButtonGroup();
        jLabelSendTo = new JLabel();
        jButtonAddContact = new JButton();
        jButtonSend = new JButton();
        jButtonSaveAsDraft = new JButton();
        jButtonReturn = new JButton();
        jPanelSimCard = new JPanel();
        jRadioButtonSim1 = new JRadioButton();
        jRadioButtonSim2 = new JRadioButton();
        jRadioButtonSim3 = new JRadioButton();
        jRadioButtonSim4 = new JRadioButton();
        jScrollPaneContacts = new JScrollPane();
        jTextAreaContacts = new MyTextArea();
        jScrollPaneContents = new JScrollPane();
        jTextAreaContents = new MyTextArea();
        jLabelLetterCount = new JLabel();
        jButtonClose = new JButton();
        jLabelTitle = new JLabel();
        jSeparator = new JSeparator();
        jLabelIcon = new JLabel();
        jLabelTitleBg = new JLabel();
        jLabelBg = new JLabel();

        // The window-system close request is ignored; closing happens only through the close
        // button, the cancel button, Alt+F4 or the end of a send or save.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString("Message_editorTitle")); /* NOI18N */
        setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setResizable(false);
        // There is no native title bar, so the mouse press and drag listeners below move the
        // window and jButtonClose replaces the system close box.
        setUndecorated(true);
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jLabelSendTo.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        jLabelSendTo.setText(LanguageBundle.getBundle().getString("Message_contacts")); /* NOI18N */
        // AbsoluteConstraints take x, y, width and height; a width or height of -1 means the
        // component's preferred size.
        getContentPane().add(jLabelSendTo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, -1, 32));
        jButtonAddContact.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        jButtonAddContact.setText(LanguageBundle.getBundle().getString("Message_addContacts")); /* NOI18N */
        jButtonAddContact.setFocusable(false);
        jButtonAddContact.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddContactActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonAddContact, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 50, 115, 32));
        jButtonSend.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        jButtonSend.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgOKBtnN.png"))); /* NOI18N */
        jButtonSend.setToolTipText(LanguageBundle.getBundle().getString("Message_send")); /* NOI18N */
        jButtonSend.setBorder(null);
        jButtonSend.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgOKBtnD.png"))); /* NOI18N */
        // Send starts disabled. setSendButtonEnabled turns it on once both the recipients and the
        // body contain non-blank text.
        jButtonSend.setEnabled(false);
        jButtonSend.setFocusable(false);
        jButtonSend.setMaximumSize(new java.awt.Dimension(80, 32));
        jButtonSend.setMinimumSize(new java.awt.Dimension(80, 32));
        jButtonSend.setPreferredSize(new java.awt.Dimension(80, 32));
        jButtonSend.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgOKBtnP.png"))); /* NOI18N */
        jButtonSend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSendActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonSend, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 310, -1, 30));
        jButtonSaveAsDraft.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        jButtonSaveAsDraft.setText(LanguageBundle.getBundle().getString("Message_save")); /* NOI18N */
        jButtonSaveAsDraft.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveAsDraftActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonSaveAsDraft, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 310, -1, 31));
        jButtonReturn.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        jButtonReturn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnN.png"))); /* NOI18N */
        jButtonReturn.setToolTipText(LanguageBundle.getBundle().getString("Cancel")); /* NOI18N */
        jButtonReturn.setFocusable(false);
        jButtonReturn.setMaximumSize(new java.awt.Dimension(80, 32));
        jButtonReturn.setMinimumSize(new java.awt.Dimension(80, 32));
        jButtonReturn.setPreferredSize(new java.awt.Dimension(80, 32));
        jButtonReturn.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DlgCancelBtnP.png"))); /* NOI18N */
        jButtonReturn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonReturnActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonReturn, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 310, -1, 30));
        jPanelSimCard.setBackground(new java.awt.Color(255, 255, 255));
        // The SIM panel title uses a fixed font name, while the other widgets use
        // ConfigFile.SYSTEM_FONT.
        jPanelSimCard.setBorder(javax.swing.BorderFactory.createTitledBorder(null, LanguageBundle.getBundle().getString("Message_GroupSIM"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12), new java.awt.Color(0, 0, 0))); /* NOI18N */
        jPanelSimCard.setOpaque(false);
        jRadioButtonSim1.setBackground(new java.awt.Color(255, 255, 255));
        // All four SIM radios share one ButtonGroup, so at most one of them can be selected at a
        // time.
        buttonGroupSimCards.add(jRadioButtonSim1);
        jRadioButtonSim1.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        jRadioButtonSim1.setText(LanguageBundle.getBundle().getString("Message_GroupSIM1")); /* NOI18N */
        jRadioButtonSim1.setHorizontalAlignment(SwingConstants.LEFT);
        jRadioButtonSim1.setHorizontalTextPosition(SwingConstants.RIGHT);
        jRadioButtonSim1.setMaximumSize(new java.awt.Dimension(200, 25));
        jRadioButtonSim1.setOpaque(false);
        jRadioButtonSim2.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroupSimCards.add(jRadioButtonSim2);
        jRadioButtonSim2.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        jRadioButtonSim2.setText(LanguageBundle.getBundle().getString("Message_GroupSIM2")); /* NOI18N */
        jRadioButtonSim2.setHorizontalAlignment(SwingConstants.LEFT);
        jRadioButtonSim2.setHorizontalTextPosition(SwingConstants.RIGHT);
        jRadioButtonSim2.setMaximumSize(new java.awt.Dimension(200, 25));
        jRadioButtonSim2.setOpaque(false);
        jRadioButtonSim3.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroupSimCards.add(jRadioButtonSim3);
        jRadioButtonSim3.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        jRadioButtonSim3.setText(LanguageBundle.getBundle().getString("Message_GroupSIM3")); /* NOI18N */
        jRadioButtonSim3.setHorizontalAlignment(SwingConstants.LEFT);
        jRadioButtonSim3.setHorizontalTextPosition(SwingConstants.RIGHT);
        jRadioButtonSim3.setMaximumSize(new java.awt.Dimension(200, 25));
        jRadioButtonSim3.setOpaque(false);
        jRadioButtonSim4.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroupSimCards.add(jRadioButtonSim4);
        jRadioButtonSim4.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        jRadioButtonSim4.setText(LanguageBundle.getBundle().getString("Message_GroupSIM4")); /* NOI18N */
        jRadioButtonSim4.setHorizontalAlignment(SwingConstants.LEFT);
        jRadioButtonSim4.setHorizontalTextPosition(SwingConstants.RIGHT);
        jRadioButtonSim4.setMaximumSize(new java.awt.Dimension(200, 25));
        jRadioButtonSim4.setOpaque(false);
        GroupLayout jPanelSimCardLayout = new GroupLayout(jPanelSimCard);
        jPanelSimCard.setLayout(jPanelSimCardLayout);
        // Lays the radios out in two columns of 200 pixels each, indented 34 pixels. The vertical
        // group below puts SIM1 and SIM2 in the top row and SIM3 and SIM4 in the bottom row.
        jPanelSimCardLayout.setHorizontalGroup(jPanelSimCardLayout.createParallelGroup(Alignment.LEADING).addGroup(jPanelSimCardLayout.createSequentialGroup().addGap(34, 34, 34).addGroup(jPanelSimCardLayout.createParallelGroup(Alignment.LEADING).addGroup(jPanelSimCardLayout.createSequentialGroup().addComponent(jRadioButtonSim3, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jRadioButtonSim4, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)).addGroup(jPanelSimCardLayout.createSequentialGroup().addComponent(jRadioButtonSim1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jRadioButtonSim2, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))).addContainerGap(48, Short.MAX_VALUE)));
        jPanelSimCardLayout.setVerticalGroup(jPanelSimCardLayout.createParallelGroup(Alignment.LEADING).addGroup(jPanelSimCardLayout.createSequentialGroup().addGroup(jPanelSimCardLayout.createParallelGroup(Alignment.BASELINE).addComponent(jRadioButtonSim1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addComponent(jRadioButtonSim2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED, -1, Short.MAX_VALUE).addGroup(jPanelSimCardLayout.createParallelGroup(Alignment.BASELINE).addComponent(jRadioButtonSim3, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addComponent(jRadioButtonSim4, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)).addGap(23, 23, 23)));
        // The SIM panel fills the 500x80 strip at y=220, between the body area and the bottom
        // buttons. initAfter shows it only when more than one SIM is available.
        getContentPane().add(jPanelSimCard, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, 500, 80));
        jScrollPaneContacts.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The recipients area wraps long lines and never scrolls sideways, so all entries stay
        // visible within the 344-pixel width.
        jScrollPaneContacts.setHorizontalScrollBar(null);
        jTextAreaContacts.setColumns(20);
        jTextAreaContacts.setLineWrap(true);
        jTextAreaContacts.setRows(1);
        // Tab keystrokes never reach the text as characters, because TextAreaKeyListener consumes
        // them and moves focus instead.
        jTextAreaContacts.setTabSize(0);
        jTextAreaContacts.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        // Together with the matching call on the body area, this makes focus cycle between the two
        // text areas.
        jTextAreaContacts.setNextFocusableComponent(jTextAreaContents);
        jScrollPaneContacts.setViewportView(jTextAreaContacts);
        getContentPane().add(jScrollPaneContacts, new AbsoluteConstraints(50, 52, 344, 30));
        jScrollPaneContents.setViewportBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jScrollPaneContents.setPreferredSize(new java.awt.Dimension(500, 143));
        jTextAreaContents.setColumns(20);
        jTextAreaContents.setLineWrap(true);
        jTextAreaContents.setRows(5);
        jTextAreaContents.setTabSize(0);
        jTextAreaContents.setWrapStyleWord(true);
        jTextAreaContents.setNextFocusableComponent(jTextAreaContacts);
        jScrollPaneContents.setViewportView(jTextAreaContents);
        // The 120-pixel height set here is replaced in initAfter with 143 or 210, depending on
        // whether the SIM panel is shown.
        getContentPane().add(jScrollPaneContents, new AbsoluteConstraints(10, 90, -1, 120));
        jLabelLetterCount.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 14)); /* NOI18N */
        jLabelLetterCount.setHorizontalAlignment(SwingConstants.CENTER);
        // Initial counter value; it equals what setSendButtonEnabled computes for an empty body,
        // 70 minus 0.
        jLabelLetterCount.setText("70"); /* NOI18N */
        getContentPane().add(jLabelLetterCount, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 310, 45, 32));
        jButtonClose.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowN.png"))); /* NOI18N */
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close")); /* NOI18N */
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowD.png"))); /* NOI18N */
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowP.png"))); /* NOI18N */
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        // Top-right corner: x 486 plus width 32 reaches the right edge of the 520-pixel dialog.
        getContentPane().add(jButtonClose, new AbsoluteConstraints(486, 0, 32, 32));
        jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14)); /* NOI18N */
        jLabelTitle.setText(LanguageBundle.getBundle().getString("Message_editorTitle")); /* NOI18N */
        getContentPane().add(jLabelTitle, new AbsoluteConstraints(40, 0, 440, 32));
        getContentPane().add(jSeparator, new AbsoluteConstraints(1, 32, 518, 2));
        jLabelIcon.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIcon.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DialogIcon.png"))); /* NOI18N */
        getContentPane().add(jLabelIcon, new AbsoluteConstraints(0, 0, 32, 32));
        jLabelTitleBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/titleBg.png"))); /* NOI18N */
        getContentPane().add(jLabelTitleBg, new AbsoluteConstraints(1, 1, 518, 31));
        jLabelBg.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); /* NOI18N */
        jLabelBg.setIcon(new ImageIcon(getClass().getResource("/Resource/Common/DialogBigjBg.png"))); /* NOI18N */
        jLabelBg.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        // Added last so it lies under every other component; its 520x350 size sets the dialog size
        // that pack() produces.
        getContentPane().add(jLabelBg, new AbsoluteConstraints(0, 0, 520, 350));
        pack();
    }

    /**
     * Validates the SIM choice and the recipients, then hands off to processOperation(TYPE_SEND).
     * Any failed check shows an error message and leaves the dialog open with the user's input
     * intact.
     */
    private void jButtonSendActionPerformed(java.awt.event.ActionEvent evt) {
        // Non-gemini device: the only SIM is card 0, and the message's SIM id and name are left
        // unchanged.
        if (!parentView.isGeminiSimCard()) {
            if (!parentView.isSimAvailable()) {
                JDialogAPSTOption
                        .showErrorMessage(LanguageBundle.getBundle().getString(
                                "Message_noSimTip"));
                return;
            }
            selectedCard = 0;
        } else {
            // No SIM available.
            if (parentView.getSimAvailableCount() == 0) {
                // Gemini device with no usable SIM: sending is refused.
                JDialogAPSTOption
                        .showErrorMessage(LanguageBundle.getBundle().getString(
                                "Message_noSimTip"));
                return;
            } else if (parentView.getSimAvailableCount() > 1) {
                // Several SIMs available: the selected radio decides. initAfter preselects one
                // when it shows the panel; if none is selected, selectedCard and the message's SIM
                // fields keep their previous values.
                if (jRadioButtonSim1.isSelected()) {
                    selectedCard = 0;
                    message.setSimId(SystemInfo.getSim1ID());
                    message.setSimName(SystemInfo.getSim1Name());
                } else if (jRadioButtonSim2.isSelected()) {
                    selectedCard = 1;
                    message.setSimId(SystemInfo.getSim2ID());
                    message.setSimName(SystemInfo.getSim2Name());
                } else if (jRadioButtonSim3.isSelected()) {
                    selectedCard = 2;
                    message.setSimId(SystemInfo.getSim3ID());
                    message.setSimName(SystemInfo.getSim3Name());
                } else if (jRadioButtonSim4.isSelected()) {
                    selectedCard = 3;
                    message.setSimId(SystemInfo.getSim4ID());
                    message.setSimName(SystemInfo.getSim4Name());
                }
            } else {
                // Exactly one SIM available: the first available card, checked in order SIM1 to
                // SIM4, is used without asking the user.
                if (parentView.isSim1Available()) {
                    selectedCard = 0;
                    message.setSimId(SystemInfo.getSim1ID());
                    message.setSimName(SystemInfo.getSim1Name());
                } else if (parentView.isSim2Available()) {
                    selectedCard = 1;
                    message.setSimId(SystemInfo.getSim2ID());
                    message.setSimName(SystemInfo.getSim2Name());
                } else if (parentView.isSim3Available()) {
                    selectedCard = 2;
                    message.setSimId(SystemInfo.getSim3ID());
                    message.setSimName(SystemInfo.getSim3Name());
                } else if (parentView.isSim4Available()) {
                    selectedCard = 3;
                    message.setSimId(SystemInfo.getSim4ID());
                    message.setSimName(SystemInfo.getSim4Name());
                }
            }
        }
        // Check the contact text.
        final String contactString = jTextAreaContacts.getText();
        // Fast check on the raw text; processContacts below performs the per-number validation.
        if (contactString == null || contactString.equals("")) {
            JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
                    .getString("Message_sendNoContactTip"));
            jTextAreaContacts.requestFocus();
            return;
        }

        // processContacts sets the contacts and check all the numbers.
        if (!processContacts()) {
            return;
        }
        // Non-empty text can still produce no numbers. For example "(Ann);" loses its
        // parenthesised part and leaves only ";", so the map stays empty and sending is refused.
        if (hashContacts.isEmpty()) {
            JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
                    .getString("Message_sendNoContactTip"));
            jTextAreaContacts.requestFocus();
            return;
        }
        // Handle the operations.
        processOperation(TYPE_SEND);
    }

    /**
     * Saving a draft skips the SIM and recipient checks. It uses hashContacts as last filled by
     * setMessage, setContactsList, the add-contact button or an earlier send attempt, without
     * reparsing the recipients text.
     */
    private void jButtonSaveAsDraftActionPerformed(java.awt.event.ActionEvent evt) {
        processOperation(TYPE_SAVE);
    }

    /**
     * Cancel goes through the overridden setVisible(false) first, which also hides an open contact
     * chooser, and then releases the dialog.
     */
    private void jButtonReturnActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * The typed recipients are parsed into hashContacts first, so a later setContactsList call
     * adds to what the user typed instead of starting from an empty map.
     */
    private void jButtonAddContactActionPerformed(java.awt.event.ActionEvent evt) {
        processContactText();
        contactsChooser = new JDialogContactChooser(this, parentView);
        contactsChooser.setLocationRelativeTo(this);
        contactsChooser.setVisible(true);
    }

    /**
     * Disposes directly; unlike cancel, this path does not call the setVisible(false) override.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Moves the window by how far the pointer has travelled from the press point. Event
     * coordinates are relative to the dialog, which moves with the pointer, so firstPoint stays
     * valid throughout the drag. For example, pressing at (100,10) and dragging to (110,15) shifts
     * the dialog by (+10,+5).
     */
    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        // Drag the dialog.
        if (firstPoint != null) {
            Point location = this.getLocation();
            this.setLocation(location.x + (evt.getX() - firstPoint.x),
                    location.y + (evt.getY() - firstPoint.y));
        }
    }

    private void formMousePressed(java.awt.event.MouseEvent evt) {
        // Record the point.
        firstPoint = evt.getPoint();
    }

    /**
     * Runtime setup after the generated layout: empties the recipients map and both areas, hides
     * the draft button, sets up the SIM panel and the body size, and finally registers the key and
     * document listeners.
     */
    private void initAfter() {
        hashContacts = new LinkedHashMap<String, String>();
        this.getContentPane().setBackground(Color.WHITE);
        jTextAreaContents.setText("");
        jTextAreaContacts.setText("");
        jButtonSaveAsDraft.setVisible(false);
        // Sets the initial counter and a disabled send button, because the document listeners are
        // not yet attached.
        setSendButtonEnabled();

        jPanelSimCard.setVisible(false);
        MyLogger.log(Level.INFO, "is gemini:" + SystemInfo.isbSimGemini());
        MyLogger.log(Level.INFO, "is sim1 able:" + SystemInfo.isSim1Accessible());
        MyLogger.log(Level.INFO, "is sim2 able:" + SystemInfo.isSim2Accessible());
        // The SIM panel appears only on a gemini device with more than one SIM available. Each
        // accessible SIM with a non-empty name shows that name instead of the bundle label, and
        // each inaccessible SIM's radio is disabled.
        if (SystemInfo.isbSimGemini() && parentView.getSimAvailableCount() > 1) {
            jPanelSimCard.setVisible(true);
            if (SystemInfo.isSim1Accessible()) {
                String sim1Name = SystemInfo.getSim1Name();
                if (sim1Name != null && !sim1Name.equals("")) {
                    jRadioButtonSim1.setText(sim1Name);
                    FontMetrics fm = jRadioButtonSim1.getFontMetrics(jRadioButtonSim1
                            .getFont());
                    int nameWidth = fm.stringWidth(sim1Name);
                    // A name wider than 175 pixels may be cut off on its 200-pixel button, so the
                    // full name is offered as a tooltip; shorter names clear any tooltip.
                    if (nameWidth > jRadioTextWidth) {
                        jRadioButtonSim1.setToolTipText(sim1Name);
                    } else {
                        jRadioButtonSim1.setToolTipText(null);
                    }
                }
            } else {
                jRadioButtonSim1.setEnabled(false);
            }

            if (SystemInfo.isSim2Accessible()) {
                String sim2Name = SystemInfo.getSim2Name();
                if (sim2Name != null && !sim2Name.equals("")) {
                    jRadioButtonSim2.setText(sim2Name);
                    FontMetrics fm = jRadioButtonSim2.getFontMetrics(jRadioButtonSim2
                            .getFont());
                    int nameWidth = fm.stringWidth(sim2Name);
                    if (nameWidth > jRadioTextWidth) {
                        jRadioButtonSim2.setToolTipText(sim2Name);
                    } else {
                        jRadioButtonSim2.setToolTipText(null);
                    }
                }
            } else {
                jRadioButtonSim2.setEnabled(false);
            }

            if (SystemInfo.isSim3Accessible()) {
                String sim3Name = SystemInfo.getSim3Name();
                if (sim3Name != null && !sim3Name.equals("")) {
                    jRadioButtonSim3.setText(sim3Name);
                    FontMetrics fm = jRadioButtonSim3.getFontMetrics(jRadioButtonSim3
                            .getFont());
                    int nameWidth = fm.stringWidth(sim3Name);
                    if (nameWidth > jRadioTextWidth) {
                        jRadioButtonSim3.setToolTipText(sim3Name);
                    } else {
                        jRadioButtonSim3.setToolTipText(null);
                    }
                }
            } else {
                jRadioButtonSim3.setEnabled(false);
            }

            if (SystemInfo.isSim4Accessible()) {
                String sim4Name = SystemInfo.getSim4Name();
                if (sim4Name != null && !sim4Name.equals("")) {
                    jRadioButtonSim4.setText(sim4Name);
                    FontMetrics fm = jRadioButtonSim4.getFontMetrics(jRadioButtonSim4
                            .getFont());
                    int nameWidth = fm.stringWidth(sim4Name);
                    if (nameWidth > jRadioTextWidth) {
                        jRadioButtonSim4.setToolTipText(sim4Name);
                    } else {
                        jRadioButtonSim4.setToolTipText(null);
                    }
                }
            } else {
                jRadioButtonSim4.setEnabled(false);
            }

            // Preselects the first accessible SIM so that the send handler finds a selected radio.
            if (SystemInfo.isSim1Accessible()) {
                jRadioButtonSim1.setSelected(true);
            } else if (SystemInfo.isSim2Accessible()) {
                jRadioButtonSim2.setSelected(true);
            } else if (SystemInfo.isSim3Accessible()) {
                jRadioButtonSim3.setSelected(true);
            } else if (SystemInfo.isSim4Accessible()) {
                jRadioButtonSim4.setSelected(true);
            }
            // With the panel shown, the body area is 143 pixels tall. Without the panel it grows
            // to 210 pixels, and 90 + 210 = 300 ends just above the buttons at y=310.
            jScrollPaneContents.setPreferredSize(new java.awt.Dimension(500, 143));
            jScrollPaneContents.setSize(500, 143);

        } else {
            jPanelSimCard.setVisible(false);
            jScrollPaneContents.setPreferredSize(new java.awt.Dimension(500, 210));
            jScrollPaneContents.setSize(500, 210);
        }
        // Listeners are attached after the texts were cleared above, so that setup does not
        // trigger them.
        jTextAreaContacts.addKeyListener(new TextAreaKeyListener());
        jTextAreaContents.addKeyListener(new TextAreaKeyListener());
        jTextAreaContacts.getDocument().addDocumentListener(new JTextAreaDocumentListener());
        jTextAreaContents.getDocument().addDocumentListener(new JTextAreaDocumentListener());
    }

    /**
     * Requires a body, copies it into the message, and turns hashContacts into a number array with
     * the "+86" prefix removed. It then sends on selectedCard or saves a draft through the parent
     * view's manager, and closes the dialog in both cases.
     */
    private void processOperation(int type) {
        String tipText = "";
        if (type == TYPE_SEND) {
            tipText = LanguageBundle.getBundle().getString("Message_sendNoContentTip");
        } else if (type == TYPE_SAVE) {
            tipText = LanguageBundle.getBundle().getString("Message_saveNoContentTip");
        } else {
            return;
        }
        // Only a completely empty body is rejected here; whitespace-only text passes this check,
        // even though the send button treats it as empty.
        if (jTextAreaContents.getText() == null || jTextAreaContents.getText().equals("")) {
            JDialogAPSTOption.showErrorMessage(tipText);
            jTextAreaContents.requestFocus();
            return;
        } else {
            message.setBody(jTextAreaContents.getText());
        }
        // The array length equals the map size and follows the map's insertion order. An empty map
        // gives an empty array, which is possible only on the draft path.
        String[] phoneNumbers = new String[hashContacts.size()];
        int i = 0;
        Iterator<String> keys = hashContacts.keySet().iterator();
        while (keys.hasNext()) {
            String phoneNumber = keys.next();
            // For example "+8613800000000" becomes "13800000000"; numbers without the prefix pass
            // through unchanged.
            if (phoneNumber.startsWith(phoneNumberPrefix)) {
                phoneNumber = phoneNumber.substring(phoneNumberPrefix.length(),
                        phoneNumber.length());
            }
            phoneNumbers[i] = phoneNumber;
            i++;
        }
        if (type == TYPE_SEND) {
            if (selectedCard == -1) {
                MyLogger.log(Level.SEVERE, "no selected card!");
                return;
            }
            // The waiting indicator is started before the send request is handed to the manager;
            // this method does not close it.
            JDialogWaiting.startWaiting(0,
                    LanguageBundle.getBundle().getString("Message_sendingTip"), null);
            parentView.getManager().sendMessage(selectedCard, message, phoneNumbers);
        } else if (type == TYPE_SAVE) {
            parentView.getManager().saveAsDraft(message, phoneNumbers);

        }
        // The dialog closes right after the hand-off, whether the operation was a send or a save.
        setVisible(false);
        dispose();
    }

    /**
     * Prefills the dialog. A null sms is ignored. A draft becomes the edited message itself, while
     * any other sms only supplies a target or a body to a fresh Sms. clearAll wipes earlier input,
     * the branch for the given mode fills in the fields, and initTxtContacts writes the recipients
     * into the text area.
     */
    public void setMessage(Sms sms, int sendTypeflag) {
        if (sms == null) {
            return;
        }
        if (sms.getBox() == Message.BOX_DRAFT) {
            message = sms;
        } else {
            message = new Sms();
        }
        // Clears previous input before filling, so recipients or body from an earlier use of the
        // dialog never mix with the new ones.
        clearAll();
        switch (sendTypeflag) {
            case JDialogMessageEditor.FLAG_NEW:
                break;

            case JDialogMessageEditor.FLAG_REPLY: {
                setTitle(LanguageBundle.getBundle().getString("Message_reply"));
                // A reply with no target returns before initTxtContacts, leaving the recipients
                // empty, as clearAll left them.
                if (sms.getTarget() == null) {
                    return;
                }
                // For a draft, message and sms are the same object, so the target is already in
                // place.
                if (sms.getBox() != Message.BOX_DRAFT) {
                    message.setTarget(sms.getTarget());
                }
                String addr = message.getTarget().getAddress();
                String cName = message.getTarget().getName();
                // Null address or name parts are stored as "". This matters because
                // initTxtContacts calls equals("") on the name.
                this.hashContacts.put(addr == null ? "" : addr, cName == null ? "" : cName);
                jTextAreaContents.requestFocus();

            }
            break;

            case JDialogMessageEditor.FLAG_FORWARD: {
                setTitle(LanguageBundle.getBundle().getString("Message_forward"));
                // Forwarding a received or sent message copies only its body; recipients stay
                // empty for the user to fill. A forwarded draft keeps its own body and is retitled
                // as a draft being modified.
                if (sms.getBox() != Message.BOX_DRAFT) {
                    message.setBody(sms.getBody());
                } else if (ConfigFile.getSelectedLang().equalsIgnoreCase("en_us")) {
                    setTitle(LanguageBundle.getBundle().getString("Message_modify") + " "
                            + LanguageBundle.getBundle().getString("Message_draft"));
                } else {
                    setTitle(LanguageBundle.getBundle().getString("Message_modify")
                            + LanguageBundle.getBundle().getString("Message_draft"));
                }
                jTextAreaContents.setText(message.getBody());
                // Focus goes to the recipients area, since a forwarded message has no recipient
                // yet.
                jTextAreaContacts.requestFocus();
                // Refreshes the counter and button for the new body; with recipients still empty,
                // send stays disabled.
                setSendButtonEnabled();
            }
            break;

            case JDialogMessageEditor.FLAG_EDIT: {
                // For a draft this assigns the body to the same object; for any other sms it
                // copies the body into the fresh Sms.
                message.setBody(sms.getBody());
                if (ConfigFile.getSelectedLang().equalsIgnoreCase("en_us")) {
                    setTitle(LanguageBundle.getBundle().getString("Message_modify") + " "
                            + LanguageBundle.getBundle().getString("Message_draft"));
                } else {
                    setTitle(LanguageBundle.getBundle().getString("Message_modify")
                            + LanguageBundle.getBundle().getString("Message_draft"));
                }
                // A draft without a target is edited with no recipient filled in.
                if (message.getTarget() != null) {
                    String addrDrf = message.getTarget().getAddress();
                    String cNameDrf = message.getTarget().getName();
                    this.hashContacts.put(addrDrf == null ? "" : addrDrf, cNameDrf == null ? "" : cNameDrf);
                }
                jTextAreaContents.setText(message.getBody());
                jTextAreaContents.requestFocus();
            }
            break;
        }
        // Writes whatever the chosen mode put into hashContacts into the recipients area. An empty
        // map leaves the area as clearAll left it.
        initTxtContacts();
    }

    //add a listener to listen key event, to keep tab function not meet error
    private class TextAreaKeyListener extends KeyAdapter {

        /**
         * Character 9 is Tab. Focus moves to the next component set with
         * setNextFocusableComponent, and the event is consumed so no tab character is inserted.
         */
        @Override
        public void keyTyped(KeyEvent e) {
            if (e.getKeyChar() == 9) {
                e.getComponent().transferFocus();
                e.consume();
            }
        }

        /**
         * A Tab press sets tabFlag only when the body has text and is consumed. Any other key
         * press clears tabFlag, so the skip in setSendButtonEnabled applies only to an update that
         * arrives while Tab was the last key pressed.
         */
        @Override
        public void keyPressed(KeyEvent e) {
            if (e.getKeyChar() == 9) {
                System.out.println("tagFlag==true");
                if (jTextAreaContents.getText() != null && !jTextAreaContents.getText().equals("")) {
                    tabFlag = true;
                }
               
                e.consume();
            }else{
                tabFlag = false;
            }
        }
    }

    /**
     * Empties the recipients map and both areas, then refreshes the send state, so the dialog can
     * be refilled from a clean start.
     */
    private void clearAll() {
        hashContacts.clear();
        jTextAreaContacts.setText("");
        jTextAreaContents.setText("");
        setSendButtonEnabled();
    }

    /**
     * Merges the given number-to-name pairs into hashContacts: an existing number gets the new
     * name, and new numbers are appended in the table's iteration order. The table is unchecked,
     * so its keys and values must be Strings, or initTxtContacts fails with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public void setContactsList(Hashtable table) {
        hashContacts.putAll(table);
        initTxtContacts();
    }

    /**
     * Writes the map as "number(name);" entries, two per line, and leaves the text untouched when
     * the map is empty. For example, three entries 111 (Ann), 222 and 333 give
     * "111(Ann);222;\n333;". Two entries produce "111;222;\n", and the trailing line break is then
     * cut off.
     */
    private void initTxtContacts() {
        StringBuilder scontact = new StringBuilder();
        if (hashContacts.isEmpty()) {
            return;
        }
        int i = 0;
        Iterator<String> keys = hashContacts.keySet().iterator();
        while (keys.hasNext()) {
            String phoneNumber = keys.next();
            scontact.append(phoneNumber);
            String name = hashContacts.get(phoneNumber);
            // An empty name omits the parentheses, so the entry appears as "222;".
            if (!name.equals("")) {
                scontact.append("(").append(name).append(")");
            }
            scontact.append(";");
            i++;
            if (i % 2 == 0) {
                scontact.append("\n");
            }
        }
        // An even count always ends with the line break added in the loop, so the text is cut at
        // its last "\n".
        if (i % 2 == 0) {
            jTextAreaContacts.setText(scontact.toString().substring(0, scontact.lastIndexOf("\n")));
            setSendButtonEnabled();
        } else {
            jTextAreaContacts.setText(scontact.toString());
        }
    }

    /**
     * Parses the recipients text leniently. It removes line breaks and every "(...)" name, turns
     * full-width semicolons into ';', and splits on ';'. Each trimmed entry that matches
     * PHONE_PATTERN and is not already present is added with its name from the manager's address
     * map, or "" if not found. Entries that fail the pattern are dropped without a message. Commas
     * are not separators here, so "111,222" stays one entry, and it matches because ',' is in the
     * pattern.
     */
    private void processContactText() {
        hashContacts.clear();
        // Remove all the "\n".
        final String contactsString = jTextAreaContacts.getText().replaceAll(
                "\n", "");
        // Remove all the strings between "(" and ")".
        String phoneNumbers = contactsString.replaceAll("\\(.*?\\)", "");
        // Treats the full-width semicolon the same as ';', so input typed with an East Asian
        // keyboard layout splits correctly.
        phoneNumbers = phoneNumbers.replaceAll("；", ";");
        if (null == phoneNumbers || phoneNumbers.equals("")) {
            return;
        }
        // Separate the split string by ";".
        String[] contacts = phoneNumbers.split(";");
        // Check the phone patten.
        Pattern p = Pattern.compile(PHONE_PATTERN);
        for (String phoneNumber : contacts) {
            phoneNumber = phoneNumber.trim();
            if (phoneNumber.equals("")) {
                continue;
            }
            Matcher m = p.matcher(phoneNumber);
            // The first occurrence of a number wins; later duplicates are skipped.
            if (m.matches() && hashContacts.get(phoneNumber) == null) {
                String name = "";
                if (parentView.getManager().getAddressMap().get(phoneNumber) != null) {
                    name = parentView.getManager().getAddressMap().get(phoneNumber).getName();
                }
                hashContacts.put(phoneNumber, name);
            }
        }
    }

    /**
     * Parses the recipients text strictly for sending. It works like processContactText but also
     * treats ',' as a separator. Every non-empty entry is stored, even an invalid one, and any
     * invalid entry leads to one error message and false. For example "138 0000(Ann),abc" splits
     * into "138 0000" and "abc", and "abc" fails. Empty text returns true with an empty map, which
     * the caller checks separately.
     */
    private boolean processContacts() {
        hashContacts.clear();
        // Remove all the "\n".
        final String contactsString = jTextAreaContacts.getText().replaceAll(
                "\n", "");
        // Remove all the strings between "(" and ")".
        String phoneNumbers = contactsString.replaceAll("\\(.*?\\)", "");
        phoneNumbers = phoneNumbers.replaceAll(",", ";");
        phoneNumbers = phoneNumbers.replaceAll("；", ";");
        if (null == phoneNumbers || phoneNumbers.equals("")) {
            return true;
        }
        // Separate the split string by ";".
        String[] contacts = phoneNumbers.split(";");
        // Check the phone patten.
        Pattern p = Pattern.compile(PHONE_PATTERN);
        StringBuilder wrongNumbers = new StringBuilder();
        for (String phoneNumber : contacts) {
            phoneNumber = phoneNumber.trim();
            if (phoneNumber.equals("")) {
                continue;
            }
            Matcher m = p.matcher(phoneNumber);
            if (!m.matches()) {
                wrongNumbers.append("\n").append(phoneNumber);
            }
            // Runs whether or not the pattern matched, so invalid entries are also in the map when
            // false is returned.
            if (hashContacts.get(phoneNumber) == null) {
                String name = "";
                if (parentView.getManager().getAddressMap().get(phoneNumber) != null) {
                    name = parentView.getManager().getAddressMap().get(phoneNumber).getName();
                }
                hashContacts.put(phoneNumber, name);
            }
        }
        if (wrongNumbers.length() != 0) {
            JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
                    .getString("Message_sendingNumberTip"));
            jTextAreaContacts.requestFocus();
            return false;
        }
        return true;
    }

    //Button group of radio button
    private ButtonGroup buttonGroupSimCards;
    //First mouse point ,move mouse dialog will use this point.
    private Point firstPoint = null;
    //Button close.
    private JButton jButtonClose;
    //Button of send.
    private JButton jButtonSend;
    //Button of draft.
    private JButton jButtonSaveAsDraft;
    //Button of return.
    private JButton jButtonReturn;
    //Icon of message editor.
    private JLabel jLabelIcon;
    //Label of background.
    private JLabel jLabelBg;
    //Title Background.
    private JLabel jLabelTitleBg;
    //Panel of Sim card.
    private JPanel jPanelSimCard;
    //Label of sendTo .
    private JLabel jLabelSendTo;
    //Label of title.
    private JLabel jLabelTitle;
    //Label of letter count.
    private JLabel jLabelLetterCount;
    //Button of add contact.
    private JButton jButtonAddContact;
    //ScrollPane of contacts.
    private JScrollPane jScrollPaneContacts;
    //ScrollPane of contents.
    private JScrollPane jScrollPaneContents;
    //Radio button of sim1.
    private JRadioButton jRadioButtonSim1;
    //Radio button of sim2.
    private JRadioButton jRadioButtonSim2;
    //Radio button of sim3.
    private JRadioButton jRadioButtonSim3;
    //Radio button of sim4.
    private JRadioButton jRadioButtonSim4;
    //Separator.
    private JSeparator jSeparator;
    //TextAreaContacts.
    private MyTextArea jTextAreaContacts;
    //TextAreaContents.
    private MyTextArea jTextAreaContents;



    /**
     * Hiding the editor also hides an open contact chooser, so the chooser does not stay on screen
     * after the editor is gone. Showing passes straight through.
     */
    @Override
    public void setVisible(boolean b) {
        if (!b && contactsChooser != null && contactsChooser.isVisible()) {
            contactsChooser.setVisible(false);
        }
        super.setVisible(b);
    }

    /**
     * Enables send only when both the recipients and the body contain non-blank text, then updates
     * the counter from the body length in segments of 70 characters. For example, 0 characters
     * show "70", 69 show "1", 70 show "2/70" and 150 show "3/60". When tabFlag is set, this call
     * only clears it and returns.
     */
    public void setSendButtonEnabled() {
        if (tabFlag) {
            tabFlag = false;
            return;
        }
        String contacts = jTextAreaContacts.getText();
        String content = jTextAreaContents.getText();
        boolean enabled = false;
        if (contacts != null && !contacts.trim().equals("") && content != null && !content.trim().equals("")) {
            enabled = true;
        } else {
            enabled = false;
        }
        // setEnabled is called only when the state actually changes, so repeated refreshes on each
        // keystroke do not reapply an unchanged state.
        if (jButtonSend.isEnabled() != enabled) {
            jButtonSend.setEnabled(enabled);
        }
        int textLength = jTextAreaContents.getText().length();
        // Counts Java string length, not encoded bytes; for example 140 characters give 140/70+1 =
        // 3 with remainder 0, shown as "3/70".
        int messageCount = textLength / 70 + 1;
        int letterCount = textLength % 70;
        String labelCount = "";
        if (messageCount > 1) {
            labelCount += messageCount + "/";
        }
        labelCount += 70 - letterCount;
        jLabelLetterCount.setText(labelCount);

    }

    /**
     * Every insert, removal or attribute change in either text area, typed or set by code,
     * refreshes the send button and the counter.
     */
    private class JTextAreaDocumentListener implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {
            setSendButtonEnabled();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            setSendButtonEnabled();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            setSendButtonEnabled();
        }
    }
}
