package com.garmin.mapengine

/**
 * The kinds of annotation the map shows; each kind has its own id space (see toNativeType).
 */
enum class MapAnnotationType {
    WAYPOINT,
    MESSAGE,
    INREACH_TRACKING_POINT,
    USER_LOCATION,
    PICK,
    SEARCH_RESULT,
    ASSET,
    REALTIME_ASSET,
    REALTIME_ASSET_HEAD,
    ASSET_HEAD,
}
