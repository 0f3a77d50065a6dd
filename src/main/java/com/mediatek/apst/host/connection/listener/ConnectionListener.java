package com.mediatek.apst.host.connection.listener;

/**
 * Told by ConnectionManager how connecting to the phone goes. Called on the thread that raised the
 * event (the connect worker or the receiver), not necessarily the event dispatch thread.
 */
public interface ConnectionListener {

	/**
	 * A fresh connect has begun (not sent for a reconnect).
	 */
	public void connectStart();

	/**
	 * Connecting ended. True once the system info has arrived; false when the socket could not be
	 * opened in time or the phone's agent version is not compatible.
	 */
	public void connectEnd(boolean bConnected);

	/**
	 * The connection was closed, by the user or because the link was lost.
	 */
	public void disconnect();
}
