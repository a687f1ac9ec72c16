/*
 * Turns a start and end coordinate pair into two axis-aligned waypoint annotations with the line
 * start and line end node symbols. Their ids are the ordinals of LinePointIndex.Start and End,
 * which keep them apart from the highlight annotation built from the Highlight ordinal.
 */
package ui.map

import com.garmin.mapengine.MapAnnotationAtlasSymbol
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapAnnotation
import geomath.GeoPoint2d

/**
 * Generate [MapAnnotation] instances for the first and last point given.
 */
private object ElevationProfileLineEndpoints : Function1<Pair<GeoPoint2d, GeoPoint2d>, List<MapAnnotation>> {

    override fun invoke(endPoints: Pair<GeoPoint2d, GeoPoint2d>): List<MapAnnotation> {
        val (start, end) = endPoints
        // The order is fixed, start first and end second, and equal points still produce two
        // annotations.
        return listOf(
            MapAnnotation(
                start,
                isAxisAligned = true,
                symbolName = MapAnnotationAtlasSymbol.LINE_NODE_START.symbolName,
                annotationType = MapAnnotationType.WAYPOINT,
                annotationId = ElevationProfileMapAnnotationObserver.LinePointIndex.Start.ordinal.toLong()
            ),
            MapAnnotation(
                end,
                isAxisAligned = true,
                symbolName = MapAnnotationAtlasSymbol.LINE_NODE_END.symbolName,
                annotationType = MapAnnotationType.WAYPOINT,
                annotationId = ElevationProfileMapAnnotationObserver.LinePointIndex.End.ordinal.toLong()
            )
        )
    }
}
