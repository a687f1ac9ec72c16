/*
 * Converts tracked units between the app model and the database entity both ways, passing all ten
 * fields positionally in one fixed order.
 */
package com.garmin.assettracking.database

import app.tracking.TrackedDevice

fun TrackedDevice.toTrackedDeviceEntity(): TrackedDeviceEntity {
    // Order must match the entity constructor; the four nullable Int readings share a type, so a
    // misordering compiles and swaps readings.
    return TrackedDeviceEntity(
        rowId,
        unitId,
        childDeviceId,
        batteryPct,
        lteBars,
        gpsBars,
        commBars,
        name,
        lineColorId,
        assetStatus
    )
}

fun TrackedDeviceEntity.toTrackedDevice(): TrackedDevice {
    // Uses the same order as above so a round trip returns the same values.
    return TrackedDevice(
        rowId,
        unitId,
        childDeviceId,
        batteryPct,
        lteBars,
        gpsBars,
        commBars,
        name,
        lineColorId,
        assetStatus
    )
}
