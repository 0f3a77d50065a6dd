package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.util.ui.CheckBoxHeaderRenderer;

import javax.swing.JCheckBox;

/**
 * Draws the select-all check box in the header of the check column. The table's header listener
 * toggles the same check box.
 */
public class JTableMessageHeaderCheckboxCellRenderer extends CheckBoxHeaderRenderer {

	public JTableMessageHeaderCheckboxCellRenderer(JCheckBox checkBox) {
		super(checkBox);
	}
}
