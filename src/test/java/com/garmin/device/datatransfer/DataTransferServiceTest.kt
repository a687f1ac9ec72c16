/*
 * Plays the device side of DataTransferService in both directions. For downloads the app offers
 * bytes with send() and the device pulls them in chunks by id and offset. For uploads the app
 * waits in receive() and the device pushes chunks to it. Every message the service sends back is
 * round-tripped through bytes and queued in sent, so each device request is followed by one next()
 * that reads its answer. The channel accepts every upload initiation, and the device stub only
 * answers its connection id.
 */
package com.garmin.device.datatransfer

import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.gfdi.protobuf.ProtobufRequestHandler
import com.garmin.proto.generated.GDIDataTransferProto.DataDownloadRequest
import com.garmin.proto.generated.GDIDataTransferProto.DataDownloadResponse
import com.garmin.proto.generated.GDIDataTransferProto.DataTransferService as DataTransferMessage
import com.garmin.proto.generated.GDIDataTransferProto.DataUploadRequest
import com.garmin.proto.generated.GDIDataTransferProto.DataUploadResponse
import com.garmin.proto.generated.GDIDataTransferProto.InitiateDataUploadResponse
import com.garmin.proto.generated.GDISmartProto.Smart
import com.google.protobuf.ByteString
import com.google.protobuf.ExtensionRegistryLite
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import smartproto.SmartFactory

@RunWith(RobolectricTestRunner::class)
class DataTransferServiceTest {
    /**
     * Any DeviceInfo call other than connectionId throws, so the test fails if the service reads
     * more of the device than its id.
     */
    private val device = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceInfo::class.java)) { _, method, _ ->
        if (method.name == "getConnectionId") "dev-1" else throw UnsupportedOperationException(method.name)
    } as DeviceInfo

    // What the app sends to the device, as the device would parse it.
    private val sent = LinkedBlockingQueue<DataTransferMessage>()
    private val registry = ExtensionRegistryLite.newInstance().also { SmartFactory.registerExtensions(it) }
    /**
     * Serializes and parses with the registry so the extension is read as the device would read
     * it; !! fails the test if the message is not a data transfer service.
     */
    private fun parse(smart: Smart) = SmartFactory.getDataTransferService(Smart.parseFrom(smart.toByteArray(), registry))!!

    private val responder = object : ProtobufNotificationHandler {
        override suspend fun handle(smart: Smart): Any {
            sent.add(parse(smart))
            return Unit
        }
    }

    // The device accepts every upload the app initiates.
    private val channel = object : ProtobufChannel {
        override fun addListener(protobufRequestHandler: ProtobufRequestHandler) {}
        override suspend fun sendNotification(smart: Smart): Any = Unit
        // Every request the service sends is answered with an OK upload initiation, whatever it
        // asked.
        override suspend fun sendRequest(smart: Smart): Smart = SmartFactory.createSmart(
            DataTransferMessage.newBuilder().setInitiateDataUploadResponse(
                InitiateDataUploadResponse.newBuilder().setStatus(InitiateDataUploadResponse.Status.OK)
            )
        )
    }

    /**
     * start is called here so the channel and device are set before any test sends or receives.
     */
    private val service = DataTransferService().apply { start(device, channel, registry) }

    /**
     * Like the responder, the device's request goes through bytes and the registry before the
     * service sees it.
     */
    private fun deviceRequests(message: DataTransferMessage.Builder) =
        service.onProtobufRequest(Smart.parseFrom(SmartFactory.createSmart(message).toByteArray(), registry), responder)

    private fun download(id: Int, offset: Int, max: Int) = deviceRequests(
        DataTransferMessage.newBuilder().setDataDownloadRequest(
            DataDownloadRequest.newBuilder().setId(id).setOffset(offset).setMaxChunkSize(max)
        )
    )

    /**
     * Waits up to 5 seconds for the next answer and fails on null, so each device request must
     * produce exactly one answer.
     */
    private fun next() = sent.poll(5, TimeUnit.SECONDS)!!

    @Test
    fun theDeviceReadsWhatTheAppSendsChunkByChunk() {
        val results = LinkedBlockingQueue<Result<Unit>>()
        // The callback receives the outcome of the whole transfer, not of single chunks.
        val id = service.send(byteArrayOf(1, 2, 3, 4, 5), { results.add(it) })

        // Offset 0 with a maximum of 3 gives bytes 1, 2, 3 out of the 5.
        assertTrue(download(id, 0, 3))
        val first = next().dataDownloadResponse
        assertEquals(DataDownloadResponse.Status.SUCCESS, first.status)
        assertEquals(ByteString.copyFrom(byteArrayOf(1, 2, 3)), first.payload)
        // Two bytes are still unread, so the transfer has not finished yet.
        assertTrue(results.isEmpty())

        // Offset 3 with a maximum of 3 gives only the 2 remaining bytes, 4 and 5, and reaching the
        // end completes the transfer.
        download(id, 3, 3)
        assertEquals(ByteString.copyFrom(byteArrayOf(4, 5)), next().dataDownloadResponse.payload)
        assertTrue(results.poll(5, TimeUnit.SECONDS)!!.isSuccess)
    }

    @Test
    fun aRequestForAnUnknownTransferOrPastTheEndIsRefused() {
        val results = LinkedBlockingQueue<Result<Unit>>()
        val id = service.send(byteArrayOf(1, 2), { results.add(it) })

        // An id one past the only transfer is unknown.
        download(id + 1, 0, 10)
        assertEquals(DataDownloadResponse.Status.INVALID_ID, next().dataDownloadResponse.status)

        // Offset 2 of a 2-byte transfer is past its last byte, not a request for zero bytes.
        download(id, 2, 10)
        assertEquals(DataDownloadResponse.Status.INVALID_OFFSET, next().dataDownloadResponse.status)
        // The bad offset also fails the send itself with a DataTransferException, while the
        // unknown id leaves it alone.
        assertTrue(results.poll(5, TimeUnit.SECONDS)!!.exceptionOrNull() is DataTransferException)
    }

    @Test
    fun anUploadCompletesWithTheDevicesChunksAndRefusesOneAtAWrongOffset() = runBlocking {
        // Expects 4 bytes for id 7; it runs on another thread because the uploads below must
        // arrive while it waits.
        val received = async(Dispatchers.Default) { service.receive(7, 4) }
        fun upload(offset: Int, vararg bytes: Byte): DataUploadResponse.Status {
            // Retried until the receiving task is registered.
            while (true) {
                deviceRequests(DataTransferMessage.newBuilder().setDataUploadRequest(
                    DataUploadRequest.newBuilder().setId(7).setOffset(offset).setPayload(ByteString.copyFrom(bytes))
                ))
                val status = next().dataUploadResponse.status
                // INVALID_ID here only means receive has not registered id 7 yet, so the loop
                // sleeps 20 ms and tries again; any other status is returned.
                if (status != DataUploadResponse.Status.INVALID_ID) return status
                Thread.sleep(20)
            }
        }
        assertEquals(DataUploadResponse.Status.SUCCESS, upload(0, 9, 8))
        // Offsets 0 and 2 each carry 2 bytes, which fill the 4 expected bytes in order.
        assertEquals(DataUploadResponse.Status.SUCCESS, upload(2, 7, 6))
        assertArrayEquals(byteArrayOf(9, 8, 7, 6), received.await())

        // A second wait for id 7, wrapped so its failure can be checked instead of thrown.
        val failed = async(Dispatchers.Default) { runCatching { service.receive(7, 4) } }
        // The next expected offset is 0, so a chunk at offset 1 is refused and ends the transfer.
        assertEquals(DataUploadResponse.Status.INVALID_OFFSET, upload(1, 1))
        assertFalse(failed.await().isSuccess)
    }
}
