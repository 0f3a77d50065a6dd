package com.mediatek.apst.host.contact.ui;
import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.util.entity.contacts.StructuredPostal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Contact detail panel. The address row below edits one StructuredPostal of modifiedEntry in
 * place.
 */
public class JPanelContactDetail extends JPanel {

    private JPanel jPanelDetailData;

    /**
     * Kind of detail item. The address row passes TYPE.ADDRESS to deleteItemDone when it is
     * removed.
     */
    public enum TYPE {
        NONE, PHONE_NUMBER, EMAIL, ADDRESS, ORGANIZATION, IM, NICKNAME, NOTES, WEBSITE
    }

    /**
     * Entry whose data lists the rows change. The delete button removes its address from this
     * entry, so it must be set before any row can be deleted.
     */
    private ContactEntry modifiedEntry = null;
	
    /**
     * One address row: a type label (a combo box while editing) and four text fields for street,
     * city, province and postcode. Rows are 35 px apart (30 px item plus 5 px gap), so the last
     * field at y=105 ends at 135, which is CONTACT_DATA_HEIGHT.
     */
    class JPanelContactDataAddress extends JPanel {
        // size of address item full screen
        public static final int CONTACT_DATA_WIDTH = 630;
        public static final int CONTACT_DATA_HEIGHT = 135;
        public static final int ITEM_HEIGHT = 30;
        // data
        private StructuredPostal address;
        /**
         * True when the field holds real text. False means the field shows a grey tip while
         * editing and is emptied when editing stops. save() then writes "" instead of the field
         * text, so the tip never reaches the address.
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
        private boolean bEditable = false;
        private JButton jButtonDelete;

        /**
         * Rows start read-only. setEditable touches every component, so it must run after
         * initComponents.
         */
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
            // Label and combo box share the spot (30,0); setEditable shows only one of them at a
            // time.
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
            // Scroll the focused component into view. Its bounds are in this row's coordinates,
            // which is what scrollRectToVisible on this row expects; the outer data panel is then
            // repainted.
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
            // Second focus listener on the same field. Both run on focus gain; this one only
            // scrolls the field into view.
            jTextFieldStreet.addFocusListener(new FocusAdapter() {           	
                public void focusGained(FocusEvent evt) {            		
		        	Component focusedComponent = evt.getComponent();		
		        	scrollRectToVisible(focusedComponent.getBounds());		
		        	jPanelDetailData.repaint();
		        }			
			});
            // Street spans x 190 to 460 (270 px wide); the delete button follows at 470.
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
            // The delete button is only visible while editing.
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

        /**
         * The combo box keeps its own opacity.
         */
        public void setAllOpaque(boolean bOpaque) {
            super.setOpaque(bOpaque);
            jLabelType.setOpaque(bOpaque);
            jTextFieldStreet.setOpaque(bOpaque);
            jTextFieldProvince.setOpaque(bOpaque);
            jTextFieldCity.setOpaque(bOpaque);
            jTextFieldPostcode.setOpaque(bOpaque);
            jButtonDelete.setOpaque(bOpaque);
        }

        /**
         * A null address is ignored and leaves the previous one, so cancel, save and delete need
         * an earlier non-null call. Combo items are appended on every call, not replaced.
         */
        public void setAddressData(StructuredPostal address) {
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
                // Add the custom label as an extra item so edit() can select it by its text. A
                // non-editable combo box ignores setSelectedItem for values that are not in its
                // list.
                jComboBoxType.addItem(ContactEntry.getAddressLabel(address));
            }

            // set textfield
            if (address.getStreet() == null || address.getStreet().isEmpty()) {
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

        /**
         * Switch to edit mode and preselect the combo item equal to the shown label. If the label
         * text is not one of the items, the selection stays as it was.
         */
        public void edit() {
            setEditable(true);
            jComboBoxType.setSelectedItem(jLabelType.getText());
        }

        /**
         * Restores the shown text from the stored address. setEditable(false) afterwards empties
         * every field whose flag is false. The flags themselves are not reset here.
         */
        public void cancel() {
            // cancel edit item, so restore all fields
            jTextFieldStreet.setText(address.getStreet());
            jTextFieldCity.setText(address.getCity());
            jTextFieldProvince.setText(address.getRegion());
            jTextFieldPostcode.setText(address.getPostcode());
            setEditable(false);
        }

        /**
         * Writes the field values into the address, which is updated in every case. Returns false
         * when all seven address parts are empty, meaning the address should not be kept.
         */
        public boolean save() {
            // save edit by setting data fields

            // set label and type, custom label use only while new type is custom
            jLabelType.setText((String) jComboBoxType.getSelectedItem());
            String label = jLabelType.getText();

            // set type and label
            address.setType(ContactEntry.addressLabelToType(label));
            // Type 0 means a custom label. Only then is the label text stored; otherwise it is
            // cleared and the type alone names the address.
            if (ContactEntry.addressLabelToType(label) == 0) {
                address.setLabel(label);
            } else {
                address.setLabel(null);
            }

            // save street
            if (bEditedStreet) {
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
            
            if (cnt == 7) {
                return false;
            }
            
            return true;
        }

        public StructuredPostal getData() {
            return address;
        }

        /**
         * Editing shows the combo box and the delete button, uses orange 2 px borders, and puts
         * grey tips in unedited fields. Leaving edit mode shows the label again, uses 1 px grey
         * borders, and restores black text in unedited fields before emptying them.
         */
        private void setEditable(boolean bEdit) {
            bEditable = bEdit;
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
         * Removes this row from its container and its address from modifiedEntry, then notifies
         * the outer panel. The row must already be added to a container, and modifiedEntry must be
         * set.
         */
        private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
            Container parent = getParent();
            parent.remove(this);
            modifiedEntry.getAddresses().remove(address);
            deleteItemDone(TYPE.ADDRESS);
        }        
    }
    
}
