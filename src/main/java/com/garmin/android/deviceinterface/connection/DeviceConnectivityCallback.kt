package com.garmin.android.deviceinterface.connection

import com.garmin.android.deviceinterface.connection.ble.ConnectType

/**
 * Address-based counterpart to ConnectionCallback. It reports MAC addresses rather than a
 * DeviceProfile, and a failure carries a free-text reason besides its code.
 */
interface DeviceConnectivityCallback {
    /**
     * onDeviceConnected
     *
     * Notifies that the specified device has been connected
     *
     * @param macAddress
     */
    fun onDeviceConnected(macAddress: String)

    /**
     * onDeviceDisconnected
     *
     * Notifies that the specified device has been disconnected
     *
     * @param macAddress
     * @param gattStatus Android BluetoothGatt specific status code see BluetoothGatt#GATT_*
     */
    fun onDeviceDisconnected(macAddress: String, gattStatus: Int, connectType: ConnectType)

    /**
     * Notifies that the specified device has failed to connect and why.
     */
    fun onDeviceConnectionFailed(macAddress: String, failureCode: FailureCode, reason: String)
}
