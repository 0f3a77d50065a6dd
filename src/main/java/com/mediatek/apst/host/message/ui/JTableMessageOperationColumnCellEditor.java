package com.mediatek.apst.host.message.ui;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Shows a row's operation links in the given HTML pane so they can be clicked. The links change
 * nothing in the cell: the edit hands back the cell it was given.
 */
public class JTableMessageOperationColumnCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	private JTable table;
	private JEditorPane pane;
	private Object value;

	public JTableMessageOperationColumnCellEditor(JTable table, JEditorPane pane) {
		this.table = table;
		this.pane = pane;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		this.value = value;
		pane.setText((value != null) ? value.toString() : "");
		pane.setBackground(this.table.getSelectionBackground());
		return pane;
	}

	@Override
	public Object getCellEditorValue() {
		return value;
	}
}
