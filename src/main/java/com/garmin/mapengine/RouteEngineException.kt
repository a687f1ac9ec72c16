/*
 * Builds route-failure errors whose message names the failure type and, when given, the points
 * that failed.
 */
package com.garmin.mapengine

import geomath.GeoPoint2d

class RouteEngineException private constructor(private val errorMessage: String) : Throwable(errorMessage) {

    companion object {
        /**
         * Creates the exception for a failed route calculation
         */
        fun create(
            type: Failure,
            reason: List<GeoPoint2d>? = null
        ): RouteEngineException {
            // A null point list selects the generic message; an empty list still takes this
            // branch.
            return reason?.let {
                RouteEngineException("$type - Route calculation failed for: $reason")
            } ?: kotlin.run {
                RouteEngineException("$type - Failed to calculate Route.")
            }
        }
    }
}
