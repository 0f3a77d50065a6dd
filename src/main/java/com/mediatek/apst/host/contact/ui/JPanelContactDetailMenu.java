/*
 * Provides the 700x40 button strip above a contact's detail view, with return, delete and
 * change-group buttons laid over a background image. The owning ContactView calls
 * setNewContactEntry or setEditContactEntry to set which contact and list index the buttons act
 * on. Each handler calls back into the view: return goes to the main view, and delete asks for
 * confirmation and then passes one index and one contact to deleteOnDetailPanel. Change-group
 * makes this contact the view's only selection, ticks the menu items for its current groups and
 * opens the view's membership menu under the button.
 */
package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.contact.ContactView;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

/***
 * Description: JPanelContactDetailMenu is a menu on the middle showing for
 * currently selected contactentry, mostly visible after selecting a contact
 * item in contact item list.
 */

public class JPanelContactDetailMenu extends javax.swing.JPanel {

    /**
     * -1 while a new contact is being created, otherwise the list index from setEditContactEntry;
     * it is passed to the view on delete.
     */
    private int selectedIndex;
    /**
     * Set only by setEditContactEntry; the change-group and delete handlers use it, so it must be
     * set before either button can be pressed.
     */
    private ContactEntry entry;
    private ContactView parentView;
    private JButton jButtonChangeGroup;
    private JButton jButtonDeleteContact;
    private JButton jButtonReturnToView;
    private JLabel jLabelBg;

    public JPanelContactDetailMenu(ContactView parentView) {
        super();
        this.parentView = parentView;
        initComponents();
    }

    /**
     * The background label is added last; Swing paints later-added children underneath earlier
     * ones, so the buttons stay on top of it.
     */
    private void initComponents() {
        AbsoluteConstraints constranits;
        jButtonReturnToView = new JButton();
        jButtonChangeGroup = new JButton();
        jButtonDeleteContact = new JButton();
        jLabelBg = new JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(700, 40));
        setMinimumSize(new java.awt.Dimension(700, 40));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(700, 40));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jButtonReturnToView.setFont(new java.awt.Font(
                ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonReturnToView.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Contact/Contact_ReturnBtnN.png")));
        jButtonReturnToView.setToolTipText(LanguageBundle.getBundle()
                .getString("Contact_ReturnView"));
        jButtonReturnToView.setBorder(null);
        jButtonReturnToView.setBorderPainted(false);
        jButtonReturnToView.setContentAreaFilled(false);
        jButtonReturnToView.setDisabledIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Contact/Contact_ReturnBtnD.png")));
        jButtonReturnToView.setFocusPainted(false);
        jButtonReturnToView.setFocusable(false);
        jButtonReturnToView.setPressedIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Contact/Contact_ReturnBtnP.png")));
        jButtonReturnToView.setRolloverIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Contact/Contact_ReturnBtnH.png")));
        jButtonReturnToView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonReturnToViewActionPerformed(evt);
            }
        });
        // Return button at x 20, 40x40.
        add(jButtonReturnToView,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 0, 40, 40));

        // change group
        jButtonChangeGroup.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Resource/Contact/Contact_RegroupBtnN.png")));
        jButtonChangeGroup.setToolTipText(LanguageBundle.getBundle().getString(
                "Contact_ChangeGroupBtn"));
        jButtonChangeGroup.setBorder(null);
        jButtonChangeGroup.setBorderPainted(false);
        jButtonChangeGroup.setContentAreaFilled(false);
        jButtonChangeGroup.setDisabledIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Contact/Contact_RegroupBtnD.png")));
        jButtonChangeGroup.setFocusPainted(false);
        jButtonChangeGroup.setFocusable(false);
        jButtonChangeGroup.setPressedIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Contact/Contact_RegroupBtnP.png")));
        jButtonChangeGroup.setRolloverIcon(new javax.swing.ImageIcon(getClass()
                .getResource("/Resource/Contact/Contact_RegroupBtnH.png")));
        jButtonChangeGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonChangeGroupActionPerformed(evt);
            }
        });
        // A width and height of -1 make AbsoluteLayout use the button's preferred size;
        // change-group sits at x 140 and delete at x 80.
        constranits = new AbsoluteConstraints(140, 0, -1, -1);
        add(jButtonChangeGroup, constranits);

        jButtonDeleteContact.setFont(new java.awt.Font(
                ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonDeleteContact.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Contact/Contact_DeleteBtnN.png")));
        jButtonDeleteContact.setToolTipText(LanguageBundle.getBundle()
                .getString("Contact_DeleteBtn"));
        jButtonDeleteContact.setBorder(null);
        jButtonDeleteContact.setBorderPainted(false);
        jButtonDeleteContact.setContentAreaFilled(false);
        jButtonDeleteContact.setDisabledIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Contact/Contact_DeleteBtnD.png")));
        jButtonDeleteContact.setFocusPainted(false);
        jButtonDeleteContact.setFocusable(false);
        jButtonDeleteContact.setPressedIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Contact/Contact_DeleteBtnP.png")));
        jButtonDeleteContact.setRolloverIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Contact/Contact_DeleteBtnH.png")));
        jButtonDeleteContact.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteContactActionPerformed(evt);
            }
        });
        constranits = new AbsoluteConstraints(80, 0, -1, -1);
        add(jButtonDeleteContact, constranits);

        jLabelBg.setFont(new java.awt.Font(
                ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jLabelBg.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/Resource/Common/MenuBg.png")));
        jLabelBg.setText("jLabel1");
        // Background covers the full 700x40 strip behind the buttons.
        add(jLabelBg,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 700, 40));
    }

    private void jButtonReturnToViewActionPerformed(java.awt.event.ActionEvent evt) {
        parentView.returnToMain();
    }

    private void jButtonChangeGroupActionPerformed(ActionEvent evt) {
        // The view's selection is reduced to this one contact so the membership menu applies to it
        // alone.
        parentView.getSelectedContactEntries().clear();
        parentView.getSelectedContactEntries().add(entry);

        // Every menu item is unticked first, so ticks left from another contact do not carry over.
        Iterator<Long> it = parentView.getHashMapGroupID2MenuItem().keySet().iterator();
        while (it.hasNext()) {
            long id = it.next().longValue();
            parentView.getHashMapGroupID2MenuItem().get(id)
                    .setSelected(false);
        }

        // Ticks the item for each group this contact belongs to; every group ID in the memberships
        // needs a menu item in the map.
        for (int j = 0; j < entry.getGroupMemberships().size(); j++) {
            parentView.getHashMapGroupID2MenuItem().get(
                    entry.getGroupMemberships().get(j).getGroupId())
                    .setSelected(true);
        }

        // The popup opens at the button's left edge, just below it.
        parentView.getGroupMembershipMenu().show(jButtonChangeGroup, 0,
                jButtonChangeGroup.getHeight());
    }

    /**
     * Nothing is deleted unless the user answers the confirmation with OK.
     */
    private void jButtonDeleteContactActionPerformed(java.awt.event.ActionEvent evt) {

        // There are contacts being deleted...
        if (JDialogAPSTOption.OK_OPTION != JDialogAPSTOption
                .showConfirmMessage(LanguageBundle.getBundle().getString(
                        "Contact_ConfirmDelete"))) {
            return;
        }

        // Confirm continuing the delete operation.
        ArrayList<Integer> indices = new ArrayList<Integer>();
        // The view's delete takes parallel lists, so the single index and contact are each wrapped
        // in a one-element list.
        indices.add(selectedIndex);
        ArrayList<ContactEntry> contacts = new ArrayList<ContactEntry>();
        contacts.add(entry);
        parentView.deleteOnDetailPanel(indices, contacts);
    }

    /**
     * Enables or disables the change group button.
     */
    public void setHasGroup(Boolean bHasGroup) {
        // The Boolean is unboxed here, so a null argument throws.
        jButtonChangeGroup.setEnabled(bHasGroup);
    }

    /**
     * @param bPhoneContact
     *            : true if the entry is a phone contact, false if a sim contact
     */
    public void setIsPhoneContact(boolean bPhoneContact) {
        jButtonChangeGroup.setVisible(bPhoneContact);
    }

    /**
     * Used when a new contact is being created: the index becomes -1 and both action buttons are
     * hidden, while entry keeps whatever it held before.
     */
    public void setNewContactEntry() {
        // set the selected index
        selectedIndex = -1;

        // hide edit pane related controls
        jButtonChangeGroup.setVisible(false);
        jButtonDeleteContact.setVisible(false);
    }

    public void setEditContactEntry(int index, ContactEntry entry) {
        // set the selected index
        selectedIndex = index;
        // the entry info shown in detail panel
        this.entry = entry;
        // In the trash-box group the delete button is hidden, and shown otherwise.
        if (parentView.isTrashBoxGroup()) {
            // delete button should not be visible if group is TrashBox group
            showEditMenuButton(false);
        } else {
            showEditMenuButton(true);
        }
    }

    /**
     * Change-group is hidden whatever bShow is, and only the delete button follows bShow;
     * setIsPhoneContact controls change-group visibility separately.
     */
    public void showEditMenuButton(boolean bShow) {
        jButtonChangeGroup.setVisible(false);
        jButtonDeleteContact.setVisible(bShow);
    }

    /**
     * Gives the view direct access to the change-group button.
     */
    public JButton getChangeGroupBtn() {
        return jButtonChangeGroup;
    }

}
