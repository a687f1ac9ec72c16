package com.garmin.explore.deviceinteraction.pairing

/**
 * Same rule as the GCM check: only CancelDeviceSetup returns true.
 */
object SetupScannedDeviceCancelCheck {
    /**
     * Checks whether the action cancels the device setup for a scanned device.
     */
    fun isCancelDeviceSetup(
        cancel: CancelAction
    ): Boolean = cancel == CancelAction.CancelDeviceSetup
}
