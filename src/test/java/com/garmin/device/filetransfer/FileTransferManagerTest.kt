/*
 * The test wires a real ProtobufHandler to a stub messenger and pushes both directions through the
 * same steps. Each request the manager sends is decoded from the messenger payload, recorded in
 * requests and answered at once by answer(). The reply is fed back through the handler before
 * sendMessage returns. The transport then moves the bytes and calls sendStatus, which sends the
 * device's transfer status request that ends the task. The handler field is shared: startManager
 * sets it, and deviceMessage needs it afterwards.
 */
package com.garmin.device.filetransfer

import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.protobuf.ProtobufHandler
import com.garmin.proto.generated.GDIFileAccess
import com.garmin.proto.generated.GDISmartProto
import com.garmin.util.io.ByteArrayDataSource
import com.garmin.util.io.DataSink
import com.garmin.util.io.DataSource
import com.garmin.util.io.readUInt16
import com.garmin.util.io.writeUInt16
import com.garmin.util.io.writeUInt32
import com.google.protobuf.ExtensionRegistryLite
import fileaccess.proto.FileAccessSmartCodec
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.zip.Inflater
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Reads and writes a file through FileTransferManager over the GFDI protobuf channel, with the
 * device side played by the test: it answers the FileAccess requests, moves the bytes on the
 * transport and then sends the transfer status request that ends the transfer.
 */
@RunWith(RobolectricTestRunner::class)
class FileTransferManagerTest {
    private val registry = ExtensionRegistryLite.newInstance()
    /**
     * 5000 bytes, more than one 1000-byte read and more than the messenger's 4096-byte payload
     * limit.
     */
    private val fileBytes = ByteArray(5000) { (it % 7 * 31).toByte() }
    private val fileId = UUID(7L, 9L)
    /**
     * Only FileAccess services sent as message type 5043 are recorded here.
     */
    private val requests = mutableListOf<GDIFileAccess.Service>()
    /**
     * Everything the transport took from the manager, in the form it arrived: compressed when the
     * send asks for compression.
     */
    private val devicePayload = ByteArrayOutputStream()
    private lateinit var handler: ProtobufHandler

    private val messenger = object : GfdiMessenger {
        override fun getMaxPayloadSize() = 4096
        override fun registerReceiver(messageId: Int, receiver: MessageReceiver) {}
        override suspend fun sendMessage(messageTypeId: Int, payload: ByteArray): ByteArray {
            // The request id sits in the first two bytes and is echoed both in the device's answer
            // and in the returned 8 bytes.
            val requestId = payload.readUInt16(0)
            // Skips the first 14 bytes, the same size as the header deviceMessage writes: one
            // UInt16 and three UInt32 fields.
            val smart = GDISmartProto.Smart.parseFrom(payload.copyOfRange(14, payload.size), registry)
            val service = FileAccessSmartCodec.unpackService(smart)
            if (messageTypeId == 5043 && service != null) {
                requests += service
                // The answer reaches the handler before sendMessage returns, so the manager's
                // reply is already waiting when its send completes.
                answer(requestId, service)
            }
            return ByteArray(8).also { it.writeUInt16(0, requestId) }
        }
    }

    private val responder = object : StatusResponder {
        override suspend fun sendStatus(responseCode: ResponseStatus): Any? = Unit
        override suspend fun sendStatusWithPayload(responseCode: ResponseStatus, payload: ByteArray): Any? = Unit
    }

    /** The device's transport: takes or gives the file's bytes, then reports the transfer's status. */
    private val transport = object : MlrTransferChannel {
        override fun getMaxChunkSize() = GDIFileAccess.TransportProtocol.MULTILINK_TRANSPORT_PIPE.number
        override suspend fun sendChunk(chunkSize: Int, loadSource: DataSource, progressCallback: (Long, Long) -> Unit): Any? {
            while (true) {
                // Reads at most 1000 bytes per pass; an empty read means the source is used up.
                val chunk = loadSource.read(1000)
                if (chunk.isEmpty()) break
                devicePayload.write(chunk)
                // Reports the bytes delivered so far against the source's full size.
                progressCallback(devicePayload.size().toLong(), loadSource.size)
            }
            // The status request carries whatever value arrived as chunkSize as its transfer
            // handle.
            sendStatus(chunkSize)
            return Unit
        }
        override suspend fun sendData(maxChunkSize: Int, remaining: Long, chunkSink: DataSink, progressCallback: (Long, Long) -> Unit): Any? {
            // The whole file is written in one call, whatever maxChunkSize allows.
            chunkSink.write(fileBytes)
            progressCallback(remaining, remaining)
            sendStatus(maxChunkSize)
            return Unit
        }
    }

    private fun deviceMessage(type: Int, requestId: Int, service: GDIFileAccess.Service.Builder) {
        // The packet layout is a UInt16 request id, a UInt32 zero, the data size written twice,
        // then the Smart bytes, 14 header bytes in all.
        val data = FileAccessSmartCodec.buildSmart(service).toByteArray()
        val packet = ByteArrayOutputStream()
        packet.writeUInt16(requestId)
        packet.writeUInt32(0)
        packet.writeUInt32(data.size)
        packet.writeUInt32(data.size)
        packet.write(data)
        // handler is lateinit and only set in startManager, so this fails if called before a
        // manager exists.
        handler.onMessageReceived(type, packet.toByteArray(), responder)
    }

    /**
     * Request id 900 is not tied to any request the manager sent; the message reaches the manager
     * as a new request from the device.
     */
    private fun sendStatus(handle: Int) = deviceMessage(
        5043, 900,
        GDIFileAccess.Service.newBuilder().setTransferStatusRequest(
            GDIFileAccess.TransferStatusRequest.newBuilder().setTransferHandle(handle)
        )
    )

    private fun answer(requestId: Int, service: GDIFileAccess.Service) {
        val reply = GDIFileAccess.Service.newBuilder()
        if (service.hasPullItemRequest()) {
            // Pulls get handle 42 and pushes handle 43, both on the same transport.
            reply.setPullItemResponse(
                GDIFileAccess.PullItemDataResponse.newBuilder()
                    .setResult(GDIFileAccess.ItemAccessResult.SUCCESS)
                    .setTransport(GDIFileAccess.TransportProtocol.MULTILINK_TRANSPORT_PIPE)
                    .setTransferHandle(42)
            )
        } else if (service.hasPushItemRequest()) {
            reply.setPushItemResponse(
                GDIFileAccess.PushItemDataResponse.newBuilder()
                    .setResult(GDIFileAccess.ItemAccessResult.SUCCESS)
                    .setTransport(GDIFileAccess.TransportProtocol.MULTILINK_TRANSPORT_PIPE)
                    .setTransferHandle(43)
                    .setOffset(0)
                    .setCompressionWindow(service.pushItemRequest.requestedCompressionWindow)
            )
        } else {
            // Any other FileAccess service gets no reply from the device.
            return
        }
        deviceMessage(5044, requestId, reply)
    }

    private fun startManager(): FileTransferManager {
        // Created first, because deviceMessage uses it as soon as the manager sends its first
        // request.
        handler = ProtobufHandler("test", messenger, registry)
        val deviceInfo = object : DeviceInfo {
            override val deviceName: String? = "device"
            override val unitId = 1L
            override val connectionId = "test"
            override val bleMacAddress: String? = null
            override val btcMacAddress: String? = null
            override val productNumber = 1
            override val softwareVersion = 1
            override val configurationFlags = emptySet<Int>()
            override val bluetoothLimitation = 0
            override val isDualBluetoothConnection = false
        }
        return FileTransferManager(null, 5_000L).also {
            it.start(deviceInfo, handler, registry)
            // The transport must be registered before a transfer starts, since it moves every byte
            // in both tests.
            it.registerFactory(transport)
        }
    }

    @Test
    fun readsFileFromDevice() = runBlocking {
        val manager = startManager()
        val received = ByteArrayOutputStream()
        val sink = object : DataSink {
            override val size: Long get() = received.size().toLong()
            override fun write(data: ByteArray) = received.write(data)
            override fun close() {}
        }
        // The 3 is the priority that the pull request must carry; the 0 offset and false are
        // passed as they stand.
        val task = manager.startUpload(fileId, 3, fileBytes.size.toLong(), 0L, sink, false)
        withTimeout(10_000L) { task.await() }

        assertArrayEquals(fileBytes, received.toByteArray())
        // single() also fails if the manager sent more than one pull request.
        val pull = requests.single { it.hasPullItemRequest() }.pullItemRequest
        assertEquals(fileId, pull.item.uid.toUuid())
        assertEquals(3, pull.priority)
    }

    @Test
    fun writesCompressedFileToDevice() = runBlocking {
        val manager = startManager()
        val task = manager.startSend(fileId, "AD_HOC_TEST", 2, ByteArrayDataSource(fileBytes), true)
        withTimeout(10_000L) { task.await() }

        val push = requests.single { it.hasPushItemRequest() }.pushItemRequest
        assertEquals(GDIFileAccess.DataType.Format.DATA_XFER, push.item.dataType.format)
        // The item declares the uncompressed size, 5000, while the transport carries fewer,
        // compressed bytes.
        assertEquals(fileBytes.size.toLong(), push.item.dataSize)
        val compressed = devicePayload.toByteArray()
        // The task counts bytes as sent on the link, so it matches the compressed length, not
        // 5000.
        assertEquals(compressed.size.toLong(), task.getBytes())
        val inflater = Inflater().apply { setInput(compressed) }
        // Ten spare bytes mean that extra output from inflation would change the count and fail
        // the next assert.
        val inflated = ByteArray(fileBytes.size + 10)
        assertEquals(fileBytes.size, inflater.inflate(inflated))
        assertArrayEquals(fileBytes, inflated.copyOf(fileBytes.size))
    }
}
