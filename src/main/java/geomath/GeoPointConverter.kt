package geomath

/**
 * Converts points and rectangles between the plain geometry types and their Parcelable forms,
 * which keep the latitude, longitude and coordinate system as they are.
 */
object GeoPointConverter {

    @JvmStatic
    fun toParcelable(point: GeoPoint2d): ParcelableGeoPoint2d =
        ParcelableGeoPoint2d(point.latitude, point.longitude, point.coordinateSystem)

    @JvmStatic
    fun toGeoPoint2d(point: ParcelableGeoPoint2d): GeoPoint2d =
        GeoPoint2d(point.latitude, point.longitude, point.coordinateSystem)

    @JvmStatic
    fun toParcelableGeoRect(rect: GeoRect2): ParcelableGeoRect =
        ParcelableGeoRect(toParcelable(rect.topLeft), toParcelable(rect.bottomRight))

    // The callers name the two conversions in several ways.
    @JvmStatic
    fun convert(point: GeoPoint2d): ParcelableGeoPoint2d = toParcelable(point)

    @JvmStatic
    fun convert(point: ParcelableGeoPoint2d): GeoPoint2d = toGeoPoint2d(point)

    @JvmStatic
    fun toParcelableGeoPoint(point: GeoPoint2d): ParcelableGeoPoint2d = toParcelable(point)

    @JvmStatic
    fun toParcelableGeoPoint2d(point: GeoPoint2d): ParcelableGeoPoint2d = toParcelable(point)

    @JvmStatic
    fun toParcelablePoint(point: GeoPoint2d): ParcelableGeoPoint2d = toParcelable(point)

    @JvmStatic
    fun toUserLocation(point: GeoPoint2d): ParcelableGeoPoint2d = toParcelable(point)

    @JvmStatic
    fun toGeoPoint(point: ParcelableGeoPoint2d): GeoPoint2d = toGeoPoint2d(point)

    @JvmStatic
    fun fromParcelable(point: ParcelableGeoPoint2d): GeoPoint2d = toGeoPoint2d(point)

    @JvmStatic
    fun geoPoint2d(point: ParcelableGeoPoint2d): GeoPoint2d = toGeoPoint2d(point)

    @JvmStatic
    fun toPoint(point: ParcelableGeoPoint2d): GeoPoint2d = toGeoPoint2d(point)
}
