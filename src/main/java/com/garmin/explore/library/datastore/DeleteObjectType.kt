package com.garmin.explore.library.datastore

/** The kind of library object a stored deletion is for (stored by DeleteObjectKeyConverter's numbers). */
enum class DeleteObjectType {
    POINT,
    ROUTE,
    TRACK,
    COLLECTION,
    ACTIVITY,
    CURRENT_RECORDING,
    NAVIGATION,
    COURSE,
}
