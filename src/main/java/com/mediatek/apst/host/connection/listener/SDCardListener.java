package com.mediatek.apst.host.connection.listener;

/**
 * Told when the storage figures in SystemInfo have changed; read the new values from SystemInfo.
 */
public interface SDCardListener {

	/**
	 * The SD card was inserted, removed, or its mount or write state changed.
	 */
	public void SDCardStateChange();

	/**
	 * The SD card's total or available space changed.
	 */
	public void SDCardStorageChange();

	/**
	 * The phone's internal total or available space changed.
	 */
	public void phoneStorageChange();
}
