package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId

/**
 * Asks a unit to drop its companion device. A Kotlin interface: it is called as a suspend function
 * (the Java form took a Continuation and could answer COROUTINE_SUSPENDED).
 */
interface AlphaDeviceCallback {
    suspend fun handleCallback(unitId: UnitId)
}
