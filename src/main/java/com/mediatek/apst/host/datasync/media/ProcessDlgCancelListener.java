package com.mediatek.apst.host.datasync.media;

/**
 * Told when the user cancels a media sync progress dialog.
 */
public interface ProcessDlgCancelListener {

	public void DoCancel();
}
