package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId

/** Asks a unit to drop its companion device; fails with the device's error when it doesn't. */
interface CompanionBleHandler {
    suspend fun sendRemoveCompanionToUnitId(unitId: UnitId)
}
