package com.garmin.mapengine

class RouteEngineLoadMapsException private constructor(private val errorMessage: String) : Throwable(errorMessage) {

    companion object {
        /**
         * Creates the exception for maps that failed to load into the Route Engine
         */
        fun create(
            type: LoadMapsFailType,
            paths: List<String>
        ): RouteEngineLoadMapsException {
            // The message always holds the failure type and every path that was passed.
            return RouteEngineLoadMapsException("$type - Failed to load $paths into the Route Engine.")
        }
    }
}
