package com.mediatek.apst.host.util.ui;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Holds a shared parent dialog used as owner for other dialogs.
 */
public class JDialogParent {

	// JDialog parent
	private static JDialog jDialogParent;

	/**
	 * Creates the parent dialog
	 * 
	 * @param jFrameMain
	 *            The frame that owns the parent dialog
	 */
	public static void createDialogParent(JFrame jFrameMain) {
		// A previous parent is replaced here but not disposed.
		jDialogParent = new JDialog(jFrameMain);
	}

	/**
	 * Get JDialog parent
	 * 
	 * @return The parent dialog, or null if none exists
	 */
	public static JDialog getDialogParent() {
		return jDialogParent;
	}

	/*
	 * Dispose JDialog parent
	 */
	public static void disposeDialog(){
		if(jDialogParent != null){
			jDialogParent.dispose();
		}
		// Later dialogs get a null owner until the parent is created again.
		jDialogParent = null;
		
	}
}
