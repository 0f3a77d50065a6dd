package com.mediatek.apst.host.contact.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sets rows alternate color in the contact table.
 */
public class JTableContactStripedCellRenderer implements TableCellRenderer {

    // Target TableCellRenderer, null for the table's default renderer of the column class
    private TableCellRenderer targetRenderer;
    private Color evenBack, evenFore;
    private Color oddBack, oddFore;

    public JTableContactStripedCellRenderer(TableCellRenderer targetRenderer,
            Color evenBack, Color evenFore, Color oddBack, Color oddFore) {
        this.targetRenderer = targetRenderer;
        this.evenBack = evenBack;
        this.evenFore = evenFore;
        this.oddBack = oddBack;
        this.oddFore = oddFore;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        TableCellRenderer renderer = targetRenderer;
        if (renderer == null) {
            renderer = table.getDefaultRenderer(table.getColumnClass(column));
        }
        Component comp = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Selected rows keep the selection colors; the others are striped, even rows from 0.
        if (!isSelected) {
            boolean even = (row & 1) == 0;
            Color back = even ? evenBack : oddBack;
            Color fore = even ? evenFore : oddFore;
            comp.setBackground(back != null ? back : table.getBackground());
            comp.setForeground(fore != null ? fore : table.getForeground());
        }
        return comp;
    }

    /**
     * Installs a striped renderer for all columns in "table". Columns with their own renderer
     * are wrapped one by one; the rest share one instance.
     */
    public static void installInTable(JTable table, Color evenBack, Color evenFore,
            Color oddBack, Color oddFore) {
        JTableContactStripedCellRenderer sharedInstance = null;
        for (int i = 0; i < table.getColumnCount(); ++i) {
            TableColumn col = table.getColumnModel().getColumn(i);
            TableCellRenderer targetRenderer = col.getCellRenderer();
            if (targetRenderer != null) {
                col.setCellRenderer(new JTableContactStripedCellRenderer(targetRenderer,
                        evenBack, evenFore, oddBack, oddFore));
            } else {
                if (sharedInstance == null) {
                    sharedInstance = new JTableContactStripedCellRenderer(null,
                            evenBack, evenFore, oddBack, oddFore);
                }
                col.setCellRenderer(sharedInstance);
            }
        }
    }
}
