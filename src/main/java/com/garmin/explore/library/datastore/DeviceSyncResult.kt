package com.garmin.explore.library.datastore

/** How a device's last library or inReach sync ended (stored by SyncResultConverter's numbers). */
enum class DeviceSyncResult {
    UNKNOWN,
    SUCCESS,
    FAILURE_GENERIC,
    FAILURE_UNSUPPORTED_PROTOCOL_VERSION,
    FAILURE_SKIPPED,
    FAILURE_REJECTED,
}
