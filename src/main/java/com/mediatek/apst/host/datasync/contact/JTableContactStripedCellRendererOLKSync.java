package com.mediatek.apst.host.datasync.contact;

import com.mediatek.apst.host.contact.ui.JTableContactStripedCellRenderer;

import java.awt.Color;

import javax.swing.table.TableCellRenderer;

/**
 * Striped rows for the Outlook sync log table: the contact table's renderer, installed through
 * the inherited installInTable.
 */
public class JTableContactStripedCellRendererOLKSync extends JTableContactStripedCellRenderer {

	public JTableContactStripedCellRendererOLKSync(TableCellRenderer targetRenderer,
			Color evenBack, Color evenFore, Color oddBack, Color oddFore) {
		super(targetRenderer, evenBack, evenFore, oddBack, oddFore);
	}
}
