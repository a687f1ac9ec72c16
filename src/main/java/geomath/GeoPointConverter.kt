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

    // Callers that hold either type convert it with one overloaded name.
    @JvmStatic
    fun convert(point: GeoPoint2d): ParcelableGeoPoint2d = toParcelable(point)

    @JvmStatic
    fun convert(point: ParcelableGeoPoint2d): GeoPoint2d = toGeoPoint2d(point)

    /** The compass heading the location manager reports (true north; no magnetic value). */
    @JvmStatic
    fun toCompassBearing(heading: units.Angle): ParcelableCompassBearing =
        ParcelableCompassBearing(heading.radians, null, CompassReference.Heading)
}

/** The bearing as the details fields take it: true angle, magnetic angle, reference. */
fun ParcelableCompassBearing.toBearing(): CompassHeading =
    CompassHeading(rf.Angle(trueBearing), magneticBearing?.let { rf.Angle(it) }, reference)

fun GeoPoint2d.toParcelable(): ParcelableGeoPoint2d = GeoPointConverter.toParcelable(this)

fun ParcelableGeoPoint2d.toGeoPoint2d(): GeoPoint2d = GeoPointConverter.toGeoPoint2d(this)

fun ParcelableGeoRect.toGeoRect(): GeoRect2 = GeoRect2(topLeft.toGeoPoint2d(), bottomRight.toGeoPoint2d())
