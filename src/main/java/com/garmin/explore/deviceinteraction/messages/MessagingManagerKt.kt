/*
 * Maps the delegate's pending-state map to this unit's MessagesStatusModel and emits only when
 * that model changes. A map without the unit makes getValue throw, which errors the stream.
 */
@file:JvmName("MessagingManagerKt")

package com.garmin.explore.deviceinteraction.messages

import app.device.UnitId
import io.reactivex.Observable

fun EmergencyMessagingDelegate.observeMessagingStatus(unitId: UnitId): Observable<MessagesStatusModel> =
    getPendingState()
        .map { it.getValue(unitId) }
        .distinctUntilChanged()
