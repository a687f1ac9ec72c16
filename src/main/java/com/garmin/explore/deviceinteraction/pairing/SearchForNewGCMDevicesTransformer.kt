/*
 * Maps a search for new devices paired in GCM to the setup event stream from the service's
 * candidate resolution.
 */
package com.garmin.explore.deviceinteraction.pairing

import io.reactivex.Observable

class SearchForNewGCMDevicesTransformer(private val deviceSetupService: DeviceSetupService) {

    fun searchForNewGCMDevices(
        start: PairingEvent.SearchForNewDevicesPairedInGcm
    ): Observable<DeviceSetupEvent> {
        return deviceSetupService.resolveDeviceCandidateFor(start)
    }
}
