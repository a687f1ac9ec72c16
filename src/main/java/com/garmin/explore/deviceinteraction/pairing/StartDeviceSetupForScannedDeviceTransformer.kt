/*
 * Hands a scanned-device setup start event to the setup service and returns its stream of setup
 * events unchanged.
 */
package com.garmin.explore.deviceinteraction.pairing

import io.reactivex.Observable

class StartDeviceSetupForScannedDeviceTransformer(private val deviceSetupService: DeviceSetupService) {

    fun startDeviceSetupForScannedDevice(start: PairingEvent.StartDeviceSetupForScannedDevice): Observable<DeviceSetupEvent> {
        return deviceSetupService.setupScannedDeviceFor(start)
    }
}
