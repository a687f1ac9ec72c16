package ui.map

import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.Rect2
import geomath.ScreenPoint

/**
 * Sealed set of four camera targets, so a `when` over them can be exhaustive without an else
 * branch.
 */
sealed class MapCameraState {
    data class Center(val point: GeoPoint2d) : MapCameraState()
    data class Orientation(val orientation: MapRotation) : MapCameraState()
    data class Rect(val rect: GeoRect2, val displayBounds: Rect2) : MapCameraState()
    data class Anchor(val anchorPoint: GeoPoint2d, val screenPoint: ScreenPoint) : MapCameraState()
}
