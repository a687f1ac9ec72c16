/*
 * Converts 3D points between radian and degree forms. Only latitude and longitude are scaled;
 * altitude and coordinate system pass through unchanged.
 */
package geomath

fun GeoPoint3dRadians.toDegrees(): GeoPoint3dDegrees {
    return GeoPoint3dDegrees(
        GeoPoint2d(Math.toDegrees(latitude),
            Math.toDegrees(longitude), coordinateSystem), altitude)
}

fun GeoPoint3dDegrees.toRadians(): GeoPoint3dRadians {
    return GeoPoint3dRadians(
        Math.toRadians(point2d.latDegrees),
        Math.toRadians(point2d.lngDegrees), altitude, point2d.coordinateSystem)
}
