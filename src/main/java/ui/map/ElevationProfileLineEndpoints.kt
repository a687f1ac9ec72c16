package ui.map

import com.garmin.mapengine.MapAnnotationAtlasSymbol
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapAnnotation2
import geomath.GeoPoint2d

/**
 * Generate [MapAnnotation2] instances for the first and last point given.
 */
private object ElevationProfileLineEndpoints : Function1<Pair<GeoPoint2d, GeoPoint2d>, List<MapAnnotation2>> {

    /**
     * Ids come from LinePointIndex ordinals, so reordering that enum changes the ids of these
     * annotations.
     */
    override fun invoke(endPoints: Pair<GeoPoint2d, GeoPoint2d>): List<MapAnnotation2> {
        // The first point is the start and the second the end. Equal points still give two
        // annotations.
        val (start, end) = endPoints
        return listOf(
            MapAnnotation2(
                start,
                isVisible = true,
                symbol = MapAnnotationAtlasSymbol.LINE_NODE_START.symbolName,
                type = MapAnnotationType.WAYPOINT,
                id = ElevationProfileMapAnnotationObserver.LinePointIndex.Start.ordinal.toLong()
            ),
            MapAnnotation2(
                end,
                isVisible = true,
                symbol = MapAnnotationAtlasSymbol.LINE_NODE_END.symbolName,
                type = MapAnnotationType.WAYPOINT,
                id = ElevationProfileMapAnnotationObserver.LinePointIndex.End.ordinal.toLong()
            )
        )
    }
}
