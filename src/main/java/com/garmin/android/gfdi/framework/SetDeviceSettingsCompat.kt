/*
 * Synchronizes the device clock with the phone on request. The work runs in the global coroutine
 * scope, and the outcome goes to an optional listener rather than a return value.
 */
package com.garmin.android.gfdi.framework

import com.garmin.android.deviceinterface.capabilities.DeviceSetupCapability
import com.garmin.android.deviceinterface.utils.Tag
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiException
import com.garmin.gfdi.event.CurrentTimeManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

class SetDeviceSettingsCompat internal constructor(
    deviceInfo: DeviceInfo,
    private val currentTimeManager: CurrentTimeManager?
) {
    private val logger = LoggerFactory.getLogger(Tag.create("GDI#", "SetDeviceSettingsCompat", this,
        deviceInfo.connectionId))

    fun setCurrentTime(listener: DeviceSetupCapability.SetTimeResultListener?) {
        logger.debug("setCurrentTime")

        GlobalScope.launch {
            try {
                // Without a time manager the call fails at once through the listener, and
                // return@launch ends the coroutine without syncing.
                val currentTimeManager = currentTimeManager ?: run {
                    listener?.onCurrentTimeSetFailure()
                    return@launch
                }
                currentTimeManager.synchronizeTime()
                listener?.onCurrentTimeSet()
            } catch (ex: GfdiException) {
                logger.warn("Sync time failed", ex)
                listener?.onCurrentTimeSetFailure()
            }
        }
    }
}
