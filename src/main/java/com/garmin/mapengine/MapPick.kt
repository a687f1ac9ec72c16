package com.garmin.mapengine

import geomath.GeoRect2

/**
 * Represents feature that can be picked from the map.
 */
data class MapPick(
    val title: String,
    val featureDescription: String,
    val featureDescriptionKey: String,
    val featureCode: Long,
    val objectId: Long,
    val ordering: Int,
    val reverseGeocodingPriority: Int,
    val mbr: GeoRect2,
    val featureType: FeatureType
)
