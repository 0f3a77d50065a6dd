package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.util.CommonConstant;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogAPSTInput;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.Email;
import com.mediatek.apst.util.entity.contacts.Im;
import com.mediatek.apst.util.entity.contacts.Phone;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.regex.Matcher;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class JPanelContactDetail extends JPanel {

    public enum TYPE {
        NONE,
        PHONE_NUMBER,
        EMAIL,
        ADDRESS,
        ORGANIZATION,
        IM,
        NICKNAME,
        NOTES,
        WEBSITE
    }

    private ContactEntry modifiedEntry;
    private boolean bEditing = false;

    private JPanel jPanelDetailData;

    /**
     * One fixed-size row that shows a single phone, email or IM value. The type is shown as a
     * label when the row is locked and as a combo while it is being edited.
     */
    class JPanelContactData extends JPanel {

        public static final int CONTACT_DATA_WIDTH = 630;
        public static final int CONTACT_DATA_HEIGHT = 30;
        public static final int ITEM_HEIGHT = 30;
        public static final int PHONE_NUMBER_LIMIT = 60;
        private TYPE type = TYPE.NONE;
        private ContactData data;
        private PhoneDocument phoneNumberDocument;
        private boolean bPhoneContact = true;
        /**
         * This guard stays true only while a validation error dialog is open.
         */
        private boolean bInvaliding = false;
        /**
         * This field hides the outer class's bEditing. Inside this row class, and in
         * PhoneDocument, the name means the row's own edit flag.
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
            // The wheel is passed to the scroll pane only when the combo's direct parent is a
            // JScrollPane; otherwise the event is ignored here.
            jComboBoxType.addMouseWheelListener(new MouseWheelListener() {
                
                public void mouseWheelMoved(MouseWheelEvent e) {
                	JComboBox combo = (JComboBox) e.getSource();
                	Container container = combo.getParent();
                	if(container instanceof JScrollPane){
                		// The value set is absolute, not added to the current position. For
                		// example, 3 units with a unit increment of 16 puts the bar at 48.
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
            setPreferredSize(new Dimension(CONTACT_DATA_WIDTH, CONTACT_DATA_HEIGHT));
            setMaximumSize(new Dimension(CONTACT_DATA_WIDTH, CONTACT_DATA_HEIGHT));
            setMinimumSize(new Dimension(CONTACT_DATA_WIDTH, CONTACT_DATA_HEIGHT));
            // AbsoluteLayout places children at fixed pixel x offsets. Setting min, preferred and
            // max to the same size keeps the row at 630x30.
            setLayout(new AbsoluteLayout());

            jLabelType.setBackground(new Color(255, 255, 255));
            jLabelType.setFont(new Font(ConfigFile.getFont(), Font.PLAIN, 14)); // NOI18N
            jLabelType.setPreferredSize(new Dimension(150, 30));
            // The label and the combo share the same position (30,0). setEditable shows only one
            // of them at a time.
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
                     Component focusedComponent = (Component) evt.getComponent();
                     // The child's bounds are in this row's coordinates, which is the space
                     // scrollRectToVisible expects when it is called on this row.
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
                    Component focusedComponent = (Component) evt.getComponent();
                    scrollRectToVisible(focusedComponent.getBounds());
                    jPanelDetailData.repaint();
                }
            });
            add(jTextFieldContent, new AbsoluteConstraints(190, 0, -1, -1));

            jButtonDelete.setBackground(new Color(255, 255, 255));
            // If the image is not on the classpath, getResource returns null and the ImageIcon
            // constructor throws, so the row cannot be built.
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
            
            // Both bind indicators stay hidden unless setPhoneData finds that the phone is bound
            // to a SIM.
            jLabelBindIcon.setVisible(false);
            jLabelBindSIMName.setVisible(false);
        }

        /**
         * Set the whole item panel opaque or not.
         * 
         * @param bOpaque
         */
        public void setAllOpaque(boolean bOpaque) {
            // Only these four parts are changed. The combo and the bind labels keep their own
            // opacity.
            setOpaque(bOpaque);
            jLabelType.setOpaque(bOpaque);
            jTextFieldContent.setOpaque(bOpaque);
            jButtonDelete.setOpaque(bOpaque);
        }

        class PhoneDocument extends PlainDocument {

            /**
             * Validation runs only while the row is being edited. setPhoneData clears bEditing
             * before it loads the text, so a stored number is shown even if it does not match the
             * input pattern.
             */
            public void insertString(int offs, String str, AttributeSet a)
                    throws BadLocationException {
                if (str == null) {
                    return;
                }

                if (bEditing) {
                    // The check is made on the whole text the insert would produce, not on the
                    // inserted piece. For example, inserting "3" at offset 1 of "12" checks "132".
                    String oldString = getText(0, getLength());
                    String newString = oldString.substring(0, offs) + str
                            + oldString.substring(offs);
                    if (bPhoneContact) {
                        Matcher matcher = CommonConstant.PHONE_INPUT_PATTERN
                                .matcher(newString);
                        if (!matcher.matches()) {
                            // bInvaliding is set only while the error dialog is showing. Any
                            // insert that fails during that time is dropped without opening a
                            // second dialog.
                            if (!bInvaliding) {
                                bInvaliding = true;
                                JDialogAPSTOption
                                        .showErrorMessage(LanguageBundle
                                                .getBundle().getString(
                                                        "Contact_ValidPhone"));
                                bInvaliding = false;
                            }
                            // The whole insert is discarded, so pasted text that is only partly
                            // valid adds nothing.
                            return;
                        }
                    } else {
                        /*
                         * SIM contact numbers must match the SIM input pattern
                         * and are limited to 60 characters.
                         */
                        Matcher matcher = CommonConstant.SIM_INPUT_PATTERN
                                .matcher(newString);
                        // The length is checked on the full resulting text. For example, 60
                        // characters plus one more makes 61, which is rejected. Phone-contact
                        // numbers are checked only against the pattern and have no length limit
                        // here.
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

                // Only inserts are checked; removals always go through. This is why save() must
                // also handle an empty field.
                super.insertString(offs, str, a);
            }
        }

        /**
         * A null phone is ignored and the row is left as it was. bEditing is cleared before the
         * document and text are set, so loading the number skips validation.
         */
        public void setPhoneData(Phone phone, boolean bPhoneContact) {
            if (null == phone) {
                return;
            }
            this.bEditing = false;
            this.bPhoneContact = bPhoneContact;
            this.type = TYPE.PHONE_NUMBER;
            this.data = phone;
            // The new filtering document must be installed before setText, so that the number goes
            // into it.
            this.phoneNumberDocument = new PhoneDocument();
            jTextFieldContent.setDocument(this.phoneNumberDocument);
            if (bPhoneContact) {
                // These items are appended after whatever the combo already holds.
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
                // Type 0 means a custom label. The stored label is added as an extra item so that
                // edit() can select it by its text.
                if (phone.getType() == 0) {
                    jComboBoxType.addItem(ContactEntry.getPhoneLabel(phone));
                }
                jTextFieldContent.setText(phone.getNumber());
                
                // The bind indicators exist only for phone contacts. In the SIM branch they are
                // always hidden.
                if(ContactEntry.isPhoneBindSIM(phone)){
                	jLabelBindIcon.setVisible(true);
                	jLabelBindSIMName.setVisible(true);
                    jLabelBindSIMName.setText(ContactEntry.getBindSIMName(phone));
                    jLabelBindSIMName.setBackground(ContactEntry
							.getBindSIMColor(phone));
                }
            } else {
                jLabelType.setText(LanguageBundle.getBundle().getString(
                        "Contact_PhoneTypeSIM"));
                jTextFieldContent.setText(phone.getNumber());
                jLabelBindIcon.setVisible(false);
                jLabelBindSIMName.setVisible(false);
            }
            setEditable(false);
            // This puts the caret at the start with nothing selected, so a long value is shown
            // from its beginning.
            jTextFieldContent.select(0, 0);
        }

        private void resetContentField() {
            jTextFieldContent.setText("");
        }

        /**
         * No PhoneDocument is installed for emails; the field keeps the document it already has.
         */
        public void setEmailData(Email email, boolean bPhoneContact) {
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
                // Type 0 marks a custom email label, which is added so that edit() can select it.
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

        /**
         * Unlike the other setters, this one does not reset bEditing or bPhoneContact and does not
         * call setEditable. The row keeps the state set by the constructor, where bPhoneContact is
         * true.
         */
        public void setIMData(Im im) {
            if (null == im) {
                return;
            }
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
            // Protocol -1 marks a custom protocol, whose label is added as an extra item.
            if (im.getProtocol() == -1) {
                jComboBoxType.addItem(ContactEntry.getIMLabel(im));
            }
            jTextFieldContent.setText(im.getData());
            jTextFieldContent.select(0, 0);
            jLabelBindIcon.setVisible(false);
            jLabelBindSIMName.setVisible(false);
        }

        /**
         * Selecting the current label matches the combo to the text being shown. If that text is
         * not among the items, a non-editable JComboBox leaves its selection unchanged.
         */
        public void edit() {
            setEditable(true);
            jComboBoxType.setSelectedItem(jLabelType.getText());
        }

        /**
         * The text is restored from the data object. The type label needs no reset because only
         * save() changes it.
         */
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

        /**
         * Returns false and leaves the data unchanged when the field is empty; the row is locked
         * in both cases. For phones and emails on a phone contact, and for IMs, the label chosen
         * in the combo is also saved. A type of 0, or a protocol of -1, keeps the label text as
         * the custom label; any other value clears it.
         */
        public boolean save() {

            if (type == TYPE.PHONE_NUMBER) {

                if (bPhoneContact) {

                    String number = jTextFieldContent.getText();
                    if (number.isEmpty()) {
                        setEditable(false);
                        return false;
                    }
                    ((Phone) data).setNumber(number);

                    // The cast holds because every combo item is a String, taken either from the
                    // bundle or from the custom-label dialog.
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

                    // On a SIM contact only the number is stored; the type is left as it was.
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

                    // On a SIM contact only the address is stored.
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

                jLabelType.setText((String) jComboBoxType.getSelectedItem());
                String label = jLabelType.getText();
                ((Im) data).setProtocol(ContactEntry.imLabelToProtocol(label));
                if (ContactEntry.imLabelToProtocol(label) == -1) {
                    ((Im) data).setCustomProtocol(label);
                } else {
                    ((Im) data).setCustomProtocol(null);
                }
            }

            setEditable(false);
            return true;
        }

        public ContactData getData() {
            return this.data;
        }

        /**
         * Phone rows swap the label for the combo and show the delete button while editing. SIM
         * rows always show the label and never the combo or delete button. For both, only the text
         * field changes, and the orange 2px border marks edit mode.
         */
        private void setEditable(boolean bEdit) {
            this.bEditing = bEdit;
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

        /**
         * Choosing the custom entry prompts for a label again and again until it gets 1 to 60
         * characters or the prompt is cancelled. For example, a 61-character label shows a warning
         * and prompts again.
         */
        private void jComboBoxTypeItemStateChanged(ItemEvent evt) {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                String item = (String) jComboBoxType.getSelectedItem();
                if (item.equals(LanguageBundle.getBundle().getString(
                        "Contact_AllTypeCustom"))) {
                    // The popup is closed before the modal input dialog opens.
                    jComboBoxType.hidePopup();
                    boolean bNotValid=false;
                	String inputValue = "";
                    do{
                    	inputValue =  JDialogAPSTInput
                                .showInputDialog(LanguageBundle.getBundle()
                                        .getString("Contact_CustomLabel"));

                        if (inputValue == null) {
                            // Cancelling selects the first type in the list, not the one that was
                            // selected before. Index 0 is never the custom entry, so the SELECTED
                            // event this fires does not prompt again.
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
                        	// The new label is added at the end of the list and selected. The next
                        	// save() stores it as a custom label.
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
         * The row is removed from its container before its data is removed from modifiedEntry.
         * Only the phone, email and IM types are removed from the entry and passed to
         * deleteItemDone.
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

}
