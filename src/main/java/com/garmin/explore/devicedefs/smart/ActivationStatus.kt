package com.garmin.explore.devicedefs.smart

/**
 * Service state of a satellite device's subscription.
 */
enum class ActivationStatus {
    INACTIVE,
    ACTIVE,
    ACTIVE_BYPASS,
    SUSPENDED
}
