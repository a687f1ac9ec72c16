package com.garmin.explore.deviceinteraction.wifi

import app.model.ScannedAccessPoint
import app.model.WifiSetupDevice

/**
 * A Wi-Fi notification from the device, handed to the request of [WiFiSetupManagerImpl] that
 * waits for it.
 */
sealed class WifiEvent {
    /** The access points of a finished scan. */
    data class ScanResultsEvent(val accessPoints: List<ScannedAccessPoint>) : WifiEvent()

    /** The device's access points after it verified a connection. */
    data class AccessPointResultEvent(val device: WifiSetupDevice) : WifiEvent()
}
