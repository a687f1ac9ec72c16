@file:JvmName("MessagingManagerKt")

package com.garmin.explore.deviceinteraction.messages

import app.device.UnitId
import sf.t_2

/**
 * getValue keeps elements non-null, and a unit without an entry has no fallback.
 */
fun EmergencyMessagingDelegate.getCurrentStateStream(unitId: UnitId): t_2<MessagesStatusModel> =
    pendingState
        .v0 { it.getValue(unitId) }
        .H()
