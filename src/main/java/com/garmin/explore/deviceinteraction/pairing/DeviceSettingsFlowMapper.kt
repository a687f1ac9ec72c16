/*
 * Maps a device-specific-settings check to a Single. On subscription, it runs a coroutine that
 * emits DeviceSpecificSettingsComplete with the event's device info and model, and nothing else is
 * checked here.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.explore.deviceinteraction.pairing.PairingEvent.CheckForDeviceSpecificSettings
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

internal object DeviceSettingsFlowMapper : (CheckForDeviceSpecificSettings) -> Single<DeviceSetupEvent> {

    override fun invoke(event: CheckForDeviceSpecificSettings): Single<DeviceSetupEvent> {
        return event.toDeviceSettingsFlow()
    }

    private fun CheckForDeviceSpecificSettings.toDeviceSettingsFlow(): Single<DeviceSetupEvent> {
        return rxSingle {
            DeviceSetupEvent.DeviceSpecificSettingsComplete(deviceInfoDTO, deviceModel)
        }
    }
}
