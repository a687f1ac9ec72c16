package com.garmin.mapengine

class RouteEngineException private constructor(private val errorMessage: String) : Throwable(errorMessage) {

    companion object {
        /**
         * Creates the exception for a failed route calculation
         */
        fun createFailure(
            type: Failure,
            reason: List<RoutePoint>? = null
        ): RouteEngineException {
            // A null reason gives the generic message; any list, even an empty one, is printed
            // into it.
            return reason?.let {
                RouteEngineException("$type - Route calculation failed for: $reason")
            } ?: kotlin.run {
                RouteEngineException("$type - Failed to calculate Route.")
            }
        }
    }
}
