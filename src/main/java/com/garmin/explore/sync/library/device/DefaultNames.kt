/*
 * Holds one default name for each of waypoints, tracks, routes, courses and activities.
 */
package com.garmin.explore.sync.library.device

data class DefaultNames(
    val defaultWaypointName: String,
    val defaultTrackName: String,
    val defaultRouteName: String,
    val defaultCourseName: String,
    val defaultActivityName: String,
)
