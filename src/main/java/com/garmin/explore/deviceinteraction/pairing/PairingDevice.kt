package com.garmin.explore.deviceinteraction.pairing

import android.bluetooth.BluetoothDevice

sealed class PairingDevice() {

    data class BluetoothLe(
        val model: ExploreDiscoveredDevice,
        val timestamp: Long
    ): PairingDevice() {
        /**
         * Expired once at least timeoutMs has passed since timestamp, or whenever the model has no
         * signal strength.
         */
        fun isExpired(timeoutMs: Long): Boolean {
            return (System.currentTimeMillis() - timestamp >= timeoutMs || model.rssi == null)
        }
    }
    data class BluetoothClassic(
        val model: BluetoothDevice,
        val timestamp: Long
    ): PairingDevice()
}
