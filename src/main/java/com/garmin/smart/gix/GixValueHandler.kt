package com.garmin.smart.gix

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.GixServiceModel

/**
 * Waits for the device to start and to end the sessions of an incoming sync. Null: no session
 * started, or it ended without a reason.
 */
interface GixValueHandler {

    suspend fun waitForSessionComplete(unitId: UnitId, sessionId: UInt): GixServiceModel.SessionEndReason?

    suspend fun waitForSessionStart(
            unitId: UnitId,
            predicate: (extension: GixServiceModel.GixServiceExtensions.GixServiceExtension) -> Boolean): UInt?
}
