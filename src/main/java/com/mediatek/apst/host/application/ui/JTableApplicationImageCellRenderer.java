package com.mediatek.apst.host.application.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the icon column: the application's ImageIcon centered in an opaque label, so the
 * striped renderer wrapped around it can colour the background.
 */
public class JTableApplicationImageCellRenderer implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel lbl = new JLabel();
        if (value instanceof ImageIcon) {
            lbl.setIcon((ImageIcon) value);
        }
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        lbl.setOpaque(true);
        if (isSelected) {
            lbl.setBackground(table.getSelectionBackground());
        } else {
            lbl.setBackground(table.getBackground());
        }
        return lbl;
    }
}
