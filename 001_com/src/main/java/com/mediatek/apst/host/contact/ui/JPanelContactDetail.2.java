package com.mediatek.apst.host.contact.ui;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the fields of modifiedEntry in one section panel per field type, each with a grey header
 * label. Section heights are fixed sums: 34 for the header plus a set amount per item (35 for
 * one-line fields, 70 organization, 125 note, 140 address).
 */
public class JPanelContactDetail extends JPanel {
    private ContactEntry modifiedEntry;
    private JPanel jPanelPhones;
    private JPanel jPanelEmails;
    private JPanel jPanelIMs;
    private JPanel jPanelAddresses;
    private JPanel jPanelOrganizations;
    private JPanel jPanelNicknames;
    private JPanel jPanelWebsites;
    private JPanel jPanelNotes;
    private int countNickname = 0;
    private int countNote = 0;
	
	/**
	 * deleteItemDone uses this to pick the section to shrink; NONE matches no section.
	 */
	public enum TYPE {NONE, PHONE_NUMBER, EMAIL, ADDRESS, ORGANIZATION, IM, NICKNAME, NOTES, WEBSITE};
    
    
	/**
	 * Returns the height given to the section, or 0 with nothing added when the entry has no
	 * organizations, so callers can sum the section heights.
	 */
	private int createOrganizationPanel() {
		if (modifiedEntry.getOrganizationsCount() == 0)
			return 0;
		
		JLabel jLabelOrg = new JLabel(LanguageBundle.getBundle().getString("Contact_OrgTip"));
		jLabelOrg.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
		// The header is 650 wide inside a 660-wide section, and its 24 pixels are part of the 34
		// counted for the header.
		jLabelOrg.setPreferredSize(new Dimension(650, 24));
		jLabelOrg.setBackground(Color.lightGray);
		jLabelOrg.setOpaque(true);
		jPanelOrganizations.add(jLabelOrg);
		for (int i = 0; i < modifiedEntry.getOrganizationsCount(); i ++) {
			JPanelContactDataOrganization jPanelOrg = new JPanelContactDataOrganization();
			jPanelOrg.setOrganizationData(modifiedEntry.getOrganization(i));
			jPanelOrg.setAllOpaque(false);
			jPanelOrganizations.add(jPanelOrg);
		}
		
		// The height must agree with what addOrganization and deleteItemDone add and remove per
		// item. Two organizations give 2 * 70 + 34 = 174.
		int height = modifiedEntry.getOrganizationsCount() * 70 + 34; // 70 height for organization field item, 34 height for base info item 
		jPanelOrganizations.setPreferredSize(new Dimension(660, height));
		return height;
	}
	
	private int createNicknamePanel() {
		if (modifiedEntry.getNicknamesCount() == 0){
			// Reset here as well, so a rebuilt panel with no nicknames does not keep an earlier
			// count.
			countNickname = 0;
			return 0;
		}
		
		JLabel jLabelNickname = new JLabel(LanguageBundle.getBundle().getString("Contact_NicknameTip"));
		jLabelNickname.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
		jLabelNickname.setPreferredSize(new Dimension(650, 24));
		jLabelNickname.setBackground(Color.lightGray);
		jLabelNickname.setOpaque(true);
		jPanelNicknames.add(jLabelNickname);
		// countNickname tracks the nickname items added below and is later changed by addNickname
		// and deleteItemDone.
		countNickname = 0;
		for (int i = 0; i < modifiedEntry.getNicknamesCount(); i ++) {
			JPanelContactDataNickname jPanelNick = new JPanelContactDataNickname();
			jPanelNick.setNicknameData(modifiedEntry.getNickname(i));
			jPanelNick.setAllOpaque(false);
			jPanelNicknames.add(jPanelNick);
			countNickname ++;
		}
		
		// Three nicknames give 3 * 35 + 34 = 139.
		int height = modifiedEntry.getNicknamesCount() * 35 + 34; // 35 height for nickname field item, 34 height for base info item 
		jPanelNicknames.setPreferredSize(new Dimension(660, height));
		return height;
	}
	
	private int createNotePanel() {
		if (modifiedEntry.getNotesCount() == 0) {
			countNote = 0;
			return 0;
		}
		
		JLabel jLabelNote = new JLabel(LanguageBundle.getBundle().getString("Contact_NoteTip"));
		jLabelNote.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
		jLabelNote.setPreferredSize(new Dimension(650, 24));
		jLabelNote.setBackground(Color.lightGray);
		jLabelNote.setOpaque(true);
		jPanelNotes.add(jLabelNote);
		countNote = 0;
		for (int i = 0; i < modifiedEntry.getNotesCount(); i ++) {
			JPanelContactDataNotes jPanelNote = new JPanelContactDataNotes();
			jPanelNote.setNoteData(modifiedEntry.getNote(i));
			jPanelNote.setAllOpaque(false);
			jPanelNotes.add(jPanelNote);
			countNote ++;
		}
		
		// Notes are the tallest rows; two notes give 2 * 125 + 34 = 284.
		int height = modifiedEntry.getNotesCount() * 125 + 34; // 125 height for note field item, 34 height for base info item 
		jPanelNotes.setPreferredSize(new Dimension(660, height));
		return height;
	}
	
	private int createWebsitePanel() {
		if (modifiedEntry.getWebsitesCount() == 0)
			return 0;
		
		JLabel jLabelWeb = new JLabel(LanguageBundle.getBundle().getString("Contact_WebsiteTip"));
		jLabelWeb.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
		jLabelWeb.setPreferredSize(new Dimension(650, 24));
		jLabelWeb.setBackground(Color.lightGray);
		jLabelWeb.setOpaque(true);
		jPanelWebsites.add(jLabelWeb);
		for (int i = 0; i < modifiedEntry.getWebsitesCount(); i ++) {
			JPanelContactDataWebsite jPanelWeb = new JPanelContactDataWebsite();
			jPanelWeb.setWebsiteData(modifiedEntry.getWebsite(i));
			jPanelWeb.setAllOpaque(false);
			jPanelWebsites.add(jPanelWeb);
		}
		
		// Two websites give 2 * 35 + 34 = 104.
		int height = modifiedEntry.getWebsitesCount() * 35 + 34; // 35 height for website field item, 34 height for base info item 
		jPanelWebsites.setPreferredSize(new Dimension(660, height));
		return height;
	}
	
	private void addPhoneNumber() {
		int offsetHeight = 0;
		// The header label is added only when the section is empty, so it appears once before the
		// first phone, and its 34 is counted only then.
		if (jPanelPhones.getComponentCount() == 0) {
			JLabel jLabelPhone = new JLabel(LanguageBundle.getBundle().getString("Contact_PhoneTip"));
			jLabelPhone.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
			jLabelPhone.setPreferredSize(new Dimension(650, 24));
			jLabelPhone.setOpaque(true);
			jLabelPhone.setBackground(Color.lightGray);
			jPanelPhones.add(jLabelPhone);
			offsetHeight += 34;
		}
		JPanelContactData jPanelPhone = new JPanelContactData();
		// Phone and email rows also take isPhoneContact(); IM, address and other rows get only
		// their data.
		jPanelPhone.setPhoneData(modifiedEntry.addPhone(),
									modifiedEntry.isPhoneContact());
		jPanelPhone.setEditable(true);
		jPanelPhone.setAllOpaque(false);               
		this.jPanelPhones.add(jPanelPhone);
		offsetHeight += 35; // 35 for phone number item
		
		// The new preferred height grows from the section's current on-screen height rather than
		// its preferred size. Before the first layout getHeight() returns 0, and the section would
		// then be sized to the offset alone.
		jPanelPhones.setPreferredSize(new Dimension(jPanelPhones.getWidth(), jPanelPhones.getHeight() + offsetHeight));
		// The outer panel receives the same offset (true when growing, false when shrinking), so
		// its height keeps pace with the section.
		changeDetailPanelHeight(offsetHeight, true);
	}
	
	private void addEmail() {
		int offsetHeight = 0;
		if (jPanelEmails.getComponentCount() == 0) {
			JLabel jLabelEmail = new JLabel(LanguageBundle.getBundle().getString("Contact_EmailTip"));
			jLabelEmail.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
			jLabelEmail.setPreferredSize(new Dimension(650, 24));
			jLabelEmail.setOpaque(true);
			jLabelEmail.setBackground(Color.lightGray);
			jPanelEmails.add(jLabelEmail);
			offsetHeight += 34;
		}
		JPanelContactData jPanelEmail = new JPanelContactData();
		jPanelEmail.setEmailData(modifiedEntry.addEmail(),
									modifiedEntry.isPhoneContact());
		jPanelEmail.setEditable(true);
		jPanelEmail.setAllOpaque(false);
		this.jPanelEmails.add(jPanelEmail);
		offsetHeight += 35; // 35 for email item
		
		jPanelEmails.setPreferredSize(new Dimension(jPanelEmails.getWidth(), jPanelEmails.getHeight() + offsetHeight));
		changeDetailPanelHeight(offsetHeight, true);
	}
	
	private void addIM() {
		int offsetHeight = 0;
		if (jPanelIMs.getComponentCount() == 0) {
			JLabel jLabelIm = new JLabel(LanguageBundle.getBundle().getString("Contact_ImTip"));
			jLabelIm.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
			jLabelIm.setPreferredSize(new Dimension(650, 24));
			jLabelIm.setOpaque(true);
			jLabelIm.setBackground(Color.lightGray);
			jPanelIMs.add(jLabelIm);
			offsetHeight += 34;
		}
		JPanelContactData jPanelIM = new JPanelContactData();
		jPanelIM.setIMData(modifiedEntry.addIM());
		jPanelIM.setEditable(true);
		jPanelIM.setAllOpaque(false);
		this.jPanelIMs.add(jPanelIM);
		offsetHeight += 35; // 35 for IM item
		
		jPanelIMs.setPreferredSize(new Dimension(jPanelIMs.getWidth(), jPanelIMs.getHeight() + offsetHeight));
		changeDetailPanelHeight(offsetHeight, true);
	}
	
	private void addAddress() {
		int offsetHeight = 0;
		if (jPanelAddresses.getComponentCount() == 0) {
			JLabel jLabelAddress = new JLabel(LanguageBundle.getBundle().getString("Contact_AddressTip"));
			jLabelAddress.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
			jLabelAddress.setPreferredSize(new Dimension(650, 24));
			jLabelAddress.setOpaque(true);
			jLabelAddress.setBackground(Color.lightGray);
			jPanelAddresses.add(jLabelAddress);
			offsetHeight += 34;
		}
		JPanelContactDataAddress jPanelAddress = new JPanelContactDataAddress();
		jPanelAddress.setAddressData(modifiedEntry.addAddress());
		jPanelAddress.setEditable(true);
		jPanelAddress.setAllOpaque(false);
		this.jPanelAddresses.add(jPanelAddress);
		offsetHeight += 140; // 140 for address item
		
		jPanelAddresses.setPreferredSize(new Dimension(jPanelAddresses.getWidth(), jPanelAddresses.getHeight() + offsetHeight));
		changeDetailPanelHeight(offsetHeight, true);
	}
	
	private void addOrganization() {
		int offsetHeight = 0;
		if (jPanelOrganizations.getComponentCount() == 0) {
			JLabel jLabelOrg = new JLabel(LanguageBundle.getBundle().getString("Contact_OrgTip"));
			jLabelOrg.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
			jLabelOrg.setPreferredSize(new Dimension(650, 24));
			jLabelOrg.setOpaque(true);
			jLabelOrg.setBackground(Color.lightGray);
			jPanelOrganizations.add(jLabelOrg);
			offsetHeight += 34;
		}
		JPanelContactDataOrganization jPanelOrg = new JPanelContactDataOrganization();
		jPanelOrg.setOrganizationData(modifiedEntry.addOrganization());
		jPanelOrg.setEditable(true);
		jPanelOrg.setAllOpaque(false);
		this.jPanelOrganizations.add(jPanelOrg);
		offsetHeight += 70; // 70 for organization item
		
		jPanelOrganizations.setPreferredSize(new Dimension(jPanelOrganizations.getWidth(), jPanelOrganizations.getHeight() + offsetHeight));
		changeDetailPanelHeight(offsetHeight, true);
	}
	
	private void addNote() {
		JLabel jLabelNote = new JLabel(LanguageBundle.getBundle().getString("Contact_NoteTip"));
		jLabelNote.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
		jLabelNote.setPreferredSize(new Dimension(650, 24));
		jLabelNote.setOpaque(true);
		jLabelNote.setBackground(Color.lightGray);
		jPanelNotes.add(jLabelNote);
		// This always adds a new header label, even when notes are already shown, and 159 is that
		// header's 34 plus the note item's 125.
		int offsetHeight = 159; // 159 for new added note item with a label
		
		JPanelContactDataNotes jPanelNote = new JPanelContactDataNotes();
		jPanelNote.setNoteData(modifiedEntry.addNote());
		jPanelNote.setEditable(true);
		jPanelNote.setAllOpaque(false);
		this.jPanelNotes.add(jPanelNote);
		
		jPanelNotes.setPreferredSize(new Dimension(jPanelNotes.getWidth(), jPanelNotes.getHeight() + offsetHeight));
		changeDetailPanelHeight(offsetHeight, true);
		countNote ++;
	}
	
	private void addNickname() {
		JLabel jLabelNickname = new JLabel(LanguageBundle.getBundle().getString("Contact_NicknameTip"));
		jLabelNickname.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
		jLabelNickname.setPreferredSize(new Dimension(650, 24));
		jLabelNickname.setOpaque(true);
		jLabelNickname.setBackground(Color.lightGray);
		jPanelNicknames.add(jLabelNickname);
		// This always adds a new header label with each nickname; 69 is that header's 34 plus the
		// nickname item's 35.
		int offsetHeight = 69; // 69 for new added nickname item with a label
		
		JPanelContactDataNickname jPanelNick = new JPanelContactDataNickname();
		jPanelNick.setNicknameData(modifiedEntry.addNickname());
		jPanelNick.setEditable(true);
		jPanelNick.setAllOpaque(false);
		this.jPanelNicknames.add(jPanelNick);
		
		jPanelNicknames.setPreferredSize(new Dimension(jPanelNicknames.getWidth(), jPanelNicknames.getHeight() + offsetHeight));
		changeDetailPanelHeight(offsetHeight, true);
		countNickname ++;
	}
	
	private void addWeb() {
		int offsetHeight = 0;
		if (jPanelWebsites.getComponentCount() == 0) {
			JLabel jLabelWeb = new JLabel(LanguageBundle.getBundle().getString("Contact_WebsiteTip"));
			jLabelWeb.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
			jLabelWeb.setPreferredSize(new Dimension(650, 24));
			jLabelWeb.setOpaque(true);
			jLabelWeb.setBackground(Color.lightGray);
			jPanelWebsites.add(jLabelWeb);
			offsetHeight += 34;
		}
		JPanelContactDataWebsite jPanelWeb = new JPanelContactDataWebsite();
		jPanelWeb.setWebsiteData(modifiedEntry.addWebsite());
		jPanelWeb.setEditable(true);
		jPanelWeb.setAllOpaque(false);
		this.jPanelWebsites.add(jPanelWeb);
		offsetHeight += 35; // 35 for website item
		
		jPanelWebsites.setPreferredSize(new Dimension(jPanelWebsites.getWidth(), jPanelWebsites.getHeight() + offsetHeight));
		changeDetailPanelHeight(offsetHeight, true);
	}
	
	/**
	 * Call this after the item's own component has been removed from its section, so a count of 1
	 * means only the header label is left. The amounts taken off mirror what the matching add or
	 * create step put on, and NONE changes nothing.
	 */
	private void deleteItemDone(TYPE type) {
		if (type == TYPE.PHONE_NUMBER) {
			if (jPanelPhones.getComponentCount() == 1) {
				jPanelPhones.removeAll();
				jPanelPhones.setPreferredSize(new Dimension(jPanelPhones.getWidth(), 0));
				// The last phone is gone, so the header goes too: 34 for the header plus 35 for
				// the item gives 69.
				changeDetailPanelHeight(69, false);
			} else {
				// Another phone remains, so only one item's 35 (30 + 5) comes off and the header
				// stays.
				jPanelPhones.setPreferredSize(new Dimension(jPanelPhones.getWidth(), jPanelPhones.getHeight() - 30 - 5));
				changeDetailPanelHeight(35, false);
			}
		} else if (type == TYPE.EMAIL) {
			if (jPanelEmails.getComponentCount() == 1) {
				jPanelEmails.removeAll();
				jPanelEmails.setPreferredSize(new Dimension(jPanelEmails.getWidth(), 0));
				changeDetailPanelHeight(69, false);
			} else {
				jPanelEmails.setPreferredSize(new Dimension(jPanelEmails.getWidth(), jPanelEmails.getHeight() - 30 - 5));
				changeDetailPanelHeight(35, false);
			}
		} else if (type == TYPE.ADDRESS) {
			if (jPanelAddresses.getComponentCount() == 1) {
				jPanelAddresses.removeAll();
				jPanelAddresses.setPreferredSize(new Dimension(jPanelAddresses.getWidth(), 0));
				// Header 34 plus one address item 140 gives 174.
				changeDetailPanelHeight(174, false);
			} else {
				jPanelAddresses.setPreferredSize(new Dimension(jPanelAddresses.getWidth(), jPanelAddresses.getHeight() - 135 - 5));
				changeDetailPanelHeight(140, false);
			}
		} else if (type == TYPE.ORGANIZATION) {
			if (jPanelOrganizations.getComponentCount() == 1) {
				jPanelOrganizations.removeAll();
				jPanelOrganizations.setPreferredSize(new Dimension(jPanelOrganizations.getWidth(), 0));
				// Header 34 plus one organization item 70 gives 104.
				changeDetailPanelHeight(104, false);
			} else {
				jPanelOrganizations.setPreferredSize(new Dimension(jPanelOrganizations.getWidth(), jPanelOrganizations.getHeight() - 65 - 5));
				changeDetailPanelHeight(70, false);
			}
		} else if (type == TYPE.IM) {
			if (jPanelIMs.getComponentCount() == 1) {
				jPanelIMs.removeAll();
				jPanelIMs.setPreferredSize(new Dimension(jPanelIMs.getWidth(), 0));
				changeDetailPanelHeight(69, false);
			} else {
				jPanelIMs.setPreferredSize(new Dimension(jPanelIMs.getWidth(), jPanelIMs.getHeight() - 30 - 5));
				changeDetailPanelHeight(35, false);
			}
		} else if (type == TYPE.NICKNAME) {
			if (jPanelNicknames.getComponentCount() == 1) { // only the label component is left
				jPanelNicknames.removeAll();
				jPanelNicknames.setPreferredSize(new Dimension(jPanelNicknames.getWidth(), 0));
				changeDetailPanelHeight(69, false);
			} else {
				jPanelNicknames.setPreferredSize(new Dimension(jPanelNicknames.getWidth(), jPanelNicknames.getHeight() - 30 - 5));
				changeDetailPanelHeight(35, false);
			}
			// This decrement runs whether or not the header was cleared, keeping countNickname
			// equal to the nickname items shown.
			countNickname --;
		} else if (type == TYPE.NOTES) {
			if (jPanelNotes.getComponentCount() == 1) { // only the label component is left
				jPanelNotes.removeAll();
				jPanelNotes.setPreferredSize(new Dimension(jPanelNotes.getWidth(), 0));
				// Header 34 plus one note item 125 gives 159.
				changeDetailPanelHeight(159, false);
			} else {
				jPanelNotes.setPreferredSize(new Dimension(jPanelNotes.getWidth(), jPanelNotes.getHeight() - 120 - 5));
				changeDetailPanelHeight(125, false);
			}
			countNote --;
		} else if (type == TYPE.WEBSITE) {
			if (jPanelWebsites.getComponentCount() == 1) {
				jPanelWebsites.removeAll();
				jPanelWebsites.setPreferredSize(new Dimension(jPanelWebsites.getWidth(), 0));
				changeDetailPanelHeight(69, false);
			} else {
				jPanelWebsites.setPreferredSize(new Dimension(jPanelWebsites.getWidth(), jPanelWebsites.getHeight() - 30 - 5));
				changeDetailPanelHeight(35, false);
			}
		}
	}

}
