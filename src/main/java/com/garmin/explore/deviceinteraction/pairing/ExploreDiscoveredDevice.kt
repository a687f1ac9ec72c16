/*
 * Wraps a discovered device with an OS-bonded flag and a creation time, and forwards every
 * DiscoveredDeviceInfo member to the wrapped device. The companion builds an instance from an
 * Android scan result and a string-mapping function.
 */
package com.garmin.explore.deviceinteraction.pairing

import android.bluetooth.le.ScanResult
import com.garmin.device.discovery.DiscoveredDevice
import com.garmin.device.discovery.DiscoveredDeviceInfo

data class ExploreDiscoveredDevice(
    val discoveredDevice: DiscoveredDevice,
    val isOsBonded: Boolean,
    val timestamp: Long
) : DiscoveredDeviceInfo by discoveredDevice {

    companion object {
        fun fromScanResult(
            result: ScanResult,
            f: (String) -> String?,
        ): ExploreDiscoveredDevice? {
            // When fromScanResult returns null, this returns null too, so callers must handle a scan
            // result that yields no device.
            val discoveredDevice = DiscoveredDevice.fromScanResult(result, f)
            // A device with no signal strength in the result is marked as OS-bonded, and the
            // timestamp records when this wrapper was built, in milliseconds.
            return discoveredDevice?.let {
                ExploreDiscoveredDevice(
                    discoveredDevice = it,
                    isOsBonded = discoveredDevice.rssi == null,
                    timestamp = System.currentTimeMillis()
                )
            }
        }
    }

}
