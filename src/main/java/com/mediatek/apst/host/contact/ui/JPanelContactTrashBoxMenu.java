/*
 * Draws the 700 by 40 toolbar strip for the contacts trash box: two icon buttons over a background
 * label, placed with AbsoluteLayout. Clear asks for confirmation, then calls the view's
 * clearTrashBox and refreshGroup in that order. Restore takes the view's selected row indices and
 * maps each through the table's row sorter to a model row. It reads that row's ContactEntry,
 * collects its RawContact and removes the entry from the trash group. It then shows one waiting
 * dialog and hands the whole list to importContacts. The view switches the buttons on and off
 * through enableRestoreButton and enableClearButton.
 */
package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.contact.ContactView;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.contact.data.GroupEntry;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogWaiting;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.util.ArrayList;

public class JPanelContactTrashBoxMenu extends javax.swing.JPanel {

    /**
     * Owning view that performs the actual clear, refresh and import work.
     */
    private ContactView parentView;

    public JPanelContactTrashBoxMenu(ContactView parent) {
        parentView = parent;
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonClearTrashBox = new javax.swing.JButton();
        jButtonResotreContact = new javax.swing.JButton();
        jLabelBg = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        setMaximumSize(new java.awt.Dimension(700,
        		40));
        setMinimumSize(new java.awt.Dimension(700,
        		40));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(700,
        		40));
        // AbsoluteLayout places each child at fixed x, y, width and height, so the strip does not
        // reflow when resized.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jButtonClearTrashBox.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jButtonClearTrashBox.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_ClearN.png"))); // NOI18N
        jButtonClearTrashBox.setToolTipText(LanguageBundle.getBundle().getString("Contact_ClearTrashBtn"));
        jButtonClearTrashBox.setBorder(null);
        jButtonClearTrashBox.setContentAreaFilled(false);
        jButtonClearTrashBox.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_ClearD.png"))); // NOI18N
        jButtonClearTrashBox.setFocusPainted(false);
        jButtonClearTrashBox.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_ClearP.png"))); // NOI18N
        jButtonClearTrashBox.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_ClearH.png"))); // NOI18N
        jButtonClearTrashBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearTrashBoxActionPerformed(evt);
            }
        });
        // Clear button sits 20 px from the left as a 40 by 40 square filling the strip's height.
        add(jButtonClearTrashBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(
        		20,
        		0,
        		40,
        		40));

        jButtonResotreContact.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jButtonResotreContact.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_RestoreN.png"))); // NOI18N
        jButtonResotreContact.setToolTipText(LanguageBundle.getBundle().getString("Contact_RestoreTrashBtn"));
        jButtonResotreContact.setBorder(null);
        jButtonResotreContact.setBorderPainted(false);
        jButtonResotreContact.setContentAreaFilled(false);
        jButtonResotreContact.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_RestoreD.png"))); // NOI18N
        jButtonResotreContact.setFocusPainted(false);
        jButtonResotreContact.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_RestoreP.png"))); // NOI18N
        jButtonResotreContact.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_RestoreH.png"))); // NOI18N
        jButtonResotreContact.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonResotreContactActionPerformed(evt);
            }
        });
        // Restore button starts at x 70, leaving a 10 px gap after the clear button, which ends at
        // 20 + 40 = 60.
        add(jButtonResotreContact, new org.netbeans.lib.awtextra.AbsoluteConstraints(
        		70,
        		0,
        		40,
        		40));

        jLabelBg.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/MenuBg.png"))); // NOI18N
        // Added last, the label gets the highest child index, and Swing paints that child first,
        // so the background lies under both buttons.
        add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0,
        			700,
        			40));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Lets the view enable restore only when a selection makes it meaningful.
     */
    public void enableRestoreButton(boolean bEnabled) {
        jButtonResotreContact.setEnabled(bEnabled);
    }

    /**
     * Lets the view disable clearing, for example when the trash box holds nothing.
     */
    public void enableClearButton(boolean bEnabled) {
        jButtonClearTrashBox.setEnabled(bEnabled);
    }

    private void jButtonClearTrashBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonClearTrashBoxActionPerformed
        // Any result other than OK, including closing the dialog, leaves the trash box untouched.
        int btnResult = JDialogAPSTOption.showConfirmMessage(LanguageBundle.getBundle().getString("Contact_ConfirmClearTrash"));
        if (JDialogAPSTOption.OK_OPTION != btnResult) {
            return;
        }
        // The group is refreshed only after clearing, so it reflects the emptied trash.
        parentView.clearTrashBox();
        parentView.refreshGroup();
	}//GEN-LAST:event_jButtonClearTrashBoxActionPerformed

    private void jButtonResotreContactActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonResotreContactActionPerformed

        // These are view indices and must be converted before reading the model; an empty
        // selection gives an empty list to import.
        ArrayList<Integer> selectedIndices = parentView.getAllSelectedContactViewIndex();
        ArrayList<RawContact> contacts = new ArrayList<RawContact>();
        GroupEntry trashGroup = parentView.getGroupTrash();
		int convertedIndex = -1;

		for (int i = 0; i < selectedIndices.size(); i++) {
			// After sorting, view row 2 may be model row 5; without this conversion the wrong
			// contact would be restored.
			convertedIndex = parentView.getContactTable().getRowSorter().convertRowIndexToModel(
					selectedIndices.get(i).intValue());
			ContactEntry temp = parentView.getContactTable().getContactEntryByRowIndex(convertedIndex);
			contacts.add(temp.getRawContact());			
			// Each entry leaves the trash group as it is collected, before the import is
			// requested.
			trashGroup.removeMember(temp);
		}

		// if multi-selection, show waiting only once
        JDialogWaiting.startWaiting(contacts.size()*500, LanguageBundle.getBundle().getString("Contact_RestoreContacts"), null);
		// All collected contacts go to the view in one call, matching the single waiting dialog.
		parentView.importContacts(contacts);
	}//GEN-LAST:event_jButtonResotreContactActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClearTrashBox;
    /**
     * Field name is spelled this way in the form and handler names, so renaming must cover all of
     * them.
     */
    private javax.swing.JButton jButtonResotreContact;
    private javax.swing.JLabel jLabelBg;
    // End of variables declaration//GEN-END:variables

}
