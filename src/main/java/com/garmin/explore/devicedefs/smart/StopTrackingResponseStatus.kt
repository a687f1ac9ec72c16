package com.garmin.explore.devicedefs.smart

/** The device's answer to a request to stop inReach tracking; it refuses while in SOS mode. */
enum class StopTrackingResponseStatus { Ok, InSOSMode, GenericError }
