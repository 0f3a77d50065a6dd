package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.contact.ContactView;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogWaiting;
import com.mediatek.apst.host.util.ui.JPanelImage;
import com.mediatek.apst.util.FeatureOptionControl;
import com.mediatek.apst.util.entity.contacts.Email;
import com.mediatek.apst.util.entity.contacts.Im;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.RawContact;
import java.util.logging.Level;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

@SuppressWarnings("serial")
public class JPanelContactDetail extends JPanel {
    /**
     * Working copy changed by the editors. It is replaced by a clone of orgEntry on cancel and
     * after a successful add or update that returns a contact.
     */
    private ContactEntry modifiedEntry;

    /**
     * Last confirmed state. It changes only through add or update results and the favorite star.
     */
    private ContactEntry orgEntry;
    private JPanel jPanelEmails;

    private JPanel jPanelIMs;
    private JPanel jPanelNicknames;
    private JPanel jPanelNotes;
    private JPanel jPanelOrganizations;

    private JPanel jPanelPhones;
    private JPanel jPanelAddresses;
    private JPanel jPanelWebsites;
    private boolean bNewContact = false;

    private boolean bChangedImage = false;

    /**
     * When true, ending an edit does not call returnToMain, and a successful update refreshes the
     * contact table and clears the flag.
     */
    private boolean bReturningMain = false;
    private boolean bEditing = false; 

    private int countNickname = 0;

    private int countNote = 0;
    private ContactView parentView;
    private JButton jButtonAddMoreData;
    private JButton jButtonCancel;
    private JButton jButtonEdit;
    private JButton jButtonRemovePhoto;
    private JButton jButtonSave;
    private JLabel jLabelAddMoreData;
    private JPanelImage jPanelImage;
    private JPanel jPanelNames;
    private JToggleButton jToggleButtonStar;
    /**
     * Switch the panel to editing mode.
     * 
     * ContactDetail panel components will be affected by this method:
     * 1.Button( add data ,save ,cancel ) State
     * 2.Controls in this panel, will be changed to editing state
     */
    private void editContact() {
        jButtonSave.setVisible(true);
        jButtonCancel.setVisible(true);
        jButtonEdit.setVisible(false);

        if (modifiedEntry.isPhoneContact()) {
            MyLogger.log(Level.INFO, "It's Phone Contaact!");
            jPanelImage.setEditable(true);
            jButtonAddMoreData.setVisible(true);
            jLabelAddMoreData.setVisible(true);
            parentView.getChangeGroupBtn().setVisible(false);

            if (this.modifiedEntry.hasPhoto()) {
                jButtonRemovePhoto.setVisible(true);
            }
            // Each category with no data gets an add call, so there is something to edit.
            // saveContact later drops items whose editor does not save.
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
            // Other contacts keep a fixed photo and cannot gain more data fields.
            MyLogger.log(Level.INFO, "Not Phone Contaact!");
            jPanelImage.setEditable(false);
            jButtonAddMoreData.setVisible(false);
            jLabelAddMoreData.setVisible(false);
            jButtonRemovePhoto.setVisible(false);
        }

        // name
        JPanelContactDataName jpnn = (JPanelContactDataName) jPanelNames
                .getComponent(0);
        jpnn.edit();

        JPanelContactData jpn = null;

        // phone number
        for (int i = 1; i < jPanelPhones.getComponentCount(); i++) {
            jpn = (JPanelContactData) jPanelPhones.getComponent(i);
            jpn.edit();
        }

        // email
        for (int i = 1; i < jPanelEmails.getComponentCount(); i++) {
            jpn = (JPanelContactData) jPanelEmails.getComponent(i);
            jpn.edit();
        }

        JPanelContactDataAddress jpnna = null;

        // address
        for (int i = 1; i < jPanelAddresses.getComponentCount(); i++) {
            jpnna = (JPanelContactDataAddress) jPanelAddresses.getComponent(i);
            jpnna.edit();
        }

        JPanelContactDataOrganization jpnno = null;

        for (int i = 1; i < jPanelOrganizations.getComponentCount(); i++) {
            jpnno = (JPanelContactDataOrganization) jPanelOrganizations
                    .getComponent(i);
            jpnno.edit();
        }

        // im
        for (int i = 1; i < jPanelIMs.getComponentCount(); i++) {
            jpn = (JPanelContactData) jPanelIMs.getComponent(i);
            jpn.edit();
        }

        JPanelContactDataNickname jpnnn = null;

        // nickname
        for (int i = 1; i < jPanelNicknames.getComponentCount(); i++) {
            jpnnn = (JPanelContactDataNickname) jPanelNicknames.getComponent(i);
            jpnnn.edit();
        }

        JPanelContactDataNotes jpnnotes = null;

        for (int i = 1; i < jPanelNotes.getComponentCount(); i++) {
            jpnnotes = (JPanelContactDataNotes) jPanelNotes.getComponent(i);
            jpnnotes.edit();
        }

        JPanelContactDataWebsite jpnnw = null;

        for (int i = 1; i < jPanelWebsites.getComponentCount(); i++) {
            jpnnw = (JPanelContactDataWebsite) jPanelWebsites.getComponent(i);
            jpnnw.edit();
        }

        // Reset here so that saveContact writes only a photo changed after editing starts.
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
        jButtonSave.setVisible(false);
        jButtonCancel.setVisible(false);
        jButtonEdit.setVisible(true);
        jButtonAddMoreData.setVisible(false);
        jLabelAddMoreData.setVisible(false);
        jButtonRemovePhoto.setVisible(false);
        if (modifiedEntry.isPhoneContact()) {

            // load name
            JPanelContactDataName jpnn = (JPanelContactDataName) jPanelNames
                    .getComponent(0);
            if (!jpnn.save())
                modifiedEntry.removeName(((JPanelContactDataName) jpnn)
                        .getData());

            // save phone number
            JPanelContactData jpn = null;
            for (int i = 1; i < jPanelPhones.getComponentCount(); i++) {
                jpn = (JPanelContactData) jPanelPhones.getComponent(i);
                // When an editor's save() returns false, its item is removed from the modified
                // entry, so it is not sent with the add or update.
                if (!jpn.save())
                    modifiedEntry.removePhone(((Phone) jpn.getData()));
            }

            // save email
            for (int i = 1; i < jPanelEmails.getComponentCount(); i++) {
                jpn = (JPanelContactData) jPanelEmails.getComponent(i);
                if (!jpn.save())
                    modifiedEntry.removeEmail(((Email) jpn.getData()));
            }

            // save IMs
            for (int i = 1; i < jPanelIMs.getComponentCount(); i++) {
                jpn = (JPanelContactData) jPanelIMs.getComponent(i);
                if (!jpn.save())
                    modifiedEntry.removeIM(((Im) jpn.getData()));
            }

            // save addresses
            JPanelContactDataAddress jpnna = null;
            for (int i = 1; i < jPanelAddresses.getComponentCount(); i++) {
                jpnna = (JPanelContactDataAddress) jPanelAddresses
                        .getComponent(i);
                if (!jpnna.save())
                    modifiedEntry.removeAddress(jpnna.getData());
            }

            // save organizations
            JPanelContactDataOrganization jpnno = null;
            for (int i = 1; i < jPanelOrganizations.getComponentCount(); i++) {
                jpnno = (JPanelContactDataOrganization) jPanelOrganizations
                        .getComponent(i);
                if (!jpnno.save())
                    modifiedEntry.removeOrganization(jpnno.getData());
            }

            // save nicknames
            JPanelContactDataNickname jpnnn = null;
            for (int i = 1; i < jPanelNicknames.getComponentCount(); i++) {
                jpnnn = (JPanelContactDataNickname) jPanelNicknames
                        .getComponent(i);
                if (!jpnnn.save()) {
                    modifiedEntry.removeNickname(jpnnn.getData());
                    // Keeps the nickname count in step with the nicknames removed from the entry.
                    countNickname--;
                }
            }

            // save notes
            JPanelContactDataNotes jpnnotes = null;
            for (int i = 1; i < jPanelNotes.getComponentCount(); i++) {
                jpnnotes = (JPanelContactDataNotes) jPanelNotes.getComponent(i);
                if (!jpnnotes.save()) {
                    modifiedEntry.removeNote(jpnnotes.getData());
                    // Keeps the note count in step with the notes removed from the entry.
                    countNote--;
                }
            }

            // save websites
            JPanelContactDataWebsite jpnnw = null;
            for (int i = 1; i < jPanelWebsites.getComponentCount(); i++) {
                jpnnw = (JPanelContactDataWebsite) jPanelWebsites
                        .getComponent(i);
                if (!jpnnw.save())
                    modifiedEntry.removeWebsite(jpnnw.getData());
            }

            modifiedEntry.setStarred(jToggleButtonStar.isSelected());

            // Save photo
            if (bChangedImage && jPanelImage.getImage() != null) {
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

            // An entry left with no data is never saved. The edit ends, and the main view is shown
            // unless a return to main is already under way.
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
            // Any exception from the number editor, such as there being no component at index 1,
            // leaves bNumberValid false. The user then gets the empty-number warning and goes back
            // to editing.
            try {
                bNumberValid = ((JPanelContactData) jPanelPhones
                        .getComponent(1)).save();
            } catch (Exception e) {
            }
            
            // sim:email (SIM type 3)
            if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
                if (this.modifiedEntry.getSIMType() == 3
                        && ((JPanelContactData) jPanelEmails.getComponent(1)) != null) {
                    ((JPanelContactData) jPanelEmails.getComponent(1)).save();
                }
            }

            if (!bNumberValid) {
                JDialogAPSTOption.showWarningMessage(LanguageBundle
                        .getBundle().getString("Contact_SIMNumberEmpty"));
                editContact();
                return;
            }
            // Accepts an optional leading '+', then digits, '*', '#' or spaces, then digits, '*',
            // '#' or commas. "+86 123 45" passes. "123,45 6" fails because no space may follow a
            // comma. "+" alone and ",12" fail.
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
                // isSameSIMName must stay first. When the name differs, it copies the new name
                // into the raw contact and the given name before the add or update below, and &&
                // then skips the other checks. If it ran later, a change in number or email would
                // skip that copy.
                if (isSameSIMName() && isSameSIMNumber() && isSameSIMEmail()) {
                    // no update.
                    bEditing = false;
                    if (bReturningMain == false) {
                        parentView.returnToMain();
                    }
                    return;
                }
            } else {
                // Same ordering rule as above: the name check runs first, so its write to the raw
                // contact happens before saving.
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
        // Reached for every phone contact that is not empty, but for SIM contacts only when the
        // name, number or, with group support, the email changed.
        if (bNewContact) {
            parentView.addContact(modifiedEntry.getRawContact());
        } else {
            parentView.updateContact(orgEntry.getRawContact(), modifiedEntry
                    .getRawContact());
        }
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
        jButtonSave.setVisible(false);
        jButtonCancel.setVisible(false);
        jButtonEdit.setVisible(true);
        jButtonRemovePhoto.setVisible(false);

        // Discards all edits by replacing the working entry with a clone of the last confirmed
        // entry; orgEntry itself stays unchanged.
        modifiedEntry = (ContactEntry) orgEntry.clone();
        // A cancelled new contact has nothing to show, so the main view returns unless a return is
        // already in progress.
        if (bNewContact && bReturningMain == false) {
            bEditing = false;
            parentView.returnToMain();
        }

        if (modifiedEntry.isPhoneContact()) {
            parentView.getChangeGroupBtn().setVisible(true);
        }

        jButtonAddMoreData.setVisible(false);
        jLabelAddMoreData.setVisible(false);
        parentView.getChangeGroupBtn().setVisible(false);
       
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
        // The waiting dialog is closed whatever the outcome.
        JDialogWaiting.stopWaiting();
        if (bSuccess) {
            MyLogger.log(Level.INFO, "保存联系人成功");
            // A null result keeps the previous original and modified entries.
            if (updatedContact != null) {
                orgEntry.setRawContact(updatedContact);
                modifiedEntry = (ContactEntry) orgEntry.clone();
            }
            // A save started by a return to main finishes here: the contact table is refreshed and
            // the flag cleared.
            if (bReturningMain == true) {
                MyLogger.log(Level.INFO, "点击return后返回成功");
                parentView.refreshContactTable();
                bReturningMain = false;
            }
            if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
                initDisplayPhoneData();
            } else {
                initDisplayPhoneData(orgEntry.isPhoneContact());
            }
        } else {
            // The user's unsaved edits in modifiedEntry are kept, and editing resumes.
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
        if (bSuccess) {
            // From now on, saving updates this contact instead of adding a new one.
            bNewContact = false;
            orgEntry.setRawContact(addedContact);
            modifiedEntry = (ContactEntry) orgEntry.clone();
            initDisplayPhoneData();
        } else {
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
        // On failure the toggle is flipped back. On success orgEntry records the new state, so
        // later clones and cancels keep it.
        if (!bSuccess) {
            jToggleButtonStar.setSelected(!jToggleButtonStar.isSelected());
        } else {
            orgEntry.setStarred(jToggleButtonStar.isSelected());
        }
    }

    /**
     * Get the selected contact entry
     * 
     * @return Selected contact entry
     */
    public ContactEntry getContactEntry() {
        // Returns the last confirmed entry, not the one being edited.
        return orgEntry;
    }

    /**
     * Get the modified contact entry
     * 
     * @return Modified contact entry
     */
    public ContactEntry getModifiedContactEntry() {
        return modifiedEntry;
    }
    /**
     * judge the modify of the display name
     * @return false if the display name changed; the modified name is then
     *         applied to the raw contact and the given name
     */
    private boolean isSameSIMName() {

        String modifyName = modifiedEntry.getName().getDisplayName();
        String orgName = orgEntry.getName().getDisplayName();
        if (modifyName == null && orgName == null) {
            return true;
        } else {
            if (modifyName != null && orgName != null) {
                if (modifyName.equals(orgName)) {
                    return true;
                }
            }
        }
        // Reached only when the names differ, including when exactly one is null. This check
        // writes the new name into the raw contact, so it also prepares the data that gets saved.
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
        // Equal when both are missing, or both are present with the same data. If only one is
        // missing, the email counts as changed.
        if (modifiedEntry.getEmail(0) == null && orgEntry.getEmail(0) == null) {
            return true;
        } else {
            if (modifiedEntry.getEmail(0) != null && orgEntry.getEmail(0) != null) {
                String modifyEmail = modifiedEntry.getEmail(0).getData();
                String orgEmail =orgEntry.getEmail(0).getData();
                if(modifyEmail.equals(orgEmail)) {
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
        // Equal when both are missing, or both are present with the same number. If only one is
        // missing, the number counts as changed.
        if (modifiedEntry.getPhone(0) == null && orgEntry.getPhone(0) == null) {
            return true;
        } else {
            if (modifiedEntry.getPhone(0) != null && orgEntry.getPhone(0) != null) {
                if (modifiedEntry.getPhone(0).getNumber().equals(orgEntry.getPhone(0).getNumber())) {
                    return true;
                }
                
            }
        }
        return false;
    }
}
