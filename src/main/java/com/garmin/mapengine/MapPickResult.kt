package com.garmin.mapengine

import geomath.GeoCoordinateSystem

/**
 * Represents the result of a map pick query.
 *
 * @param mapRegulatoryRegime Map regulatory regime.
 * @param coordinateSystem Coordinate system used.
 * @param objects List of picked objects.
 */
data class MapPickResult(val mapRegulatoryRegime: MapRegulatoryRegime,
                         val coordinateSystem: GeoCoordinateSystem,
                         val objects: List<MapPick>)
