package com.garmin.explore.deviceinteraction.pairing

import android.bluetooth.BluetoothDevice

sealed class PairingDevice() {

    data class BluetoothLe(
        val device: ExploreDiscoveredDevice,
        val timestamp: Long
    ): PairingDevice() {
        /**
         * Expired once at least timeoutMs has passed since timestamp, or whenever the device has no
         * signal strength.
         */
        fun isExpired(timeoutMs: Long): Boolean {
            return (System.currentTimeMillis() - timestamp >= timeoutMs || device.rssi == null)
        }
    }
    data class BluetoothClassic(
        val device: BluetoothDevice,
        val timestamp: Long
    ): PairingDevice()
}
