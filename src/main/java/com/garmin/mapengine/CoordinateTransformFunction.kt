package com.garmin.mapengine

import geomath.CoordinateSystemCheck
import geomath.GeoCoordinateSystem

/**
 * Pure function object that converts the lines of a coordinate-preference pair to
 * the paired coordinate system, keeping only the entries that CoordinateSystemCheck
 * reports as needing conversion.
 */
object CoordinateTransformFunction {
    /**
     * Uses the same rule as the suspend path. Lines already in the target system are dropped, and
     * empty input gives an empty list.
     */
    fun transformLineInfo(
        pair: Pair<List<MapLineInfo>, GeoCoordinateSystem>
    ): List<MapLineInfo> {
        val lines = pair.first
        val coordinateSystem = pair.second
        return lines.filter { CoordinateSystemCheck.needsConversion(it.coordinateSystem, coordinateSystem) }.map{ it.copy(coordinateSystem = coordinateSystem) }
    }
}
