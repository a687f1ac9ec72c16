/*
 * Declares a unit's emergency and messaging operations on top of the connection lifecycle
 * delegate, with a nested callback interface for the device-to-app direction. Status is exposed
 * three ways: a map of every unit's status as an RxJava Observable, one unit's status on demand,
 * and a coroutine Flow of unit ids for emergency status.
 */
package com.garmin.explore.deviceinteraction.messages

import app.device.UnitId
import app.di4.TextMessageModel
import app.model.Message
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.garmin.explore.devicedefs.smart.CancelEmergencyMessagingResponseStatus
import com.garmin.explore.devicedefs.smart.Capabilities
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.devicedefs.smart.MessageStatus
import com.garmin.explore.devicedefs.smart.SendEmergencyMessageResponseStatus
import com.garmin.explore.devicedefs.smart.SendMessageResponseStatus
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate
import io.reactivex.Observable
import java.util.UUID
import kotlinx.coroutines.flow.Flow

interface EmergencyMessagingDelegate : GfdiConnectionLifecycleDelegate {

    interface EmergencyMessagingCallbacks {
        suspend fun onCapabilities(unitId: UnitId, capabilities: Capabilities)
        suspend fun onMessage(unitId: UnitId, message: Message)
        suspend fun onMessages(unitId: UnitId, addresses: List<MessageServiceModel.AddressModel>)
        suspend fun onMessagesStatusChanged(messageUuid: UUID, deviceUnitId: UnitId, deviceStatus: Set<MessageStatus>)
        /**
         * It is the one callback that returns data: a list of text messages goes back to the
         * caller.
         */
        suspend fun onSync(unitId: UnitId): List<TextMessageModel>
    }

    fun getPendingState(): Observable<Map<UnitId, MessagesStatusModel>>

    fun getSessionStatus(unitId: UnitId): MessagesStatusModel

    /**
     * Each item carries only a unit id, with no status value.
     */
    fun observeEmergencyStatus(): Flow<UnitId>

    /**
     * Null is allowed in place of a device status here, as in the other status-returning calls.
     */
    suspend fun cancelEmergency(unitId: UnitId): CancelEmergencyMessagingResponseStatus?

    /**
     * message and text can default to null and isEmergency to false.
     */
    suspend fun sendEmergencyMessageRequest(
        unitId: UnitId,
        message: TextMessageModel? = null,
        text: String? = null,
        isEmergency: Boolean = false
    ): SendEmergencyMessageResponseStatus?

    suspend fun updateEmergencyMessage(unitId: UnitId, message: TextMessageModel): SendMessageResponseStatus?

    suspend fun sendMessages(unitId: UnitId, messages: List<MessageServiceModel.MessageStatusNotification>)

    /**
     * Answers only a Boolean, unlike the nullable statuses of the emergency calls.
     */
    suspend fun clearMessages(unitId: UnitId): Boolean

    /**
     * The address arguments and the set of special addresses may each be null.
     */
    suspend fun syncMessageState(
        deviceUnitId: UnitId,
        isEmergency: Boolean,
        rawAddresses: List<String>?,
        unresolvedAddresses: List<Int>?,
        specialAddresses: Set<SpecialAddress>?
    ): MessageServiceModel.MessageSizeResponse?

    suspend fun deleteMessage(unitId: UnitId, uuid: UUID): Boolean
}
