/*
 * Runs a HandshakeHandler over a fake SyncListener that records registered receivers and sent
 * messages. The fake answers every send with a single 0 byte. The test calls the receivers for
 * 5024, 5011 and 5012 directly. It first passes the deviceInformation bytes, then a capabilities
 * message split into its MesgDefinition bytes and its data bytes. Finally it awaits completion for
 * the configuration flags and decodes the two messages the handler sent back, to check the
 * configuration values.
 */
package com.garmin.gfdi.handshake

import com.garmin.fit.CapabilitiesMesg
import com.garmin.fit.Decode
import com.garmin.fit.Mesg
import com.garmin.fit.MesgDefinition
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.DeviceSessionProvider
import com.garmin.gfdi.GfdiConnector
import com.garmin.gfdi.GuidMismatchHandler
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.auth.AuthDataProvider
import com.garmin.gfdi.core.SyncListener
import com.garmin.gfdi.fit.FITHandler
import com.garmin.gfdi.protobuf.ProtobufConnection
import com.garmin.proto.generated.GDICore
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HandshakeHandlerTest {
    /**
     * Filled by the handler's registerReceiver calls. getValue throws if a needed id was never
     * registered.
     */
    private val receivers = mutableMapOf<Int, MessageReceiver>()
    private val sent = mutableListOf<Pair<Int, ByteArray>>()

    private val device = object : SyncListener {
        override fun getMaxPayloadSize() = 1000
        override fun registerReceiver(messageId: Int, receiver: MessageReceiver) {
            receivers[messageId] = receiver
        }
        override suspend fun sendMessage(messageTypeId: Int, payload: ByteArray): ByteArray {
            sent += messageTypeId to payload
            return byteArrayOf(0)
        }
        override fun onDisconnected() {}
        override fun onSyncStatus(syncStatus: Int) {}
    }

    private val host = object : DeviceSessionProvider {
        // The host offers no auth key, extensions, configurations or credentials, and validateGuid
        // does nothing.
        override val deviceName = "phone"
        override val authKey: ByteArray? = null
        override val appVersion = 1
        override fun validateGuid(deviceInfo: DeviceInfo, status: GDICore.FeatureCapabilitiesResponse.GuidStatus, handler: GuidMismatchHandler) {}
        override fun getGfdiExtensions(deviceInfo: DeviceInfo) = emptyList<GfdiConnector>()
        override fun getProtobufExtensions(deviceInfo: DeviceInfo) = emptyList<ProtobufConnection>()
        override fun getConfigurations(deviceInfo: DeviceInfo) = emptySet<Any>()
        override fun getAuthCredentials(connectionId: String): AuthDataProvider? = null
    }

    private val responder = object : StatusResponder {
        override suspend fun sendStatus(responseCode: ResponseStatus) = Unit
        override suspend fun sendStatusWithPayload(responseCode: ResponseStatus, payload: ByteArray) = Unit
    }

    private fun deviceInformation(): ByteArray {
        // Each name becomes one length byte followed by its characters; for example, bt gives 2,
        // 'b', 't'.
        val names = listOf("bt", "unit", "model").flatMap { listOf(it.length.toByte()) + it.toByteArray().toList() }
        // Twelve little-endian bytes come before the names: two shorts, one int, then two more
        // shorts.
        return ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
            .putShort(113).putShort(1234).putInt(99).putShort(250).putShort(500).array() + names
    }

    @Test
    fun aCapabilitiesMessageCompletesTheHandshakeWithItsFlagsAndSendsTheConfiguration() = runBlocking {
        // Constructing the handler is what fills receivers, since 5024 is looked up on the next
        // line.
        val handshake = HandshakeHandler("c1", device, FITHandler(device), host)
        receivers.getValue(5024).onMessageReceived(5024, deviceInformation(), responder)

        val capabilities = Mesg(CapabilitiesMesg.capabilitiesMesg).apply {
            // Field 0 has only bit 3 set, giving the value 8.
            setFieldValue(0, 0, 1L shl 3)
            setFieldValue(1, 0, 1L)
            setFieldValue(2, 0, 2L)
            setFieldValue(3, 0, 1)
        }
        // The device sends the definition and the data in two messages.
        val definition = ByteArrayOutputStream().also { MesgDefinition(capabilities).c(it) }.toByteArray()
        val data = ByteArrayOutputStream().also { capabilities.w(it) }.toByteArray()
        receivers.getValue(5011).onMessageReceived(5011, definition, responder)
        receivers.getValue(5012).onMessageReceived(5012, data, responder)

        // withTimeout turns a handshake that never completes into a failure after five seconds,
        // rather than a hang.
        val info = withTimeout(5_000) { handshake.completion.await() }
        // 3 (flag bit 3) brings 4; 6, 8, 52 always; 35 sync, 36 extended, 42 sensor; 48 without flag bit 12.
        assertEquals(setOf(3, 4, 6, 8, 35, 36, 42, 48, 52), info.configurationFlags)

        // The handler's reply uses the same two ids the device used, in the same order.
        assertEquals(listOf(5011, 5012), sent.map { it.first })
        val configuration = mutableListOf<Mesg>()
        // The first reply is read only so that Decode takes in its bytes. Only the second reply's
        // messages are collected.
        Decode().apply { k(); e() }.run {
            read(sent[0].second.inputStream()) {}
            read(sent[1].second.inputStream()) { configuration += it }
        }
        // Maps each field number to its one value; single throws if a field holds more or fewer
        // than one.
        val values = configuration.single().fields.associate { it.num to it.values.single() }
        // TRUE for the fixed entries, INVALID (no value) for y, FALSE for the data not asked for.
        assertEquals(mapOf(0 to 1L, 1 to 1L, 2 to null, 3 to 1L, 4 to 1L, 5 to 1L, 6 to 0L, 7 to 0L, 8 to 0L, 9 to 0L, 10 to 0L), values)
    }
}
