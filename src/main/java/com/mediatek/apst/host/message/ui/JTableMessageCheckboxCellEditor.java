package com.mediatek.apst.host.message.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Edits a row's check cell with the given check box. The table's own listener on that check box
 * acts on the selected row, so when no row is selected the edited row is selected as the edit
 * ends.
 */
public class JTableMessageCheckboxCellEditor extends DefaultCellEditor {
	private JTable table;
	private int rowIndex = -1;

	public JTableMessageCheckboxCellEditor(JTable table, JCheckBox checkBox) {
		super(checkBox);
		this.table = table;
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		rowIndex = row;
		comp.setBackground(table.getSelectionBackground());
		return comp;
	}

	@Override
	public boolean stopCellEditing() {
		if (table.getSelectedRow() < 0 && rowIndex > -1 && rowIndex < table.getRowCount()) {
			table.setRowSelectionInterval(rowIndex, rowIndex);
		}
		return super.stopCellEditing();
	}
}
