package com.garmin.explore.deviceinteraction.pairing

import sf.g0_2

class StartSetupForAlreadyPairedDeviceTransformer(private val deviceSetupService: DeviceSetupService) {

    fun startSetupForAlreadyPairedDevice(
        startDeviceSetupForPairedDevice: PairingEvent.StartDeviceSetupForPairedDevice
    ): g0_2<*> {
        // Delegates setup to deviceSetupService and forwards the paired-device event without
        // changes.
        return deviceSetupService.setupAlreadyPairedDeviceFor(startDeviceSetupForPairedDevice)
    }
}
