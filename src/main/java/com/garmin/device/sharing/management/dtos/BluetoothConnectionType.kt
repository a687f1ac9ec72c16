/*
 * Pairs each Bluetooth link kind with URL parameter text and an integer code.
 */
package com.garmin.device.sharing.management.dtos

internal enum class BluetoothConnectionType(
    val urlParam: String,
    val connectionType: Int
) {
    LOW_ENERGY("low-energy", 1),
    CLASSIC("classic", 2)
}
