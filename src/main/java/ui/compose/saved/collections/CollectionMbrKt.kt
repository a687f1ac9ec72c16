package ui.compose.saved.collections

import geomath.GeoRect2
import geomath.mergeRects
import geomath.boundingRectOf

// Combines the waypoints' bounding rect with all line rects; null when there is nothing to bound
internal fun calculateMbr(linesMbr: List<GeoRect2>, waypointLocations: List<GeoRect2>): GeoRect2? {
    // Waypoints contribute at most one rect, built only when some exist.
    val pointsRect = if (waypointLocations.isEmpty()) null else boundingRectOf(waypointLocations)
    // takeIf guards reduce, which throws on an empty list.
    return (listOfNotNull(pointsRect) + linesMbr).takeIf { it.isNotEmpty() }
        ?.reduce { acc, rect -> mergeRects(acc, rect, true).second }
}
