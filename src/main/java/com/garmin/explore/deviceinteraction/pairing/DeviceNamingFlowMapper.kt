/*
 * Maps a naming-completion event to a Single. On subscription, it runs a coroutine that emits
 * DeviceNamingComplete with the event's own device info and model, and does nothing else.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.explore.deviceinteraction.pairing.PairingEvent.CompleteDeviceNaming
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

internal object DeviceNamingFlowMapper : (CompleteDeviceNaming) -> Single<DeviceSetupEvent> {

    override fun invoke(event: CompleteDeviceNaming): Single<DeviceSetupEvent> {
        return event.toNamingFlow()
    }

    private fun CompleteDeviceNaming.toNamingFlow(): Single<DeviceSetupEvent> {
        return rxSingle {
            DeviceSetupEvent.DeviceNamingComplete(deviceInfoDTO, deviceModel)
        }
    }
}
