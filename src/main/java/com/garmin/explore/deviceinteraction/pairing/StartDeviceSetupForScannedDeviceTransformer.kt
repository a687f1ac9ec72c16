package com.garmin.explore.deviceinteraction.pairing

import sf.w_2

class StartDeviceSetupForScannedDeviceTransformer(private val deviceSetupService: DeviceSetupService) {

    fun startDeviceSetupForScannedDevice(start: PairingEvent.StartDeviceSetupForScannedDevice): w_2<*> {
        // Setup is wholly delegated, and the start event reaches deviceSetupService unchanged.
        return deviceSetupService.setupScannedDeviceFor(start)
    }
}
