/*
 * Turns the combined database model into the app's DAO model, copying all twelve fields in
 * declaration order.
 */
package com.garmin.assettracking.database

import app.tracking.TrackedDeviceWithHandheldInfoDaoModel

fun TrackedDeviceWithHandheldInfoDbModel.toTrackedDeviceWithHandheldInfo(): TrackedDeviceWithHandheldInfoDaoModel {
    // Nullable handheld fields pass through unchanged; no defaults are filled in.
    return TrackedDeviceWithHandheldInfoDaoModel(
        rowId,
        unitId,
        childDeviceId,
        batteryPct,
        lteBars,
        gpsBars,
        commBars,
        name,
        lineColorId,
        assetStatus,
        handheldUnitId,
        assetId
    )
}
