package com.garmin.explore.deviceinteraction.pairing

import sf.w_2

class StartSearchForAllAvailableBluetoothDevicesTransformer(private val deviceSetupService: DeviceSetupService) {

    fun startSearchForAllAvailableBluetoothDevices(
        start: PairingEvent.SearchForAvailableBluetoothDevices
    ): w_2<*> {
        // deviceSetupService starts the search, and this transformer only forwards the event.
        return deviceSetupService.searchForAvailableBluetoothDevicesFor(start)
    }
}
