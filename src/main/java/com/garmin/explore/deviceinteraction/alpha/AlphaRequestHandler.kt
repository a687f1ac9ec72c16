package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId
import com.garmin.proto.generated.GDISmartProto

/**
 * Answers a device's Alpha OAuth credential request: the Smart reply, or null when there is none.
 */
interface AlphaRequestHandler {
    suspend fun handleRequest(unitId: UnitId): GDISmartProto.Smart?
}
