/*
 * Contract for a dialog that tells registered listeners it was cancelled; the listener list is one
 * list for all implementers.
 */
package com.mediatek.apst.host.datasync.media;

import java.util.ArrayList;

public interface JDialogProgressBroadcaster {

	public void registerCancelListerner(ProcessDlgCancelListener lsner);

	public void Broadcast();
	
	public static final ArrayList<ProcessDlgCancelListener> lsnerList = new ArrayList<ProcessDlgCancelListener>();

}
