/*
 * Starts a search for available Bluetooth devices by passing the event to the setup service and
 * returning its observable of setup events as is.
 */
package com.garmin.explore.deviceinteraction.pairing

import io.reactivex.Observable

class StartSearchForAllAvailableBluetoothDevicesTransformer(private val deviceSetupService: DeviceSetupService) {

    fun startSearchForAllAvailableBluetoothDevices(
        start: PairingEvent.SearchForAvailableBluetoothDevices
    ): Observable<DeviceSetupEvent> {
        return deviceSetupService.searchForAvailableBluetoothDevicesFor(start)
    }
}
