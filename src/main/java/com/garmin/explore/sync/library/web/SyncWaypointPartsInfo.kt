/*
 * Pairs an untyped id with data and note values of the same type P.
 */
package com.garmin.explore.sync.library.web

data class SyncWaypointPartsInfo<P>(
    val id: Any?,
    val data: P,
    val note: P
)
