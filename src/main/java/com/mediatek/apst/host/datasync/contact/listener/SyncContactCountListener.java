package com.mediatek.apst.host.datasync.contact.listener;

/**
 * Told the phone's contact count after an Outlook contact sync, and when the sync ends.
 */
public interface SyncContactCountListener {

	public void syncContactCountChange(long newCounts);

	public void syncContactFinished(boolean bSuccess);
}
