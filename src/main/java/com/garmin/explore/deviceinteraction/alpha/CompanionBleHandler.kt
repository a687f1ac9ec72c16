package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId

/**
 * Asks a unit to drop its companion device; fails with the device's error when it doesn't. It is
 * the first commit's [AlphaDeviceCallback] (the device screens hold it under that name), whose
 * `handleCallback` is this request.
 */
interface CompanionBleHandler : AlphaDeviceCallback {
    suspend fun sendRemoveCompanionToUnitId(unitId: UnitId)

    override suspend fun handleCallback(unitId: UnitId) = sendRemoveCompanionToUnitId(unitId)
}
