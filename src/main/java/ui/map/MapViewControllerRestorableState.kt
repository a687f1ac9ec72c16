/*
 * Holds map view state as flat fields (a mode id, a bearing in degrees, a scale and center
 * coordinates) and rebuilds a typed MapMode and GeoPoint2d from them. The secondary constructor
 * and withMapMode go the other way: they map a MapMode to its id through modeIdOf and to its
 * bearing through bearingOf, and they keep the saved mode only for Unlocked. Each with-method
 * returns a data-class copy and leaves the receiver unchanged.
 */
package ui.map

import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.scale
import rf.Angle

data class MapViewControllerRestorableState(
    val mapModeInt: Int,
    val mapModeBearingDegrees: Float?,
    val savedMapMode: SavedMapMode?,
    val scale: Float,
    val centerCoordinateLatitude: Double,
    val centerCoordinateLongitude: Double,
    val coordinateSystem: GeoCoordinateSystem
) {

  // Bearings are stored in degrees; 0.017453292519943295 converts degrees to radians
  val mapMode: MapMode? =
      when (mapModeInt) {
        // An unlocked mode needs both the saved mode and the bearing. If either one is null,
        // mapMode is null instead of a partial state.
        MAP_MODE_UNLOCKED ->
            if (savedMapMode != null && mapModeBearingDegrees != null)
                MapMode.Unlocked(
                    Angle(mapModeBearingDegrees.toDouble() * 0.017453292519943295),
                    savedMode = savedMapMode
                ) else null
        MAP_MODE_LOCKED -> MapMode.Locked
        // A course-up mode with no stored bearing also gives null, and so does any unknown id,
        // through the else branch.
        MAP_MODE_LOCKED_COURSE_UP ->
            if (mapModeBearingDegrees != null)
                MapMode.LockedCourseUp(Angle(mapModeBearingDegrees.toDouble() * 0.017453292519943295))
            else null
        else -> null
      }

  val center: GeoPoint2d = GeoPoint2d(centerCoordinateLatitude, centerCoordinateLongitude, coordinateSystem)

  fun withCenter(center: GeoPoint2d): MapViewControllerRestorableState =
      copy(
          centerCoordinateLatitude = center.latDegrees,
          centerCoordinateLongitude = center.lngDegrees,
          coordinateSystem = center.coordinateSystem)

  // 57.29577951308232 converts radians to degrees
  fun withMapMode(mapMode: MapMode): MapViewControllerRestorableState =
      copy(
          mapModeInt = mapMode.modeIdOf(),
          mapModeBearingDegrees =
              mapMode.bearingOf()?.let { (Angle.normalizeRadians(it) * 57.29577951308232).toFloat() },
          savedMapMode = (mapMode as? MapMode.Unlocked)?.savedMode)

  fun withScale(scale: Float): MapViewControllerRestorableState = copy(scale = scale)

  constructor(
      mapMode: MapMode,
      projection: MapViewport
  ) : this(
      mapMode.modeIdOf(),
      mapMode.bearingOf()?.let { (Angle.normalizeRadians(it) * 57.29577951308232).toFloat() },
      (mapMode as? MapMode.Unlocked)?.savedMode,
      projection.scale,
      projection.mapCenter.latDegrees,
      projection.mapCenter.lngDegrees,
      projection.mapCenter.coordinateSystem)
}
