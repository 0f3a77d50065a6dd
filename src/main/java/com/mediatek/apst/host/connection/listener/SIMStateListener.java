package com.mediatek.apst.host.connection.listener;

/**
 * Told when a SIM card became accessible or inaccessible; the new state is in SystemInfo.
 */
public interface SIMStateListener {

	public void SIMStateChange();
}
