/*
 * Translates each renderer distance setting into the native engine's unit system, with one branch
 * per constant, so the when needs no else.
 */
package com.garmin.mapengine

import com.garmin.nativemapengine.GeoUnitSystem

/**
 * Converts a [MapRendererSettings.DistanceSystem] to a [GeoUnitSystem].
 */
fun MapRendererSettings.DistanceSystem.toGeoUnitSystem() = when (this) {
    MapRendererSettings.DistanceSystem.METRIC -> GeoUnitSystem.METRIC
    // US is the one name that changes, becoming ENGLISH.
    MapRendererSettings.DistanceSystem.US -> GeoUnitSystem.ENGLISH
    MapRendererSettings.DistanceSystem.NAUTICAL -> GeoUnitSystem.NAUTICAL
    MapRendererSettings.DistanceSystem.NAUTICAL_US -> GeoUnitSystem.NAUTICAL_US
}
