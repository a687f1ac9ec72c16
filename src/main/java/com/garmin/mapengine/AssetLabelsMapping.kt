/*
 * Converts app-side asset labels into the native engine's label form.
 */
package com.garmin.mapengine

import com.garmin.nativemapengine.MapAssetLabels as NativeMapAssetLabels
import geomath.GeoCoordinateSystem

/**
 * A null previous point falls back to the current point, so the native labels always get two
 * positions.
 */
fun MapAssetLabels.toMapAssetLabels(geoCoordinateSystem: GeoCoordinateSystem): NativeMapAssetLabels = NativeMapAssetLabels(
    currentPoint.toGeoPoint(geoCoordinateSystem),
    (previousPoint ?: currentPoint).toGeoPoint(geoCoordinateSystem),
    primaryText,
    secondaryText
)
