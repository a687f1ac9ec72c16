package geomath

/**
 * Create a clone of this rectangle, bounded to [-90, 90] latitude (poles), and [-180, 180] longitude
 */
fun GeoRect2.clampToWorld() =
    GeoRect2(
        GeoPoint2d(
            if (topLeft.latDegrees > 90.0) 90.0 else topLeft.latDegrees,
            if (topLeft.lngDegrees < -180.0) -180.0 else topLeft.lngDegrees,
            topLeft.coordinateSystem
        ),
        GeoPoint2d(
            if(bottomRight.latDegrees < -90.0) -90.0 else bottomRight.latDegrees,
            if(bottomRight.lngDegrees > 180.0) 180.0 else bottomRight.lngDegrees,
            bottomRight.coordinateSystem
        )
    )

/**
 * Test if [geoPoint] lies within this rectangle, converting to WGS84 first if GCJ02 is involved
 */
fun GeoRect2.containsPoint(geoPoint: GeoPoint2d): Boolean =
    if(geoPoint.coordinateSystem == GeoCoordinateSystem.GCJ02 || coordinateSystem == GeoCoordinateSystem.GCJ02) {
        // GCJ02 values differ from WGS84 values for the same place, so both sides are brought to
        // WGS84 before comparing.
        intersects(
            toWgs84(),
            GeoMath.toWgs84(geoPoint).let { GeoRect2(it, it) }
        )
    }
    else {
        // The point becomes a rectangle whose two corners are equal, so an overlap test doubles as
        // a containment test.
        intersects(this, GeoRect2(geoPoint, geoPoint))
    }

/**
 * Test if raw coordinates of this segment cross the antimeridian
 */
val GeoRect2.crossesAntimeridian
    get() = topLeftCopy.lngDegrees > bottomRightCopy.lngDegrees

/**
 * Test if two rectangles intersect
 * Both [GeoRect2] instances must use same [GeoCoordinateSystem]
 */
fun GeoRect2.intersects(geoRect: GeoRect2) =
    topLeft.lngDegrees <= geoRect.bottomRight.lngDegrees &&
            bottomRight.lngDegrees >= geoRect.topLeft.lngDegrees &&
            topLeft.latDegrees >= geoRect.bottomRight.latDegrees &&
            bottomRight.latDegrees <= geoRect.topLeft.latDegrees

/**
 * Test intersection, converting both rectangles to WGS84 if their coordinate systems differ
 */
fun GeoRect2.intersectsConverted(geoRect: GeoRect2) =
    if(coordinateSystem != geoRect.coordinateSystem)
        /**
         * Both sides are converted only when their systems differ; rectangles in the same system
         * are compared as they are.
         */
        toWgs84().intersects(geoRect.toWgs84())
    else intersects(geoRect)

/**
 * If this rectangle crosses the antimeridian, split it into two rectangles
 */
fun GeoRect2.splitAntimeridian(): Pair<GeoRect2, GeoRect2?> =
    if(crossesAntimeridian) GeoRect2.create(
        topLeftCopy,
        GeoPoint2d(bottomRightCopy.latDegrees, 180.0, coordinateSystem)
    ) to
            GeoRect2.create(
                GeoPoint2d(topLeftCopy.latDegrees, -180.0, coordinateSystem),
                bottomRightCopy
            )
    else this to null

/**
 * Converts coordinates to WGS84
 */
fun GeoRect2.toWgs84() =
    topLeftCopy.let { tl ->
        val wgs84TopLeft = GeoMath.toWgs84(tl)
        bottomRightCopy.let { br ->
            val wgs84BottomRight = GeoMath.toWgs84(br)
            // When conversion changes neither corner, the receiver itself is returned instead of a
            // new rectangle.
            if (tl != wgs84TopLeft || br != wgs84BottomRight)
                GeoRect2.create(wgs84TopLeft, wgs84BottomRight)
            else this
        }
    }

/**
 * Convert this segments coordinates to another system if possible
 */
fun GeoRect2.convertTo(coordinateSystem: GeoCoordinateSystem) =
    if(coordinateSystem != this.coordinateSystem)
        /**
         * The receiver is returned when the system already matches; any target not listed yields
         * null.
         */
        when(coordinateSystem) {
            GeoCoordinateSystem.WGS84 -> toWgs84()
            GeoCoordinateSystem.GCJ02 -> GeoRect2.create(topLeftCopy.toGcj02(), bottomRightCopy.toGcj02())
            else -> null
        }
    else this
