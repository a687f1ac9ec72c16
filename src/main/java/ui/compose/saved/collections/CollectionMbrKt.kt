package ui.compose.saved.collections

import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.mergeRects
import geomath.boundingRectOf

// Combines the waypoints' bounding rect with all line rects; null when there is nothing to bound
internal fun calculateMbr(lineBoundingBoxes: List<GeoRect2>, waypointPositions: List<GeoPoint2d>): GeoRect2? {
    // Waypoints contribute at most one rect, built only when some exist.
    val pointsRect = if (waypointPositions.isEmpty()) null else waypointPositions.boundingRectOf()
    // takeIf guards reduce, which throws on an empty list.
    return (listOfNotNull(pointsRect) + lineBoundingBoxes).takeIf { it.isNotEmpty() }
        ?.reduce { acc, rect -> mergeRects(acc, rect, true).mbr }
}
