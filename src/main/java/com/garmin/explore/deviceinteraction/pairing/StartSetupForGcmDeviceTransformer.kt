package com.garmin.explore.deviceinteraction.pairing

import sf.g0_2

class StartSetupForGcmDeviceTransformer(
    private val deviceSetupService: DeviceSetupService
) {
    fun startSetupForGCMDevice(
        start: PairingEvent.StartDeviceSetupForGcmDevice
    ): g0_2<*> {
        // GCM device setup is delegated in full to deviceSetupService with the start event.
        return deviceSetupService.setupGcmDeviceFor(start)
    }
}
