/*
 * Suspending wrapper that asks the manager to check for no-longer-bonded devices.
 */
package com.garmin.explore.deviceinteraction

internal class NoLongerBondedCheck(private val manager: RemoteDeviceManager) {
    suspend fun run() {
        manager.checkForNoLongerBondedDevices()
    }
}
