/*
 * Checks whether a device's address appears among the companion device manager's associations, and
 * treats the device as linked when that system service is unavailable.
 */
package com.garmin.realtimesettings.app.util

import android.companion.CompanionDeviceManager
import android.content.Context

class DeviceUtil {

    private val logger = LogUtil("DeviceUtil")

    /**
     * Utility function to check device link state
     */
    fun isDeviceLinked(context: Context, macAddress: String): Boolean {
        // A missing service returns true so that callers take no further action, as the log
        // message states.
        val deviceManager =
            context.getSystemService(CompanionDeviceManager::class.java) ?: run {
                logger.d("isDeviceLinked() - CompanionDeviceManager NULL ??? - returning true so no more action will follow")
                return true
            }
        val address = macAddress
        val existingDevices = deviceManager.associations
        return existingDevices.contains(address)
    }
}
