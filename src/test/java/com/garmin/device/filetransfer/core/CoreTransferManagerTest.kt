/*
 * Runs syncs through TransferHelper down to a real FileTransferManager, with the device played by
 * a stub messenger and transport. The messenger answers only push requests, refusing as many as
 * refusedPushes asks for. The transport copies the whole source into devicePayload and then sends
 * the transfer status request that ends the write. startHelper shares one manager between the
 * helper and the device link and sets the backoff through the retry policy. sync blocks until the
 * batch reports completion, so the tests can check the device's bytes and the agent's
 * acknowledgments right after it.
 */
package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.FileTransferListener
import com.garmin.device.filetransfer.FileTransferManager
import com.garmin.device.filetransfer.FileTransferService
import com.garmin.device.filetransfer.MlrTransferChannel
import com.garmin.device.filetransfer.core.agent.Agent
import com.garmin.device.filetransfer.core.agent.TransferPriority
import com.garmin.android.lib.garminmobileanalytics.dto.ErrorInfo
import com.garmin.device.filetransfer.core.analytics.omt.FileTransferInfo
import com.garmin.device.filetransfer.core.data.FileDataSource
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.device.filetransfer.core.data.UrlDataSource
import com.garmin.device.filetransfer.core.result.BatchProgress
import com.garmin.device.filetransfer.core.result.BatchTransferEvent
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.garmin.device.filetransfer.core.result.FileTransfer
import com.garmin.device.filetransfer.core.result.ResultListener
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.protobuf.ProtobufHandler
import com.garmin.proto.generated.GDIFileAccess
import com.garmin.proto.generated.GDISmartProto
import com.garmin.util.io.DataSink
import com.garmin.util.io.DataSource
import com.garmin.util.io.readUInt16
import com.garmin.util.io.writeUInt16
import com.garmin.util.io.writeUInt32
import com.google.protobuf.ExtensionRegistryLite
import fileaccess.proto.FileAccessSmartCodec
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * A sync through the transfer core: a download source lists one file, the device's manager queues
 * it, writes it to the device over the file transfer link (the device side played by the test) and
 * acknowledges it on the agent; the batch completes as SUCCESS. The first push is refused by the
 * device in [failedWriteIsRetried], and the item is sent again once its backoff has passed.
 */
@RunWith(RobolectricTestRunner::class)
class CoreTransferManagerTest {
    private val registry = ExtensionRegistryLite.newInstance()
    private val fileBytes = ByteArray(3000) { (it % 11 * 17).toByte() }
    private val fileId = UUID(3L, 4L)
    private val devicePayload = ByteArrayOutputStream()
    /**
     * Each push answered while this is above zero gets INTERNAL_ERROR and lowers it by one.
     */
    private var refusedPushes = 0
    private lateinit var handler: ProtobufHandler

    private val device = object : DeviceInfo {
        override val deviceName: String? = "device"
        override val unitId = 5L
        override val connectionId = "core-test"
        override val bleMacAddress: String? = null
        override val btcMacAddress: String? = null
        override val productNumber = 1
        override val softwareVersion = 1
        // Passed unchanged to the core.
        override val configurationFlags = setOf(90)
        override val bluetoothLimitation = 0
        override val isDualBluetoothConnection = false
    }

    private val messenger = object : GfdiMessenger {
        override fun getMaxPayloadSize() = 4096
        override fun registerReceiver(messageId: Int, receiver: MessageReceiver) {}
        override suspend fun sendMessage(messageTypeId: Int, payload: ByteArray): ByteArray {
            val requestId = payload.readUInt16(0)
            val smart = GDISmartProto.Smart.parseFrom(payload.copyOfRange(14, payload.size), registry)
            val service = FileAccessSmartCodec.unpackService(smart)
            // Only push requests get a device reply; any other FileAccess request gets just the
            // 8-byte answer below.
            if (messageTypeId == 5043 && service != null && service.hasPushItemRequest()) {
                val refuse = refusedPushes > 0
                if (refuse) refusedPushes--
                deviceMessage(5044, requestId, GDIFileAccess.Service.newBuilder().setPushItemResponse(
                    GDIFileAccess.PushItemDataResponse.newBuilder()
                        .setResult(if (refuse) GDIFileAccess.ItemAccessResult.INTERNAL_ERROR else GDIFileAccess.ItemAccessResult.SUCCESS)
                        .setTransport(GDIFileAccess.TransportProtocol.MULTILINK_TRANSPORT_PIPE)
                        .setTransferHandle(43)
                        .setOffset(0)
                ))
            }
            // Echoes the request id in the first two bytes, as the manager's messenger answer.
            return ByteArray(8).also { it.writeUInt16(0, requestId) }
        }
    }

    private val responder = object : StatusResponder {
        override suspend fun sendStatus(responseCode: ResponseStatus): Any? = Unit
        override suspend fun sendStatusWithPayload(responseCode: ResponseStatus, payload: ByteArray): Any? = Unit
    }

    private val transport = object : MlrTransferChannel {
        override fun getMaxChunkSize() = GDIFileAccess.TransportProtocol.MULTILINK_TRANSPORT_PIPE.number
        override suspend fun sendChunk(chunkSize: Int, loadSource: DataSource, progressCallback: (Long, Long) -> Unit): Any? {
            // Reads the whole source in one call, so its size must fit an Int.
            devicePayload.write(loadSource.read(loadSource.size.toInt()))
            // The status request carries whatever value arrived as chunkSize as its handle;
            // request id 900 ties it to no earlier request.
            deviceMessage(5043, 900, GDIFileAccess.Service.newBuilder().setTransferStatusRequest(
                GDIFileAccess.TransferStatusRequest.newBuilder().setTransferHandle(chunkSize)))
            return Unit
        }
        override suspend fun sendData(maxChunkSize: Int, remaining: Long, chunkSink: DataSink, progressCallback: (Long, Long) -> Unit): Any? =
            throw UnsupportedOperationException("the test only writes")
    }

    private fun deviceMessage(type: Int, requestId: Int, service: GDIFileAccess.Service.Builder) {
        val data = FileAccessSmartCodec.buildSmart(service).toByteArray()
        val packet = ByteArrayOutputStream()
        packet.writeUInt16(requestId)
        packet.writeUInt32(0)
        packet.writeUInt32(data.size)
        packet.writeUInt32(data.size)
        packet.write(data)
        handler.onMessageReceived(type, packet.toByteArray(), responder)
    }

    /** The phone's file source: one file to send, and the files it was told were sent. */
    private inner class SourceAgent(private val file: File) : Agent {
        /**
         * The exception is null for a file the core reports as sent.
         */
        val acknowledged = mutableListOf<Pair<UUID, CoreTransferException?>>()
        override val priority = TransferPriority.PREFERRED
        override val extras = emptyMap<String, TransferPriority>()
        override suspend fun listFiles(device: DeviceInfo, shouldUpdateXml: Boolean): List<Pair<FileMetadata, FileDataSource>> {
            val metadata = FileMetadata(fileId, "AD_HOC_TEST", TransferDirection.PHONE_TO_DEVICE, fileBytes.size.toLong())
            // Offers the file until anything has been acknowledged; after that, later syncs find
            // nothing to send.
            return if (acknowledged.isEmpty()) listOf(metadata to UrlDataSource(file, metadata)) else emptyList()
        }
        override suspend fun acknowledgeFile(device: DeviceInfo, metadata: FileMetadata, exception: CoreTransferException?) {
            acknowledged += metadata.id to exception
        }
    }

    private fun startHelper(agent: SourceAgent, retryDelay: Long): TransferHelper {
        // Set before the manager starts, because deviceMessage needs it from the first push.
        handler = ProtobufHandler("test", messenger, registry)
        val service = FileTransferManager(null, 5_000L).also {
            it.start(device, handler, registry)
            it.registerFactory(transport)
        }
        val policy = object : CoreTransferConfiguration.TransferPolicy {
            // Read on each access, so the value passed to startHelper is the backoff after a
            // failed item.
            override val retryDelayMillis: Long get() = retryDelay
        }
        // Both methods return the same manager, so the core's transfers and the device link share
        // one instance.
        val helper = TransferHelper { instance ->
            object : CoreTransferBase(instance) {
                override fun createTransfer(device: DeviceInfo, manager: CoreTransferManager, listener: FileTransferListener?) = service
                override fun getTransferService(deviceId: String): FileTransferService = service
            }
        }
        // Only the agent and the policy are given; the other settings stay empty or null.
        helper.initialize(CoreTransferConfiguration(emptyList(), listOf(agent), null, policy = policy), listOf(device))
        return helper
    }

    private fun sync(helper: TransferHelper): BatchTransferEvent = runBlocking {
        val done = CompletableDeferred<BatchTransferEvent>()
        // Device file list checks are blocked, so the sync only writes what the agent offers.
        val options = SyncOptions.create(checkDeviceFileList = SyncOptions.SourceCheck.BLOCKED)
        helper.getManager(device.connectionId)!!.requestSync(options) { event, _ ->
            if (event.isComplete) done.complete(event)
        }
        // Each sync is a separate runBlocking call, so a later sync starts only after the last one
        // completed.
        withTimeout(20_000L) { done.await() }
    }

    private fun sourceFile(): File =
        File.createTempFile("core", ".tmp").apply { writeBytes(fileBytes); deleteOnExit() }

    @Test
    fun syncWritesSourceFileToDevice() {
        val agent = SourceAgent(sourceFile())
        // The long backoff plays no part here, since no push is refused.
        val helper = startHelper(agent, 300_000L)

        assertEquals(BatchTransferEvent.SUCCESS, sync(helper))
        assertArrayEquals(fileBytes, devicePayload.toByteArray())
        assertEquals(listOf(fileId to null), agent.acknowledged)
    }

    @Test
    fun failedWriteIsRetried() {
        refusedPushes = 1
        val agent = SourceAgent(sourceFile())
        val helper = startHelper(agent, 1L)

        // The refused push fails the batch and leaves devicePayload empty.
        assertEquals(BatchTransferEvent.FAILURE, sync(helper))
        // A refused push ends the attempt before the transport moves any bytes.
        assertEquals(0, devicePayload.size())
        // Moves the clock 5 ms, past the 1 ms backoff, so the next sync may send the item again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(5L))
        assertEquals(BatchTransferEvent.SUCCESS, sync(helper))
        assertArrayEquals(fileBytes, devicePayload.toByteArray())
        // The refused attempt left no acknowledgment: the list holds only the successful one.
        assertEquals(listOf(fileId to null), agent.acknowledged)
    }

    @Test
    fun finishedTransferReportsItsDuration() {
        val helper = startHelper(SourceAgent(sourceFile()), 300_000L)
        val finished = mutableListOf<FileTransfer>()
        helper.addListener(object : ResultListener {
            // Records only events marked complete, so the check below sees the finished file once.
            override fun onSuccess(details: FileTransfer) { if (details.event.isComplete) finished += details }
            override fun onBatchProgress(progress: BatchProgress) {}
            override fun onBatchEvent(details: BatchTransferEventDetails) {}
        })

        assertEquals(BatchTransferEvent.SUCCESS, sync(helper))
        // Runs tasks waiting on the main looper, so any callbacks queued there have run before
        // finished is read.
        ShadowLooper.idleMainLooper()
        assertNotNull(FileTransferInfo.create(finished.single()).transferDuration)
    }

    @Test
    fun messageSizeCountsTheStackTrace() {
        val trace = "at a.b(c.kt:1)\nat d.e(f.kt:2)"
        val info = FileTransferInfo("MLR", "PHONE_TO_DEVICE", "FIT", "FAILURE", null,
            ErrorInfo("group", "type", "message", trace), 10L, 5, null, null, "t", 10L, 0)

        // Only the four ErrorInfo strings count: 5 + 4 + 7 + 29 = 45, where the trace is two
        // 14-character lines and a newline. The other strings, such as "MLR", add nothing.
        assertEquals("group".length + "type".length + "message".length + trace.length, info.estimateMessageSize())
    }
}
