package com.garmin.mapengine

import geomath.GeoPoint2d

/**
 * Describes the potential actions that can be acted upon in order to modify the collection of map lines.
 */
sealed class MapLineAction : MapCallbacks {

    /**
     * Inserts a new map line.
     */
    data class InsertMapLine(val info: MapLineInfo, val points: List<GeoPoint2d>) : MapLineAction()

    /**
     * Appends the provided [points] to the existing map line with the given [id], and optionally
     * [updatedInfo].
     */
    data class AppendMapLinePoints(val id: Int, val updatedInfo: MapLineInfo?, val points: List<GeoPoint2d>) : MapLineAction()

    /**
     * Removes the map lines with the given [lineIds].
     */
    data class RemoveMapLines(val lineIds: List<Int>) : MapLineAction()

    /**
     * Removes all map lines.
     */
    object ClearMapLines : MapLineAction()
}
