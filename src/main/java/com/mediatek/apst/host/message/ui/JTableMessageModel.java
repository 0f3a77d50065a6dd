package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.entity.message.Message;
import com.mediatek.apst.util.entity.message.Mms;
import com.mediatek.apst.util.entity.message.Sms;
import com.mediatek.apst.util.entity.message.TargetAddress;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;

/**
 * Holds SMS and MMS rows in 12 columns: 0 check box, 1 lock icon, 2 read state, 3 contact, 4 body
 * or subject, 5 date, 6 SIM, 7 operation HTML, 8 id, 9 box, 10 thread id, 11 type (1 SMS, 2 MMS).
 * Ids of the two kinds are tracked in separate sets.
 */
public class JTableMessageModel extends DefaultTableModel {
	private static final int NUM_COLUME = 12;
	private String columnNames[];
	/**
	 * The order must match the values added in generateRow, since JTable picks renderers by these
	 * classes.
	 */
	Class types[] = new Class[] { Boolean.class, JLabel.class, String.class,
			String.class, String.class, String.class, String.class,
			JEditorPane.class, Long.class, Integer.class, Long.class,
			Integer.class };

	/**
	 * Only the check box and the operation link cells accept edits.
	 */
	boolean canEdit[] = new boolean[] { true, false, false, false, false,
			false, false, true, false, false, false, false };

	private String fontFamily = ConfigFile.getFont();

	private HashSet<Long> messageIdSet = new HashSet<Long>();
	private HashSet<Long> mulMessageIdSet = new HashSet<Long>();

	public JTableMessageModel() {
		super();
		columnNames = new String[] {
				LanguageBundle.getBundle().getString(
						"Message_selectAll"),
				"",
				"",
				LanguageBundle.getBundle().getString(
						"Message_contact"),
				LanguageBundle.getBundle().getString(
						"Message_content"),
				LanguageBundle.getBundle().getString("Message_date"),
				LanguageBundle.getBundle().getString("Message_SIM"),
				LanguageBundle.getBundle().getString(
						"Message_operation"), "", "", "", "" };
		messageIdSet.clear();
		mulMessageIdSet.clear();
	}

	/*
	 * JTable uses this method to determine the default renderer/ editor for
	 * each cell.
	 */
	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	/*
	 * Get column name
	 */
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/*
	 * Define cell can be edit or not
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return canEdit[columnIndex];
	}

	/**
	 * Get a row of JTable
	 * @param index
	 * @return
	 */
	public Vector getRow(int index) {

		// Copies the current values of one row into a new Vector. The index must be a valid row.
		Vector vRow = new Vector();
		for (int i = 0; i < NUM_COLUME; i++) {
			vRow.add(getValueAt(index, i));
		}
		return vRow;
	}

	/**
	 * Add rows to JTable 
	 * @param message
	 * @return If success
	 */
	public boolean addRow(Sms message) {
		// A repeated SMS id is logged and rejected. The set only knows ids added through this
		// model since the last clear().
		if (messageIdSet.contains(message.getId())) {
			MyLogger
					.log(Level.SEVERE, "messageId have contained in table."); //$NON-NLS-1$
			return false;
		}
		Vector vRow = generateRow(message);
		this.addRow(vRow);
		// Fires a full data change on top of the insert event from addRow(Vector), so listeners
		// see both events.
		fireTableDataChanged();
		messageIdSet.add(message.getId());
		return true;
	}

	/**
	 * Add rows of Mms to JTable
	 * @param message
	 * @return If success
	 */
	public boolean addRow(Mms message) {
		if (mulMessageIdSet.contains(message.getId())) {
			MyLogger.log(Level.SEVERE,
					"mul messageId have contained in table."); //$NON-NLS-1$
			return false;
		}
		Vector vRow = generateRow(message);
		this.addRow(vRow);
		fireTableDataChanged();
		mulMessageIdSet.add(message.getId());
		return true;
	}

	/**
	 * Insert rows Of Message to JTable
	 * @param message
	 * @return If success
	 */
	public boolean insertRow(Sms message) {
		// Newest first: rows go to index 0. Unlike addRow, a duplicate is not logged and no full
		// data change is fired.
		if (messageIdSet.contains(message.getId())) {
			return false;
		}
		Vector vRow = generateRow(message);
		this.insertRow(0, vRow);
		messageIdSet.add(message.getId());
		return true;
	}

	/**
	 * Insert rows Of Mms to JTable
	 * @param message
	 * @return If success
	 */
	public boolean insertRow(Mms message) {
		if (mulMessageIdSet.contains(message.getId())) {
			MyLogger.log(Level.SEVERE,
					"mul messageId have contained in table."); //$NON-NLS-1$
			return false;
		}
		Vector vRow = generateRow(message);
		this.insertRow(0, vRow);
		mulMessageIdSet.add(message.getId());
		return true;
	}

	/**
	 * Generate row of JTable
	 * @param message
	 * @return 
	 */
	private Vector generateRow(Sms message) {
		Vector vRow = new Vector();
		// selection of checkBox set to false, default
		vRow.add(false);
		ImageIcon icon = null;
		if (message.isLocked()) {
			icon = new ImageIcon(this.getClass().getResource(
					"/Resource/Message/Message_LockIcon.png"));
		}
		vRow.add(icon);
		// Column 2 holds a Boolean read state only for box 1. Other boxes get an empty string.
		vRow.add((message.getBox() == Message.BOX_INBOX) ? message.isRead() : "");
		TargetAddress addr = message.getTarget();
		String contact = "";
		if( null != addr ){
			contact = addr.toString();
		}
		vRow.add(contact);
		vRow.add(message.getBody());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Pattern gives a 24-hour, zero-padded time in the default time zone.
		vRow.add(sdf.format(message.getDate()));
		MyLogger.log(Level.INFO,  "message.getSimName()is " + message.getSimName());
		// A stored SIM name wins. Otherwise target version 1 with Gemini maps sim id 0/1 to
		// SIM1/SIM2, and anything else to empty. With no SIM name and a version below 1, an empty
		// string is added here.
		if (null != message.getSimName()&&!message.getSimName().equals("")) {
			vRow.add(message.getSimName());
		}else if(SystemInfo.getCurrentTargetVersion() == 1){
			if(SystemInfo.isbSimGemini()){
				vRow.add(message.getSimId() == 0 ? "SIM1" : message.getSimId() == 1 ? "SIM2" : "");
			}else{
				vRow.add("");
			}
			
		}else if(SystemInfo.getCurrentTargetVersion() >= 2){
			if(SystemInfo.isbSimGemini()){
				vRow.add(message.getSimName());
			}else{
				vRow.add("");
			}
		}else{
			vRow.add("");
		}
		String opString = "";
		String reply = LanguageBundle.getBundle().getString("Message_reply"); //$NON-NLS-1$
		String forward = LanguageBundle.getBundle().getString(
				"Message_forward"); //$NON-NLS-1$
		String modify = LanguageBundle.getBundle().getString("Message_modify"); //$NON-NLS-1$
		String resend = LanguageBundle.getBundle().getString("Message_resend"); //$NON-NLS-1$
		// Box 3 gets only a modify link. Box 1 gets reply plus forward, box 5 gets resend plus
		// forward, and every other box gets forward only. All links share href 'messageEditor', so
		// only the link text tells the actions apart.
		if (message.getBox() == Message.BOX_DRAFT) {
			opString = "&nbsp;&nbsp;<a href='messageEditor'><font style='FONT-SIZE: 12pt; COLOR: #00dd00; FONT-FAMILY:"
					+ fontFamily + ";'>" + modify + "</font></a>";
		} else {
			if (message.getBox() == Message.BOX_INBOX) {
				opString = "&nbsp;&nbsp;<a href='messageEditor'><font style='FONT-SIZE: 12pt; COLOR: #00dd00; FONT-FAMILY:"
						+ fontFamily + ";'>" + reply + "</font></a>";
			}
			if (message.getBox() == Message.BOX_FAILED) {
				opString = "&nbsp;&nbsp;<a href='messageEditor'><font style='FONT-SIZE: 12pt; COLOR: #00dd00; FONT-FAMILY:"
						+ fontFamily + ";'>" + resend + "</font></a>";
			}
			opString += "&nbsp;&nbsp;<a href='messageEditor'><font style='FONT-SIZE: 12pt; COLOR: #00dd00; FONT-FAMILY:"
					+ fontFamily + ";'>" + forward + "</font></a>";
		}
		TableCell cell = new TableCell(opString);
		vRow.add(cell);
		// Columns 8 to 11 are data read back by removeRow and by the renderers, which cast them to
		// Long and Integer.
		vRow.add(new Long(message.getId()));
		vRow.add(message.getBox());
		vRow.add(message.getThreadId());
		// message type: 1 = SMS
		vRow.add(1);
		return vRow;
	}

	/**
	 * Generate row of Mms's JTable
	 * @param message
	 * @return
	 */
	private Vector generateRow(Mms message) {
		Vector vRow = new Vector();
		// selection of checkBox set to false, default
		vRow.add(false);
		ImageIcon icon = null;
		if (message.isLocked()) {
			icon = new ImageIcon(this.getClass().getResource(
					"/Resource/Message/Message_LockIcon.png"));
		}
		vRow.add(icon);
		vRow.add((message.getBox() == Message.BOX_INBOX) ? message.isRead() : "");
		TargetAddress addr = message.getTarget();
		String contact = "";
		if( null != addr ){
			contact = addr.toString();
		}
		vRow.add(contact);
		// Encoding each char as ISO-8859-1 recovers the raw bytes, which are then decoded as
		// UTF-8. Example: "é" arriving as "Ã©" (bytes C3 A9) turns back into "é". Both charsets
		// are required in every Java runtime.
		if (null != message.getSubject() && !message.getSubject().equals("")) {
			try {
				vRow.add(new String(message.getSubject().getBytes("iso-8859-1"), "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				Logger.getLogger(JTableMessageModel.class.getName()).log(Level.SEVERE, null, ex);
			}
		} else {
			vRow.add(LanguageBundle.getBundle().getString(
					"Message_MultiMeidaMessage"));
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		vRow.add(sdf.format(message.getDate()));
		if (null != message.getSimName()&&!message.getSimName().equals("")) {
			vRow.add(message.getSimName());
		}else if(SystemInfo.getCurrentTargetVersion() == 1){
			if(SystemInfo.isbSimGemini()){
				vRow.add(message.getSimId() == 0 ? "SIM1" : message.getSimId() == 1 ? "SIM2" : "");
			}else{
				vRow.add("");
			}
			
		}else if(SystemInfo.getCurrentTargetVersion() >= 2){
			if(SystemInfo.isbSimGemini()){
				vRow.add(message.getSimName());
			}else{
				vRow.add("");
			}
		}else{
			vRow.add("");
		}
		String opString = "";
		String doNoting = LanguageBundle.getBundle().getString(
				"Message_doNothing"); //$NON-NLS-1$
		// MMS rows get a single placeholder link with an empty href.
		opString = "&nbsp;&nbsp;<a href=''><font style='FONT-SIZE: 12pt; COLOR: #00dd00; FONT-FAMILY:"
				+ fontFamily + ";'>" + doNoting + "</font></a>";

		TableCell cell = new TableCell(opString);
		vRow.add(cell);
		vRow.add(new Long(message.getId()));
		vRow.add(message.getBox());
		vRow.add(message.getThreadId());
		// message type: 2 = MMS
		vRow.add(2);
		return vRow;
	}

	/**
	 * Get Column count of JTable
	 */
	@Override
	public int getColumnCount() {
		return NUM_COLUME;
	}

	/**
	 * Add messages of Sms to JTable
	 * @param vMessage
	 */
	public void addMessages(LinkedList<Sms> vMessage) {
		// Duplicates are skipped and logged one by one by addRow.
		for (int i = 0; i < vMessage.size(); i++) {
			this.addRow(vMessage.get(i));
		}
	}

	/**
	 * Add mul messages
	 * @param vMessage
	 */
	public void addMulMessages(LinkedList<Mms> vMessage) {
		for (int i = 0; i < vMessage.size(); i++) {
			this.addRow(vMessage.get(i));
		}
	}

	/**
	 * remove the selected messages from the Table
	 * @param vMessage the selected messages
	 */
	public void removeMessages(LinkedList<Sms> vMessage) {
		for (Sms m : vMessage) {
			this.removeRow(m);
		}
	}
	
	/**
	 * remove the selected messages from the Table
	 * @param vMessage the selected mul messages
	 */
	public void removeMulMessages(LinkedList<Mms> vMessage) {
		for (Mms m : vMessage) {
			this.removeRow(m);
		}
	}

	/**
	 * remove one message from the Table
	 * @param message
	 */
	public void removeRow(Sms message) {
		// Walks backwards so that removing a row does not shift rows not yet visited. Both id and
		// type must match, since an SMS and an MMS may share an id.
		for (int i = this.getRowCount() - 1; i >= 0; i--) {
			if ((Long) this.getRow(i).get(JTableMessage.COLUMN_MESSAGEID) == message.getId()) {
				if ((Integer) this.getRow(i).get(JTableMessage.COLUMN_TYPE) == 1) {
					this.removeRow(i);
				}
				if (messageIdSet.contains(message.getId())) {
					messageIdSet.remove(message.getId());
				}
			}
		}
	}

	/**
	 * remove one Mms from the Table
	 * @param message
	 */
	public void removeRow(Mms message) {
		for (int i = this.getRowCount() - 1; i >= 0; i--) {
			if ((Long) this.getRow(i).get(JTableMessage.COLUMN_MESSAGEID) == message.getId()) {
				if ((Integer) this.getRow(i).get(JTableMessage.COLUMN_TYPE) == 2) {
					this.removeRow(i);
				}
				if (mulMessageIdSet.contains(message.getId())) {
					mulMessageIdSet.remove(message.getId());
				}
			}
		}
	}

	/**
	 * After the icon position of a locked or unlocked message icon has been clicked ,then invoke this method
	 */
	@Override
	public void setValueAt(Object aValue, int row, int column) {
		// The lock column receives a Boolean lock state and stores the icon or null, the same form
		// generateRow uses. Any other non-null type throws ClassCastException.
		if (column == JTableMessage.COLUMN_LOCK) {
			// lock state has been changed
			boolean b = (Boolean) aValue;
			if (b) {
				aValue = new ImageIcon(this.getClass().getResource(
						"/Resource/Message/Message_LockIcon.png"));
			} else {
				aValue = null;
			}
		}
		super.setValueAt(aValue, row, column);
	}

	/**
	 * clear select
	 */
	public void clearSelected() {
		MyLogger.log(Level.INFO, "clear selected in model.");
		for (int i = 0; i < this.getRowCount(); i++) {
			// Compares by text, so both Boolean true and the string "true" are cleared.
			if (this.getValueAt(i, JTableMessage.COLUMN_CHECKBOX).toString().equals("true")) {
				this.setValueAt(false, i, JTableMessage.COLUMN_CHECKBOX);
			}
		}
	}

	/**
	 * Clear the recorded message ids
	 */
	public void clear() {
		// Rows stay in the table; only the duplicate guard is reset, so ids of visible rows can be
		// added again.
		messageIdSet.clear();
		mulMessageIdSet.clear();
	}
}
