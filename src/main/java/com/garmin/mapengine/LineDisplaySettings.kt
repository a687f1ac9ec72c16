/*
 * Immutable map line display options whose defaults show names and status but hide distances.
 */
package com.garmin.mapengine

data class LineDisplaySettings(
  val showNames: Boolean = true,
  val showDistances: Boolean = false,
  val showStatus: Boolean = true,
  val speedIndicatorThresholdInMph: Int = -1,
  val tracksOnMapThresholdInMinutes: Int = 120,
) {
  companion object
}
