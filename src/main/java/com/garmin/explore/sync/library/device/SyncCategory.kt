package com.garmin.explore.sync.library.device

/** What a device sync step is working on, as the sync status reports it. */
enum class SyncCategory {
    ChangeDigest,
    CollectionList,
    Collection,
    HistoricalSync,
    Waypoint,
    WaypointDigest,
    Line,
    LineDigest,
}
