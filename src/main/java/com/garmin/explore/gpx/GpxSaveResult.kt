package com.garmin.explore.gpx

/**
 * How much of a GPX file the import saved: all of it, part of it (a route or track skipped or
 * reduced), or nothing (the file holds no waypoint, route or track).
 */
enum class GpxSaveResult {
    FullSuccess,
    PartialSuccess,
    Error;

    fun isSuccessful(): Boolean = this != Error
}
