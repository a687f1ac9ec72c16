package com.garmin.explore.sync.library.device

/** Why a device sync session stopped before it finished. */
enum class SyncFailureReason {
    DeviceError,
    Disconnected,
    InvalidActiveCollection,
    Rejected,
    Skipped,
    TimedOut,
    UnexpectedError,
    UnsupportedProtocolVersion,
}
