package com.garmin.explore.devicedefs.smart

/**
 * What a device is asked to navigate to: a position, a saved waypoint or line, back along the
 * track, or a line the device holds itself (which the navigation sync has no type for).
 */
enum class NavigationType {
    Position,
    SavedWaypoint,
    SavedLine,
    TrackBack,
    DeviceLine,
}
