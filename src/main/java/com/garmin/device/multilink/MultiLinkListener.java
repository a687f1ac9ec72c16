package com.garmin.device.multilink;

/**
 * Receives data and close events for a service handle.
 */
public interface MultiLinkListener {
	/** Called when data arrives from the peer. */
	void onData(int handle, byte[] payload);

	/** Called when the service has closed. */
	void onServiceClosed(int handle);
}
