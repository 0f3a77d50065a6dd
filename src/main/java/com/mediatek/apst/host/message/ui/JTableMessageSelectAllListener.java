/*
 * Toggles a select-all checkbox from header clicks: a click on column 0, when the checkbox is
 * non-null and enabled, flips it, hands the new state to the table's setSelectAll and repaints the
 * header.
 */
package com.mediatek.apst.host.message.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.table.JTableHeader;

public class JTableMessageSelectAllListener extends MouseAdapter {
	private JCheckBox mCheckBox;

	public JTableMessageSelectAllListener(JCheckBox chk) {
		mCheckBox = chk;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// get table header
		JTableHeader tableHeader = (JTableHeader) e.getSource();
		// Obtain the table of response
		InterfaceSelector table = (InterfaceSelector) tableHeader.getTable();
		// The header's table must implement InterfaceSelector, or the cast above throws
		// ClassCastException.
		if (mCheckBox != null && mCheckBox.isEnabled()) {
			if (e.getClickCount() > 0) {
				// Get the clicked column; column 0 holds the select-all box
				int selectColumn = tableHeader.columnAtPoint(e.getPoint());
				if (selectColumn == 0) {
					boolean value = !mCheckBox.isSelected();
					mCheckBox.setSelected(value);
					table.setSelectAll(value);
					tableHeader.repaint();
				}
			}
		}
	}
}
