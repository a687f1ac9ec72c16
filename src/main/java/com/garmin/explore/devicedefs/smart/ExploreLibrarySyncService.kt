package com.garmin.explore.devicedefs.smart

import app.kotlin.UnsignedInt

/**
 * The library sync service's model, as the app sees it (ExploreLibrarySyncServiceAdapter maps it
 * to and from the device messages). The code builds its messages by constructor, so they are
 * plain Kotlin types, not generated protobuf classes. Only the enums and SyncCapabilityEntry are
 * here so far. Each enum holds the values that the code names, in the order that the code's own
 * index and database mappings give where it shows one.
 */
object ExploreLibrarySyncService {

    enum class AssetType { ASSET_TYPE_MAIN_HANDHELD, ASSET_TYPE_TRACKED_HANDHELD, ASSET_TYPE_DOG, ASSET_TYPE_WAYPOINT }

    enum class AssetState { SITTING, MOVING, POINTED, TREED, BARKING, UNKNOWN }

    enum class LineType {
        ROUTE, TRACK, ACTIVITY, CURRENT_RECORDING, COURSE, GOTO_BEARING, GOTO_COURSE, ON_ROAD_ROUTE, TRACBACK, TRACKING_EVENT
    }

    enum class SyncCapability { GCJ02, ACTIVE_LINES, TRACKING_EVENT, COURSES }

    /** A capability at a version; an entry that the app doesn't know has no capability. */
    data class SyncCapabilityEntry(val capability: SyncCapability?, val version: UnsignedInt)

    enum class LineCapability { NAME_POINT, NAME_POINT_ICONS, NAME_POINT_FIT, START_FLAGS, GENERIC_POINT_DATA, COURSES }

    enum class WaypointCapability { NOTE }

    enum class ReadStatus { SUCCESS, MORE, ERROR }

    enum class WriteStatus { SUCCESS, ERROR }

    enum class ItemDataTypes { POINT, ROUTE, TRACK, COURSE }

    enum class LinePart { POINTS, SUMMARY, STAT, DISPLAY, SPORT, TRACKING_EVENT }

    enum class WaypointPart { DATA, NOTE }

    enum class RoutingMode { Straight, Calculated }

    enum class SyncType { FULL, INCREMENTAL }

    enum class SyncFinishedStatus { OK, FAILED }
}
