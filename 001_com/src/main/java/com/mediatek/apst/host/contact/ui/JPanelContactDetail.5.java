package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.contact.ContactView;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JPanelImage;
import com.mediatek.apst.util.entity.contacts.StructuredName;

import java.awt.Color;
import java.awt.Point;
import java.util.Locale;
import java.util.logging.Level;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JPanelContactDetail extends JPanel {
	
	private void jButtonEditActionPerformed(java.awt.event.ActionEvent evt){
		editContact();
	}
	
	private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt){
		saveContact();
	}
	
	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt){
		cancelEditContact();
	}
	
	private void jButtonAddMoreDataActionPerformed(java.awt.event.ActionEvent evt){
		// Note and nickname are offered only while none exists, so each can be added at most once.
		if (countNote >= 1) {
			jMenuItemNote.setVisible(false);
		}
		else {
			jMenuItemNote.setVisible(true);
		}
		if (countNickname >= 1) {
			jMenuItemNick.setVisible(false);
		}
		else {
			jMenuItemNick.setVisible(true);
		}
		// Opens the popup directly under the button, at a y offset equal to the button height.
		jPopupMenuAddMore.show(jButtonAddMoreData, 0, jButtonAddMoreData.getHeight());
	}
	
	private void jMenuItemAddPhoneNumberActionPerformed(java.awt.event.ActionEvent evt) {
		addPhoneNumber();
	}

	private void jMenuItemAddEmailActionPerformed(java.awt.event.ActionEvent evt) {
		addEmail();
	}

	private void jMenuItemAddressActionPerformed(java.awt.event.ActionEvent evt) {
		addAddress();
	}

	private void jMenuItemIMActionPerformed(java.awt.event.ActionEvent evt) {
		addIM();
	}

	private void jMenuItemOrgActionPerformed(java.awt.event.ActionEvent evt) {
		addOrganization();
	}

	private void jMenuItemNickActionPerformed(java.awt.event.ActionEvent evt) {
		addNickname();
	}

	private void jMenuItemNoteActionPerformed(java.awt.event.ActionEvent evt) {
		addNote();
	}

	private void jMenuItemWebActionPerformed(java.awt.event.ActionEvent evt) {
		addWeb();
	}

	private void jToggleButtonStarActionPerformed(java.awt.event.ActionEvent evt) {
		if (jToggleButtonStar.isSelected()) {
			jToggleButtonStar.setToolTipText(LanguageBundle.getBundle().getString("Contact_RemoveFavorite"));
		}
		else {
			jToggleButtonStar.setToolTipText(LanguageBundle.getBundle().getString("Contact_AddFavorite"));
		}

		// The star is stored on the entry being edited. Only an existing contact is pushed to the
		// view at once; a new one only keeps it on the entry.
		modifiedEntry.setStarred(jToggleButtonStar.isSelected());
		if (!bNewContact) {
			parentView.updateFavoriateStar(modifiedEntry);
		}
	}	

	private void jButtonRemovePhotoActionPerformed(java.awt.event.ActionEvent evt) {
		// Marks the photo as changed and falls back to the entry's default icon.
		bChangedImage = true;
		modifiedEntry.setPhoto(null);
		
		// Show the default photo
		jPanelImage.setImage(modifiedEntry.getDefaultIcon().getImage());
		jPanelImage.clearImageFile();
		jButtonRemovePhoto.setVisible(false);
	}

	private void jPopupMenuAddMoreMouseExited(java.awt.event.MouseEvent evt){
		Point mousePoint = evt.getPoint();
		hideMenu(mousePoint);
	}

	private void jButtonAddMoreDataMouseExited(java.awt.event.MouseEvent evt) {
		Point mousePoint = evt.getPoint();
		System.out.println("Mouse Leaved Button, X is " + mousePoint.x + ", Y is " + mousePoint.y);
		// Point is relative to the button. The popup closes unless the pointer leaves through the
		// bottom edge, toward the popup.
		if ((mousePoint.x < 0) || (mousePoint.x > jButtonAddMoreData.getWidth()) || (mousePoint.y < 0)) {
			jPopupMenuAddMore.setVisible(false);
		}
	}

	private void hideMenu(Point mousePoint) {
		System.out.println("Mouse Leaved Menu Item, X is " + mousePoint.x + ", Y is " + mousePoint.y);
		// The popup closes when the pointer leaves sideways past the popup width or lower than
		// half the popup height. Exits upward keep it open, so the pointer can move between items.
		// For example, with a popup 160 high, y 90 closes it and y 70 does not.
		if ((mousePoint.x < 0) || (mousePoint.x > jPopupMenuAddMore.getWidth()) || (mousePoint.y > (jPopupMenuAddMore.getHeight() / 2))) {
			jPopupMenuAddMore.setVisible(false);
		}
	}
	
	private void jMenuItemAddPhoneNumberMouseExited(java.awt.event.MouseEvent evt) {
		Point mousePoint = evt.getPoint();
		hideMenu(mousePoint);
	}

	private void jMenuItemAddEmailMouseExited(java.awt.event.MouseEvent evt) {
		Point mousePoint = evt.getPoint();
		hideMenu(mousePoint);
	}

	private void jMenuItemAddressMouseExited(java.awt.event.MouseEvent evt) {
		Point mousePoint = evt.getPoint();
		hideMenu(mousePoint);
	}

	private void jMenuItemIMMouseExited(java.awt.event.MouseEvent evt) {
		Point mousePoint = evt.getPoint();
		hideMenu(mousePoint);
	}

	private void jMenuItemOrgMouseExited(java.awt.event.MouseEvent evt) {
		Point mousePoint = evt.getPoint();
		hideMenu(mousePoint);
	}

	private void jMenuItemNickMouseExited(java.awt.event.MouseEvent evt) {
		Point mousePoint = evt.getPoint();
		hideMenu(mousePoint);
	}

	private void jMenuItemNoteMouseExited(java.awt.event.MouseEvent evt) {
		Point mousePoint = evt.getPoint();
		hideMenu(mousePoint);
	}

	private void jMenuItemWebMouseExited(java.awt.event.MouseEvent evt) {
		Point mousePoint = evt.getPoint();
		System.out.println("Mouse Leaved Menu Item Web, X is " + mousePoint.x + ", Y is " + mousePoint.y);
		// This check is measured against the Web item's own height, so leaving below it closes the
		// popup.
		if ((mousePoint.x < 0) || (mousePoint.x > jPopupMenuAddMore.getWidth()) || (mousePoint.y > jMenuItemWeb.getHeight())) {
			jPopupMenuAddMore.setVisible(false);
		}
	}	

	public static enum TYPE {
		NONE,
		PHONE_NUMBER,
		EMAIL,
		ADDRESS,
		ORGANIZATION,
		IM,
		NICKNAME,
		NOTES,
		WEBSITE,
	}
	
	class JPanelContactDataName extends JPanel {
		public static final int NAME_SIM_LIMIT_HAN = 6;
		public static final int NAME_SIM_LIMIT = 40;
		
		private boolean bEditedFamily = false;
		private boolean bEditedGiven = false;
		private boolean bEditedSIM = false;
		private StructuredName name;
		private String displayName;
		private boolean bPhoneContact = true;
		private boolean bInvaliding = false;
		
		/** Creates new form ContactDetialDataName */
		public JPanelContactDataName() {
			initComponents();
			// The panel starts out read-only.
			setEditable(false);
		}
		
		public void setAllOpaque(boolean bOpaque){
			super.setOpaque(bOpaque);
			jTextFieldFamilyName.setOpaque(bOpaque);
			jTextFieldGivenName.setOpaque(bOpaque);
			jTextFieldDisplayName.setOpaque(bOpaque);
		}

		/** This method is called from within the constructor to
		 * initialize the form.
		 */
		private void initComponents() {
			jTextFieldFamilyName = new javax.swing.JTextField();
			jTextFieldGivenName = new javax.swing.JTextField();
			jTextFieldDisplayName = new javax.swing.JTextField();

			setBackground(new java.awt.Color(255, 255, 255));
			setPreferredSize(new java.awt.Dimension(270, 90));
			setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

			jTextFieldFamilyName.setPreferredSize(new java.awt.Dimension(270, 40));
			jTextFieldFamilyName.setFont(new java.awt.Font(ConfigFile.getFont(),
					java.awt.Font.PLAIN, 12));
			jTextFieldFamilyName.setHorizontalAlignment(SwingConstants.LEADING);
			jTextFieldFamilyName.setBorder(new javax.swing.border.LineBorder(
					java.awt.Color.ORANGE, 2, true));
			jTextFieldFamilyName
					.addFocusListener(new java.awt.event.FocusAdapter() {
						public void focusGained(java.awt.event.FocusEvent evt) {
							jTextFieldFamilyNameFocusGained(evt);
						}

						public void focusLost(java.awt.event.FocusEvent evt) {
							jTextFieldFamilyNameFocusLost(evt);
						}
					});
			add(jTextFieldFamilyName, new org.netbeans.lib.awtextra.AbsoluteConstraints(0,
					0, -1, -1));

			jTextFieldGivenName.setPreferredSize(new java.awt.Dimension(270, 40));
			jTextFieldGivenName.setFont(new java.awt.Font(ConfigFile.getFont(),
					java.awt.Font.PLAIN, 12));
			jTextFieldGivenName.setHorizontalAlignment(SwingConstants.LEADING);
			jTextFieldGivenName.setBorder(new javax.swing.border.LineBorder(
					java.awt.Color.ORANGE, 2, true));
			jTextFieldGivenName
					.addFocusListener(new java.awt.event.FocusAdapter() {
						public void focusGained(java.awt.event.FocusEvent evt) {
							jTextFieldGivenNameFocusGained(evt);
						}

						public void focusLost(java.awt.event.FocusEvent evt) {
							jTextFieldGivenNameFocusLost(evt);
						}
					});
			add(jTextFieldGivenName,
					new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 45, -1, -1));

			jTextFieldDisplayName.setPreferredSize(new java.awt.Dimension(270, 50));
			jTextFieldDisplayName.setFont(new java.awt.Font(ConfigFile.getFont(),
					java.awt.Font.BOLD, 16));
			jTextFieldDisplayName.setEditable(false);
			jTextFieldDisplayName
					.setBorder(new javax.swing.border.LineBorder(java.awt.Color.LIGHT_GRAY,1,true));		
			jTextFieldDisplayName.setHorizontalAlignment(SwingConstants.LEADING);
			jTextFieldDisplayName
					.addFocusListener(new java.awt.event.FocusAdapter() {
						public void focusGained(java.awt.event.FocusEvent evt) {
							jTextFieldDisplayNameFocusGained(evt);
						}

						public void focusLost(java.awt.event.FocusEvent evt) {
							jTextFieldDisplayNameFocusLost(evt);
						}
					});
			// The display name sits at y 20, overlapping both name fields; setEditable always
			// shows either it or the two fields, never both.
			add(jTextFieldDisplayName,
					new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, -1, -1));
		}
		
		class SIMNameDocument extends PlainDocument {
			@Override
			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				// A null string inserts nothing and shows no message.
				if (str == null) {
					return;
				}
				// The text is built as it would be after the insert, so the length check runs
				// before anything is committed to the document.
				String oldString = getText(0, getLength());
				String newString = oldString.substring(0, offs) + str
						+ oldString.substring(offs);

				String han = ".*[\u4e00-\u9fa5]+.*";
				boolean bHan = newString.matches(han);
				// An over-long insert is rejected whole, with no partial insert. For example, 38
				// characters plus a 3-character paste gives 41, which is over 40, so none of the 3
				// characters are kept.
				if (newString.length() > NAME_SIM_LIMIT) {
					// The flag stays true while the error message is shown, so an insert that
					// arrives during that time is still rejected but does not open a second
					// message.
					if ( bInvaliding == false ){
						bInvaliding = true;
						JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString(
							"Contact_ValidSIMName"));
						bInvaliding = false;
					}
					return;
				}
				
				super.insertString(offs, str, a);
			}
		}
		
		public void setNameData(StructuredName name, String displayName, boolean bPhone) {
			// A null name is ignored and the panel keeps its previous data.
			if (name == null) {
				return;
			}
			
			bPhoneContact = bPhone;
			this.name = name;
			this.displayName = displayName;

			// The length-limited document is installed before fillNameArea, so the text it sets
			// also passes the 40-character check.
			if (bPhoneContact == false) { // Limit the length of the SIM name
				jTextFieldDisplayName.setDocument(new SIMNameDocument());
			}
			fillNameArea();
		}

		private void fillNameArea() {
			if (bPhoneContact) {
				// An empty or null display name is replaced by the "unnamed" text, and that text
				// is kept in displayName.
				if ((displayName == null) || (displayName.isEmpty())){
					displayName = LanguageBundle.getBundle().getString("Contact_Unamed");
				}
				jTextFieldDisplayName.setText(displayName);
				
				String space = "";
				// The middle and given names are joined with a space only when the tool locale is
				// Locale.US; in every other locale they are joined directly.
				if ((LanguageBundle.getToolLocal() == Locale.US)) {
					space = " ";
				}

				String middle = name.getMiddleName();
				String family = name.getFamilyName();
				String given = name.getGivenName();
				if ((middle != null) && (!middle.isEmpty())) {
					given = middle + space + given;
				}
				
				if ((family != null) && (!family.isEmpty())) {
					bEditedFamily = true;
					jTextFieldFamilyName.setForeground(Color.black);
					jTextFieldFamilyName.setText(family);
				}
				else {
					bEditedFamily = false;
					jTextFieldFamilyName.setForeground(Color.lightGray);
					jTextFieldFamilyName.setText(LanguageBundle.getBundle().getString("Contact_EditNameFamily"));
				}
				
				if ((given != null) && (!given.isEmpty())) {
					bEditedGiven = true;
					jTextFieldGivenName.setForeground(Color.black);
					jTextFieldGivenName.setText(given);
				}
				else {
					bEditedGiven = false;
					jTextFieldGivenName.setForeground(Color.lightGray);
					jTextFieldGivenName.setText(LanguageBundle.getBundle().getString("Contact_EditNameGiven"));
				}
				
				// Puts the caret at the start with nothing selected.
				jTextFieldFamilyName.select(0, 0);
				jTextFieldGivenName.select(0, 0);
			}
			else {
				String name = this.name.getDisplayName();
				if ((name != null) && (!name.isEmpty())){
					jTextFieldDisplayName.setText(name);
				}
				else {
					jTextFieldDisplayName.setText("");
				}
			}
			
			jTextFieldDisplayName.select(0, 0);
		}
		
		public void edit() {
			if (bPhoneContact == false) {
				String name = this.name.getDisplayName();
				if ((name != null) && (!name.isEmpty())) {
					bEditedSIM = true;
					jTextFieldDisplayName.setForeground(Color.black);
					jTextFieldDisplayName.setText(name);
				}
				else {
					bEditedSIM = false;
					jTextFieldDisplayName.setForeground(Color.lightGray);
					jTextFieldDisplayName.setText(LanguageBundle.getBundle().getString("Contact_EditNameDisplay"));
				}
			}
			setEditable(true);
			MyLogger.log(Level.INFO, "After click edit, and in edit function!");
		}
		
		/**
		 * Typed text lives only in the fields until save, so refilling from the stored name
		 * discards it.
		 */
		public void cancel() {
			fillNameArea();
			setEditable(false);
		}
		
		public boolean save() {
			if (bPhoneContact) {
				// fillNameArea shows the middle name inside the given-name field, so it is cleared
				// here to avoid storing it twice. For example, middle "Lee" and given "Ann" under
				// Locale.US show as "Lee Ann"; saving stores given "Lee Ann" and an empty middle
				// name.
				name.setMiddleName("");
				
				// When the flag is false the field holds the grey prompt text, so that text must
				// never be saved as a name.
				if (bEditedFamily){
					name.setFamilyName(jTextFieldFamilyName.getText());
				}
				else {
					name.setFamilyName("");
				}
				
				if (bEditedGiven){
					name.setGivenName(jTextFieldGivenName.getText());
				}
				else{
					name.setGivenName("");
				}
				
				int count = 0;
				if ((name.getFamilyName() == null) || (name.getFamilyName().isEmpty())) {
					count ++;
				}
				if ((name.getMiddleName() == null) || (name.getMiddleName().isEmpty())) {
					count ++;
				}
				if ((name.getGivenName() == null) || (name.getGivenName().isEmpty())) {
					count ++;
				}
				if ((name.getPhoneticFamilyName() == null) || (name.getPhoneticFamilyName().isEmpty())) {
					count ++;
				}
				if ((name.getPhoneticGivenName() == null) || (name.getPhoneticGivenName().isEmpty())) {
					count ++;
				}
				if ((name.getPhoneticMiddleName() == null) || (name.getPhoneticMiddleName().isEmpty())) {
					count ++;
				}
				if ((name.getPrefix() == null) || (name.getPrefix().isEmpty())) {
					count ++;
				}
				if ((name.getSuffix() == null) || (name.getSuffix().isEmpty())) {
					count ++;
				}
				
				this.setEditable(false);
				// A count of 8 means every name part is null or empty; the middle name always
				// counts because it was just cleared. The caller gets false in that case.
				if (count == 8) {
					return false;
				}
				else {
					return true;
				}
			}
			else {
				this.setEditable(false);

				// A false flag means the SIM field still shows the prompt, so the display name is
				// stored empty and save reports false.
				if (bEditedSIM) {
					name.setDisplayName(jTextFieldDisplayName.getText());
					return true;
				}
				else {
					name.setDisplayName("");
					return false;
				}
			}
		}
		
		public void setEditable(boolean bEdit) {
			if (bPhoneContact) {
				// For phone contacts the display name is only a read-only label; editing happens
				// in the family and given fields, which replace it while in edit mode.
				jTextFieldDisplayName.setEditable(false); // Disable edit labled name in edit mode
				if (bEdit) {
					jTextFieldDisplayName.setVisible(false);
					jTextFieldFamilyName.setVisible(true);
					jTextFieldFamilyName.requestFocus();
					jTextFieldGivenName.setVisible(true);
				}
				else {
					jTextFieldDisplayName.setVisible(true);
					jTextFieldFamilyName.setVisible(false);
					jTextFieldGivenName.setVisible(false);
				}
			}
			else {
				if (bEdit) {
					jTextFieldDisplayName.setBorder(new LineBorder(Color.ORANGE, 2, true));
					jTextFieldDisplayName.setEditable(true);
					// Moving focus to the phone-number label first means the name field gains
					// focus anew, so its focus-gained handler clears the prompt.
					if(jLabelSIMPhoneNumber != null){
						jLabelSIMPhoneNumber.requestFocus();
					}
					jTextFieldDisplayName.requestFocus();
					MyLogger.log(Level.INFO, "bEdit == true! jTextFieldDisplayName.setEditable(true)");
				}
				else {
					jTextFieldDisplayName.setBorder(new LineBorder(Color.LIGHT_GRAY,1,true));
					jTextFieldDisplayName.setEditable(false);
					
					//avoid cursor in textfield
					jTextFieldDisplayName.setFocusable(false);
					jTextFieldDisplayName.setFocusable(true);
				}
			}
		}
		
		public StructuredName getData() {
			return name;
		}
		
		/**
		 * The prompt text is cleared the first time the field gets focus; the flag then marks its
		 * text as real input.
		 */
		private void jTextFieldFamilyNameFocusGained(java.awt.event.FocusEvent evt) {
			if (bEditedFamily == false) {
				jTextFieldFamilyName.setForeground(Color.black);
				jTextFieldFamilyName.setText("");
				bEditedFamily = true;
			}
		}
	
		/**
		 * An empty field gets the grey prompt back, and its flag is reset, so save writes an empty
		 * name.
		 */
		private void jTextFieldFamilyNameFocusLost(java.awt.event.FocusEvent evt) {
			if (jTextFieldFamilyName.getText().equals("")) {
				bEditedFamily = false;
				jTextFieldFamilyName.setForeground(Color.lightGray);
				jTextFieldFamilyName.setText(LanguageBundle.getBundle().getString("Contact_EditNameFamily"));
			}
		}
		
		private void jTextFieldGivenNameFocusGained(java.awt.event.FocusEvent evt) {
			if (bEditedGiven == false) {
				jTextFieldGivenName.setForeground(Color.black);
				jTextFieldGivenName.setText("");
				bEditedGiven = true;
			}
		}
		
		private void jTextFieldGivenNameFocusLost(java.awt.event.FocusEvent evt) {
			if (jTextFieldGivenName.getText().equals("")) {
				bEditedGiven = false;
				jTextFieldGivenName.setForeground(Color.lightGray);
				jTextFieldGivenName.setText(LanguageBundle.getBundle().getString("Contact_EditNameGiven"));
			}
		}
	
		private void jTextFieldDisplayNameFocusGained(java.awt.event.FocusEvent evt) {
			if (jTextFieldDisplayName.isEditable()) {
				if (bEditedSIM == false) {
					jTextFieldDisplayName.setForeground(Color.black);
					jTextFieldDisplayName.setText("");
					bEditedSIM = true;
				}
			}
		}
		
		private void jTextFieldDisplayNameFocusLost(java.awt.event.FocusEvent evt) {
			if (jTextFieldDisplayName.isEditable()) {
				if (jTextFieldDisplayName.getText().equals("")) {
					bEditedSIM = false;
					jTextFieldDisplayName.setForeground(Color.lightGray);
					jTextFieldDisplayName.setText(LanguageBundle.getBundle().getString("Contact_EditNameDisplay"));
				}
			}
		}
		
		private JTextField jTextFieldFamilyName;
		private JTextField jTextFieldGivenName;
		private JTextField jTextFieldDisplayName;
	}
	
	private ContactEntry modifiedEntry; // Used to store the contact data for editing
	private boolean bNewContact = false;
	private boolean bChangedImage = false;
	
	/*
	 * Counts of nickname and note; at most one of each may be added.
	 */
	private int countNickname = 0;
	private int countNote = 0;
	
	private ContactView parentView;
	
	// Add more popup menu
	private JButton jButtonAddMoreData;
	private JButton jButtonRemovePhoto;
	private JLabel jLabelSIMPhoneNumber;
	private JMenuItem jMenuItemNick;
	private JMenuItem jMenuItemNote;
	private JMenuItem jMenuItemWeb;
	
	private JPanelImage jPanelImage;
	private JPopupMenu jPopupMenuAddMore;
	private JToggleButton jToggleButtonStar;	
}
