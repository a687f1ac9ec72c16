package com.garmin.mapengine

/**
 * Describes the potential actions that can be acted upon in order to modify the collection of map lines.
 */
sealed class MapLineAction : MapCallbacks {

    /**
     * Inserts a new map line.
     */
    data class Insert(val info: MapLineInfo, val points: List<MapPoint<Coordinate>>) : MapLineAction()

    /**
     * Appends the provided [points] to the existing map line with the given [id], and optionally
     * [updatedInfo].
     */
    data class Append(val id: Int, val updatedInfo: MapLineInfo?, val points: List<MapPoint<Coordinate>>) : MapLineAction()

    /**
     * Removes the map lines with the given [lineIds].
     */
    data class Remove(val lineIds: List<Int>) : MapLineAction()

    /**
     * Removes all map lines.
     */
    object ClearMapLines : MapLineAction()
}
