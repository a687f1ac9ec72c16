package app.coordinates

/**
 * Sealed class to represent different types of coordinates in a type-safe way.
 */
sealed class Coordinates {

    /** Latitude & Longitude coordinates */
    data class LatLon(val latitude: String, val longitude: String) : Coordinates()

    /** UTM (Universal Transverse Mercator) coordinates */
    data class Utm(val zone: String, val easting: String, val northing: String) : Coordinates()

    /** MGRS (Military Grid Reference System) coordinates */
    data class Mgrs(val zone: String, val easting: String, val northing: String) : Coordinates()
}
