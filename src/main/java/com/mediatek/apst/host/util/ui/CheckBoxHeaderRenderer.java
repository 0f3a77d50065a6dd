package com.mediatek.apst.host.util.ui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a table header cell as the given check box, centred, in the header's colours. The table's
 * header mouse listener toggles the same check box, so the header shows its current state.
 */
public class CheckBoxHeaderRenderer implements TableCellRenderer {

    private final JCheckBox checkBox;

    public CheckBoxHeaderRenderer(JCheckBox checkBox) {
        this.checkBox = checkBox;
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setBorderPainted(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            checkBox.setBackground(header.getBackground());
            checkBox.setForeground(header.getForeground());
            checkBox.setFont(header.getFont());
        }
        checkBox.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return checkBox;
    }
}
