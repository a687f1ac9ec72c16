package com.garmin.explore.devicedefs.smart

/**
 * State of a device's SOS session.
 */
enum class EmergencySessionStatus {
    NotAvailable,
    Off,
    Declared,
    Confirmed,
    AttemptingToCancel,
    Canceled
}
