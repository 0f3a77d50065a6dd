package com.mediatek.apst.host.connection.data;

/**
 * A phone adb lists: the name shown to the user and the serial number used to address it.
 */
public class Device {

	private String deviceName;
	private String deviceNumber;

	public Device(String deviceName, String deviceNumber) {
		this.deviceName = deviceName;
		this.deviceNumber = deviceNumber;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceNumber() {
		return deviceNumber;
	}
}
