/*
 * Holds one row per ApplicationEntry in eight fixed columns, with a Boolean check flag first and
 * the entry object itself last. addRow and addApplications build rows from entries, and
 * isCellEditable lets only the check flag change, and not for system apps. JTableApplication reads
 * and writes cells by its own column constants, which match these positions.
 */
package com.mediatek.apst.host.application.ui;

import com.mediatek.apst.host.application.data.ApplicationEntry;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

public class JTableApplicationModel extends DefaultTableModel {

    /**
     * Fixed column count; getColumnCount returns it instead of DefaultTableModel's identifier
     * count, so the superclass pads each added row vector to eight cells.
     */
    private static final int NUM_COLUME = 8;
    private String[] columnNames;
    /**
     * Column classes let JTable choose renderers; Boolean in column 0 gives the default checkbox
     * renderer.
     */
    Class[] types = { Boolean.class, ImageIcon.class, String.class,
            String.class, String.class, String.class, String.class,
            Object.class };
    boolean[] canEdit = { true, false, false, false, false, false, false, false };

    public JTableApplicationModel() {
        super();
        columnNames = new String[] {
                "",
                "",
                LanguageBundle.getBundle().getString("Application_TableNameCol"),
                LanguageBundle.getBundle().getString("Application_TableVersionCol"),
                LanguageBundle.getBundle().getString("Application_TableSizeCol"),
                LanguageBundle.getBundle().getString("Application_TablePackCol"),
                LanguageBundle.getBundle().getString("Application_TablePathCol"),
                "" };

    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public String getColumnName(int col) {
        return this.columnNames[col];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0){
            // Builds a full copy of the row to read the entry in column 7; a null entry leaves the
            // cell editable.
            ApplicationEntry entry = (ApplicationEntry)getRow(rowIndex).elementAt(7);
            if (entry != null && entry.isSystemApp()) {
                return false;
            }
        }
        return canEdit[columnIndex];
    }

    @SuppressWarnings("unchecked")
    public Vector getRow(int index) {
        Vector vRow = new Vector();
        for (int i = 0; i < NUM_COLUME; i++) {
            vRow.add(getValueAt(index, i));
        }
        return vRow;
    }

    @SuppressWarnings("unchecked")
    public boolean addRow(ApplicationEntry entry) {
        Vector vRow = new Vector();
        vRow.add(false); /* CheckBox */
        vRow.add(entry.getIcon());
        vRow.add(entry.getName());
        // IN_PHONE fills version, size and package and leaves the path blank. Any other position
        // does the reverse.
        if (entry.getPosition() == ApplicationEntry.IN_PHONE) {
            vRow.add(entry.getVersion());
            vRow.add(entry.getSize());
            vRow.add(entry.getPackageName());
            vRow.add("");
        } else {
            vRow.add("");
            vRow.add("");
            vRow.add("");
            vRow.add(entry.getPath());
        }
        vRow.add(entry);

        // The superclass addRow already fires a row insert; the extra full data-changed event
        // makes listeners reload everything, once per added entry.
        addRow(vRow);
        fireTableDataChanged();
        return true;
    }

    @Override
    public int getRowCount() {
        return dataVector.size();
    }

    @Override
    public int getColumnCount() {
        return NUM_COLUME;
    }

    /**
     * Sets column 0 for every model row regardless of sorting, without touching the table's
     * selection count.
     */
    public void selectAll(Object value) {
        for (int i = 0; i < getRowCount(); i++) {
            setValueAt(value, i, 0);
        }
    }

    public void addApplications(List<ApplicationEntry> list) {
        for (int i = 0; i < list.size(); i++) {
            addRow(list.get(i));
        }
    }
}
