/*
 * Turns a search-for-GCM-paired-devices event into the observable of setup events that the setup
 * service's device lookup produces.
 */
package com.garmin.explore.deviceinteraction.pairing

import io.reactivex.Observable

class SearchForGCMDevicesTransformer(private val deviceSetupService: DeviceSetupService) {

    fun searchForGCMDevices(
        start: PairingEvent.SearchForGcmPairedDevices
    ): Observable<DeviceSetupEvent> {
        return deviceSetupService.createDeviceLookupFor(start)
    }
}
