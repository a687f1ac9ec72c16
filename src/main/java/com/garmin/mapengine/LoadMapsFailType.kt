package com.garmin.mapengine

/**
 * Why the route engine failed to load the map files.
 */
enum class LoadMapsFailType {
    RuntimeError,
    InvalidNodeIndex,
    InvalidArgument,
}
