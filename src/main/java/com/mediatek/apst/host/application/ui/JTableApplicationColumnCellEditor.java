/*
 * Edits the checkbox column with a centred JCheckBox drawn in the selection colour, and remembers
 * the row being edited so that when editing stops with no table row selected, that row becomes the
 * lead selection index.
 */
package com.mediatek.apst.host.application.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class JTableApplicationColumnCellEditor extends DefaultCellEditor {

    private JTableApplication table;
    /**
     * View row of the last editor request, set in getTableCellEditorComponent and read by
     * stopCellEditing.
     */
    private int row;

    public JTableApplicationColumnCellEditor(JTableApplication table, JCheckBox checkBox) {
        super(checkBox);
        this.table = table;
    }

    @Override
    public boolean stopCellEditing() {
        if (table.getSelectedRow() < 0) {
            table.getSelectionModel().setLeadSelectionIndex(row);
        }
        return super.stopCellEditing();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        this.row = row;
        JCheckBox chk = (JCheckBox) comp;
        chk.setHorizontalAlignment(SwingConstants.CENTER);
        // the editing CheckBox uses the table's selection background
        comp.setBackground(table.getSelectionBackground());
        return comp;
    }
}
