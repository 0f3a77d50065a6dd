package com.mediatek.apst.host.connection.listener;

/**
 * Told when the details of a SIM card (name, number, color, ICCID) changed in SystemInfo, as
 * opposed to the card being plugged in or out.
 */
public interface SIMAttributeListener {

	public void SIMAttributeChange();
}
