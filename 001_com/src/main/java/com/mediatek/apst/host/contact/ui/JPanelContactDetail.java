package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.contact.ContactView;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.util.FeatureOptionControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is the class of contact details display panel, all related details 
 * controlled by this class.
 *
 * This class can show a contact with detail data, can display to edit 
 * mode when Edit button clicked.
 *
 */
public class JPanelContactDetail extends javax.swing.JPanel {

    /**
     * Constants.
     *
     */
    private static final int PANEL_WIDTH_IN = 650;
    /**
     * Outer width of each data panel. It is 10 px wider than PANEL_WIDTH_IN, the width of the
     * header label inside it.
     */
    private static final int PANEL_WIDTH_OUT = 660;
    private static final int MARGIN = 5;
    private static final int LABEL_HEIGHT_IN = 24;
    /**
     * Height a section header takes inside its panel: the 24 px label plus 10 px.
     */
    private static final int LABEL_HEIGHT_OUT = 24 + 10;
    

    /**
     * Total height of the subpanels of DetailData panel.
     *
     */
    private int totalHeight = 0;

    /** 
     * Working copy of the contact to display. 
     */
    private ContactEntry modifiedEntry;
    
    
    /**
     * The original contact to display. 
     */
    private ContactEntry orgEntry;

    /** 
     * If current show contact is a new contact. 
     */
    private boolean bNewContact = false;

    /** 
     * If current contact's image changed. 
     */
    private boolean bChangedImage = false;

    /**
     * If are returning to main page now.
     *
     */
    private boolean bReturningMain = false;

    /**
     * If in edit mode.
     *
     */
    private boolean bEditing = false;

    /**
     * Number of nicknames.
     *
     */
    private int countNickname = 0;

    /**
     * Number of notes.
     *
     */
    private int countNote = 0;


    /**  
     * Parent that contains this panel.
     */
    private ContactView parentView;

    // Variables declaration - do not modify
    private javax.swing.JButton jButtonAddMoreData;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonEdit;
    private javax.swing.JButton jButtonRemovePhoto;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JLabel jLabelAddMoreData;
    private javax.swing.JLabel jLabelSIMName;
    private javax.swing.JLabel jLabelSIMPhoneNumber;
    private javax.swing.JLabel jLabelSep1;
    private javax.swing.JLabel jLabelSep2;
    private javax.swing.JMenuItem jMenuItemAddEmail;
    private javax.swing.JMenuItem jMenuItemAddPhoneNumber;
    private javax.swing.JMenuItem jMenuItemAddress;
    private javax.swing.JMenuItem jMenuItemIM;
    private javax.swing.JMenuItem jMenuItemNick;
    private javax.swing.JMenuItem jMenuItemNote;
    private javax.swing.JMenuItem jMenuItemOrg;
    private javax.swing.JMenuItem jMenuItemWeb;
    private javax.swing.JPanel jPanelDetailData;
    private com.mediatek.apst.host.util.ui.JPanelImage jPanelImage;
    private javax.swing.JPanel jPanelNames;
    private javax.swing.JPopupMenu jPopupMenuAddMore;
    private javax.swing.JScrollPane jScrollPaneDetailData;
    private javax.swing.JToggleButton jToggleButtonStar;
    // End of variables declaration

    /**
     * Panel used to show that a contact have several Phones.
     *
     */
    private JPanel jPanelPhones;

    /**
     * Panel used to show that a contact have several Emails.
     *
     */
    private JPanel jPanelEmails;

    /**
     * Panel used to show that a contact have several IMs.
     *
     */
    private JPanel jPanelIMs;

    /**
     * Panel used to show that a contact have several Addressed.
     *
     */
    private JPanel jPanelAddresses;

    /**
     * Panel used to show that a contact have several Organizations.
     *
     */
    private JPanel jPanelOrganizations;

    /**
     * Panel used to show that a contact have several Notes.
     *
     */
    private JPanel jPanelNotes;

    /**
     * Panel used to show that a contact have several Nicknames.
     *
     */
    private JPanel jPanelNicknames;

    /**
     * Panel used to show that a contact have several Websites.
     *
     */
    private JPanel jPanelWebsites;

    /** 
     * Creates new form JPanelContactDetail
     * 
     * @param parentView
     *            The contact view that contains this
     */
    public JPanelContactDetail(ContactView parentView) {
        // parentView is stored first because initCommonUI asks it whether the trash box group is
        // shown.
        this.parentView = parentView;
        initComponents();
        initOthers();
        // The data panels must exist before any contact is set, since initCommonUI styles them
        // without creating them.
        createPanels();
        // Create a default orgEntry
        orgEntry = new ContactEntry();
    }

    /**
     * Initialize other components after initComponents().
     *
     */
    private void initOthers() {
        jScrollPaneDetailData.getViewport().setOpaque(false);
        // One scroll step moves 60 px.
        jScrollPaneDetailData.getVerticalScrollBar().setUnitIncrement(60);
        jScrollPaneDetailData.setWheelScrollingEnabled(true);


        // Save, cancel, add-more and remove-photo controls stay hidden until edit mode.
        jButtonSave.setVisible(false);
        jButtonCancel.setVisible(false);
        jButtonAddMoreData.setVisible(false);
        jLabelAddMoreData.setVisible(false);
        jButtonRemovePhoto.setVisible(false);

    }

    /**
     * Create panels of several data.
     *
     */
    private void createPanels() {
        jPanelPhones = new JPanel();
        jPanelEmails = new JPanel();
        jPanelIMs = new JPanel();
        jPanelAddresses = new JPanel();
        jPanelOrganizations = new JPanel();
        jPanelNotes = new JPanel();
        jPanelNicknames = new JPanel();
        jPanelWebsites = new JPanel();
    }

    /**
     * Prepare to return to main page.
     *
     * @return true if can return safely. Return false if user not want to
     *         proceed outing.
     */
    public boolean returnToMain(boolean bDeleting) {
        // prepare to return to current display contacts when currently 
        // show a contact with detail data
        if (!bEditing) {
            // Not editing means there is nothing to lose, so leaving is always allowed.
            return true;
        } else {
            // prepare outing from editing
            bReturningMain = true;
            // if don't know if it is delete when call this function,
            // need ask by dialog
            if (!bDeleting) {
                // ask by user dialog
                int dialogSelect = JDialogAPSTOption
                        .showYesNoCancelMessage(LanguageBundle.getBundle()
                                .getString("Contact_ConfirmModifyTitle"));
                // Answer 2 saves and answer 3 discards the edits; in both cases the method returns
                // true. Any other answer clears bReturningMain and returns false, so the caller
                // stays on this contact.
                switch (dialogSelect) {
                case 2:
                    jButtonSaveActionPerformed(null);
                    break;
                case 3:
                    jButtonCancelActionPerformed(null);
                    break;
                default:
                    // any other answer stays on the current contact
                    bReturningMain = false;
                    return false;
                }
            } else {
                // When the caller is deleting, no question is asked and the edits are discarded.
                jButtonCancelActionPerformed(null);
            }
        }
        return true;
    }

    /**
     * Shared setup for new and existing contacts. It may fill in blank fields on the given entry
     * itself before keeping it as orgEntry. Display and editing then read modifiedEntry, the
     * result of clone(), not orgEntry.
     */
    private void setContactEntry(ContactEntry entry) {
        // Reset per-contact state so nothing carries over from the contact shown before.
        bReturningMain = false;
        countNickname = 0;
        countNote = 0;
        // A SIM contact always gets a non-null given name and at least one phone slot, so the edit
        // form has fields to show.
        if (!entry.isPhoneContact() && entry.getGivenName() == null) {
            entry.setGivenName("");
        }
        if (!entry.isPhoneContact() && entry.getPhones() == null) {
            entry.addPhone();
        }
        // System control usim group
        if ((FeatureOptionControl.CONTACT_N_USIMGROUP != 0)
                && !entry.isPhoneContact() && entry.getSIMName() != null
                && entry.getSIMType() == 3) {
            if (!entry.isPhoneContact() && entry.getEmails() == null) {
                entry.addEmail();
            }
        }
        // orgEntry must be set before the clone is taken, because modifiedEntry is cloned from it.
        orgEntry = entry;
        modifiedEntry = orgEntry.clone();
    }

    /**
     * Set a new contact to display.
     * 
     * @param entry
     *            The contact to show
     */
    public void setNewContactEntry(ContactEntry entry) {
        bNewContact = true;
        setContactEntry(entry);
        // Phone contacts get one empty phone, email, address, organization and IM slot. This has
        // to happen after setContactEntry, which makes modifiedEntry, and before
        // initDisplayPhoneData, so the panels and their heights include these slots.
        if (modifiedEntry.isPhoneContact()) {
            modifiedEntry.addPhone();
            modifiedEntry.addEmail();
            modifiedEntry.addAddress();
            modifiedEntry.addOrganization();
            modifiedEntry.addIM();
        }
        // Default will enter into edit mode
        initDisplayPhoneData();
        // A new contact opens straight into edit mode.
        jButtonEditActionPerformed(null);
    }

    /**
     * Set an existing contact to display.
     * 
     * @param entry
     *            The contact to show
     */
    public void setEditContactEntry(ContactEntry entry) {
        bNewContact = false;
        setContactEntry(entry);
        // With the USIM group option on, every contact shows the email panel. Otherwise only phone
        // contacts do.
        if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
            initDisplayPhoneData();
        } else {
            initDisplayPhoneData(entry.isPhoneContact());
        }
    }

    /**
     * Generate a phonedata display model.
     * 
     */
    private void initDisplayPhoneData() {
        // Rebuilds the whole detail area from modifiedEntry. The panels are added in a fixed
        // order, which is the order they appear on screen. The names panel does not add to count.
        initCommonUI();
        int count = 0;
        // Reset so that changeDetailPanelHeight starts from this contact's panels alone.
        totalHeight = 0; 
        // Add names
        createNamesPanel();
        // Add Phones
        count = count + createPhonesPanel();
        // Add Emails
        count = count + createEmailPanel();
        // Add Addresses
        count = count + createAddressPanel();
        // Add Organization
        count = count + createOrganizationPanel();
        // Add IM
        count = count + createImPanel();
        // Add nicknames
        count = count + createNicknamePanel();
        // Add notes
        count = count + createNotePanel();
        // Add websites
        count = count + createWebsitePanel();
        jPanelDetailData.add(jPanelPhones);
        jPanelDetailData.add(jPanelEmails);
        jPanelDetailData.add(jPanelAddresses);
        jPanelDetailData.add(jPanelOrganizations);
        jPanelDetailData.add(jPanelIMs);
        jPanelDetailData.add(jPanelNicknames);
        jPanelDetailData.add(jPanelNotes);
        jPanelDetailData.add(jPanelWebsites);
        // 50 px of extra space below the last panel. For example, two phones (104) plus one
        // address (174) give 278, plus 50 is 328. That stays under 350, so the area is exactly 328
        // px high.
        count += 50;
        changeDetailPanelHeight(count, true);
        // refresh screen
        validate();
        repaint();
        requestFocus();
    }

    /**
     * Generate a phonedata display model.
     * 
     * @param isPhoneContact
     *            If that contact was in phone
     */
    private void initDisplayPhoneData(boolean isPhoneContact) {
        // Same as the method without arguments, except that the email panel is placed only for
        // phone contacts.
        initCommonUI();
        int count = 0;
        totalHeight = 0; 
        // Add names
        createNamesPanel();
        // Add Phones
        count = count + createPhonesPanel();
        // Add Emails
        count = count + createEmailPanel();
        // Add Addresses
        count = count + createAddressPanel();
        // Add Organization
        count = count + createOrganizationPanel();
        // Add IM
        count = count + createImPanel();
        // Add nicknames
        count = count + createNicknamePanel();
        // Add notes
        count = count + createNotePanel();
        // Add websites
        count = count + createWebsitePanel();
        jPanelDetailData.add(jPanelPhones);
        // Emails are only shown for phone contacts
        if (isPhoneContact) {
            jPanelDetailData.add(jPanelEmails);
        }
        jPanelDetailData.add(jPanelAddresses);
        jPanelDetailData.add(jPanelOrganizations);
        jPanelDetailData.add(jPanelIMs);
        jPanelDetailData.add(jPanelNicknames);
        jPanelDetailData.add(jPanelNotes);
        jPanelDetailData.add(jPanelWebsites);
        count += 50;
        changeDetailPanelHeight(count, true);
        // refresh screen
        validate();
        repaint();
        requestFocus();
    }

    /**
     * Change the total height of DetailData panel when add or remove a 
     * subpanel.
     *
     * @param height
     *            The height want to change
     * @param bAdded
     *            If this time want to add this height (true) or remove 
     *            this height (false)
     */
    private void changeDetailPanelHeight(int height, boolean bAdded) {
        // Grows or shrinks the detail area by one delta. totalHeight is the running sum of all
        // deltas since the last reset. While that sum stays at or under 350, the panel height is
        // set to the sum itself. Above 350, the delta is applied to the panel's current height
        // instead. For example, totalHeight 300 plus 100 gives 400, so the new height is the
        // current height plus 100; totalHeight 200 plus 100 gives a height of exactly 300.
        int newHeight = 0;
        if (bAdded) {
            totalHeight += height;
            if (totalHeight > 350) {
                newHeight = jPanelDetailData.getHeight() + height;
            } else {
                newHeight = totalHeight;
            }
        } else {
            totalHeight -= height;
            if (totalHeight > 350) {
                newHeight = jPanelDetailData.getHeight() - height;
            } else {
                newHeight = totalHeight;
            }
        }
        jPanelDetailData.setPreferredSize(new Dimension(jPanelDetailData
                .getWidth(), newHeight));
        jPanelDetailData.setSize(new Dimension(jPanelDetailData.getWidth(),
                newHeight));
        jPanelDetailData.validate();
        jPanelDetailData.repaint();
    }

    /**
     * Clear all UI elements in all panels.
     * 
     */
    private void clearUI() {
        // Empties every sub-panel and the detail area, so rebuilding for the next contact does not
        // stack components on the old ones. The height is set to 0 to match totalHeight being
        // reset.
        if (jPanelNames != null) {
            jPanelNames.removeAll();
        }
        if (jPanelPhones != null) {
            jPanelPhones.removeAll();
        }
        if (jPanelEmails != null) {
            jPanelEmails.removeAll();
        }
        if (jPanelIMs != null) {
            jPanelIMs.removeAll();
        }
        if (jPanelAddresses != null) {
            jPanelAddresses.removeAll();
        }
        if (jPanelOrganizations != null) {
            jPanelOrganizations.removeAll();
        }
        if (jPanelNotes != null) {
            jPanelNotes.removeAll();
        }
        if (jPanelNicknames != null) {
            jPanelNicknames.removeAll();
        }
        if (jPanelWebsites != null) {
            jPanelWebsites.removeAll();
        }
        jPanelDetailData.removeAll();
        jPanelDetailData.setPreferredSize(new Dimension(jPanelDetailData
                .getWidth(), 0));
        jPanelDetailData.setSize(new Dimension(jPanelDetailData.getWidth(), 0));
    }

    /**
     * Set common UI elements.
     * 
     */
    private void initCommonUI() {
        // Must run first. The style settings and preferred sizes below are applied to freshly
        // emptied panels.
        clearUI();
        // style
        jPanelPhones.setBackground(new java.awt.Color(255, 255, 255));
        jPanelPhones.setName("jPanelPhones");// NOI18N
        jPanelPhones.setOpaque(false);
        // Each panel starts at height 0. The create*Panel methods set the real height only when
        // the panel has entries.
        jPanelPhones.setPreferredSize(new java.awt.Dimension(PANEL_WIDTH_IN,
                0));
        jPanelPhones.setLayout(new java.awt.FlowLayout());
        jPanelEmails.setBackground(new java.awt.Color(255, 255, 255));
        jPanelEmails.setName("jPanelEmails");// NOI18N
        jPanelEmails.setOpaque(false);
        jPanelEmails.setPreferredSize(new java.awt.Dimension(PANEL_WIDTH_IN,
                0));
        jPanelIMs.setBackground(new java.awt.Color(255, 255, 255));
        jPanelIMs.setName("jPanelIMs");// NOI18N
        jPanelIMs.setOpaque(false);
        jPanelIMs.setPreferredSize(new java.awt.Dimension(PANEL_WIDTH_IN, 0));
        jPanelAddresses.setBackground(new java.awt.Color(255, 255, 255));
        jPanelAddresses.setName("jPanelPostalAddress");// NOI18N
        jPanelAddresses.setOpaque(false);
        jPanelAddresses.setPreferredSize(new java.awt.Dimension(
                PANEL_WIDTH_IN, 0));
        jPanelOrganizations.setBackground(new java.awt.Color(255, 255, 255));
        jPanelOrganizations.setName("jPanelOrganizations");// NOI18N
        jPanelOrganizations.setOpaque(false);
        jPanelOrganizations.setPreferredSize(new java.awt.Dimension(
                PANEL_WIDTH_IN, 0));
        jPanelNotes.setBackground(new java.awt.Color(255, 255, 255));
        jPanelNotes.setName("jPanelNotes");// NOI18N
        jPanelNotes.setOpaque(false);
        jPanelNotes.setPreferredSize(new java.awt.Dimension(PANEL_WIDTH_IN, 0));
        jPanelNicknames.setBackground(new java.awt.Color(255, 255, 255));
        jPanelNicknames.setName("jPanelNicknames");// NOI18N
        jPanelNicknames.setOpaque(false);
        jPanelNicknames
                .setPreferredSize(new java.awt.Dimension(PANEL_WIDTH_IN, 0));
        jPanelWebsites.setBackground(new java.awt.Color(255, 255, 255));
        jPanelWebsites.setName("jPanelWebsites");// NOI18N
        jPanelWebsites.setOpaque(false);
        jPanelWebsites
                .setPreferredSize(new java.awt.Dimension(PANEL_WIDTH_IN, 0));
        //
        // Star and Picture
        //
        if (modifiedEntry.isPhoneContact()) {
            jToggleButtonStar.setVisible(true);
            if (modifiedEntry.isStarred()) {
                jToggleButtonStar.setSelected(true);
                jToggleButtonStar.setToolTipText(LanguageBundle.getBundle()
                        .getString("Contact_RemoveFavorite"));
            } else {
                jToggleButtonStar.setSelected(false);
                jToggleButtonStar.setToolTipText(LanguageBundle.getBundle()
                        .getString("Contact_AddFavorite"));
            }
            // Contacts in the trash box group cannot be starred or unstarred.
            jToggleButtonStar.setEnabled(!parentView.isTrashBoxGroup());
            // phone contacts show no SIM info
            jLabelSIMName.setVisible(false);
            jLabelSIMPhoneNumber.setVisible(false);
        } else {
            jToggleButtonStar.setVisible(false);
            // SIM name and number labels appear only for SIM contacts, and only when
            // SystemInfo.isbSimGemini() is true.
            if (SystemInfo.isbSimGemini()) {
                jLabelSIMName.setVisible(true);
                jLabelSIMPhoneNumber.setVisible(true);
                jLabelSIMName.setText(modifiedEntry.getSIMName());
                jLabelSIMPhoneNumber.setText(modifiedEntry.getSIMNumber());
            } else {
                jLabelSIMName.setVisible(false);
                jLabelSIMPhoneNumber.setVisible(false);
            }
        }
        // Reset before the listener is attached, so only an "imagePath" change made after this
        // point marks the photo as changed.
        bChangedImage = false;
        // image component
        jPanelImage.setVisible(true);
        jPanelImage.setBackground(new java.awt.Color(255, 255, 255));
        jPanelImage.setBorder(null);
        jPanelImage.setOpaque(false);
        // Requires getPhoto() to return a non-null photo for every entry shown.
        jPanelImage.setImage(modifiedEntry.getPhoto().getImage());
        // The photo stays read-only until edit mode.
        jPanelImage.setEditable(false);
        jPanelImage.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("imagePath")) {
                    bChangedImage = true;
                    jButtonRemovePhoto.setVisible(true);
                }
            }
        });
        // buttons
        jButtonAddMoreData.setVisible(false);
        // labels
        jLabelAddMoreData.setVisible(false);
        // others
        jButtonRemovePhoto.setVisible(false);
        jButtonSave.setVisible(false);
        jButtonCancel.setVisible(false);
        // Contacts in the trash box group cannot be edited.
        jButtonEdit.setVisible(!parentView.isTrashBoxGroup());
        // Scroll pane
        jScrollPaneDetailData.setAutoscrolls(true);
        // Every contact opens scrolled to the top.
        jScrollPaneDetailData.getViewport().setViewPosition(new Point(0, 0));
        jPanelDetailData.requestFocusInWindow();
    }

    /**
     * Create Names panel.
     *
     */
    private void createNamesPanel() {
        JPanelContactDataName jPanelName = new JPanelContactDataName();
        jPanelName.setNameData(modifiedEntry.getName(), modifiedEntry
                .getDisplayName(), modifiedEntry.isPhoneContact());
        jPanelName.setAllOpaque(false);
        jPanelNames.add(jPanelName);
    }

    /**
     * Create Phones panel.
     * 
     * @return The height of this panel just created
     */
    private int createPhonesPanel() {
        // A contact with no phones adds neither a header nor rows, and adds 0 to the total height.
        if (modifiedEntry.getPhonesCount() == 0) {
            return 0;
        }
        JPanelContactData jPanelPhone = null;
        int i;
        int count;
        JLabel jLabelPhone = null;
        jLabelPhone = new JLabel(LanguageBundle.getBundle().getString(
                "Contact_PhoneTip"));
        jLabelPhone.setFont(new java.awt.Font(ConfigFile.getFont(),
                Font.PLAIN, 18));
        jLabelPhone.setPreferredSize(new java.awt.Dimension(PANEL_WIDTH_IN,
                LABEL_HEIGHT_IN));
        jLabelPhone.setBackground(Color.lightGray);
        jLabelPhone.setOpaque(true);
        jPanelPhones.add(jLabelPhone);
        for (i = 0; i < modifiedEntry.getPhonesCount(); i++) {
            jPanelPhone = new JPanelContactData();
            jPanelPhone.setPhoneData(modifiedEntry.getPhone(i), modifiedEntry
                    .isPhoneContact());
            jPanelPhone.setAllOpaque(false);
            jPanelPhones.add(jPanelPhone);
        }
        // calculate the panel size
        count = modifiedEntry.getPhonesCount();
        // Each phone row takes 35 px, and the header takes LABEL_HEIGHT_OUT (34). For example, 3
        // phones give 35 * 3 + 34 = 139.
        int height = 35 * count + LABEL_HEIGHT_OUT;
        // The panel is PANEL_WIDTH_OUT wide, 10 px wider than the PANEL_WIDTH_IN header label
        // inside it.
        jPanelPhones.setPreferredSize(new Dimension(PANEL_WIDTH_OUT, height));
        return height;
    }

    /**
     * Create Emails panel.
     * 
     * @return The height of this panel just created
     */
    private int createEmailPanel() {
        // No emails means no header and a height of 0.
        if (modifiedEntry.getEmailsCount() == 0) {
            return 0;
        }
        JPanelContactData jPanelEmail = null;
        int i;
        int count;
        JLabel jLabelEmail;
        jLabelEmail = new JLabel(LanguageBundle.getBundle().getString(
                "Contact_EmailTip"));
        jLabelEmail.setFont(new java.awt.Font(ConfigFile.getFont(),
                Font.PLAIN, 18));
        jLabelEmail.setPreferredSize(new java.awt.Dimension(PANEL_WIDTH_IN,
                LABEL_HEIGHT_IN));
        jLabelEmail.setBackground(Color.lightGray);
        jLabelEmail.setOpaque(true);
        jPanelEmails.add(jLabelEmail);
        for (i = 0; i < modifiedEntry.getEmailsCount(); i++) {
            jPanelEmail = new JPanelContactData();
            jPanelEmail.setEmailData(modifiedEntry.getEmail(i), modifiedEntry
                    .isPhoneContact());
            jPanelEmail.setAllOpaque(false);
            jPanelEmails.add(jPanelEmail);
        }
        // calculate the panel size
        count = modifiedEntry.getEmailsCount();
        // 35 px per email plus the 34 px header. For example, 1 email gives 69.
        int height = 35 * count + LABEL_HEIGHT_OUT;
        jPanelEmails.setPreferredSize(new Dimension(PANEL_WIDTH_OUT, height));
        return height;
    }

    /**
     * Create IMs panel.
     * 
     * @return The height of this panel just created
     */
    private int createImPanel() {
        // No IMs means no header and a height of 0.
        if (modifiedEntry.getIMsCount() == 0) {
            return 0;
        }
        int i;
        int count;
        JLabel jLabelIm;
        JPanelContactData jPanelIm = null;
        jLabelIm = new JLabel(LanguageBundle.getBundle().getString(
                "Contact_ImTip"));
        jLabelIm.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN,
                18));
        jLabelIm.setPreferredSize(new java.awt.Dimension(PANEL_WIDTH_IN,
                LABEL_HEIGHT_IN));
        jLabelIm.setBackground(Color.lightGray);
        jLabelIm.setOpaque(true);
        jPanelIMs.add(jLabelIm);
        for (i = 0; i < modifiedEntry.getIMsCount(); i++) {
            jPanelIm = new JPanelContactData();
            jPanelIm.setIMData(modifiedEntry.getIM(i));
            jPanelIm.setAllOpaque(false);
            jPanelIMs.add(jPanelIm);
        }
        // calculate the panel size
        count = modifiedEntry.getIMsCount();
        // 35 px per IM plus the 34 px header.
        int height = 35 * count + LABEL_HEIGHT_OUT;
        jPanelIMs.setPreferredSize(new Dimension(PANEL_WIDTH_OUT, height));
        return height;
    }

    /**
     * Create Addresses panel.
     * 
     * @return The height of this panel just created
     */
    private int createAddressPanel() {
        // No addresses means no header and a height of 0.
        if (modifiedEntry.getAddressCount() == 0) {
            return 0;
        }
        int i;
        int count;
        JPanelContactDataAddress jPanelAddress;
        JLabel jLabelAddress;
        jLabelAddress = new JLabel(LanguageBundle.getBundle().getString(
                "Contact_AddressTip"));
        jLabelAddress.setFont(new java.awt.Font(ConfigFile.getFont(),
                Font.PLAIN, 18));
        jLabelAddress.setPreferredSize(new java.awt.Dimension(PANEL_WIDTH_IN,
                LABEL_HEIGHT_IN));
        jLabelAddress.setBackground(Color.lightGray);
        jLabelAddress.setOpaque(true);
        jPanelAddresses.add(jLabelAddress);
        for (i = 0; i < modifiedEntry.getAddressCount(); i++) {
            jPanelAddress = new JPanelContactDataAddress();
            jPanelAddress.setAddressData(modifiedEntry.getAddress(i));
            jPanelAddress.setAllOpaque(false);
            jPanelAddresses.add(jPanelAddress);
        }
        // calculate the panel size
        count = modifiedEntry.getAddressCount();
        // Address rows are 140 px each, taller than the 35 px rows of the other kinds. For
        // example, 2 addresses give 140 * 2 + 34 = 314.
        int height = 140 * count + LABEL_HEIGHT_OUT;
        jPanelAddresses.setPreferredSize(new Dimension(PANEL_WIDTH_OUT,
                height));
        return height;
    }
}
