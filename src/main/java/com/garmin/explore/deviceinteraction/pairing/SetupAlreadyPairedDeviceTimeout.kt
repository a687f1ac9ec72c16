package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.pairing.SetupFailureType
import sf.a0_2
import sf.g0_2

/**
 * The Throwable is ignored, so every error, not only timeouts, becomes CONNECTION_TIMED_OUT.
 */
object SetupAlreadyPairedDeviceTimeout {

    /**
     * Maps any error to a device setup failure with a connection timeout.
     */
    fun mapTimeoutToFailure(it: Throwable): g0_2<*> = a0_2.just(
        PairingResult.DeviceSetupFailed(
            PairingError.DeviceSetupError(
                SetupFailureType.CONNECTION_TIMED_OUT
            )
        )
    )
}
