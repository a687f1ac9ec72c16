package com.garmin.explore.deviceinteraction.pairing

import sf.g0_2

class SearchForNewGCMDevicesTransformer(private val deviceSetupService: DeviceSetupService) {

    fun searchForNewGCMDevices(
        start: PairingEvent.SearchForNewDevicesPairedInGcm
    ): g0_2<*> {
        // Candidates are resolved by deviceSetupService, and the start event is passed through
        // unchanged.
        return deviceSetupService.resolveDeviceCandidateFor(start)
    }
}
