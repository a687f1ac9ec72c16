package app.model

/**
 * A latitude and longitude in degrees, as device messages carry a position.
 */
data class GeoPoint2(val latitude: Double, val longitude: Double)
