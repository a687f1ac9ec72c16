/*
 * Forwards a GCM device setup start event to the setup service and returns the resulting device
 * setup event stream.
 */
package com.garmin.explore.deviceinteraction.pairing

import io.reactivex.Observable

class StartSetupForGcmDeviceTransformer(
    private val deviceSetupService: DeviceSetupService
) {
    fun startSetupForGCMDevice(
        start: PairingEvent.StartDeviceSetupForGcmDevice
    ): Observable<DeviceSetupEvent> {
        return deviceSetupService.setupGcmDeviceFor(start)
    }
}
