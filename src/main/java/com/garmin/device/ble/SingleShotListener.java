package com.garmin.device.ble;

import app.ble.BleDevice;

/** Receives events from a {@link SingleShotConnection}. */
public interface SingleShotListener {
    /** Called when the SingleShotConnection establishes the connection to the device.
     *
     * @param bleDevice is the BleDevice that is now ready for gatt operations*/
    void onSingleShotConnected(BleDevice bleDevice);

    /** Called when the SingleShotConnection has finished and is reporting an error code.
     * @param exitCondition why the connection finished
     * @param error GATT status code*/
    void onSingleShotExited(SingleShotConnection.ExitCondition exitCondition, int error);
}
