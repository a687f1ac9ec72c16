package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.pairing.SetupFailureType
import io.reactivex.Observable

/**
 * The Throwable is ignored, so every error, not only timeouts, becomes CONNECTION_TIMED_OUT.
 */
object SetupAlreadyPairedDeviceTimeout {

    /**
     * Maps any error to a device setup failure with a connection timeout.
     */
    fun mapTimeoutToFailure(it: Throwable): Observable<DeviceSetupEvent> = Observable.just(
        DeviceSetupEvent.DeviceSetupFailed(
            SetupResult.DeviceSetupError(
                SetupFailureType.CONNECTION_TIMED_OUT
            )
        )
    )
}
