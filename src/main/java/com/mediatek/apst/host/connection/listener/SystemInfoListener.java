package com.mediatek.apst.host.connection.listener;

/**
 * Told when the phone's system information in SystemInfo has been filled or changed.
 */
public interface SystemInfoListener {

	/**
	 * The system info of the connected phone has arrived and is in SystemInfo.
	 */
	public void getSystemInfoDone();

	/**
	 * The contact count in SystemInfo changed.
	 */
	public void notifyContactCountChange();

	/**
	 * The battery level in SystemInfo changed.
	 */
	public void notifyBatteryInfo();
}
