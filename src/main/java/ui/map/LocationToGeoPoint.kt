package ui.map

import geomath.GeoPoint2d
import geomath.toLatLng
import location.LocationInfo

// Maps a location to its coordinates.
internal object LocationToGeoPoint : (LocationInfo) -> GeoPoint2d {
  /**
   * No validity check here; awaitRecentLocation applies the filter before this map.
   */
  override fun invoke(t: LocationInfo): GeoPoint2d {
    return t.location.toLatLng()
  }
}
