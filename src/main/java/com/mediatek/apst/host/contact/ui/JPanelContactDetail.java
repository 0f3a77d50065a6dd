/*
 * Shows one contact's details in a fixed 700×500 Swing panel and lets the user edit, save or
 * discard them. setNewContactEntry or setEditContactEntry keeps the given entry as originalEntry
 * and works on a clone, modifiedEntry. initDisplayPhoneData rebuilds a name panel plus one section
 * per data kind; each section is a header label followed by row panels that hold modifiedEntry's
 * data objects. Edit switches every row to edit mode, add-more items append rows, and delete
 * buttons drop them, while deleteItemDone and totalHeight keep the scroll area's height in step.
 * Save copies row text back and asks parentView to add or update; the matching callbacks re-clone
 * and redisplay.
 */
package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.contact.ContactView;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.CommonConstant;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTInput;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogWaiting;
import com.mediatek.apst.host.util.ui.JPanelImage;
import com.mediatek.apst.util.FeatureOptionControl;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.Email;
import com.mediatek.apst.util.entity.contacts.Im;
import com.mediatek.apst.util.entity.contacts.Nickname;
import com.mediatek.apst.util.entity.contacts.Note;
import com.mediatek.apst.util.entity.contacts.Organization;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.contacts.StructuredName;
import com.mediatek.apst.util.entity.contacts.StructuredPostal;
import com.mediatek.apst.util.entity.contacts.Website;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.logging.Level;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * This is the class of contact details display panel, all related details 
 * controlled by this class.
 *
 * This class can show a contact with detail data, can display to edit 
 * mode when Edit button clicked.
 *
 */
@SuppressWarnings("serial")
public class JPanelContactDetail extends javax.swing.JPanel {

    /**
     * Constants.
     *
     */
    private static final int PANEL_WIDTH_IN = 650;
    /**
     * Width a section panel gets once rows are added. It is 10 px wider than the 650 px header
     * label and 30 px wider than the 630 px row panels, so in the section's flow layout two rows
     * never fit side by side and each row wraps onto its own line.
     */
    private static final int PANEL_WIDTH_OUT = 660;
    private static final int MARGIN = 5;
    /**
     * Height of the grey header label at the top of each section.
     */
    private static final int LABEL_HEIGHT_IN = 24;
    /**
     * Vertical space one header takes in a section: the 24 px label plus 10 px. This is the same
     * 34 px that the add methods add when they create a header and that deleteItemDone subtracts
     * when the last row goes.
     */
    private static final int LABEL_HEIGHT_OUT = 24 + 10;
    

    /**
     * Total height of the subpanels of DetailData panel.
     *
     */
    private int totalHeight = 0;

    /*=== Global Variables ===*/

    /** 
     * Working copy of the contact to display. 
     * Working copy changed by the editors. It is replaced by a clone of originalEntry on cancel and
     * after a successful add or update that returns a contact.
     * Entry whose data lists the rows change. The delete button removes its address from this
     * entry, so it must be set before any row can be deleted.
     */
    //Entry being edited
    // Used to store the contact data for editing
    private ContactEntry modifiedEntry;
    
    
    /**
     * The original contact to display. 
     * Last confirmed state. It changes only through add or update results and the favorite star.
     */
    private ContactEntry originalEntry;

    /** 
     * If current show contact is a new contact. 
     */
    private boolean bNewContact = false;

    /** 
     * If current contact's image changed. 
     */
    private boolean bChangedImage = false;

    /**
     * If the image panel listener has been attached.
     */
    private boolean bImageListenerAdded = false;

    /**
     * If are returning to main page now.
     * When true, ending an edit does not call returnToMain, and a successful update refreshes the
     * contact table and clears the flag.
     */
    private boolean bReturningMain = false;

    /**
     * If in edit mode.
     *
     */
    private boolean bEditing = false;

    /*
     * Counts of nickname and note; at most one of each may be added.
     */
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
    // Add more popup menu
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
    //Panel holding the detail data items
    private javax.swing.JPanel jPanelDetailData;
    /**
     * Photo area. Its GroupLayout also holds the SIM name and number labels, and its imagePath
     * property events tell this panel that the photo changed.
     */
    private com.mediatek.apst.host.util.ui.JPanelImage jPanelImage;
    /**
     * After each rebuild this holds exactly one JPanelContactDataName, at index 0, which
     * editContact and saveContact fetch by position.
     */
    private javax.swing.JPanel jPanelNames;
    /**
     * Menu behind the add-more button. Its note and nickname items are hidden or shown before each
     * opening, depending on countNote and countNickname.
     */
    private javax.swing.JPopupMenu jPopupMenuAddMore;
    /**
     * Scrolls jPanelDetailData. The height of that panel is set by hand in
     * changeDetailPanelHeight, because every section uses fixed preferred sizes rather than sizes
     * computed by a layout manager.
     */
    private javax.swing.JScrollPane jScrollPaneDetailData;
    /**
     * Favorite toggle, shown only for phone contacts. A click updates modifiedEntry, and for an
     * existing contact the new state is also sent through parentView.
     */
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

    /*=== Enumeration ===*/

    //Contact detail data type
    /**
     * deleteItemDone uses this to pick the section to shrink; NONE matches no section.
     * Kind of detail item. The address row passes TYPE.ADDRESS to deleteItemDone when it is
     * removed.
     * Kinds of contact data. ORGANIZATION is the value this row reports when it is deleted.
     */
    public enum TYPE {
        NONE,
        /**
         * PHONE_NUMBER, EMAIL and IM rows all use JPanelContactData. The row's type field picks
         * which setter ran, which save branch applies and which list of modifiedEntry the delete
         * button removes from.
         */
        PHONE_NUMBER,
        EMAIL,
        ADDRESS,
        ORGANIZATION,
        IM,
        NICKNAME,
        NOTES,
        WEBSITE
    }

    /** 
     * Creates new form JPanelContactDetail
     * 
     * @param parentView
     *            The contact view that contains this
     */
    public JPanelContactDetail(ContactView parentView) {
        // The order matters. initComponents creates the Swing children that initOthers configures,
        // and createPanels makes the eight section panels that initCommonUI later styles. The
        // placeholder originalEntry keeps getContactEntry from returning null before any contact
        // is set.
        this.parentView = parentView;
        initComponents();
        initOthers();
        createPanels();
        // Create a default originalEntry
        originalEntry = new ContactEntry();
    }

    /**
     * Initialize other components after initComponents().
     *
     */
    private void initOthers() {
        // Makes the viewport transparent so the white panel behind it shows through. Each wheel or
        // arrow step then scrolls the detail area by 60 px.
        jScrollPaneDetailData.getViewport().setOpaque(false);
        jScrollPaneDetailData.getVerticalScrollBar().setUnitIncrement(60);
        jScrollPaneDetailData.setWheelScrollingEnabled(true);


        // Save, Cancel, the add-more controls and Remove Photo belong to edit mode only.
        // editContact shows them again, and saveContact and cancelEditContact hide them.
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
        // Each section starts with JPanel's default flow layout. initCommonUI sets a new
        // FlowLayout only on the phone section, so all eight sections stack their rows the same
        // way.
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
            // Outside edit mode nothing is unsaved, so the caller may leave at once without a
            // dialog.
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
                // Yes saves and No discards the edits; in both cases the method returns
                // true. Any other answer clears bReturningMain and returns false, so the caller
                // stays on this contact.
                switch (dialogSelect) {
                // YES runs the Save button's path. Whatever that path does, including sending a
                // new add or update request or going back into edit mode after a SIM check fails,
                // this method still returns true.
                case JDialogAPSTOption.YES_OPTION:
                    jButtonSaveActionPerformed(null);
                    break;
                // NO discards the edits through the Cancel button's path. Because bReturningMain
                // is already true, cancelEditContact does not call returnToMain a second time.
                case JDialogAPSTOption.NO_OPTION:
                    jButtonCancelActionPerformed(null);
                    break;
                default:
                    // any other answer stays on the current contact
                    bReturningMain = false;
                    return false;
                }
            } else {
                // When the caller is deleting this contact, the edits are dropped without asking
                // the user.
                jButtonCancelActionPerformed(null);
            }
        }
        return true;
    }

    /**
     * Shared setup for new and existing contacts. It may fill in blank fields on the given entry
     * itself before keeping it as originalEntry. Display and editing then read modifiedEntry, the
     * result of clone(), not originalEntry.
     */
    private void setContactEntry(ContactEntry entry) {
        // Clears state left over from the previous contact. The nickname and note counts are set
        // again while their sections are built.
        bReturningMain = false;
        countNickname = 0;
        countNote = 0;
        // A SIM entry always needs a given name string, and a phone list that is null gets one
        // empty phone. saveContact's SIM path reads the phone row at index 1 of the phone section,
        // and it treats a missing row as an empty number.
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
            // On a type 3 SIM with the USIM group option on, an email is added too when the list
            // is null. saveContact then saves the email row at index 1, and isSameSIMEmail
            // compares email 0.
            if (!entry.isPhoneContact() && entry.getEmails() == null) {
                entry.addEmail();
            }
        }
        // originalEntry must be set before the clone is taken, because modifiedEntry is cloned from it.
        originalEntry = entry;
        modifiedEntry = originalEntry.clone();
    }

    /**
     * Set a new contact to display.
     * 
     * @param entry
     *            The contact to show
     */
    public void setNewContactEntry(ContactEntry entry) {
        // Marks the entry as unsaved. saveContact then sends an add instead of an update,
        // cancelling returns to the main page, and star clicks are not sent through parentView
        // until the contact exists.
        bNewContact = true;
        setContactEntry(entry);
        // A new phone contact gets one blank phone, email, address, organization and IM in
        // modifiedEntry only, so the form opens with those fields ready. SIM entries keep only
        // what setContactEntry gave them.
        if (modifiedEntry.isPhoneContact()) {
            modifiedEntry.addPhone();
            modifiedEntry.addEmail();
            modifiedEntry.addAddress();
            modifiedEntry.addOrganization();
            modifiedEntry.addIM();
        }
        // Default will enter into edit mode
        initDisplayPhoneData();
        // Passing null acts like a click on Edit, so a new contact always opens in edit mode.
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
        // With the USIM group option on, every section is attached. Otherwise the email section is
        // attached only for phone contacts.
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
        // order, which is the order they appear on screen. The names panel does not add to panelsHeight.
        initCommonUI();
        // totalHeight is reset because clearUI, called from initCommonUI, set the detail panel's
        // height to 0. The sum gathered below becomes the panel's new height.
        int panelsHeight = 0;
        totalHeight = 0; 
        // Add names
        createNamesPanel();
        // Add Phones
        panelsHeight = panelsHeight + createPhonesPanel();
        // Add Emails
        panelsHeight = panelsHeight + createEmailPanel();
        // Add Addresses
        panelsHeight = panelsHeight + createAddressPanel();
        // Add Organization
        panelsHeight = panelsHeight + createOrganizationPanel();
        // Add IM
        panelsHeight = panelsHeight + createImPanel();
        // Add nicknames
        panelsHeight = panelsHeight + createNicknamePanel();
        // Add notes
        panelsHeight = panelsHeight + createNotePanel();
        // Add websites
        panelsHeight = panelsHeight + createWebsitePanel();
        // The sections are attached only after all of them are filled, which keeps the on-screen
        // order fixed. A section with no rows keeps the preferred height of 0 that initCommonUI
        // gave it.
        jPanelDetailData.add(jPanelPhones);
        jPanelDetailData.add(jPanelEmails);
        jPanelDetailData.add(jPanelAddresses);
        jPanelDetailData.add(jPanelOrganizations);
        jPanelDetailData.add(jPanelIMs);
        jPanelDetailData.add(jPanelNicknames);
        jPanelDetailData.add(jPanelNotes);
        jPanelDetailData.add(jPanelWebsites);
        // The extra 50 px leaves space under the last section. Example: two phones and one address
        // give 104 + 174 + 50 = 328. That is under the 350 px viewport, so the detail panel
        // becomes exactly 328 px tall.
        panelsHeight += 50;
        changeDetailPanelHeight(panelsHeight, true);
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
        // Same rebuild as initDisplayPhoneData(), except that the email section is attached only
        // when isPhoneContact is true.
        initCommonUI();
        int panelsHeight = 0;
        totalHeight = 0; 
        // Add names
        createNamesPanel();
        // Add Phones
        panelsHeight = panelsHeight + createPhonesPanel();
        // Add Emails
        panelsHeight = panelsHeight + createEmailPanel();
        // Add Addresses
        panelsHeight = panelsHeight + createAddressPanel();
        // Add Organization
        panelsHeight = panelsHeight + createOrganizationPanel();
        // Add IM
        panelsHeight = panelsHeight + createImPanel();
        // Add nicknames
        panelsHeight = panelsHeight + createNicknamePanel();
        // Add notes
        panelsHeight = panelsHeight + createNotePanel();
        // Add websites
        panelsHeight = panelsHeight + createWebsitePanel();
        // The email rows are still built, and their height is still counted in panelsHeight, even
        // when the email section is not attached below.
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
        panelsHeight += 50;
        changeDetailPanelHeight(panelsHeight, true);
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
        // Keeps totalHeight as the running sum of all section heights and sets the detail panel's
        // height from it. Up to 350 px, the height of the scroll pane, the panel takes totalHeight
        // exactly. Above that, the change is applied to the panel's current laid-out height
        // instead.
        int newHeight = 0;
        if (bAdded) {
            totalHeight += height;
            if (totalHeight > 350) {
                // Example: totalHeight 330 plus a new 69 px email section gives 399, which is
                // above 350, so a panel now 330 px tall becomes 330 + 69 = 399 px.
                newHeight = jPanelDetailData.getHeight() + height;
            } else {
                newHeight = totalHeight;
            }
        } else {
            totalHeight -= height;
            if (totalHeight > 350) {
                // When shrinking, the panel follows totalHeight again as soon as the sum drops to
                // 350 or less. For example, 420 minus a 140 px address gives 280, so the height is
                // set straight to 280.
                newHeight = jPanelDetailData.getHeight() - height;
            } else {
                newHeight = totalHeight;
            }
        }
        // Both the preferred size and the size are set. The scroll pane's viewport reads the
        // preferred size to size its scroll range, while setSize changes the panel's bounds at
        // once, before the next layout pass.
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
        // Empties the name panel, every section and then the detail panel itself. A rebuild
        // therefore starts with no rows, no header labels and height 0. The section panels are
        // reused, not recreated.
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
        clearUI();
        // style
        jPanelPhones.setBackground(new java.awt.Color(255, 255, 255));
        // Each section gets a white, transparent look and a 650×0 preferred size. The create
        // methods replace that size when they add rows, so sections that stay empty keep height 0.
        jPanelPhones.setName("jPanelPhones");// NOI18N
        jPanelPhones.setOpaque(false);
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
            // Only phone contacts have a favorite star. Its state and tooltip come from
            // modifiedEntry. In the trash box group the star is still shown but disabled, so it
            // cannot be toggled there.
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
            jToggleButtonStar.setEnabled(!parentView.isTrashBoxGroup());
            // phone contacts show no SIM info
            jLabelSIMName.setVisible(false);
            jLabelSIMPhoneNumber.setVisible(false);
        } else {
            jToggleButtonStar.setVisible(false);
            // SIM contacts show the SIM's name and number over the photo only when
            // SystemInfo.isbSimGemini() is true. In every other case both labels are hidden.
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
        // Forgets any image change from the previous contact. Only a property event or Remove
        // Photo after this point marks the photo as changed.
        bChangedImage = false;
        // image component
        jPanelImage.setVisible(true);
        jPanelImage.setBackground(new java.awt.Color(255, 255, 255));
        jPanelImage.setBorder(null);
        jPanelImage.setOpaque(false);
        // The panel always shows the entry's photo icon. Editing stays off until editContact turns
        // it on for phone contacts.
        jPanelImage.setImage(modifiedEntry.getPhoto().getImage());
        jPanelImage.setEditable(false);
        // initCommonUI runs on every rebuild. The flag keeps it from attaching one more listener
        // each time, which would make the handler run once for each rebuild so far.
        if (!bImageListenerAdded) {
            bImageListenerAdded = true;
            jPanelImage.addPropertyChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // An imagePath property change from JPanelImage marks the photo as changed for
                    // saveContact and shows the Remove Photo button.
                    if (evt.getPropertyName().equals("imagePath")) {
                        bChangedImage = true;
                        jButtonRemovePhoto.setVisible(true);
                    }
                }
            });
        }
        // buttons
        jButtonAddMoreData.setVisible(false);
        // labels
        jLabelAddMoreData.setVisible(false);
        // others
        jButtonRemovePhoto.setVisible(false);
        // Each rebuild returns the panel to view mode. Edit stays hidden in the trash box group,
        // so contacts there cannot be edited.
        jButtonSave.setVisible(false);
        jButtonCancel.setVisible(false);
        jButtonEdit.setVisible(!parentView.isTrashBoxGroup());
        // Scroll pane
        jScrollPaneDetailData.setAutoscrolls(true);
        // Scrolls back to the top, so a newly shown contact starts at its first section.
        jScrollPaneDetailData.getViewport().setViewPosition(new Point(0, 0));
        jPanelDetailData.requestFocusInWindow();
    }

    /**
     * Create Names panel.
     *
     */
    private void createNamesPanel() {
        // The name panel becomes the only child of jPanelNames. editContact and saveContact fetch
        // it with getComponent(0), so nothing else may be added to jPanelNames before it.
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
        // No phones means no header either. The section stays empty and contributes 0 to the
        // height sum.
        if (modifiedEntry.getPhonesCount() == 0) {
            return 0;
        }
        JPanelContactData jPanelPhone = null;
        int i;
        int count;
        JLabel jLabelPhone = null;
        // The grey header is added first and sits at index 0. editContact and saveContact start
        // their row loops at index 1 to skip it, and deleteItemDone reads a child count of 1 as
        // "only the header is left".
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
            // Each row keeps the Phone that getPhone(i) returns. Its save writes into that object,
            // and saveContact's removePhone and the row's delete button pass the same object back
            // to modifiedEntry.
            jPanelPhone = new JPanelContactData();
            jPanelPhone.setPhoneData(modifiedEntry.getPhone(i), modifiedEntry
                    .isPhoneContact());
            jPanelPhone.setAllOpaque(false);
            jPanelPhones.add(jPanelPhone);
        }
        // calculate the panel size
        count = modifiedEntry.getPhonesCount();
        // Each row takes 35 px (a 30 px row plus a 5 px gap) and the header takes 34 px. Three
        // phones give 35 × 3 + 34 = 139.
        int height = 35 * count + LABEL_HEIGHT_OUT;
        jPanelPhones.setPreferredSize(new Dimension(PANEL_WIDTH_OUT, height));
        return height;
    }

    /**
     * Create Emails panel.
     * 
     * @return The height of this panel just created
     */
    private int createEmailPanel() {
        // Same layout as the phone section, with the same 35 px rows. Two emails give 35 × 2 + 34
        // = 104.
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
        // IM rows use the same 35 px row height. setIMData takes no phone-contact flag, unlike the
        // phone and email setters.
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
        // Address rows take 140 px each, a 135 px row plus a 5 px gap. One address gives 140 + 34
        // = 174, the amount deleteItemDone removes with the last address.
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
        int height = 140 * count + LABEL_HEIGHT_OUT;
        jPanelAddresses.setPreferredSize(new Dimension(PANEL_WIDTH_OUT,
                height));
        return height;
    }

	/**
	 * Organization rows take 70 px, a 65 px row plus a 5 px gap. The 650 and 660 literals match
	 * PANEL_WIDTH_IN and PANEL_WIDTH_OUT. Two organizations give 70 × 2 + 34 = 174.
	 */
	private int createOrganizationPanel() {
		if (modifiedEntry.getOrganizationsCount() == 0)
			return 0;
		
		JLabel jLabelOrg = new JLabel(LanguageBundle.getBundle().getString("Contact_OrgTip"));
		jLabelOrg.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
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
		
		int height = modifiedEntry.getOrganizationsCount() * 70 + 34; // 70 height for organization field item, 34 height for base info item 
		jPanelOrganizations.setPreferredSize(new Dimension(660, height));
		return height;
	}
	
	/**
	 * Unlike most sections, this one also resets countNickname on every rebuild. The add-more menu
	 * then hides its nickname item only when a nickname row is actually shown.
	 */
	private int createNicknamePanel() {
		if (modifiedEntry.getNicknamesCount() == 0){
			countNickname = 0;
			return 0;
		}
		
		JLabel jLabelNickname = new JLabel(LanguageBundle.getBundle().getString("Contact_NicknameTip"));
		jLabelNickname.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
		jLabelNickname.setPreferredSize(new Dimension(650, 24));
		jLabelNickname.setBackground(Color.lightGray);
		jLabelNickname.setOpaque(true);
		jPanelNicknames.add(jLabelNickname);
		// Counts the rows actually shown. With one nickname the menu item stays hidden until that
		// nickname is deleted or dropped as empty on save.
		countNickname = 0;
		for (int i = 0; i < modifiedEntry.getNicknamesCount(); i ++) {
			JPanelContactDataNickname jPanelNick = new JPanelContactDataNickname();
			jPanelNick.setNicknameData(modifiedEntry.getNickname(i));
			jPanelNick.setAllOpaque(false);
			jPanelNicknames.add(jPanelNick);
			countNickname ++;
		}
		
		int height = modifiedEntry.getNicknamesCount() * 35 + 34; // 35 height for nickname field item, 34 height for base info item 
		jPanelNicknames.setPreferredSize(new Dimension(660, height));
		return height;
	}
	
	/**
	 * Note rows take 125 px, a 120 px text area plus a 5 px gap. The count drives the same menu
	 * rule as nicknames. One note gives 125 + 34 = 159, the amount addNote adds and deleteItemDone
	 * removes for the last note.
	 */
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
		
		int height = modifiedEntry.getNotesCount() * 125 + 34; // 125 height for note field item, 34 height for base info item 
		jPanelNotes.setPreferredSize(new Dimension(660, height));
		return height;
	}
	
	/**
	 * Website rows take 35 px like phone rows. Websites have no count limit in the add-more menu.
	 */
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
		
		int height = modifiedEntry.getWebsitesCount() * 35 + 34; // 35 height for website field item, 34 height for base info item 
		jPanelWebsites.setPreferredSize(new Dimension(660, height));
		return height;
	}
	
	/**
	 * Adds one editable blank phone row, first creating the header if the section is empty.
	 * offsetHeight gathers the growth: 34 for a new header plus 35 for the row. The first phone
	 * therefore adds 69 and later ones 35, the amounts deleteItemDone subtracts.
	 */
	private void addPhoneNumber() {
		int offsetHeight = 0;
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
		// The row holds the Phone that modifiedEntry.addPhone() returns. saveContact later removes
		// it from the entry if its number is left empty, so a blank row never has to be deleted by
		// hand.
		jPanelPhone.setPhoneData(modifiedEntry.addPhone(),
									modifiedEntry.isPhoneContact());
		// Rows start out non-editable, so a row added during editing has to be switched to edit
		// mode here.
		jPanelPhone.setEditable(true);
		jPanelPhone.setAllOpaque(false);               
		this.jPanelPhones.add(jPanelPhone);
		offsetHeight += 35; // 35 for phone number item
		
		// The section grows from its current laid-out height. An empty section is laid out at
		// height 0, which is why the header's 34 px is part of the offset.
		jPanelPhones.setPreferredSize(new Dimension(jPanelPhones.getWidth(), jPanelPhones.getHeight() + offsetHeight));
		changeDetailPanelHeight(offsetHeight, true);
	}
	
	/**
	 * Same steps as addPhoneNumber, for an email row: 69 px for the first email and 35 px for each
	 * one after it.
	 */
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
	
	/**
	 * Same steps for an IM row. setIMData takes no phone-contact flag, so the row keeps its
	 * default phone-contact editing style with type combo box and delete button.
	 */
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
	
	/**
	 * Address rows add 140 px, or 174 px when a header is created as well.
	 */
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
	
	/**
	 * Organization rows add 70 px, or 104 px when a header is created as well.
	 */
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
	
	/**
	 * Always adds a header, because the menu offers this item only while countNote is 0, and the
	 * note section is empty then. 159 = 34 for the header + 125 for the row.
	 */
	private void addNote() {
		JLabel jLabelNote = new JLabel(LanguageBundle.getBundle().getString("Contact_NoteTip"));
		jLabelNote.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
		jLabelNote.setPreferredSize(new Dimension(650, 24));
		jLabelNote.setOpaque(true);
		jLabelNote.setBackground(Color.lightGray);
		jPanelNotes.add(jLabelNote);
		int offsetHeight = 159; // 159 for new added note item with a label
		
		JPanelContactDataNotes jPanelNote = new JPanelContactDataNotes();
		jPanelNote.setNoteData(modifiedEntry.addNote());
		jPanelNote.setEditable(true);
		jPanelNote.setAllOpaque(false);
		this.jPanelNotes.add(jPanelNote);
		
		jPanelNotes.setPreferredSize(new Dimension(jPanelNotes.getWidth(), jPanelNotes.getHeight() + offsetHeight));
		changeDetailPanelHeight(offsetHeight, true);
		// Raising countNote hides the note item the next time the add-more menu opens.
		countNote ++;
	}
	
	/**
	 * Same as addNote, for the nickname section: 69 = 34 for the header + 35 for the row, and
	 * countNickname rises so the nickname item is hidden the next time the menu opens.
	 */
	private void addNickname() {
		JLabel jLabelNickname = new JLabel(LanguageBundle.getBundle().getString("Contact_NicknameTip"));
		jLabelNickname.setFont(new java.awt.Font(ConfigFile.getFont(), Font.PLAIN, 18));
		jLabelNickname.setPreferredSize(new Dimension(650, 24));
		jLabelNickname.setOpaque(true);
		jLabelNickname.setBackground(Color.lightGray);
		jPanelNicknames.add(jLabelNickname);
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
	
	/**
	 * Website rows add 35 px, or 69 px when a header is created as well. There is no cap on how
	 * many are added.
	 */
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
	 * A row's delete button calls this after the row has left its section, so getComponentCount
	 * counts only what remains. A count of 1 means only the header is left: the section is cleared
	 * and the header height plus the row height is subtracted (69 = 34 + 35 for single-line rows).
	 * Otherwise only the row's own height is subtracted.
	 */
	private void deleteItemDone(TYPE type) {
		if (type == TYPE.PHONE_NUMBER) {
			if (jPanelPhones.getComponentCount() == 1) {
				jPanelPhones.removeAll();
				jPanelPhones.setPreferredSize(new Dimension(jPanelPhones.getWidth(), 0));
				changeDetailPanelHeight(69, false);
			} else {
				// The section shrinks by the 30 px row plus its 5 px gap. Example: a section with
				// a header and three phones, 139 px tall, becomes 104 px after one delete.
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
				// 174 = 34 for the header + 140 for the address row.
				changeDetailPanelHeight(174, false);
			} else {
				// A 135 px row plus a 5 px gap, the same 140 px that addAddress adds.
				jPanelAddresses.setPreferredSize(new Dimension(jPanelAddresses.getWidth(), jPanelAddresses.getHeight() - 135 - 5));
				changeDetailPanelHeight(140, false);
			}
		} else if (type == TYPE.ORGANIZATION) {
			if (jPanelOrganizations.getComponentCount() == 1) {
				jPanelOrganizations.removeAll();
				jPanelOrganizations.setPreferredSize(new Dimension(jPanelOrganizations.getWidth(), 0));
				// 104 = 34 for the header + 70 for the organization row.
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
			// Keeps the menu rule in step. After the only nickname is removed the count returns to
			// 0, and the nickname item is offered again.
			countNickname --;
		} else if (type == TYPE.NOTES) {
			if (jPanelNotes.getComponentCount() == 1) { // only the label component is left
				jPanelNotes.removeAll();
				jPanelNotes.setPreferredSize(new Dimension(jPanelNotes.getWidth(), 0));
				// 159 = 34 for the header + 125 for the note row.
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

    /**
     * Switch the panel to editing mode.
     * 
     * ContactDetail panel components will be affected by this method:
     * 1.Button( add data ,save ,cancel ) State
     * 2.Controls in this panel, will be changed to editing state
     */
    private void editContact() {
        // Swaps Edit for Save and Cancel. Cancel takes Edit's place at x=630 and Save sits to its
        // left at x=570, so only one set of buttons is ever visible.
        jButtonSave.setVisible(true);
        jButtonCancel.setVisible(true);
        jButtonEdit.setVisible(false);

        // Only phone contacts get photo editing, the add-more menu and blank rows. The
        // change-group button is hidden while editing and shown again by cancelEditContact.
        if (modifiedEntry.isPhoneContact()) {
            MyLogger.log(Level.INFO, "It's Phone Contaact!");
            jPanelImage.setEditable(true);
            jButtonAddMoreData.setVisible(true);
            jLabelAddMoreData.setVisible(true);
            parentView.getChangeGroupBtn().setVisible(false);

            // Remove Photo appears only when there is a photo to remove.
            if (this.modifiedEntry.hasPhoto()) {
                jButtonRemovePhoto.setVisible(true);
            }
            // Each empty section gets one blank row, so the form always offers a phone, email, IM,
            // organization and address field. saveContact drops any of them that are left empty.
            if (!this.modifiedEntry.hasPhones()) {
                addPhoneNumber();
            }
            if (!this.modifiedEntry.hasEmails()) {
                addEmail();
            }
            if (!this.modifiedEntry.hasIMs()) {
                addIM();
            }
            if (!this.modifiedEntry.hasOrganizations()) {
                addOrganization();
            }

            if (!this.modifiedEntry.hasAddresses()) {
                addAddress();
            }
        }

        else {
            // SIM contacts edit only the name and the rows they already have, so the photo and
            // add-more controls stay hidden.
            MyLogger.log(Level.INFO, "Not Phone Contaact!");
            jPanelImage.setEditable(false);
            jButtonAddMoreData.setVisible(false);
            jLabelAddMoreData.setVisible(false);
            jButtonRemovePhoto.setVisible(false);
        }

        // name
        JPanelContactDataName jPanelName = (JPanelContactDataName) jPanelNames
                .getComponent(0);
        // For phone contacts this swaps the display name for the family and given name fields. For
        // SIM contacts it makes the display name itself editable.
        jPanelName.edit();

        JPanelContactData jPanelData = null;

        // phone number
        for (int i = 1; i < jPanelPhones.getComponentCount(); i++) {
            // Index 0 is the section header, so rows start at 1. A row's edit() also selects its
            // current label in the type combo box.
            jPanelData = (JPanelContactData) jPanelPhones.getComponent(i);
            jPanelData.edit();
        }

        // email
        for (int i = 1; i < jPanelEmails.getComponentCount(); i++) {
            jPanelData = (JPanelContactData) jPanelEmails.getComponent(i);
            jPanelData.edit();
        }

        JPanelContactDataAddress jPanelAddress = null;

        // address
        for (int i = 1; i < jPanelAddresses.getComponentCount(); i++) {
            // Address, organization, nickname, note and website rows each have their own panel
            // class. Each class has an edit() method that is called here in the same way.
            jPanelAddress = (JPanelContactDataAddress) jPanelAddresses.getComponent(i);
            jPanelAddress.edit();
        }

        JPanelContactDataOrganization jPanelOrg = null;

        for (int i = 1; i < jPanelOrganizations.getComponentCount(); i++) {
            jPanelOrg = (JPanelContactDataOrganization) jPanelOrganizations
                    .getComponent(i);
            jPanelOrg.edit();
        }

        // im
        for (int i = 1; i < jPanelIMs.getComponentCount(); i++) {
            jPanelData = (JPanelContactData) jPanelIMs.getComponent(i);
            jPanelData.edit();
        }

        JPanelContactDataNickname jPanelNick = null;

        // nickname
        for (int i = 1; i < jPanelNicknames.getComponentCount(); i++) {
            jPanelNick = (JPanelContactDataNickname) jPanelNicknames.getComponent(i);
            jPanelNick.edit();
        }

        JPanelContactDataNotes jPanelNote = null;

        for (int i = 1; i < jPanelNotes.getComponentCount(); i++) {
            jPanelNote = (JPanelContactDataNotes) jPanelNotes.getComponent(i);
            jPanelNote.edit();
        }

        JPanelContactDataWebsite jPanelWeb = null;

        for (int i = 1; i < jPanelWebsites.getComponentCount(); i++) {
            jPanelWeb = (JPanelContactDataWebsite) jPanelWebsites.getComponent(i);
            jPanelWeb.edit();
        }

        // bChangedImage is reset again, so only photo changes made during this edit session are
        // saved. bEditing tells returnToMain that there may be unsaved changes.
        bChangedImage = false;
        bEditing = true;
    }

    /**
     * Save contact entry.
     *
     * ContactDetail panel components will be affected by this method:
     * 1.Button state
     * 2.Phone image will be set to unEditable
     * 3.Check Name/Phone Number editor, to update modified entry information
     */
    private void saveContact() {
        // Switches the controls back to view mode before any checks. If a SIM check below fails,
        // editContact turns them on again.
        jButtonSave.setVisible(false);
        jButtonCancel.setVisible(false);
        jButtonEdit.setVisible(true);
        jButtonAddMoreData.setVisible(false);
        jLabelAddMoreData.setVisible(false);
        jButtonRemovePhoto.setVisible(false);
        if (modifiedEntry.isPhoneContact()) {

            // load name
            JPanelContactDataName jPanelName = (JPanelContactDataName) jPanelNames
                    .getComponent(0);
            // Each save() writes its row's text into its data object and returns false when the
            // row is empty; that object is then removed from modifiedEntry. The empty row itself
            // stays in its section until the next rebuild.
            if (!jPanelName.save())
                modifiedEntry.removeName(jPanelName.getData());

            // save phone number
            JPanelContactData jPanelData = null;
            for (int i = 1; i < jPanelPhones.getComponentCount(); i++) {
                jPanelData = (JPanelContactData) jPanelPhones.getComponent(i);
                if (!jPanelData.save())
                    modifiedEntry.removePhone(((Phone) jPanelData.getData()));
            }

            // save email
            for (int i = 1; i < jPanelEmails.getComponentCount(); i++) {
                jPanelData = (JPanelContactData) jPanelEmails.getComponent(i);
                if (!jPanelData.save())
                    modifiedEntry.removeEmail(((Email) jPanelData.getData()));
            }

            // save IMs
            for (int i = 1; i < jPanelIMs.getComponentCount(); i++) {
                jPanelData = (JPanelContactData) jPanelIMs.getComponent(i);
                if (!jPanelData.save())
                    modifiedEntry.removeIM(((Im) jPanelData.getData()));
            }

            // save addresses
            JPanelContactDataAddress jPanelAddress = null;
            for (int i = 1; i < jPanelAddresses.getComponentCount(); i++) {
                jPanelAddress = (JPanelContactDataAddress) jPanelAddresses
                        .getComponent(i);
                if (!jPanelAddress.save())
                    modifiedEntry.removeAddress(jPanelAddress.getData());
            }

            // save organizations
            JPanelContactDataOrganization jPanelOrg = null;
            for (int i = 1; i < jPanelOrganizations.getComponentCount(); i++) {
                jPanelOrg = (JPanelContactDataOrganization) jPanelOrganizations
                        .getComponent(i);
                if (!jPanelOrg.save())
                    modifiedEntry.removeOrganization(jPanelOrg.getData());
            }

            // save nicknames
            JPanelContactDataNickname jPanelNick = null;
            for (int i = 1; i < jPanelNicknames.getComponentCount(); i++) {
                jPanelNick = (JPanelContactDataNickname) jPanelNicknames
                        .getComponent(i);
                if (!jPanelNick.save()) {
                    modifiedEntry.removeNickname(jPanelNick.getData());
                    // Dropping an empty nickname also lowers countNickname, so the add-more menu
                    // offers nicknames again.
                    countNickname--;
                }
            }

            // save notes
            JPanelContactDataNotes jPanelNote = null;
            for (int i = 1; i < jPanelNotes.getComponentCount(); i++) {
                jPanelNote = (JPanelContactDataNotes) jPanelNotes.getComponent(i);
                if (!jPanelNote.save()) {
                    modifiedEntry.removeNote(jPanelNote.getData());
                    countNote--;
                }
            }

            // save websites
            JPanelContactDataWebsite jPanelWeb = null;
            for (int i = 1; i < jPanelWebsites.getComponentCount(); i++) {
                jPanelWeb = (JPanelContactDataWebsite) jPanelWebsites
                        .getComponent(i);
                if (!jPanelWeb.save())
                    modifiedEntry.removeWebsite(jPanelWeb.getData());
            }

            // The star is copied even for a new contact, because star clicks on a new contact were
            // not sent anywhere before this save.
            modifiedEntry.setStarred(jToggleButtonStar.isSelected());

            // Save photo
            if (bChangedImage && jPanelImage.getImage() != null) {
                // A photo is written only if it changed during this edit and the panel holds an
                // image. Missing image bytes then means the photo was removed: the entry's photo
                // is cleared and the default icon is shown. Otherwise the new bytes are stored.
                if (null == jPanelImage.getImageBytes()) {
                    MyLogger.log(Level.INFO, "删除联系人头像");
                    modifiedEntry.setPhoto(null);
                    jPanelImage.setImage(modifiedEntry.getDefaultIcon()
                            .getImage());
                } else {
                    modifiedEntry.setPhoto(jPanelImage.getImageBytes());
                }
            }

            // Set Phone Image to unEditable
            jPanelImage.setEditable(false);

            // A phone contact with nothing left is neither added nor updated. The user is warned,
            // edit mode ends, and the view returns to the main page unless returnToMain started
            // this save.
            if (modifiedEntry.isEmpty()) {
                JDialogAPSTOption.showWarningMessage(LanguageBundle.getBundle()
                        .getString("Contact_EmptyNotSave"));
                bEditing = false;
                if (bReturningMain == false) {
                    parentView.returnToMain();
                }
                return;
            }
            parentView.getChangeGroupBtn().setVisible(false);
        } else {
            // sim: name
            ((JPanelContactDataName) jPanelNames.getComponent(0)).save();
            // sim:phone number
            boolean bNumberValid = false;
            // A SIM contact has one name and one phone number. If the phone row is missing,
            // getComponent(1) throws; the exception is swallowed and bNumberValid stays false, so
            // the number counts as empty.
            try {
                bNumberValid = ((JPanelContactData) jPanelPhones
                        .getComponent(1)).save();
            } catch (Exception e) {
            }
            
            // sim:email (SIM type 3)
            if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
                // With the USIM group option on, a type 3 SIM also saves its first email row.
                if (this.modifiedEntry.getSIMType() == 3
                        && ((JPanelContactData) jPanelEmails.getComponent(1)) != null) {
                    ((JPanelContactData) jPanelEmails.getComponent(1)).save();
                }
            }

            // An empty number cannot be stored on the SIM. The user is warned and the form goes
            // back into edit mode with the typed values kept.
            if (!bNumberValid) {
                JDialogAPSTOption.showWarningMessage(LanguageBundle
                        .getBundle().getString("Contact_SIMNumberEmpty"));
                editContact();
                return;
            }
            // The number must start with an optional plus, then one or more digits, stars, hashes
            // or spaces, then any digits, stars, hashes or commas. Examples: "+86 10*1" and
            // "123,45" pass; ",12" and "12a" fail.
            if (!modifiedEntry
                    .getPhone(0)
                    .getNumber()
                    .matches(
                            "[+]?[[0-9][*#][ ]]+[[0-9][*#,]]*")) {
                JDialogAPSTOption.showWarningMessage(LanguageBundle
                        .getBundle().getString("Contact_SIMNumberError"));
                editContact();
                return;
            }

            if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
                // && evaluates left to right and stops at the first false. isSameSIMName runs
                // first and, when the name changed, writes it into the raw contact and given name
                // before the update request is built. If every compared value matches, nothing is
                // sent and edit mode simply ends.
                if (isSameSIMName() && isSameSIMNumber() && isSameSIMEmail()) {
                    // no update.
                    bEditing = false;
                    if (bReturningMain == false) {
                        parentView.returnToMain();
                    }
                    return;
                }
            } else {
                // Without the USIM group option the email is not compared, so only a name or
                // number change leads to an update.
                if (isSameSIMName() && isSameSIMNumber()) {
                    // no update.
                    bEditing = false;
                    if (bReturningMain == false) {
                        parentView.returnToMain();
                    }
                    return;
                }
            }
        }
        // A new contact is sent as an add. An existing one is sent as an update carrying both the
        // original and the edited raw contact. The result comes back through addContactDone or
        // updateContactDone.
        if (bNewContact) {
            parentView.addContact(modifiedEntry.getRawContact());
        } else {
            parentView.updateContact(originalEntry.getRawContact(), modifiedEntry
                    .getRawContact());
        }
        // Edit mode ends as soon as the request is sent. A failed result calls editContact to
        // start it again.
        bEditing = false;
    }

    /**
     * Cancel modified contact entry.
     * 
     * ContactDetail panel components will be affected by this method:
     * 1.Button state
     * 2.The original entry is restored and displayed again.
     * 3.A new contact switches to the main panel
     */
    public void cancelEditContact() {
        // Restores the view-mode buttons. The rows are rebuilt from the restored entry further
        // down.
        jButtonSave.setVisible(false);
        jButtonCancel.setVisible(false);
        jButtonEdit.setVisible(true);
        jButtonRemovePhoto.setVisible(false);

        // Discards all edits by replacing the working entry with a clone of the last confirmed
        // entry; originalEntry itself stays unchanged.
        modifiedEntry = originalEntry.clone();
        // A new contact that is cancelled is given up and the main page is shown, unless
        // returnToMain is already leaving.
        if (bNewContact && bReturningMain == false) {
            bEditing = false;
            parentView.returnToMain();
        }

        if (modifiedEntry.isPhoneContact()) {
            parentView.getChangeGroupBtn().setVisible(true);
        }

        jButtonAddMoreData.setVisible(false);
        jLabelAddMoreData.setVisible(false);
        // The change-group button is shown again only for phone contacts, undoing editContact
        // hiding it.
        parentView.getChangeGroupBtn().setVisible(modifiedEntry.isPhoneContact());
       
        // The full rebuild throws away every edited row and every blank row added while editing.
        initDisplayPhoneData();

        bEditing = false;
    }

    /**
     * Called when updating the contact has finished.
     * 
     * @param bSuccess
     *            If true, the updated contact is displayed.
     *            Else editing is resumed and an error is shown.
     * @param updatedContact
     *            Updated phone contact
     */
    public void updateContactDone(boolean bSuccess, RawContact updatedContact) {
        // Closes the waiting dialog whether the update succeeded or not.
        JDialogWaiting.stopWaiting();
        if (bSuccess) {
            MyLogger.log(Level.INFO, "保存联系人成功");
            // A non-null result replaces originalEntry's raw contact, and a fresh working copy is
            // cloned from it. With null, originalEntry keeps its earlier data and modifiedEntry
            // keeps the edits.
            if (updatedContact != null) {
                originalEntry.setRawContact(updatedContact);
                modifiedEntry = originalEntry.clone();
            }
            // When returnToMain started this save, the contact table is refreshed and the flag is
            // cleared.
            if (bReturningMain == true) {
                MyLogger.log(Level.INFO, "点击return后返回成功");
                parentView.refreshContactTable();
                bReturningMain = false;
            }
            // Redisplay follows the same section rule as setEditContactEntry.
            if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
                initDisplayPhoneData();
            } else {
                initDisplayPhoneData(originalEntry.isPhoneContact());
            }
        } else {
            // On failure the edits in modifiedEntry are kept and the rows become editable again,
            // so the user can retry or cancel.
            editContact();
            JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
                    .getString("Contact_FailModify"));
        }
    }

    
    
    /**
     * Called when adding a new contact has finished.
     * @param bSuccess
     *            If true, the added contact is displayed.
     *            Else editing is resumed and an error is shown.
     */
    public void addContactDone(boolean bSuccess, RawContact addedContact) {
        // Success turns this into an existing contact: later saves become updates, and star clicks
        // are sent through parentView at once.
        if (bSuccess) {
            bNewContact = false;
            // originalEntry is the entry passed to setNewContactEntry. It takes the added raw
            // contact, and a new working copy is cloned from it for display.
            originalEntry.setRawContact(addedContact);
            modifiedEntry = originalEntry.clone();
            initDisplayPhoneData();
        } else {
            // Failure leaves bNewContact true, so the next save tries to add the contact again.
            editContact();
            JDialogWaiting.stopWaiting();
            JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle()
                    .getString("Contact_FailAdd"));
        }
    }

    /**
     * Confirm favorite star updated.
     * On failure the favorite star selected status is reverted.
     */
    public void updateFavoriteStarDone(boolean bSuccess) {
        MyLogger.log(Level.INFO, "更新Favorite Star完成");
        // On failure the toggle is flipped back. On success originalEntry records the new state, so
        // later clones and cancels keep it.
        if (!bSuccess) {
            jToggleButtonStar.setSelected(!jToggleButtonStar.isSelected());
        } else {
            originalEntry.setStarred(jToggleButtonStar.isSelected());
        }
    }

    /**
     * Get the selected contact entry
     * 
     * @return Selected contact entry
     */
    public ContactEntry getContactEntry() {
        // Returns the last confirmed entry, not the copy being edited.
        return originalEntry;
    }

    /**
     * Get the modified contact entry
     * 
     * @return Modified contact entry
     */
    public ContactEntry getModifiedContactEntry() {
        // Returns the working copy, which holds unsaved edits while in edit mode.
        return modifiedEntry;
    }
    /**
     * judge the modify of the display name
     * @return false if the display name changed; the modified name is then
     *         applied to the raw contact and the given name
     */
    private boolean isSameSIMName() {

        // Compares the display names of the two entries' name objects. Both null, or equal text,
        // counts as unchanged. Any other case, including exactly one null, counts as a change.
        String modifyName = modifiedEntry.getName().getDisplayName();
        String originalName = originalEntry.getName().getDisplayName();
        if (modifyName == null && originalName == null) {
            return true;
        } else {
            if (modifyName != null && originalName != null) {
                if (modifyName.equals(originalName)) {
                    return true;
                }
            }
        }
        // Side effect: the changed name is written into the raw contact's display name and into
        // the given name, so the update request built afterwards carries it.
        modifiedEntry.getRawContact().setDisplayName(modifyName);
        modifiedEntry.setGivenName(modifyName);
        System.out.println("Modify name :"+modifiedEntry.getRawContact().getDisplayName());
        System.out.println("Give name :"+modifiedEntry.getGivenName());
        return false;
    }

    /**
     * judge the modify of the first email
     * @return false if the email changed
     */
    private boolean isSameSIMEmail() {
        // Compares only the first email. Both missing counts as unchanged, exactly one missing as
        // changed; otherwise the two data strings are compared.
        if (modifiedEntry.getEmail(0) == null && originalEntry.getEmail(0) == null) {
            return true;
        } else {
            if (modifiedEntry.getEmail(0) != null && originalEntry.getEmail(0) != null) {
                String modifyEmail = modifiedEntry.getEmail(0).getData();
                String originalEmail =originalEntry.getEmail(0).getData();
                if(modifyEmail.equals(originalEmail)) {
                    return true;   
                }
                
            }
        }
        return false;
    }

    /**
     * judge the modify of the first number
     * @return false if the number changed
     */
    private boolean isSameSIMNumber() {
        // Compares only the first phone's number, by the same rules as isSameSIMEmail.
        if (modifiedEntry.getPhone(0) == null && originalEntry.getPhone(0) == null) {
            return true;
        } else {
            if (modifiedEntry.getPhone(0) != null && originalEntry.getPhone(0) != null) {
                if (modifiedEntry.getPhone(0).getNumber().equals(originalEntry.getPhone(0).getNumber())) {
                    return true;
                }
                
            }
        }
        return false;
    }

    private void initComponents() {

        // Builds the outer panel with absolute positions in a fixed 700×500 area. Every child is
        // created first, so the listeners attached below can refer to any of them.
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

        // The add-more menu is 120×160, room for eight 20 px items. Each item hides the menu
        // through hideMenu when the pointer leaves it.
        this.jPopupMenuAddMore.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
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
        setMaximumSize(new Dimension(700, 500));
        setMinimumSize(new Dimension(700, 500));
        setOpaque(false);
        setPreferredSize(new Dimension(700, 500));
        // AbsoluteLayout places each child at the x and y given in its AbsoluteConstraints. A
        // width or height of -1 means the child's preferred size is used.
        setLayout(new AbsoluteLayout());

        this.jPanelNames.setBackground(new Color(255, 255, 255));
        this.jPanelNames.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jPanelNames.setMaximumSize(new Dimension(270, 90));
        this.jPanelNames.setMinimumSize(new Dimension(270, 90));
        this.jPanelNames.setOpaque(false);
        this.jPanelNames.setPreferredSize(new Dimension(270, 90));
        // The name panel sits to the right of the 128 px photo and the star.
        add(this.jPanelNames, new AbsoluteConstraints(225, 10, -1, -1));

        this.jPanelImage.setOpaque(false);
        this.jPanelImage.setPreferredSize(new Dimension(128, 128));

        this.jLabelSIMName.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 12));
        this.jLabelSIMName.setForeground(new Color(255, 255, 255));
        this.jLabelSIMName.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabelSIMName.setHorizontalTextPosition(SwingConstants.CENTER);

        this.jLabelSIMPhoneNumber.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 12));
        this.jLabelSIMPhoneNumber.setForeground(new Color(255, 255, 255));
        this.jLabelSIMPhoneNumber.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabelSIMPhoneNumber.setHorizontalTextPosition(SwingConstants.CENTER);

        GroupLayout jPanelImageLayout = new GroupLayout(this.jPanelImage);
        this.jPanelImage.setLayout(jPanelImageLayout);
        // In the photo panel, GroupLayout places the SIM name 108 px wide between container gaps
        // and the SIM number 128 px wide. -2 is GroupLayout.PREFERRED_SIZE, so each label keeps
        // that size.
        jPanelImageLayout.setHorizontalGroup(jPanelImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                jPanelImageLayout.createSequentialGroup().addContainerGap()
                .addComponent(this.jLabelSIMName, -2, 108, -2).addContainerGap())
                .addComponent(this.jLabelSIMPhoneNumber, -2, 128, -2));
        // Vertically: a gap, the 35 px name, a 36 px gap, the 29 px number, then a bottom gap of
        // 18 px that may stretch up to 32767, Short.MAX_VALUE.
        jPanelImageLayout.setVerticalGroup(jPanelImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelImageLayout.createSequentialGroup().addContainerGap()
                .addComponent(this.jLabelSIMName, -2, 35, -2).
                addGap(36, 36, 36).addComponent(this.jLabelSIMPhoneNumber, -2, 29, -2).addContainerGap(18, 32767)));
        add(this.jPanelImage, new AbsoluteConstraints(20, 10, -1, -1));

        this.jLabelSep1.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jLabelSep1.setIcon(new ImageIcon(getClass().getResource("/Resource/Welcome/line.png")));
        // Two separator images frame the header area: one at y=0 and one at y=145, just above the
        // detail scroll pane at y=148.
        add(this.jLabelSep1, new AbsoluteConstraints(0, 0, 700, 2));

        this.jLabelSep2.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jLabelSep2.setIcon(new ImageIcon(getClass().getResource("/Resource/Welcome/line2.png")));
        add(this.jLabelSep2, new AbsoluteConstraints(0, 145, 700, 2));

        this.jToggleButtonStar.setBackground(new Color(255, 255, 255));
        // The unselected and selected icons differ. The disabled icons match them, so a star in
        // the trash box group still shows whether it is set.
        this.jToggleButtonStar.setIcon(new ImageIcon(getClass()
                .getResource("/Resource/Contact/Contact_FavoriateStarU.png")));
        this.jToggleButtonStar.setBorder(null);
        this.jToggleButtonStar.setBorderPainted(false);
        this.jToggleButtonStar.setContentAreaFilled(false);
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
        // The add-more button at x=570 and its icon label at x=660 are both shown only in edit
        // mode, and only for phone contacts.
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
        this.jButtonAddMoreData.setHorizontalTextPosition(SwingConstants.CENTER);
        this.jButtonAddMoreData.setPressedIcon(new ImageIcon(getClass()
                .getResource("/Resource/Common/Btn120P.png")));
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
        add(this.jButtonAddMoreData, new AbsoluteConstraints(570, 50, -1, -1));

        this.jScrollPaneDetailData.setBackground(new Color(255, 255, 255));
        this.jScrollPaneDetailData.setBorder(null);
        // Content wider than the viewport is cut off rather than scrolled, so rows in the detail
        // panel must fit about 700 − 2 px of viewport border.
        this.jScrollPaneDetailData.setHorizontalScrollBarPolicy(
                javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.jScrollPaneDetailData.setViewportBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        this.jScrollPaneDetailData.setAutoscrolls(true);
        this.jScrollPaneDetailData.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jScrollPaneDetailData.setOpaque(false);
        this.jScrollPaneDetailData.setPreferredSize(new Dimension(680, 322));

        this.jPanelDetailData.setBackground(new Color(255, 255, 255));
        this.jPanelDetailData.setAutoscrolls(true);
        this.jPanelDetailData.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        this.jPanelDetailData.setOpaque(false);
        this.jScrollPaneDetailData.setViewportView(this.jPanelDetailData);

        // The detail scroll pane fills the lower 700×350 area. 350 is the limit that
        // changeDetailPanelHeight compares totalHeight with.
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
        this.jButtonEdit.setHorizontalTextPosition(SwingConstants.CENTER);
        this.jButtonEdit.setPressedIcon(new ImageIcon(getClass()
                .getResource("/Resource/Common/Btn60P.png")));
        this.jButtonEdit.setRolloverIcon(new ImageIcon(getClass()
                .getResource("/Resource/Common/Btn60H.png")));
        this.jButtonEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonEditActionPerformed(evt);
            }
        });
        // Edit and Cancel share the position x=630, y=10. The mode switches make only one of them
        // visible at a time.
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
        this.jButtonSave.setHorizontalTextPosition(SwingConstants.CENTER);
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
        this.jButtonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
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
        // Remove Photo sits to the right of the photo, under the star.
        add(this.jButtonRemovePhoto, new AbsoluteConstraints(155, 100, 30, 30));
    }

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
		// At most one nickname and one note: their menu items are hidden while such a row exists
		// and shown again once the count is back to 0.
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
		// The menu opens directly below the button, at a y offset equal to the button's height.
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
		// The tooltip always describes what the next click does: remove when selected, add when
		// not.
		if (jToggleButtonStar.isSelected()) {
			jToggleButtonStar.setToolTipText(LanguageBundle.getBundle().getString("Contact_RemoveFavorite"));
		}
		else {
			jToggleButtonStar.setToolTipText(LanguageBundle.getBundle().getString("Contact_AddFavorite"));
		}

		// modifiedEntry records the star at once. For an existing contact the change is also sent
		// through parentView, and updateFavoriteStarDone later confirms or reverts it. A new
		// contact keeps it until saved.
		modifiedEntry.setStarred(jToggleButtonStar.isSelected());
		if (!bNewContact) {
			parentView.updateFavoriateStar(modifiedEntry);
		}
	}	

	private void jButtonRemovePhotoActionPerformed(java.awt.event.ActionEvent evt) {
		// Marks the photo as changed so saveContact writes it, shows the default icon and clears
		// the image file. The panel then still holds an image, so saveContact reads its image
		// bytes to decide whether to clear or store the photo.
		bChangedImage = true;
		modifiedEntry.setPhoto(null);
		
		// Show the default photo
		jPanelImage.setImage(modifiedEntry.getDefaultIcon().getImage());
		jPanelImage.clearImageFile();
		jButtonRemovePhoto.setVisible(false);
	}

	private void jPopupMenuAddMoreMouseExited(java.awt.event.MouseEvent evt){
		// The pointer position is in the coordinates of the component that fired the event, here
		// the whole menu.
		Point mousePoint = evt.getPoint();
		hideMenu(mousePoint);
	}

	private void jButtonAddMoreDataMouseExited(java.awt.event.MouseEvent evt) {
		Point mousePoint = evt.getPoint();
		System.out.println("Mouse Leaved Button, X is " + mousePoint.x + ", Y is " + mousePoint.y);
		// Leaving the button to the left, right or top closes the menu. Leaving through the bottom
		// edge, toward the menu below it, keeps the menu open.
		if ((mousePoint.x < 0) || (mousePoint.x > jButtonAddMoreData.getWidth()) || (mousePoint.y < 0)) {
			jPopupMenuAddMore.setVisible(false);
		}
	}

	private void hideMenu(Point mousePoint) {
		System.out.println("Mouse Leaved Menu Item, X is " + mousePoint.x + ", Y is " + mousePoint.y);
		// Closes the menu when the pointer leaves sideways or ends up more than half the menu's
		// height down; with the 160 px preferred height that limit is 80 px. For item events the
		// point is relative to the item, not to the menu.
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
		// The last item closes the menu once the pointer leaves below the item's own height, the
		// bottom edge of the menu.
		if ((mousePoint.x < 0) || (mousePoint.x > jPopupMenuAddMore.getWidth()) || (mousePoint.y > jMenuItemWeb.getHeight())) {
			jPopupMenuAddMore.setVisible(false);
		}
	}	

	/**
	 * Name area at the top of the detail view. Phone contacts show a read-only display name and,
	 * in edit mode, separate family and given name fields with grey hints. SIM contacts edit the
	 * display name directly, limited by SIMNameDocument. save writes back into the StructuredName
	 * given to setNameData.
	 */
	class JPanelContactDataName extends JPanel {
		/**
		 * Longest SIM name allowed when the name contains a Han character; NAME_SIM_LIMIT applies
		 * otherwise.
		 */
		public static final int NAME_SIM_LIMIT_HAN = 6;
		public static final int NAME_SIM_LIMIT = 40;
		
		/**
		 * True when the field holds the user's text rather than the grey hint. save writes the
		 * field only when its flag is true and stores an empty string otherwise, so hint text is
		 * never saved.
		 */
		private boolean bEditedFamily = false;
		private boolean bEditedGiven = false;
		private boolean bEditedSIM = false;
		private StructuredName name;
		private String displayName;
		private boolean bPhoneContact = true;
		/**
		 * Set while the length error dialog is open, so further rejected inserts during that time
		 * do not open a second dialog.
		 */
		private boolean bInvaliding = false;
		
		/** Creates new form ContactDetialDataName */
		public JPanelContactDataName() {
			initComponents();
			// New name panels start in view mode.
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

			// The family name sits at the top and the given name 45 px below it, each 40 px tall.
			// The display name field at y=20 lies between them, and setEditable shows only one of
			// the two sets.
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
			// The display name stays read-only unless setEditable(true) runs for a SIM contact.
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
			add(jTextFieldDisplayName,
					new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, -1, -1));
		}
		
		class SIMNameDocument extends PlainDocument {
			@Override
			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				// A null insert is ignored.
				if (str == null) {
					return;
				}
				// The check uses the text as it would look after the insert, so a long paste is
				// refused as a whole rather than cut short.
				String oldString = getText(0, getLength());
				String newString = oldString.substring(0, offs) + str
						+ oldString.substring(offs);

				String han = ".*[\u4e00-\u9fa5]+.*";
				boolean bHan = newString.matches(han);
				if (newString.length() > (bHan ? NAME_SIM_LIMIT_HAN : NAME_SIM_LIMIT)) {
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
			// A null name leaves the panel unchanged.
			if (name == null) {
				return;
			}
			
			bPhoneContact = bPhone;
			this.name = name;
			this.displayName = displayName;

			// The length-limited document is installed before fillNameArea, so the text it sets
			// also passes the length check.
			if (bPhoneContact == false) { // Limit the length of the SIM name
				jTextFieldDisplayName.setDocument(new SIMNameDocument());
			}
			fillNameArea();
		}

		private void fillNameArea() {
			// Phone contacts show a display name, or the unnamed text when it is blank, and fill
			// the family and given fields used in edit mode.
			if (bPhoneContact) {
				if ((displayName == null) || (displayName.isEmpty())){
					displayName = LanguageBundle.getBundle().getString("Contact_Unamed");
				}
				jTextFieldDisplayName.setText(displayName);
				
				// Only the US locale separates the middle and given name with a space. The middle
				// name is shown inside the given-name field, e.g. middle "Lee" and given "Ann"
				// appear as "Lee Ann".
				String space = "";
				if ((LanguageBundle.getToolLocal() == Locale.US)) {
					space = " ";
				}

				String middle = name.getMiddleName();
				String family = name.getFamilyName();
				String given = name.getGivenName();
				if ((middle != null) && (!middle.isEmpty())) {
					given = middle + space + given;
				}
				
				// An empty part shows the grey hint and gets a false flag, so saving it unchanged
				// leaves it empty.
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
				
				jTextFieldFamilyName.select(0, 0);
				jTextFieldGivenName.select(0, 0);
			}
			else {
				// SIM contacts show the name object's display name. The displayName argument is
				// used only for phone contacts.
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
			// For SIM contacts the field is refilled when editing starts: the current name in
			// black, or the grey hint with bEditedSIM false.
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
		
		public void cancel() {
			fillNameArea();
			setEditable(false);
		}
		
		public boolean save() {
			if (bPhoneContact) {
				// The middle name is cleared because fillNameArea merged it into the given-name
				// field, whose text now carries it, e.g. "Lee Ann".
				name.setMiddleName("");
				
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
				
				// count tallies the empty parts among eight name fields, including phonetic names,
				// prefix and suffix, which this panel does not show. Only when all eight are empty
				// does save return false, and the caller then removes the name.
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
				if (count == 8) {
					return false;
				}
				else {
					return true;
				}
			}
			else {
				// SIM: a true bEditedSIM means the field holds real text, which becomes the
				// display name. Otherwise the name is cleared and false is returned.
				this.setEditable(false);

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
				// Phone contacts never type into the display name. Edit mode hides it, shows the
				// two name fields instead and puts focus on the family name.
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
					// Focus goes briefly to the outer panel's SIM number label and then to the
					// display name field.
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
		
		private void jTextFieldFamilyNameFocusGained(java.awt.event.FocusEvent evt) {
			// On first focus the grey hint is cleared and the field counts as edited.
			if (bEditedFamily == false) {
				jTextFieldFamilyName.setForeground(Color.black);
				jTextFieldFamilyName.setText("");
				bEditedFamily = true;
			}
		}
	
		private void jTextFieldFamilyNameFocusLost(java.awt.event.FocusEvent evt) {
			// Leaving the field empty brings the hint back and marks it unedited, so save stores
			// an empty family name.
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
			// The display-name hint logic runs only while the field is editable, that is, for SIM
			// contacts in edit mode.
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

    /**
     * One single-line row for a phone number, email or IM: a type label, or a combo box while
     * editing, a text field, a delete button and, for phones bound to a SIM, a SIM badge. The type
     * field picks the branch in save, cancel and the delete handler.
     */
    class JPanelContactData extends JPanel {

        public static final int CONTACT_DATA_WIDTH = 630;
        public static final int CONTACT_DATA_HEIGHT = 30;
        public static final int ITEM_HEIGHT = 30;
        /**
         * Longest SIM phone number that PhoneDocument accepts.
         */
        public static final int PHONE_NUMBER_LIMIT = 60;
        private TYPE type = TYPE.NONE;
        private ContactData data;
        private PhoneDocument phoneNumberDocument;
        private boolean bPhoneContact = true;
        private boolean bInvaliding = false;
        /**
         * This row's own edit flag. Inside this class it hides the outer panel's bEditing, and
         * PhoneDocument reads it, so text set while the row is not editing skips validation.
         */
        private boolean bEditing = false;

        private JButton jButtonDelete;
        private JComboBox jComboBoxType;
        private JLabel jLabelType;
        private JTextField jTextFieldContent;
        private JLabel jLabelBindIcon;
        private JLabel jLabelBindSIMName;

        public JPanelContactData() {
            super();
            initComponents();
            setEditable(false);
            // Handles wheel turns over the type combo box: when the combo box's parent is a scroll
            // pane, that pane's vertical bar is set to the number of units scrolled times its unit
            // increment.
            jComboBoxType.addMouseWheelListener(new MouseWheelListener() {
                
                public void mouseWheelMoved(MouseWheelEvent e) {
                	JComboBox combo = (JComboBox) e.getSource();
                	Container container = combo.getParent();
                	if(container instanceof JScrollPane){
                		int unit = ((JScrollPane)container).getVerticalScrollBar().getUnitIncrement();
                		int totalScrollAmount = e.getUnitsToScroll()*unit;
                    	((JScrollPane)container).getVerticalScrollBar().setValue(totalScrollAmount);
                	}
                }
            });
        }

        private void initComponents() {

            jLabelType = new JLabel();
            jComboBoxType = new JComboBox<>();
            jTextFieldContent = new JTextField();
            jButtonDelete = new JButton();
            jLabelBindIcon = new JLabel();
            jLabelBindSIMName = new JLabel();

            setBackground(new Color(255, 255, 255));
            // The 630 px width fits inside the 660 px section panel. The 30 px height plus the 5
            // px flow gap gives the 35 px used in the section height sums.
            setPreferredSize(new Dimension(CONTACT_DATA_WIDTH, CONTACT_DATA_HEIGHT));
            setMaximumSize(new Dimension(CONTACT_DATA_WIDTH, CONTACT_DATA_HEIGHT));
            setMinimumSize(new Dimension(CONTACT_DATA_WIDTH, CONTACT_DATA_HEIGHT));
            setLayout(new AbsoluteLayout());

            jLabelType.setBackground(new Color(255, 255, 255));
            jLabelType.setFont(new Font(ConfigFile.getFont(), Font.PLAIN, 14)); // NOI18N
            jLabelType.setPreferredSize(new Dimension(150, 30));
            // The label and the combo box share x=30. setEditable shows one and hides the other.
            add(jLabelType, new AbsoluteConstraints(30, 0, -1, -1));
            
            jComboBoxType.setPreferredSize(new Dimension(150, 30));
            jComboBoxType.setFont(new Font(ConfigFile.getFont(), Font.PLAIN, 12)); // NOI18N
            jComboBoxType.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    jComboBoxTypeItemStateChanged(evt);
                }
            });
            jComboBoxType.addFocusListener(new FocusAdapter() {
            	 public void focusGained(FocusEvent evt) {
                     Component focusedComponent = evt.getComponent();
                     // Scrolls the focused combo box into view inside the detail scroll pane and
                     // repaints the detail panel.
                     scrollRectToVisible(focusedComponent.getBounds());
                     jPanelDetailData.repaint();
                 }
			});
            add(jComboBoxType, new AbsoluteConstraints(30, 0, -1, -1));

            jTextFieldContent.setBackground(new Color(255, 255, 255));
            jTextFieldContent.setFont(new Font(ConfigFile.getFont(), Font.PLAIN, 12)); // NOI18N
            jTextFieldContent.setEditable(false);
            jTextFieldContent.setBorder(new LineBorder(Color.LIGHT_GRAY, 1, true));
            jTextFieldContent.setMargin(new Insets(1, 2, 1, 2));
            jTextFieldContent.setMaximumSize(new Dimension(270, 30));
            jTextFieldContent.setMinimumSize(new Dimension(270, 30));
            jTextFieldContent.setPreferredSize(new Dimension(270, 30));
            jTextFieldContent.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent evt) {
                    Component focusedComponent = evt.getComponent();
                    scrollRectToVisible(focusedComponent.getBounds());
                    jPanelDetailData.repaint();
                }
            });
            add(jTextFieldContent, new AbsoluteConstraints(190, 0, -1, -1));

            jButtonDelete.setBackground(new Color(255, 255, 255));
            jButtonDelete.setIcon(new ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataN.png"))); // NOI18N
            jButtonDelete.setPressedIcon(new ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataP.png")));
            jButtonDelete.setBorder(null);
            jButtonDelete.setBorderPainted(false);
            jButtonDelete.setContentAreaFilled(false);
            jButtonDelete.setFocusPainted(false);
            jButtonDelete.setFocusable(false);
            jButtonDelete.setToolTipText(LanguageBundle.getBundle().getString("Contact_DeleteData"));
            jButtonDelete.setPreferredSize(new Dimension(30, 30));
            jButtonDelete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jButtonDeleteActionPerformed(evt);
                }
            });
            // Delete sits at x=470, to the right of the 270 px content field at x=190. The SIM
            // bind icon follows at x=510 and the SIM name badge at x=550.
            add(jButtonDelete, new AbsoluteConstraints(470, 0, -1, -1));
            
            jLabelBindIcon.setBackground(new Color(255, 255, 255));
            jLabelBindIcon.setPreferredSize(new Dimension(30, 30));
            jLabelBindIcon.setIcon(new ImageIcon(getClass().getResource("/Resource/Contact/bindSIM.png")));
            add(jLabelBindIcon, new AbsoluteConstraints(510, 0, -1, -1));
            
            jLabelBindIcon.setBackground(new Color(255, 255, 255));

            jLabelBindSIMName.setBackground(new Color(255, 255, 255));
            jLabelBindSIMName.setFont(new Font(ConfigFile.getFont(), Font.BOLD, 12)); // NOI18N
            jLabelBindSIMName.setPreferredSize(new Dimension(80, 30));
            jLabelBindSIMName.setOpaque(true);
            jLabelBindSIMName.setHorizontalTextPosition(SwingConstants.CENTER);
            jLabelBindSIMName.setHorizontalAlignment(SwingConstants.CENTER);
            add(jLabelBindSIMName, new AbsoluteConstraints(550, 0, -1, -1));
            
            jLabelBindIcon.setVisible(false);
            jLabelBindSIMName.setVisible(false);
        }

        /**
         * Set the whole item panel opaque or not.
         * 
         * @param bOpaque
         */
        public void setAllOpaque(boolean bOpaque) {
            setOpaque(bOpaque);
            jLabelType.setOpaque(bOpaque);
            jTextFieldContent.setOpaque(bOpaque);
            jButtonDelete.setOpaque(bOpaque);
        }

        class PhoneDocument extends PlainDocument {

            public void insertString(int offs, String str, AttributeSet a)
                    throws BadLocationException {
                if (str == null) {
                    return;
                }

                // Validation applies only while the row is editing. setPhoneData clears bEditing
                // before it sets the text, so a stored number always loads.
                if (bEditing) {
                    // The whole resulting text is checked, not only the inserted part. A refused
                    // insert leaves the field unchanged.
                    String oldString = getText(0, getLength());
                    String newString = oldString.substring(0, offs) + str
                            + oldString.substring(offs);
                    if (bPhoneContact) {
                        // Phone contacts must match CommonConstant.PHONE_INPUT_PATTERN. The error
                        // dialog opens only once even if more inserts fail while it is showing.
                        Matcher matcher = CommonConstant.PHONE_INPUT_PATTERN
                                .matcher(newString);
                        if (!matcher.matches()) {
                            if (!bInvaliding) {
                                bInvaliding = true;
                                JDialogAPSTOption
                                        .showErrorMessage(LanguageBundle
                                                .getBundle().getString(
                                                        "Contact_ValidPhone"));
                                bInvaliding = false;
                            }
                            return;
                        }
                    } else {
                        /*
                         * SIM contact numbers must match the SIM input pattern
                         * and are limited to 60 characters.
                         */
                        Matcher matcher = CommonConstant.SIM_INPUT_PATTERN
                                .matcher(newString);
                        if (!matcher.matches()
                                || newString.length() > PHONE_NUMBER_LIMIT) {
                            if (!bInvaliding) {
                                bInvaliding = true;
                                JDialogAPSTOption
                                        .showErrorMessage(LanguageBundle
                                                .getBundle().getString(
                                                        "Contact_ValidSIM"));
                                bInvaliding = false;
                            }
                            return;
                        }
                    }
                }

                super.insertString(offs, str, a);
            }
        }

        public void setPhoneData(Phone phone, boolean bPhoneContact) {
            if (null == phone) {
                return;
            }
            // bEditing must be false before the new document and text are set, otherwise
            // PhoneDocument would check the stored number.
            this.bEditing = false;
            this.bPhoneContact = bPhoneContact;
            this.type = TYPE.PHONE_NUMBER;
            this.data = phone;
            // Each call installs a fresh PhoneDocument for this row.
            this.phoneNumberDocument = new PhoneDocument();
            jTextFieldContent.setDocument(this.phoneNumberDocument);
            if (bPhoneContact) {
                // The type list ends with the custom entry. jComboBoxTypeItemStateChanged
                // recognises that entry by its text, not by its position.
                Object[] types = { 
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeHome"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeMobile"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeWork"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeWorkFax"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeHomeFax"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypePager"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeOther"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeCallback"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeCar"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeCompanyMain"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeISDN"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeMain"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeOtherFax"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeRadio"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeTelex"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeTTYTDD"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeWorkMobile"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeWorkPager"),
                        LanguageBundle.getBundle().getString(
                                "Contact_PhoneTypeMMS"),
                        LanguageBundle.getBundle().getString(
                                "Contact_AllTypeCustom")
                };
                for (Object object : types) {
                    jComboBoxType.addItem(object);
                }
                jLabelType.setText(ContactEntry.getPhoneLabel(phone));
                // Type 0 means a custom label. It is appended to the list so that edit() can
                // select it by the label's text.
                if (phone.getType() == 0) {
                    jComboBoxType.addItem(ContactEntry.getPhoneLabel(phone));
                }
                jTextFieldContent.setText(phone.getNumber());
                
                // A phone bound to a SIM shows the bind icon and a badge with the SIM's name in
                // the SIM's color.
                if(ContactEntry.isPhoneBindSIM(phone)){
                	jLabelBindIcon.setVisible(true);
                	jLabelBindSIMName.setVisible(true);
                    jLabelBindSIMName.setText(ContactEntry.getBindSIMName(phone));
                    jLabelBindSIMName.setBackground(ContactEntry
							.getBindSIMColor(phone));
                }
            } else {
                // SIM rows get a fixed type label and no combo items, since only the number is
                // saved for them.
                jLabelType.setText(LanguageBundle.getBundle().getString(
                        "Contact_PhoneTypeSIM"));
                jTextFieldContent.setText(phone.getNumber());
                jLabelBindIcon.setVisible(false);
                jLabelBindSIMName.setVisible(false);
            }
            setEditable(false);
            jTextFieldContent.select(0, 0);
        }

        private void resetContentField() {
            jTextFieldContent.setText("");
        }

        public void setEmailData(Email email, boolean bPhoneContact) {
            // Email rows keep the default document, so input is not checked while typing.
            if (null == email) {
                return;
            }
            bEditing = false;
            this.bPhoneContact = bPhoneContact;
            this.type = TYPE.EMAIL;
            this.data = email;
            if (bPhoneContact) {
                Object[] types = { 
                        LanguageBundle.getBundle().getString(
                                "Contact_EmailTypeHome"),
                        LanguageBundle.getBundle().getString(
                                "Contact_EmailTypeWork"),
                        LanguageBundle.getBundle().getString(
                                "Contact_EmailTypeOther"),
                        LanguageBundle.getBundle().getString(
                                "Contact_EmailTypeMobile"),
                        LanguageBundle.getBundle().getString(
                                "Contact_AllTypeCustom")
                };
                for (Object object : types) {
                    jComboBoxType.addItem(object);
                }
                jLabelType.setText(ContactEntry.getEmailLabel(email));
                // As with phones, type 0 is a custom label and is appended to the list.
                if (email.getType() == 0) {
                    jComboBoxType.addItem(ContactEntry.getEmailLabel(email));
                }
                jTextFieldContent.setText(email.getData());
                jLabelBindIcon.setVisible(false);
                jLabelBindSIMName.setVisible(false);
            } else {
                jLabelType.setText(LanguageBundle.getBundle().getString(
                        "Contact_EmailTypeSIM"));
                jTextFieldContent.setText(email.getData());
                jLabelBindIcon.setVisible(false);
                jLabelBindSIMName.setVisible(false);
            }
            setEditable(false);
            jTextFieldContent.select(0, 0);
        }

        public void setIMData(Im im) {
            if (null == im) {
                return;
            }
            // setIMData leaves bPhoneContact and bEditing as they are. For a new row they are true
            // and false, so IM rows edit like phone-contact rows, with a combo box and a delete
            // button.
            this.type = TYPE.IM;
            this.data = im;
            Object[] types = {
                    LanguageBundle.getBundle()
                            .getString("Contact_IMTypeAIM"),
                    LanguageBundle.getBundle().getString(
                            "Contact_IMTypeWindowsLive"),
                    LanguageBundle.getBundle().getString("Contact_IMTypeYahoo"),
                    LanguageBundle.getBundle().getString("Contact_IMTypeSkype"),
                    LanguageBundle.getBundle().getString("Contact_IMTypeQQ"),
                    LanguageBundle.getBundle().getString("Contact_IMTypeGoogleTalk"),
                    LanguageBundle.getBundle().getString("Contact_IMTypeICQ"),
                    LanguageBundle.getBundle().getString("Contact_IMTypeJabber"),
                    LanguageBundle.getBundle().getString("Contact_AllTypeCustom")
            };
            for (Object object : types) {
                jComboBoxType.addItem(object);
            }
            jLabelType.setText(ContactEntry.getIMLabel(im));
            // For IMs the custom case is protocol -1, not type 0 as for phones and emails.
            if (im.getProtocol() == -1) {
                jComboBoxType.addItem(ContactEntry.getIMLabel(im));
            }
            jTextFieldContent.setText(im.getData());
            jTextFieldContent.select(0, 0);
            jLabelBindIcon.setVisible(false);
            jLabelBindSIMName.setVisible(false);
        }

        public void edit() {
            setEditable(true);
            // Selecting the label's text in the combo box starts editing from the current type.
            // For a custom label this works because the setter appended that label to the list.
            jComboBoxType.setSelectedItem(jLabelType.getText());
        }

        public void cancel() {
            if (type == TYPE.PHONE_NUMBER) {
                jTextFieldContent.setText(((Phone) data).getNumber());
            } else if (type == TYPE.EMAIL) {
                jTextFieldContent.setText(((Email) data).getData());
            } else if (type == TYPE.IM) {
                jTextFieldContent.setText(((Im) data).getData());
            }
            setEditable(false);
        }

        public boolean save() {

            if (type == TYPE.PHONE_NUMBER) {

                if (bPhoneContact) {

                    // An empty field returns false without touching the Phone, so saveContact
                    // removes it from the entry.
                    String number = jTextFieldContent.getText();
                    if (number.isEmpty()) {
                        setEditable(false);
                        return false;
                    }
                    ((Phone) data).setNumber(number);

                    // The combo choice becomes the visible label and is turned into a type. When
                    // phoneLabelToType gives 0, the text is kept as a custom label; any other type
                    // clears the label.
                    jLabelType.setText((String) jComboBoxType
                            .getSelectedItem());
                    String label = jLabelType.getText();
                    ((Phone) data).setType(ContactEntry.phoneLabelToType(label));
                    if (ContactEntry.phoneLabelToType(label) == 0) {
                        ((Phone) data).setLabel(label);
                    } else {
                        ((Phone) data).setLabel(null);
                    }

                } else {

                    // SIM rows store only the number; the type is left as it was.
                    String number = jTextFieldContent.getText();
                    if (number.isEmpty()) {
                        setEditable(false);
                        return false;
                    }
                    ((Phone) data).setNumber(number);
                }

            } else if (type == TYPE.EMAIL) {

                if (bPhoneContact) {

                    String email = jTextFieldContent.getText();
                    if (email.isEmpty()) {
                        setEditable(false);
                        return false;
                    }
                    ((Email) data).setData(email);

                    jLabelType.setText((String) jComboBoxType
                            .getSelectedItem());
                    String label = jLabelType.getText();
                    ((Email) data).setType(ContactEntry.emailLabelToType(label));
                    if (ContactEntry.emailLabelToType(label) == 0) {
                        ((Email) data).setLabel(label);
                    } else {
                        ((Email) data).setLabel(null);
                    }

                } else {

                    String email = jTextFieldContent.getText();
                    if (email.isEmpty()) {
                        setEditable(false);
                        return false;
                    }
                    ((Email) data).setData(email);
                }

            } else if (type == TYPE.IM) {

                String im = jTextFieldContent.getText();
                if (im.isEmpty()) {
                    setEditable(false);
                    return false;
                }
                ((Im) data).setData(im);

                // For IMs the label maps to a protocol, and protocol -1 keeps the text as a custom
                // protocol.
                jLabelType.setText((String) jComboBoxType.getSelectedItem());
                String label = jLabelType.getText();
                ((Im) data).setProtocol(ContactEntry.imLabelToProtocol(label));
                if (ContactEntry.imLabelToProtocol(label) == -1) {
                    ((Im) data).setCustomProtocol(label);
                } else {
                    ((Im) data).setCustomProtocol(null);
                }
            }

            // Every branch that succeeds ends in view mode. A row whose type is still NONE also
            // returns true without writing anything.
            setEditable(false);
            return true;
        }

        public ContactData getData() {
            return this.data;
        }

        private void setEditable(boolean bEdit) {
            this.bEditing = bEdit;
            // Phone-contact rows swap the label for the combo box and show the delete button while
            // editing.
            if (bPhoneContact) { // Phone
                if (bEdit) { // Editable
                	jComboBoxType.setVisible(true);
                    jLabelType.setVisible(false);
                    jButtonDelete.setVisible(true);
                    jTextFieldContent.setBorder(new LineBorder(Color.ORANGE, 2,
                            true));
                    jTextFieldContent.setEditable(true);
                } else { // Lock
                	jComboBoxType.setVisible(false);
                    jLabelType.setVisible(true);
                    jButtonDelete.setVisible(false);
                    jTextFieldContent.setBorder(new LineBorder(Color.LIGHT_GRAY,
                            1, true));
                    jTextFieldContent.setEditable(false);
                }
            } else { // SIM
                // SIM rows never show the combo box or the delete button; only the text field's
                // border and editability change.
                jComboBoxType.setVisible(false);
                jLabelType.setVisible(true);
                jButtonDelete.setVisible(false);
                if (bEdit) { // Editable
                    jTextFieldContent.setBorder(new LineBorder(Color.ORANGE, 2,
                            true));
                    jTextFieldContent.setEditable(true);
                } else {// Lock
                    jTextFieldContent.setBorder(new LineBorder(Color.LIGHT_GRAY,
                            1, true));
                    jTextFieldContent.setEditable(false);
                }
            }
        }

        private void jComboBoxTypeItemStateChanged(ItemEvent evt) {
            // Only the SELECTED half of a selection change is handled, so each choice is processed
            // once.
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                String item = (String) jComboBoxType.getSelectedItem();
                if (item.equals(LanguageBundle.getBundle().getString(
                        "Contact_AllTypeCustom"))) {
                    // Choosing the custom entry closes the list and asks for a label. Cancelling
                    // selects the first type; a blank label or one of 61 or more characters warns
                    // and asks again; a valid label is added and selected, which fires one more
                    // SELECTED event for that label.
                    jComboBoxType.hidePopup();
                    boolean bNotValid=false;
                	String inputValue = "";
                    do{
                    	inputValue =  JDialogAPSTInput
                                .showInputDialog(LanguageBundle.getBundle()
                                        .getString("Contact_CustomLabel"));

                        if (inputValue == null) {
                            jComboBoxType.setSelectedIndex(0);
                            bNotValid = false;
                            break;
                        }
                        
                        if(inputValue.isEmpty() || inputValue.length() > 60){
                        	JDialogAPSTOption
                            .showWarningMessage(LanguageBundle.getBundle()
                                    .getString("Contact_CustomLabelWarning"));
                            bNotValid = true;
                        } else{
                        	jComboBoxType.addItem(inputValue);
                            jComboBoxType.setSelectedItem(inputValue);
                            bNotValid = false;
							break;
                        }
                    }while(bNotValid);
                }
            }
        }

        /**
         * The row leaves its section before deleteItemDone runs, because that method decides by
         * how many children remain. The data object is also removed from modifiedEntry's list for
         * its kind.
         */
        private void jButtonDeleteActionPerformed(ActionEvent evt) {
            Container parent = this.getParent();
            parent.remove(this);
            if (type == TYPE.PHONE_NUMBER) {
                modifiedEntry.getPhones().remove((Phone) data);
                deleteItemDone(type);
            } else if (type == TYPE.EMAIL) {
                modifiedEntry.getEmails().remove((Email) data);
                deleteItemDone(type);
            } else if (type == TYPE.IM) {
                modifiedEntry.getIMs().remove((Im) data);
                deleteItemDone(type);
            }
        }
    }

    /**
     * One address row: a type label (a combo box while editing) and four text fields for street,
     * city, province and postcode. Rows are 35 px apart (30 px item plus 5 px gap), so the last
     * field at y=105 ends at 135, which is CONTACT_DATA_HEIGHT.
     * Address entry row. Each text field shows a grey hint until the user types, using the same
     * flag scheme as the organization row.
     */
    class JPanelContactDataAddress extends JPanel {
        // size of address item full screen
        public static final int CONTACT_DATA_WIDTH = 630;
        public static final int CONTACT_DATA_HEIGHT = 135;
        public static final int ITEM_HEIGHT = 30;
        // data
        private StructuredPostal address;
        /**
         * Same meaning as in the name panel: true when the field holds real text, false when it is
         * empty or shows the grey hint.
         */
        private boolean bEditedStreet = false;
        private boolean bEditedCity = false;
        private boolean bEditedProvince = false;
        private boolean bEditedPostcode = false;
        // components of address item
        private JLabel jLabelType;
        private JComboBox jComboBoxType;
        private JTextField jTextFieldStreet;
        private JTextField jTextFieldCity;
        private JTextField jTextFieldProvince;
        private JTextField jTextFieldPostcode;
        /**
         * Edit state read by the focus handlers, which ignore focus changes outside edit mode.
         */
        private boolean bEditable = false;
        private JButton jButtonDelete;

        public JPanelContactDataAddress() {
            initComponents();
            setEditable(false);
        }

        private void initComponents() {
            // instantiation
            jLabelType = new JLabel();
            jComboBoxType = new JComboBox();
            jTextFieldStreet = new JTextField();
            jButtonDelete = new JButton();
            jTextFieldCity = new JTextField();
            jTextFieldProvince = new JTextField();
            jTextFieldPostcode = new JTextField();

            // set parent JPanel
            setBackground(new java.awt.Color(255, 255, 255));
            setPreferredSize(new Dimension(CONTACT_DATA_WIDTH,
                    CONTACT_DATA_HEIGHT));
            setLayout(new AbsoluteLayout());

            // set jLabelType
            jLabelType.setBackground(new java.awt.Color(255, 255, 255));
            jLabelType.setFont(new java.awt.Font(ConfigFile.getFont(),
                    Font.PLAIN, 14));
            jLabelType.setPreferredSize(new Dimension(150, ITEM_HEIGHT));
            add(jLabelType, new AbsoluteConstraints(30, 0, -1, -1));

            // set jComboBoxType
            jComboBoxType.setPreferredSize(new Dimension(150, ITEM_HEIGHT));
            jComboBoxType.setFont(new java.awt.Font(ConfigFile.getFont(),
                    Font.PLAIN, 12));
            jComboBoxType.addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent evt) {
                    jComboBoxTypeItemStateChanged(evt);
                }
            });
            jComboBoxType.addFocusListener(new FocusAdapter() {             	
            	public void focusGained(FocusEvent evt) {            		
		        	Component focusedComponent = evt.getComponent();		
		        	scrollRectToVisible(focusedComponent.getBounds());		
		        	jPanelDetailData.repaint();
		        }           
            }); 
            add(jComboBoxType, new AbsoluteConstraints(30, 0, -1, -1));

            // set jTextFieldStreet
            jTextFieldStreet.setBackground(new java.awt.Color(255, 255, 255));
            jTextFieldStreet.setEditable(false);
            jTextFieldStreet.setFont(new java.awt.Font(ConfigFile.getFont(),
                    Font.PLAIN, 12));
            jTextFieldStreet.setBorder(new LineBorder(
                    java.awt.Color.LIGHT_GRAY, 1, true));
            jTextFieldStreet.setDisabledTextColor(new java.awt.Color(255, 255,
                    255));
            jTextFieldStreet.setMargin(new java.awt.Insets(1, 2, 1, 2));
            jTextFieldStreet.setMaximumSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldStreet.setMinimumSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldStreet.setPreferredSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldStreet.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent evt) {
                    jTextFieldStreetFocusGained(evt);
                }

                public void focusLost(FocusEvent evt) {
                    jTextFieldStreetFocusLost(evt);
                }
            });
            // Each field has two focus listeners: one handles the hint text, the other scrolls the
            // field into view in the detail scroll pane.
            jTextFieldStreet.addFocusListener(new FocusAdapter() {           	
                public void focusGained(FocusEvent evt) {            		
		        	Component focusedComponent = evt.getComponent();		
		        	scrollRectToVisible(focusedComponent.getBounds());		
		        	jPanelDetailData.repaint();
		        }			
			});
            add(jTextFieldStreet, new AbsoluteConstraints(190, 0, -1, -1));

            // set jButtonDelete
            jButtonDelete.setBackground(new java.awt.Color(255, 255, 255));
            jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass()
                    .getResource("/Resource/Contact/Contact_DeleteDataN.png")));
            jButtonDelete.setPressedIcon(new ImageIcon(getClass().getResource(
                    "/Resource/Contact/Contact_DeleteDataP.png")));

            jButtonDelete.setBorder(null);
            jButtonDelete.setBorderPainted(false);
            jButtonDelete.setContentAreaFilled(false);
            jButtonDelete.setFocusPainted(false);
            jButtonDelete.setFocusable(false);
            jButtonDelete.setToolTipText(LanguageBundle.getBundle().getString(
                    "Contact_DeleteData"));
            jButtonDelete.setPreferredSize(new Dimension(ITEM_HEIGHT,
                    ITEM_HEIGHT));
            jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonDeleteActionPerformed(evt);
                }
            });
            add(jButtonDelete, new AbsoluteConstraints(470, 0, -1, -1));

            // set jTextFieldCity
            jTextFieldCity.setBackground(new java.awt.Color(255, 255, 255));
            jTextFieldCity.setEditable(false);
            jTextFieldCity.setFont(new java.awt.Font(ConfigFile.getFont(),
                    Font.PLAIN, 12));
            jTextFieldCity.setBorder(new LineBorder(
                    java.awt.Color.LIGHT_GRAY, 1, true));
            jTextFieldCity.setDisabledTextColor(new java.awt.Color(255, 255,
                    255));
            jTextFieldCity.setMargin(new java.awt.Insets(1, 2, 1, 2));
            jTextFieldCity.setMaximumSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldCity.setMinimumSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldCity.setPreferredSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldCity.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent evt) {
                    jTextFieldCityFocusGained(evt);
                }

                public void focusLost(FocusEvent evt) {
                    jTextFieldCityFocusLost(evt);
                }
            });
            jTextFieldCity.addFocusListener(new FocusAdapter() {
            	public void focusGained(FocusEvent evt) {            		
            		Component focusedComponent = evt.getComponent();		
		        	scrollRectToVisible(focusedComponent.getBounds());		
		        	jPanelDetailData.repaint();
		        }
			});
            add(jTextFieldCity, new AbsoluteConstraints(190, 35, -1, -1));

            // set jTextFieldProvince
            jTextFieldProvince
                    .setBackground(new java.awt.Color(255, 255, 255));
            jTextFieldProvince.setEditable(false);
            jTextFieldProvince.setFont(new java.awt.Font(ConfigFile.getFont(),
                    Font.PLAIN, 12));
            jTextFieldProvince.setBorder(new LineBorder(
                    java.awt.Color.LIGHT_GRAY, 1, true));
            jTextFieldProvince.setDisabledTextColor(new java.awt.Color(255,
                    255, 255));
            jTextFieldProvince.setMargin(new java.awt.Insets(1, 2, 1, 2));
            jTextFieldProvince.setMaximumSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldProvince.setMinimumSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldProvince
                    .setPreferredSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldProvince.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent evt) {
                    jTextFieldProvinceFocusGained(evt);
                }

                public void focusLost(FocusEvent evt) {
                    jTextFieldProvinceFocusLost(evt);
                }
            });
            jTextFieldProvince.addFocusListener(new FocusAdapter() {
	        	public void focusGained(FocusEvent evt) {            		
            		Component focusedComponent = evt.getComponent();		
		        	scrollRectToVisible(focusedComponent.getBounds());		
		        	jPanelDetailData.repaint();
		        }       	
			});
            add(jTextFieldProvince, new AbsoluteConstraints(190, 70, -1, -1));

            // set jTextFieldPostcode
            jTextFieldPostcode
                    .setBackground(new java.awt.Color(255, 255, 255));
            jTextFieldPostcode.setEditable(false);
            jTextFieldPostcode.setFont(new java.awt.Font(ConfigFile.getFont(),
                    Font.PLAIN, 12));
            jTextFieldPostcode.setBorder(new LineBorder(
                    java.awt.Color.LIGHT_GRAY, 1, true));
            jTextFieldPostcode.setDisabledTextColor(new java.awt.Color(255,
                    255, 255));
            jTextFieldPostcode.setMargin(new java.awt.Insets(1, 2, 1, 2));
            jTextFieldPostcode
                    .setMaximumSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldPostcode
                    .setMinimumSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldPostcode
                    .setPreferredSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldPostcode.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent evt) {
                    jTextFieldPostcodeFocusGained(evt);
                }

                public void focusLost(FocusEvent evt) {
                    jTextFieldPostcodeFocusLost(evt);
                }
            });   
            jTextFieldPostcode.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent evt) {            		
					Component focusedComponent = evt.getComponent();		
					scrollRectToVisible(focusedComponent.getBounds());		
					jPanelDetailData.repaint();
				}
			});    
            add(jTextFieldPostcode, new AbsoluteConstraints(190, 105, -1, -1));
        }

        public void setAllOpaque(boolean bOpaque) {
            super.setOpaque(bOpaque);
            jLabelType.setOpaque(bOpaque);
            jTextFieldStreet.setOpaque(bOpaque);
            jTextFieldProvince.setOpaque(bOpaque);
            jTextFieldCity.setOpaque(bOpaque);
            jTextFieldPostcode.setOpaque(bOpaque);
            jButtonDelete.setOpaque(bOpaque);
        }

        public void setAddressData(StructuredPostal address) {
            // A null address leaves the row unfilled.
            if (address == null) {
                return;
            }
            // keep the entry, cancel() restores the fields from it
            this.address = address;

            // set combobox item
            String[] arrName = { LanguageBundle.getBundle().getString(
                    "Contact_AddressTypeHome"),
                    LanguageBundle.getBundle().getString(
                            "Contact_AddressTypeWork"),
                    LanguageBundle.getBundle().getString(
                            "Contact_AddressTypeOther"),
                    LanguageBundle.getBundle().getString(
                            "Contact_AllTypeCustom") };
            for (String name : arrName) {
                jComboBoxType.addItem(name);
            }
            jLabelType.setText(ContactEntry.getAddressLabel(address));
            // type 0 is a custom label
            if (address.getType() == 0) {
                jComboBoxType.addItem(ContactEntry.getAddressLabel(address));
            }

            // set textfield
            if (address.getStreet() == null || address.getStreet().isEmpty()) {
                // Empty or null parts show as blank with a false flag, so setEditable(true) later
                // puts hints in them.
                bEditedStreet = false;
                jTextFieldStreet.setText("");
            } else {
                bEditedStreet = true;
                jTextFieldStreet.setText(address.getStreet());
            }
            if (address.getCity() == null || address.getCity().isEmpty()) {
                bEditedCity = false;
                jTextFieldCity.setText("");
            } else {
                bEditedCity = true;
                jTextFieldCity.setText(address.getCity());
            }
            if (address.getRegion() == null || address.getRegion().isEmpty()) {
                bEditedProvince = false;
                jTextFieldProvince.setText("");
            } else {
                bEditedProvince = true;
                jTextFieldProvince.setText(address.getRegion());
            }
            if (address.getPostcode() == null
                    || address.getPostcode().isEmpty()) {
                bEditedPostcode = false;
                jTextFieldPostcode.setText("");
            } else {
                bEditedPostcode = true;
                jTextFieldPostcode.setText(address.getPostcode());
            }

            // deselect all text of textfield
            jTextFieldCity.select(0, 0);
            jTextFieldProvince.select(0, 0);
            jTextFieldStreet.select(0, 0);
            jTextFieldPostcode.select(0, 0);
        }

        public void edit() {
            setEditable(true);
            jComboBoxType.setSelectedItem(jLabelType.getText());
        }

        public void cancel() {
            // cancel edit item, so restore all fields
            jTextFieldStreet.setText(address.getStreet());
            jTextFieldCity.setText(address.getCity());
            jTextFieldProvince.setText(address.getRegion());
            jTextFieldPostcode.setText(address.getPostcode());
            setEditable(false);
        }

        public boolean save() {
            // save edit by setting data fields

            // set label and type, custom label use only while new type is custom
            jLabelType.setText((String) jComboBoxType.getSelectedItem());
            // The combo choice becomes the label and the type. The text is kept as a custom label
            // only when the type is 0.
            String label = jLabelType.getText();

            // set type and label
            address.setType(ContactEntry.addressLabelToType(label));
            if (ContactEntry.addressLabelToType(label) == 0) {
                address.setLabel(label);
            } else {
                address.setLabel(null);
            }

            // save street
            if (bEditedStreet) {
                // Fields that only show their hint have a false flag and are saved as empty
                // strings, so hint text is never stored.
                address.setStreet(jTextFieldStreet.getText());
            } else {
                address.setStreet("");
            }

            // save city
            if (bEditedCity) {
                address.setCity(jTextFieldCity.getText());
            } else {
                address.setCity("");
            }

            // save province
            if (bEditedProvince) {
                address.setRegion(jTextFieldProvince.getText());
            } else {
                address.setRegion("");
            }

            // save postcode
            if (bEditedPostcode) {
                address.setPostcode(jTextFieldPostcode.getText());
            } else {
                address.setPostcode("");
            }

            // switch off editable state
            setEditable(false);
            
            // If every element of address is empty, don't save it.
            int cnt= 0;
            // Counts empty parts among all seven address fields, including country, neighborhood
            // and PO box, which this row does not show. Example: an address with only a country
            // set leaves cnt at 6 and is kept.
            if (address.getStreet() == null || address.getStreet().isEmpty())
                cnt++;
            if (address.getCity() == null || address.getCity().isEmpty())
                cnt++;
            if (address.getRegion() == null || address.getRegion().isEmpty())
                cnt++;
            if (address.getCountry() == null || address.getCountry().isEmpty())
                cnt++;
            if (address.getPostcode()== null || address.getPostcode().isEmpty())
                cnt++;
            if (address.getNeighborhood()== null || address.getNeighborhood().isEmpty())
                cnt++;
            if (address.getPobox()== null || address.getPobox().isEmpty())
                cnt++;
            
            // All seven empty: false tells saveContact to remove this address.
            if (cnt == 7) {
                return false;
            }
            
            return true;
        }

        public StructuredPostal getData() {
            return address;
        }

        private void setEditable(boolean bEdit) {
            bEditable = bEdit;
            // Entering edit mode fills empty fields with grey hints. Leaving it clears them back
            // to blank, so view mode never shows hint text.
            if (bEdit) {
                jComboBoxType.setVisible(true);
                jLabelType.setVisible(false);
                jButtonDelete.setVisible(true);

                jTextFieldStreet.setBorder(new LineBorder(
                        java.awt.Color.ORANGE, 2, true));
                jTextFieldStreet.setEditable(true);
                if (!bEditedStreet) {
                    jTextFieldStreet.setForeground(Color.lightGray);
                    jTextFieldStreet.setText(LanguageBundle.getBundle()
                            .getString("Contact_AddressStreetTip"));
                }

                jTextFieldCity.setBorder(new LineBorder(
                        java.awt.Color.ORANGE, 2, true));
                jTextFieldCity.setEditable(true);
                if (!bEditedCity) {
                    jTextFieldCity.setForeground(Color.lightGray);
                    jTextFieldCity.setText(LanguageBundle.getBundle()
                            .getString("Contact_AddressCityTip"));
                }

                jTextFieldProvince.setBorder(new LineBorder(
                        java.awt.Color.ORANGE, 2, true));
                jTextFieldProvince.setEditable(true);
                if (!bEditedProvince) {
                    jTextFieldProvince.setForeground(Color.lightGray);
                    jTextFieldProvince.setText(LanguageBundle.getBundle()
                            .getString("Contact_AddressProvinceTip"));
                }

                jTextFieldPostcode.setBorder(new LineBorder(
                        java.awt.Color.ORANGE, 2, true));
                jTextFieldPostcode.setEditable(true);
                if (!bEditedPostcode) {
                    jTextFieldPostcode.setForeground(Color.lightGray);
                    jTextFieldPostcode.setText(LanguageBundle.getBundle()
                            .getString("Contact_AddressPostcodeTip"));
                }
            } else {
                jComboBoxType.setVisible(false);
                jLabelType.setVisible(true);
                jButtonDelete.setVisible(false);

                jTextFieldStreet.setBorder(new LineBorder(
                        java.awt.Color.LIGHT_GRAY, 1, true));
                jTextFieldStreet.setEditable(false);
                if (!bEditedStreet) {
                    jTextFieldStreet.setForeground(Color.black);
                    jTextFieldStreet.setText("");
                }

                jTextFieldCity.setBorder(new LineBorder(
                        java.awt.Color.LIGHT_GRAY, 1, true));
                jTextFieldCity.setEditable(false);
                if (!bEditedCity) {
                    jTextFieldCity.setForeground(Color.black);
                    jTextFieldCity.setText("");
                }

                jTextFieldProvince.setBorder(new LineBorder(
                        java.awt.Color.LIGHT_GRAY, 1, true));
                jTextFieldProvince.setEditable(false);
                if (!bEditedProvince) {
                    jTextFieldProvince.setForeground(Color.black);
                    jTextFieldProvince.setText("");
                }

                jTextFieldPostcode.setBorder(new LineBorder(
                        java.awt.Color.LIGHT_GRAY, 1, true));
                jTextFieldPostcode.setEditable(false);
                if (!bEditedPostcode) {
                    jTextFieldPostcode.setForeground(Color.black);
                    jTextFieldPostcode.setText("");
                }                
            }
        }

        private boolean getEditable() {
            return bEditable;
        }

        /**
         * Removes the row, drops the address from modifiedEntry, then shrinks the section through
         * TYPE.ADDRESS: 140 px, or 174 px when only the header remained.
         */
        private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
            Container parent = getParent();
            parent.remove(this);
            modifiedEntry.getAddresses().remove(address);
            deleteItemDone(TYPE.ADDRESS);
        }        

        private void jComboBoxTypeItemStateChanged(java.awt.event.ItemEvent evt) {
            // Same custom-label prompt as the single-line rows: cancel picks the first type, a
            // label of 1 to 60 characters is added and selected, and anything else warns and asks
            // again.
            if (evt.getStateChange() == evt.SELECTED) {
                String item = (String) jComboBoxType.getSelectedItem();
                if (item.equals(LanguageBundle.getBundle().getString("Contact_AllTypeCustom"))) {
                    jComboBoxType.hidePopup();

                    String inputValue = "";
                    boolean bNotValid = false;
                    do {
                        inputValue = JDialogAPSTInput.showInputDialog(LanguageBundle.getBundle().getString("Contact_CustomLabel"));
                        if (inputValue == null) {
                            jComboBoxType.setSelectedIndex(0);
                            break;
                        } else if (!inputValue.isEmpty() && inputValue.length() <= 60) {
                            jComboBoxType.addItem(inputValue);
                            jComboBoxType.setSelectedItem(inputValue);
                            break;
                        } else {
                            JDialogAPSTOption.showWarningMessage(LanguageBundle.getBundle().getString("Contact_CustomLabelWarning"));
                            bNotValid = true;
                        }
                    } while (bNotValid);
                }
            }
        }

        private void jTextFieldStreetFocusGained(java.awt.event.FocusEvent evt) {
            // Hints are handled only in edit mode.
            if (!getEditable()) {
                return;
            }

            if (!bEditedStreet) {
                jTextFieldStreet.setForeground(Color.black);
                jTextFieldStreet.setText("");
                bEditedStreet = true;
            }
        }

        private void jTextFieldStreetFocusLost(java.awt.event.FocusEvent evt) {
            if (!getEditable()) {
                return;
            }

            // A field left empty gets its hint back and counts as unedited.
            if (jTextFieldStreet.getText().equals("")) {
                bEditedStreet = false;
                jTextFieldStreet.setForeground(Color.lightGray);
                jTextFieldStreet.setText(LanguageBundle.getBundle().getString("Contact_AddressStreetTip"));
            }
        }

        private void jTextFieldCityFocusGained(java.awt.event.FocusEvent evt) {
            if (!getEditable()) {
                return;
            }

            if (!bEditedCity) {
                jTextFieldCity.setForeground(Color.black);
                jTextFieldCity.setText("");
                bEditedCity = true;
            }
        }

        private void jTextFieldCityFocusLost(java.awt.event.FocusEvent evt) {
            if (!getEditable()) {
                return;
            }

            if (jTextFieldCity.getText().equals("")) {
                bEditedCity = false;
                jTextFieldCity.setForeground(Color.lightGray);
                jTextFieldCity.setText(LanguageBundle.getBundle().getString("Contact_AddressCityTip"));
            }
        }

        private void jTextFieldProvinceFocusGained(java.awt.event.FocusEvent evt) {
            if (!getEditable()) {
                return;
            }

            if (!bEditedProvince) {
                jTextFieldProvince.setForeground(Color.black);
                jTextFieldProvince.setText("");
                bEditedProvince = true;
            }
        }

        private void jTextFieldProvinceFocusLost(java.awt.event.FocusEvent evt) {
            if (!getEditable()) {
                return;
            }

            if (jTextFieldProvince.getText().equals("")) {
                bEditedProvince = false;
                jTextFieldProvince.setForeground(Color.lightGray);
                jTextFieldProvince.setText(LanguageBundle.getBundle().getString("Contact_AddressProvinceTip"));
            }
        }

        private void jTextFieldPostcodeFocusGained(java.awt.event.FocusEvent evt) {
            if (!getEditable()) {
                return;
            }

            if (!bEditedPostcode) {
                jTextFieldPostcode.setForeground(Color.black);
                jTextFieldPostcode.setText("");
                bEditedPostcode = true;
            }
        }

        private void jTextFieldPostcodeFocusLost(java.awt.event.FocusEvent evt) {
            if (!getEditable()) {
                return;
            }

            if (jTextFieldPostcode.getText().equals("")) {
                bEditedPostcode = false;
                jTextFieldPostcode.setForeground(Color.lightGray);
                jTextFieldPostcode.setText(LanguageBundle.getBundle().getString("Contact_AddressPostcodeTip"));
            }
        }
    }

    /**
     * Organization row: a type label or combo box, a company field, and a title field 35 px below
     * it, with the same hint-and-flag scheme as the address row.
     */
    class JPanelContactDataOrganization extends javax.swing.JPanel {

        public static final int CONTACT_DATA_WIDTH = 630;
        /**
         * Two 30 px fields 35 px apart give 65 px. With the 5 px gap this is the 70 px used in the
         * section height.
         */
        public static final int CONTACT_DATA_HEIGHT = 65;
        public static final int ITEM_HEIGHT = 30;        // Component: item height
        private Organization org;        // type, label
        private boolean bEditedCompany = false;        // company
        private boolean bEditedTitle = false;        // title
        private boolean bEditable = false;
        private javax.swing.JButton jButtonDelete;
        private javax.swing.JComboBox jComboBoxType;
        private javax.swing.JLabel jLabelType;
        private javax.swing.JTextField jTextFieldCompany;
        private javax.swing.JTextField jTextFieldTitle;

        public JPanelContactDataOrganization() {
            initComponents();
            this.setEditable(false);
        }

        private void initComponents() {
            jLabelType = new javax.swing.JLabel();
            jComboBoxType = new javax.swing.JComboBox();
            jTextFieldCompany = new javax.swing.JTextField();
            jButtonDelete = new javax.swing.JButton();
            jTextFieldTitle = new javax.swing.JTextField();

            setBackground(new java.awt.Color(255, 255, 255));
            setPreferredSize(new java.awt.Dimension(CONTACT_DATA_WIDTH, CONTACT_DATA_HEIGHT));
            setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

            // type
            jLabelType.setBackground(new java.awt.Color(255, 255, 255));
            jLabelType.setFont(new java.awt.Font(ConfigFile.getFont(), java.awt.Font.PLAIN, 14));
            jLabelType.setPreferredSize(new Dimension(150, ITEM_HEIGHT));
            add(jLabelType, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 0, -1, -1));

            jComboBoxType.setPreferredSize(new Dimension(150, ITEM_HEIGHT));
            jComboBoxType.setFont(new java.awt.Font(ConfigFile.getFont(), java.awt.Font.PLAIN, 12));
            jComboBoxType.addItemListener(new java.awt.event.ItemListener() {

                public void itemStateChanged(java.awt.event.ItemEvent evt) {
                    jComboBoxTypeItemStateChanged(evt);
                }
            });
            jComboBoxType.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent evt) {
                    Component focusedComponent = evt.getComponent();
                    scrollRectToVisible(focusedComponent.getBounds());

                    jPanelDetailData.repaint();
                }
            });
            add(jComboBoxType, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 0, -1, -1));

            // Company
            jTextFieldCompany.setBackground(new java.awt.Color(255, 255, 255));
            jTextFieldCompany.setEditable(false);
            jTextFieldCompany.setFont(new java.awt.Font(ConfigFile.getFont(), java.awt.Font.PLAIN, 12));
            jTextFieldCompany.setBorder(new LineBorder(Color.LIGHT_GRAY, 1, true));
            jTextFieldCompany.setDisabledTextColor(new java.awt.Color(255, 255, 255));
            jTextFieldCompany.setMargin(new java.awt.Insets(1, 2, 1, 2));
            jTextFieldCompany.setMaximumSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldCompany.setMinimumSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldCompany.setPreferredSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldCompany.addFocusListener(new java.awt.event.FocusAdapter() {

                public void focusGained(java.awt.event.FocusEvent evt) {
                    jTextFieldCompanyFocusGained(evt);
                }

                public void focusLost(java.awt.event.FocusEvent evt) {
                    jTextFieldCompanyFocusLost(evt);
                }
            });
            jTextFieldCompany.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent evt) {
                    Component focusedComponent = evt.getComponent();
                    scrollRectToVisible(focusedComponent.getBounds());

                    jPanelDetailData.repaint();
                }
            });
            add(jTextFieldCompany, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 0, -1, -1));

            jButtonDelete.setBackground(new java.awt.Color(255, 255, 255));
            jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataN.png")));
            jButtonDelete.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataP.png")));
            jButtonDelete.setBorder(null);
            jButtonDelete.setBorderPainted(false);
            jButtonDelete.setContentAreaFilled(false);
            jButtonDelete.setFocusPainted(false);
            jButtonDelete.setFocusable(false);
            jButtonDelete.setToolTipText(LanguageBundle.getBundle().getString("Contact_DeleteData"));
            jButtonDelete.setPreferredSize(new Dimension(30, ITEM_HEIGHT));
            jButtonDelete.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonDeleteActionPerformed(evt);
                }
            });
            add(jButtonDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 0, -1, -1));

            // Title
            jTextFieldTitle.setBackground(new java.awt.Color(255, 255, 255));
            jTextFieldTitle.setEditable(false);
            jTextFieldTitle.setFont(new java.awt.Font(ConfigFile.getFont(), java.awt.Font.PLAIN, 12));
            jTextFieldTitle.setBorder(new LineBorder(Color.LIGHT_GRAY, 1, true));
            jTextFieldTitle.setDisabledTextColor(new java.awt.Color(255, 255, 255));
            jTextFieldTitle.setMargin(new java.awt.Insets(1, 2, 1, 2));
            jTextFieldTitle.setMaximumSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldTitle.setMinimumSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldTitle.setPreferredSize(new Dimension(270, ITEM_HEIGHT));
            jTextFieldTitle.addFocusListener(new java.awt.event.FocusAdapter() {

                public void focusGained(java.awt.event.FocusEvent evt) {
                    jTextFieldTitleFocusGained(evt);
                }

                public void focusLost(java.awt.event.FocusEvent evt) {
                    jTextFieldTitleFocusLost(evt);
                }
            });
            jTextFieldTitle.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent evt) {
                    Component focusedComponent = evt.getComponent();
                    scrollRectToVisible(focusedComponent.getBounds());

                    jPanelDetailData.repaint();
                }
            });
            add(jTextFieldTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 35, -1, -1));
        }

        public void setAllOpaque(boolean bOpaque) {
            super.setOpaque(bOpaque);

            jLabelType.setOpaque(bOpaque);
            jTextFieldCompany.setOpaque(bOpaque);
            jTextFieldTitle.setOpaque(bOpaque);
            jButtonDelete.setOpaque(bOpaque);
        }

        public void setOrganizationData(Organization org) {
            if (org == null) {
                return;
            }

            // Keeps the object, so save writes back into it and the delete handler can remove it
            // from modifiedEntry.
            this.org = org;

            String[] orgLabels = {
                LanguageBundle.getBundle().getString("Contact_OrgTypeWork"),
                LanguageBundle.getBundle().getString("Contact_OrgTypeOther"),
                LanguageBundle.getBundle().getString("Contact_AllTypeCustom")};
            for (String label : orgLabels) {
                jComboBoxType.addItem(label);
            }

            // Type
            jLabelType.setText(ContactEntry.getOrganizationLabel(org));
            // Type 0 is the custom-label case, so that label is added to the combo box for edit()
            // to select.
            if (org.getType() == 0) // Custom
            {
                jComboBoxType.addItem(ContactEntry.getOrganizationLabel(org));
            }

            // Company
            String company = org.getCompany();
            if (company == null || company.isEmpty()) {
                bEditedCompany = false;
                jTextFieldCompany.setText("");
            } else {
                bEditedCompany = true;
                jTextFieldCompany.setText(org.getCompany());
            }

            // Title
            String title = org.getTitle();
            if (title == null || title.isEmpty()) {
                bEditedTitle = false;
                jTextFieldTitle.setText("");
            } else {
                bEditedTitle = true;
                jTextFieldTitle.setText(org.getTitle());
            }

            // Set caret position to left
            jTextFieldCompany.select(0, 0);
            jTextFieldTitle.select(0, 0);
        }

        public void edit() {
            this.setEditable(true);
            this.jComboBoxType.setSelectedItem(this.jLabelType.getText());
        }

        public void cancel() {
            jTextFieldCompany.setText(org.getCompany());
            jTextFieldTitle.setText(org.getTitle());
            this.setEditable(false);
        }

        public boolean save() {
            // Label/Type
            jLabelType.setText((String) jComboBoxType.getSelectedItem());
            // The combo choice becomes the label and the type. The text is kept as a label only
            // when the type is 0.
            String label = jLabelType.getText();
            org.setType(ContactEntry.organizationLabelToType(label));
            if (ContactEntry.organizationLabelToType(label) == 0) { // Custom
                org.setLabel(label);
            } else {
                org.setLabel(null);
            }

            // Company
            if (bEditedCompany) {
                // Real text was entered
                org.setCompany(jTextFieldCompany.getText());
            } else {
                // Default text was entered
                org.setCompany("");
            }

            // Title
            if (bEditedTitle) {
                // Real text was entered
                org.setTitle(jTextFieldTitle.getText());
            } else {
                // Default text was entered
                org.setTitle("");
            }

            this.setEditable(false);

            // The organization is kept if either the company or the title has text. Both empty
            // returns false, and saveContact removes it.
            int count = 0;
            if (org.getCompany() == null || org.getCompany().isEmpty()) {
                count++;
            }
            if (org.getTitle() == null || org.getTitle().isEmpty()) {
                count++;
            }
            if (count == 2) {
                return false;
            }
            return true;
        }

        public Organization getData() {
            return org;
        }

        private void setEditable(boolean bEdit) {
            bEditable = bEdit;

            // Edit mode shows hints in empty fields and view mode clears them, as in the address
            // row.
            if (bEdit) {
                jComboBoxType.setVisible(true);
                jLabelType.setVisible(false);
                jButtonDelete.setVisible(true);

                // Company
                jTextFieldCompany.setBorder(new LineBorder(Color.ORANGE, 2, true));
                jTextFieldCompany.setEditable(true);
                if (!bEditedCompany) {
                    jTextFieldCompany.setForeground(Color.lightGray);
                    jTextFieldCompany.setText(LanguageBundle.getBundle().getString("Contact_OrgCompanyTip"));
                }

                // Title
                jTextFieldTitle.setBorder(new LineBorder(Color.ORANGE, 2, true));
                jTextFieldTitle.setEditable(true);
                if (!bEditedTitle) {
                    jTextFieldTitle.setForeground(Color.lightGray);
                    jTextFieldTitle.setText(LanguageBundle.getBundle().getString("Contact_OrgTitleTip"));
                }
            } else {
                jComboBoxType.setVisible(false);
                jLabelType.setVisible(true);
                jButtonDelete.setVisible(false);

                // Company
                jTextFieldCompany.setBorder(new LineBorder(Color.LIGHT_GRAY, 1, true));
                jTextFieldCompany.setEditable(false);
                if (!bEditedCompany) {
                    jTextFieldCompany.setForeground(Color.black);
                    jTextFieldCompany.setText("");
                }

                // Title
                jTextFieldTitle.setBorder(new LineBorder(Color.LIGHT_GRAY, 1, true));
                jTextFieldTitle.setEditable(false);
                if (!bEditedTitle) {
                    jTextFieldTitle.setForeground(Color.black);
                    jTextFieldTitle.setText("");
                }
            }
        }

        private boolean getEditable() {
            return bEditable;
        }

        /**
         * Shrinks the section through TYPE.ORGANIZATION: 70 px, or 104 px when only the header
         * remained.
         */
        private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
            java.awt.Container parent = this.getParent();
            parent.remove(this);
            modifiedEntry.getOrganizations().remove(org);
            deleteItemDone(TYPE.ORGANIZATION);
        }

        private void jComboBoxTypeItemStateChanged(java.awt.event.ItemEvent evt) {
            // Same custom-label prompt as the address row.
            if (evt.getStateChange() == evt.SELECTED) {
                String item = (String) jComboBoxType.getSelectedItem();
                if (item.equals(LanguageBundle.getBundle().getString("Contact_AllTypeCustom"))) {
                    jComboBoxType.hidePopup();

                    String inputValue = "";
                    boolean bNotValid = false;
                    do {
                        inputValue = JDialogAPSTInput.showInputDialog(LanguageBundle.getBundle().getString("Contact_CustomLabel"));
                        if (inputValue == null) {
                            jComboBoxType.setSelectedIndex(0);
                            break;
                        } else if (!inputValue.isEmpty() && inputValue.length() <= 60) {
                            jComboBoxType.addItem(inputValue);
                            jComboBoxType.setSelectedItem(inputValue);
                            break;
                        } else {
                            JDialogAPSTOption.showWarningMessage(LanguageBundle.getBundle().getString("Contact_CustomLabelWarning"));
                            bNotValid = true;
                        }
                    } while (bNotValid);
                }
            }
        }

        private void jTextFieldCompanyFocusGained(java.awt.event.FocusEvent evt) {
            if (!this.getEditable()) {
                return;
            }

            // The first focus in edit mode clears the company hint.
            if (!bEditedCompany) {
                jTextFieldCompany.setForeground(Color.black);
                jTextFieldCompany.setText("");
                bEditedCompany = true;
            }
        }

        private void jTextFieldCompanyFocusLost(java.awt.event.FocusEvent evt) {
            if (!this.getEditable()) {
                return;
            }

            // A company field left empty shows its hint again and is saved as empty.
            if (jTextFieldCompany.getText().equals("")) {
                bEditedCompany = false;
                jTextFieldCompany.setForeground(Color.lightGray);
                jTextFieldCompany.setText(LanguageBundle.getBundle().getString("Contact_OrgCompanyTip"));
            }
        }

        private void jTextFieldTitleFocusGained(java.awt.event.FocusEvent evt) {
            if (!this.getEditable()) {
                return;
            }

            if (!bEditedTitle) {
                jTextFieldTitle.setForeground(Color.black);
                jTextFieldTitle.setText("");
                bEditedTitle = true;
            }
        }

        private void jTextFieldTitleFocusLost(java.awt.event.FocusEvent evt) {
            if (!this.getEditable()) {
                return;
            }

            if (jTextFieldTitle.getText().equals("")) {
                bEditedTitle = false;
                jTextFieldTitle.setForeground(Color.lightGray);
                jTextFieldTitle.setText(LanguageBundle.getBundle().getString("Contact_OrgTitleTip"));
            }
        }
    }

    // Contact detail panel. Holds the nested panels for nickname, notes and website
    // entries, covering their display, editing, saving and deletion.
    /*===inner class nickname ===*/
    
    /*
     * Contact detail data nickname panel
     */
    class JPanelContactDataNickname extends JPanel{ 
        
        /*=== Global Variables ===*/
        
        //Defination
        public static final int CONTACT_DATA_WIDTH = 630;
        /**
         * A single 30 px text row. With the 5 px gap it takes the 35 px used for the nickname
         * section.
         */
        public static final int CONTACT_DATA_HEIGHT = 30;
        public static final int ITEM_HEIGHT = CONTACT_DATA_HEIGHT;
        
        /**
         * The nickname object that save writes to and the delete handler removes.
         */
        private Nickname        name;
        
        //GUI Components
        private javax.swing.JTextField  jTextFieldContent;
        private javax.swing.JButton     jButtonDelete;
        
        /*=== Constructor ===*/
        
        /**
         * Create an instance and configure it.
        */
        public JPanelContactDataNickname(){
            super();
            
            //Configure instance
            initComponents();
            
            //Configure edit status for all components
            setEditable(false);
        }
        
        /*=== GUI ===*/
        
        /**
         * Configure the appearance of the panel and its components
        */
        private void initComponents() {
            
            jTextFieldContent = new javax.swing.JTextField();
            jButtonDelete = new javax.swing.JButton();

            setBackground(new java.awt.Color(255, 255, 255));
            setPreferredSize(new java.awt.Dimension(CONTACT_DATA_WIDTH, CONTACT_DATA_HEIGHT));
            setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

            jTextFieldContent.setBackground(new java.awt.Color(255, 255, 255));
            jTextFieldContent.setEditable(false);
            jTextFieldContent.setFont(new java.awt.Font(ConfigFile.getFont(), java.awt.Font.PLAIN, 12)); // NOI18N
            jTextFieldContent.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true));
            jTextFieldContent.setDisabledTextColor(new java.awt.Color(255, 255, 255));
            jTextFieldContent.setMargin(new java.awt.Insets(1, 2, 1, 2));
            jTextFieldContent.setMaximumSize(new java.awt.Dimension(430, 30));
            jTextFieldContent.setMinimumSize(new java.awt.Dimension(430, 30));
            jTextFieldContent.setPreferredSize(new java.awt.Dimension(430, 30));
            jTextFieldContent.addFocusListener(new java.awt.event.FocusAdapter(){
                @Override
                public void focusGained(java.awt.event.FocusEvent evt){
                    Component focusedComponent = evt.getComponent();
                    scrollRectToVisible(focusedComponent.getBounds());
                    jPanelDetailData.repaint();
                }
            });
            // There is no type label: the 430 px field starts at x=30, and the delete button sits
            // at x=470 like in the other rows.
            add(jTextFieldContent, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 0, -1, -1));

            jButtonDelete.setBackground(new java.awt.Color(255, 255, 255));
            jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataN.png"))); // NOI18N
            jButtonDelete.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataP.png"))); // NOI18N
            jButtonDelete.setBorder(null);
            jButtonDelete.setBorderPainted(false);
            jButtonDelete.setContentAreaFilled(false);
            jButtonDelete.setFocusPainted(false);
            jButtonDelete.setFocusable(false);
            jButtonDelete.setToolTipText(LanguageBundle.getBundle().getString("Contact_DeleteData"));
            jButtonDelete.setPreferredSize(new java.awt.Dimension(30, 30));
            jButtonDelete.addActionListener(new java.awt.event.ActionListener(){
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt){
                    jButtonDeleteActionPerformed(evt);
                }
            });
            add(jButtonDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 0, -1, -1));

        }
        
        /*=== Appearance ===*/
        
        public void setAllOpaque(boolean bOpaque) {
            super.setOpaque(bOpaque);
            jTextFieldContent.setOpaque(bOpaque);
        }
        
        /*=== Public functions ===*/
        
        /**
         * Set the specified nickname entity to display
         * @param name The nickname entity to be displayed in this panel
        */
        public void setNicknameData(Nickname name){
            if (name == null){
                return;
            }
            this.name = name;
            
            // The text is shown as stored. No hint text is used, so an empty nickname shows a
            // blank field.
            jTextFieldContent.setText(name.getName());
            jTextFieldContent.select(0, 0);
        }
        
        /**
         * Change to edit mode
        */
        public void edit(){
            setEditable(true);
        }
        
        /**
         * Cancel any modifications for this panel and quit from edit mode
        */
        public void cancel(){
            // Restore displayed value from data entity
            jTextFieldContent.setText(name.getName());
            setEditable(false);
        }
        
        /**
         * Save any modifications for this panel and quit from edit mode
         * @return TRUE if saved success, otherwise FALSE
        */
        public boolean save(){
            // An empty field returns false and leaves the Nickname unchanged. saveContact then
            // removes it and lowers countNickname.
            boolean ret = true;
            String text = jTextFieldContent.getText();
            if(text.isEmpty()){
                // Empty nickname is not allowed
                ret = false;
            } else {
                // Change data entity
                name.setName(text);
            }
            setEditable(false);
            return ret;
        }
        
        /**
         * Get the entity represented by this panel
         * @return The entity represented by this panel
        */
        public Nickname getData(){
            return name;
        }
        
        /*=== Private functions ===*/
        
        /**
         * Change the editable status for all components in this panel
         * @param bEdit If set to TRUE, then these components will be set to editable,
         * otherwise not editable
        */
        private void setEditable(boolean bEdit){
            // Only the delete button and the field's border and editability change; this row has
            // no type to pick.
            if (bEdit) {
                // Set components to enabled status
                jButtonDelete.setVisible(true);
                jTextFieldContent.setBorder(new javax.swing.border.LineBorder(java.awt.Color.ORANGE, 2, true));
                jTextFieldContent.setEditable(true);
            } else {
                // Set components to disabled status
                jButtonDelete.setVisible(false);
                jTextFieldContent.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true));
                jTextFieldContent.setEditable(false);
            }
        }
        private void delete(){
            Container parent = this.getParent();
            parent.remove(this);
            parent.setPreferredSize(new Dimension(
                    parent.getWidth(),
                    parent.getHeight() - getHeight() - 4
                ));
            parent.getParent().validate();
            parent.getParent().repaint();
        
            //Notify the outer panel of the deletion
            deleteItemDone(TYPE.NICKNAME);
        }
        /*=== Event Handlers ===*/
        
        /**
         * Responses when delete button is clicked
        */
        private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
            // Removes the row and drops the nickname from modifiedEntry. deleteItemDone then
            // shrinks the section and lowers countNickname, so the menu offers nicknames again.
            Container parent = this.getParent();
            parent.remove(this);
            modifiedEntry.getNicknames().remove(name);
        
            //Notify the outer panel of the deletion
            deleteItemDone(TYPE.NICKNAME);
        }

    }
        
    /*===inner class notes ===*/
    class JPanelContactDataNotes extends JPanel{ 
        
        /*=== Global Variables ===*/
        //Defination
        public static final int CONTACT_DATA_WIDTH = 630;
        /**
         * A 120 px text area. With the 5 px gap it gives the 125 px used for the note section.
         */
        public static final int CONTACT_DATA_HEIGHT = 120;
        public static final int ITEM_HEIGHT = CONTACT_DATA_HEIGHT;
        
        private Note        note;
        
        //GUI Components
        private javax.swing.JButton             jButtonDelete;
        private javax.swing.JScrollPane jScrollPaneNote;
        private javax.swing.JTextArea           jTextAreaNote;
        
        /*=== Constructor ===*/
        
        /**
         * Create an instance and configure it.
        */
        public JPanelContactDataNotes(){
            super();
            
            //Configure instance
            initComponents();
            
            //Configure edit status for all components
            setEditable(false);
        }
        
        /*=== GUI ===*/
        
        /**
         * Configure the appearance of the panel and its components
        */
        private void initComponents() {
            // The note's text area sits in its own 430×120 scroll pane, so a long note scrolls
            // inside the row instead of making the row taller.
            jScrollPaneNote = new javax.swing.JScrollPane();
            jTextAreaNote = new javax.swing.JTextArea();
            jButtonDelete = new javax.swing.JButton();

            setBackground(new java.awt.Color(255, 255, 255));
            setPreferredSize(new java.awt.Dimension(CONTACT_DATA_WIDTH, CONTACT_DATA_HEIGHT));
            setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

            jScrollPaneNote.setMaximumSize(new java.awt.Dimension(430, 120));
            jScrollPaneNote.setMinimumSize(new java.awt.Dimension(430, 120));
            jScrollPaneNote.setPreferredSize(new java.awt.Dimension(430, 120));

            jTextAreaNote.setColumns(20);
            jTextAreaNote.setRows(5);
            // Line wrapping keeps long lines within the 430 px width instead of scrolling
            // sideways.
            jTextAreaNote.setLineWrap(true);
            jTextAreaNote.setTabSize(0);
            jTextAreaNote.setFont(new java.awt.Font(ConfigFile.getFont(), java.awt.Font.PLAIN, 12)); // NOI18N
            jTextAreaNote.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true));
            jTextAreaNote.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e){
                    // Tab moves focus instead of being typed into the note
                    if(e.getKeyChar() == '\t'){
                        e.consume();
                        e.getComponent().transferFocus();
                    }
                }
            });
            jTextAreaNote.addFocusListener(new java.awt.event.FocusAdapter(){
                @Override
                public void focusGained(java.awt.event.FocusEvent evt){
                    Component focusedComponent = evt.getComponent();
                    // Focus scrolls the note into view in the detail scroll pane.
                    scrollRectToVisible(focusedComponent.getBounds());
                    jPanelDetailData.repaint();
                }
            });
            jScrollPaneNote.setViewportView(jTextAreaNote);
            jScrollPaneNote.setBorder(null);
            jScrollPaneNote.setViewportBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            
            add(jScrollPaneNote, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 0, -1, -1));

            jButtonDelete.setBackground(new java.awt.Color(255, 255, 255));
            jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataN.png"))); // NOI18N
            jButtonDelete.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataP.png"))); // NOI18N
            jButtonDelete.setBorder(null);
            jButtonDelete.setBorderPainted(false);
            jButtonDelete.setContentAreaFilled(false);
            jButtonDelete.setFocusPainted(false);
            jButtonDelete.setFocusable(false);
            jButtonDelete.setToolTipText(LanguageBundle.getBundle().getString("Contact_DeleteData"));
            jButtonDelete.setPreferredSize(new java.awt.Dimension(30, 30));
            jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonDeleteActionPerformed(evt);
                }
            });
            add(jButtonDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 0, -1, -1));

        }
        
        /*=== Appearance ===*/
        
        public void setAllOpaque(boolean bOpaque) {
            super.setOpaque(bOpaque);
            jTextAreaNote.setOpaque(bOpaque);
            jScrollPaneNote.setOpaque(bOpaque);
            jScrollPaneNote.getViewport().setOpaque(bOpaque);
        }
        
        /*=== Public functions ===*/
        
        /**
         * Set the specified note entity to display
         * @param note The note entity to be displayed in this panel
        */
        public void setNoteData(Note note){
            if (note == null){
                return;
            }
            this.note = note;
            
            jTextAreaNote.setText(note.getNote());
            jTextAreaNote.select(0, 0);
        }
        
        /**
         * Change to edit mode
        */
        public void edit(){
            setEditable(true);
        }
        
        /**
         * Cancel any modifications for this panel and quit from edit mode
        */
        public void cancel(){
            // Restore displayed value from data entity
            jTextAreaNote.setText(note.getNote());
            setEditable(false);
        }
        
        /**
         * Save any modifications for this panel and quit from edit mode
         * @return TRUE if saved success, otherwise FALSE
        */
        public boolean save(){
            // An empty note returns false. saveContact then removes it and lowers countNote; a
            // note of only spaces counts as text and is kept.
            boolean ret = true;
            String text = jTextAreaNote.getText();
            if(text.isEmpty()){
                // Empty note is not allowed
                ret = false;
            } else {
                // Change data entity
                note.setNote(text);
            }
            setEditable(false);
            return ret;
        }
        
        /**
         * Get the entity represented by this panel
         * @return the entity represented by this panel
        */
        public Note getData(){
            return note;
        }
        
        /**
         * Change the editable status for all components in this panel
         * 
         * @param bEdit If set to TRUE, then these components will be set to editable,
         * otherwise not editable
         */
        private void setEditable(boolean bEdit){
            if (bEdit) {
                // Set components to enabled status
                jButtonDelete.setVisible(true);
                jTextAreaNote.setBorder(new javax.swing.border.LineBorder(java.awt.Color.ORANGE, 2, true));
                jTextAreaNote.setEditable(true);
            } else {
                // Set components to disabled status
                jButtonDelete.setVisible(false);
                jTextAreaNote.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true));
                jTextAreaNote.setEditable(false);
            }
        }
        private void delete(){
            Container parent = this.getParent();
            parent.remove(this);
            parent.setPreferredSize(new Dimension(
                    parent.getWidth(),
                    parent.getHeight() - getHeight() - 4
                ));
            parent.getParent().validate();
            parent.getParent().repaint();
        
            //Notify the outer panel of the deletion
            deleteItemDone(TYPE.NOTES);
        }
        
        /**
         * Responses when delete button is clicked
         */
        private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
            Container parent = this.getParent();
            parent.remove(this);
            // The notes list is checked for null before removing. deleteItemDone then shrinks the
            // section by 125 px, or 159 px when only the header remained, and lowers countNote.
            if (modifiedEntry.getNotes() != null) {
                modifiedEntry.getNotes().remove(note);
            }

            //Notify the outer panel of the deletion
            deleteItemDone(TYPE.NOTES);
        }
   
    }
        
    /*===inner class website ===*/
    class JPanelContactDataWebsite extends JPanel {
        
        /*=== Global Variables ===*/
        
        //Defination
        public static final int CONTACT_DATA_WIDTH = 630;
        /**
         * A single 30 px text row, 35 px with the flow gap.
         */
        public static final int CONTACT_DATA_HEIGHT = 30;
        public static final int ITEM_HEIGHT = CONTACT_DATA_HEIGHT;
        
        private Website web;
        
        //GUI Components
        private javax.swing.JButton jButtonDelete;
        private javax.swing.JTextField jTextFieldWebsite;
        
        /*=== Constructor ===*/
        
        /**
         * Create an instance and configure it.
         */
        public JPanelContactDataWebsite() {
            super();
            
            //Configure instance
            initComponents();
            
            //Configure edit status for all components
            setEditable(false);
        }
        
        /*=== GUI ===*/
        
        /**
         * Configure the appearance of the panel and its components
         */
        private void initComponents() {
            
            jTextFieldWebsite = new javax.swing.JTextField();
            jButtonDelete = new javax.swing.JButton();
            
            setBackground(new java.awt.Color(255, 255, 255));
            setPreferredSize(new java.awt.Dimension(CONTACT_DATA_WIDTH, CONTACT_DATA_HEIGHT));
            setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
            
            jTextFieldWebsite.setBackground(new java.awt.Color(255, 255, 255));
            jTextFieldWebsite.setEditable(false);
            jTextFieldWebsite.setFont(new java.awt.Font(ConfigFile.getFont(), java.awt.Font.PLAIN, 12)); // NOI18N
            jTextFieldWebsite.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true));
            jTextFieldWebsite.setDisabledTextColor(new java.awt.Color(255, 255, 255));
            jTextFieldWebsite.setMargin(new java.awt.Insets(1, 2, 1, 2));
            jTextFieldWebsite.setMaximumSize(new java.awt.Dimension(430, 30));
            jTextFieldWebsite.setMinimumSize(new java.awt.Dimension(430, 30));
            jTextFieldWebsite.setPreferredSize(new java.awt.Dimension(430, 30));
            jTextFieldWebsite.addFocusListener(new java.awt.event.FocusAdapter(){
                @Override
                public void focusGained(java.awt.event.FocusEvent evt) {
                    Component focusedComponent = evt.getComponent();
                    scrollRectToVisible(focusedComponent.getBounds());
                    jPanelDetailData.repaint();
                }
            });
            add(jTextFieldWebsite, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 0, -1, -1));
            
            jButtonDelete.setBackground(new java.awt.Color(255, 255, 255));
            jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataN.png"))); // NOI18N
            jButtonDelete.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataP.png"))); // NOI18N
            jButtonDelete.setBorder(null);
            jButtonDelete.setBorderPainted(false);
            jButtonDelete.setContentAreaFilled(false);
            jButtonDelete.setFocusPainted(false);
            jButtonDelete.setFocusable(false);
            jButtonDelete.setToolTipText(LanguageBundle.getBundle().getString("Contact_DeleteData"));
            jButtonDelete.setPreferredSize(new java.awt.Dimension(30, 30));
            jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonDeleteActionPerformed(evt);
                }
            });
            add(jButtonDelete, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 0, -1, -1));
            
        }
        
        /*=== Appearance ===*/
        
        /**
         * Set the opaque value of the panel and its components.
         * 
         * @param bOpaque The opaque value of visible components
         */
        public void setAllOpaque(boolean bOpaque) {
            super.setOpaque(bOpaque);
            jTextFieldWebsite.setOpaque(bOpaque);
            jButtonDelete.setOpaque(bOpaque);
        }
        
        /*=== Public functions ===*/
        
        /**
         * Set the specified website entity to display.
         * 
         * @param web The website entity to be displayed in this panel
         */
        public void setWebsiteData(Website web) {
            if (web == null) {
                return;
            }
            this.web = web;
            
            // The URL is shown as stored; it is not checked when shown or saved.
            jTextFieldWebsite.setText(web.getUrl());
            jTextFieldWebsite.select(0, 0);
        }
        
        /**
         * Change to edit mode.
         */
        public void edit() {
            setEditable(true);
        }
        
        /**
         * Cancel any modifications for this panel and quit from edit mode.
         */
        public void cancel() {
            // Restore displayed value from data entity
            jTextFieldWebsite.setText(web.getUrl());
            setEditable(false);
        }
        
        /**
         * Save any modifications for this panel and quit from edit mode.
         * 
         * @return TRUE if saved success,FALSE if save failed
         */
        public boolean save() {
            boolean ret = true;
            String url = jTextFieldWebsite.getText();
            // Null or empty text returns false and leaves the Website unchanged. Any other text,
            // including spaces, becomes the URL.
            if (url == null || url.isEmpty()) {
                ret = false;
            } else {
                // Change data entity
                web.setUrl(url);
            }
            setEditable(false);
            return ret;
        }
        
        /**
         * Get the entity represented by this panel.
         * 
         * @return The entity represented by this panel
         */
        public Website getData() {
            return web;
        }
        
        /*=== Private functions ===*/
        
        /**
         * Change the editable status for all components in this panel.
         * 
         * @param bEdit If set to TRUE, then these components will be set to
         *            editable, otherwise not editable
         */
        private void setEditable(boolean bEdit) {
            if (bEdit) {
                // Set components to enabled status
                jButtonDelete.setVisible(true);
                jTextFieldWebsite
                        .setBorder(new javax.swing.border.LineBorder(java.awt.Color.ORANGE, 2, true));
                jTextFieldWebsite.setEditable(true);
            } else {
                // Set components to disabled status
                jButtonDelete.setVisible(false);
                jTextFieldWebsite.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true));
                jTextFieldWebsite.setEditable(false);
            }
        }
        
        /*=== Event Handlers ===*/
        
        /**
         * Responses when delete button is clicked.
         */
        private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
            Container parent = this.getParent();
            parent.remove(this);
            // Removes the row and, if the list exists, the website from modifiedEntry.
            // deleteItemDone then shrinks the section by 35 px, or 69 px when only the header
            // remained.
            if (modifiedEntry.getWebsites() != null) {
                modifiedEntry.getWebsites().remove(web);
            }
            
            // Notify the outer panel of the deletion
            deleteItemDone(TYPE.WEBSITE);
        }
    }    
}
