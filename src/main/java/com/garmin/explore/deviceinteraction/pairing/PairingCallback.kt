/*
 * Translates pairing listener callbacks into setup events on an Rx emitter. The device-info
 * callback emits the final outcome and then completes the stream. Any later callback's events go
 * to a completed emitter and are dropped.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.deviceinteraction.pairing.DeviceSetupEvent.ClearSetupState
import com.garmin.explore.deviceinteraction.pairing.DeviceSetupEvent.DeviceConnectionComplete
import com.garmin.explore.deviceinteraction.pairing.DeviceSetupEvent.DeviceSetupFailed
import com.garmin.explore.deviceinteraction.pairing.SetupResult.DeviceSetupError
import com.garmin.explore.deviceinteraction.pairing.SetupResult.WrongDeviceType
import io.reactivex.ObservableEmitter

class PairingCallback(
    private val emitter: ObservableEmitter<DeviceSetupEvent>,
    private val service: DeviceSetupService
) : PairingListener {
    override fun onPairingMessage(msg: String) {
        // A pairing message counts as a wrong device type. Setup is first cancelled through the
        // service's cancel subject, then the message text is emitted inside WrongDeviceType
        // without completing the stream.
        service.cancelSubject.onNext(CancelAction.CancelDeviceSetup)
        emitter.onNext(DeviceSetupFailed(WrongDeviceType(msg)))
    }

    override fun onPairingComplete() {}

    override fun onPairingError(error: PairingException) {
        service.logger.info("Device Pairing failed with the following reason: $error")
        val failure = error.failure
        emitter.onNext(DeviceSetupFailed(DeviceSetupError(failure)))
    }

    override fun onPairingProgress(progress: Int) {
        // The progress value is ignored, and every report emits ClearSetupState.
        emitter.onNext(ClearSetupState)
    }

    override fun onDeviceInfo(info: DeviceInfoDTO?) {
        if (info != null) {
            emitter.onNext(DeviceConnectionComplete(info))
        } else {
            // A null device info is reported as an ABORTED setup failure.
            emitter.onNext(DeviceSetupFailed(DeviceSetupError(SetupFailureType.ABORTED)))
        }
        emitter.onComplete()
    }
}
