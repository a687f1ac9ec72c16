package com.garmin.explore.devicedefs.smart

/**
 * What an inReach device can do with messages (GdiMessageMapper maps the device's capabilities to
 * these, in this order; the capability table stores a set of them by position).
 */
enum class MessagingCapability {
    CASUAL,
    EMERGENCY,
    GENERIC_BINARY,
    CASUAL_MAPSHARE_SUFFIX,
    CASUAL_REFERENCE_POINT,
    BIDIRECTIONAL_SYNC,
    PROVIDES_IRIS_SERVICE,
    USES_IRIS_SERVICE,
    GROUP_MESSAGING,
    MEDIA_MESSAGING,
}
