/*
 * Snapshot of loaded connection groups and raster or public-lands flags; defaults mean nothing
 * loaded.
 */
package com.garmin.mapengine

data class LoadedConnectionsInfo(
    val hasLoaded: Boolean = false,
    val groups: Set<MapConnectionGroup> = setOf(),
    val containsRaster: Boolean = false,
    val containsPublicLands: Boolean = false
)
