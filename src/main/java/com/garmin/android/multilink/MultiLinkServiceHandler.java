/*
 * Defines a handler for one Multi-Link service. Creator builds a handler from a context, a service
 * id and a communicator; startService starts it, and onDeviceDisconnect tells it the link dropped.
 */
package com.garmin.android.multilink;

import android.content.Context;

import com.garmin.device.multilink.MultiLinkCommunicator;

public interface MultiLinkServiceHandler {

    interface Creator {
        MultiLinkServiceHandler create(Context context, int serviceId, MultiLinkCommunicator multiLinkCommunicator);
    }

    /**
     * By default the service starts without waiting for the handshake; implementations override
     * this to wait.
     */
    default boolean delayStartUntilAfterHandshake() {
        return false;
    }

    void startService(int serviceId);

    void onDeviceDisconnect();
}
