package com.garmin.explore.sync

/**
 * The library sync controllers of the V2 sync API; a constant's name is its path segment
 * (`/V2/Sync/{controller}/...`), as the fixed routes name `Waypoint`, `Collection`, `CollectionList`.
 */
enum class ExploreSyncControllerPath {
    Waypoint,
    Collection,
    CollectionList,
    Route,
    Track,
    Activity,
    Course,
}
