/*
 * Finishes setup for a device. On subscription, a coroutine tells the collection database delegate
 * that pairing started for the device's unit id, then emits DeviceSetupComplete with a flag for
 * GNCS support.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.pairing.PairingEvent.CompleteDeviceSetup
import com.garmin.explore.deviceinteraction.toUnitId
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

internal class SetupCompletionFlowMapper(private val service: DeviceSetupService) :
    (CompleteDeviceSetup) -> Single<DeviceSetupEvent> {

    override fun invoke(event: CompleteDeviceSetup): Single<DeviceSetupEvent> {
        return event.toSetupCompletionFlow()
    }

    private fun CompleteDeviceSetup.toSetupCompletionFlow(): Single<DeviceSetupEvent> {
        return rxSingle {
            service.collectionDatabaseDelegate.onPairingStarted(deviceInfoDTO.toUnitId())
            // This is true only when the device's configuration flags contain the GNCS capability
            // flag.
            val hasGncs = deviceInfoDTO.configurationFlags.contains(GfdiSupportedCapability.GNCS.flag)
            DeviceSetupEvent.DeviceSetupComplete(deviceInfoDTO, hasGncs)
        }
    }
}
