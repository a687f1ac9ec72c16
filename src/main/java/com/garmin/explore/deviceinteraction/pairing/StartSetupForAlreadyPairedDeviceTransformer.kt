/*
 * Passes a setup start for an already paired device to the setup service and returns that
 * service's observable of device setup events without adding operators.
 */
package com.garmin.explore.deviceinteraction.pairing

import io.reactivex.Observable

class StartSetupForAlreadyPairedDeviceTransformer(private val deviceSetupService: DeviceSetupService) {

    fun startSetupForAlreadyPairedDevice(
        startDeviceSetupForPairedDevice: PairingEvent.StartDeviceSetupForPairedDevice
    ): Observable<DeviceSetupEvent> {
        return deviceSetupService.setupAlreadyPairedDeviceFor(startDeviceSetupForPairedDevice)
    }
}
