/*
 * Describes the picked map area twice, in screen and in geographic coordinates, together with the
 * map viewport in use.
 */
package ui.map.pick

import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.MapViewport
import geomath.Rect2
import geomath.ScreenPoint

data class MapPickRequest(
        val screenCenter: ScreenPoint,
        val screenRect: Rect2,
        val geoCenter: GeoPoint2d,
        val geoRect: GeoRect2,
        val mapProjection: MapViewport)
