/*
 * Copies a handheld link between the app model and its database entity in both directions, field
 * for field.
 */
package com.garmin.assettracking.database

import app.tracking.HandheldTrackedDevice

fun HandheldTrackedDevice.toHandheldTrackedDeviceEntity(): HandheldTrackedDeviceEntity {
    // Arguments are positional, and both unit ids share a type, so a swapped order would still
    // compile.
    return HandheldTrackedDeviceEntity(handheldUnitId, assetId, trackedDeviceUnitId)
}

fun HandheldTrackedDeviceEntity.toHandheldTrackedDevice(): HandheldTrackedDevice {
    return HandheldTrackedDevice(handheldUnitId, assetId, trackedDeviceUnitId)
}
