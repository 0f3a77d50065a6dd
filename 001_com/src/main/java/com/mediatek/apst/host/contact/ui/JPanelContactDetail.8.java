package com.mediatek.apst.host.contact.ui;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogAPSTInput;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.util.entity.contacts.Organization;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class JPanelContactDetail extends javax.swing.JPanel {

    private ContactEntry modifiedEntry;

    private JPanel jPanelDetailData;

    /**
     * Kinds of contact data. ORGANIZATION is the value this row reports when it is deleted.
     */
    public enum TYPE {

        NONE,
        PHONE_NUMBER,
        EMAIL,
        ADDRESS,
        ORGANIZATION,
        IM,
        NICKNAME,
        NOTES,
        WEBSITE;
    }

    /**
     * Address entry row. Each text field shows a grey hint until the user types, using the same
     * flag scheme as the organization row.
     */
    class JPanelContactDataAddress extends javax.swing.JPanel {

        private boolean bEditedStreet = false;
        private boolean bEditedCity = false;
        private boolean bEditedProvince = false;
        private boolean bEditedPostcode = false;

        private javax.swing.JComboBox jComboBoxType;
        private javax.swing.JTextField jTextFieldCity;
        private javax.swing.JTextField jTextFieldProvince;
        private javax.swing.JTextField jTextFieldStreet;
        private javax.swing.JTextField jTextFieldPostcode;


        /**
         * When the custom entry is picked, prompts for a label until the user cancels or enters 1
         * to 60 characters. Cancel falls back to the first item. A valid label is added to the
         * list and selected. Selecting it fires this handler again, but it is no longer the custom
         * entry, so the prompt does not reopen.
         */
        private void jComboBoxTypeItemStateChanged(java.awt.event.ItemEvent evt) {
            if (evt.getStateChange() == evt.SELECTED) {
                String item = (String) jComboBoxType.getSelectedItem();
                if (item.equals(LanguageBundle.getBundle().getString("Contact_AllTypeCustom"))) {
                    // The popup is closed before the modal input dialog opens.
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

        /**
         * The bEdited flags record whether a field holds real text (true) or the grey hint
         * (false). When focus arrives on a hinted field, the hint is cleared so typing starts
         * empty. In view mode, focus changes leave the text alone.
         */
        private void jTextFieldStreetFocusGained(java.awt.event.FocusEvent evt) {
            if (!getEditable()) {
                return;
            }

            if (!bEditedStreet) {
                jTextFieldStreet.setForeground(Color.black);
                jTextFieldStreet.setText("");
                bEditedStreet = true;
            }
        }

        /**
         * A field left empty goes back to the grey hint, and its flag is reset so the hint is
         * never taken as data.
         */
        private void jTextFieldStreetFocusLost(java.awt.event.FocusEvent evt) {
            if (!getEditable()) {
                return;
            }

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
     * One organization row. It has two modes set by setEditable. View mode shows a type label and
     * read-only fields. Edit mode shows a type combo, a delete button and orange-bordered fields
     * with grey hints.
     */
    class JPanelContactDataOrganization extends javax.swing.JPanel {

        /**
         * The height is two rows: company at y=0 and title at y=35. 35 + ITEM_HEIGHT (30) = 65.
         */
        public static final int CONTACT_DATA_WIDTH = 630;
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

        /**
         * Rows start in view mode. edit() switches to edit mode.
         */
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
            // The label and the combo share position (30, 0). setEditable shows only one of them
            // at a time.
            add(jLabelType, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 0, -1, -1));

            jComboBoxType.setPreferredSize(new Dimension(150, ITEM_HEIGHT));
            jComboBoxType.setFont(new java.awt.Font(ConfigFile.getFont(), java.awt.Font.PLAIN, 12));
            // The first focus listener on each field handles the hint. The second scrolls the
            // focused part into view and repaints the detail panel.
            jComboBoxType.addItemListener(new java.awt.event.ItemListener() {

                public void itemStateChanged(java.awt.event.ItemEvent evt) {
                    jComboBoxTypeItemStateChanged(evt);
                }
            });
            jComboBoxType.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent evt) {
                    Component focusedComponent = (Component) evt.getComponent();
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
            // Disabled text is drawn white on the white background.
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
                    Component focusedComponent = (Component) evt.getComponent();
                    scrollRectToVisible(focusedComponent.getBounds());

                    jPanelDetailData.repaint();
                }
            });
            // x = 190 leaves the 150-wide type column at x = 30 plus a 10-pixel gap. The 270-wide
            // field ends at 460, before the delete button at 470.
            add(jTextFieldCompany, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 0, -1, -1));

            jButtonDelete.setBackground(new java.awt.Color(255, 255, 255));
            jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataN.png")));
            jButtonDelete.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Contact/Contact_DeleteDataP.png")));
            jButtonDelete.setBorder(null);
            jButtonDelete.setBorderPainted(false);
            jButtonDelete.setContentAreaFilled(false);
            jButtonDelete.setFocusPainted(false);
            // The button cannot take focus, so clicking it does not trigger the fields' focus-lost
            // handlers.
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
                    Component focusedComponent = (Component) evt.getComponent();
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

        /**
         * A null organization is ignored and leaves the row unchanged. Each call appends the three
         * standard labels to the combo.
         */
        public void setOrganizationData(Organization org) {
            if (org == null) {
                return;
            }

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
            // Type 0 is the custom type. Its own label is added to the combo so edit() can select
            // it.
            if (org.getType() == 0) // Custom
            {
                jComboBoxType.addItem(ContactEntry.getOrganizationLabel(org));
            }

            // Company
            String company = org.getCompany();
            // A non-empty value counts as real text (flag true). An empty or null value leaves the
            // flag false, so edit mode shows the hint in that field.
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

        /**
         * Selects the combo item whose text equals the current label, so the combo opens on the
         * saved type.
         */
        public void edit() {
            this.setEditable(true);
            this.jComboBoxType.setSelectedItem(this.jLabelType.getText());
        }

        /**
         * Restores the stored company and title, then returns to view mode. In view mode, a field
         * whose flag is false is blanked.
         */
        public void cancel() {
            jTextFieldCompany.setText(org.getCompany());
            jTextFieldTitle.setText(org.getTitle());
            this.setEditable(false);
        }

        /**
         * Writes the row back into the stored Organization and returns to view mode. Returns false
         * only when both company and title end up empty.
         */
        public boolean save() {
            // Label/Type
            jLabelType.setText((String) jComboBoxType.getSelectedItem());
            String label = jLabelType.getText();
            // organizationLabelToType returns 0 for a label that is not a standard one. Only that
            // custom type keeps its label; standard types store null.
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

            // Runs after the field texts are read, because view mode blanks any field still
            // showing the hint.
            this.setEditable(false);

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

        /**
         * Switches between edit and view mode. Entering edit mode fills each field whose flag is
         * false with the grey hint. Leaving it clears that field to "".
         */
        private void setEditable(boolean bEdit) {
            bEditable = bEdit;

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
         * Removes this row from its container and its Organization from modifiedEntry, then
         * reports the deletion as TYPE.ORGANIZATION.
         */
        private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
            java.awt.Container parent = this.getParent();
            parent.remove(this);
            modifiedEntry.getOrganizations().remove(org);
            deleteItemDone(TYPE.ORGANIZATION);
        }

        private void jComboBoxTypeItemStateChanged(java.awt.event.ItemEvent evt) {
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

        /**
         * Same hint scheme as the address row. When focus arrives on a hinted field, the hint is
         * cleared and the field counts as edited from then on.
         */
        private void jTextFieldCompanyFocusGained(java.awt.event.FocusEvent evt) {
            if (!this.getEditable()) {
                return;
            }

            if (!bEditedCompany) {
                jTextFieldCompany.setForeground(Color.black);
                jTextFieldCompany.setText("");
                bEditedCompany = true;
            }
        }

        /**
         * A field left empty returns to the hint, and its flag is reset so save() stores "".
         */
        private void jTextFieldCompanyFocusLost(java.awt.event.FocusEvent evt) {
            if (!this.getEditable()) {
                return;
            }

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

}
