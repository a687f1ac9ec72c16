package com.garmin.mapengine

import geomath.MapViewport

/**
 * A data class used to describe map rendering information for a single rendered frame.
 *
 * @property projection A 3D projection representing the camera onto the map.
 * @property animated A flag representing whether the rendering is animated.
 * @property options A bitmask describing the render options.
 * @property initiatedTimeMs The time in milliseconds of the acceptance of the render request.
 */
data class RenderMapRequest(
    val projection: MapViewport,
    val animated: Boolean,
    val options: Int,
    val initiatedTimeMs: Long
)
