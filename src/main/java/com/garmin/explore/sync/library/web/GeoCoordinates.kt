/*
 * Builds a GeoPoint2d from one packed Long through GeoPacking's latitude and longitude unpackers,
 * tagged WGS84 unless another system is passed.
 */
package com.garmin.explore.sync.library.web

import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geo.GeoPacking

internal fun fromPackedLatLon(
    packedLatLon: Long,
    coordinateSystem: GeoCoordinateSystem = GeoCoordinateSystem.WGS84,
): GeoPoint2d =
    GeoPoint2d(
        GeoPacking.unpackLatitude(packedLatLon),
        GeoPacking.unpackLongitude(packedLatLon),
        coordinateSystem,
    )
