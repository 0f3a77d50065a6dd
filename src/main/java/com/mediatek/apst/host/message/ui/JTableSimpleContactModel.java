/*
 * Table model behind JTableSimpleContact, with four fixed columns: check flag, name, number and
 * contact id. Only the check column is editable. Rows come from TargetAddress objects and start
 * unticked. selectAll and clearSelected rewrite the check column of every model row, whatever
 * filter the view has applied.
 */
package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.util.entity.message.TargetAddress;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class JTableSimpleContactModel extends DefaultTableModel {
    private static final int NUM_COLUME = 4;

    private String[] columnNames;

    /**
     * Column classes in column order; the check column's Boolean type lets the table render it as
     * a checkbox.
     */
    private Class[] types = new Class[] {
            java.lang.Boolean.class, java.lang.String.class,
            java.lang.String.class, long.class
    };

    private boolean[] canEdit = new boolean[] {
            true, false, false, false
    };

    public JTableSimpleContactModel() {
        super();
        // Name and number headers are localized; the check and id columns get blank headers.
        columnNames = new String[] {
                "", LanguageBundle.getBundle().getString("Message_contactName"),
                LanguageBundle.getBundle().getString("Message_contactNumber"), ""
        };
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
     * Get the row objects.
     * @param index
     * @return
     */
    public Vector getRow(int index) {
        // Copies the four values of one model row, indexed by model index, into a new Vector.
        Vector vRow = new Vector();
        for (int i = 0; i < NUM_COLUME; i++) {
            vRow.add(this.getValueAt(index, i));
        }
        return vRow;
    }

    /**
     * Add the row objects.
     * @return
     */
    public boolean addRow(TargetAddress contact) {
        Vector vRow = new Vector();
        // Every row starts unticked, in the same column order as the COLUMN_ constants.
        vRow.add(new Boolean(false));
        vRow.add(contact.getName());
        vRow.add(contact.getAddress());
        vRow.add(contact.getContactId());

        addRow(vRow);
        this.fireTableDataChanged();
        return true;
    }

    @Override
    public int getRowCount() {
        // Reads the size of DefaultTableModel's dataVector directly.
        return dataVector.size();
    }

    @Override
    public int getColumnCount() {
        return NUM_COLUME;
    }

    /**
     * Set the select status.
     * @param value
     */
    public void selectAll(Object value) {
        // Writes the given value into the check column of each model row; visible and filtered
        // rows alike.
        for (int i = 0; i < this.getRowCount(); i++) {
            this.setValueAt(value, i, JTableSimpleContact.COLUMN_CHECK);
        }
    }

    /**
     * Add contacts to contact table.
     * @param list
     */
    public void addContacts(ArrayList<TargetAddress> list) {
        for (TargetAddress targetAddress : list) {
            addRow(targetAddress);
        }
    }

    public void clearSelected() {
        for (int i = 0; i < this.getRowCount(); i++) {
            // This compares text, not Boolean identity. It expects a non-null value in the check
            // column.
            if (this.getValueAt(i, JTableSimpleContact.COLUMN_CHECK).toString()
                    .equalsIgnoreCase("true")) {
                this.setValueAt(new Boolean(false), i, JTableSimpleContact.COLUMN_CHECK);
            }
        }
    }

}
