/*
 * Builds one JLabel once, with the lock icon centred and opaque, and returns that same label for
 * every header cell it is asked to draw. Each call only restyles the label with the header's
 * current colours and border.
 */
package com.mediatek.apst.host.message.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the header of the lock column as the lock icon, in the header's colours.
 */
public class JTableMessageHeaderLockCellRenderer implements TableCellRenderer {
	private JLabel label = new JLabel();

	public JTableMessageHeaderLockCellRenderer() {
		// The leading slash makes getResource look from the classpath root, not from this class's
		// package.
		label.setIcon(new ImageIcon(getClass().getResource(
				"/Resource/Message/Message_LockIcon.png")));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// With no table or no header, the label keeps the colours from the previous call.
		JTableHeader header = (table == null) ? null : table.getTableHeader();
		if (header != null) {
			label.setBackground(header.getBackground());
			label.setForeground(header.getForeground());
		}
		// The look-and-feel border is fetched on every call, not cached in the constructor.
		label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return label;
	}
}
