package com.garmin.explore.deviceinteraction.pairing

import sf.g0_2

/**
 * Delegates the lookup entirely to deviceSetupService and adds no filtering of its own.
 */
class SearchForGCMDevicesTransformer(private val deviceSetupService: DeviceSetupService) {

    fun searchForGCMDevices(
        start: PairingEvent.SearchForGcmPairedDevices
    ): g0_2<*> {
        return deviceSetupService.createDeviceLookupFor(start)
    }
}
