package com.garmin.explore.deviceinteraction.navigation

/**
 * Status of a navigation session as reported by the device or derived from its responses.
 */
sealed class NavigationSessionStatus {

    val isInProgress: Boolean
        get() = when (this) {
            is CalculatingStatus,
            is StartedStatus -> true
            else -> false
        }

    /**
     * Differs from isInProgress only for DeviceError. A recoverable error (GPS off, no GPS fix,
     * device not connected) still allows proceeding. Stopped and needs-item never do.
     */
    val canProceed: Boolean
        get() = when (this) {
            is CalculatingStatus,
            is StartedStatus -> true
            is DeviceError -> this.isRecoverable
            else -> false
        }

    /**
     * Calculation in progress
     */
    object CalculatingStatus : NavigationSessionStatus()

    /**
     * Navigation session started successfully
     */
    object StartedStatus : NavigationSessionStatus()

    /**
     * Navigation session stopped
     */
    object StoppedStatus : NavigationSessionStatus()

    /**
     * Navigation command failed in device, e.g. GPS problems or calculation errors
     */
    data class DeviceError(val type: ErrorType) : NavigationSessionStatus() {
        val isRecoverable: Boolean
            get() = isRecoverableError(type)
    }

    /**
     * Additional item needed for navigation
     */
    object NeedsItemStatus : NavigationSessionStatus()

}
