/*
 * Contract for a per-service handler on a BLE device, built through its Creator, set up by
 * initialize and told of disconnects.
 */
package com.garmin.android.deviceinterface.connection.ble;

import android.content.Context;

import com.garmin.android.deviceinterface.GdiClientConfiguration;

import java.util.UUID;

import app.ble.BleDevice;

public interface BleSubscriber {

    interface Creator {

        BleSubscriber create(Context context, GdiClientConfiguration configuration,
                             BleDevice gatt);

    }

    boolean initialize(final UUID mainServiceUuid, final UUID[] characteristics);

    void onDeviceDisconnect();

    /**
     * By default a subscriber does not ask to wait for the handshake before starting.
     */
    default boolean delayStartUntilAfterHandshake() {
        return false;
    }

}
