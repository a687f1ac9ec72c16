package com.garmin.explore.deviceinteraction.adapter

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import rx.Observable2

/**
 * Only the first emitted device set is checked. If the flow completes without emitting, this is
 * treated as no devices and returns false.
 */
internal suspend fun DeviceManager2.isConnected(unitId: UnitId): Boolean =
    deviceEvents.firstOrNull().orEmpty().contains(unitId)

internal fun DeviceManager2.connectedFlow(unitId: UnitId): Flow<Boolean> =
    deviceEvents.map { devices -> devices.contains(unitId) }

internal fun DeviceManager2.connectedStream(unitId: UnitId): Observable2<Boolean> =
    activeDevice.map { unitIds -> unitIds.contains(unitId) }
