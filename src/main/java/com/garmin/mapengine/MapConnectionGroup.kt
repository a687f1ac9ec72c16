/*
 * Groups MapConnection entries under a key and type, and flags raster content.
 */
package com.garmin.mapengine

data class MapConnectionGroup(
    val groupKey: String,
    val groupType: ConnectionType,
    val connections: List<MapConnection>,
    val containsRaster: Boolean,
)
