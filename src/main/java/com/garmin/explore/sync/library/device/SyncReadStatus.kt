package com.garmin.explore.sync.library.device

/** Whether the device has read the item that a sync status names. */
enum class SyncReadStatus {
    NONE,
    SUCCESS,
    FAILED,
}
