package com.garmin.explore.sync.library.web

/**
 * All fields accept any value, including null, with no checks.
 */
data class SyncWaypointPartsInfo(
    val id: Any?,
    val data: Any?,
    val note: Any?
)
