package ui.map

import com.garmin.mapengine.MapAnnotation2
import com.garmin.mapengine.MapAnnotationAtlasSymbol
import com.garmin.mapengine.MapAnnotationType
import geomath.GeoPoint2d

/**
 * The id is the Highlight ordinal, which differs from Start and End, so every highlight point
 * reuses one id.
 */
private object ElevationProfileHighlightAnnotation: (GeoPoint2d) -> MapAnnotation2 {
    override fun invoke(highlightPoint: GeoPoint2d): MapAnnotation2 {
        return MapAnnotation2(
            highlightPoint,
            isVisible = true,
            symbol = MapAnnotationAtlasSymbol.PROFILE_SELECTED_POINT.symbolName,
            type = MapAnnotationType.WAYPOINT,
            id = ElevationProfileMapAnnotationObserver.LinePointIndex.Highlight.ordinal.toLong()
        )
    }
}
