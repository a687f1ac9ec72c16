package geomath

/**
 * Datum of a point: WGS84 (GPS) or GCJ02, the offset system of maps inside China.
 */
enum class GeoCoordinateSystem {
    WGS84,
    GCJ02;

    companion object {
        /** The system a point has when nothing else is said: WGS84, as GeoPoint2d's own default. */
        @JvmStatic
        fun getDefault(): GeoCoordinateSystem = WGS84

        @JvmStatic
        fun defaultSystem(): GeoCoordinateSystem = getDefault()
    }
}
