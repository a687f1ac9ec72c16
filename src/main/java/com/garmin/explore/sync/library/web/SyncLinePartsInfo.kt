package com.garmin.explore.sync.library.web

/**
 * Holds each part of a line untyped, and any part may be null.
 */
data class SyncLinePartsInfo(
    val id: Any?,
    val points: Any?,
    val summary: Any?,
    val stats: Any?,
    val display: Any?,
    val sport: Any?,
    val assetTracking: Any?,
)
