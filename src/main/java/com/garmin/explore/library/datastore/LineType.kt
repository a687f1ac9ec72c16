package com.garmin.explore.library.datastore

/**
 * Kind of a stored line. Its database number is LineType.dbIntValue.
 */
enum class LineType {
    ROUTE,
    TRACK,
    ACTIVITY,
    CURRENT_RECORDING,
    NAVIGATION,
    COURSE
}
