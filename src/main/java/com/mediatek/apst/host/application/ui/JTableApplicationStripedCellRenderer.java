/*
 * Wraps each column's cell renderer so that unselected rows alternate between an even and an odd
 * pair of background and foreground colours, while selected cells keep the wrapped renderer's
 * colours. installInTable walks the columns once. A column with its own renderer gets its own
 * wrapper; columns without one share a single wrapper that looks up the table's default renderer
 * on each call. A null stripe colour falls back to the table's own colour.
 */
package com.mediatek.apst.host.application.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sets rows alternate color
 */
public class JTableApplicationStripedCellRenderer implements TableCellRenderer {

    // Target TableCellRenderer, null for the shared instance
    private TableCellRenderer targetRenderer;
    // stripe colors
    private Color evenBack, evenFore;
    private Color oddBack, oddFore;

    public JTableApplicationStripedCellRenderer(TableCellRenderer targetRenderer,
            Color evenBack, Color evenFore,
            Color oddBack, Color oddFore) {
        this.targetRenderer = targetRenderer;
        this.evenBack = evenBack;
        this.evenFore = evenFore;
        this.oddBack = oddBack;
        this.oddFore = oddFore;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        TableCellRenderer renderer = targetRenderer;
        // A null target takes the table's default renderer for the column class.
        if (renderer == null)
            renderer = table.getDefaultRenderer(table.getColumnClass(column));

        Component comp = renderer.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        // everything is default except, when not selected, use stripe color.
        if (!isSelected) {
            // The test uses the parity of the view row index: rows 0, 2 and 4 take the even
            // colours, and rows 1 and 3 take the odd ones. The colours are set on the returned
            // component on every call, so a component that the target renderer reuses is
            // recoloured each time.
            if ((row & 1) == 0) {
                comp.setBackground(evenBack != null ? evenBack : table.getBackground());
                comp.setForeground(evenFore != null ? evenFore : table.getForeground());
            } else {
                comp.setBackground(oddBack != null ? oddBack : table.getBackground());
                comp.setForeground(oddFore != null ? oddFore : table.getForeground());
            }
        }
        return comp;
    }

    /**
     * Installs a striped renderer for all columns in "table".
     */
    public static void installInTable(JTable table,
            Color evenBack, Color evenFore,
            Color oddBack, Color oddFore) {
        // This is created only when first needed, so a table where every column already has a
        // renderer creates no shared wrapper.
        JTableApplicationStripedCellRenderer sharedInstance = null;
        int columns = table.getColumnCount();
        for (int i = 0; i < columns; ++i) {
            TableColumn col = table.getColumnModel().getColumn(i);
            // A null result means the column has no explicit renderer, and the table chooses one
            // by column class.
            TableCellRenderer targetRenderer = col.getCellRenderer();
            if (targetRenderer != null) {
                col.setCellRenderer(new JTableApplicationStripedCellRenderer(targetRenderer,
                        evenBack, evenFore, oddBack, oddFore));
            } else {
                // no explicit renderer set
                if (sharedInstance == null) {
                    sharedInstance = new JTableApplicationStripedCellRenderer(null,
                            evenBack, evenFore, oddBack, oddFore);
                }
                col.setCellRenderer(sharedInstance);
            }
        }
    }
}
