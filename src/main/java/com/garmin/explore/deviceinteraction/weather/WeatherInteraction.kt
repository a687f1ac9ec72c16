package com.garmin.explore.deviceinteraction.weather

import app.device.UnitId
import java.util.UUID

/** The weather exchange with a device. */
interface WeatherInteraction {
    /** Queues the weather sessions with a device (the members `InReachSyncServiceImpl` implements). */
    interface SyncHandler {
        suspend fun queueSendReadStatusInAppToDevice(unitId: UnitId)

        suspend fun queueForecastDetailsSync(unitId: UnitId, forecastUuids: List<UUID>)
    }
}
