package com.garmin.mapengine

/**
 * Settings the map renderer applies on its next frame.
 */
data class MapRendererSettings(
    val useCache: Boolean,
    val distanceSystem: DistanceSystem,
) {
    enum class DistanceSystem {
        METRIC,
        US,
        NAUTICAL,
        NAUTICAL_US,
    }
}
