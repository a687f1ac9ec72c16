package com.garmin.explore.devicedefs.smart

/** How an inReach device answered a request to cancel an SOS. */
enum class CancelEmergencyMessagingResponseStatus {
    Ok,
    GenericError,
    SessionMismatch,
}
