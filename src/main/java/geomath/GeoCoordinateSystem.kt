package geomath

/**
 * Datum of a point: WGS84 (GPS) or GCJ02, the offset system of maps inside China.
 */
enum class GeoCoordinateSystem {
    WGS84,
    GCJ02
}
