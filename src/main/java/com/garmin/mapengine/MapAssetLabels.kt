package com.garmin.mapengine

import geomath.GeoPoint2d

/**
 * Information about asset labels to be displayed on the map.
 *
 * @param id Id of the labels.
 * @param currentPoint Current location of the asset.
 * @param previousPoint The last previous location of the asset.
 * @param primaryText Primary text of the label.
 * @param secondaryText Secondary text of the label.
 */
data class MapAssetLabels(
    val id: AssetLabelsId,
    val currentPoint: GeoPoint2d,
    val previousPoint: GeoPoint2d?,
    val primaryText: String,
    val secondaryText: String
)
