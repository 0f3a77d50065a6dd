/*
 * Turns clicks on the checkbox column's header into a select-all toggle. It first calls editCellAt
 * on column 1 for every selected row. It then flips the header checkbox and applies the new state
 * through selectAll, but only when the box is enabled and the row sorter shows at least one row.
 */
package com.mediatek.apst.host.contact.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

public class JTableContactHeaderListener extends MouseAdapter {

    private JCheckBox checkBox;

    public JTableContactHeaderListener(JCheckBox chk) {
        this.checkBox = chk;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    	
        JTableHeader tableHeader =  (JTableHeader)e.getSource();
        // Assumes the header belongs to a JTableContact that already has a TableRowSorter, as
        // initRowSorter installs.
        JTableContact table = (JTableContact)tableHeader.getTable();

        // Every click has a count of at least 1, so each click is handled, not just double-clicks.
        if (e.getClickCount() > 0) {			
			// make all selected rows end cell editing
			for (int i = 0; i < table.getRowCount(); i++) {
				if (table.isRowSelected(i)) {
					table.editCellAt(i, 1);
				}
			}

        	int countInView = ((TableRowSorter) table.getRowSorter()).getViewRowCount();  
            int selectColumn = tableHeader.columnAtPoint(e.getPoint());
            // Column 0 is the checkbox column; a disabled box or a filtered-empty view ignores the
            // click.
            if (selectColumn == 0 && checkBox.isEnabled() && countInView != 0) {
                // The count is reset first, and selectAll then sets it to the visible row count or
                // zero.
                table.resetSelectedCount();
                boolean value = !checkBox.isSelected();
                checkBox.setSelected(value);
                table.selectAll(value);
                tableHeader.repaint();
            }
        }
    }
}
