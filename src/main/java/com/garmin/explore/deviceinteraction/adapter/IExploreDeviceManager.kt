/*
 * Turns the device manager's stream of connected unit collections into answers for one unit. It
 * offers a one-shot suspend check, a coroutine Flow and an Rx Observable, and each tests whether
 * the given unit is in the collection.
 */
package com.garmin.explore.deviceinteraction.adapter

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asFlow

internal suspend fun ExploreDeviceManager.isConnected(unitId: UnitId): Boolean =
    observeConnectedDevices().asFlow().firstOrNull().orEmpty().contains(unitId)

internal fun ExploreDeviceManager.connectedFlow(unitId: UnitId): Flow<Boolean> =
    observeConnectedDevices().asFlow().map { devices -> devices.contains(unitId) }

internal fun ExploreDeviceManager.connectedStream(unitId: UnitId): Observable<Boolean> =
    observeConnectedDevices().map { unitIds -> unitIds.contains(unitId) }
