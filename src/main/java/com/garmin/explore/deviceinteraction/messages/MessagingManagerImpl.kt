/*
 * Keeps a per-unit map of messaging status and turns device notifications and handshake steps into
 * protobuf requests sent through the generic sync handler. The map lives in a behavior relay. The
 * notification handlers and the handshake status refresh each read it, copy one unit's entry with
 * changed fields and publish a new map on the main dispatcher. For units where supportsInReach is
 * true, the handshake stores the device's capabilities, subscribes to notifications and syncs in
 * two steps: status first, then messages queued while disconnected. Received messages, message
 * statuses and mailbox state are ignored for units the eligibility checker accepts.
 */
package com.garmin.explore.deviceinteraction.messages

import com.garmin.explore.devicedefs.smart.CancelEmergencyMessagingResponseStatus
import com.garmin.explore.devicedefs.smart.Capabilities
import com.garmin.explore.devicedefs.smart.MailboxCheckStatus
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.devicedefs.smart.MessageStatus
import com.garmin.explore.devicedefs.smart.MessagingCapability
import com.garmin.explore.devicedefs.smart.SendEmergencyMessageResponseStatus
import com.garmin.explore.devicedefs.smart.SendMessageResponseStatus
import com.garmin.explore.devicedefs.smart.TextMessageType
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.deviceinteraction.genericsync.extractError
import com.garmin.explore.deviceinteraction.supportsInReach
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.jakewharton.rxrelay2.BehaviorRelay
import app.kotlin.UnsignedInt
import app.device.UnitId
import io.reactivex.Observable
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import logging.Logger2
import app.di4.TextMessageModel
import app.model.Message

/**
 * This class keeps track of the status of messages and emergency messaging on the device. It is the
 * main interface class between protobuf messages sent and received through the
 * [GenericSyncMessageHandler] and the [MessagesStatusModel] state of each unit.
 */
internal class MessagingManagerImpl(
    private val smartProtobufSender: GenericSyncMessageHandler,
    private val databaseDelegate: EmergencyMessagingDelegate.EmergencyMessagingCallbacks,
    private val gfdiSupportedCapabilityManager: GfdiSupportedCapabilityManager,
    private val messengerIntegrationInfoProvider: MessageEligibilityChecker,
) : EmergencyMessagingDelegate {
    /**
     * The default makes getValue return an empty session for units with no entry yet. Every write
     * rebuilds the map with plus, which drops that default, so each write wraps the result in
     * withDefault again; otherwise getValue would throw NoSuchElementException for an unknown
     * unit.
     */
    private val stateRelay = BehaviorRelay.createDefault(
        emptyMap<UnitId, MessagesStatusModel>().withDefault { EmergencySessionDefaults.getEmptySession() }
    )

    /**
     * Emits the unit id whenever the capabilities of that unit were stored; carries no other state.
     */
    private val stateFlow: MutableSharedFlow<UnitId> = MutableSharedFlow()

    /**
     * Observe the current [MessagesStatusModel]
     */
    override fun getPendingState(): Observable<Map<UnitId, MessagesStatusModel>> = stateRelay.hide()

    /**
     * The backing flow has no replay, so collectors see only unit ids emitted after they start
     * collecting.
     */
    override fun observeEmergencyStatus(): Flow<UnitId> = stateFlow.asSharedFlow()

    override suspend fun onHandshakeSubscribeToNotifications(unitId: UnitId) {
        // supportsInReach yields a nullable Boolean. Comparing it with true treats an unknown
        // answer like false, so no subscription is sent.
        if (gfdiSupportedCapabilityManager.supportsInReach(unitId) == true) {
            val request = MessageServiceModel.MessagingSubscribeRequest(
                wantMailboxCheckStatus = true,
                wantMessageStatus = true,
                wantMessageReceived = true,
                wantEmergencyMessageStatus = true,
                wantActivationStatus = true
            )
            // Asks the device to push the five notification kinds that the update and store
            // methods below consume.
            smartProtobufSender.handleMessagingSubscribeRequest(unitId, request)
        }
    }

    override fun getSessionStatus(unitId: UnitId): MessagesStatusModel {
        val sessions = stateRelay.value
        // The relay is created with a value, so normally the map default supplies the empty
        // session and the elvis branch is not reached.
        return sessions?.getValue(unitId) ?: EmergencySessionDefaults.getEmptySession()
    }

    override suspend fun cancelEmergency(unitId: UnitId): CancelEmergencyMessagingResponseStatus? {
        // The session uuid is known only after an emergency notification or a handshake status
        // refresh has recorded one.
        val emergencySessionUuid = stateRelay.value?.getValue(unitId)?.emergencySessionUuid
        if (emergencySessionUuid == null) {
            Logger2.warn("Unable to cancel due to unknown emergency session.")
            return null
        }
        // Returns the device's cancel status, or null when extractError yields no response.
        return smartProtobufSender.handleCancelEmergencyRequest(
            unitId,
            MessageServiceModel.MessageRequest(sessionUuid = emergencySessionUuid)
        ).extractError<MessageServiceModel.CancelEmergencyMessagingResponse>()?.status
    }

    suspend fun updateStateFromStatusNotification(
        unitId: UnitId,
        model: MessageServiceModel.ActivationStatusNotification
    ) {
        // Switching to the main dispatcher keeps the relay read and the accept on one thread with
        // no suspension between them. This way two updates can't both copy the same old map, which
        // would lose one change.
        withContext(Dispatchers.Main) {
            val state = stateRelay.value
            state?.let {
                val status = state.getValue(unitId)
                // Only the activation status changes; the other fields carry over from the current
                // entry or from the empty default.
                val newStatus = status.copy(
                    activationStatus = model.activationStatus
                )
                val newState = (state + (unitId to newStatus)).withDefault {
                    EmergencySessionDefaults.getEmptySession()
                }
                stateRelay.accept(newState)
            }
        }
    }

    suspend fun updateStateFromEmergencyNotification(
        unitId: UnitId,
        notification: MessageServiceModel.EmergencyMessagingStatusNotification
    ) {
        withContext(Dispatchers.Main) {
            val state = stateRelay.value
            state?.let {
                val status = state.getValue(unitId)
                // Records the session uuid that cancelEmergency later needs, together with the
                // session status.
                val newStatus = status.copy(
                    emergencySessionUuid = notification.session.sessionUuid,
                    emergencySessionStatus = notification.session.status
                )
                val newState = (state + (unitId to newStatus)).withDefault {
                    EmergencySessionDefaults.getEmptySession()
                }
                stateRelay.accept(newState)
            }
        }
    }

    suspend fun updateStateFromMailboxNotification(
        unitId: UnitId,
        notification: MessageServiceModel.MailboxCheckStatusNotification
    ) {
        // Units for which the eligibility checker returns true get no mailbox state change.
        if (!messengerIntegrationInfoProvider.isEligible(unitId)) {
            withContext(Dispatchers.Main) {
                val state = stateRelay.value
                state?.let {
                    val status = state.getValue(unitId)
                    val newStatus = status.copy(
                        isCheckingMailbox = when (notification.status) {
                            null -> status.isCheckingMailbox
                            MailboxCheckStatus.CHECKING -> true
                            MailboxCheckStatus.NOT_CHECKING -> false
                        }
                    )
                    val newState = (state + (unitId to newStatus)).withDefault {
                        EmergencySessionDefaults.getEmptySession()
                    }
                    stateRelay.accept(newState)
                }
            }
        }
    }

    /**
     * Stores the message of the [notification] through the [databaseDelegate].
     */
    suspend fun storeMessagingNotification(
        unitId: UnitId,
        notification: MessageServiceModel.MessageReceivedNotification
    ) {
        // The message is stored only when the unit is not eligible.
        if (!messengerIntegrationInfoProvider.isEligible(unitId)) {
            databaseDelegate.onMessage(unitId, notification.message)
        }
    }

    suspend fun handleMessageListNotification(
        unitId: UnitId,
        notification: MessageServiceModel.MessageStatusNotification
    ) {
        // Eligible units are skipped entirely, including the address update below.
        if (!messengerIntegrationInfoProvider.isEligible(unitId)) {
            // A notification without a message uuid names no message whose status could change.
            notification.uuid?.let { uuid ->
                databaseDelegate.onMessagesStatusChanged(
                    uuid,
                    unitId,
                    notification.status.orEmpty()
                )
            }
            // Resolved addresses are passed on even when the notification carried no uuid.
            databaseDelegate.onMessages(unitId, notification.resolvedAddresses)
        }
    }

    private suspend fun sendMessagesCreatedWhileDisconnected(unitId: UnitId) {
        // Messages returned by onSync are sent one at a time, each waiting for the device's answer
        // before the next goes out.
        databaseDelegate.onSync(unitId).forEach { message ->
            val success = when (message.isEmergencyText) {
                // Emergency texts use the emergency request. The result is true for Ok, false for
                // any other status and null when no response came back.
                true -> sendEmergencyMessageRequest(
                    unitId = unitId,
                    message = message
                )?.let { it == SendEmergencyMessageResponseStatus.Ok }

                // Other messages go through updateEmergencyMessage as a plain send request, with
                // the same true, false or null mapping.
                false -> updateEmergencyMessage(
                    unitId = unitId,
                    message = message
                )?.let { it == SendMessageResponseStatus.Ok }

            }
            // An Ok answer records NOT_SENT and any other answer records CANCELED. A missing
            // answer only logs and leaves the stored status alone. For example, a casual message
            // answered with a non-Ok status ends as CANCELED.
            when (success) {
                true -> databaseDelegate.onMessagesStatusChanged(
                    message.messageUuid,
                    unitId,
                    setOf(MessageStatus.NOT_SENT)
                )

                false -> databaseDelegate.onMessagesStatusChanged(
                    message.messageUuid,
                    unitId,
                    setOf(MessageStatus.CANCELED)
                )

                else -> Logger2.warn("Unable to send message.")
            }
        }
    }

    override suspend fun sendEmergencyMessageRequest(
        unitId: UnitId,
        message: TextMessageModel?,
        text: String?,
        isEmergency: Boolean
    ): SendEmergencyMessageResponseStatus? {
        // The uuid and text message come from message when one is given; text and isEmergency pass
        // through unchanged.
        val req = MessageServiceModel.SendEmergencyMessageRequest(
            message?.messageUuid,
            message?.toTextMessage(),
            text,
            isEmergency
        )
        val status = smartProtobufSender.handleSendEmergencyMessageRequest(unitId, req)
            .extractError<MessageServiceModel.SendEmergencyMessageResponse>()?.status
        // Only failed emergency sends are logged. A non-Ok status for a non-emergency request, or
        // a null status, returns without logging.
        if (status != null && isEmergency && status != SendEmergencyMessageResponseStatus.Ok) {
            Logger2.warn("SendEmergencyMessageResponse error status: %s", status)
        }
        return status
    }

    /**
     * Requests the messaging status from the device and updates the stored state of [unitId].
     */
    private suspend fun updateMessagingStatus(unitId: UnitId) {
        // A missing response ends the method without touching the stored state.
        val statusResponse = smartProtobufSender.handleMessagingStatusRequest(
            unitId,
            MessageServiceModel.MessagingStatusRequest
        ).extractError<MessageServiceModel.MessagingStatusResponse>() ?: return

        // The device request has already finished, so only the read, copy and accept of the relay
        // run on the main thread.
        withContext(Dispatchers.Main) {
            val currentStatusModel = stateRelay.value
            currentStatusModel?.let {
                val currentStatus = it.getValue(unitId)
                // The emergency session uuid and status are overwritten even with null when the
                // response has no session, which clears an earlier uuid. The mailbox flag and
                // activation status keep their old values when the response leaves them null.
                stateRelay.accept(
                    (it + (unitId to currentStatus.copy(
                        status = statusResponse.status,
                        isCheckingMailbox = when (statusResponse.mailboxCheckStatus) {
                            null -> currentStatus.isCheckingMailbox
                            MailboxCheckStatus.CHECKING -> true
                            MailboxCheckStatus.NOT_CHECKING -> false
                        },
                        emergencySessionUuid = statusResponse.emergencySession?.sessionUuid,
                        emergencySessionStatus = statusResponse.emergencySession?.status,
                        lastMailboxCheckTimestamp = statusResponse.lastMailboxCheck,
                        activationStatus = statusResponse.activationStatus ?: currentStatus
                            .activationStatus
                    ))).withDefault {
                        EmergencySessionDefaults.getEmptySession()
                    }
                )
            }
        }
    }

    override suspend fun updateEmergencyMessage(unitId: UnitId, message: TextMessageModel): SendMessageResponseStatus? {
        // Builds the message from its uuid, text data and preset id, leaving the two positional
        // fields between them null.
        val request = MessageServiceModel.SendMessageRequest(
            Message(
                message.messageUuid,
                null,
                null,
                messageData = message.toTextMessage(),
                presetId = message.presetMessageId
            )
        )
        // Returns the device's send status, or null without a response.
        return smartProtobufSender.handleMessageStatusRequest(unitId, request)
            .extractError<MessageServiceModel.SendMessageResponse>()?.status
    }

    override suspend fun sendMessages(
        unitId: UnitId,
        messages: List<MessageServiceModel.MessageStatusNotification>
    ) {
        // Notifications are forwarded in list order, each after the previous call returns; an
        // empty list sends nothing.
        messages.forEach { msg -> smartProtobufSender.handleMessageStatusNotification(unitId, msg) }
    }

    override suspend fun clearMessages(unitId: UnitId): Boolean {
        // Sends a mailbox check request. The result is true only for an OK status, and false for
        // any other status or no response.
        val response =
            smartProtobufSender.handleMailboxCheckRequest(unitId, MessageServiceModel.MailboxCheckRequest)
                .extractError<MessageServiceModel.MailboxCheckResponse>()
        return response?.status == MessageServiceModel.MailboxCheckResponse.Status.OK
    }

    override suspend fun syncMessageState(
        deviceUnitId: UnitId,
        isEmergency: Boolean,
        rawAddresses: List<String>?,
        unresolvedAddresses: List<Int>?,
        specialAddresses: Set<SpecialAddress>?
    ): MessageServiceModel.MessageSizeResponse? {
        // Null address collections are sent as empty ones. The response is returned as it is, or
        // null.
        val result =
            smartProtobufSender.handleMessageSizeRequest(
                deviceUnitId,
                MessageServiceModel.MessageSizeRequest(
                    type = if (isEmergency) {
                        TextMessageType.EMERGENCY
                    } else {
                        TextMessageType.CASUAL
                    },
                    addresses = rawAddresses ?: emptyList(),
                    specialAddresses = specialAddresses ?: emptySet(),
                    text = null,
                    unresolvedAddresses = unresolvedAddresses?.map {
                        // UnsignedInt keeps the bits, so a negative id such as -1 stands for
                        // 4294967295.
                        UnsignedInt(it)
                    } ?: emptyList()
                )
            ).extractError<MessageServiceModel.MessageSizeResponse>()
        return result
    }

    override suspend fun onHandshakeSync(
        unitId: UnitId,
        requestStep: Int
    ): GfdiConnectionLifecycleDelegate.Completion {
        // Units without confirmed support finish at once, whatever the step.
        return if (gfdiSupportedCapabilityManager.supportsInReach(unitId) != true) {
            GfdiConnectionLifecycleDelegate.Completion.DONE
        } else {
            // Step 0 refreshes the status and returns REQUIRES_MORE; step 1 resends queued
            // messages and returns DONE. Any other step returns DONE without work, so the status
            // refresh always comes before the resend.
            when (requestStep) {
                0 -> {
                    updateMessagingStatus(unitId)
                    GfdiConnectionLifecycleDelegate.Completion.REQUIRES_MORE
                }

                1 -> {
                    sendMessagesCreatedWhileDisconnected(unitId)
                    GfdiConnectionLifecycleDelegate.Completion.DONE
                }

                else -> {
                    GfdiConnectionLifecycleDelegate.Completion.DONE
                }
            }
        }
    }

    override suspend fun deleteMessage(unitId: UnitId, uuid: UUID): Boolean {
        // The when is exhaustive over the response status, so a new status constant needs a branch
        // here.
        return when (smartProtobufSender.handleDeleteMessageRequest(
            unitId,
            MessageServiceModel.DeleteMessageRequest(uuid)
        ).extractError<MessageServiceModel.DeleteMessageResponse>()?.status) {
            null -> false
            MessageServiceModel.DeleteMessageResponse.Status.OK -> true
            // A uuid the device does not know counts as deleted, because the message is no longer
            // there.
            MessageServiceModel.DeleteMessageResponse.Status.MESG_UUID_NOT_FOUND -> true
            MessageServiceModel.DeleteMessageResponse.Status.GENERIC_ERROR -> false
        }
    }

    override suspend fun onHandshakeExchangeCapabilities(
        unitId: UnitId,
        requestStep: Int
    ): GfdiConnectionLifecycleDelegate.Completion {
        // Only step 0 does work; later steps finish at once.
        if (requestStep != 0) {
            return GfdiConnectionLifecycleDelegate.Completion.DONE
        } else {
            if (gfdiSupportedCapabilityManager.supportsInReach(unitId) != true) {
                return GfdiConnectionLifecycleDelegate.Completion.DONE
            } else {
                // Advertises the three messaging capabilities and waits for the device's own
                // capabilities.
                val capableDevice = smartProtobufSender.handleCapabilitiesRequest(
                    unitId,
                    MessageServiceModel.CapabilitiesRequest(
                        capabilities = Capabilities(
                            messagingCapabilities = setOf(
                                MessagingCapability.CASUAL,
                                MessagingCapability.EMERGENCY,
                                MessagingCapability.CASUAL_MAPSHARE_SUFFIX
                            )
                        )
                    )
                ).extractError<MessageServiceModel.CapabilitiesResponse>()
                // Capabilities are stored before the unit id is emitted, so a collector reacting
                // to the emission can read them. Without a response, nothing is stored or emitted.
                capableDevice?.capabilities?.let {
                    databaseDelegate.onCapabilities(unitId, it)
                    // With no replay or buffer, emit suspends until the current collectors take
                    // the value, and it drops the value when there are none.
                    stateFlow.emit(unitId)
                }
            }
            // Returns DONE whether or not capabilities came back.
            return GfdiConnectionLifecycleDelegate.Completion.DONE
        }
    }
}
