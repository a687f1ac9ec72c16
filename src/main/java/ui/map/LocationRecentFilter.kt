package ui.map

import geomath.isValid
import geomath.toLatLng
import location.LocationInfo

// Keeps only locations whose coordinates are valid.
internal object LocationRecentFilter : (LocationInfo) -> Boolean {
  /**
   * Returns false when converted coordinates fail validity, dropping that location update.
   */
  override fun invoke(actual: LocationInfo): Boolean {
    return actual.location.toLatLng().isValid()
  }
}
