/*
 * Passes devices reported by discovery into an Rx stream of pairing devices, converting each one
 * through the service with the current time.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.discovery.DiscoveredDeviceInfo
import com.garmin.device.discovery.DiscoveryCallback
import io.reactivex.ObservableEmitter

class DeviceDiscoveryCallback(
    private val service: DeviceSetupService,
    private val emitter: ObservableEmitter<PairingDevice>
) : DiscoveryCallback {

    override fun onDeviceFound(deviceInfo: DiscoveredDeviceInfo) {
        service.logger.info("BluetoothScanCallback: onDeviceFound=$deviceInfo")
        val device = service.toPeriodicCheckDeviceWithTime(deviceInfo, System.currentTimeMillis())
        // Any device the service's conversion returns null for is dropped and not emitted.
        if (device != null) {
            emitter.onNext(device)
        }
    }
}
