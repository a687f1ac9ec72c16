package com.garmin.sync

/** The kinds of line the web library sync exchanges. */
enum class SyncLineType {
    ROUTE,
    TRACK,
    ACTIVITY,
    COURSE,
}
