package com.garmin.explore.sync

/**
 * One synced object: its id (a UUID, or a UnitId for a device's collection list), the kind of id
 * (UnitType, or the unit id of the device a line came from) and its changed parts.
 */
data class IdWithParts<I, P>(
    val idValue: I,
    val idType: Any?,
    val partList: List<P>,
)
