/*
 * Provides the cell editor for the checkbox column. It remembers the row being edited, and if
 * editing stops while no row is selected it selects that row. It draws the checkbox centered on
 * the table's selection background.
 */
package com.mediatek.apst.host.contact.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * After checking a checkbox in one line, the line will be selected automatically.
 * It will not change selected ones previously.
 */
public class JTableContactColumnCellEditor extends DefaultCellEditor {
    private JTableContact table;
    /**
     * View row of the cell most recently handed to the editor.
     */
    private int rowIndex;

    public JTableContactColumnCellEditor(JTableContact table, JCheckBox checkBox){
        super(checkBox);
        this.table = table;
    }

    @Override
    public boolean stopCellEditing(){
        // Existing selections are left alone; a row is selected only when none is.
        if(table.getSelectedRow() < 0){
            table.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
        }
        
        return super.stopCellEditing();
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column){
        Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // JTable passes the view row, which setSelectionInterval also expects.
        rowIndex = row;
        JCheckBox chk = (JCheckBox)comp;
        chk.setHorizontalAlignment(SwingConstants.CENTER);
        chk.setBackground(table.getSelectionBackground());

        return comp;
    }
    
}
