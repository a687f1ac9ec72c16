package com.garmin.mapengine

import com.garmin.nativemapengine.DevPoint
import com.garmin.nativemapengine.DevRect
import com.garmin.nativemapengine.GlLineOverlayLineInfo
import com.garmin.nativemapengine.MapProjection
import com.garmin.nativemapengine.ProjectionType
import geomath.GeoCoordinateSystem
import geomath.toGcj02
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.MapViewport
import geomath.Rect2
import geomath.ScreenPoint
import geomath.TileMath
import com.garmin.nativemapengine.GeoPoint as NativeGeoPoint
import com.garmin.nativemapengine.GeoRect as NativeGeoRect

/**
 * Converts a [Rect2] to a [DevRect].
 */
fun Rect2.toDevRect(): DevRect {
    // The rect is built from its top-left and bottom-right corners.
    return DevRect(DevPoint(left, top), DevPoint(right, bottom))
}

/**
 * Converts [GeoPoint2d] instances to [NativeGeoPoint] instances.
 * In case the map uses the GCJ02 coordinate system ([mapCoordinateSystem]) the points
 * are converted into it before they are converted.
 *
 * @param mapCoordinateSystem The coordinate system the map is in.
 */
fun GeoPoint2d.toGeoPoint(mapCoordinateSystem: GeoCoordinateSystem): NativeGeoPoint {
    // Only GCJ02 triggers a conversion. Any other system passes the point through unchanged.
    val geoPoint = if (mapCoordinateSystem == GeoCoordinateSystem.GCJ02) toGcj02() else this
    // Longitude goes through toPixel and latitude through toPixelReversed. toMapPoint applies the
    // matching inverses.
    return NativeGeoPoint(TileMath.INSTANCE.toPixel(geoPoint.lngDegrees), TileMath.INSTANCE.toPixelReversed(geoPoint.latDegrees))
}

/**
 * Converts a [GeoRect2] instance to a [NativeGeoRect] instances.
 * @param mapCoordinateSystem The coordinate system the map is in.
 */
fun GeoRect2.toGeoRect(mapCoordinateSystem: GeoCoordinateSystem): NativeGeoRect {
    // Both corners use the same coordinate system rule, so a GCJ02 map shifts both.
    return NativeGeoRect(topLeft.toGeoPoint(mapCoordinateSystem), bottomRight.toGeoPoint(mapCoordinateSystem))
}

/**
 * Creates a [GlLineOverlayLineInfo] from a [MapLineInfo].
 */
fun MapLineInfo.toGlLineOverlayLineInfo(): GlLineOverlayLineInfo {
    return GlLineOverlayLineInfo(
        this.lineId,
        this.style.width,
        this.style.borderWidth,
        this.style.color,
        this.style.borderColor,
        this.depth
    )
}

/**
 * Converts a [ScreenPoint] to a [DevPoint].
 */
fun ScreenPoint.toDevPoint(): DevPoint {
    return DevPoint(x, y)
}

fun NativeGeoRect.toGeoBounds(mapCoordinateSystem: GeoCoordinateSystem): GeoRect2 {
    // nw becomes topLeft and se becomes bottomRight.
    return GeoRect2(nw.toMapPoint(mapCoordinateSystem), se.toMapPoint(mapCoordinateSystem))
}

fun NativeGeoPoint.toMapPoint(mapCoordinateSystem: GeoCoordinateSystem): GeoPoint2d {
    // The result is tagged with mapCoordinateSystem without converting back from GCJ02. The
    // arguments are latitude first, then longitude.
    return GeoPoint2d(
        TileMath.INSTANCE.fromPixelReversed(lat),
        TileMath.INSTANCE.fromPixel(lon),
        mapCoordinateSystem
    )
}

/**
 * Converts a [MapViewport] to a [MapProjection].
 */
fun MapViewport.toMapProjection(coordinateSystem: GeoCoordinateSystem): MapProjection {
    // A new Mercator projection is created on every call. mapCenter follows the same GCJ02 rule as
    // toGeoPoint.
    val proj = MapProjection.create(ProjectionType.PROJ_MERCATOR)
    proj.setDpiRatio(tilt)
    proj.setDisplayBounds(displayBounds.toDevRect())
    proj.setMapCenter(mapCenter.toGeoPoint(coordinateSystem))
    proj.setMag(densityDpi)
    proj.setZoom(zoom)
    // bearing is passed in radians, narrowed to Float.
    proj.setRotationRadians(bearing.toFloat())
    return proj
}
