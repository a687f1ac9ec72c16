package com.garmin.explore.sync.inreach

import com.garmin.explore.deviceinteraction.weather.WeatherInteraction

import app.device.Imei
import app.device.UnitId

/** The inReach sync with a device: `InReachSyncServiceImpl` implements it. */
interface InReachSyncHandler : WeatherInteraction.SyncHandler {

    suspend fun handleDeviceSync(unitId: UnitId)

    suspend fun handleSyncRequest(unitId: UnitId)

    suspend fun syncSteps(imei: Imei, components: Set<InReachSyncComponent>)
}
