package com.mediatek.apst.host.message.ui;

/**
 * A table whose rows can all be checked or unchecked at once from its header check box.
 */
public interface InterfaceSelector {

	public void setSelectAll(boolean b);
}
