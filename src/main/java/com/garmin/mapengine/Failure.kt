package com.garmin.mapengine

/** Why the route engine could not calculate a route or snap a point. */
enum class Failure {
    InvalidInputSize,
    InvalidIndex,
    NullRouter,
    RuntimeError,
    InvalidArgument,
    NoRouteInfo,
    InvalidNodeSequence,
    Timeout
}
