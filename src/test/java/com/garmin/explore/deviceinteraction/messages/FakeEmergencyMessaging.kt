/*
 * A test delegate whose only live parts are the per-unit messaging state relay and the emergency
 * status flow, which tests push values into directly. Every other method throws an
 * IllegalStateException if called.
 */
package com.garmin.explore.deviceinteraction.messages

import app.device.UnitId
import app.di4.TextMessageModel
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.garmin.explore.devicedefs.smart.CancelEmergencyMessagingResponseStatus
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.devicedefs.smart.SendEmergencyMessageResponseStatus
import com.garmin.explore.devicedefs.smart.SendMessageResponseStatus
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A messaging delegate for tests that need no device behind it (MessagingManagerImpl needs one):
 * the units' messaging states and the emergency status stream that tests feed; nothing else.
 */
class FakeEmergencyMessaging : EmergencyMessagingDelegate {
    /**
     * Starts as an empty map so subscribers get a value at once; tests replace the whole map on
     * each accept.
     */
    val states: BehaviorRelay<Map<UnitId, MessagesStatusModel>> = BehaviorRelay.createDefault(emptyMap())
    /**
     * Without replay, values emitted while nobody collects are lost; the extra buffer of 4 lets
     * emits go through without suspending while collectors lag.
     */
    val emergencyStatus = MutableSharedFlow<UnitId>(extraBufferCapacity = 4)

    /**
     * hide() gives readers an Observable that cannot be cast back to the relay to push values.
     */
    override fun getPendingState(): Observable<Map<UnitId, MessagesStatusModel>> = states.hide()
    override fun observeEmergencyStatus() = emergencyStatus
    /**
     * error() throws, so a test that reaches any of these methods fails at once.
     */
    override fun getSessionStatus(unitId: UnitId): MessagesStatusModel = error("unused")
    override suspend fun cancelEmergency(unitId: UnitId): CancelEmergencyMessagingResponseStatus? = error("unused")
    override suspend fun sendEmergencyMessageRequest(unitId: UnitId, message: TextMessageModel?, text: String?, isEmergency: Boolean): SendEmergencyMessageResponseStatus? = error("unused")
    override suspend fun updateEmergencyMessage(unitId: UnitId, message: TextMessageModel): SendMessageResponseStatus? = error("unused")
    override suspend fun sendMessages(unitId: UnitId, messages: List<MessageServiceModel.MessageStatusNotification>) = error("unused")
    override suspend fun clearMessages(unitId: UnitId): Boolean = error("unused")
    override suspend fun syncMessageState(deviceUnitId: UnitId, isEmergency: Boolean, rawAddresses: List<String>?, unresolvedAddresses: List<Int>?, specialAddresses: Set<SpecialAddress>?): MessageServiceModel.MessageSizeResponse? = error("unused")
    override suspend fun deleteMessage(unitId: UnitId, uuid: UUID): Boolean = error("unused")
}
