/*
 * Translates the app's MessageServiceModel values into GDIInReachMessaging protobuf messages and
 * back, with one build or toProto function for each outgoing shape and one parse function for each
 * incoming shape. Outgoing, toSmartProto starts an InReachMessagingService builder,
 * appendModelToService picks the one field that matches the model's subtype and fills it through
 * the build helpers, and the filled builder goes to InReachMessagingExtensions.createSmart.
 * Incoming, parseSmart unwraps the service through InReachMessagingExtensions.fromSmart, and
 * parseMessagingService returns the model for the first field present, or null. Message bodies,
 * text data, capabilities, special addresses and message statuses go through the injected
 * GdiMessageMapper, and GPS fix and location values go through GdiTypeConverter. Status enums are
 * mapped by local when tables. The mapper keeps no state beyond those two adapters, so its calls
 * need no particular order.
 */
package app.di4

import com.garmin.dataformat.Epoch
import com.garmin.explore.devicedefs.smart.ActivationStatus
import com.garmin.explore.devicedefs.smart.CancelEmergencyMessagingResponseStatus
import com.garmin.explore.devicedefs.smart.EmergencySessionStatus
import com.garmin.explore.devicedefs.smart.MailboxCheckStatus
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.devicedefs.smart.SendEmergencyMessageResponseStatus
import com.garmin.explore.devicedefs.smart.SendMessageResponseStatus
import com.garmin.explore.devicedefs.smart.TextMessageType
import com.garmin.explore.deviceinteraction.messages.GdiMessageMapper
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.explore.deviceinteraction.toJavaUuid
import com.garmin.explore.deviceinteraction.toProtoUuid
import com.garmin.proto.generated.GDIInReachMessaging
import com.garmin.proto.generated.GDISmartProto
import app.device.Imei
import app.device.imeiToString
import app.device.parseImei
import time.EpochConverter
import java.util.concurrent.TimeUnit
import app.model.EmergencyMessagingSession
import app.smart.InReachMessagingExtensions
import app.kotlin.UnsignedInt

/**
 * Both constructor adapters are only read and never replaced. messagingAdapter is called for whole
 * messages, text message data and types, capabilities, special addresses and message statuses.
 * gdiDataTypesModelAdapter is only used as the receiver of with blocks, so its GPS fix and
 * location conversions can be reached.
 */
internal class MessageServiceMapper(
    private val messagingAdapter: GdiMessageMapper,
    private val gdiDataTypesModelAdapter: GdiTypeConverter
) {
    /**
     * Declared as a member extension, so a caller needs a MessageServiceMapper as dispatch
     * receiver, for example with(mapper) { model.toSmartProto() }, and cannot call it on a bare
     * model.
     */
    fun MessageServiceModel.toSmartProto(): GDISmartProto.Smart {
        // A new builder is made on each call, so nothing set by an earlier conversion can carry
        // over into this one.
        val builder = GDIInReachMessaging.InReachMessagingService.newBuilder()
        // appendModelToService fills the builder and returns it, and createSmart receives that
        // filled builder rather than a built message.
        return InReachMessagingExtensions.createSmart(appendModelToService(builder, this))
    }

    /**
     * Sets one field of the given builder, chosen by the model's subtype, and returns the same
     * builder so it can be passed on. The caller owns the builder, and any field it set earlier is
     * left alone by this function.
     */
    fun appendModelToService(
        builder: GDIInReachMessaging.InReachMessagingService.Builder,
        model: MessageServiceModel
    ): GDIInReachMessaging.InReachMessagingService.Builder {
        // This when expression has no else branch, so it must name every subtype. Adding a
        // MessageServiceModel subtype stops compilation until a branch is added here.
        // MessageRequest is the model that fills the cancel emergency messaging request.
        // SendMessageResponse is the one branch that goes through the member extension
        // buildSendMessageResponse instead of a helper that takes a parameter.
        return when (model) {
            is MessageServiceModel.CapabilitiesRequest -> builder.setCapabilitiesRequest(buildCapabilitiesRequest(model))
            is MessageServiceModel.CapabilitiesResponse -> builder.setCapabilitiesResponse(buildCapabilitiesResponse(model))

            is MessageServiceModel.StartMessageSyncRequest -> builder.setStartMessageSyncRequest(
                buildStartMessageSyncRequest(model)
            )

            is MessageServiceModel.StartMessageSyncResponse -> builder.setStartMessageSyncResponse(
                buildStartMessageSyncResponse(model)
            )

            is MessageServiceModel.MessagingStatusRequest -> builder.setMessagingStatusRequest(
                buildMessagingStatusRequest(model)
            )

            is MessageServiceModel.MessagingStatusResponse -> builder.setMessagingStatusResponse(
                buildMessagingStatusResponse(model)
            )

            is MessageServiceModel.MailboxCheckRequest -> builder.setMailboxCheckRequest(buildMailboxCheckRequest(model))
            is MessageServiceModel.MailboxCheckResponse -> builder.setMailboxCheckResponse(
                buildMailboxCheckResponse(model)
            )

            is MessageServiceModel.MessageSizeRequest -> builder.setMessageSizeRequest(buildMessageSizeRequest(model))
            is MessageServiceModel.MessageSizeResponse -> builder.setMessageSizeResponse(buildMessageSizeResponse(model))
            is MessageServiceModel.SendMessageRequest -> builder.setSendMessageRequest(buildSendMessageRequest(model))
            is MessageServiceModel.SendMessageResponse -> builder.setSendMessageResponse(model.buildSendMessageResponse())
            is MessageServiceModel.DeleteMessageRequest -> builder.setDeleteMessageRequest(
                buildDeleteMessageRequest(model)
            )

            is MessageServiceModel.DeleteMessageResponse -> builder.setDeleteMessageResponse(
                buildDeleteMessageResponse(model)
            )

            is MessageServiceModel.SendEmergencyMessageRequest -> builder.setSendEmergencyMessageRequest(
                buildSendEmergencyMessageRequest(model)
            )

            is MessageServiceModel.SendEmergencyMessageResponse -> builder.setSendEmergencyMessageResponse(
                buildSendEmergencyMessageResponse(model)
            )

            is MessageServiceModel.MessageRequest -> builder.setCancelEmergencyMessagingRequest(
                buildCancelEmergencyMessagingRequest(model)
            )

            is MessageServiceModel.CancelEmergencyMessagingResponse -> builder.setCancelEmergencyMessagingResponse(
                buildCancelEmergencyMessagingResponse(model)
            )

            is MessageServiceModel.MessagingSubscribeRequest -> builder.setMessagingSubscribeRequest(
                buildMessagingSubscribeRequest(model)
            )

            is MessageServiceModel.MessagingSubscribeResponse -> builder.setMessagingSubscribeResponse(
                buildMessagingSubscribeResponse(model)
            )

            is MessageServiceModel.MailboxCheckStatusNotification -> builder.setMailboxCheckStatusNotification(
                buildMailboxCheckStatusNotification(model)
            )

            is MessageServiceModel.MessageStatusNotification -> builder.setMessageStatusNotification(
                buildMessageStatusNotification(model)
            )

            is MessageServiceModel.MessageReceivedNotification -> builder.setMessageReceivedNotification(
                buildMessageReceivedNotification(model)
            )

            is MessageServiceModel.EmergencyMessagingStatusNotification -> builder.setEmergencyMessagingStatusNotification(
                buildEmergencyMessagingStatusNotification(model)
            )

            is MessageServiceModel.ActivationStatusNotification -> builder.setActivationStatusNotification(
                buildActivationStatusNotification(model)
            )
        }
    }

    /**
     * The reverse of toSmartProto, and also a member extension that needs the mapper in scope. It
     * returns null when fromSmart finds no messaging service, and also when the service has none
     * of the fields that parseMessagingService checks.
     */
    fun GDISmartProto.Smart.parseSmart(): MessageServiceModel? {
        // The elvis return exits early when fromSmart gives null, so parseMessagingService only
        // ever receives a non-null service.
        val inReachMessaging = InReachMessagingExtensions.fromSmart(this) ?: return null
        // The parsers that use !! on required fields can throw from inside this call. For those
        // inputs the caller gets a NullPointerException instead of null.
        return parseMessagingService(inReachMessaging)
    }

    /**
     * The proto request carries nothing the model keeps, so the argument is never read and the
     * MailboxCheckRequest value itself is returned.
     */
    fun parseMailboxCheckRequest(request: GDIInReachMessaging.MailboxCheckRequest): MessageServiceModel.MailboxCheckRequest {
        return MessageServiceModel.MailboxCheckRequest
    }

    /**
     * The mirror of parseMailboxCheckRequest. No model field is copied, so the proto default
     * instance is what gets sent.
     */
    fun buildMailboxCheckRequest(request: MessageServiceModel.MailboxCheckRequest): GDIInReachMessaging.MailboxCheckRequest {
        return GDIInReachMessaging.MailboxCheckRequest.getDefaultInstance()
    }

    /**
     * The app UUID is optional. When the model's appUuid is null the field stays unset, and
     * parseStartMessageSyncRequest reads it back as null because it checks hasAppUuid first.
     */
    fun buildStartMessageSyncRequest(request: MessageServiceModel.StartMessageSyncRequest): GDIInReachMessaging.StartMessageSyncRequest {
        return GDIInReachMessaging.StartMessageSyncRequest.newBuilder().apply {
            // let runs the setter only for a non-null UUID, which toProtoUuid converts to the
            // proto form.
            request.appUuid?.let {
                setAppUuid(it.toProtoUuid())
            }
        }.build()
    }

    /**
     * Like the mailbox check request, this request has no payload. The argument is not read and
     * the default instance is returned.
     */
    fun buildMessagingStatusRequest(request: MessageServiceModel.MessagingStatusRequest): GDIInReachMessaging.MessagingStatusRequest {
        return GDIInReachMessaging.MessagingStatusRequest.getDefaultInstance()
    }

    /**
     * A one-to-one mapping of the three messaging statuses. toProtoMessagingStatus holds the
     * reverse table, so a status comes through a round trip unchanged.
     */
    fun parseMessagingStatus(status: GDIInReachMessaging.MessagingStatusResponse.Status): MessageServiceModel.MessagingStatusResponse.Status {
        // Kotlin requires this when expression to cover every constant, so a new proto constant
        // breaks compilation here until it is mapped.
        return when (status) {
            GDIInReachMessaging.MessagingStatusResponse.Status.OK -> MessageServiceModel.MessagingStatusResponse.Status.OK
            GDIInReachMessaging.MessagingStatusResponse.Status.NOT_IMPLEMENTED -> MessageServiceModel.MessagingStatusResponse.Status.NOT_IMPLEMENTED
            GDIInReachMessaging.MessagingStatusResponse.Status.HARDWARE_FAILURE -> MessageServiceModel.MessagingStatusResponse.Status.HARDWARE_FAILURE
        }
    }

    /**
     * messagingStatus is the only field read without a presence check, so when it is unset the
     * proto default enum value is mapped. Every other field becomes null when its has method
     * returns false. A reply that leaves out mailbox, session, IMEI, activation or customer data
     * therefore still parses.
     */
    fun parseMessagingStatusResponse(response: GDIInReachMessaging.MessagingStatusResponse): MessageServiceModel.MessagingStatusResponse {
        // lastMailboxCheck is a raw Int that is wrapped in UnsignedInt and passed to
        // EpochConverter.toDate with TimeUnit.SECONDS and Epoch.UNIX, the same units
        // buildMessagingStatusResponse uses when it writes the field. The IMEI string goes through
        // Imei.parseImei, which is paired with imeiToString on the build side.
        return MessageServiceModel.MessagingStatusResponse(
            status = parseMessagingStatus(response.messagingStatus),
            mailboxCheckStatus = if (response.hasMailboxCheckStatus()) parseMailboxCheckStatus(response.mailboxCheckStatus) else null,
            lastMailboxCheck = if (response.hasLastMailboxCheck()) EpochConverter.toDate(
                UnsignedInt(response.lastMailboxCheck),
                TimeUnit.SECONDS,
                Epoch.UNIX
            ) else null,
            emergencySession = if (response.hasEmergencySession()) parseEmergencySession(response.emergencySession) else null,
            imei = if (response.hasInreachImei()) Imei.parseImei(
                response.inreachImei
            ) else null,
            activationStatus = if (response.hasActivationStatus()) parseActivationStatus(response.activationStatus) else null,
            customerUuid = if (response.hasCustomerUuid()) response.customerUuid.toJavaUuid() else null
        )
    }

    /**
     * A two-value mapping whose reverse is toProtoMailboxCheckResponseStatus. A new proto constant
     * stops this when from compiling until it is handled.
     */
    fun parseMailboxCheckResponseStatus(status: GDIInReachMessaging.MailboxCheckResponse.Status): MessageServiceModel.MailboxCheckResponse.Status {
        return when (status) {
            GDIInReachMessaging.MailboxCheckResponse.Status.OK -> MessageServiceModel.MailboxCheckResponse.Status.OK
            GDIInReachMessaging.MailboxCheckResponse.Status.GENERIC_ERROR -> MessageServiceModel.MailboxCheckResponse.Status.GENERIC_ERROR
        }
    }

    /**
     * Capabilities are optional on the wire. The adapter is called only when hasCapabilities is
     * true, so an absent field gives a model with null capabilities instead of a converted default
     * message.
     */
    fun parseCapabilitiesRequest(request: GDIInReachMessaging.CapabilitiesRequest): MessageServiceModel.CapabilitiesRequest {
        return MessageServiceModel.CapabilitiesRequest(
            capabilities = if (request.hasCapabilities()) {
                // All conversion of the capability content is left to
                // messagingAdapter.fromGdiCapabilities.
                messagingAdapter.fromGdiCapabilities(request.capabilities)
            } else {
                null
            }
        )
    }

    /**
     * Null capabilities leave the proto field unset, and parseCapabilitiesRequest maps that back
     * to null. Non-null capabilities go through toGdiCapabilities.
     */
    fun buildCapabilitiesRequest(request: MessageServiceModel.CapabilitiesRequest): GDIInReachMessaging.CapabilitiesRequest {
        return GDIInReachMessaging.CapabilitiesRequest.newBuilder().apply {
            request.capabilities?.let { capabilities ->
                setCapabilities(messagingAdapter.toGdiCapabilities(capabilities))
            }
        }.build()
    }

    /**
     * The same shape as buildCapabilitiesRequest, but for the response. Both use
     * messagingAdapter.toGdiCapabilities, so a change to the capability encoding affects requests
     * and responses alike.
     */
    fun buildCapabilitiesResponse(capabilitiesResponse: MessageServiceModel.CapabilitiesResponse): GDIInReachMessaging.CapabilitiesResponse {
        return GDIInReachMessaging.CapabilitiesResponse.newBuilder().apply {
            capabilitiesResponse.capabilities?.let { capabilities ->
                setCapabilities(messagingAdapter.toGdiCapabilities(capabilities))
            }
        }.build()
    }

    /**
     * The counterpart of buildCapabilitiesResponse. An absent capabilities field gives null, not
     * an empty capabilities object.
     */
    fun parseCapabilitiesResponse(response: GDIInReachMessaging.CapabilitiesResponse): MessageServiceModel.CapabilitiesResponse {
        return MessageServiceModel.CapabilitiesResponse(
            capabilities = if (response.hasCapabilities()) {
                messagingAdapter.fromGdiCapabilities(response.capabilities)
            } else {
                null
            }
        )
    }

    /**
     * Maps each model MessageSizeResponse status to the proto constant of the same meaning.
     * parseMessageSizeStatus holds the reverse, and both tables list the same nineteen pairs, so
     * every size status comes through a round trip unchanged.
     */
    fun toProtoMessageSizeStatus(status: MessageServiceModel.MessageSizeResponse.Status): GDIInReachMessaging.MessageSizeResponse.Status {
        return when (status) {
            MessageServiceModel.MessageSizeResponse.Status.Ok -> GDIInReachMessaging.MessageSizeResponse.Status.OK
            MessageServiceModel.MessageSizeResponse.Status.GenericError -> GDIInReachMessaging.MessageSizeResponse.Status.GENERIC_ERROR
            MessageServiceModel.MessageSizeResponse.Status.MessageTypeUnavailable -> GDIInReachMessaging.MessageSizeResponse.Status.MESG_TYPE_UNAVAILABLE
            MessageServiceModel.MessageSizeResponse.Status.BadMessageType -> GDIInReachMessaging.MessageSizeResponse.Status.BAD_MESG_TYPE
            MessageServiceModel.MessageSizeResponse.Status.InvalidAddress -> GDIInReachMessaging.MessageSizeResponse.Status.INVALID_ADDRESS
            MessageServiceModel.MessageSizeResponse.Status.InvalidSpecialAddress -> GDIInReachMessaging.MessageSizeResponse.Status.INVALID_SPECIAL_ADDRESS
            MessageServiceModel.MessageSizeResponse.Status.InvalidUnresolvedAddress -> GDIInReachMessaging.MessageSizeResponse.Status.INVALID_UNRESOLVED_ADDRESS
            MessageServiceModel.MessageSizeResponse.Status.InvalidGroupType -> GDIInReachMessaging.MessageSizeResponse.Status.INVALID_GROUP_TYPE
            MessageServiceModel.MessageSizeResponse.Status.UnsupportedGroupAddresses -> GDIInReachMessaging.MessageSizeResponse.Status.UNSUPPORTED_GROUP_ADDRESSES
            MessageServiceModel.MessageSizeResponse.Status.InvalidExclusiveAddress -> GDIInReachMessaging.MessageSizeResponse.Status.INVALID_EXCLUSIVE_ADDRESS
            MessageServiceModel.MessageSizeResponse.Status.ExclusiveAddressViolation -> GDIInReachMessaging.MessageSizeResponse.Status.EXCLUSIVE_ADDRESS_VIOLATION
            MessageServiceModel.MessageSizeResponse.Status.GroupTooLarge -> GDIInReachMessaging.MessageSizeResponse.Status.GROUP_TOO_LARGE
            MessageServiceModel.MessageSizeResponse.Status.UnknownStatus -> GDIInReachMessaging.MessageSizeResponse.Status.UNKNOWN_STATUS
            MessageServiceModel.MessageSizeResponse.Status.InvalidAttachmentType -> GDIInReachMessaging.MessageSizeResponse.Status.INVALID_ATTACHMENT_TYPE
            MessageServiceModel.MessageSizeResponse.Status.InvalidAttachmentFormat -> GDIInReachMessaging.MessageSizeResponse.Status.INVALID_ATTACHMENT_FORMAT
            MessageServiceModel.MessageSizeResponse.Status.InvalidAttachmentQuality -> GDIInReachMessaging.MessageSizeResponse.Status.INVALID_ATTACHMENT_QUALITY
            MessageServiceModel.MessageSizeResponse.Status.AttachmentMissingInfo -> GDIInReachMessaging.MessageSizeResponse.Status.ATTACHMENT_MISSING_INFO
            MessageServiceModel.MessageSizeResponse.Status.AttachmentTooLarge -> GDIInReachMessaging.MessageSizeResponse.Status.ATTACHMENT_TOO_LARGE
            MessageServiceModel.MessageSizeResponse.Status.AttachmentIncompatibleWithAddress -> GDIInReachMessaging.MessageSizeResponse.Status.ATTACHMENT_INCOMPATIBLE_WITH_ADDRESS
        }
    }

    /**
     * The model's status is always written here. parseStartMessageSyncResponse still guards the
     * field with hasStatus when it reads it.
     */
    fun buildStartMessageSyncResponse(response: MessageServiceModel.StartMessageSyncResponse): GDIInReachMessaging.StartMessageSyncResponse {
        return GDIInReachMessaging.StartMessageSyncResponse.newBuilder()
            .setStatus(toProtoStartMessageSyncStatus(response.status)).build()
    }

    /**
     * A five-way mapping with matching names on both sides. parseStartMessageSyncStatus undoes it.
     */
    fun toProtoStartMessageSyncStatus(status: MessageServiceModel.StartMessageSyncResponse.Status): GDIInReachMessaging.StartMessageSyncResponse.Status {
        return when (status) {
            MessageServiceModel.StartMessageSyncResponse.Status.OK -> GDIInReachMessaging.StartMessageSyncResponse.Status.OK
            MessageServiceModel.StartMessageSyncResponse.Status.UP_TO_DATE -> GDIInReachMessaging.StartMessageSyncResponse.Status.UP_TO_DATE
            MessageServiceModel.StartMessageSyncResponse.Status.GENERIC_ERROR -> GDIInReachMessaging.StartMessageSyncResponse.Status.GENERIC_ERROR
            MessageServiceModel.StartMessageSyncResponse.Status.UNAVAILABLE -> GDIInReachMessaging.StartMessageSyncResponse.Status.UNAVAILABLE
            MessageServiceModel.StartMessageSyncResponse.Status.BUSY -> GDIInReachMessaging.StartMessageSyncResponse.Status.BUSY
        }
    }

    /**
     * A missing status is reported as GENERIC_ERROR instead of whatever the proto default constant
     * is, so a reply without a status never parses as OK.
     */
    fun parseStartMessageSyncResponse(response: GDIInReachMessaging.StartMessageSyncResponse): MessageServiceModel.StartMessageSyncResponse {
        return MessageServiceModel.StartMessageSyncResponse(
            status = if (response.hasStatus()) parseStartMessageSyncStatus(
                response.status
            ) else MessageServiceModel.StartMessageSyncResponse.Status.GENERIC_ERROR
        )
    }

    /**
     * The reverse of toProtoStartMessageSyncStatus. Each of the five constants maps to the model
     * value of the same name.
     */
    fun parseStartMessageSyncStatus(status: GDIInReachMessaging.StartMessageSyncResponse.Status): MessageServiceModel.StartMessageSyncResponse.Status {
        return when (status) {
            GDIInReachMessaging.StartMessageSyncResponse.Status.OK -> MessageServiceModel.StartMessageSyncResponse.Status.OK
            GDIInReachMessaging.StartMessageSyncResponse.Status.UP_TO_DATE -> MessageServiceModel.StartMessageSyncResponse.Status.UP_TO_DATE
            GDIInReachMessaging.StartMessageSyncResponse.Status.GENERIC_ERROR -> MessageServiceModel.StartMessageSyncResponse.Status.GENERIC_ERROR
            GDIInReachMessaging.StartMessageSyncResponse.Status.UNAVAILABLE -> MessageServiceModel.StartMessageSyncResponse.Status.UNAVAILABLE
            GDIInReachMessaging.StartMessageSyncResponse.Status.BUSY -> MessageServiceModel.StartMessageSyncResponse.Status.BUSY
        }
    }

    /**
     * status is read without a presence check, while maxSize and size become null when absent.
     * Present values are wrapped in UnsignedInt, matching buildMessageSizeResponse, which writes
     * them back with toInt.
     */
    fun parseMessageSizeResponse(response: GDIInReachMessaging.MessageSizeResponse): MessageServiceModel.MessageSizeResponse {
        return MessageServiceModel.MessageSizeResponse(
            status = parseMessageSizeStatus(response.status),
            maxSize = if (response.hasMaxSize()) UnsignedInt(response.maxSize) else null,
            size = if (response.hasSize()) UnsignedInt(response.size) else null
        )
    }

    /**
     * Only the status is carried. It is read without a presence check, so an unset field maps the
     * proto default constant.
     */
    fun parseMailboxCheckResponse(response: GDIInReachMessaging.MailboxCheckResponse): MessageServiceModel.MailboxCheckResponse {
        return MessageServiceModel.MailboxCheckResponse(
            status = parseMailboxCheckResponseStatus(
                response.status
            )
        )
    }

    /**
     * Writes the single status field, using the constant that toProtoMailboxCheckResponseStatus
     * supplies.
     */
    fun buildMailboxCheckResponse(response: MessageServiceModel.MailboxCheckResponse): GDIInReachMessaging.MailboxCheckResponse {
        return GDIInReachMessaging.MailboxCheckResponse.newBuilder()
            .setStatus(toProtoMailboxCheckResponseStatus(response.status)).build()
    }

    /**
     * The reverse of parseMailboxCheckResponseStatus over the same two values.
     */
    fun toProtoMailboxCheckResponseStatus(status: MessageServiceModel.MailboxCheckResponse.Status): GDIInReachMessaging.MailboxCheckResponse.Status {
        return when (status) {
            MessageServiceModel.MailboxCheckResponse.Status.OK -> GDIInReachMessaging.MailboxCheckResponse.Status.OK
            MessageServiceModel.MailboxCheckResponse.Status.GENERIC_ERROR -> GDIInReachMessaging.MailboxCheckResponse.Status.GENERIC_ERROR
        }
    }

    /**
     * The type and the addresses list are always written. Special addresses and text are written
     * only when non-null. The unresolved addresses are always added, even as an empty list. Each
     * proto setter returns the same builder, so reassigning builder after each call does not
     * change the result.
     */
    fun buildMessageSizeRequest(request: MessageServiceModel.MessageSizeRequest): GDIInReachMessaging.MessageSizeRequest {
        // The addresses are added as they are, with no conversion, and parseMessageSizeRequest
        // reads addressesList back directly.
        var builder = GDIInReachMessaging.MessageSizeRequest.newBuilder()
            .setType(messagingAdapter.toGdiTextMessageType(request.type))
            .addAllAddresses(request.addresses)

        // Each special address becomes one proto enum number, and the numbers are ORed into a
        // single Int. For example, numbers 1 and 4 give 5. A null set leaves the field unset. An
        // empty set still sets the field to 0, because fold starts at 0.
        request.specialAddresses?.let { addresses ->
            // Special addresses are sent as a bit mask of their proto numbers
            val specialAddresses = addresses
                .map { messagingAdapter.toGdiSpecialAddress(it) }
                .map { it.number }
                .fold(0) { bits, number -> bits or number }
            builder = builder.setSpecialAddresses(specialAddresses)
        }

        // Text is optional. A null value leaves the field unset, and parseMessageSizeRequest
        // returns null when hasText is false.
        request.text?.let { text ->
            builder = builder.setText(text)
        }

        // Each UnsignedInt is turned into a plain Int for the repeated proto field.
        // parseMessageSizeRequest wraps each Int back in UnsignedInt.
        val unresolvedAddressesList = request.unresolvedAddresses
            .map { it.toInt() }

        // This is called even when the list is empty, in which case nothing is added to the
        // repeated field.
        builder = builder.addAllUnresolvedAddresses(unresolvedAddressesList)

        return builder.build()
    }

    /**
     * The reverse of toProtoMessageSizeStatus over the same nineteen constants. Here the proto
     * names in capitals map to the model's mixed-case names.
     */
    fun parseMessageSizeStatus(status: GDIInReachMessaging.MessageSizeResponse.Status): MessageServiceModel.MessageSizeResponse.Status {
        return when (status) {
            GDIInReachMessaging.MessageSizeResponse.Status.OK -> MessageServiceModel.MessageSizeResponse.Status.Ok
            GDIInReachMessaging.MessageSizeResponse.Status.GENERIC_ERROR -> MessageServiceModel.MessageSizeResponse.Status.GenericError
            GDIInReachMessaging.MessageSizeResponse.Status.MESG_TYPE_UNAVAILABLE -> MessageServiceModel.MessageSizeResponse.Status.MessageTypeUnavailable
            GDIInReachMessaging.MessageSizeResponse.Status.BAD_MESG_TYPE -> MessageServiceModel.MessageSizeResponse.Status.BadMessageType
            GDIInReachMessaging.MessageSizeResponse.Status.INVALID_ADDRESS -> MessageServiceModel.MessageSizeResponse.Status.InvalidAddress
            GDIInReachMessaging.MessageSizeResponse.Status.INVALID_SPECIAL_ADDRESS -> MessageServiceModel.MessageSizeResponse.Status.InvalidSpecialAddress
            GDIInReachMessaging.MessageSizeResponse.Status.INVALID_UNRESOLVED_ADDRESS -> MessageServiceModel.MessageSizeResponse.Status.InvalidUnresolvedAddress
            GDIInReachMessaging.MessageSizeResponse.Status.INVALID_GROUP_TYPE -> MessageServiceModel.MessageSizeResponse.Status.InvalidGroupType
            GDIInReachMessaging.MessageSizeResponse.Status.UNSUPPORTED_GROUP_ADDRESSES -> MessageServiceModel.MessageSizeResponse.Status.UnsupportedGroupAddresses
            GDIInReachMessaging.MessageSizeResponse.Status.INVALID_EXCLUSIVE_ADDRESS -> MessageServiceModel.MessageSizeResponse.Status.InvalidExclusiveAddress
            GDIInReachMessaging.MessageSizeResponse.Status.EXCLUSIVE_ADDRESS_VIOLATION -> MessageServiceModel.MessageSizeResponse.Status.ExclusiveAddressViolation
            GDIInReachMessaging.MessageSizeResponse.Status.GROUP_TOO_LARGE -> MessageServiceModel.MessageSizeResponse.Status.GroupTooLarge
            GDIInReachMessaging.MessageSizeResponse.Status.UNKNOWN_STATUS -> MessageServiceModel.MessageSizeResponse.Status.UnknownStatus
            GDIInReachMessaging.MessageSizeResponse.Status.INVALID_ATTACHMENT_TYPE -> MessageServiceModel.MessageSizeResponse.Status.InvalidAttachmentType
            GDIInReachMessaging.MessageSizeResponse.Status.INVALID_ATTACHMENT_FORMAT -> MessageServiceModel.MessageSizeResponse.Status.InvalidAttachmentFormat
            GDIInReachMessaging.MessageSizeResponse.Status.INVALID_ATTACHMENT_QUALITY -> MessageServiceModel.MessageSizeResponse.Status.InvalidAttachmentQuality
            GDIInReachMessaging.MessageSizeResponse.Status.ATTACHMENT_MISSING_INFO -> MessageServiceModel.MessageSizeResponse.Status.AttachmentMissingInfo
            GDIInReachMessaging.MessageSizeResponse.Status.ATTACHMENT_TOO_LARGE -> MessageServiceModel.MessageSizeResponse.Status.AttachmentTooLarge
            GDIInReachMessaging.MessageSizeResponse.Status.ATTACHMENT_INCOMPATIBLE_WITH_ADDRESS -> MessageServiceModel.MessageSizeResponse.Status.AttachmentIncompatibleWithAddress
        }
    }

    /**
     * The status is always written. maxSize and size are set only when the model has them.
     */
    fun buildMessageSizeResponse(response: MessageServiceModel.MessageSizeResponse): GDIInReachMessaging.MessageSizeResponse {
        return GDIInReachMessaging.MessageSizeResponse.newBuilder()
            .setStatus(toProtoMessageSizeStatus(response.status)).apply {
                // toInt converts each UnsignedInt for the proto's Int field, and
                // parseMessageSizeResponse wraps the value back in UnsignedInt.
                response.maxSize?.let { setMaxSize(it.toInt()) }
                response.size?.let { setSize(it.toInt()) }
            }.build()
    }

    /**
     * Used by both parseMessagingStatusResponse and parseMailboxCheckStatusNotification, so both
     * read CHECKING and NOT_CHECKING the same way.
     */
    fun parseMailboxCheckStatus(status: GDIInReachMessaging.MailboxCheckStatus): MailboxCheckStatus {
        return when (status) {
            GDIInReachMessaging.MailboxCheckStatus.CHECKING -> MailboxCheckStatus.CHECKING
            GDIInReachMessaging.MailboxCheckStatus.NOT_CHECKING -> MailboxCheckStatus.NOT_CHECKING
        }
    }

    /**
     * The reverse of parseMailboxCheckStatus. It is used by buildMessagingStatusResponse and
     * buildMailboxCheckStatusNotification.
     */
    fun toProtoMailboxCheckStatus(status: MailboxCheckStatus): GDIInReachMessaging.MailboxCheckStatus {
        return when (status) {
            MailboxCheckStatus.CHECKING -> GDIInReachMessaging.MailboxCheckStatus.CHECKING
            MailboxCheckStatus.NOT_CHECKING -> GDIInReachMessaging.MailboxCheckStatus.NOT_CHECKING
        }
    }

    /**
     * Maps the six session states by matching meaning. parseSessionStatus holds the reverse table.
     */
    fun toProtoSessionStatus(status: EmergencySessionStatus): GDIInReachMessaging.EmergencyMessagingSession.SessionStatus {
        return when (status) {
            EmergencySessionStatus.NotAvailable -> GDIInReachMessaging.EmergencyMessagingSession.SessionStatus.NOT_AVAILABLE
            EmergencySessionStatus.Off -> GDIInReachMessaging.EmergencyMessagingSession.SessionStatus.OFF
            EmergencySessionStatus.Declared -> GDIInReachMessaging.EmergencyMessagingSession.SessionStatus.DECLARED
            EmergencySessionStatus.Confirmed -> GDIInReachMessaging.EmergencyMessagingSession.SessionStatus.CONFIRMED
            EmergencySessionStatus.AttemptingToCancel -> GDIInReachMessaging.EmergencyMessagingSession.SessionStatus.ATTEMPTING_TO_CANCEL
            EmergencySessionStatus.Canceled -> GDIInReachMessaging.EmergencyMessagingSession.SessionStatus.CANCELED
        }
    }

    /**
     * Returns a builder rather than a built message, because both callers pass it to a proto
     * setter that accepts a builder. The status is always written. The session UUID is optional
     * and stays unset when null.
     */
    fun buildEmergencySession(session: EmergencyMessagingSession): GDIInReachMessaging.EmergencyMessagingSession.Builder {
        return GDIInReachMessaging.EmergencyMessagingSession.newBuilder()
            .setStatus(toProtoSessionStatus(session.status)).apply {
                session.sessionUuid?.let { sessionUuid ->
                    setSessionUuid(sessionUuid.toProtoUuid())
                }
            }
    }

    /**
     * The status is always written. The UUID is written only when present, and
     * parseSendEmergencyMessageResponse reads a missing UUID back as null.
     */
    fun buildSendEmergencyMessageResponse(response: MessageServiceModel.SendEmergencyMessageResponse): GDIInReachMessaging.SendEmergencyMessageResponse {
        return GDIInReachMessaging.SendEmergencyMessageResponse.newBuilder()
            .setStatus(toProtoSendEmergencyStatus(response.status)).apply {
                response.uuid?.let { uuid ->
                    setUuid(uuid.toProtoUuid())
                }
            }.build()
    }

    /**
     * A member extension on the response model, so appendModelToService calls it as
     * model.buildSendMessageResponse(). Its output has the same shape as
     * buildSendEmergencyMessageResponse: a required status and an optional UUID.
     */
    fun MessageServiceModel.SendMessageResponse.buildSendMessageResponse(): GDIInReachMessaging.SendMessageResponse {
        // The receiver is captured before apply, because inside the apply block this refers to the
        // proto builder, not the model.
        val response = this
        return GDIInReachMessaging.SendMessageResponse.newBuilder()
            .setStatus(toProtoSendMessageStatus(response.status)).apply {
                response.uuid?.let { uuid ->
                    setUuid(uuid.toProtoUuid())
                }
            }.build()
    }

    /**
     * Only the status is written, using the constant that toProtoDeleteMessageStatus supplies.
     */
    fun buildDeleteMessageResponse(response: MessageServiceModel.DeleteMessageResponse): GDIInReachMessaging.DeleteMessageResponse {
        return GDIInReachMessaging.DeleteMessageResponse.newBuilder()
            .setStatus(toProtoDeleteMessageStatus(response.status)).build()
    }

    /**
     * Only the status is written. The session UUID of the cancel request is not repeated in the
     * response.
     */
    fun buildCancelEmergencyMessagingResponse(response: MessageServiceModel.CancelEmergencyMessagingResponse): GDIInReachMessaging.CancelEmergencyMessagingResponse {
        return GDIInReachMessaging.CancelEmergencyMessagingResponse.newBuilder()
            .setStatus(toProtoCancelEmergencyStatus(response.status)).build()
    }

    /**
     * A three-way mapping, the reverse of parseCancelEmergencyStatus.
     */
    fun toProtoCancelEmergencyStatus(status: CancelEmergencyMessagingResponseStatus): GDIInReachMessaging.CancelEmergencyMessagingResponse.Status {
        return when (status) {
            CancelEmergencyMessagingResponseStatus.Ok -> GDIInReachMessaging.CancelEmergencyMessagingResponse.Status.OK
            CancelEmergencyMessagingResponseStatus.GenericError -> GDIInReachMessaging.CancelEmergencyMessagingResponse.Status.GENERIC_ERROR
            CancelEmergencyMessagingResponseStatus.SessionMismatch -> GDIInReachMessaging.CancelEmergencyMessagingResponse.Status.SESSION_MISMATCH
        }
    }

    /**
     * Both fields are optional and set independently. A notification can carry a status without a
     * customer UUID, or the other way round, and a model with both fields null produces an empty
     * message.
     */
    fun buildActivationStatusNotification(response: MessageServiceModel.ActivationStatusNotification): GDIInReachMessaging.ActivationStatusNotification {
        return GDIInReachMessaging.ActivationStatusNotification.newBuilder().apply {
            // The status passes through toProtoActivationStatus, where the one pair with differing
            // names is mapped.
            response.activationStatus?.let { status ->
                setActivationStatus(toProtoActivationStatus(status))
            }
            response.customerUuid?.let { uuid ->
                setCustomerUuid(uuid.toProtoUuid())
            }
        }.build()
    }

    /**
     * The session is always set here. parseEmergencyMessagingStatusNotification depends on that,
     * since it throws when the session is absent.
     */
    fun buildEmergencyMessagingStatusNotification(request: MessageServiceModel.EmergencyMessagingStatusNotification): GDIInReachMessaging.EmergencyMessagingStatusNotification {
        return GDIInReachMessaging.EmergencyMessagingStatusNotification.newBuilder()
            .setSession(buildEmergencySession(request.session)).build()
    }

    /**
     * The message is always set, converted by messagingAdapter.toGdiMessage. The parse side throws
     * when it is missing.
     */
    fun buildMessageReceivedNotification(request: MessageServiceModel.MessageReceivedNotification): GDIInReachMessaging.MessageReceivedNotification {
        return GDIInReachMessaging.MessageReceivedNotification.newBuilder()
            .setMesg(messagingAdapter.toGdiMessage(request.message)).build()
    }

    /**
     * Each optional model field maps to one proto field and is left unset when null. The exception
     * is resolvedAddresses, which is always added, even when empty. parseMessageStatusNotification
     * reverses each step.
     */
    fun buildMessageStatusNotification(request: MessageServiceModel.MessageStatusNotification): GDIInReachMessaging.MessageStatusNotification {
        return GDIInReachMessaging.MessageStatusNotification.newBuilder().apply {
            // The UUID is written only when non-null, while parseMessageStatusNotification
            // requires it to be present.
            request.uuid?.let { uuid ->
                setUuid(uuid.toProtoUuid())
            }
            // For example, statuses with proto numbers 2 and 8 give a mask of 10. An empty set
            // still writes 0, and the parse side reads that back as an empty set.
            request.status?.let { status ->
                // The statuses are sent as a bit mask of their proto numbers
                val statusList = status
                    .map { messagingAdapter.toGdiMessageStatus(it) }
                    .map { it.number }
                    .fold(0) { bits, number -> bits or number }
                setStatus(statusList)
            }
            // with makes gdiDataTypesModelAdapter the receiver, so its GPS fix conversion can be
            // called on the model value.
            request.gpsFix?.let { gpsFix ->
                setGpsFix(with(gdiDataTypesModelAdapter) { gpsFix.toProtoGpsFixType() })
            }
            // The location is converted through the same adapter with toProtoScPoint, and
            // parseMessageStatusNotification reverses it with toLatLon.
            request.location?.let { location ->
                setLocation(with(gdiDataTypesModelAdapter) { location.toProtoScPoint() })
            }
            // altitude, course and speed are narrowed to Float for the proto. The parse side takes
            // the proto values as they are.
            request.altitude?.let { altitude ->
                setAltitude(altitude.toFloat())
            }
            request.course?.let { course ->
                setCourse(course.toFloat())
            }
            request.speed?.let { speed ->
                setSpeed(speed.toFloat())
            }
            // The modified time is converted with EpochConverter.toUnsignedInt using
            // TimeUnit.SECONDS and Epoch.UNIX. When that conversion gives null, the field stays
            // unset and nothing fails.
            request.modifiedTime?.let { modifiedTime ->
                EpochConverter.toUnsignedInt(
                    modifiedTime,
                    TimeUnit.SECONDS,
                    Epoch.UNIX
                )?.let { modifiedTimeInSeconds ->
                    setModifiedTime(modifiedTimeInSeconds.toInt())
                }
            }
            // Each resolved address is mapped through toProto and appended in list order. An empty
            // list adds nothing.
            addAllResolvedAddressCodes(
                request.resolvedAddresses.map {
                    toProto(it)
                }
            )
        }.build()
    }

    /**
     * Every field is optional. The UUID, text, app info and declare flag each become null when
     * their has method returns false. The text goes through fromGdiTextMessageData, while app info
     * and declare are copied as they are.
     */
    fun parseSendEmergencyMessageRequest(request: GDIInReachMessaging.SendEmergencyMessageRequest): MessageServiceModel.SendEmergencyMessageRequest {
        return MessageServiceModel.SendEmergencyMessageRequest(
            uuid = if (request.hasUuid()) request.uuid.toJavaUuid() else null,
            text = if (request.hasTextMesg()) {
                messagingAdapter.fromGdiTextMessageData(request.textMesg)
            } else {
                null
            },
            appInfo = if (request.hasAppInfo()) request.appInfo else null,
            declare = if (request.hasDeclare()) request.declare else null,
        )
    }

    /**
     * The mirror of parseSendEmergencyMessageRequest. Each non-null model field sets one proto
     * field and each null leaves its field unset. The builder is changed in place by its setters,
     * so their return values can be ignored.
     */
    fun buildSendEmergencyMessageRequest(request: MessageServiceModel.SendEmergencyMessageRequest): GDIInReachMessaging.SendEmergencyMessageRequest {
        val builder = GDIInReachMessaging.SendEmergencyMessageRequest.newBuilder()

        request.uuid?.let { uuid ->
            builder.setUuid(uuid.toProtoUuid())
        }

        // Two chained safe calls. The adapter runs only for non-null text, and the second let
        // skips setTextMesg whenever the conversion gives null.
        request.text
            ?.let { text -> messagingAdapter.toGdiTextMessageData(text) }
            ?.let { textData -> builder.setTextMesg(textData) }

        request.appInfo?.let { appInfo ->
            builder.setAppInfo(appInfo)
        }

        // declare is copied whenever it is non-null, so an explicit false is still sent and reads
        // back as false rather than null.
        request.declare?.let { declare ->
            builder.setDeclare(declare)
        }

        return builder.build()
    }

    /**
     * The whole model message is converted by messagingAdapter.toGdiMessage. This function adds no
     * fields of its own.
     */
    fun buildSendMessageRequest(model: MessageServiceModel.SendMessageRequest): GDIInReachMessaging.SendMessageRequest {
        return GDIInReachMessaging.SendMessageRequest.newBuilder()
            .setMessage(messagingAdapter.toGdiMessage(model.message))
            .build()
    }

    /**
     * An absent status gives null instead of either CHECKING or NOT_CHECKING.
     */
    fun parseMailboxCheckStatusNotification(request: GDIInReachMessaging.MailboxCheckStatusNotification): MessageServiceModel.MailboxCheckStatusNotification {
        return MessageServiceModel.MailboxCheckStatusNotification(
            status = if (request.hasStatus()) parseMailboxCheckStatus(request.status) else null,
        )
    }

    /**
     * A null status produces an empty notification, and parseMailboxCheckStatusNotification turns
     * that back into a null status.
     */
    fun buildMailboxCheckStatusNotification(notification: MessageServiceModel.MailboxCheckStatusNotification): GDIInReachMessaging.MailboxCheckStatusNotification {
        return GDIInReachMessaging.MailboxCheckStatusNotification.newBuilder().apply {
            notification.status?.let { status ->
                setStatus(toProtoMailboxCheckStatus(status))
            }
        }.build()
    }

    /**
     * The status is read without a presence check, so an unset field maps the proto default
     * constant.
     */
    fun parseMessagingSubscribeResponse(response: GDIInReachMessaging.MessagingSubscribeResponse): MessageServiceModel.MessagingSubscribeResponse {
        return MessageServiceModel.MessagingSubscribeResponse(
            status = parseMessagingSubscribeStatus(response.status)
        )
    }

    /**
     * Writes the only field, the subscribe status, using the constant from toProtoSubscribeStatus.
     */
    fun buildMessagingSubscribeResponse(response: MessageServiceModel.MessagingSubscribeResponse): GDIInReachMessaging.MessagingSubscribeResponse {
        return GDIInReachMessaging.MessagingSubscribeResponse.newBuilder()
            .setStatus(toProtoSubscribeStatus(response.status)).build()
    }

    /**
     * A two-value mapping stored in result before it is returned. toProtoSubscribeStatus is the
     * reverse.
     */
    fun parseMessagingSubscribeStatus(status: GDIInReachMessaging.MessagingSubscribeResponse.Status): MessageServiceModel.MessagingSubscribeResponse.Status {
        val result = when (status) {
            GDIInReachMessaging.MessagingSubscribeResponse.Status.OK -> MessageServiceModel.MessagingSubscribeResponse.Status.OK
            GDIInReachMessaging.MessagingSubscribeResponse.Status.GENERIC_ERROR -> MessageServiceModel.MessagingSubscribeResponse.Status.GENERIC_ERROR
        }
        return result
    }

    /**
     * The reverse of parseMessagingSubscribeStatus over the same two values.
     */
    fun toProtoSubscribeStatus(status: MessageServiceModel.MessagingSubscribeResponse.Status): GDIInReachMessaging.MessagingSubscribeResponse.Status {
        return when (status) {
            MessageServiceModel.MessagingSubscribeResponse.Status.OK -> GDIInReachMessaging.MessagingSubscribeResponse.Status.OK
            MessageServiceModel.MessagingSubscribeResponse.Status.GENERIC_ERROR -> GDIInReachMessaging.MessagingSubscribeResponse.Status.GENERIC_ERROR
        }
    }

    /**
     * Each absent subscription flag counts as false. For example, a request carrying only
     * wantMessageReceived = true parses to a model in which the other four flags are false.
     */
    fun parseMessagingSubscribeRequest(request: GDIInReachMessaging.MessagingSubscribeRequest): MessageServiceModel.MessagingSubscribeRequest {
        return MessageServiceModel.MessagingSubscribeRequest(
            wantMailboxCheckStatus = if (request.hasWantMailboxCheckStatus()) request.wantMailboxCheckStatus else false,
            wantMessageStatus = if (request.hasWantMessageStatus()) request.wantMessageStatus else false,
            wantMessageReceived = if (request.hasWantMessageReceived()) request.wantMessageReceived else false,
            wantEmergencyMessageStatus = if (request.hasWantEmergencyMessageStatus()) request.wantEmergencyMessageStatus else false,
            wantActivationStatus = if (request.hasWantActivationStatus()) request.wantActivationStatus else false,
        )
    }

    /**
     * All five flags are written, false values included, so each one is present on the wire.
     * parseMessagingSubscribeRequest would read an omitted flag as false anyway.
     */
    fun buildMessagingSubscribeRequest(request: MessageServiceModel.MessagingSubscribeRequest): GDIInReachMessaging.MessagingSubscribeRequest {
        return GDIInReachMessaging.MessagingSubscribeRequest.newBuilder()
            .setWantMailboxCheckStatus(request.wantMailboxCheckStatus)
            .setWantMessageStatus(request.wantMessageStatus)
            .setWantMessageReceived(request.wantMessageReceived)
            .setWantEmergencyMessageStatus(request.wantEmergencyMessageStatus)
            .setWantActivationStatus(request.wantActivationStatus)
            .build()
    }

    /**
     * The status is read without a presence check and mapped through parseDeleteMessageStatus.
     */
    fun parseDeleteMessageResponse(response: GDIInReachMessaging.DeleteMessageResponse): MessageServiceModel.DeleteMessageResponse {
        return MessageServiceModel.DeleteMessageResponse(
            status = parseDeleteMessageStatus(
                response.status
            )
        )
    }

    /**
     * A three-way mapping. toProtoDeleteMessageStatus holds the same pairs in reverse.
     */
    fun parseDeleteMessageStatus(status: GDIInReachMessaging.DeleteMessageResponse.Status): MessageServiceModel.DeleteMessageResponse.Status {
        return when (status) {
            GDIInReachMessaging.DeleteMessageResponse.Status.OK -> MessageServiceModel.DeleteMessageResponse.Status.OK
            GDIInReachMessaging.DeleteMessageResponse.Status.GENERIC_ERROR -> MessageServiceModel.DeleteMessageResponse.Status.GENERIC_ERROR
            GDIInReachMessaging.DeleteMessageResponse.Status.MESG_UUID_NOT_FOUND -> MessageServiceModel.DeleteMessageResponse.Status.MESG_UUID_NOT_FOUND
        }
    }

    fun toProtoDeleteMessageStatus(status: MessageServiceModel.DeleteMessageResponse.Status): GDIInReachMessaging.DeleteMessageResponse.Status {
        // A new model constant stops this when from compiling until a proto constant is chosen for
        // it.
        return when (status) {
            MessageServiceModel.DeleteMessageResponse.Status.OK -> GDIInReachMessaging.DeleteMessageResponse.Status.OK
            MessageServiceModel.DeleteMessageResponse.Status.GENERIC_ERROR -> GDIInReachMessaging.DeleteMessageResponse.Status.GENERIC_ERROR
            MessageServiceModel.DeleteMessageResponse.Status.MESG_UUID_NOT_FOUND -> GDIInReachMessaging.DeleteMessageResponse.Status.MESG_UUID_NOT_FOUND
        }
    }

    /**
     * The UUID is written only when the model's uuid is non-null. Otherwise the request goes out
     * with no fields set.
     */
    fun buildDeleteMessageRequest(model: MessageServiceModel.DeleteMessageRequest): GDIInReachMessaging.DeleteMessageRequest {
        return GDIInReachMessaging.DeleteMessageRequest.newBuilder().apply {
            model.uuid?.let { uuid ->
                setUuid(uuid.toProtoUuid())
            }
        }.build()
    }

    /**
     * When hasUuid is false the if gives null and !! throws a NullPointerException. A request
     * without a UUID therefore stops the whole parse instead of returning a model.
     */
    fun parseDeleteMessageRequest(request: GDIInReachMessaging.DeleteMessageRequest): MessageServiceModel.DeleteMessageRequest {
        // The message uuid is required
        return MessageServiceModel.DeleteMessageRequest(
            uuid = (if (request.hasUuid()) request.uuid.toJavaUuid() else null)!!
        )
    }

    /**
     * Follows the same pattern as parseDeleteMessageRequest. A missing session makes !! throw a
     * NullPointerException up through parseMessagingService and parseSmart.
     */
    fun parseEmergencyMessagingStatusNotification(request: GDIInReachMessaging.EmergencyMessagingStatusNotification): MessageServiceModel.EmergencyMessagingStatusNotification {
        // The session is required
        return MessageServiceModel.EmergencyMessagingStatusNotification(
            session = (if (request.hasSession()) parseEmergencySession(request.session) else null)!!
        )
    }

    /**
     * Produces the MessageRequest model that stands for a cancel emergency messaging request. A
     * missing session UUID throws a NullPointerException through !!.
     */
    fun parseCancelEmergencyRequest(request: GDIInReachMessaging.CancelEmergencyMessagingRequest): MessageServiceModel.MessageRequest {
        // The session uuid is required
        return MessageServiceModel.MessageRequest(
            sessionUuid = (if (request.hasSessionUuid()) request.sessionUuid.toJavaUuid() else null)!!
        )
    }

    /**
     * sessionUuid is non-null on the model, so the field is always set here.
     */
    fun buildCancelEmergencyMessagingRequest(request: MessageServiceModel.MessageRequest): GDIInReachMessaging.CancelEmergencyMessagingRequest {
        return GDIInReachMessaging.CancelEmergencyMessagingRequest.newBuilder()
            .setSessionUuid(request.sessionUuid.toProtoUuid()).build()
    }

    /**
     * The status is read without a presence check and mapped through parseCancelEmergencyStatus.
     */
    fun parseCancelEmergencyResponse(response: GDIInReachMessaging.CancelEmergencyMessagingResponse): MessageServiceModel.CancelEmergencyMessagingResponse {
        return MessageServiceModel.CancelEmergencyMessagingResponse(
            status = parseCancelEmergencyStatus(
                response.status
            )
        )
    }

    /**
     * The reverse of toProtoCancelEmergencyStatus over the same three values.
     */
    fun parseCancelEmergencyStatus(status: GDIInReachMessaging.CancelEmergencyMessagingResponse.Status): CancelEmergencyMessagingResponseStatus {
        return when (status) {
            GDIInReachMessaging.CancelEmergencyMessagingResponse.Status.OK -> CancelEmergencyMessagingResponseStatus.Ok
            GDIInReachMessaging.CancelEmergencyMessagingResponse.Status.GENERIC_ERROR -> CancelEmergencyMessagingResponseStatus.GenericError
            GDIInReachMessaging.CancelEmergencyMessagingResponse.Status.SESSION_MISMATCH -> CancelEmergencyMessagingResponseStatus.SessionMismatch
        }
    }

    /**
     * The messaging status is always written. Each other model field is optional and set only when
     * non-null, mirroring the has checks in parseMessagingStatusResponse.
     */
    fun buildMessagingStatusResponse(model: MessageServiceModel.MessagingStatusResponse): GDIInReachMessaging.MessagingStatusResponse {
        return GDIInReachMessaging.MessagingStatusResponse.newBuilder()
            .setMessagingStatus(toProtoMessagingStatus(model.status)).apply {
                model.mailboxCheckStatus?.let { mailboxCheckStatus ->
                    setMailboxCheckStatus(
                        toProtoMailboxCheckStatus(
                            mailboxCheckStatus
                        )
                    )
                }
                // The date is converted with EpochConverter.toUnsignedInt using seconds and the
                // Unix epoch. A null result skips the field, and a non-null UnsignedInt is stored
                // as an Int through toInt.
                model.lastMailboxCheck?.let { lastMailboxCheck ->
                    EpochConverter.toUnsignedInt(lastMailboxCheck, TimeUnit.SECONDS, Epoch.UNIX)
                        ?.let { lastMailboxCheckInSeconds ->
                            setLastMailboxCheck(lastMailboxCheckInSeconds.toInt())
                        }
                }
                // buildEmergencySession returns a builder, which setEmergencySession accepts
                // directly.
                model.emergencySession?.let { emergencySession ->
                    setEmergencySession(buildEmergencySession(emergencySession))
                }
                // The IMEI is written as the string that imeiToString produces, the same form
                // Imei.parseImei reads on the parse side.
                model.imei?.let { imei -> setInreachImei(imei.imeiToString()) }
                model.activationStatus?.let { activationStatus ->
                    setActivationStatus(toProtoActivationStatus(activationStatus))
                }
                // The customer UUID is set only when present. The parse side checks
                // hasCustomerUuid and gives null otherwise.
                model.customerUuid?.let { uuid ->
                    setCustomerUuid(uuid.toProtoUuid())
                }
            }.build()
    }

    /**
     * The status is read without a presence check. The UUID is optional and becomes null when
     * hasUuid is false.
     */
    fun parseSendMessageResponse(response: GDIInReachMessaging.SendMessageResponse): MessageServiceModel.SendMessageResponse {
        return MessageServiceModel.SendMessageResponse(
            status = parseSendMessageResponseStatus(response.status), uuid =
            if (response.hasUuid()) {
                response.uuid.toJavaUuid()
            } else {
                null
            }
        )
    }

    /**
     * The message field is read without a presence check and passed whole to
     * messagingAdapter.fromGdiMessage. parseMessageReceivedNotification differs here, since it
     * checks hasMesg first.
     */
    fun parseSendMessageRequest(request: GDIInReachMessaging.SendMessageRequest): MessageServiceModel.SendMessageRequest {
        return MessageServiceModel.SendMessageRequest(
            message = messagingAdapter.fromGdiMessage(request.message)
        )
    }

    /**
     * Has the same shape as parseSendMessageResponse, but uses the emergency status table.
     */
    fun parseSendEmergencyMessageResponse(response: GDIInReachMessaging.SendEmergencyMessageResponse): MessageServiceModel.SendEmergencyMessageResponse {
        return MessageServiceModel.SendEmergencyMessageResponse(
            status = parseSendEmergencyMessageResponseStatus(response.status), uuid =
            if (response.hasUuid()) {
                response.uuid.toJavaUuid()
            } else {
                null
            }
        )
    }

    /**
     * The UUID is mandatory. Each other single field becomes null when absent. The status set and
     * the resolved address list are empty rather than null when nothing was sent.
     */
    fun parseMessageStatusNotification(request: GDIInReachMessaging.MessageStatusNotification): MessageServiceModel.MessageStatusNotification {
        return MessageServiceModel.MessageStatusNotification(
            // The message uuid is required
            uuid = (if (request.hasUuid()) request.uuid.toJavaUuid() else null)!!,
            // The status is a bit mask of the proto message status numbers
            status = if (request.hasStatus()) {
                val bits = request.status
                // Keeps every proto MessageStatus whose number shares a set bit with the mask. For
                // a mask of 10, the constants numbered 2 and 8 match. Constants that the adapter
                // maps to null are dropped by mapNotNull, and toSet removes duplicates when two
                // constants map to the same model status.
                GDIInReachMessaging.MessageStatus.values()
                    .filter { (it.number and bits) != 0 }
                    .mapNotNull { messagingAdapter.fromGdiMessageStatus(it) }.toSet()
            } else emptySet(),
            gpsFix = if (request.hasGpsFix()) with(gdiDataTypesModelAdapter) { request.gpsFix.toGpsFixType() } else null,
            location = if (request.hasLocation()) {
                with(gdiDataTypesModelAdapter) { request.location.toLatLon() }
            } else {
                null
            },
            altitude = if (request.hasAltitude()) request.altitude else null,
            course = if (request.hasCourse()) request.course else null,
            speed = if (request.hasSpeed()) request.speed else null,
            modifiedTime = if (request.hasModifiedTime()) {
                // The raw Int is read as an UnsignedInt count of seconds and converted with
                // EpochConverter.toDate. This is the reverse of the toUnsignedInt call in
                // buildMessageStatusNotification.
                EpochConverter.toDate(UnsignedInt(request.modifiedTime), TimeUnit.SECONDS, Epoch.UNIX)
            } else {
                null
            },
            resolvedAddresses = request.resolvedAddressCodesList.map { toAddressModel(it) },
        )
    }

    /**
     * The message is checked with hasMesg. A missing message makes !! throw a
     * NullPointerException.
     */
    fun parseMessageReceivedNotification(request: GDIInReachMessaging.MessageReceivedNotification): MessageServiceModel.MessageReceivedNotification {
        // The message is required
        return MessageServiceModel.MessageReceivedNotification(
            message = (if (request.hasMesg()) messagingAdapter.fromGdiMessage(request.mesg) else null)!!
        )
    }

    /**
     * Both fields are optional and parsed independently, matching
     * buildActivationStatusNotification.
     */
    fun parseActivationStatusNotification(response: GDIInReachMessaging.ActivationStatusNotification): MessageServiceModel.ActivationStatusNotification {
        return MessageServiceModel.ActivationStatusNotification(
            activationStatus = if (response.hasActivationStatus()) parseActivationStatus(response.activationStatus) else null,
            customerUuid = if (response.hasCustomerUuid()) response.customerUuid.toJavaUuid() else null
        )
    }

    /**
     * The session status is read without a presence check, and the UUID becomes null when absent.
     * Used for both the status response and the emergency status notification.
     */
    fun parseEmergencySession(session: GDIInReachMessaging.EmergencyMessagingSession): EmergencyMessagingSession {
        return EmergencyMessagingSession(
            status = parseSessionStatus(session.status),
            sessionUuid = if (session.hasSessionUuid()) session.sessionUuid.toJavaUuid() else null
        )
    }

    /**
     * The reverse of toProtoSessionStatus over the six states.
     */
    fun parseSessionStatus(status: GDIInReachMessaging.EmergencyMessagingSession.SessionStatus): EmergencySessionStatus {
        return when (status) {
            GDIInReachMessaging.EmergencyMessagingSession.SessionStatus.NOT_AVAILABLE -> EmergencySessionStatus.NotAvailable
            GDIInReachMessaging.EmergencyMessagingSession.SessionStatus.OFF -> EmergencySessionStatus.Off
            GDIInReachMessaging.EmergencyMessagingSession.SessionStatus.DECLARED -> EmergencySessionStatus.Declared
            GDIInReachMessaging.EmergencyMessagingSession.SessionStatus.CONFIRMED -> EmergencySessionStatus.Confirmed
            GDIInReachMessaging.EmergencyMessagingSession.SessionStatus.ATTEMPTING_TO_CANCEL -> EmergencySessionStatus.AttemptingToCancel
            GDIInReachMessaging.EmergencyMessagingSession.SessionStatus.CANCELED -> EmergencySessionStatus.Canceled
        }
    }

    /**
     * The reverse of parseMessagingStatus over the same three values.
     */
    fun toProtoMessagingStatus(status: MessageServiceModel.MessagingStatusResponse.Status): GDIInReachMessaging.MessagingStatusResponse.Status {
        return when (status) {
            MessageServiceModel.MessagingStatusResponse.Status.OK -> GDIInReachMessaging.MessagingStatusResponse.Status.OK
            MessageServiceModel.MessagingStatusResponse.Status.NOT_IMPLEMENTED -> GDIInReachMessaging.MessagingStatusResponse.Status.NOT_IMPLEMENTED
            MessageServiceModel.MessagingStatusResponse.Status.HARDWARE_FAILURE -> GDIInReachMessaging.MessagingStatusResponse.Status.HARDWARE_FAILURE
        }
    }

    /**
     * Most constants map one to one, but two proto statuses both become GenericError, so they
     * cannot be told apart after parsing.
     */
    fun parseSendMessageResponseStatus(status: GDIInReachMessaging.SendMessageResponse.Status): SendMessageResponseStatus {
        return when (status) {
            GDIInReachMessaging.SendMessageResponse.Status.OK -> SendMessageResponseStatus.Ok
            GDIInReachMessaging.SendMessageResponse.Status.GENERIC_ERROR -> SendMessageResponseStatus.GenericError
            GDIInReachMessaging.SendMessageResponse.Status.BAD_MESG_UUID -> SendMessageResponseStatus.BadMessageUuid
            GDIInReachMessaging.SendMessageResponse.Status.DUPE_MESG_UUID -> SendMessageResponseStatus.DuplicateMessageUuid
            GDIInReachMessaging.SendMessageResponse.Status.MESG_TYPE_UNAVAILABLE -> SendMessageResponseStatus.MessageTypeUnavailable
            GDIInReachMessaging.SendMessageResponse.Status.BAD_MESG_TYPE -> SendMessageResponseStatus.BadMessageType
            GDIInReachMessaging.SendMessageResponse.Status.MULTIPLE_MESG_TYPES -> SendMessageResponseStatus.MultipleMessageTypes
            GDIInReachMessaging.SendMessageResponse.Status.MESG_TOO_LARGE -> SendMessageResponseStatus.MessageIsTooLarge
            GDIInReachMessaging.SendMessageResponse.Status.NO_RECIPIENT -> SendMessageResponseStatus.NoRecipient
            GDIInReachMessaging.SendMessageResponse.Status.NO_TEXT -> SendMessageResponseStatus.NoText
            GDIInReachMessaging.SendMessageResponse.Status.INVALID_ADDRESS -> SendMessageResponseStatus.InvalidAddress
            GDIInReachMessaging.SendMessageResponse.Status.INVALID_SPECIAL_ADDRESS -> SendMessageResponseStatus.InvalidSpeicalAddress
            GDIInReachMessaging.SendMessageResponse.Status.INVALID_UNRESOLVED_ADDRESS -> SendMessageResponseStatus.InvalidUnresolvedAddress
            GDIInReachMessaging.SendMessageResponse.Status.INVALID_PRESET_ID -> SendMessageResponseStatus.InvalidPresetId
            GDIInReachMessaging.SendMessageResponse.Status.NOT_ACTIVATED -> SendMessageResponseStatus.NotActivated
            GDIInReachMessaging.SendMessageResponse.Status.WRONG_MESSAGE_REQUEST -> SendMessageResponseStatus.WrongMessageRequest
            GDIInReachMessaging.SendMessageResponse.Status.REF_POINT_REQUIRES_LOCATION -> SendMessageResponseStatus.RefPointRequiresLocation
            GDIInReachMessaging.SendMessageResponse.Status.INVALID_GROUP_TYPE -> SendMessageResponseStatus.InvalidGroupType
            GDIInReachMessaging.SendMessageResponse.Status.UNSUPPORTED_GROUP_ADDRESSES -> SendMessageResponseStatus.UnsupportedGroupAddresses
            GDIInReachMessaging.SendMessageResponse.Status.GROUP_TOO_SMALL -> SendMessageResponseStatus.GroupTooSmall
            GDIInReachMessaging.SendMessageResponse.Status.GROUP_TOO_LARGE -> SendMessageResponseStatus.GroupTooLarge
            GDIInReachMessaging.SendMessageResponse.Status.INVALID_EXCLUSIVE_ADDRESS -> SendMessageResponseStatus.InvalidExclusiveAddress
            GDIInReachMessaging.SendMessageResponse.Status.EXCLUSIVE_ADDRESS_VIOLATION -> SendMessageResponseStatus.ExclusiveAddressViolation
            GDIInReachMessaging.SendMessageResponse.Status.UNKNOWN_STATUS -> SendMessageResponseStatus.UnknownStatus
            GDIInReachMessaging.SendMessageResponse.Status.INVALID_ATTACHMENT_TYPE -> SendMessageResponseStatus.InvalidAttachmentType
            GDIInReachMessaging.SendMessageResponse.Status.INVALID_ATTACHMENT_FORMAT -> SendMessageResponseStatus.InvalidAttachmentFormat
            GDIInReachMessaging.SendMessageResponse.Status.INVALID_ATTACHMENT_QUALITY -> SendMessageResponseStatus.InvalidAttachmentQuality
            GDIInReachMessaging.SendMessageResponse.Status.ATTACHMENT_MISSING_INFO -> SendMessageResponseStatus.AttachmentMissingInfo
            GDIInReachMessaging.SendMessageResponse.Status.ATTACHMENT_TOO_LARGE -> SendMessageResponseStatus.AttachmentTooLarge
            GDIInReachMessaging.SendMessageResponse.Status.INVALID_EXTRA_TEXT -> SendMessageResponseStatus.InvalidExtraText
            GDIInReachMessaging.SendMessageResponse.Status.ATTACHMENT_INCOMPATIBLE_WITH_ADDRESS -> SendMessageResponseStatus.AttachmentIncompatibleWithAddress
            // ATTACHMENT_QUEUE_IS_FULL and ADDRESSES_TOO_LARGE both become GenericError. Writing
            // the response again through toProtoSendMessageStatus sends GENERIC_ERROR, not the
            // original constant.
            GDIInReachMessaging.SendMessageResponse.Status.ATTACHMENT_QUEUE_IS_FULL -> SendMessageResponseStatus.GenericError
            GDIInReachMessaging.SendMessageResponse.Status.ADDRESSES_TOO_LARGE -> SendMessageResponseStatus.GenericError
        }
    }

    /**
     * The app UUID becomes null when absent. This matches buildStartMessageSyncRequest, which
     * leaves the field out for a null model value.
     */
    fun parseStartMessageSyncRequest(request: GDIInReachMessaging.StartMessageSyncRequest): MessageServiceModel.StartMessageSyncRequest {
        return MessageServiceModel.StartMessageSyncRequest(
            appUuid = if (request.hasAppUuid()) request.appUuid.toJavaUuid() else null
        )
    }

    /**
     * Checks the service fields in a fixed order and parses only the first one present. If several
     * were set, only the earliest in this list would be returned. When none is present the result
     * is null, and parseSmart passes that on.
     */
    fun parseMessagingService(service: GDIInReachMessaging.InReachMessagingService): MessageServiceModel? {
        return when {
            // Each request is checked next to its own response. The order only matters when more
            // than one field is set.
            service.hasStartMessageSyncRequest() -> parseStartMessageSyncRequest(service.startMessageSyncRequest)
            service.hasStartMessageSyncResponse() -> parseStartMessageSyncResponse(service.startMessageSyncResponse)
            service.hasCapabilitiesRequest() -> parseCapabilitiesRequest(service.capabilitiesRequest)
            service.hasCapabilitiesResponse() -> parseCapabilitiesResponse(service.capabilitiesResponse)
            service.hasMessagingStatusRequest() -> parseMessagingStatusRequest(service.messagingStatusRequest)
            service.hasMessagingStatusResponse() -> parseMessagingStatusResponse(service.messagingStatusResponse)
            service.hasMailboxCheckRequest() -> parseMailboxCheckRequest(service.mailboxCheckRequest)
            service.hasMailboxCheckResponse() -> parseMailboxCheckResponse(service.mailboxCheckResponse)
            service.hasMessageSizeRequest() -> parseMessageSizeRequest(service.messageSizeRequest)
            service.hasMessageSizeResponse() -> parseMessageSizeResponse(service.messageSizeResponse)
            service.hasSendMessageRequest() -> parseSendMessageRequest(service.sendMessageRequest)
            service.hasSendMessageResponse() -> parseSendMessageResponse(service.sendMessageResponse)
            service.hasDeleteMessageRequest() -> parseDeleteMessageRequest(service.deleteMessageRequest)
            service.hasDeleteMessageResponse() -> parseDeleteMessageResponse(service.deleteMessageResponse)
            service.hasSendEmergencyMessageRequest() -> parseSendEmergencyMessageRequest(service.sendEmergencyMessageRequest)
            service.hasSendEmergencyMessageResponse() -> parseSendEmergencyMessageResponse(service.sendEmergencyMessageResponse)
            service.hasCancelEmergencyMessagingRequest() -> parseCancelEmergencyRequest(service.cancelEmergencyMessagingRequest)
            service.hasCancelEmergencyMessagingResponse() -> parseCancelEmergencyResponse(service.cancelEmergencyMessagingResponse)
            service.hasMessagingSubscribeRequest() -> parseMessagingSubscribeRequest(service.messagingSubscribeRequest)
            service.hasMessagingSubscribeResponse() -> parseMessagingSubscribeResponse(service.messagingSubscribeResponse)
            service.hasMailboxCheckStatusNotification() -> parseMailboxCheckStatusNotification(service.mailboxCheckStatusNotification)
            service.hasMessageStatusNotification() -> parseMessageStatusNotification(service.messageStatusNotification)
            service.hasMessageReceivedNotification() -> parseMessageReceivedNotification(service.messageReceivedNotification)
            service.hasEmergencyMessagingStatusNotification() -> parseEmergencyMessagingStatusNotification(
                service.emergencyMessagingStatusNotification
            )

            // The else branch covers a service with none of the listed fields set and gives null.
            service.hasActivationStatusNotification() -> parseActivationStatusNotification(service.activationStatusNotification)
            else -> null
        }
    }

    /**
     * When the adapter returns null for the proto type, the text message type falls back to
     * TextMessageType.CASUAL.
     */
    fun parseMessageSizeRequest(request: GDIInReachMessaging.MessageSizeRequest): MessageServiceModel.MessageSizeRequest {
        return MessageServiceModel.MessageSizeRequest(
            type = messagingAdapter.fromGdiTextMessageType(request.type) ?: TextMessageType.CASUAL,
            addresses = request.addressesList,
            // Special addresses are a bit mask of the proto special address numbers
            specialAddresses = if (request.hasSpecialAddresses()) {
                // Decodes the mask the same way parseMessageStatusNotification does. For a mask of
                // 5, the special addresses numbered 1 and 4 are kept. Null adapter results are
                // dropped and toSet removes duplicates. An absent field gives an empty set, so a
                // null set on the model comes back empty after a round trip.
                val bits = request.specialAddresses
                GDIInReachMessaging.SpecialAddress.values()
                    .filter { (it.number and bits) != 0 }
                    .mapNotNull { messagingAdapter.fromGdiSpecialAddress(it) }
                    .toSet()
            } else {
                emptySet()
            },
            text = if (request.hasText()) {
                request.text
            } else {
                null
            },
            unresolvedAddresses = request.unresolvedAddressesList
                .map { UnsignedInt(it) }
        )
    }

    /**
     * No proto field is read; the MessagingStatusRequest value itself is returned.
     */
    fun parseMessagingStatusRequest(request: GDIInReachMessaging.MessagingStatusRequest): MessageServiceModel.MessagingStatusRequest {
        return MessageServiceModel.MessagingStatusRequest
    }

    /**
     * Covers every SendMessageResponseStatus. The model has no values of its own for the two proto
     * statuses that parseSendMessageResponseStatus turns into GenericError.
     */
    fun toProtoSendMessageStatus(status: SendMessageResponseStatus): GDIInReachMessaging.SendMessageResponse.Status {
        return when (status) {
            SendMessageResponseStatus.Ok -> GDIInReachMessaging.SendMessageResponse.Status.OK
            SendMessageResponseStatus.GenericError -> GDIInReachMessaging.SendMessageResponse.Status.GENERIC_ERROR
            SendMessageResponseStatus.BadMessageUuid -> GDIInReachMessaging.SendMessageResponse.Status.BAD_MESG_UUID
            SendMessageResponseStatus.DuplicateMessageUuid -> GDIInReachMessaging.SendMessageResponse.Status.DUPE_MESG_UUID
            SendMessageResponseStatus.MessageTypeUnavailable -> GDIInReachMessaging.SendMessageResponse.Status.MESG_TYPE_UNAVAILABLE
            SendMessageResponseStatus.BadMessageType -> GDIInReachMessaging.SendMessageResponse.Status.BAD_MESG_TYPE
            SendMessageResponseStatus.MultipleMessageTypes -> GDIInReachMessaging.SendMessageResponse.Status.MULTIPLE_MESG_TYPES
            SendMessageResponseStatus.MessageIsTooLarge -> GDIInReachMessaging.SendMessageResponse.Status.MESG_TOO_LARGE
            SendMessageResponseStatus.NoRecipient -> GDIInReachMessaging.SendMessageResponse.Status.NO_RECIPIENT
            SendMessageResponseStatus.NoText -> GDIInReachMessaging.SendMessageResponse.Status.NO_TEXT
            SendMessageResponseStatus.InvalidAddress -> GDIInReachMessaging.SendMessageResponse.Status.INVALID_ADDRESS
            SendMessageResponseStatus.InvalidSpeicalAddress -> GDIInReachMessaging.SendMessageResponse.Status.INVALID_SPECIAL_ADDRESS
            SendMessageResponseStatus.InvalidUnresolvedAddress -> GDIInReachMessaging.SendMessageResponse.Status.INVALID_UNRESOLVED_ADDRESS
            SendMessageResponseStatus.InvalidPresetId -> GDIInReachMessaging.SendMessageResponse.Status.INVALID_PRESET_ID
            SendMessageResponseStatus.NotActivated -> GDIInReachMessaging.SendMessageResponse.Status.NOT_ACTIVATED
            SendMessageResponseStatus.WrongMessageRequest -> GDIInReachMessaging.SendMessageResponse.Status.WRONG_MESSAGE_REQUEST
            SendMessageResponseStatus.RefPointRequiresLocation -> GDIInReachMessaging.SendMessageResponse.Status.REF_POINT_REQUIRES_LOCATION
            SendMessageResponseStatus.InvalidGroupType -> GDIInReachMessaging.SendMessageResponse.Status.INVALID_GROUP_TYPE
            SendMessageResponseStatus.UnsupportedGroupAddresses -> GDIInReachMessaging.SendMessageResponse.Status.UNSUPPORTED_GROUP_ADDRESSES
            SendMessageResponseStatus.GroupTooSmall -> GDIInReachMessaging.SendMessageResponse.Status.GROUP_TOO_SMALL
            SendMessageResponseStatus.GroupTooLarge -> GDIInReachMessaging.SendMessageResponse.Status.GROUP_TOO_LARGE
            SendMessageResponseStatus.InvalidExclusiveAddress -> GDIInReachMessaging.SendMessageResponse.Status.INVALID_EXCLUSIVE_ADDRESS
            SendMessageResponseStatus.ExclusiveAddressViolation -> GDIInReachMessaging.SendMessageResponse.Status.EXCLUSIVE_ADDRESS_VIOLATION
            SendMessageResponseStatus.UnknownStatus -> GDIInReachMessaging.SendMessageResponse.Status.UNKNOWN_STATUS
            SendMessageResponseStatus.InvalidAttachmentType -> GDIInReachMessaging.SendMessageResponse.Status.INVALID_ATTACHMENT_TYPE
            SendMessageResponseStatus.InvalidAttachmentFormat -> GDIInReachMessaging.SendMessageResponse.Status.INVALID_ATTACHMENT_FORMAT
            SendMessageResponseStatus.InvalidAttachmentQuality -> GDIInReachMessaging.SendMessageResponse.Status.INVALID_ATTACHMENT_QUALITY
            SendMessageResponseStatus.AttachmentMissingInfo -> GDIInReachMessaging.SendMessageResponse.Status.ATTACHMENT_MISSING_INFO
            SendMessageResponseStatus.AttachmentTooLarge -> GDIInReachMessaging.SendMessageResponse.Status.ATTACHMENT_TOO_LARGE
            SendMessageResponseStatus.AttachmentIncompatibleWithAddress -> GDIInReachMessaging.SendMessageResponse.Status.ATTACHMENT_INCOMPATIBLE_WITH_ADDRESS
            SendMessageResponseStatus.InvalidExtraText -> GDIInReachMessaging.SendMessageResponse.Status.INVALID_EXTRA_TEXT
        }
    }

    /**
     * One-to-one, except ATTACHMENT_QUEUE_IS_FULL, which becomes GenericError.
     */
    fun parseSendEmergencyMessageResponseStatus(status: GDIInReachMessaging.SendEmergencyMessageResponse.Status): SendEmergencyMessageResponseStatus {
        return when (status) {
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.OK -> SendEmergencyMessageResponseStatus.Ok
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.GENERIC_ERROR -> SendEmergencyMessageResponseStatus.GenericError
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.NOT_AVAILABLE -> SendEmergencyMessageResponseStatus.NotAvailable
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.ALREADY_IN_EMERGENCY -> SendEmergencyMessageResponseStatus.AlreadyInEmergency
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.BAD_MESG_UUID -> SendEmergencyMessageResponseStatus.BadMessageUuid
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.DUPE_MESG_UUID -> SendEmergencyMessageResponseStatus.DuplicateMessageUuid
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.MESG_TOO_LARGE -> SendEmergencyMessageResponseStatus.MessageIsTooLarge
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.EMERGENCY_NOT_STARTED -> SendEmergencyMessageResponseStatus.EmergencyNotStarted
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.NO_TEXT -> SendEmergencyMessageResponseStatus.NoText
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.AMBIGUOUS_REQUEST -> SendEmergencyMessageResponseStatus.AmbiguousRequest
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.MESG_TYPE_UNAVAILABLE -> SendEmergencyMessageResponseStatus.MesgTypeUnavailable
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.BAD_MESG_TYPE -> SendEmergencyMessageResponseStatus.BadMesgType
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.WRONG_MESSAGE_REQUEST -> SendEmergencyMessageResponseStatus.WrongMessageRequest
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.UNKNOWN_STATUS -> SendEmergencyMessageResponseStatus.UnknownStatus
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.INVALID_ATTACHMENT_TYPE -> SendEmergencyMessageResponseStatus.InvalidAttachmentType
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.INVALID_ATTACHMENT_FORMAT -> SendEmergencyMessageResponseStatus.InvalidAttachmentFormat
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.INVALID_ATTACHMENT_QUALITY -> SendEmergencyMessageResponseStatus.InvalidAttachmentQuality
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.ATTACHMENT_MISSING_INFO -> SendEmergencyMessageResponseStatus.AttachmentMissingInfo
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.ATTACHMENT_TOO_LARGE -> SendEmergencyMessageResponseStatus.AttachmentTooLarge
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.ATTACHMENT_INCOMPATIBLE -> SendEmergencyMessageResponseStatus.AttachmentIncompatible
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.INVALID_EXTRA_TEXT -> SendEmergencyMessageResponseStatus.InvalidExtraText
            // Queue full has no model value of its own and is reported as GenericError.
            GDIInReachMessaging.SendEmergencyMessageResponse.Status.ATTACHMENT_QUEUE_IS_FULL -> SendEmergencyMessageResponseStatus.GenericError
        }
    }

    /**
     * GenericError always becomes GENERIC_ERROR, so a parsed queue-full status is written back as
     * GENERIC_ERROR.
     */
    fun toProtoSendEmergencyStatus(status: SendEmergencyMessageResponseStatus): GDIInReachMessaging.SendEmergencyMessageResponse.Status {
        return when (status) {
            SendEmergencyMessageResponseStatus.Ok -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.OK
            SendEmergencyMessageResponseStatus.GenericError -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.GENERIC_ERROR
            SendEmergencyMessageResponseStatus.NotAvailable -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.NOT_AVAILABLE
            SendEmergencyMessageResponseStatus.AlreadyInEmergency -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.ALREADY_IN_EMERGENCY
            SendEmergencyMessageResponseStatus.BadMessageUuid -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.BAD_MESG_UUID
            SendEmergencyMessageResponseStatus.DuplicateMessageUuid -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.DUPE_MESG_UUID
            SendEmergencyMessageResponseStatus.MessageIsTooLarge -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.MESG_TOO_LARGE
            SendEmergencyMessageResponseStatus.EmergencyNotStarted -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.EMERGENCY_NOT_STARTED
            SendEmergencyMessageResponseStatus.NoText -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.NO_TEXT
            SendEmergencyMessageResponseStatus.AmbiguousRequest -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.AMBIGUOUS_REQUEST
            SendEmergencyMessageResponseStatus.MesgTypeUnavailable -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.MESG_TYPE_UNAVAILABLE
            SendEmergencyMessageResponseStatus.BadMesgType -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.BAD_MESG_TYPE
            SendEmergencyMessageResponseStatus.WrongMessageRequest -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.WRONG_MESSAGE_REQUEST
            SendEmergencyMessageResponseStatus.UnknownStatus -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.UNKNOWN_STATUS
            SendEmergencyMessageResponseStatus.InvalidAttachmentType -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.INVALID_ATTACHMENT_TYPE
            SendEmergencyMessageResponseStatus.InvalidAttachmentFormat -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.INVALID_ATTACHMENT_FORMAT
            SendEmergencyMessageResponseStatus.InvalidAttachmentQuality -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.INVALID_ATTACHMENT_QUALITY
            SendEmergencyMessageResponseStatus.AttachmentMissingInfo -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.ATTACHMENT_MISSING_INFO
            SendEmergencyMessageResponseStatus.AttachmentTooLarge -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.ATTACHMENT_TOO_LARGE
            SendEmergencyMessageResponseStatus.AttachmentIncompatible -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.ATTACHMENT_INCOMPATIBLE
            SendEmergencyMessageResponseStatus.InvalidExtraText -> GDIInReachMessaging.SendEmergencyMessageResponse.Status.INVALID_EXTRA_TEXT
        }
    }

    /**
     * Maps the four activation states. The model's ACTIVE_BYPASS pairs with the proto's
     * ACTIVE_BYPASSED, the only pair whose names differ.
     */
    fun toProtoActivationStatus(it: ActivationStatus): GDIInReachMessaging.ActivationStatus {
        return when (it) {
            ActivationStatus.INACTIVE -> GDIInReachMessaging.ActivationStatus.INACTIVE
            ActivationStatus.ACTIVE -> GDIInReachMessaging.ActivationStatus.ACTIVE
            ActivationStatus.ACTIVE_BYPASS -> GDIInReachMessaging.ActivationStatus.ACTIVE_BYPASSED
            ActivationStatus.SUSPENDED -> GDIInReachMessaging.ActivationStatus.SUSPENDED
        }
    }

    /**
     * The reverse of toProtoActivationStatus. It is used for both the messaging status response
     * and the activation status notification.
     */
    fun parseActivationStatus(activationStatus: GDIInReachMessaging.ActivationStatus): ActivationStatus {
        return when (activationStatus) {
            GDIInReachMessaging.ActivationStatus.INACTIVE -> ActivationStatus.INACTIVE
            GDIInReachMessaging.ActivationStatus.ACTIVE -> ActivationStatus.ACTIVE
            // The proto's ACTIVE_BYPASSED maps to the model's ACTIVE_BYPASS, the reverse of the
            // pair in toProtoActivationStatus.
            GDIInReachMessaging.ActivationStatus.ACTIVE_BYPASSED -> ActivationStatus.ACTIVE_BYPASS
            GDIInReachMessaging.ActivationStatus.SUSPENDED -> ActivationStatus.SUSPENDED
        }
    }
}
