package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId
import com.garmin.proto.generated.GDILTEProto

/**
 * Tells a unit about its LTE subscription. A Kotlin interface: its implementation and callers
 * call it as a suspend function (the Java form took a Continuation and could answer
 * COROUTINE_SUSPENDED).
 */
interface AlphaSubscriptionStatusHandler {
    suspend fun handleStatus(
        unitId: UnitId,
        subscriptionStatus: GDILTEProto.LTESubscriptionInfo.SubscriptionStatus,
        str: String?
    )
}
