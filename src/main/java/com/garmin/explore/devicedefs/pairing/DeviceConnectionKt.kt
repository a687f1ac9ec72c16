@file:JvmName("DeviceConnectionKt")

package com.garmin.explore.devicedefs.pairing

/**
 * Parse string from Mobile Companion Core to type safe enumeration.
 *
 * @param connectionString The string representation for the connection from mobile companion core.
 * @return The DeviceConnectionType for the string or null invalid input.
 */
fun DeviceConnectionType.Companion.parseConnectionType(connectionString: String?): DeviceConnectionType? {
    // Matching is exact against toConnectionString, so "BLE" or null returns null.
    return DeviceConnectionType.values().find { it.toConnectionString() == connectionString }
}

/**
 * Produces string for serialization to Mobile Companion Core
 *
 * @return String representation for mobile companion core
 */
fun DeviceConnectionType.toConnectionString(): String {
    // parseConnectionType accepts only these strings, so changing one changes what it parses.
    return when (this) {
        DeviceConnectionType.BLE -> "ble"
        DeviceConnectionType.BTC -> "btc"
    }
}
