/*
 * A Swing list model of application entries whose check state lives on each entry's own selected
 * flag rather than in the list selection.
 */
package com.renvozo.mobile.apst.ui.util;

import com.mediatek.apst.host.application.data.ApplicationEntry;

import java.util.ArrayList;

import javax.swing.DefaultListModel;

public class ApkListModel extends DefaultListModel<ApplicationEntry> {

	public void addRange(ArrayList<ApplicationEntry> mList) {
		for (ApplicationEntry mApplicationEntry : mList) {
			addElement(mApplicationEntry);
		}
	}

	/**
	 * Changes every entry's flag in place; no change event is fired here, so a view must be
	 * repainted separately.
	 */
	public void setSelectAll(boolean isAllSelected) {
		int count = getSize();

		for (int i = 0; i < count; i++) {
			((getElementAt(i))).setSelected(isAllSelected);
		}
	}

	public int getSelectedSize() {
		int selectedCount = 0;
		int count = getSize();

		for (int i = 0; i < count; i++) {
			if ((getElementAt(i)).isSelected()) {
				selectedCount++;
			}
		}
		return selectedCount;
	}
}
