/*
 * Shows a phone's SMS and MMS in a Swing panel. The box buttons load a MessageGroup from
 * MessageManager into a JTableMessage, a side list groups the current box by date or by contact,
 * and selecting a row renders that message as HTML with clickable numbers and links. Toolbar
 * actions (lock, read, delete, import, export) collect ids from the table, open a waiting dialog
 * and hand the work to the manager. The manager reports back through the MessageChangeListener
 * callbacks, and each callback posts its table, group-list and count updates to the event thread
 * with invokeLater. The constructor must build the components, then the table, then the UI
 * settings, then the listeners, in that order. A static one-permit semaphore is shared between
 * fetching MMS resources and showing a selected MMS.
 */
package com.mediatek.apst.host.message;

import com.mediatek.apst.host.connection.listener.ConnectionListener;
import com.mediatek.apst.host.connection.listener.SIMStateListener;
import com.mediatek.apst.host.main.JFrameMain;
import com.mediatek.apst.host.message.data.ListItem;
import com.mediatek.apst.host.message.data.MessageGroup;
import com.mediatek.apst.host.message.event.AddMessageEvent;
import com.mediatek.apst.host.message.event.ChangeMessageEvent;
import com.mediatek.apst.host.message.event.ChangeMessagesEvent;
import com.mediatek.apst.host.message.event.ImportMessageEvent;
import com.mediatek.apst.host.message.listener.MessageChangeListener;
import com.mediatek.apst.host.message.ui.JDialogExportChooser;
import com.mediatek.apst.host.message.ui.JDialogImportChooser;
import com.mediatek.apst.host.message.ui.JDialogMessageEditor;
import com.mediatek.apst.host.message.ui.JListCellRenderer;
import com.mediatek.apst.host.message.ui.JTableMessage;
import com.mediatek.apst.host.message.ui.JTableMessageModel;
import com.mediatek.apst.host.message.ui.MessageHyperlinkListener;
import com.mediatek.apst.host.message.ui.SaveAsContactAction;
import com.mediatek.apst.host.mms.display.GetMessageViewId;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.mediatek.apst.host.util.ui.JDialogWaiting;
import com.mediatek.apst.host.util.ui.MyList;
import com.mediatek.apst.util.FeatureOptionControl;
import com.mediatek.apst.util.entity.message.Message;
import com.mediatek.apst.util.entity.message.Mms;
import com.mediatek.apst.util.entity.message.MmsPart;
import com.mediatek.apst.util.entity.message.Sms;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Message view.
 * 
 */
public class MessageView extends javax.swing.JPanel implements
		MessageChangeListener, ConnectionListener, SIMStateListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Pixel limits for wrapping message text in the viewer, measured with a plain 12-point font of
	 * fontFamily. A line is left alone when it fits: 562 for the first line and 585 for the
	 * others. When breaks are needed, the first break in a message uses 562 and every later break
	 * uses 585.
	 */
	private int MESSAGE_VIEWER_FIRST_LINE_WIDTH = 562;
	private int MESSAGE_VIEWER_SECOND_LINE_WIDTH = 585;

	/**
	 * Phone and web-address patterns that showContentWithLinks joins into one alternation to find
	 * the spans it turns into links.
	 */
	private Pattern PHONE_PATTERN = Util.PHONE_PATTERN;
	private Pattern URL_PATTERN = Util.WEB_URL_PATTERN;

	/**
	 * Created in the constructor after initComponents, because initComponentUI puts it into
	 * jScrollPaneMessageTable, which initComponents creates.
	 */
	private final JTableMessage jTableMessage;
	/**
	 * Source of every box, every message lookup and every operation this view starts; set once in
	 * the constructor.
	 */
	private MessageManager messageManager;

	/**
	 * A new editor is built on every showMessageEditor call; this field holds the latest one.
	 */
	private JDialogMessageEditor jDialogMessageEditor;
	/**
	 * Whether deletion keeps locked messages. Delete sets it from the yes/no answer only when the
	 * selection contains locked messages; otherwise the value from the last time it was set stays
	 * in force.
	 */
	private boolean keepLocked = true;
	private JDialogExportChooser jDialogExportChooser;
	private JDialogImportChooser jDialogImportChooser;
	/**
	 * Read once from the configuration when the view is built. When true, opening an unread inbox
	 * SMS or MMS marks it read on the device and in the table.
	 */
	private boolean bReadWhenOpen = ConfigFile.getTagRead();
	/**
	 * Dialog that disconnect hides and then forgets; setCurrentDialog records it.
	 */
	private JDialog currentDialog;
	private JFrameMain mainFrame;

	/**
	 * Font face written into the viewer's HTML and used for the FontMetrics that drive text
	 * wrapping.
	 */
	private String fontFamily = ConfigFile.getFont();
	/**
	 * Static, so all instances share its single permit. getMmsResource takes the permit before
	 * requesting MMS resources, and the MMS branch of the row-selection listener must acquire it
	 * before reading the message, so that read waits while the permit is held.
	 */
	public static Semaphore semaphore = new Semaphore(1);

	/**
	 * Copies of the SIM state, written by the setters below from SIMStateChange; the is... query
	 * methods read SystemInfo directly.
	 */
	private boolean bGeminiSimCard;
	private boolean bSimAvailable;
	private boolean bSim1Available;
	private boolean bSim2Available;

	private JLabel jlb;
	private JButton jButtonAll;
	private JButton jButtonDelete;
	private JButton jButtonDraft;
	private JButton jButtonExport;
	private JButton jButtonImport;
	private JButton jButtonInbox;
	private JButton jButtonLock;
	private JButton jButtonNew;
	private JButton jButtonOutbox;
	private JButton jButtonPlayMms;
	private JButton jButtonRead;
	private JButton jButtonUnlock;
	private JButton jButtonUnread;
	private JComboBox jComboBoxChooseForBrowse;
	private JEditorPane jEditorPaneMessageContent;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabelBg1;
	private JLabel jLabelPlay;
	private JLabel jLabelRefresh;
	private JLabel jLabel_emptyTip;
	private JLabel jLabel_search;
	private JList jListMessageGroup;
	private JPanel jPanelPlayMessage;
	private JScrollPane jScrollPaneMessageList;
	private JScrollPane jScrollPaneMessageTable;
	private JScrollPane jScrollPaneMessageViewer;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JSeparator jSeparator3;
	private JSeparator jSeparator4;
	private JSeparator jSeparator5;
	private JTextField jTextFieldSearch;

	/**
	 * Import timing. importMessages stores the start just before calling the manager, importDone
	 * stores the end on the event thread, and the difference in milliseconds is printed.
	 */
	private long mStartTime;
	private long mEndTime;

	/** Creates new form MessageView. */
	public MessageView(JFrameMain mainFrame, MessageManager manager) {
		// Registers as a change listener before the components exist; every callback that touches
		// components posts that work with invokeLater.
		messageManager = manager;
		messageManager.addMessageChangeListener(this);
		messageManager.setmFrameMain(mainFrame);
		// Builds every component the later steps touch. initComponentUI then swaps in a MyList for
		// the group list and installs the table, and only after that may initComponentListeners
		// attach listeners, or they would land on the discarded list.
		initComponents();
		jTableMessage = new JTableMessage(this);
		initComponentUI();
		initComponentListeners();

		// Set last; only the refresh label's click handler reads it, and that runs later on a user
		// click.
		this.mainFrame = mainFrame;
	}

	@Override
	public void paintChildren(Graphics g) {
		// Text antialiasing is switched on before painting children; child graphics are created
		// from this one and keep the hint, so every label, button and table draws smoothed text.
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		super.paintChildren(g2);
	}


	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		jSeparator1 = new javax.swing.JSeparator();
		jSeparator2 = new javax.swing.JSeparator();
		jSeparator3 = new javax.swing.JSeparator();
		jLabel_emptyTip = new javax.swing.JLabel();
		jTextFieldSearch = new javax.swing.JTextField();
		jButtonInbox = new javax.swing.JButton();
		jButtonOutbox = new javax.swing.JButton();
		jButtonDraft = new javax.swing.JButton();
		jComboBoxChooseForBrowse = new javax.swing.JComboBox();
		jSeparator4 = new javax.swing.JSeparator();
		jScrollPaneMessageList = new javax.swing.JScrollPane();
		jListMessageGroup = new javax.swing.JList();
		jButtonNew = new javax.swing.JButton();
		jButtonDelete = new javax.swing.JButton();
		jButtonImport = new javax.swing.JButton();
		jButtonExport = new javax.swing.JButton();
		jScrollPaneMessageTable = new javax.swing.JScrollPane();
		jButtonAll = new javax.swing.JButton();
		jLabelRefresh = new javax.swing.JLabel();
		jLabel_search = new javax.swing.JLabel();
		jButtonLock = new javax.swing.JButton();
		jButtonUnlock = new javax.swing.JButton();
		jButtonRead = new javax.swing.JButton();
		jButtonUnread = new javax.swing.JButton();
		jSeparator5 = new javax.swing.JSeparator();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		jPanelPlayMessage = new javax.swing.JPanel();
		jScrollPaneMessageViewer = new javax.swing.JScrollPane();
		jEditorPaneMessageContent = new javax.swing.JEditorPane();
		jButtonPlayMms = new javax.swing.JButton();
		jLabelPlay = new javax.swing.JLabel();
		jLabelBg1 = new javax.swing.JLabel();

		setBackground(new java.awt.Color(255, 255, 255));
		setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		setMaximumSize(new java.awt.Dimension(880, 540));
		setOpaque(false);
		setPreferredSize(new java.awt.Dimension(880, 540));
		// Absolute layout: every child below is placed at fixed pixel coordinates (x, y, width,
		// height) inside the fixed 880 by 540 panel.
		setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
		// Vertical separators at x 290, 410 and 535 fall between the new/delete, import/export,
		// lock/unlock and read/unread pairs; changeMessageBox shows or hides the last two together
		// with the buttons beside them.
		add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 6, 2, 30));

		jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
		add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 6, 2, 30));

		jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
		add(jSeparator3, new org.netbeans.lib.awtextra.AbsoluteConstraints(535, 6, 2, 30));

		jLabel_emptyTip.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 14));
		jLabel_emptyTip.setForeground(new java.awt.Color(0, 102, 102));
		jLabel_emptyTip.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel_emptyTip.setText(LanguageBundle.getBundle().getString("EmptyTable"));
		jLabel_emptyTip.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		// Tip label drawn over the table area; setEmptyTip toggles it, and its text is set once
		// from the language bundle.
		add(jLabel_emptyTip, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 70, 180, 24));

		jTextFieldSearch.setMaximumSize(new java.awt.Dimension(150, 24));
		jTextFieldSearch.setMinimumSize(new java.awt.Dimension(150, 24));
		jTextFieldSearch.setPreferredSize(new java.awt.Dimension(150, 30));
		// Search field in the top bar; the document listener added in initComponentListeners
		// refilters the table on every edit.
		add(jTextFieldSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 5, 150, 30));

		jButtonInbox.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jButtonInbox.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn180N.png")));
		jButtonInbox.setText(LanguageBundle.getBundle().getString("Message_inbox"));
		jButtonInbox.setBorder(null);
		jButtonInbox.setContentAreaFilled(false);
		jButtonInbox.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120D.png")));
		jButtonInbox.setFocusable(false);
		jButtonInbox.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jButtonInbox.setMaximumSize(new java.awt.Dimension(180, 32));
		jButtonInbox.setMinimumSize(new java.awt.Dimension(180, 32));
		jButtonInbox.setPreferredSize(new java.awt.Dimension(180, 32));
		jButtonInbox.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn180P.png")));
		jButtonInbox.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn180H.png")));
		// Box buttons stack down the left column at y 29 (all), 63, 97 and 131; the selected icon
		// marks the shown box and is set by setButtonSelected.
		add(jButtonInbox, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 63, 180, 32));

		jButtonOutbox.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jButtonOutbox.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn180N.png")));
		jButtonOutbox.setText(LanguageBundle.getBundle().getString("Message_outbox"));
		jButtonOutbox.setBorder(null);
		jButtonOutbox.setContentAreaFilled(false);
		jButtonOutbox.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120D.png")));
		jButtonOutbox.setFocusable(false);
		jButtonOutbox.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jButtonOutbox.setMaximumSize(new java.awt.Dimension(180, 32));
		jButtonOutbox.setMinimumSize(new java.awt.Dimension(180, 32));
		jButtonOutbox.setPreferredSize(new java.awt.Dimension(180, 32));
		jButtonOutbox.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn180P.png")));
		jButtonOutbox.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn180H.png")));
		add(jButtonOutbox, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 97, 180, 32));

		jButtonDraft.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jButtonDraft.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn180N.png")));
		jButtonDraft.setText(LanguageBundle.getBundle().getString("Message_draft"));
		jButtonDraft.setBorder(null);
		jButtonDraft.setContentAreaFilled(false);
		jButtonDraft.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn120D.png")));
		jButtonDraft.setFocusable(false);
		jButtonDraft.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jButtonDraft.setMaximumSize(new java.awt.Dimension(180, 32));
		jButtonDraft.setMinimumSize(new java.awt.Dimension(180, 32));
		jButtonDraft.setPreferredSize(new java.awt.Dimension(180, 32));
		jButtonDraft.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn180P.png")));
		jButtonDraft.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn180H.png")));
		add(jButtonDraft, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 131, 180, 32));

		jComboBoxChooseForBrowse.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jComboBoxChooseForBrowse.setFocusable(false);
		// Browse-mode combo at y 192, directly above the group list; initComponentUI fills its
		// items.
		add(jComboBoxChooseForBrowse, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 192,
				180, 23));

		jSeparator4.setOrientation(javax.swing.SwingConstants.VERTICAL);
		add(jSeparator4, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 40, 2, 500));

		jScrollPaneMessageList.setBorder(null);
		jScrollPaneMessageList.setViewportBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1,
				1, 1));
		jScrollPaneMessageList.setOpaque(false);

		jListMessageGroup.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jListMessageGroup.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jListMessageGroup.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jListMessageGroup.setFocusable(false);
		jListMessageGroup.setMaximumSize(new java.awt.Dimension(100, 800));
		jListMessageGroup.setMinimumSize(new java.awt.Dimension(32, 32));
		jListMessageGroup.setOpaque(false);
		// initComponentUI replaces this list with a MyList and makes that the viewport view, so
		// these settings apply only where they are repeated there.
		jListMessageGroup.setPreferredSize(new java.awt.Dimension(32, 302));
		jListMessageGroup.setRequestFocusEnabled(false);
		jScrollPaneMessageList.setViewportView(jListMessageGroup);

		add(jScrollPaneMessageList, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 215, 180,
				325));

		jButtonNew.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jButtonNew.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_AddBtnN.png")));
		jButtonNew.setToolTipText(LanguageBundle.getBundle().getString("Message_new"));
		jButtonNew.setBorder(null);
		jButtonNew.setContentAreaFilled(false);
		jButtonNew.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_AddBtnD.png")));
		jButtonNew.setFocusable(false);
		jButtonNew.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jButtonNew.setMaximumSize(new java.awt.Dimension(40, 40));
		jButtonNew.setMinimumSize(new java.awt.Dimension(40, 40));
		jButtonNew.setPreferredSize(new java.awt.Dimension(40, 40));
		jButtonNew.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_AddBtnP.png")));
		jButtonNew.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_AddBtnH.png")));
		// Toolbar buttons sit in the 40-pixel band above the table from x 190 onward. Their
		// enabled state comes from setButtonsEnabled and their visibility from changeMessageBox.
		add(jButtonNew, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 5, 40, 30));

		jButtonDelete.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_DeleteBtnN.png")));
		jButtonDelete.setToolTipText(LanguageBundle.getBundle().getString("Message_delete"));
		jButtonDelete.setContentAreaFilled(false);
		jButtonDelete.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_DeleteBtnD.png")));
		jButtonDelete.setFocusable(false);
		jButtonDelete.setMaximumSize(new java.awt.Dimension(40, 40));
		jButtonDelete.setMinimumSize(new java.awt.Dimension(40, 40));
		jButtonDelete.setPreferredSize(new java.awt.Dimension(40, 40));
		jButtonDelete.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_DeleteBtnP.png")));
		jButtonDelete.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_DeleteBtnH.png")));
		add(jButtonDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 5, 40, 30));

		jButtonImport.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jButtonImport.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_ImportBtnN.png")));
		jButtonImport.setToolTipText(LanguageBundle.getBundle().getString("Message_import"));
		jButtonImport.setContentAreaFilled(false);
		jButtonImport.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_ImportBtnD.png")));
		jButtonImport.setFocusable(false);
		jButtonImport.setMaximumSize(new java.awt.Dimension(40, 40));
		jButtonImport.setMinimumSize(new java.awt.Dimension(40, 40));
		jButtonImport.setPreferredSize(new java.awt.Dimension(40, 40));
		jButtonImport.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_ImportBtnP.png")));
		jButtonImport.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_ImportBtnH.png")));
		add(jButtonImport, new org.netbeans.lib.awtextra.AbsoluteConstraints(305, 5, 40, 30));

		jButtonExport.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jButtonExport.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_ExportBtnN.png")));
		jButtonExport.setToolTipText(LanguageBundle.getBundle().getString("Message_export"));
		jButtonExport.setContentAreaFilled(false);
		jButtonExport.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_ExportBtnD.png")));
		jButtonExport.setFocusable(false);
		jButtonExport.setMaximumSize(new java.awt.Dimension(40, 40));
		jButtonExport.setMinimumSize(new java.awt.Dimension(40, 40));
		jButtonExport.setPreferredSize(new java.awt.Dimension(40, 40));
		jButtonExport.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_ExportBtnP.png")));
		jButtonExport.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_ExportBtnH.png")));
		add(jButtonExport, new org.netbeans.lib.awtextra.AbsoluteConstraints(355, 5, 40, 30));

		jScrollPaneMessageTable.setBorder(null);
		jScrollPaneMessageTable.setFocusable(false);
		jScrollPaneMessageTable.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jScrollPaneMessageTable.setOpaque(false);
		// The message table covers x 182 to 880 and y 40 to 410; the play panel fills the 130
		// pixels below it.
		add(jScrollPaneMessageTable, new org.netbeans.lib.awtextra.AbsoluteConstraints(182, 40, 698,
				370));

		jButtonAll.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jButtonAll.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn180N.png")));
		jButtonAll.setText(LanguageBundle.getBundle().getString("Message_all"));
		jButtonAll.setBorder(null);
		jButtonAll.setContentAreaFilled(false);
		jButtonAll.setFocusable(false);
		jButtonAll.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jButtonAll.setMaximumSize(new java.awt.Dimension(180, 32));
		jButtonAll.setMinimumSize(new java.awt.Dimension(180, 32));
		jButtonAll.setPreferredSize(new java.awt.Dimension(180, 32));
		jButtonAll.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn180H.png")));
		jButtonAll.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn180P.png")));
		jButtonAll.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn180H.png")));
		add(jButtonAll, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 29, 180, 32));

		jLabelRefresh.setFont(new java.awt.Font("新宋体", java.awt.Font.PLAIN, 12));
		jLabelRefresh.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/RefreshBtnN.png")));
		jLabelRefresh.setToolTipText(LanguageBundle.getBundle().getString("Message_refresh"));
		// The refresh control is a label, so it reacts through the mouse listener in
		// initComponentListeners rather than an action listener.
		add(jLabelRefresh, new org.netbeans.lib.awtextra.AbsoluteConstraints(840, 0, 40, 40));

		jLabel_search.setBackground(new java.awt.Color(255, 255, 255));
		jLabel_search.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/SearchN.png")));
		add(jLabel_search, new org.netbeans.lib.awtextra.AbsoluteConstraints(648, 4, 32, 32));

		jButtonLock.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jButtonLock.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_LockBtnN.png")));
		jButtonLock.setToolTipText(LanguageBundle.getBundle().getString("Message_lock"));
		jButtonLock.setBorder(null);
		jButtonLock.setContentAreaFilled(false);
		jButtonLock.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_LockBtnD.png")));
		jButtonLock.setFocusable(false);
		jButtonLock.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_LockBtnP.png")));
		jButtonLock.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_LockBtnH.png")));
		add(jButtonLock, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 5, 40, 30));

		jButtonUnlock.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jButtonUnlock.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_UnlockBtnN.png")));
		jButtonUnlock.setToolTipText(LanguageBundle.getBundle().getString("Message_unlock"));
		jButtonUnlock.setContentAreaFilled(false);
		jButtonUnlock.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_UnlockBtnD.png")));
		jButtonUnlock.setFocusable(false);
		jButtonUnlock.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_UnlockBtnP.png")));
		jButtonUnlock.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_UnlockBtnH.png")));
		add(jButtonUnlock, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 5, 40, 30));

		jButtonRead.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jButtonRead.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_ReadBtnN.png")));
		jButtonRead.setToolTipText(LanguageBundle.getBundle().getString("Message_read"));
		jButtonRead.setContentAreaFilled(false);
		jButtonRead.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_ReadBtnD.png")));
		jButtonRead.setFocusable(false);
		jButtonRead.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_ReadBtnP.png")));
		jButtonRead.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_ReadBtnH.png")));
		add(jButtonRead, new org.netbeans.lib.awtextra.AbsoluteConstraints(550, 5, 40, 30));

		jButtonUnread.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jButtonUnread.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_UnreadBtnN.png")));
		jButtonUnread.setToolTipText(LanguageBundle.getBundle().getString("Message_unread"));
		jButtonUnread.setContentAreaFilled(false);
		jButtonUnread.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_UnreadBtnD.png")));
		jButtonUnread.setFocusable(false);
		jButtonUnread.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_UnreadBtnP.png")));
		jButtonUnread.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_UnreadBtnH.png")));
		add(jButtonUnread, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 5, 40, 30));

		jSeparator5.setOrientation(javax.swing.SwingConstants.VERTICAL);
		add(jSeparator5, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 0, 2, 540));

		jLabel2.setBackground(new java.awt.Color(224, 224, 231));
		jLabel2.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 12));
		jLabel2.setText(LanguageBundle.getBundle().getString("Message_Message"));
		add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 5, 173, 17));

		jLabel3.setBackground(new java.awt.Color(224, 224, 231));
		jLabel3.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 12));
		jLabel3.setText(LanguageBundle.getBundle().getString("Message_Group"));
		add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 168, 173, 17));

		jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/MenuBgLong.png")));
		jLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jLabel1.setIconTextGap(0);
		// Top-bar background image. It is added after the toolbar buttons, and Swing paints
		// higher-index children first and lower-index ones over them, so the image lies beneath
		// the buttons.
		add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 0, 700, 40));

		jPanelPlayMessage.setBackground(new java.awt.Color(255, 255, 255));
		jPanelPlayMessage.setOpaque(false);
		jPanelPlayMessage.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jScrollPaneMessageViewer.setBackground(new java.awt.Color(255, 255, 255));
		jScrollPaneMessageViewer.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jScrollPaneMessageViewer.setOpaque(false);

		jEditorPaneMessageContent.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jEditorPaneMessageContent.setContentType("text/html");
		// HTML links fire hyperlink events only while the pane is not editable, so this keeps the
		// saveAsContact links in the viewer clickable.
		jEditorPaneMessageContent.setEditable(false);
		jEditorPaneMessageContent.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jEditorPaneMessageContent.setOpaque(false);
		jScrollPaneMessageViewer.setViewportView(jEditorPaneMessageContent);

		// The viewer takes the top 100 pixels of the play panel; the play button and its label sit
		// below it at y 100 to 105.
		jPanelPlayMessage.add(jScrollPaneMessageViewer,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 700, 100));

		jButtonPlayMms.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 14));
		jButtonPlayMms.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_PlayMmsBtnN.png")));
		jButtonPlayMms.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonPlayMms.setContentAreaFilled(false);
		jButtonPlayMms.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_PlayMmsBtnD.png")));
		jButtonPlayMms.setFocusable(false);
		jButtonPlayMms.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jButtonPlayMms.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		jButtonPlayMms.setIconTextGap(8);
		jButtonPlayMms.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_PlayMmsBtnP.png")));
		jButtonPlayMms.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Message/Message_PlayMmsBtnH.png")));
		jPanelPlayMessage.add(jButtonPlayMms,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 30, -1));

		jLabelPlay.setBackground(new java.awt.Color(255, 255, 255));
		jLabelPlay.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 14));
		jLabelPlay.setText(LanguageBundle.getBundle().getString("Message_PlayMms"));
		jLabelPlay.setFocusable(false);
		jLabelPlay.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jPanelPlayMessage.add(jLabelPlay,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 105, 80, 19));

		add(jPanelPlayMessage, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 410, 700, 130));

		jLabelBg1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Main/PcTool_home_bg.png")));
		// Full-panel background image, added last so it has the highest index and is painted
		// first, beneath every other child.
		add(jLabelBg1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 880, 540));
	}

	private void initComponentUI() {
		// Swaps in a MyList for the group list; this must happen before initComponentListeners
		// adds the selection listener.
		jListMessageGroup = new MyList();
		jListMessageGroup.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jListMessageGroup.setAutoscrolls(false);
		jListMessageGroup.setFocusable(false);
		// ListItem values are drawn by JListCellRenderer.
		jListMessageGroup.setCellRenderer(new JListCellRenderer());
		jListMessageGroup.setOpaque(false);
		jScrollPaneMessageList.setViewportView(jListMessageGroup);
		jScrollPaneMessageList.setOpaque(false);
		jScrollPaneMessageList.getViewport().setOpaque(false);
		jScrollPaneMessageViewer.getViewport().setViewPosition(new Point(0, 0));
		jScrollPaneMessageViewer.setOpaque(false);
		jEditorPaneMessageContent.setOpaque(false);
		jScrollPaneMessageViewer.getViewport().setOpaque(false);
		// The order matters: index 0 groups by date and index 1 by contact, and the combo
		// listener, showListItem, deleteMessagesDone and insertMessage all test these indexes.
		jComboBoxChooseForBrowse.setModel(new DefaultComboBoxModel<String>(new String[] {
				LanguageBundle.getBundle().getString("Message_browseAsDate"),
				LanguageBundle.getBundle().getString("Message_browseAsContact") }));

		jTableMessage.setRowSelectionAllowed(true);
		jTableMessage.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jTableMessage.setColumnSelectionAllowed(false);
		jTableMessage.setOpaque(false);
		// The table goes into the scroll pane built in initComponents, and its viewport is made
		// transparent too so the background image shows through.
		jScrollPaneMessageTable.setViewportView(jTableMessage);
		jScrollPaneMessageTable.setOpaque(false);
		jScrollPaneMessageTable.getViewport().setOpaque(false);

		// By default, delete,export,read,and unread is not enabled
		jButtonDelete.setEnabled(false);
		jButtonExport.setEnabled(false);
		jButtonRead.setEnabled(false);
		jButtonUnread.setEnabled(false);

		// hide the playView button
		jButtonPlayMms.setVisible(false);
		// The play controls appear only when the row-selection listener shows an MMS row.
		jLabelPlay.setVisible(false);

	}

	/**
	 * Get message manager.
	 * 
	 * @return manager of message.
	 */
	public MessageManager getManager() {
		// A missing manager is only logged; null is still returned, so callers need the manager
		// set by the constructor.
		if (messageManager == null) {
			MyLogger.log(Level.SEVERE, "message manager is null!");
		}
		return messageManager;
	}

	/**
	 * Show message editor dialog.
	 * 
	 * @param message
	 *            message to edit, null for a new one
	 * @param type
	 *            editor flag
	 */
	public void showMessageEditor(final Sms message, int type) {
		// Each call builds a fresh editor, loads the message (null for a new one) with the given
		// flag, and records the editor as the current dialog before showing it, so disconnect can
		// hide it.
		jDialogMessageEditor = new JDialogMessageEditor(this);
		jDialogMessageEditor.setMessage(message, type);
		setCurrentDialog(jDialogMessageEditor);
		jDialogMessageEditor.setVisible(true);
	}

	public void setEmptyTip(boolean visible) {
		jLabel_emptyTip.setVisible(visible);
	}

	/**
	 * Set lock onto messages.
	 * 
	 * @param ifLock
	 *            if lock messages, false means unlock.
	 */
	private void setMessageLock(boolean ifLock) {
		// Gathers the ids of selected messages whose lock state would change, copies them into
		// long arrays for the manager, and shows a waiting dialog that lockMessagesDone later
		// closes.
		LinkedList<Long> sMessageIds = new LinkedList<Long>();
		LinkedList<Long> mMessageIds = new LinkedList<Long>();

		if (ifLock) {
			sMessageIds = jTableMessage.getSmsIndexesToLock();
			mMessageIds = jTableMessage.getMmsIndexesToLock();
		} else {
			sMessageIds = jTableMessage.getSmsIndexesToUnlock();
			mMessageIds = jTableMessage.getMmsIndexesToUnlock();
		}

		// With nothing to change it returns before any dialog opens, so no waiting dialog is left
		// without a matching stopWaiting.
		if (sMessageIds.size() + mMessageIds.size() == 0) {
			return;
		}
		long[] sIndexes = new long[sMessageIds.size()];
		long[] mIndexes = new long[mMessageIds.size()];

		// Unboxing copy: for example, SMS ids [5, 9] become {5, 9}. MMS ids go to their own array
		// because the manager takes the two kinds separately.
		int i = 0;
		for (Long mid : sMessageIds) {
			sIndexes[i++] = mid;
		}

		int j = 0;
		for (Long mid : mMessageIds) {
			mIndexes[j++] = mid;
		}

		// The waiting dialog starts before the manager call. This runs on the event thread from a
		// button, and lockMessagesDone posts its stopWaiting with invokeLater, so the stop cannot
		// run before this start.
		if (ifLock) {
			JDialogWaiting.startWaiting(0,
					LanguageBundle.getBundle().getString("Message_setLockTip"), null);
		} else {
			JDialogWaiting.startWaiting(0,
					LanguageBundle.getBundle().getString("Message_setUnlockTip"), null);
		}

		messageManager.setLock(sIndexes, mIndexes, ifLock);
	}

	/**
	 * Set read/unread to messages.
	 * 
	 * @param ifRead
	 *            read if true
	 */
	private void setMessageRead(boolean ifRead) {
		// Same shape as setMessageLock: it picks the ids that would become read (or unread), stops
		// when there are none, copies them to arrays, shows the matching waiting tip, then asks
		// the manager; readMessagesDone closes the dialog.
		LinkedList<Long> smsIds = new LinkedList<Long>();
		LinkedList<Long> mmsIds = new LinkedList<Long>();

		if (ifRead) {
			smsIds = jTableMessage.getSmsIndexesToRead();
			mmsIds = jTableMessage.getMmsIndexesToRead();
		} else {
			smsIds = jTableMessage.getSmsIndexesToUnread();
			mmsIds = jTableMessage.getMmsIndexesToUnread();
		}

		if (smsIds.size() + mmsIds.size() == 0) {
			return;
		}

		long[] sIndexes = new long[smsIds.size()];
		long[] mIndexes = new long[mmsIds.size()];

		int i = 0;
		int j = 0;
		for (Long smsId : smsIds) {
			sIndexes[i++] = smsId;
		}

		for (Long mmsId : mmsIds) {
			mIndexes[j++] = mmsId;
		}

		if (ifRead) {
			JDialogWaiting.startWaiting(0,
					LanguageBundle.getBundle().getString("Message_setReadTip"), null);
		} else {
			JDialogWaiting.startWaiting(0,
					LanguageBundle.getBundle().getString("Message_setUnreadTip"), null);
		}

		// SMS and MMS ids travel in separate arrays; either may be empty.
		messageManager.setRead(sIndexes, mIndexes, ifRead);
	}

	private void initComponentListeners() {
		// Each box button loads the manager's group for that box through changeMessageBox, which
		// rebuilds the table, the group list and the toolbar state.
		jButtonAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				changeMessageBox(messageManager.getAllbox());
			}
		});

		jButtonInbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				changeMessageBox(messageManager.getInbox());
			}
		});

		jButtonOutbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				changeMessageBox(messageManager.getOutbox());
			}
		});

		jButtonDraft.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				changeMessageBox(messageManager.getDraftbox());
			}
		});

		jButtonNew.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// A null message with FLAG_NEW opens a blank editor.
				showMessageEditor(null, JDialogMessageEditor.FLAG_NEW);
			}
		});

		jButtonDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Delete();
			}
		});

		jButtonImport.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				showImportChooser();
			}
		});

		jButtonExport.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Decides only whether the chooser should offer SMS and MMS export, and selected
				// outbox or queued messages do not count. For example, selected SMS 4 (inbox) and
				// 7 (queued) with no MMS give hasSms true and hasMms false.
				Boolean hasSmsToExport = false;
				Boolean hasMmsToExport = false;
				LinkedList<Long> selectedSmsIndex = jTableMessage.getSmsSelectedIndexes();
				LinkedList<Long> exportableSmsIds = new LinkedList<Long>();
				for (Long i : selectedSmsIndex) {
					// Each selected id must resolve to a message in the manager, since the box is
					// read from the returned object.
					if (getManager().getMessage(i).getBox() != Message.BOX_OUTBOX
							&& getManager().getMessage(i).getBox() != Message.BOX_QUEUED) {
						exportableSmsIds.add(i);
					}
				}
				if (exportableSmsIds.size() != 0) {
					hasSmsToExport = true;
				}
				LinkedList<Long> selectedMmsIndex = jTableMessage.getMmsSelectedIndexes();
				LinkedList<Long> exportableMmsIds = new LinkedList<Long>();
				for (Long i : selectedMmsIndex) {
					if (getManager().getMulMessage(i).getBox() != Message.BOX_OUTBOX
							&& getManager().getMulMessage(i).getBox() != Message.BOX_QUEUED) {
						exportableMmsIds.add(i);
					}
				}
				if (exportableMmsIds.size() != 0) {
					hasMmsToExport = true;
				}
				// The filtered id lists go no further; exportMessage reads the selection from the
				// table again.
				showExportChooser(hasSmsToExport, hasMmsToExport);
			}
		});

		jButtonUnread.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setMessageRead(false);
			}
		});

		jButtonRead.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				setMessageRead(true);
			}
		});

		jButtonLock.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				setMessageLock(true);
			}
		});

		jButtonUnlock.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				setMessageLock(false);
			}
		});

		// All three document events rerun the same search with the whole field text over the
		// contact, content and date columns. Typing, deleting, pasting and setText therefore all
		// refilter the table, and an empty field passes an empty query.
		jTextFieldSearch.getDocument().addDocumentListener(new DocumentListener() {

			public void insertUpdate(DocumentEvent e) {
				jTableMessage.search(jTextFieldSearch.getText(), new int[] {
						JTableMessage.COLUMN_CONTACTNAME, JTableMessage.COLUMN_CONTENT,
						JTableMessage.COLUMN_DATE });
			}

			public void removeUpdate(DocumentEvent e) {
				jTableMessage.search(jTextFieldSearch.getText(), new int[] {
						JTableMessage.COLUMN_CONTACTNAME, JTableMessage.COLUMN_CONTENT,
						JTableMessage.COLUMN_DATE });
			}

			public void changedUpdate(DocumentEvent e) {
				jTableMessage.search(jTextFieldSearch.getText(), new int[] {
						JTableMessage.COLUMN_CONTACTNAME, JTableMessage.COLUMN_CONTENT,
						JTableMessage.COLUMN_DATE });
			}
		});

		jLabelRefresh.addMouseListener(new MouseAdapter() {
			// Foreground and cursor are saved on entry so exit can restore them; a click turns the
			// label red until the next exit puts the saved color back.
			private Color c;
			private Cursor cur;

			@Override
			public void mouseEntered(MouseEvent e) {
				c = jLabelRefresh.getForeground();
				cur = jLabelRefresh.getCursor();
				jLabelRefresh.setForeground(Color.BLUE);
				jLabelRefresh.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				jLabelRefresh.setForeground(c);
				jLabelRefresh.setCursor(cur);
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				jLabelRefresh.setForeground(Color.RED);
				// The table is emptied first, under the table's monitor like every other model
				// swap here, and then the main frame reloads the module.
				synchronized (jTableMessage) {
					jTableMessage.setMessageModel(new JTableMessageModel(), false);
				}
				mainFrame.refreshMessageModule();
			}
		});

		jComboBoxChooseForBrowse.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Regroups the current box's SMS and MMS by date (index 0) or contact (index 1)
				// and shows the result in the group list. It also runs when changeMessageBox
				// re-selects the current index.
				int selectedIndex = jComboBoxChooseForBrowse.getSelectedIndex();
				LinkedList<Sms> smsGroupList = new LinkedList<Sms>();
				LinkedList<Mms> mmsGroupList = new LinkedList<Mms>();
				// The two empty lists created above are replaced by the box's own lists.
				smsGroupList = messageManager.getCurrentBox().getMessageList();
				mmsGroupList = messageManager.getCurrentBox().getMulMessageList();

				switch (selectedIndex) {
				case 0:
					showGroupList(groupAsDate(smsGroupList, mmsGroupList));
					break;
				case 1:
					showGroupList(groupAsContact(smsGroupList, mmsGroupList));
					break;
				}
			}
		});

		jListMessageGroup.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate events and deselection. clearSelection in changeMessageBox
				// and model replacement in showGroupList both reach this listener with index -1.
				if (e.getValueIsAdjusting()) {
					return;
				}

				if (jListMessageGroup.getSelectedIndex() == -1) {
					return;
				}

				// Clearing the search first makes the document listener run an empty search before
				// showListItem replaces the table model.
				jTextFieldSearch.setText("");
				jEditorPaneMessageContent.setText("");
				// The table now holds only the chosen group's messages and no row is selected, so
				// the viewer is blank and the play controls are hidden.
				showListItem();

				// select none of the messages
				jTableMessage.setSelectAll(false);
				jButtonPlayMms.setVisible(false);
				jLabelPlay.setVisible(false);
			}
		});

		// The key saveAsContact matches the href that showContentWithLinks writes into every
		// generated link, so clicking a number or address runs SaveAsContactAction.
		ActionMap map = new ActionMap();
		map.put("saveAsContact", new SaveAsContactAction(this));
		jEditorPaneMessageContent.addHyperlinkListener(new MessageHyperlinkListener(map));
		// Row selection in the table drives the viewer through MessageTableRowSelectionListener.
		jTableMessage.getSelectionModel()
				.addListSelectionListener(new MessageTableRowSelectionListener());
		/**
		 * Add listener for jButtonPlayMms
		 */
		jButtonPlayMms.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				MyLogger.log(Level.INFO, "[MessageView]Press Play Mms Buttton!");
				playMms();

			}
		});
	}

	/**
	 * Get mms data file
	 */
	public void playMms() {
		// The object is created for its effects with this view and is not kept.
		new GetMessageViewId(this);
	}

	/**
	 * Show import chooser, choose import type.
	 */
	private void showImportChooser() {
		// A fresh chooser is built on each click and given this view.
		jDialogImportChooser = new JDialogImportChooser(this);
		jDialogImportChooser.setVisible(true);
	}

	/**
	 * Show export chooser to choose export message.
	 * 
	 * @param bSms
	 *            True if there are selected write sms
	 * @param bMms
	 *            True if there are selected write mms
	 */
	private void showExportChooser(Boolean bSms, Boolean bMms) {
		// The two flags from the export button decide what the chooser offers; the chooser also
		// receives this view.
		jDialogExportChooser = new JDialogExportChooser(this, bSms, bMms);
		jDialogExportChooser.setVisible(true);
	}

	/**
	 * Export the selected messages to a file chosen by the user. Log and show dialogs about the
	 * export result.
	 * 
	 * @param exportType
	 *            0:text.<br />
	 *            1:csv.<br />
	 *            -1:mms only.
	 * @param isExpMms
	 *            also export the selected mms if true
	 */
	public void exportMessage(int exportType, Boolean isExpMms) {
		// Starts in the last used folder. The type maps to a filter and a four-character suffix,
		// and every type other than 0 and 1 is treated as MMS.
		JFileChooser fileChooser = new JFileChooser(ConfigFile.getLastOpenPath());
		FileNameExtensionFilter filter;
		String suffix;
		if (exportType == 0) {
			filter = new FileNameExtensionFilter(LanguageBundle.getBundle().getString(
					"Message_textDocument")
					+ "(*.txt)", "txt");
			suffix = ".txt";
		} else if (exportType == 1) {
			filter = new FileNameExtensionFilter(LanguageBundle.getBundle().getString(
					"Message_csvDocument")
					+ "(*.csv)", "csv");
			suffix = ".csv";
		} else {
			filter = new FileNameExtensionFilter(LanguageBundle.getBundle().getString(
					"Message_mmsDocument")
					+ "(*.mms)", "mms");
			suffix = ".mms";
		}

		// Only the chosen filter is offered, and only single files can be picked.
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(filter);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);

		String fileName = null;
		boolean exported = false;

		boolean wrongFileFlag = true;
		// Repeats the save dialog until the user cancels (return), a new file is created, or
		// overwriting an existing file is confirmed; the invalid-name and declined-overwrite paths
		// go round again.
		while (wrongFileFlag) {
			int returnVal = fileChooser.showSaveDialog((JDialogParent.getDialogParent()));
			if (returnVal != JFileChooser.APPROVE_OPTION) {
				return;
			}

			// check if the export file is valid
			fileName = fileChooser.getSelectedFile().getAbsolutePath();
			String fname = fileChooser.getSelectedFile().getName();
			// Examples for a text export: "notes" becomes "notes.txt" and "notes.TXT" is kept.
			// "notes.doc" becomes "notes.doc.txt", and only such a renamed name is checked with
			// isValidFileName.
			int dotIndex = fname.lastIndexOf(".");

			// no extension given, append the suffix
			if (dotIndex == -1) {
				fileName += suffix;
				fname += suffix;
			}

			// After the step above the name always contains a dot, so lastIndexOf cannot return -1
			// here.
			String fileSuffix = fname.substring(fname.lastIndexOf("."), fname.length());
			if (!fileSuffix.equalsIgnoreCase(suffix)) {
				fileName += suffix;
				fname += suffix;
				if (!Util.isValidFileName(fname)) {
					JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
							"Contact_ValidFileName"));
					fileChooser.setCurrentDirectory(fileChooser.getCurrentDirectory());
					wrongFileFlag = true;
					continue;
				}
			}

			String openPath = fileChooser.getSelectedFile().getParent();
			// The folder is remembered even if the later create or overwrite step fails or is
			// declined.
			ConfigFile.setLastOpenPath(openPath);

			File file = new File(fileName);
			// A new file is created empty first, so a file that cannot be created is reported with
			// its own message and the export stops.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException ex) {
					MyLogger.log(Level.SEVERE, "创建文件失败！");
					JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
							"Message_exportFailedCreateFile"));
					return;
				}
				break;
			} else {
				// An existing file that cannot be written ends the export. A writable one needs
				// the user's confirmation to overwrite; otherwise the dialog opens again.
				if (!file.canWrite()) {
					JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
							"Message_exportFailedContent"));
					return;
				}
				int returnValue = JDialogAPSTOption.showConfirmMessage(LanguageBundle.getBundle()
						.getString("Message_exportFileExistTip"));
				if (returnValue == JDialogAPSTOption.OK_OPTION) {
					break;
				} else {
					wrongFileFlag = true;
				}
			}
		}

		// For text or CSV, SMS go to fileName. When MMS are included they go to a sibling file
		// with the same base name and ".mms", e.g. "notes.txt" pairs with "notes.mms". Cutting 4
		// characters works because the name ends in a four-character suffix at this point.
		if (exportType != -1) {
			if (isExpMms) {
				JDialogWaiting.startWaiting(this.jTableMessage.getMmsSelectedIndexes().size() * 200,
						LanguageBundle.getBundle().getString("Message_exportingTip"), "");
				String mmsFileName = fileName.substring(0, fileName.length() - 4) + ".mms";
				messageManager.exportMms(mmsFileName, jTableMessage.getMmsSelectedIndexes());
			}
			exported = messageManager.exportMessages(jTableMessage.getSmsSelectedIndexes(), fileName,
					exportType);
		} else {
			// MMS-only export writes to the chosen file and counts as exported without checking a
			// result.
			JDialogWaiting.startWaiting(this.jTableMessage.getMmsSelectedIndexes().size() * 200,
					LanguageBundle.getBundle().getString("Message_exportingTip"), "");
			messageManager.exportMms(fileName, jTableMessage.getMmsSelectedIndexes());
			exported = true;
		}

		// A result is reported here only for text or CSV without MMS; when MMS are exported, this
		// method does not close the waiting dialog it started.
		if (exportType != -1 && !isExpMms) {
			if (exported) {
				MyLogger.log(Level.INFO, "Export done!");
				JDialogAPSTOption.showTipMessage(LanguageBundle.getBundle().getString(
						"Message_exportSuccess"));
			} else {
				// Failure is only logged; no dialog is shown here.
				MyLogger.log(Level.SEVERE, "导出失败！");
			}
		}
	}

	/**
	 * Import messages. Log and show dialogs about the import actions result.
	 * 
	 * @param importType
	 *            0:text;1:csv;otherwise mms
	 */
	public void importMessages(int importType) {
		// Same type-to-filter mapping as exportMessage; any type other than 0 and 1 is MMS.
		JFileChooser fileChooser = new JFileChooser(ConfigFile.getLastOpenPath());
		FileNameExtensionFilter filter;
		String suffix;
		if (importType == 0) {
			filter = new FileNameExtensionFilter(LanguageBundle.getBundle().getString(
					"Message_textDocument")
					+ "(*.txt)", "txt");
			suffix = ".txt";
		} else if (importType == 1) {
			filter = new FileNameExtensionFilter(LanguageBundle.getBundle().getString(
					"Message_csvDocument")
					+ "(*.csv)", "csv");
			suffix = ".csv";
		} else {
			filter = new FileNameExtensionFilter(LanguageBundle.getBundle().getString(
					"Message_mmsDocument")
					+ "(*.mms)", "mms");
			suffix = ".mms";
		}

		fileChooser.setFileFilter(filter);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);

		String fileName = null;
		boolean imported = false;

		boolean wrongFileFlag = true;
		// Reopens the open dialog until the user cancels or picks an existing file whose last four
		// characters match the suffix, ignoring case. For example, "Backup.CSV" is accepted for
		// type 1 but "backup.csv.old" is not.
		while (wrongFileFlag) {
			int returnVal = fileChooser.showOpenDialog(JDialogParent.getDialogParent());
			if (returnVal != JFileChooser.APPROVE_OPTION) {
				return;
			}

			// check that the import file exists and has the expected suffix
			fileName = fileChooser.getSelectedFile().getAbsolutePath();
			String fname = fileChooser.getSelectedFile().getName();
			File file = fileChooser.getSelectedFile();
			// The chooser can return a typed name that does not exist, so existence is checked
			// here and the dialog reopens after the error.
			if (!file.exists()) {
				MyLogger.log(Level.SEVERE, "Import fail! File name is not exist.");
				JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
						"Message_importErrorFileNotExist"));
				wrongFileFlag = true;
			} else if (fname.length() >= 4
					&& fileName.substring(fileName.length() - 4, fileName.length()).equalsIgnoreCase(
							suffix)) {
				wrongFileFlag = false;
				break;
			} else {
				JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
						"Message_importTypeTipPre")
						+ " "
						+ suffix
						+ LanguageBundle.getBundle().getString("Message_importTypeTipSuff"));
				wrongFileFlag = true;
			}

		}

		// Start time for the duration printed by importDone.
		mStartTime = new Date().getTime();
		// A false result is handled below with the manager's error text. A true result is finished
		// by importDone, which inserts the SMS and stops the waiting dialog.
		imported = messageManager.importMessages(fileName, importType);

		if (!imported) {
			// Posted to the event thread, so the waiting dialog stops and the error shows after
			// the current event completes. The stored error text is then cleared so the next
			// import starts without it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JDialogWaiting.stopWaiting();

					// show the import result
					JDialogAPSTOption.showErrorMessage(messageManager.getImportErrorMsg());

					// reset import error message
					messageManager.resetImportErrorMsg();
				}
			});
		}
	}

	/**
	 * Get file line count.
	 * 
	 * @param filePath
	 *            file path
	 * @return line count
	 */
	@SuppressWarnings("unused")
	private int getFileLineCount(String filePath) {
		int lineCount = 0;
		BufferedReader fr;

		// check file exist
		if (filePath != null && (new File(filePath).exists())) {
			try {
				fr = new BufferedReader(new FileReader(filePath));
				while (fr.readLine() != null) {
					lineCount++;
				}
				fr.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return lineCount;

		} else {
			return lineCount;
		}
	}

	public void showGroupList(HashMap<String, Integer> keys) {
		// Sorts the group keys with a Collator for the Chinese locale, so order follows that
		// locale's collation rather than raw character codes. It then adds one ListItem per key
		// with its count, e.g. {"B":1, "A":3} lists A before B. Setting the new model clears the
		// list's selection.
		DefaultListModel listModel = new DefaultListModel();
		ListItem item;
		Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
		String[] keyArray = new String[keys.size()];
		int index = 0;
		for (String s : keys.keySet()) {
			keyArray[index++] = s;
		}
		Arrays.sort(keyArray, cmp);
		for (String s : keyArray) {
			item = new ListItem(s, keys.get(s));
			listModel.addElement(item);
		}

		jListMessageGroup.setModel(listModel);
		MyLogger.log(Level.INFO, "show group list.");
	}

	public void showListItem() {
		// Precondition: a group is selected and its text contains "(". The key is everything
		// before the last "(", e.g. a text of "A(3)" gives "A", which must equal a key from
		// groupAsDate or groupAsContact.
		String tempName = jListMessageGroup.getSelectedValue().toString();
		String name = tempName.substring(0, tempName.lastIndexOf("("));
		final LinkedList<Sms> searchList = new LinkedList<Sms>();
		final LinkedList<Mms> mulSearchList = new LinkedList<Mms>();
		JTableMessageModel tempModel;
		// Contact mode keeps messages whose target's string form equals the key, the same string
		// groupAsContact counts by.
		if (jComboBoxChooseForBrowse.getSelectedIndex() == 1) {
			tempModel = new JTableMessageModel();
			for (Sms message : messageManager.getCurrentBox().getMessageList()) {
				if (message.getTarget() != null && message.getTarget().toString() != null
						&& message.getTarget().toString().equals(name)) {
					searchList.add(message);
				}
			}
			for (Mms message : messageManager.getCurrentBox().getMulMessageList()) {
				if (message.getTarget() != null && message.getTarget().toString() != null
						&& message.getTarget().toString().equals(name)) {
					mulSearchList.add(message);
				}
			}
			tempModel.addMessages(searchList);
			tempModel.addMulMessages(mulSearchList);
			// Draft boxes pass true to setMessageModel, as changeMessageBox does; the current box
			// itself is not changed here.
			if (messageManager.getCurrentBox().getBoxType() == Message.BOX_DRAFT) {
				synchronized (jTableMessage) {
					jTableMessage.setMessageModel(tempModel, true);
				}
			} else {
				synchronized (jTableMessage) {
					jTableMessage.setMessageModel(tempModel, false);
				}
			}
		} else if (jComboBoxChooseForBrowse.getSelectedIndex() == 0) {
			// Date mode formats each date as yyyy-MM-dd in the default time zone, the same form
			// groupAsDate uses, and keeps the messages of the chosen day.
			tempModel = new JTableMessageModel();
			for (Sms message : messageManager.getCurrentBox().getMessageList()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				if (sdf.format(message.getDate()).equals(name)) {
					searchList.add(message);
				}
			}
			for (Mms message : messageManager.getCurrentBox().getMulMessageList()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				if (sdf.format(message.getDate()).equals(name)) {
					mulSearchList.add(message);
				}
			}
			tempModel.addMessages(searchList);
			tempModel.addMulMessages(mulSearchList);
			if (messageManager.getCurrentBox().getBoxType() == Message.BOX_DRAFT) {
				synchronized (jTableMessage) {
					jTableMessage.setMessageModel(tempModel, true);
				}
			} else {
				synchronized (jTableMessage) {
					jTableMessage.setMessageModel(tempModel, false);
				}
			}
		}

	}

	/**
	 * Change message box to given box.
	 * 
	 * @param box
	 *            message box
	 */
	public void changeMessageBox(final MessageGroup box) {
		// Logs both list sizes, then builds a fresh model with all SMS rows followed by all MMS
		// rows, copying the box's lists first so the model is filled from a snapshot.
		MyLogger.log(Level.INFO, "change message box:" + box.getBoxType() + box.getName()
				+ " messageList size:" + box.getMessageList().size());
		MyLogger.log(Level.INFO, "change message box:" + box.getBoxType() + box.getName()
				+ " mulMessageList size:" + box.getMulMessageList().size());
		LinkedList<Sms> list = new LinkedList<Sms>(box.getMessageList());
		LinkedList<Mms> mulList = new LinkedList<Mms>(box.getMulMessageList());
		JTableMessageModel model = new JTableMessageModel();
		if (list.size() != 0) {
			for (Sms message : list) {
				model.addRow(message);
			}
		}
		if (mulList.size() != 0) {
			for (Mms message : mulList) {
				model.addRow(message);
			}
		}

		// Draft boxes get true as the second setMessageModel argument, and the swap holds the
		// table's monitor as every model swap here does.
		if (box.getBoxType() == Message.BOX_DRAFT) {
			synchronized (jTableMessage) {
				jTableMessage.setMessageModel(model, true);
			}
		} else {
			synchronized (jTableMessage) {
				jTableMessage.setMessageModel(model, false);
			}
		}
		MyLogger.log(Level.INFO, "set message model a new model.");
		// Set after the model and before the combo refires, because the combo listener regroups
		// messageManager.getCurrentBox().
		messageManager.setCurrentBox(box);

		// reset the list selection
		jListMessageGroup.clearSelection();
		// JComboBox fires an action event from setSelectedIndex even when the index is unchanged,
		// so this line reruns the combo listener and rebuilds the group list for the new box.
		jComboBoxChooseForBrowse.setSelectedIndex(jComboBoxChooseForBrowse.getSelectedIndex());

		// Clearing the search text reruns the search with an empty query through the document
		// listener.
		jTextFieldSearch.setText("");
		setButtonSelected(box);
		jEditorPaneMessageContent.setText("");
		// Toolbar by box type: the sent box keeps lock and unlock but hides read and unread,
		// drafts hide all four, and every other box shows all four. The separators beside hidden
		// groups are hidden with them.
		if (box.getBoxType() == Message.BOX_SENT) {

			jButtonRead.setVisible(false);
			jButtonUnread.setVisible(false);
			jSeparator2.setVisible(true);
			jSeparator3.setVisible(false);

			jButtonUnlock.setVisible(true);
			jButtonLock.setVisible(true);
		} else if (box.getBoxType() == Message.BOX_DRAFT) {

			jButtonRead.setVisible(false);
			jButtonUnread.setVisible(false);
			jButtonUnlock.setVisible(false);
			jButtonLock.setVisible(false);
			jSeparator2.setVisible(false);
			jSeparator3.setVisible(false);
		} else {// inbox or all messages

			jButtonUnlock.setVisible(true);
			jButtonLock.setVisible(true);
			jButtonRead.setVisible(true);
			jButtonUnread.setVisible(true);
			jSeparator2.setVisible(true);
			jSeparator3.setVisible(true);
		}

		// No row is selected in the new table, so the play controls are hidden.
		jButtonPlayMms.setVisible(false);
		jLabelPlay.setVisible(false);

		MyLogger.log(Level.INFO, "set buttons enabled or visible completed.");
	}

	/**
	 * Update the text of buttons related to message box.
	 */
	public void updateBoxButtons() {
		MyLogger.log(Level.INFO, "[MessageView]updateBoxButtons!");
		// Labels read as the localized name followed by "(count)", taking the count from each box;
		// an inbox of 12 ends in "(12)".
		jButtonAll.setText(LanguageBundle.getBundle().getString("Message_all") + "("
				+ messageManager.getAllbox().getMessagesCount() + ")");
		jButtonInbox.setText(LanguageBundle.getBundle().getString("Message_inbox") + "("
				+ messageManager.getInbox().getMessagesCount() + ")");
		jButtonOutbox.setText(LanguageBundle.getBundle().getString("Message_outbox") + "("
				+ messageManager.getOutbox().getMessagesCount() + ")");
		jButtonDraft.setText(LanguageBundle.getBundle().getString("Message_draft") + "("
				+ messageManager.getDraftbox().getMessagesCount() + ")");

		MyLogger.log(Level.INFO, "update box buttons.");
	}

	/**
	 * Set buttons to be enabled.
	 * 
	 * @param b
	 *            enable if true
	 */
	public void setButtonsEnabled(Boolean b) {
		// Delete follows b. Lock, unlock, read and unread are each enabled only when the table
		// reports at least one selected SMS or MMS that the action would change.
		jButtonDelete.setEnabled(b);

		if (jTableMessage.getSmsIndexesToLock().size() + jTableMessage.getMmsIndexesToLock().size() > 0) {
			jButtonLock.setEnabled(true);
		} else {
			jButtonLock.setEnabled(false);
		}

		if (jTableMessage.getSmsIndexesToUnlock().size() + jTableMessage.getMmsIndexesToUnlock().size() > 0) {
			jButtonUnlock.setEnabled(true);
		} else {
			jButtonUnlock.setEnabled(false);
		}

		if (jTableMessage.getSmsIndexesToRead().size() + jTableMessage.getMmsIndexesToRead().size() > 0) {
			jButtonRead.setEnabled(true);
		} else {
			jButtonRead.setEnabled(false);
		}

		if (jTableMessage.getSmsIndexesToUnread().size() + jTableMessage.getMmsIndexesToUnread().size() > 0) {
			jButtonUnread.setEnabled(true);
		} else {
			jButtonUnread.setEnabled(false);
		}
		// Export is enabled unless every selected message is a sending one. For example, 3
		// selected of which 3 are sending disables it, and an empty selection with no sending
		// messages (0 equals 0) disables it too.
		jButtonExport.setEnabled(jTableMessage.getIndexesSelected().size() != jTableMessage
				.getSendingMessageCount());
	}

	/**
	 * Set multimedia message buttons to be enabled.
	 * 
	 * @param b
	 *            enable if true
	 */
	public void setMulButtonsEnabled(Boolean b) {
		// Same body as setButtonsEnabled; both recompute every toolbar button from the table's
		// current selection.
		jButtonDelete.setEnabled(b);

		if (jTableMessage.getSmsIndexesToLock().size() + jTableMessage.getMmsIndexesToLock().size() > 0) {
			jButtonLock.setEnabled(true);
		} else {
			jButtonLock.setEnabled(false);
		}

		if (jTableMessage.getSmsIndexesToUnlock().size() + jTableMessage.getMmsIndexesToUnlock().size() > 0) {
			jButtonUnlock.setEnabled(true);
		} else {
			jButtonUnlock.setEnabled(false);
		}

		if (jTableMessage.getSmsIndexesToRead().size() + jTableMessage.getMmsIndexesToRead().size() > 0) {
			jButtonRead.setEnabled(true);
		} else {
			jButtonRead.setEnabled(false);
		}

		if (jTableMessage.getSmsIndexesToUnread().size() + jTableMessage.getMmsIndexesToUnread().size() > 0) {
			jButtonUnread.setEnabled(true);
		} else {
			jButtonUnread.setEnabled(false);
		}
		jButtonExport.setEnabled(jTableMessage.getIndexesSelected().size() != jTableMessage
				.getSendingMessageCount());
	}

	/**
	 * Delete selected message.
	 */
	private void Delete() {
		// Asks for confirmation first. When locked messages are selected, it then asks whether to
		// delete them too: yes clears keepLocked, no sets it, and any other answer cancels.
		int confirmAnswer = JDialogAPSTOption.showConfirmMessage(LanguageBundle.getBundle().getString(
				"Message_deleteTip"));
		if (confirmAnswer != JDialogAPSTOption.OK_OPTION) {
			return;
		}

		if (jTableMessage.isDeleteLocked()) {
			int deleteLockedAnswer = JDialogAPSTOption.showYesNoMessage(LanguageBundle.getBundle().getString(
					"Message_deleteLockTip"));
			if (deleteLockedAnswer == JDialogAPSTOption.YES_OPTION) {
				keepLocked = false;
			} else if (deleteLockedAnswer == JDialogAPSTOption.NO_OPTION) {
				keepLocked = true;
			} else {
				return;
			}
		}

		// Keeping locked messages when every selected message is locked would delete nothing, so
		// it stops; for example, 3 selected and all 3 unlockable.
		if (keepLocked
				&& jTableMessage.getIndexesSelected().size() == jTableMessage
						.getSmsIndexesToUnlock().size()
						+ jTableMessage.getMmsIndexesToUnlock().size()) {
			return;
		}
		deleteMessages();
	}

	/**
	 * Delete all the selected messages.
	 */
	private void deleteMessages() {
		MyLogger.log(Level.INFO, "[MessageView]:deleMessages()");
		// Copies the selections so removing locked ids below leaves the table's own lists
		// untouched.
		LinkedList<Long> smsIndexes = new LinkedList<Long>();
		LinkedList<Long> mmsIndexes = new LinkedList<Long>();
		smsIndexes.addAll(jTableMessage.getSmsSelectedIndexes());
		mmsIndexes.addAll(jTableMessage.getMmsSelectedIndexes());

		Boolean bSelectAll = jTableMessage.isSelectAll();
		// The whole box is cleared only when select-all is on, no group filters the table and the
		// selection covers every row; otherwise deletion goes by id.
		if (bSelectAll && jListMessageGroup.getSelectedIndex() == -1
				&& smsIndexes.size() + mmsIndexes.size() == jTableMessage.getModel().getRowCount()) {
			MyLogger.log(Level.INFO, "[MessageView]:deleAllMessages!");
			messageManager.clearMessageBox(keepLocked);
		} else {
			// With keepLocked, locked ids are removed so only unlocked messages are sent for
			// deletion; for example, selected SMS {1, 2, 3} with 2 locked sends {1, 3}.
			if (keepLocked) {
				MyLogger.log(Level.INFO, "[MessageView]:deleSomeMessages!");
				LinkedList<Long> sLockedIndexes = new LinkedList<Long>();
				LinkedList<Long> mLockedIndexes = new LinkedList<Long>();
				sLockedIndexes.addAll(jTableMessage.getSmsIndexesToUnlock());
				mLockedIndexes.addAll(jTableMessage.getMmsIndexesToUnlock());
				smsIndexes.removeAll(sLockedIndexes);
				mmsIndexes.removeAll(mLockedIndexes);
			}

			// The waiting dialog below starts after this request. This runs from a button on the
			// event thread and deleteMessagesDone posts its stopWaiting with invokeLater, so the
			// stop still follows the start.
			messageManager.deleteMessages(smsIndexes, mmsIndexes, keepLocked);
		}

		// show waiting dialog
		JDialogWaiting.startWaiting((smsIndexes.size() + mmsIndexes.size()) * 100,
				LanguageBundle.getBundle().getString("Message_deletingTip"), null);
	}

	/**
	 * Select the button of given box, unseleted other buttons.
	 * 
	 * @param box
	 *            message box.
	 */
	private void setButtonSelected(MessageGroup box) {
		// Clears all four buttons, then selects the one for the box. The sent box maps to the
		// outbox button, and any type other than inbox, sent or draft maps to the All button.
		jButtonInbox.setSelected(false);
		jButtonOutbox.setSelected(false);
		jButtonDraft.setSelected(false);
		jButtonAll.setSelected(false);

		switch (box.getBoxType()) {
		case Message.BOX_INBOX:
			jButtonInbox.setSelected(true);
			break;
		case Message.BOX_SENT:
			jButtonOutbox.setSelected(true);
			break;
		case Message.BOX_DRAFT:
			jButtonDraft.setSelected(true);
			break;
		default:
			jButtonAll.setSelected(true);
			break;
		}
	}

	/** Process dual SIM card. set whether it is a dual SIM phone */
	public void setGeminiSIMCard(boolean bGeminiSIMCard) {
		this.bGeminiSimCard = bGeminiSIMCard;
	}

	/** Process dual SIM card. set whether SIM state is Ready */
	public void setSIMAvailable(boolean bSIMAvailable) {
		this.bSimAvailable = bSIMAvailable;
	}

	/** Process dual SIM card. set whether SIM1 state is Ready */
	public void setSIM1Available(boolean bSIM1Available) {
		this.bSim1Available = bSIM1Available;
	}

	/** Process dual SIM card. set whether SIM2 state is Ready */
	public void setSIM2Available(boolean bSIM2Available) {
		this.bSim2Available = bSIM2Available;
	}

	/** Process dual SIM card. whether it's a dual Sim phone */
	public boolean isGeminiSimCard() {
		// Reads SystemInfo on each call rather than the stored fields.
		return SystemInfo.isbSimGemini();
	}

	/** Process dual SIM card. whether is sim state Ready */
	public boolean isSimAvailable() {
		return SystemInfo.isSim1Accessible();
	}

	/** Process dual SIM card. whether is sim1 state Ready */
	public boolean isSim1Available() {
		return SystemInfo.isSim1Accessible();
	}

	/** Process dual SIM card. whether is sim2 state Ready */
	public boolean isSim2Available() {
		return SystemInfo.isSim2Accessible();
	}

	/** Process dual SIM card. whether is sim3 state Ready */
	public boolean isSim3Available() {
		return SystemInfo.isSim3Accessible();
	}

	/** Process dual SIM card. whether is sim4 state Ready */
	public boolean isSim4Available() {
		return SystemInfo.isSim4Accessible();
	}

	/** Process dual SIM card. get Sim Available total */
	public int getSimAvailableCount() {
		// Counts the accessible SIM slots one to four, so the result is between 0 and 4.
		int count = 0;

		if (SystemInfo.isSim1Accessible())
			count++;
		if (SystemInfo.isSim2Accessible())
			count++;
		if (SystemInfo.isSim3Accessible())
			count++;
		if (SystemInfo.isSim4Accessible())
			count++;

		return count;
	}

	/**
	 * Process dual SIM card. update the SIM card status infomation when SIM state changes
	 */
	@Override
	public void SIMStateChange() {
		// Copies the current SystemInfo flags into the fields; the general SIM availability field
		// takes slot 1's state.
		setGeminiSIMCard(SystemInfo.isbSimGemini());
		setSIMAvailable(SystemInfo.isSim1Accessible());
		setSIM1Available(SystemInfo.isSim1Accessible());
		setSIM2Available(SystemInfo.isSim2Accessible());
	}

	/**
	 * Group message as contact name.
	 * 
	 * @param list
	 *            message list
	 * @param mulList
	 *            multimedia message list
	 * @return group map name key, value message count of this person
	 */
	public HashMap<String, Integer> groupAsContact(LinkedList<Sms> list, LinkedList<Mms> mulList) {
		// Counts messages per target string, skipping those with no target or an empty name, and
		// SMS and MMS share one map. For example, two SMS and one MMS to target "A" give {"A":3}.
		// The keys must match what showListItem compares.
		HashMap<String, Integer> names = new HashMap<String, Integer>();

		for (Sms sms : list) {
			if (sms.getTarget() == null) {
				continue;
			}
			String contactName = sms.getTarget().toString();
			if (contactName == null || contactName.equals("")) {
				continue;
			}

			if (names.containsKey(contactName)) {
				names.put(contactName, names.get(contactName) + 1);
			} else {
				names.put(contactName, 1);
			}
		}

		for (Mms mms : mulList) {
			if (mms.getTarget() == null) {
				continue;
			}
			String contactName = mms.getTarget().toString();
			if (contactName == null || contactName.equals("")) {
				continue;
			}

			if (names.containsKey(contactName)) {
				names.put(contactName, names.get(contactName) + 1);
			} else {
				names.put(contactName, 1);
			}
		}
		MyLogger.log(Level.INFO, "Group as contact.");
		return names;
	}

	/**
	 * Group message as date.
	 * 
	 * @param list
	 *            message list
	 * @param mulList
	 *            multimedia message list
	 * @return group map date key, value message count of this date
	 */
	public HashMap<String, Integer> groupAsDate(LinkedList<Sms> list, LinkedList<Mms> mulList) {
		// Counts SMS and MMS per day as yyyy-MM-dd in the default time zone, with one formatter
		// serving the whole call; showListItem formats the same way to find a day's messages.
		HashMap<String, Integer> dates = new HashMap<String, Integer>();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date;
		for (Sms sms : list) {
			date = sdf.format(sms.getDate());

			if (dates.containsKey(date)) {
				dates.put(date, dates.get(date) + 1);
			} else {
				dates.put(date, 1);
			}
		}
		for (Mms mms : mulList) {
			date = sdf.format(mms.getDate());

			if (dates.containsKey(date)) {
				dates.put(date, dates.get(date) + 1);
			} else {
				dates.put(date, 1);
			}
		}

		return dates;
	}

	/**
	 * Show the current box after all messages were loaded.
	 * 
	 * @param event
	 *            get all messages event
	 */
	@Override
	public void getAllMessagesDone(ChangeMessagesEvent event) {
		// On the event thread, shows the manager's current box and refreshes the count labels.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MyLogger.log(Level.INFO, "Message Moudle: getAllMessagesDone!");
				changeMessageBox(messageManager.getCurrentBox());
				updateBoxButtons();
			}
		});
	}

	/**
	 * Remove the deleted messages from the view.
	 * 
	 * @param event
	 *            delete messages event
	 */
	@Override
	public void deleteMessagesDone(final ChangeMessagesEvent event) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Removes the deleted SMS and MMS rows, then refreshes the counts and the group
				// list.
				jTableMessage.deleteMessages(event.getMessageList());
				jTableMessage.deleteMulMessages(event.getMulMessageList());
				updateBoxButtons();
				// With no group selected, the groups are rebuilt from the current box. With one
				// selected, only its count drops by the number deleted (5 minus 2 SMS and 0 MMS
				// leaves 3), and updateUI repaints the list.
				if (jListMessageGroup.getSelectedIndex() < 0) {
					if (jComboBoxChooseForBrowse.getSelectedIndex() == 0) {
						showGroupList(groupAsDate(messageManager.getCurrentBox().getMessageList(),
								messageManager.getCurrentBox().getMulMessageList()));
					} else {
						showGroupList(groupAsContact(messageManager.getCurrentBox()
								.getMessageList(), messageManager.getCurrentBox()
								.getMulMessageList()));
					}
				} else {
					ListItem item = (ListItem) jListMessageGroup.getSelectedValue();
					item.setCount(item.getCount() - event.getMessageList().size()
							- event.getMulMessageList().size());
					jListMessageGroup.updateUI();
				}
				// Closes the dialog that deleteMessages opened.
				JDialogWaiting.stopWaiting();
				// If a row is still selected, focus goes to the component at the top-left corner
				// of its content cell.
				if (jTableMessage.getSelectedRow() > -1) {
					Point p = jTableMessage.getCellRect(jTableMessage.getSelectedRow(),
							JTableMessage.COLUMN_CONTENT, true)
							.getLocation();
					jTableMessage.getComponentAt(p).requestFocus();
				}
				jButtonPlayMms.setVisible(false);
				jLabelPlay.setVisible(false);
			}
		});
	}

	/**
	 * Update the table after the selected messages were locked or unlocked.
	 * 
	 * @param event
	 *            lock messages event
	 */
	@Override
	public void lockMessagesDone(final ChangeMessagesEvent event) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// getIfOperate chooses lock or unlock for the selected rows; then setMessageLock's
				// dialog closes and focus returns to the selected row.
				jTableMessage.lockMessages(event.getIfOperate());
				JDialogWaiting.stopWaiting();
				if (jTableMessage.getSelectedRow() > -1) {
					Point p = jTableMessage.getCellRect(jTableMessage.getSelectedRow(),
							JTableMessage.COLUMN_CONTENT, true)
							.getLocation();
					jTableMessage.getComponentAt(p).requestFocus();
				}
			}
		});
	}

	/**
	 * Update the table after the selected messages were marked read or unread.
	 * 
	 * @param event
	 *            read message event
	 */
	@Override
	public void readMessagesDone(final ChangeMessagesEvent event) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Marks the selected rows read or unread according to getIfOperate, then closes
				// setMessageRead's dialog and refocuses the selected row.
				jTableMessage.setSelectedRead(event.getIfOperate());
				JDialogWaiting.stopWaiting();
				if (jTableMessage.getSelectedRow() > -1) {
					Point p = jTableMessage.getCellRect(jTableMessage.getSelectedRow(),
							JTableMessage.COLUMN_CONTENT, true)
							.getLocation();
					jTableMessage.getComponentAt(p).requestFocus();
				}
			}
		});
	}

	/**
	 * Show a saved draft message.
	 * 
	 * @param event
	 *            save draft message event
	 */
	@Override
	public void saveDraftDone(final AddMessageEvent event) {
		// A null event, a null message and non-draft messages are dropped on the calling thread
		// before anything is posted.
		if (event == null) {
			MyLogger.log(Level.SEVERE, "AddMessageEvent is null!");
			return;
		}

		final Sms message = event.getMessageAdded();
		if (message == null) {
			MyLogger.log(Level.WARNING, "message added is null.");
			return;
		}

		if (message.getBox() != Message.BOX_DRAFT) {
			MyLogger.log(Level.WARNING, "message is not a draft.");
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A new draft replaces the rows of its thread: for each row with a matching thread
				// id, removeRow is called with the message, and the draft is then inserted anew.
				if (event.isNewDraft()) {
					for (int i = 0; i < jTableMessage.getRowCount(); i++) {
						if (message.getThreadId() == (Long) jTableMessage.getValueAt(i,
								JTableMessage.COLUMN_THREADID)) {
							jTableMessage.getModel().removeRow(message);
						}
					}
					insertMessage(message);
				} else {
					// An edited draft updates the body, the date (as yyyy/MM/dd HH:mm:ss) and the
					// message id in place on every row of its thread.
					for (int i = 0; i < jTableMessage.getRowCount(); i++) {
						if (message.getThreadId() == (Long) jTableMessage.getValueAt(i,
								JTableMessage.COLUMN_THREADID)) {
							jTableMessage.setValueAt(message.getBody(), i, JTableMessage.COLUMN_CONTENT);
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							jTableMessage.setValueAt(sdf.format(message.getDate()), i,
									JTableMessage.COLUMN_DATE);
							jTableMessage.setValueAt(message.getId(), i, JTableMessage.COLUMN_MESSAGEID);
						}
					}
				}
				// Repaints the table and refreshes the box counts after either path.
				jTableMessage.updateUI();
				updateBoxButtons();
			}
		});
	}

	/**
	 * Insert the imported messages.
	 * 
	 * @param event
	 *            import messages event
	 */
	@Override
	public void importDone(final ImportMessageEvent event) {
		// The list is read on the calling thread; this event carries only SMS.
		final LinkedList<Sms> messages = event.getMessages();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Ends the timer started in importMessages. Each SMS goes through insertMessage,
				// which ignores messages outside the shown box.
				mEndTime = new Date().getTime();
				for (Sms message : messages) {
					insertMessage(message);
				}
				updateBoxButtons();
				System.out.println("Improt sms takes time : " + (mEndTime - mStartTime) + "ms!!!!!!!!!!!!!!!");
				// Closes the waiting dialog for the import.
				JDialogWaiting.stopWaiting();
			}
		});
	}

	/**
	 * Insert a new sms message to table, select the new message if only selected one group.
	 * 
	 * @param message
	 *            the newly inserted message
	 */
	private void insertMessage(Sms message) {
		// Only messages in the shown box, or any message when the All box is shown, change the
		// view.
		if (messageManager.getCurrentBox().getBoxType() == message.getBox()
				|| messageManager.getCurrentBox().getBoxType() == MessageManager.BOX_ALL) {

			// when a group is selected, rebuild the group list and keep that group selected
			if (jListMessageGroup.getSelectedIndex() > -1) {
				// The selected group is remembered by name, the groups are rebuilt, and the group
				// is reselected by name. Reselecting fires the group listener, which rebuilds the
				// table from the current box's lists, so the message is not added to the table
				// directly on this path.
				ListItem item = (ListItem) jListMessageGroup.getSelectedValue();
				int selectedIndex = jComboBoxChooseForBrowse.getSelectedIndex();
				LinkedList<Sms> groupList = messageManager.getCurrentBox().getMessageList();
				LinkedList<Mms> mulGroupList = messageManager.getCurrentBox().getMulMessageList();
				switch (selectedIndex) {
				case 0:
					showGroupList(groupAsDate(groupList, mulGroupList));
					break;
				case 1:
					showGroupList(groupAsContact(groupList, mulGroupList));
					break;
				}
				// If the name is gone, no group is reselected; the new list model has already
				// cleared the selection, and the table keeps its rows.
				for (int i = 0; i < jListMessageGroup.getModel().getSize(); i++) {
					ListItem listItem = (ListItem) jListMessageGroup.getModel().getElementAt(i);
					if (listItem.getName().equals(item.getName())) {
						jListMessageGroup.setSelectedIndex(i);
						return;
					}
				}
			} else {
				// With no group selected, the message is added as a row and the group list is
				// rebuilt so its counts include it.
				synchronized (jTableMessage) {
					jTableMessage.addMessage(message);
				}
				if (jComboBoxChooseForBrowse.getSelectedIndex() == 0) {
					showGroupList(groupAsDate(messageManager.getCurrentBox().getMessageList(),
							messageManager.getCurrentBox().getMulMessageList()));
				} else {
					showGroupList(groupAsContact(messageManager.getCurrentBox().getMessageList(),
							messageManager.getCurrentBox().getMulMessageList()));
				}

			}

		}
	}

	/**
	 * Insert a new mms message into table, select the new message if only selected one group.
	 * 
	 * @param message
	 *            the newly inserted message
	 */
	private void insertMessage(Mms message) {
		// Same steps as the SMS version, applied to an MMS.
		MyLogger.log(Level.INFO, "[MessageView]insertMessage!");
		if (messageManager.getCurrentBox().getBoxType() == message.getBox()
				|| messageManager.getCurrentBox().getBoxType() == MessageManager.BOX_ALL) {

			// when a group is selected, rebuild the group list and keep that group selected
			if (jListMessageGroup.getSelectedIndex() > -1) {
				ListItem item = (ListItem) jListMessageGroup.getSelectedValue();
				int selectedIndex = jComboBoxChooseForBrowse.getSelectedIndex();
				LinkedList<Sms> groupList = messageManager.getCurrentBox().getMessageList();
				LinkedList<Mms> mulGroupList = messageManager.getCurrentBox().getMulMessageList();
				switch (selectedIndex) {
				case 0:
					showGroupList(groupAsDate(groupList, mulGroupList));
					break;
				case 1:
					showGroupList(groupAsContact(groupList, mulGroupList));
					break;
				}
				for (int i = 0; i < jListMessageGroup.getModel().getSize(); i++) {
					ListItem listItem = (ListItem) jListMessageGroup.getModel().getElementAt(i);
					if (listItem.getName().equals(item.getName())) {
						jListMessageGroup.setSelectedIndex(i);
						return;
					}
				}
			} else {
				synchronized (jTableMessage) {
					jTableMessage.addMessage(message);
				}
				if (jComboBoxChooseForBrowse.getSelectedIndex() == 0) {
					showGroupList(groupAsDate(messageManager.getCurrentBox().getMessageList(),
							messageManager.getCurrentBox().getMulMessageList()));
				} else {
					showGroupList(groupAsContact(messageManager.getCurrentBox().getMessageList(),
							messageManager.getCurrentBox().getMulMessageList()));
				}
			}

		}

	}

	/**
	 * Insert the newly sent messages.
	 * 
	 * @param event
	 *            new sending message event
	 */
	@Override
	public void sendNewMessageDone(final ChangeMessagesEvent event) {

		// Each sent SMS is inserted on the event thread, then the counts refresh and the waiting
		// dialog closes.
		final LinkedList<Sms> messages = event.getMessageList();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (Sms sms : messages) {
					insertMessage(sms);
				}
				updateBoxButtons();
				JDialogWaiting.stopWaiting();
			}
		});
	}

	/**
	 * Judge message sent done.
	 * 
	 * @param event
	 *            AddMessageEvent
	 */
	@Override
	public void targetSent(AddMessageEvent event) {
		MyLogger.log(Level.INFO, "[MessageView]targetSent()!");
		// The shown box type is read on the calling thread. In the All box insertMessage is
		// skipped; changeMessage then updates the table for the message in every case.
		final Sms message = event.getMessageAdded();
		final int currentbox = messageManager.getCurrentBox().getBoxType();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (currentbox != MessageManager.BOX_ALL) {
					insertMessage(message);
				}
				updateBoxButtons();
				jTableMessage.changeMessage(message);

			}
		});
	}

	/**
	 * Insert a newly received message.
	 * 
	 * @param event
	 *            new received message event
	 */
	@Override
	public void targetReceived(final AddMessageEvent event) {
		// Inserted and counted on the event thread; insertMessage ignores the message unless it
		// belongs to the shown box.
		final Sms message = event.getMessageAdded();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				insertMessage(message);
				updateBoxButtons();
			}
		});
	}

	/**
	 * Insert an added message.
	 * 
	 * @param event
	 *            AddMessageEvent
	 */
	@Override
	public void targetAdded(AddMessageEvent event) {
		MyLogger.log(Level.INFO, "[MessageView]targetAdded!");
		// Dispatches on the runtime type to the SMS or MMS insertMessage; any other Message type
		// is ignored.
		final Message message = event.getMessage();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (message instanceof Sms) {
					Sms sms = (Sms) message;
					insertMessage(sms);
					updateBoxButtons();
				} else if (message instanceof Mms) {
					MyLogger.log(Level.INFO, "[MessageView]targetAdded2!");
					Mms mms = (Mms) message;
					insertMessage(mms);
					updateBoxButtons();
				}
			}
		});
	}

	public void connectStart() {

	}

	public void connectEnd(boolean bConnected) {

	}

	public void disconnect() {
		// On disconnect, closes any waiting dialog and hides the dialog last recorded by
		// setCurrentDialog, then forgets it so it is not hidden twice.
		JDialogWaiting.stopWaiting();
		if (currentDialog != null) {
			currentDialog.setVisible(false);
			currentDialog = null;
		}
	}

	/**
	 * Set current dialog, for disconnect.
	 * 
	 * @param dialog
	 *            dialog
	 */
	public void setCurrentDialog(JDialog dialog) {
		// Only one dialog is tracked; a later call replaces the earlier one.
		currentDialog = dialog;
	}

	/**
	 * Marks the numbers and links in text as links, turns it into HTML and shows it in the
	 * content pane.
	 */
	private void showContentWithLinks(String text) {
		// find out all the numbers and links
		Pattern linkPattern = Pattern.compile(PHONE_PATTERN.toString() + "|"
				+ URL_PATTERN);
		// Collects every phone or web match in order; for example, "call 123-456 or 123-456"
		// yields ["123-456", "123-456"].
		Matcher m = linkPattern.matcher(text);
		String sub = "";
		int start = 0;
		int end = 0;
		ArrayList<String> numsStr = new ArrayList<String>();
		while (m.find()) {
			start = m.start();
			end = m.end();
			sub = text.substring(start, end);
			if (!sub.isEmpty()) {
				numsStr.add(sub);
			}
		}

		// The text is wrapped in html and body before links are added, while the matches were
		// taken from the unwrapped text.
		text = "<html><body>" + text + "</body></html>";

		// The text is walked left to right: textSuf holds what is still to scan and text collects
		// finished output, so repeated matches link successive occurrences.
		String textPre = "";
		String textSuf = text;
		text = "";
		for (String str : numsStr) {

			String tempStr = str;
			// Escapes these characters so the match can serve as a regex in replaceFirst. In the
			// replacement string a backslash quotes the next character, so the anchor still shows
			// the original text: "123-456" becomes the pattern "123\-456" while the anchor reads
			// "123-456".
			str = str.replaceAll("\\+", "\\\\" + "+");
			str = str.replaceAll("\\-", "\\\\" + "-");
			str = str.replaceAll("\\.", "\\\\" + ".");
			str = str.replaceAll("\\(", "\\\\" + "(");
			str = str.replaceAll("\\)", "\\\\" + ")");
			str = str.replaceAll("\\/", "\\\\" + "/");
			str = str.replaceAll("\\?", "\\\\" + "?");
			str = str.replaceAll("\\#", "\\\\" + "#");
			str = str.replaceAll("\\!", "\\\\" + "!");
			str = str.replaceAll("\\=", "\\\\" + "=");
			str = str.replaceAll("\\%", "\\\\" + "%");
			str = str.replaceAll("\\@", "\\\\" + "@");
			str = str.replaceAll("\\'", "\\\\" + "\'");
			str = str.replaceAll("\\&", "\\\\" + "&");

			/*
			 * when there are two and more same str in one ms,the new str replace the
			 * first,but it's wring replace in the first from ago,we need replace the
			 * different str one_by_one
			 */
			textSuf = textSuf
					.replaceFirst(str, "<a href='saveAsContact'>" + str + "</a>");
			// The anchor is rebuilt from the original match to find where the replacement ended.
			// Everything up to its end moves to the output, and the search continues after it.
			String temp = ("<a href='saveAsContact'>" + tempStr + "</a>");
			textPre = textSuf.substring(0, (textSuf.indexOf(temp) + temp.length()));
			text += textPre;
			textSuf = textSuf.substring((textSuf.indexOf(temp) + temp.length()), textSuf
					.length());
		}

		text += textSuf;
		// Each newline becomes a break plus six non-breaking spaces, indenting every following
		// line.
		text = text.replaceAll("\n", "<br/>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");

		jEditorPaneMessageContent.setText(text);

		// Puts the caret at the start of the content.
		jEditorPaneMessageContent.select(0, 0);
	}

	/**
	 * Resend a message.
	 * 
	 * @param event
	 *            ChangeMessageEvent
	 */
	@Override
	public void resendMessage(ChangeMessageEvent event) {
		// A null message is logged and dropped; otherwise the table updates the message on the
		// event thread.
		final Sms message = event.getMessage();
		if (message == null) {
			MyLogger.log(Level.WARNING, "resend:message is null!");
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jTableMessage.changeMessage(message);
			}
		});
	}

	/**
	 * The inner class handles the selection of rows in the message table.
	 * 
	 */
	private class MessageTableRowSelectionListener implements ListSelectionListener {
		/**
		 * Show the selected message.
		 * 
		 * @param event
		 *            selection event
		 */
		public void valueChanged(ListSelectionEvent event) {
			// Skips intermediate events and clears the viewer first, so an invalid selection
			// leaves it blank.
			if (event.getValueIsAdjusting()) {
				return;
			}

			jEditorPaneMessageContent.setText("");

			// No selection, or a row index above the sorter's view row count, leaves the viewer
			// empty.
			if (jTableMessage.getSelectedRow() == -1
					|| jTableMessage.getSelectedRow() > jTableMessage.getRowSorter()
							.getViewRowCount()) {
				return;
			}
			// The type column holds 1 for an SMS row and 2 for an MMS row; any other value shows
			// nothing.
			Integer messageType = (Integer) jTableMessage.getValueAt(jTableMessage
					.getSelectedRow(), JTableMessage.COLUMN_TYPE);
			if (messageType == 1) {
				// hide the playView button
				jButtonPlayMms.setVisible(false);
				jLabelPlay.setVisible(false);

				MyLogger.log(Level.INFO, "[MessageView]: click short message!");
				String text = "";

				// get the selected sms id
				Long messageId = (Long) jTableMessage.getValueAt(jTableMessage.getSelectedRow(),
						JTableMessage.COLUMN_MESSAGEID);
				// The SMS is looked up by the id in the row; if the manager has no such message,
				// the viewer stays empty.
				Sms message = messageManager.getMessage(messageId);
				if (message == null)
					return;

				// The header is bold green: "from" for the inbox; "to" for sent, outbox, failed
				// and queued; "to" for drafts only when the draft feature option is non-zero; no
				// header for other boxes. A missing name leaves just "(address)".
				if (message.getTarget() != null) {
					String name = message.getTarget().getName();
					String addr = message.getTarget().getAddress();
					if (message.getBox() == Message.BOX_INBOX) {
						text = "<b><font face='" + fontFamily + "' color='#00bb00'>"
								+ LanguageBundle.getBundle().getString("Message_from");
						if (name != null && !"".equals(name)) {
							text += name;
						}
						text += "(" + addr + ")" + "</font></b>";
					} else if (message.getBox() == Message.BOX_SENT) {
						text = "<b><font face='" + fontFamily + "' color='#00bb00'>"
								+ LanguageBundle.getBundle().getString("Message_to");
						if (name != null && !"".equals(name)) {
							text += name;
						}
						text += "(" + addr + ")" + "</font></b>";
					} else if (message.getBox() == Message.BOX_OUTBOX
							|| message.getBox() == Message.BOX_FAILED
							|| message.getBox() == Message.BOX_QUEUED) {
						text = "<b><font face='" + fontFamily + "' color='#00bb00'>"
								+ LanguageBundle.getBundle().getString("Message_to");
						if (name != null && !"".equals(name)) {
							text += name;
						}
						text += "(" + addr + ")" + "</font></b>";
					} else if (FeatureOptionControl.MESSAGE_C_DRAFTMSGDISPLAY != 0
							&& message.getBox() == Message.BOX_DRAFT) {
						text = "<b><font face='" + fontFamily + "' color='#00bb00'>"
								+ LanguageBundle.getBundle().getString("Message_to");
						if (name != null && !"".equals(name)) {
							text += name;
						}
						text += "(" + addr + ")" + "</font></b>";
					}

				}

				// The body comes from the table's content cell, not from the Sms object.
				String messageContent = (String) jTableMessage.getValueAt(jTableMessage
						.getSelectedRow(), JTableMessage.COLUMN_CONTENT);
				FontMetrics fm = jEditorPaneMessageContent.getFontMetrics(new Font(fontFamily,
						Font.PLAIN, 12));

				// ////padding the message content

				String wrapContent = messageContent;
				String tempString = "";
				// Wrapping: a line wider than its limit gets "\t\t" inserted where the run since
				// the last break reaches the limit. Tabs are whitespace in HTML, so the renderer
				// can break a long unbroken run there.
				int firstLineWidth = MESSAGE_VIEWER_FIRST_LINE_WIDTH;
				int secondLineWidth = MESSAGE_VIEWER_SECOND_LINE_WIDTH;
				String subStr = "";

				if ((wrapContent != null) && (wrapContent.length() > 0)) {
					String[] contents = wrapContent.split("\n");
					// lineCount is counted across all lines of the message, so only the message's
					// first break uses the first-line width.
					int lineCount = 0;
					if (contents.length > 0) {
						for (int i = 0; i < contents.length; i++) {
							tempString = contents[i];
							// Empty lines are kept as they are.
							if (tempString == null || tempString.length() == 0) {
								continue;
							}

							if (i == 0 && (fm.stringWidth(tempString) <= firstLineWidth)
									|| (i != 0 && fm.stringWidth(tempString) <= secondLineWidth)) {
								continue;
							}

							int index = 0;
							// find out the string that longer than the line
							// width
							for (int j = 0; j < tempString.length(); j++) {
								// index marks the start of the current run. When substring(index,
								// j) reaches the width, the tabs go in at j and the next run
								// starts at j + 1. The string grows by two characters, and the
								// loop bound follows because tempString.length() is read on each
								// pass.
								subStr = tempString.substring(index, j);
								if (lineCount == 0) {
									if (fm.stringWidth(subStr) >= firstLineWidth) {
										tempString = tempString.substring(0, j)
												+ "\t\t"
												+ tempString.substring(j, tempString.length());
										index = j + 1;
										lineCount++;
									}
								} else {
									if (fm.stringWidth(subStr) >= secondLineWidth) {
										tempString = tempString.substring(0, j)
												+ "\t\t"
												+ tempString.substring(j, tempString.length());
										index = j + 1;
										lineCount++;

									}
								}
							}
							contents[i] = tempString;
						}
					}
					// Lines are joined again with "\n" and the leading one is removed; ["a", "b"]
					// builds "\na\nb", then "a\nb".
					wrapContent = "";
					for (int i = 0; i < contents.length; i++) {
						wrapContent = wrapContent + "\n" + contents[i];
					}
					wrapContent = wrapContent.replaceFirst("\n", "");
				}

				if (wrapContent != null) {
					// Done after wrapping so the width measure sees plain text; escaping "<" keeps
					// message text from being read as HTML tags.
					wrapContent = wrapContent.replaceAll("<", "&#60;");// replace "<" to "&#60"
				}

				// conver the sms into hml format
				text += "<font face='" + fontFamily + "' size=12pt>\n" + wrapContent + "</font>\n";

				// Header and body go through link detection together, and "\n" becomes line breaks
				// there.
				showContentWithLinks(text);

				// With read-on-open enabled, an unread inbox SMS is marked read on the device by
				// its id, and the table's read set is updated at once.
				if (bReadWhenOpen && message.getBox() == Message.BOX_INBOX
						&& !message.isRead()) {
					LinkedList<Long> list = new LinkedList<Long>();
					list.add(messageId);
					messageManager.setRead(new long[] { messageId }, new long[] {}, true);

					jTableMessage.addIndexesToRead(messageId, messageType);
				}
			}

			else if (messageType == 2)// if mms is the selected
			{
				// The play controls appear for every MMS row; the checks below may disable or hide
				// them again.
				jButtonPlayMms.setVisible(true);
				jLabelPlay.setVisible(true);

				MyLogger.log(Level.INFO, "[MessageView]: click multimeida message!");
				String text = "";
				// get the selected msm message row index
				Long messageId = (Long) jTableMessage.getValueAt(jTableMessage.getSelectedRow(),
						JTableMessage.COLUMN_MESSAGEID);
				// Resources not yet fetched for this id are requested first. getMmsResource takes
				// the semaphore's only permit, so the acquire below waits until that permit is
				// released.
				if (!messageManager.getResourceMmsId().contains(messageId)) {
					getMmsResource(messageId);
				}
				try {
					// When the resources were fetched earlier, this takes the free permit at once;
					// each branch below releases it before the content is used.
					semaphore.acquire();
				} catch (InterruptedException ex) {
					Logger.getLogger(MessageView.class.getName()).log(Level.SEVERE, null, ex);
				}

				Mms message = messageManager.getMulMessage(messageId);
				String messageContent = "";

				// No message: nothing is shown. No parts: play is disabled. Exactly one part with
				// a sequence other than -1: play is hidden and that part's text is added after the
				// subject. Otherwise play is enabled.
				if (message == null) {
					MyLogger.log(Level.WARNING, "[MessageView]: multimedia message is nul!");
					semaphore.release();
					return;
				} else if (message.getParts().isEmpty()) {
					MyLogger.log(Level.WARNING, "[MessageView]: message.getParts().isEmpty()!");
					jButtonPlayMms.setEnabled(false);
					semaphore.release();
				} else if (message.getParts().size() == 1
						&& message.getParts().get(0).getSequence() != -1)// for some special case
																			// just show the
																			// content of the mms
				{
					MyLogger
							.log(Level.WARNING,
									"[MessageView]: there is something wrong with the MMS, just show the content");
					jButtonPlayMms.setVisible(false);
					jLabelPlay.setVisible(false);
					semaphore.release();
				} else {
					jButtonPlayMms.setEnabled(true);
					semaphore.release();
				}

				if (message.getTarget() != null) {
					String name = message.getTarget().getName();
					String addr = message.getTarget().getAddress();
					if (message.getBox() == Message.BOX_INBOX) {
						text = "<b><font face='" + fontFamily + "' color='#00bb00'>"
								+ LanguageBundle.getBundle().getString("Message_from");
						if (name != null && !"".equals(name)) {
							text += name;
						}
						text += "(" + addr + ")" + "</font></b>";
					} else if (message.getBox() == Message.BOX_SENT) {
						text = "<b><font face='" + fontFamily + "' color='#00bb00'>"
								+ LanguageBundle.getBundle().getString("Message_to");
						if (name != null && !"".equals(name)) {
							text += name;
						}
						text += "(" + addr + ")" + "</font></b>";
					} else if (message.getBox() == Message.BOX_OUTBOX
							|| message.getBox() == Message.BOX_FAILED
							|| message.getBox() == Message.BOX_QUEUED) {
						text = "<b><font face='" + fontFamily + "' color='#00bb00'>"
								+ LanguageBundle.getBundle().getString("Message_to");
						if (name != null && !"".equals(name)) {
							text += name;
						}
						text += "(" + addr + ")" + "</font></b>";
					} else if (FeatureOptionControl.MESSAGE_C_DRAFTMSGDISPLAY != 0
							&& message.getBox() == Message.BOX_DRAFT) {
						text = "<b><font face='" + fontFamily + "' color='#00bb00'>"
								+ LanguageBundle.getBundle().getString("Message_to");
						if (name != null && !"".equals(name)) {
							text += name;
						}
						text += "(" + addr + ")" + "</font></b>";
					}

				}

				// An MMS with no subject shows the localized placeholder. Otherwise the subject's
				// ISO-8859-1 bytes are read as UTF-8, which recovers UTF-8 text that was decoded
				// as ISO-8859-1.
				if (message.getSubject() == null || message.getSubject().equals("")) {
					messageContent = LanguageBundle.getBundle().getString(
							"Message_MultiMeidaMessage");
				} else {
					try {
						messageContent = new String(message.getSubject().getBytes("iso-8859-1"),
								"UTF-8");
					} catch (UnsupportedEncodingException ex) {
						Logger.getLogger(MessageView.class.getName()).log(Level.SEVERE, null, ex);
					}

				}

				// Same width-based wrapping and "<" escaping as the SMS branch, applied to the
				// subject line.
				FontMetrics fm = jEditorPaneMessageContent.getFontMetrics(new Font(fontFamily,
						Font.PLAIN, 12));

				// ////padding the message content

				String wrapContent = messageContent;
				String tempString = "";
				int firstLineWidth = MESSAGE_VIEWER_FIRST_LINE_WIDTH;
				int secondLineWidth = MESSAGE_VIEWER_SECOND_LINE_WIDTH;
				String subStr = "";

				if ((wrapContent != null) && (wrapContent.length() > 0)) {
					String[] contents = wrapContent.split("\n");
					int lineCount = 0;
					if (contents.length > 0) {
						for (int i = 0; i < contents.length; i++) {
							tempString = contents[i];
							if (tempString == null || tempString.length() == 0) {
								continue;
							}

							if (i == 0 && (fm.stringWidth(tempString) <= firstLineWidth)
									|| (i != 0 && fm.stringWidth(tempString) <= secondLineWidth)) {
								continue;
							}

							int index = 0;
							// find out the string that longer than the line
							// width
							for (int j = 0; j < tempString.length(); j++) {
								subStr = tempString.substring(index, j);
								if (lineCount == 0) {
									if (fm.stringWidth(subStr) >= firstLineWidth) {
										tempString = tempString.substring(0, j)
												+ "\t\t"
												+ tempString.substring(j, tempString.length());
										index = j + 1;
										lineCount++;
									}
								} else {
									if (fm.stringWidth(subStr) >= secondLineWidth) {
										tempString = tempString.substring(0, j)
												+ "\t\t"
												+ tempString.substring(j, tempString.length());
										index = j + 1;
										lineCount++;

									}
								}
							}
							contents[i] = tempString;
						}
					}
					wrapContent = "";
					for (int i = 0; i < contents.length; i++) {
						wrapContent = wrapContent + "\n" + contents[i];
					}
					wrapContent = wrapContent.replaceFirst("\n", "");
				}
				if (wrapContent != null) {
					wrapContent = wrapContent.replaceAll("<", "&#60;");// replace "<" to "&#60"
				}
				// add the text section to the first line
				if (message.getParts().size() == 1
						&& message.getParts().get(0).getSequence() != -1) {
					// In the single-part case, the part text follows the subject after "> - ".
					wrapContent += "> - " + message.getParts().get(0).getText();
				}

				// conver the sms into hml format
				text += "<font face='" + fontFamily + "' size=12pt>\n" + wrapContent + "</font>\n";

				showContentWithLinks(text);

				// Read-on-open for an unread inbox MMS sends its id in the MMS array.
				if (bReadWhenOpen && message.getBox() == Message.BOX_INBOX
						&& !message.isRead()) {
					LinkedList<Long> list = new LinkedList<Long>();
					list.add(messageId);
					messageManager.setRead(new long[] {}, new long[] { messageId }, true);

					jTableMessage.addIndexesToRead(messageId, messageType);
				}

			}

		}

	}

	/**
	 * Get the id of the selected mms for parsing.
	 * 
	 * @return the mms id followed by "-", or null if no mms is selected
	 */
	public String getMmsIdForParsing() {

		// Same selection checks as the row listener. Only an MMS row yields a value, the id
		// followed by "-", so id 42 gives "42-".
		if (jTableMessage.getSelectedRow() == -1
				|| jTableMessage.getSelectedRow() > jTableMessage.getRowSorter().getViewRowCount()) {
			return null;
		}
		Integer messageType = (Integer) jTableMessage.getValueAt(jTableMessage.getSelectedRow(),
				JTableMessage.COLUMN_TYPE);
		if (messageType == 1)// for sms not need to handled
		{
			return null;
		} else if (messageType == 2)// if mms
		{
			// get the selected msm message row index
			Long mmsId = (Long) jTableMessage.getValueAt(jTableMessage.getSelectedRow(),
					JTableMessage.COLUMN_MESSAGEID);
			return mmsId + "-";
		} else {
			return null;
		}

	}

	public String getMmsNameForParsing() {

		// Returns the name of the first part of the selected MMS with sequence -1; the MMS must be
		// known to the manager. With no content location, the content id is used without its first
		// and last characters ("<img1>" gives "img1"), or the text "null" when there is no content
		// id.
		if (jTableMessage.getSelectedRow() == -1
				|| jTableMessage.getSelectedRow() > jTableMessage.getRowSorter().getViewRowCount()) {
			return null;
		}
		Integer messageType = (Integer) jTableMessage.getValueAt(jTableMessage.getSelectedRow(),
				JTableMessage.COLUMN_TYPE);
		if (messageType == 1)// for sms not need to handled
		{
			return null;
		} else if (messageType == 2)// if mms
		{
			// get the selected msm message row index
			Long mmsId = (Long) jTableMessage.getValueAt(jTableMessage.getSelectedRow(),
					JTableMessage.COLUMN_MESSAGEID);

			Mms message = messageManager.getMulMessage(mmsId);
			List<MmsPart> mmsParts = message.getParts();
			for (MmsPart part : mmsParts) {
				if (part.getSequence() == -1) {
					if (part.getCl() == null)// no content location, return the CID without brackets
					{
						if (part.getCid() == null) {
							return "null";
						} else {
							return part.getCid().substring(1, part.getCid().length() - 1);
						}
					} else {
						// The content location is re-decoded from ISO-8859-1 bytes as UTF-8, and
						// each ':' becomes ';'.
						return new String(part.getCl().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1),
								java.nio.charset.StandardCharsets.UTF_8).replace(':', ';'); // as MessageManager.writeFile names it
					}
				}

			}
		}

		// SMS rows, other types and an MMS with no part of sequence -1 give null.
		return null;
	}

	/**
	 * Get all resource from mms.
	 * 
	 * @param mmsId
	 *            mms id
	 */
	public void getMmsResource(Long mmsId) {
		try {
			// Takes the single permit before asking the manager for the resources and returns
			// still holding it, so the row listener's acquire waits until it is released.
			semaphore.acquire();
		} catch (InterruptedException ex) {
			Logger.getLogger(MessageView.class.getName()).log(Level.SEVERE, null, ex);
		}
		messageManager.getMmsResource(mmsId);
	}

	/**
	 * Clear the current items for backup.
	 */
	public void clearForBackup() {
		jTableMessage.clearForBackup();
	}

}
