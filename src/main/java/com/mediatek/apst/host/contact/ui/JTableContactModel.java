/*
 * Swing table model that lists contacts in five fixed columns: a Boolean check box, the name, the
 * phone numbers, the emails, and the source ContactEntry object itself. addContacts turns each
 * entry into one row through the private addRow, which joins multiple phones or emails into one
 * comma-separated cell. Only the check box column can be edited. selectAll writes one value into
 * that column for every row.
 */
package com.mediatek.apst.host.contact.ui;

import com.mediatek.apst.host.contact.data.ContactEntry;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class JTableContactModel extends DefaultTableModel {
    /**
     * Used by getColumnCount and getRow. It must equal the lengths of types, canEdit and
     * columnNames, or the lookups below go out of bounds.
     */
    private final static int NUM_COLUME = 5;

    private String[] columnNames;
    Class[] types = new Class[] {
        Boolean.class, String.class, String.class, String.class, Object.class
    };

    boolean[] canEdit = new boolean[]{
        true, false, false, false, false
    };

    public JTableContactModel() {
        super();

        // Headers for columns 1 to 3 come from LanguageBundle. The check box column and the
        // ContactEntry column get empty headers.
        columnNames = new String[]{"", LanguageBundle.getBundle()
                .getString("Contact_TableColName"),
                LanguageBundle.getBundle().getString("Contact_TableColNumber"),
                LanguageBundle.getBundle().getString("Contact_TableColEmail"),
                ""};
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit[columnIndex];
    }

    /**
     * Reads all five cells of a row through getValueAt into a new Vector, in column order.
     */
    private Vector getRow(int index) {
        Vector vRow = new Vector();
        for(int i = 0; i < NUM_COLUME; i++) {
            vRow.add(getValueAt(index, i));
        }

        return vRow;
    }

    private void addRow(ContactEntry contact) {
        Vector vRow = new Vector();
        vRow.add(new Boolean(false));
        // A source location of -1 takes all stored phones and emails. Any other value shows only
        // the SIM number and leaves the email cell empty.
        if (contact.getSourceLocation() == -1) {
            vRow.add(contact.getDisplayName());
            String numbers = "";
            // Null and empty numbers are skipped. For example, phones "123", "" and "456" build
            // "123,456,".
            for (int i = 0; i < contact.getPhonesCount(); i++) {
                if (contact.getPhoneNumber(i) != null
                        && !contact.getPhoneNumber(i).isEmpty()) {
                    numbers += contact.getPhoneNumber(i) + ',';
                }
            }
            if(!numbers.isEmpty()){
                // Drops the trailing comma, so "123,456," becomes "123,456". When no number
                // qualified, the cell is "" instead.
                vRow.add(numbers.substring(0, numbers.length()-1));
            }
            else{
                vRow.add("");
            }
            String emails = "";
            for (int i = 0; i < contact.getEmailsCount(); i++) {
                // Unlike the phone loop, this loop checks only getData() for null, not the email
                // object that getEmail(i) returns.
                if (contact.getEmail(i).getData() != null
                        && !contact.getEmail(i).getData().isEmpty()) {
                    emails += contact.getEmail(i).getData() + ',';
                }
            }
            if(!emails.isEmpty()) {
                vRow.add(emails.substring(0, emails.length() - 1));
            }
            else{
                vRow.add("");
            }
        } else {
            vRow.add(contact.getDisplayName());
            String number = contact.getNumberOnSIM();
            if(number!=null && !number.isEmpty()){
                vRow.add(number);
            }
            else {
                vRow.add("");
            }
            vRow.add("");
        }

        // The entry itself fills column 4, which is typed Object, so each row carries its source
        // contact.
        vRow.add(contact);

        // Resolves to the inherited DefaultTableModel.addRow(Vector), not a recursive call,
        // because the argument is a Vector.
        addRow(vRow);

        // Fires a whole-table change after each contact, so adding n contacts fires n refresh
        // events.
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        // Counts the rows directly from the inherited data vector.
        return this.dataVector.size();
    }

    @Override
    public int getColumnCount() {
        return NUM_COLUME;
    }

    /**
     * Puts the same value in column 0 of each row. Passing Boolean.TRUE checks all boxes and
     * Boolean.FALSE clears them.
     */
    public void selectAll(Object value) {
        for (int i = 0; i < getRowCount(); i++) {
            setValueAt(value, i, 0);
        }
    }

    public void addContacts(List<ContactEntry> list) {
        for (int i = 0; i < list.size(); i++) {
            addRow(list.get(i));
        }
    }
}
