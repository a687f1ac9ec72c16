package com.garmin.explore.sync.library.device

/** The kind of line a device sync step is transferring, as the sync status shows it. */
enum class SyncItemType {
    Track,
    Route,
    Activity,
    Course,
    NavigationLine,
    ActiveLine,
}
