package com.garmin.explore.deviceinteraction.pairing

/**
 * Only CancelDeviceSetup counts, and every other CancelAction value yields false.
 */
object SetupGcmDeviceCancelCheck {
    /**
     * Checks whether the action cancels the device setup for a GCM device.
     */
    fun isCancelDeviceSetup(
        cancel: CancelAction
    ): Boolean = cancel == CancelAction.CancelDeviceSetup
}
