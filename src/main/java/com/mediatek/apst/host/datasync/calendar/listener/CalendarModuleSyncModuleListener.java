package com.mediatek.apst.host.datasync.calendar.listener;

/**
 * Told when a sync changed the phone's calendar from Outlook.
 */
public interface CalendarModuleSyncModuleListener {

	public void calendarChanged();
}
