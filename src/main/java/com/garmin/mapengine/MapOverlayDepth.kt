package com.garmin.mapengine

/** The layers the map draws overlays in, lowest first; an overlay's native depth is its ordinal. */
enum class MapOverlayDepth {
    LINES,
    CURRENT_ACTIVITY_LINES,
    NAVIGATION_LINES,
    ANNOTATIONS,
    LABELS
}
