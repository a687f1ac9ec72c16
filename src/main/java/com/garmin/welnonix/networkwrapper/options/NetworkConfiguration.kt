package com.garmin.welnonix.networkwrapper.options

/**
 * Properties are var, so the configuration can change after construction.
 */
data class NetworkConfiguration(
    // The unit ID of the device.
    var deviceUnitId: Long,

    // The GC web base URL.
    var gcWebBaseUrl: String,

    // The OMT base URL.
    var omtBaseUrl: String
)
