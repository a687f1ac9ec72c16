/*
 * Builds the annotation for the selected elevation profile point as an axis-aligned waypoint with
 * the selected point symbol. Its id is the Highlight ordinal, which keeps it distinct from the
 * endpoint annotations.
 */
package ui.map

import com.garmin.mapengine.MapAnnotation
import com.garmin.mapengine.MapAnnotationAtlasSymbol
import com.garmin.mapengine.MapAnnotationType
import geomath.GeoPoint2d

private object ElevationProfileHighlightAnnotation: (GeoPoint2d) -> MapAnnotation {
    override fun invoke(highlightPoint: GeoPoint2d): MapAnnotation {
        return MapAnnotation(
            highlightPoint,
            isAxisAligned = true,
            symbolName = MapAnnotationAtlasSymbol.PROFILE_SELECTED_POINT.symbolName,
            annotationType = MapAnnotationType.WAYPOINT,
            annotationId = ElevationProfileMapAnnotationObserver.LinePointIndex.Highlight.ordinal.toLong()
        )
    }
}
