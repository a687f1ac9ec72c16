package com.garmin.mapengine

/** The geometry kind of a feature picked from the map. */
enum class FeatureType {
    Unknown,
    Line,
    Point,
    Polygon
}
