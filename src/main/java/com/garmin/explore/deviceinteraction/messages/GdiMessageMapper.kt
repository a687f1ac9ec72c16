/*
 * Translates messaging data in both directions between the app's Kotlin model types and the
 * generated GDIInReachMessaging protobuf messages. The from* methods read each optional protobuf
 * field only when its has* check passes, so an absent field becomes null in the model. The to*
 * methods set a builder field only when the model value is non-null. Sets of enum values travel as
 * one Int bit mask, built by ORing the protobuf enum numbers and decoded by keeping every constant
 * whose number shares a bit with the mask. Dates travel as whole seconds since the Unix epoch, GPS
 * fix and location go through the injected GdiTypeConverter, and the message, capability and query
 * converters build on the small per-enum mappers.
 */
package com.garmin.explore.deviceinteraction.messages

import com.garmin.dataformat.Epoch
import com.garmin.explore.devicedefs.smart.BinaryMessageType
import com.garmin.explore.devicedefs.smart.Capabilities
import com.garmin.explore.devicedefs.smart.DeviceMessage
import com.garmin.explore.devicedefs.smart.MessageDateRangeQuery
import com.garmin.explore.devicedefs.smart.MessageStatus
import com.garmin.explore.devicedefs.smart.MessagingCapability
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.garmin.explore.devicedefs.smart.TextMessageType
import com.garmin.explore.deviceinteraction.toJavaUuid
import com.garmin.explore.deviceinteraction.toProtoUuid
import com.garmin.proto.generated.GDIInReachMessaging
import app.kotlin.UnsignedInt
import app.model.Message
import app.model.MessageMetadata
import app.model.MessageRequestDetail
import time.EpochConverter
import okio.ByteString.Companion.toByteString
import java.util.concurrent.TimeUnit

/**
 * Keeps no state between calls beyond the converter passed in, so every result depends only on the
 * arguments and that converter's GPS fix and location conversions.
 */
internal class GdiMessageMapper(
    private val gdiDataTypesModelAdapter: GdiTypeConverter,
) {

    /**
     * The mapping is one-to-one, and because the when is an expression over an enum with no else
     * branch, adding a MessageStatus constant stops this from compiling until a branch is added
     * here and in fromGdiMessageStatus.
     */
    fun toGdiMessageStatus(status: MessageStatus): GDIInReachMessaging.MessageStatus =
        when (status) {
            MessageStatus.UNREAD -> GDIInReachMessaging.MessageStatus.UNREAD
            MessageStatus.NOT_SENT -> GDIInReachMessaging.MessageStatus.NOT_SENT
            MessageStatus.CANCELED -> GDIInReachMessaging.MessageStatus.CANCELED
        }

    /**
     * The numbers of the results are ORed into a single mask by toGdiTextMessageData and
     * toGdiCapabilities, so each result stands for one bit rather than a field value of its own.
     */
    fun toGdiSpecialAddress(address: SpecialAddress): GDIInReachMessaging.SpecialAddress =
        when (address) {
            SpecialAddress.MAPSHARE -> GDIInReachMessaging.SpecialAddress.MAPSHARE
            SpecialAddress.FACEBOOK -> GDIInReachMessaging.SpecialAddress.FACEBOOK
            SpecialAddress.TWITTER -> GDIInReachMessaging.SpecialAddress.TWITTER
            SpecialAddress.INSTAGRAM -> GDIInReachMessaging.SpecialAddress.INSTAGRAM
        }

    /**
     * Every nullable model field is skipped when null, which leaves the protobuf field unset so
     * that fromGdiTextMessageData reads it back as null. The two exceptions are the type, which is
     * always set, and the addresses, which are always added.
     */
    fun toGdiTextMessageData(message: DeviceMessage.TextMessage): GDIInReachMessaging.TextMessageData =
        GDIInReachMessaging.TextMessageData.newBuilder()
            .apply {
                // A null model type still produces a set field, because toGdiTextMessageType maps
                // null to CASUAL, so decoding it gives CASUAL rather than null.
                message.type
                    .let(::toGdiTextMessageType)
                    .let { setType(it) }

                // The emergency session id is set only when present, and fromGdiTextMessageData
                // checks hasEmergencySessionUuid, so a missing id comes back as null.
                message.emergencySessionUuid
                    ?.let { setEmergencySessionUuid(it.toProtoUuid()) }

                // Addresses are added as given, in order and including any duplicates; an empty
                // list adds nothing, and the decoder then returns an empty list rather than null.
                addAllAddresses(message.addresses)

                // Collapses the set into one mask, for example with hypothetical numbers 1 and 4
                // the fold computes 0 or 1 or 4 = 5. An empty set folds to 0 and still sets the
                // field, which decodes to an empty set rather than null.
                message.specialAddresses
                    ?.map(::toGdiSpecialAddress)
                    ?.map { it.number }
                    ?.fold(0) { acc, value -> acc or value }
                    ?.let { setSpecialAddresses(it) }

                // Text is left unset when null, so it decodes back to null rather than to an empty
                // string.
                message.text
                    ?.let { setText(it) }

                // Converts the Date to whole seconds since the Unix epoch and narrows it to Int
                // for the protobuf field. fromGdiTextMessageData reverses this by wrapping the Int
                // in UnsignedInt before EpochConverter.toDate, so only whole seconds survive a
                // round trip.
                message.createTime
                    ?.let {
                        EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX)
                    }
                    ?.mirrored
                    ?.let { setCreateTime(it.toInt()) }

                // The GPS fix and location conversions are extension functions that are in scope
                // only inside with(gdiDataTypesModelAdapter); toGpsFixType and toLatLon are their
                // decode counterparts.
                message.gpsFix
                    ?.let { with(gdiDataTypesModelAdapter) { it.toProtoGpsFixType() } }
                    ?.let { setGpsFix(it) }

                message.location
                    ?.let { with(gdiDataTypesModelAdapter) { it.toProtoScPoint() } }
                    ?.let { setLocation(it) }

                // Altitude, course and speed are narrowed from Double to Float, so a round trip
                // keeps only about seven significant digits: 1234.5678901 meters comes back close
                // to 1234.5679.
                message.altitudeMeters
                    ?.toFloat()
                    ?.let { setAltitude(it) }

                message.courseDegrees
                    ?.toFloat()
                    ?.let { setCourse(it) }

                message.speedMetersPerSecond
                    ?.toFloat()
                    ?.let { setSpeed(it) }

                // Modified time uses the same Unix-seconds encoding as the create time above.
                message.modifiedTime
                    ?.let {
                        EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX)
                    }
                    ?.mirrored
                    ?.let { setModifiedTime(it.toInt()) }

                // The supply location is passed through unchanged in both directions and is left
                // unset when null.
                message.supplyLocation
                    ?.let { setSupplyLocation(it) }

                // Received time is encoded the same way as the create and modified times.
                message.receivedTime
                    ?.let {
                        EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX)
                    }
                    ?.mirrored
                    ?.let { setReceivedTime(it.toInt()) }

                // Nothing is added when the set is null or empty. Because fromGdiTextMessageData
                // turns zero entries into null, an empty set comes back as null, not as an empty
                // set.
                message.unresolvedAddresses
                    ?.let { addAllUnresolvedAddresses(it) }
            }
            .build()

    /**
     * A null type falls through to CASUAL, which is why toGdiTextMessageData can set the type
     * without a null check.
     */
    @Suppress("ComplexMethod")
    fun toGdiTextMessageType(type: TextMessageType?): GDIInReachMessaging.TextMessageType =
        when (type) {
            TextMessageType.CASUAL,
            null -> GDIInReachMessaging.TextMessageType.CASUAL
            TextMessageType.EMERGENCY -> GDIInReachMessaging.TextMessageType.EMERGENCY
            TextMessageType.CASUAL_MAPSHARE_SUFFIX -> GDIInReachMessaging.TextMessageType.CASUAL_MAPSHARE_SUFFIX
            TextMessageType.CASUAL_REFERENCE_POINT -> GDIInReachMessaging.TextMessageType.CASUAL_REFERENCE_POINT
        }

    /**
     * The protobuf enum has GENERIC as its only branch, so every binary type read from the device
     * becomes GENERIC.
     */
    fun fromGdiBinaryMessageType(type: GDIInReachMessaging.BinaryMessageData.BinaryMessageType): BinaryMessageType =
        when (type) {
            GDIInReachMessaging.BinaryMessageData.BinaryMessageType.GENERIC -> BinaryMessageType.GENERIC
        }

    /**
     * Used as the per-bit decoder for the address capability mask in fromGdiCapabilities, and
     * every constant has a model counterpart, so no recognised bit is dropped.
     */
    fun fromGdiAddressCapability(capability: GDIInReachMessaging.Capabilities.MessageAddressCapability): Capabilities.AddressCapability =
        when (capability) {
            GDIInReachMessaging.Capabilities.MessageAddressCapability.SMS -> Capabilities.AddressCapability.SMS
            GDIInReachMessaging.Capabilities.MessageAddressCapability.EMAIL -> Capabilities.AddressCapability.EMAIL
            GDIInReachMessaging.Capabilities.MessageAddressCapability.INREACH -> Capabilities.AddressCapability.INREACH
            GDIInReachMessaging.Capabilities.MessageAddressCapability.IMEI -> Capabilities.AddressCapability.IMEI
        }

    /**
     * Used as the per-bit decoder for the inreach capability mask in fromGdiCapabilities, and
     * toGdiInReachCapability is its inverse.
     */
    fun fromGdiInReachCapability(capability: GDIInReachMessaging.Capabilities.InReachCapability): Capabilities.InReachCapability =
        when (capability) {
            GDIInReachMessaging.Capabilities.InReachCapability.TRACKING -> Capabilities.InReachCapability.TRACKING
            GDIInReachMessaging.Capabilities.InReachCapability.CONTACT_SYNC -> Capabilities.InReachCapability.CONTACT_SYNC
            GDIInReachMessaging.Capabilities.InReachCapability.WEATHER -> Capabilities.InReachCapability.WEATHER
            GDIInReachMessaging.Capabilities.InReachCapability.CONFIGURATION -> Capabilities.InReachCapability.CONFIGURATION
        }

    /**
     * Both fields are null when absent. The payload is copied out of the protobuf ByteString into
     * a byte array and wrapped as an okio ByteString, which is the reverse of toGdiBinaryData.
     */
    fun fromGdiBinaryData(data: GDIInReachMessaging.BinaryMessageData): DeviceMessage.BinaryMessage =
        DeviceMessage.BinaryMessage(
            type = data.takeIf { it.hasType() }?.type?.let(::fromGdiBinaryMessageType),
            data = data.takeIf { it.hasBinaryData() }
                ?.binaryData?.toByteArray()?.toByteString(),
        )

    /**
     * Maps a query type for fromGdiDateRangeQuery, and toGdiQueryType is the inverse mapping.
     */
    fun fromGdiQueryType(type: GDIInReachMessaging.MessageDateRangeQuery.QueryType): MessageDateRangeQuery.QueryType =
        when (type) {
            GDIInReachMessaging.MessageDateRangeQuery.QueryType.ALL_MESSAGES -> MessageDateRangeQuery.QueryType.ALL_MESSAGES
            GDIInReachMessaging.MessageDateRangeQuery.QueryType.READ_STATUS_UPDATED -> MessageDateRangeQuery.QueryType.READ_STATUS_UPDATED
        }

    /**
     * Returns null for ACTIVATION, which has no model counterpart. The mapNotNull calls in
     * fromGdiCapabilities and fromGdiDateRangeQuery therefore drop that bit, and
     * toGdiMessagingCapability can never set it, so it is lost on a round trip.
     */
    fun fromGdiMessagingCapability(capability: GDIInReachMessaging.Capabilities.MessagingCapability): MessagingCapability? =
        when (capability) {
            GDIInReachMessaging.Capabilities.MessagingCapability.CASUAL -> MessagingCapability.CASUAL
            GDIInReachMessaging.Capabilities.MessagingCapability.EMERGENCY -> MessagingCapability.EMERGENCY
            GDIInReachMessaging.Capabilities.MessagingCapability.GENERIC_BINARY -> MessagingCapability.GENERIC_BINARY
            GDIInReachMessaging.Capabilities.MessagingCapability.CASUAL_MAPSHARE_SUFFIX -> MessagingCapability.CASUAL_MAPSHARE_SUFFIX
            GDIInReachMessaging.Capabilities.MessagingCapability.CASUAL_REFERENCE_POINT -> MessagingCapability.CASUAL_REFERENCE_POINT
            GDIInReachMessaging.Capabilities.MessagingCapability.BIDIRECTIONAL_SYNC -> MessagingCapability.BIDIRECTIONAL_SYNC
            GDIInReachMessaging.Capabilities.MessagingCapability.ACTIVATION -> null
            GDIInReachMessaging.Capabilities.MessagingCapability.PROVIDES_IRIS_SERVICE -> MessagingCapability.PROVIDES_IRIS_SERVICE
            GDIInReachMessaging.Capabilities.MessagingCapability.USES_IRIS_SERVICE -> MessagingCapability.USES_IRIS_SERVICE
            GDIInReachMessaging.Capabilities.MessagingCapability.GROUP_MESSAGING -> MessagingCapability.GROUP_MESSAGING
            GDIInReachMessaging.Capabilities.MessagingCapability.MEDIA_MESSAGING -> MessagingCapability.MEDIA_MESSAGING
        }

    /**
     * Each group is null when its protobuf field is absent, which differs from a present mask of
     * 0, which decodes to an empty set.
     */
    fun fromGdiCapabilities(capabilities: GDIInReachMessaging.Capabilities): Capabilities {
        // Decodes the mask by testing every InReachCapability constant against it; with
        // hypothetical numbers 1, 2, 4 and 8, flags 6 keep the second and third constants. A
        // constant is kept when any one of its bits is set, and bits that match no constant are
        // ignored.
        val inreachCapabilities = capabilities
            .takeIf { it.hasInreachCapabilities() }
            ?.inreachCapabilities
            ?.let { capabilitiesFlags ->
                GDIInReachMessaging.Capabilities.InReachCapability.values()
                    .filter {
                        (it.number and capabilitiesFlags) != 0
                    }
                    .mapNotNull(::fromGdiInReachCapability)
                    .toSet()
            }

        // Decoded the same way, but a set ACTIVATION bit passes through fromGdiMessagingCapability
        // as null and mapNotNull removes it.
        val messagingCapabilities = capabilities
            .takeIf { it.hasMessagingCapabilities() }
            ?.messagingCapabilities
            ?.let { capabilitiesFlags ->
                GDIInReachMessaging.Capabilities.MessagingCapability.values()
                    .filter {
                        (it.number and capabilitiesFlags) != 0
                    }
                    .mapNotNull(::fromGdiMessagingCapability)
                    .toSet()
            }

        // Address capabilities decode with the same bit test and the same rule for unmatched bits.
        val addressCapabilities = capabilities
            .takeIf { it.hasAddressCapabilities() }
            ?.addressCapabilities
            ?.let { capabilitiesFlags ->
                GDIInReachMessaging.Capabilities.MessageAddressCapability.values()
                    .filter {
                        (it.number and capabilitiesFlags) != 0
                    }
                    .mapNotNull(::fromGdiAddressCapability)
                    .toSet()
            }

        // Special addresses reuse the SpecialAddress enum and fromGdiSpecialAddress, which also
        // decode a text message's special-address mask.
        val specialAddressCapabilities = capabilities
            .takeIf { it.hasSpecialAddressCapabilities() }
            ?.specialAddressCapabilities
            ?.let { capabilitiesFlags ->
                GDIInReachMessaging.SpecialAddress.values()
                    .filter {
                        (it.number and capabilitiesFlags) != 0
                    }
                    .mapNotNull(::fromGdiSpecialAddress)
                    .toSet()
            }

        // The three size limits are wrapped in UnsignedInt as read, and toGdiCapabilities writes
        // them back through mirrored.
        val maxCasualMessageSize = capabilities
            .takeIf { it.hasMaxCasualMesgSize() }
            ?.maxCasualMesgSize
            ?.let(::UnsignedInt)

        val maxEmergencyMessageSize = capabilities
            .takeIf { it.hasMaxEmergencyMesgSize() }
            ?.maxEmergencyMesgSize
            ?.let(::UnsignedInt)

        val maxBinaryMessageSize = capabilities
            .takeIf { it.hasMaxBinaryMesgSize() }
            ?.maxBinaryMesgSize
            ?.let(::UnsignedInt)

        return Capabilities(
            inReachCapabilities = inreachCapabilities,
            messagingCapabilities = messagingCapabilities,
            addressCapabilities = addressCapabilities,
            specialAddressCapabilities = specialAddressCapabilities,
            maxCasualMessageSize = maxCasualMessageSize,
            maxEmergencyMessageSize = maxEmergencyMessageSize,
            maxBinaryMessageSize = maxBinaryMessageSize,
        )
    }

    /**
     * Reverses toGdiTextMessageData. Every field except addresses passes a has* check, so an unset
     * field becomes null instead of the protobuf default, while addresses is always a list and is
     * empty when none were sent. The special-address mask is decoded bit by bit, times are wrapped
     * in UnsignedInt and read back as Unix seconds, and altitude, course and speed widen from
     * Float to Double. Unresolved addresses become a set, so duplicates collapse and zero entries
     * give null.
     */
    fun fromGdiTextMessageData(data: GDIInReachMessaging.TextMessageData): DeviceMessage.TextMessage =
        DeviceMessage.TextMessage(
            type = data.takeIf { it.hasType() }?.type?.let(::fromGdiTextMessageType),
            emergencySessionUuid = data.takeIf { it.hasEmergencySessionUuid() }
                ?.emergencySessionUuid?.toJavaUuid(),
            addresses = data.addressesList,
            specialAddresses = data.takeIf { it.hasSpecialAddresses() }
                ?.specialAddresses?.let { addressesFlags ->
                    GDIInReachMessaging.SpecialAddress.values()
                        .filter {
                            (it.number and addressesFlags) != 0
                        }
                        .mapNotNull(::fromGdiSpecialAddress)
                        .toSet()
                },
            text = data.takeIf { it.hasText() }?.text,
            createTime = data.takeIf { it.hasCreateTime() }
                ?.createTime
                ?.let(::UnsignedInt)
                ?.let { EpochConverter.toDate(it, TimeUnit.SECONDS, Epoch.UNIX) },
            gpsFix = data.takeIf { it.hasGpsFix() }
                ?.gpsFix?.let { with(gdiDataTypesModelAdapter) { it.toGpsFixType() } },
            location = data.takeIf { it.hasLocation() }
                ?.location?.let { with(gdiDataTypesModelAdapter) { it.toLatLon() } },
            altitudeMeters = data.takeIf { it.hasAltitude() }
                ?.altitude?.toDouble(),
            courseDegrees = data.takeIf { it.hasCourse() }
                ?.course?.toDouble(),
            speedMetersPerSecond = data.takeIf { it.hasSpeed() }
                ?.speed?.toDouble(),
            modifiedTime = data.takeIf { it.hasModifiedTime() }
                ?.modifiedTime
                ?.let(::UnsignedInt)
                ?.let { EpochConverter.toDate(it, TimeUnit.SECONDS, Epoch.UNIX) },
            supplyLocation = data.takeIf { it.hasSupplyLocation() }
                ?.supplyLocation,
            receivedTime = data.takeIf { it.hasReceivedTime() }
                ?.receivedTime
                ?.let(::UnsignedInt)
                ?.let { EpochConverter.toDate(it, TimeUnit.SECONDS, Epoch.UNIX) },
            unresolvedAddresses = data.takeIf { it.unresolvedAddressesCount > 0 }
                ?.unresolvedAddressesList?.toSet()
        )

    /**
     * Each field is null when absent. The capability mask decodes like those in
     * fromGdiCapabilities, including dropping ACTIVATION, and the begin and end dates are Unix
     * seconds wrapped in UnsignedInt before conversion.
     */
    fun fromGdiDateRangeQuery(query: GDIInReachMessaging.MessageDateRangeQuery): MessageDateRangeQuery =
        MessageDateRangeQuery(
            messagingCapabilities = query.takeIf { it.hasMessagingCapabilities() }
                ?.messagingCapabilities?.let { capabilitiesFlags ->
                    GDIInReachMessaging.Capabilities.MessagingCapability.values()
                        .filter {
                            (it.number and capabilitiesFlags) != 0
                        }
                        .mapNotNull(::fromGdiMessagingCapability)
                        .toSet()
                },
            dateBegin = query.takeIf { it.hasDateBegin() }
                ?.dateBegin?.let(::UnsignedInt)
                ?.let { EpochConverter.toDate(it, TimeUnit.SECONDS, Epoch.UNIX) },
            dateEnd = query.takeIf { it.hasDateEnd() }
                ?.dateEnd?.let(::UnsignedInt)
                ?.let { EpochConverter.toDate(it, TimeUnit.SECONDS, Epoch.UNIX) },
            mesgLimit = query.takeIf { it.hasMesgLimit() }
                ?.mesgLimit?.let(::UnsignedInt),
            queryType = query.takeIf { it.hasQueryType() }
                ?.queryType?.let(::fromGdiQueryType),
        )

    /**
     * Decodes one status constant, and fromGdiMessage and fromGdiMessageMetadata apply it to each
     * constant matched in a status mask.
     */
    fun fromGdiMessageStatus(status: GDIInReachMessaging.MessageStatus): MessageStatus =
        when (status) {
            GDIInReachMessaging.MessageStatus.UNREAD -> MessageStatus.UNREAD
            GDIInReachMessaging.MessageStatus.NOT_SENT -> MessageStatus.NOT_SENT
            GDIInReachMessaging.MessageStatus.CANCELED -> MessageStatus.CANCELED
        }

    /**
     * Decodes one special-address constant, and it is applied to each bit matched in the masks of
     * text messages and capabilities.
     */
    fun fromGdiSpecialAddress(address: GDIInReachMessaging.SpecialAddress): SpecialAddress =
        when (address) {
            GDIInReachMessaging.SpecialAddress.MAPSHARE -> SpecialAddress.MAPSHARE
            GDIInReachMessaging.SpecialAddress.FACEBOOK -> SpecialAddress.FACEBOOK
            GDIInReachMessaging.SpecialAddress.TWITTER -> SpecialAddress.TWITTER
            GDIInReachMessaging.SpecialAddress.INSTAGRAM -> SpecialAddress.INSTAGRAM
        }

    /**
     * Inverse of toGdiTextMessageType, except that the protobuf side has no null, so a null never
     * comes back from here.
     */
    fun fromGdiTextMessageType(type: GDIInReachMessaging.TextMessageType): TextMessageType =
        when (type) {
            GDIInReachMessaging.TextMessageType.CASUAL -> TextMessageType.CASUAL
            GDIInReachMessaging.TextMessageType.EMERGENCY -> TextMessageType.EMERGENCY
            GDIInReachMessaging.TextMessageType.CASUAL_MAPSHARE_SUFFIX -> TextMessageType.CASUAL_MAPSHARE_SUFFIX
            GDIInReachMessaging.TextMessageType.CASUAL_REFERENCE_POINT -> TextMessageType.CASUAL_REFERENCE_POINT
        }

    /**
     * The uuid is converted without a has* check, while every other field is null when absent.
     * Status is a bit mask decoded into a set of MessageStatus. When both a text and a binary
     * payload are present, the elvis keeps the text one, and the binary payload is read only when
     * no text payload exists.
     */
    @Suppress("COMPLEX_METHOD")
    fun fromGdiMessage(message: GDIInReachMessaging.Message): Message =
        Message(
            uuid = message.uuid.toJavaUuid(),
            received = message.takeIf { it.hasReceived() }?.received,
            status = message.takeIf { it.hasStatus() }?.status?.let { statusFlags ->
                GDIInReachMessaging.MessageStatus.values()
                    .filter {
                        (it.number and statusFlags) != 0
                    }
                    .mapNotNull(::fromGdiMessageStatus)
                    .toSet()
            },
            messageData = message.takeIf { it.hasTextMesg() }
                ?.textMesg?.let(::fromGdiTextMessageData)
                ?: message.takeIf { it.hasBinaryMesg() }
                    ?.binaryMesg?.let(::fromGdiBinaryData),
            presetId = message.takeIf { it.hasPresetMesgId() }
                ?.presetMesgId,
        )

    /**
     * Same pattern as fromGdiMessage, except that the uuid is also optional. typeSpecific prefers
     * the text type, gives a BinaryMessage wrapper only when textType is absent and binaryType is
     * present, and is null when neither field is set.
     */
    @Suppress("COMPLEX_METHOD")
    fun fromGdiMessageMetadata(metadata: GDIInReachMessaging.MessageMetadata): MessageMetadata =
        MessageMetadata(
            uuid = metadata.takeIf { it.hasUuid() }?.uuid?.toJavaUuid(),
            received = metadata.takeIf { it.hasReceived() }?.received,
            status = metadata.takeIf { it.hasStatus() }?.status?.let { statusFlags ->
                GDIInReachMessaging.MessageStatus.values()
                    .filter {
                        (it.number and statusFlags) != 0
                    }
                    .mapNotNull(::fromGdiMessageStatus)
                    .toSet()
            },
            hasLocation = metadata.takeIf { it.hasHasLocation() }?.hasLocation,
            modifiedTime = metadata.takeIf { it.hasModifiedTime() }
                ?.modifiedTime
                ?.let(::UnsignedInt)
                ?.let { EpochConverter.toDate(it, TimeUnit.SECONDS, Epoch.UNIX) },
            typeSpecific = metadata.takeIf { it.hasTextType() }
                ?.textType
                ?.let(::fromGdiTextMessageType)
                ?.let(MessageMetadata.MessageType::TextMessage)
                ?: metadata.takeIf { it.hasBinaryType() }
                    ?.binaryType
                    ?.let(::fromGdiBinaryMessageType)
                    ?.let(MessageMetadata.MessageType::BinaryMessage),
        )

    /**
     * Both fields are null when absent, and toGdiRequestDetail is the inverse.
     */
    fun fromGdiRequestDetail(detail: GDIInReachMessaging.MessageRequestDetail): MessageRequestDetail =
        MessageRequestDetail(
            uuid = detail.takeIf { it.hasUuid() }?.uuid?.toJavaUuid(),
            metadataOnly = detail.takeIf { it.hasMetadataOnly() }?.metadataOnly,
        )

    /**
     * Any value other than GENERIC, including null, falls to the else branch and also becomes
     * GENERIC, so toGdiBinaryData can set the type without a null check.
     */
    fun toGdiBinaryMessageType(
        type: BinaryMessageType?,
    ): GDIInReachMessaging.BinaryMessageData.BinaryMessageType =
        when (type) {
            BinaryMessageType.GENERIC -> GDIInReachMessaging.BinaryMessageData.BinaryMessageType.GENERIC
            else -> GDIInReachMessaging.BinaryMessageData.BinaryMessageType.GENERIC
        }

    /**
     * Inverse of fromGdiInReachCapability, and toGdiCapabilities ORs the numbers of the results
     * into the inreach mask.
     */
    fun toGdiInReachCapability(capability: Capabilities.InReachCapability): GDIInReachMessaging.Capabilities.InReachCapability =
        when (capability) {
            Capabilities.InReachCapability.TRACKING -> GDIInReachMessaging.Capabilities.InReachCapability.TRACKING
            Capabilities.InReachCapability.CONTACT_SYNC -> GDIInReachMessaging.Capabilities.InReachCapability.CONTACT_SYNC
            Capabilities.InReachCapability.WEATHER -> GDIInReachMessaging.Capabilities.InReachCapability.WEATHER
            Capabilities.InReachCapability.CONFIGURATION -> GDIInReachMessaging.Capabilities.InReachCapability.CONFIGURATION
        }

    /**
     * Inverse of fromGdiAddressCapability, and toGdiCapabilities ORs the numbers of the results
     * into the address mask.
     */
    fun toGdiAddressCapability(capability: Capabilities.AddressCapability): GDIInReachMessaging.Capabilities.MessageAddressCapability =
        when (capability) {
            Capabilities.AddressCapability.SMS -> GDIInReachMessaging.Capabilities.MessageAddressCapability.SMS
            Capabilities.AddressCapability.EMAIL -> GDIInReachMessaging.Capabilities.MessageAddressCapability.EMAIL
            Capabilities.AddressCapability.INREACH -> GDIInReachMessaging.Capabilities.MessageAddressCapability.INREACH
            Capabilities.AddressCapability.IMEI -> GDIInReachMessaging.Capabilities.MessageAddressCapability.IMEI
        }

    /**
     * The exhaustive when has no ACTIVATION branch because the model enum has no such constant, so
     * encoding never produces the ACTIVATION bit.
     */
    fun toGdiMessagingCapability(capability: MessagingCapability): GDIInReachMessaging.Capabilities.MessagingCapability =
        when (capability) {
            MessagingCapability.CASUAL -> GDIInReachMessaging.Capabilities.MessagingCapability.CASUAL
            MessagingCapability.EMERGENCY -> GDIInReachMessaging.Capabilities.MessagingCapability.EMERGENCY
            MessagingCapability.GENERIC_BINARY -> GDIInReachMessaging.Capabilities.MessagingCapability.GENERIC_BINARY
            MessagingCapability.CASUAL_MAPSHARE_SUFFIX -> GDIInReachMessaging.Capabilities.MessagingCapability.CASUAL_MAPSHARE_SUFFIX
            MessagingCapability.CASUAL_REFERENCE_POINT -> GDIInReachMessaging.Capabilities.MessagingCapability.CASUAL_REFERENCE_POINT
            MessagingCapability.BIDIRECTIONAL_SYNC -> GDIInReachMessaging.Capabilities.MessagingCapability.BIDIRECTIONAL_SYNC
            MessagingCapability.PROVIDES_IRIS_SERVICE -> GDIInReachMessaging.Capabilities.MessagingCapability.PROVIDES_IRIS_SERVICE
            MessagingCapability.USES_IRIS_SERVICE -> GDIInReachMessaging.Capabilities.MessagingCapability.USES_IRIS_SERVICE
            MessagingCapability.GROUP_MESSAGING -> GDIInReachMessaging.Capabilities.MessagingCapability.GROUP_MESSAGING
            MessagingCapability.MEDIA_MESSAGING -> GDIInReachMessaging.Capabilities.MessagingCapability.MEDIA_MESSAGING
        }

    /**
     * Inverse of fromGdiQueryType, used by toGdiDateRangeQuery.
     */
    fun toGdiQueryType(type: MessageDateRangeQuery.QueryType): GDIInReachMessaging.MessageDateRangeQuery.QueryType =
        when (type) {
            MessageDateRangeQuery.QueryType.ALL_MESSAGES -> GDIInReachMessaging.MessageDateRangeQuery.QueryType.ALL_MESSAGES
            MessageDateRangeQuery.QueryType.READ_STATUS_UPDATED -> GDIInReachMessaging.MessageDateRangeQuery.QueryType.READ_STATUS_UPDATED
        }

    /**
     * The type is always set, defaulting to GENERIC. The payload is copied into a new protobuf
     * ByteString only when present, and otherwise the field stays unset and decodes as null.
     */
    fun toGdiBinaryData(data: DeviceMessage.BinaryMessage): GDIInReachMessaging.BinaryMessageData =
        GDIInReachMessaging.BinaryMessageData.newBuilder()
            .setType(toGdiBinaryMessageType(data.type))
            .apply {
                data.data
                    ?.toByteArray()
                    ?.let { setBinaryData(com.google.protobuf.ByteString.copyFrom(it)) }
            }
            .build()

    /**
     * Each mask and size field is left unset when the model value is null, so fromGdiCapabilities
     * reads it back as null. An empty set still writes a mask of 0.
     */
    fun toGdiCapabilities(capabilities: Capabilities): GDIInReachMessaging.Capabilities =
        GDIInReachMessaging.Capabilities.newBuilder()
            .apply {
                // OR is order-independent and idempotent, so the iteration order of the set does
                // not change the mask; for example, hypothetical numbers 1 and 8 give 9.
                capabilities.inReachCapabilities
                    ?.map(::toGdiInReachCapability)
                    ?.map { it.number }
                    ?.fold(0) { acc, value -> acc or value }
                    ?.let { setInreachCapabilities(it) }

                // The ACTIVATION bit can never appear in this mask, since the model has no such
                // constant.
                capabilities.messagingCapabilities
                    ?.map(::toGdiMessagingCapability)
                    ?.map { it.number }
                    ?.fold(0) { acc, value -> acc or value }
                    ?.let { setMessagingCapabilities(it) }

                capabilities.addressCapabilities
                    ?.map(::toGdiAddressCapability)
                    ?.map { it.number }
                    ?.fold(0) { acc, value -> acc or value }
                    ?.let { setAddressCapabilities(it) }

                capabilities.specialAddressCapabilities
                    ?.map(::toGdiSpecialAddress)
                    ?.map { it.number }
                    ?.fold(0) { acc, value -> acc or value }
                    ?.let { setSpecialAddressCapabilities(it) }

                // Sizes are written through mirrored, which reverses the UnsignedInt wrapping done
                // in fromGdiCapabilities.
                capabilities.maxCasualMessageSize
                    ?.mirrored
                    ?.let { setMaxCasualMesgSize(it) }

                capabilities.maxEmergencyMessageSize
                    ?.mirrored
                    ?.let { setMaxEmergencyMesgSize(it) }

                capabilities.maxBinaryMessageSize
                    ?.mirrored
                    ?.let { setMaxBinaryMesgSize(it) }
            }
            .build()

    /**
     * Any null model field is skipped. Unlike in fromGdiMessage, a null uuid here simply leaves
     * the field unset.
     */
    @Suppress("ComplexMethod")
    fun toGdiMessage(message: Message): GDIInReachMessaging.Message =
        GDIInReachMessaging.Message.newBuilder()
            .apply {
                message.uuid
                    ?.let { setUuid(it.toProtoUuid()) }

                message.received
                    ?.let { setReceived(it) }

                // Status is encoded as the OR of the status numbers; an empty set writes 0, which
                // decodes to an empty set.
                message.status
                    ?.map(::toGdiMessageStatus)
                    ?.map { it.number }
                    ?.fold(0) { acc, value -> acc or value }
                    ?.let { setStatus(it) }

                // The payload is chosen by the runtime type of messageData, so at most one of the
                // two blocks below sets a field. A value that is neither TextMessage nor
                // BinaryMessage sets no payload.
                message.messageData
                    ?.takeIf { it is DeviceMessage.TextMessage }
                    ?.let { it as DeviceMessage.TextMessage }
                    ?.let { toGdiTextMessageData(it) }
                    ?.let { setTextMesg(it) }

                message.messageData
                    ?.takeIf { it is DeviceMessage.BinaryMessage }
                    ?.let { it as DeviceMessage.BinaryMessage }
                    ?.let { toGdiBinaryData(it) }
                    ?.let { setBinaryMesg(it) }

                // The preset id goes through toInt before it is set, and fromGdiMessage passes the
                // protobuf value back unchanged.
                message.presetId
                    ?.let { setPresetMesgId(it.toInt()) }
            }
            .build()

    /**
     * Each query field is set only when non-null, which matches the has* checks in
     * fromGdiDateRangeQuery.
     */
    fun toGdiDateRangeQuery(query: MessageDateRangeQuery): GDIInReachMessaging.MessageDateRangeQuery =
        GDIInReachMessaging.MessageDateRangeQuery.newBuilder()
            .apply {
                // Encoded with the same OR mask as in toGdiCapabilities.
                query.messagingCapabilities
                    ?.map(::toGdiMessagingCapability)
                    ?.map { it.number }
                    ?.fold(0) { acc, value -> acc or value }
                    ?.let { setMessagingCapabilities(it) }

                // Begin and end dates are sent as whole Unix seconds narrowed to Int, which
                // matches the UnsignedInt decoding in fromGdiDateRangeQuery.
                query.dateBegin
                    ?.let {
                        EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX)
                    }
                    ?.mirrored
                    ?.let { setDateBegin(it.toInt()) }

                query.dateEnd
                    ?.let {
                        EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX)
                    }
                    ?.mirrored
                    ?.let { setDateEnd(it.toInt()) }

                // The limit is unwrapped through mirrored and narrowed to Int, the reverse of the
                // UnsignedInt wrapping on decode.
                query.mesgLimit
                    ?.mirrored
                    ?.toInt()
                    ?.let { setMesgLimit(it) }

                query.queryType
                    ?.let(::toGdiQueryType)
                    ?.let { setQueryType(it) }
            }
            .build()

    /**
     * Any null field is left unset, including the uuid, which fromGdiMessageMetadata also treats
     * as optional.
     */
    @Suppress("ComplexMethod")
    fun toGdiMessageMetadata(metadata: MessageMetadata): GDIInReachMessaging.MessageMetadata =
        GDIInReachMessaging.MessageMetadata.newBuilder()
            .apply {
                metadata.uuid
                    ?.let { setUuid(it.toProtoUuid()) }

                metadata.received
                    ?.let { setReceived(it) }

                metadata.status
                    ?.map(::toGdiMessageStatus)
                    ?.map { it.number }
                    ?.fold(0) { acc, value -> acc or value }
                    ?.let { setStatus(it) }

                metadata.hasLocation
                    ?.let { setHasLocation(it) }

                // Modified time uses the same Unix-seconds encoding as the text message times.
                metadata.modifiedTime
                    ?.let {
                        EpochConverter.fromDate(it, TimeUnit.SECONDS, Epoch.UNIX)
                    }
                    ?.mirrored
                    ?.let { setModifiedTime(it.toInt()) }

                // The runtime type of typeSpecific decides which block below sets a field, so at
                // most one does. When typeSpecific is null neither runs, and
                // fromGdiMessageMetadata reads that back as null.
                metadata.typeSpecific
                    .takeIf { it is MessageMetadata.MessageType.TextMessage }
                    ?.let { it as? MessageMetadata.MessageType.TextMessage }
                    ?.textMessageType
                    ?.let(::toGdiTextMessageType)
                    ?.let { setTextType(it) }

                // Mirrors the text block above for binary types and sets binaryType only for a
                // BinaryMessage wrapper.
                metadata.typeSpecific
                    .takeIf { it is MessageMetadata.MessageType.BinaryMessage }
                    ?.let { it as? MessageMetadata.MessageType.BinaryMessage }
                    ?.binaryMessageType
                    ?.let(::toGdiBinaryMessageType)
                    ?.let { setBinaryType(it) }
            }
            .build()

    /**
     * Both fields are optional and are left unset when null, which fromGdiRequestDetail reads back
     * as null.
     */
    fun toGdiRequestDetail(detail: MessageRequestDetail): GDIInReachMessaging.MessageRequestDetail =
        GDIInReachMessaging.MessageRequestDetail.newBuilder()
            .apply {
                detail.uuid
                    ?.let { setUuid(it.toProtoUuid()) }

                detail.metadataOnly
                    ?.let { setMetadataOnly(it) }
            }
            .build()
}
