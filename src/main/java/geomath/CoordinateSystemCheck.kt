package geomath

/**
 * Checks a pair of coordinate systems for a conversion.
 *
 * @param to The target coordinate system.
 * @return `false` only when converting from [GeoCoordinateSystem.GCJ02] to [GeoCoordinateSystem.WGS84].
 */
fun GeoCoordinateSystem.needsConversion(to: GeoCoordinateSystem): Boolean {
	// True for every pair, including identical systems, except GCJ02 to WGS84.
	return this != GeoCoordinateSystem.GCJ02 || to != GeoCoordinateSystem.WGS84
}

object CoordinateSystemCheck {
	@JvmStatic
	fun needsConversion(from: GeoCoordinateSystem, to: GeoCoordinateSystem): Boolean = from.needsConversion(to)
}
