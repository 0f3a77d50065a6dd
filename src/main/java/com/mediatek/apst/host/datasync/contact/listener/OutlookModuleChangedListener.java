package com.mediatek.apst.host.datasync.contact.listener;

/**
 * Told when a sync changed the phone's contacts from Outlook.
 */
public interface OutlookModuleChangedListener {

	public void targetContactChangedInOutlook();
}
