package com.garmin.explore.deviceinteraction.messages

import app.device.UnitId
import app.di4.TextMessageModel
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A messaging delegate for tests (its implementation, MessagingManagerImpl, is not in the build):
 * the units' messaging states and the emergency status stream that tests feed; nothing else.
 */
class FakeEmergencyMessaging : EmergencyMessagingDelegate {
    val states: BehaviorRelay<Map<UnitId, MessagesStatusModel>> = BehaviorRelay.createDefault(emptyMap())
    val emergencyStatus = MutableSharedFlow<UnitId>(extraBufferCapacity = 4)

    override fun getPendingState(): Observable<Map<UnitId, MessagesStatusModel>> = states.hide()
    override fun observeEmergencyStatus() = emergencyStatus
    override fun getSessionStatus(unitId: UnitId): MessagesStatusModel = error("unused")
    override suspend fun cancelEmergency(unitId: UnitId): Any? = error("unused")
    override suspend fun sendEmergencyMessageRequest(unitId: UnitId, textMessageModel: TextMessageModel?, str: String?, z: Boolean): Any? = error("unused")
    override suspend fun updateEmergencyMessage(unitId: UnitId, textMessageModel: TextMessageModel): Any? = error("unused")
    override suspend fun sendMessages(unitId: UnitId, list: MutableList<Any?>): Any? = error("unused")
    override suspend fun clearMessages(unitId: UnitId): Any? = error("unused")
    override suspend fun syncMessageState(unitId: UnitId, z: Boolean, list: MutableList<Any?>, list2: MutableList<Any?>, set: MutableSet<Any?>): Any? = error("unused")
    override suspend fun deleteMessage(unitId: UnitId, uuid: UUID): Any? = error("unused")
    override suspend fun sendMailboxCheckRequest(unitId: UnitId): Boolean = error("unused")
}
