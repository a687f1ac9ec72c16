/*
 * Connects a server registration callback to a Single of setup events. Success yields
 * DeviceConnectionComplete for the device info supplied at construction, and failure yields
 * DeviceSetupFailed.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.DeviceInfoDTO
import io.reactivex.SingleEmitter
import pairing.ble.RegistrationResult
import app.devicehost.ServerDelegate.ServerCallback

class DeviceRegistrationCallback(
    private val callback: SingleEmitter<DeviceSetupEvent>,
    private val deviceInfo: DeviceInfoDTO,
    private val service: DeviceSetupService
) : ServerCallback<RegistrationResult> {

    override fun onSuccess(result: RegistrationResult) {
        callback.onSuccess(DeviceSetupEvent.DeviceConnectionComplete(deviceInfo))
    }

    override fun onFailure(error: Throwable) {
        service.logger.info("Device registration failed with the following error: $error")
        // Failures reach the Single as a success value rather than an error. Errors that are not a
        // PairingException default to NETWORK.
        val failureType = (error as? PairingException)?.failure ?: SetupFailureType.NETWORK
        callback.onSuccess(DeviceSetupEvent.DeviceSetupFailed(SetupResult.DeviceSetupError(failureType)))
    }
}
