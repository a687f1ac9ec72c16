/*
 * Converts location fixes between the app's DAO model and the database entity, passing six fields
 * positionally.
 */
package com.garmin.assettracking.database

import app.tracking.TrackedDeviceLocationDaoModel

fun TrackedDeviceLocationDaoModel.toTrackedDeviceLocationEntity(): TrackedDeviceLocationEntity {
    // Longitude precedes latitude and both are Double, as are the two Date times a shared type, so
    // reordering would compile silently.
    return TrackedDeviceLocationEntity(
        rowId, trackedDeviceUnitId, createdTimestamp, serverTimestamp, longitude, latitude
    )
}

fun TrackedDeviceLocationEntity.toTrackedDeviceLocation(): TrackedDeviceLocationDaoModel {
    return TrackedDeviceLocationDaoModel(
        rowId, trackedDeviceUnitId, createdTimestamp, serverTimestamp, longitude, latitude
    )
}
