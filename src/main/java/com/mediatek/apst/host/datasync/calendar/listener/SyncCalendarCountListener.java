package com.mediatek.apst.host.datasync.calendar.listener;

/**
 * Told the phone's event count after an Outlook calendar sync.
 */
public interface SyncCalendarCountListener {

	public void syncCalendarCountChange(long newCounts);
}
