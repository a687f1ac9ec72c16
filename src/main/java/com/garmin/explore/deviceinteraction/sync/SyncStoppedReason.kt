package com.garmin.explore.deviceinteraction.sync

/** Why a device library sync stopped before it finished. */
enum class SyncStoppedReason {
    Skipped,
    Disconnected,
    Rejected,
    DeviceReason,
}
