package com.garmin.sync

/**
 * How the legs of a line join its points: calculated along paths, or straight.
 */
enum class RoutingMode {
    Calculated,
    Straight
}
