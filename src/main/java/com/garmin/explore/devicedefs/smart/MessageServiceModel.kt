/*
 * Most requests here are paired with a response named after them, and many responses carry their
 * own nested Status enum. Requests with no fields are objects, so one shared instance stands for
 * every such request. The five notification classes match the five flags of
 * MessagingSubscribeRequest, one flag per kind. A `when` over this sealed class must cover every
 * subclass, so adding one makes each such `when` fail to compile until it handles the new case.
 */
package com.garmin.explore.devicedefs.smart

import app.device.Imei
import app.kotlin.UnsignedInt
import app.model.EmergencyMessagingSession
import app.model.LatLng
import app.model.GixResponse
import app.model.Message
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import java.util.Date
import java.util.UUID

/**
 * The inReach messaging service's device messages, each one request, response or notification
 * that `MessageServiceMapper` maps to and from the device's messaging service. A field is null
 * where the device may leave it out.
 */
sealed class MessageServiceModel {
    data class CapabilitiesRequest(val capabilities: Capabilities?) : MessageServiceModel()
    data class CapabilitiesResponse(val capabilities: Capabilities?) : MessageServiceModel()

    data class StartMessageSyncRequest(val appUuid: UUID?) : MessageServiceModel()
    /**
     * This is the only class in this file that also implements GixResponse, so code that takes a
     * GixResponse accepts it. UP_TO_DATE is a status of its own, distinct from OK.
     */
    data class StartMessageSyncResponse(val status: Status) : MessageServiceModel(), GixResponse {
        enum class Status { OK, UP_TO_DATE, GENERIC_ERROR, UNAVAILABLE, BUSY }
    }

    object MessagingStatusRequest : MessageServiceModel()
    data class MessagingStatusResponse(
        val status: Status,
        val mailboxCheckStatus: MailboxCheckStatus?,
        val lastMailboxCheck: Date?,
        val emergencySession: EmergencyMessagingSession?,
        val imei: Imei?,
        val activationStatus: ActivationStatus?,
        val customerUuid: UUID?,
    ) : MessageServiceModel() {
        /**
         * NOT_IMPLEMENTED and HARDWARE_FAILURE come with the same nullable fields, so a reader
         * checks status before trusting them.
         */
        enum class Status { OK, NOT_IMPLEMENTED, HARDWARE_FAILURE }
    }

    object MailboxCheckRequest : MessageServiceModel()
    data class MailboxCheckResponse(val status: Status) : MessageServiceModel() {
        enum class Status { OK, GENERIC_ERROR }
    }

    /**
     * The address lists are never null (an empty list means none), while specialAddresses and text
     * may be null.
     */
    data class MessageSizeRequest(
        val type: TextMessageType,
        val addresses: List<String>,
        val specialAddresses: Set<SpecialAddress>?,
        val text: String?,
        val unresolvedAddresses: List<UnsignedInt>,
    ) : MessageServiceModel()
    /**
     * Both sizes are nullable, so a caller that compares size with maxSize must check each one for
     * null first.
     */
    data class MessageSizeResponse(val status: Status, val maxSize: UnsignedInt?, val size: UnsignedInt?) :
        MessageServiceModel() {
        enum class Status {
            Ok, GenericError, MessageTypeUnavailable, BadMessageType, InvalidAddress, InvalidSpecialAddress,
            InvalidUnresolvedAddress, InvalidGroupType, UnsupportedGroupAddresses, InvalidExclusiveAddress,
            ExclusiveAddressViolation, GroupTooLarge, UnknownStatus, InvalidAttachmentType, InvalidAttachmentFormat,
            InvalidAttachmentQuality, AttachmentMissingInfo, AttachmentTooLarge, AttachmentIncompatibleWithAddress
        }
    }

    data class SendMessageRequest(val message: Message) : MessageServiceModel()
    /**
     * The uuid is nullable, so a status without one leaves the sent message without an id here.
     */
    data class SendMessageResponse(val status: SendMessageResponseStatus, val uuid: UUID?) : MessageServiceModel()

    data class DeleteMessageRequest(val uuid: UUID?) : MessageServiceModel()
    data class DeleteMessageResponse(val status: Status) : MessageServiceModel() {
        enum class Status { OK, GENERIC_ERROR, MESG_UUID_NOT_FOUND }
    }

    /**
     * Every field is nullable, and the text is a DeviceMessage.TextMessage rather than the Message
     * that SendMessageRequest carries.
     */
    data class SendEmergencyMessageRequest(
        val uuid: UUID?,
        val text: DeviceMessage.TextMessage?,
        val appInfo: String?,
        val declare: Boolean?,
    ) : MessageServiceModel()
    data class SendEmergencyMessageResponse(val status: SendEmergencyMessageResponseStatus, val uuid: UUID?) :
        MessageServiceModel()

    /** The request to cancel the emergency session [sessionUuid]. */
    data class MessageRequest(val sessionUuid: UUID) : MessageServiceModel()
    /**
     * Answers MessageRequest, whose name does not follow the request/response pattern.
     */
    data class CancelEmergencyMessagingResponse(val status: CancelEmergencyMessagingResponseStatus) :
        MessageServiceModel()

    /**
     * Each flag is a non-null Boolean, so every subscribe request states all five notification
     * kinds.
     */
    data class MessagingSubscribeRequest(
        val wantMailboxCheckStatus: Boolean,
        val wantMessageStatus: Boolean,
        val wantMessageReceived: Boolean,
        val wantEmergencyMessageStatus: Boolean,
        val wantActivationStatus: Boolean,
    ) : MessageServiceModel()
    data class MessagingSubscribeResponse(val status: Status) : MessageServiceModel() {
        enum class Status { OK, GENERIC_ERROR }
    }

    data class MailboxCheckStatusNotification(val status: MailboxCheckStatus?) : MessageServiceModel()
    /**
     * Only resolvedAddresses is non-null; altitude, course and speed are Floats.
     */
    data class MessageStatusNotification(
        val uuid: UUID?,
        val status: Set<MessageStatus>?,
        val gpsFix: GpsFixType?,
        val location: LatLng?,
        val altitude: Float?,
        val course: Float?,
        val speed: Float?,
        val modifiedTime: Date?,
        val resolvedAddresses: List<AddressModel>,
    ) : MessageServiceModel()
    data class MessageReceivedNotification(val message: Message) : MessageServiceModel()
    data class EmergencyMessagingStatusNotification(val session: EmergencyMessagingSession) : MessageServiceModel()
    data class ActivationStatusNotification(val activationStatus: ActivationStatus?, val customerUuid: UUID?) :
        MessageServiceModel()

    /** The addresses that the device resolved for one address code of a thread. */
    data class AddressModel(val addressCode: Int, val addresses: List<String>)
}
