package com.garmin.sync

/** A kind of library or inReach data that the web sync exchanges with the server. */
enum class SyncComponent {
    WAYPOINT,
    COLLECTION,
    ROUTE,
    TRACK,
    COLLECTION_LIST,
    ACTIVITY,
    CONTACT,
    COURSE,
    INTERNAL_CONTACTS,
    PRESET,
    QUICK_TEXT,
    SOCIAL,
}
