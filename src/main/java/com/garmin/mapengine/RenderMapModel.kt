package com.garmin.mapengine

import geomath.MapViewport

/**
 * A data class for storing map render actions.
 */
data class RenderMapModel(val currentAnimation: ProjectionAnimation? = null, var projection: MapViewport? = null) {

    // Whether a current animation is set.
    val hasAnimation: Boolean = currentAnimation != null
}
