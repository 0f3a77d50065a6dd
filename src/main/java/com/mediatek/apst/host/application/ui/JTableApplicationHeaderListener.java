/*
 * Handles clicks on the table header: a click on column 0 flips the shared header checkbox and
 * checks or unchecks every visible row through JTableApplication.selectAll.
 */
package com.mediatek.apst.host.application.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

public class JTableApplicationHeaderListener extends MouseAdapter {

    private JCheckBox checkBox = null;

    public JTableApplicationHeaderListener(JCheckBox chk) {

        checkBox = chk;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The table disables the box for an empty model, so header clicks are ignored then.
        if (!checkBox.isEnabled()) {
            return;
        }
        JTableHeader tableHeader = (JTableHeader) e.getSource();
        JTableApplication table = (JTableApplication) tableHeader.getTable();

        if (e.getClickCount() > 0) {
            for (int i = 0; i < table.getRowCount(); i++) {
                if (table.isRowSelected(i)) {
                    table.editCellAt(i, 1);
                }
            }
            
            // Assumes the TableRowSorter installed by initTable; the check below also skips
            // toggling when the view has no rows.
            int countInView = ((TableRowSorter)table.getRowSorter()).getViewRowCount();
            
            int selectColumn = tableHeader.columnAtPoint(e.getPoint());
            if (selectColumn == 0 && checkBox.isEnabled() && countInView!=0) {
                boolean value = !checkBox.isSelected();
                checkBox.setSelected(value);
                table.selectAll(value);
                tableHeader.repaint();
            }
        }
    }
}
