/*
 * Holds one value of type P for each sync line part, alongside an id.
 */
package com.garmin.explore.sync.library.web

data class SyncLinePartsInfo<P>(
    val id: Any?,
    val points: P,
    val summary: P,
    val stats: P,
    val display: P,
    val sport: P,
    val assetTracking: P,
)
