/*
 * Converts native pick results into app-side picks, deriving one coordinate system from the
 * regulatory regime and using it for every picked object's bounds.
 */
package com.garmin.mapengine

import com.garmin.nativemapengine.MapEnginePickResult
import com.garmin.nativemapengine.ObjectType
import com.garmin.nativemapengine.Pick
import geomath.GeoCoordinateSystem

fun ObjectType.toFeatureType() = when (this) {
    ObjectType.POINT -> FeatureType.Point
    ObjectType.LINE -> FeatureType.Line
    ObjectType.POLYGON -> FeatureType.Polygon
    ObjectType.UNKNOWN -> FeatureType.Unknown
}

/**
 * The 64-bit object id is rebuilt from two halves; masking objectId1 stops a negative lower half
 * from sign-extending over the upper bits, e.g. objectId2=1, objectId1=-1 gives 0x1FFFFFFFF.
 */
fun Pick.toMapPick(mapCoordinateSystem: GeoCoordinateSystem) = MapPick(
    title = title,
    featureDescription = description,
    featureDescriptionKey = descriptionKey,
    featureCode = featureCode.toLong(),
    objectId = (objectId2.toLong() shl 32) or (objectId1.toLong() and 0xFFFFFFFFL), // objectId2 is the upper, objectId1 the lower 32 bits
    ordering = ordering,
    reverseGeocodingPriority = reverseGeocodingPriority,
    mbr = mbr.toGeoBounds(mapCoordinateSystem),
    featureType = objectType.toFeatureType()
)

fun MapEnginePickResult.toMapPickResult() : MapPickResult {
    val regime = regulatoryRegime.toMapRegulatoryRegime()
    // The coordinate system comes from the regime, not the result itself.
    val coordinateSystem = regime.toGeoCoordinateSystem()
    return MapPickResult(mapRegulatoryRegime = regime,
        coordinateSystem = coordinateSystem,
        objects = objects.map { it.toMapPick(coordinateSystem) })
}
