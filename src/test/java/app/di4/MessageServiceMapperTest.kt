/*
 * Checks that MessageServiceMapper writes message service models into a Smart protobuf and parses
 * them back equal. The models pass through bytes in between, so the real wire format is used. It
 * also pins what parsing gives for a Smart with no message and for a sync response with no status.
 */
package app.di4

import app.model.Message
import app.smart.InReachMessagingExtensions
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.garmin.explore.devicedefs.smart.DeviceMessage
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.devicedefs.smart.MessageStatus
import com.garmin.explore.devicedefs.smart.TextMessageType
import com.garmin.explore.deviceinteraction.messages.GdiMessageMapper
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.proto.generated.GDIInReachMessaging
import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistry
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** inReach messages sent to the device in a Smart message read back as they were written. */
class MessageServiceMapperTest {

    private val mapper = MessageServiceMapper(GdiMessageMapper(GdiTypeConverter()), GdiTypeConverter())
    /**
     * The registry lists the inReach extensions; without it, parseFrom keeps their fields as
     * unknown fields and the parsed Smart would not carry the message.
     */
    private val registry = ExtensionRegistry.newInstance().also { InReachMessagingExtensions.registerExtensions(it) }

    /**
     * Model to proto with toSmartProto, then to bytes, then back to a proto with the registry,
     * then to a model with parseSmart.
     */
    private fun overTheWire(model: MessageServiceModel) = with(mapper) {
        GDISmartProto.Smart.parseFrom(model.toSmartProto().toByteArray(), registry).parseSmart()
    }

    @Test
    fun textMessageAndStatusNotificationRoundTripThroughSmart() {
        // Statuses and special addresses travel as one bit mask each; times in whole seconds.
        val text = DeviceMessage.TextMessage(
            type = TextMessageType.EMERGENCY,
            addresses = listOf("+15550100", "a@b.example"),
            specialAddresses = setOf(SpecialAddress.MAPSHARE, SpecialAddress.TWITTER),
            text = "Camp at the lake",
            createTime = Date(1_700_000_000_000L),
            altitudeMeters = 812.5,
            unresolvedAddresses = setOf(3, 7),
        )
        val send = MessageServiceModel.SendMessageRequest(
            Message(UUID.randomUUID(), false, setOf(MessageStatus.UNREAD, MessageStatus.CANCELED), text, 4)
        )
        // Equality covers every field, so the status set and special addresses must decode from
        // their masks unchanged. 1_700_000_000_000 ms is exactly 1_700_000_000 s, so createTime
        // survives the whole-second encoding.
        assertEquals(send, overTheWire(send))

        // The null fields must read back as null, not as zero values; course 90f is the only
        // reading that is set.
        val status = MessageServiceModel.MessageStatusNotification(
            uuid = UUID.randomUUID(), status = setOf(MessageStatus.NOT_SENT), gpsFix = null, location = null,
            altitude = null, course = 90f, speed = null, modifiedTime = Date(1_600_000_000_000L),
            resolvedAddresses = listOf(MessageServiceModel.AddressModel(3, listOf("c@d.example"))),
        )
        assertEquals(status, overTheWire(status))
        // A Smart with none of the handled messages set parses to null.
        assertNull(with(mapper) { GDISmartProto.Smart.getDefaultInstance().parseSmart() })
    }

    @Test
    fun startSyncResponseWithoutStatusIsAnError() {
        // A response whose status field was never set counts as GENERIC_ERROR.
        assertEquals(
            MessageServiceModel.StartMessageSyncResponse.Status.GENERIC_ERROR,
            mapper.parseStartMessageSyncResponse(GDIInReachMessaging.StartMessageSyncResponse.getDefaultInstance()).status,
        )
    }
}
