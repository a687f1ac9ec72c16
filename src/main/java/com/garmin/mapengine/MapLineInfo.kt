package com.garmin.mapengine

import geomath.GeoCoordinateSystem

/**
 * An immutable holder for map line information:
 *
 * [lineId] -> The id of the map line.
 * [style] -> The [Style] of the map line.
 * [depth] -> The depth of this map line.
 * [coordinateSystem] -> The GeoCoordinateSystem of the line's coordinates. Default is [GeoCoordinateSystem.WGS84].
 */
data class MapLineInfo(
    val lineId: Int,
    val style: Style,
    val depth: Int = 0,
    val coordinateSystem: GeoCoordinateSystem = GeoCoordinateSystem.WGS84
) {
    /**
     * An immutable holder for line style width and color information:
     * - [width] and [borderWidth]: The width of the line and of its border.
     * - [color]: The fill color of the line.
     * - [borderColor]: The border color of the line.
     */
    data class Style(val width: Float, val borderWidth: Float, val color: Int, val borderColor: Int)
}
