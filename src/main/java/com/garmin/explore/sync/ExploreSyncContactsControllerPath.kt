package com.garmin.explore.sync

/** The contact controllers of the V2 sync API; a constant's name is its path segment. */
enum class ExploreSyncContactsControllerPath {
    Contact,
    InternalContact,
}
