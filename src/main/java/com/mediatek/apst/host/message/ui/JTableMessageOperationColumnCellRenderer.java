/*
 * Draws each operation-column cell as a new JEditorPane: selected rows show the cell value as HTML
 * on the table's selection background, and unselected rows show empty text on alternating colors.
 */
package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.util.CommonConstant;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *  Set default background color
 */
public class JTableMessageOperationColumnCellRenderer extends
		DefaultTableCellRenderer {
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		JEditorPane editorPane = new JEditorPane();
		if (isSelected) {
			editorPane.setContentType("text/html");// set the text type
			editorPane.setText(value.toString());// set text to be displayed			
			editorPane.setBackground(table.getSelectionBackground());// set background color
		} else {
			editorPane.setText("");

			// Odd rows get EVEN_COLOR and even rows get ODD_COLOR, so row 3, for example, is
			// painted EVEN_COLOR.
			if ((row %2) == 1)
			{
				editorPane.setBackground(CommonConstant.EVEN_COLOR);
			}else
			{
			editorPane.setBackground(CommonConstant.ODD_COLOR );
			}
		}
		return editorPane;
	}
	
}
