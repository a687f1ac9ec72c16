/*
 * Turns a Bluetooth classic scan into an Rx stream of pairing devices. Each classic-only device
 * found is emitted with the current time, and the stream completes when the scan finishes or
 * fails.
 */
package com.garmin.explore.deviceinteraction.pairing

import android.bluetooth.BluetoothDevice
import app.bluetooth.BluetoothClassicScanCallback
import com.garmin.explore.deviceinteraction.pairing.PairingDevice.BluetoothClassic
import io.reactivex.ObservableEmitter

class ClassicScanCallback(
    private val emitter: ObservableEmitter<PairingDevice>,
    private val service: DeviceSetupService
) : BluetoothClassicScanCallback {
    override fun onError(errorCode: Int) {
        service.logger.info("Bluetooth classic scan failed with error code: $errorCode.")
        // A scan error ends the stream with onComplete rather than onError, so subscribers cannot
        // tell it apart from a normal finish.
        emitter.onComplete()
    }

    override fun onScanFinished() {
        service.logger.info("Bluetooth classic scan finished.")
        emitter.onComplete()
    }

    override fun onScanStarted() {
        service.logger.info("Bluetooth classic scan started.")
    }

    override fun onDeviceFound(device: BluetoothDevice) {
        // Dual-mode and LE devices are skipped, as are devices found after the subscriber
        // disposed.
        if (!emitter.isDisposed && device.type == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            emitter.onNext(
                BluetoothClassic(
                    device,
                    System.currentTimeMillis()
                )
            )
        }
    }
}
