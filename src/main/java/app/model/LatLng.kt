package app.model

/**
 * A latitude and longitude in degrees, as device messages carry a position.
 */
data class LatLng(val latitude: Double, val longitude: Double)
