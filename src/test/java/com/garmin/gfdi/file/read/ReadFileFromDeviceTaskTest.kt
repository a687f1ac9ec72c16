/*
 * Drives ReadFileFromDeviceTask against a stub messenger and status responders to check a chunked
 * download. readFile runs on Dispatchers.Default. The test waits on the latch the messenger
 * releases, then pushes file data messages through deliverIncomingData. It reads acknowledgements
 * and progress values back from blocking queues. The cases cover two in-order chunks, a chunk with
 * a bad CRC, and a chunk delivered from inside the previous chunk's acknowledgement.
 */
package com.garmin.gfdi.file.read

import com.garmin.fit.CRC
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.file.FileException
import com.garmin.util.io.writeUInt16
import com.garmin.util.io.writeUInt32
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadFileFromDeviceTaskTest {
    /**
     * Five bytes, sent as one three-byte chunk and one two-byte chunk.
     */
    private val file = byteArrayOf(10, 20, 30, 40, 50)
    /**
     * Released by sendMessage, so the test delivers chunks only after readFile has sent its
     * request.
     */
    private val requested = CountDownLatch(1)

    // The device answers the download request with status 0 and the file's size.
    private val messenger = object : GfdiMessenger {
        override fun getMaxPayloadSize() = 100
        override fun registerReceiver(messageId: Int, receiver: MessageReceiver) {}
        override suspend fun sendMessage(messageTypeId: Int, payload: ByteArray): ByteArray {
            assertEquals(5002, messageTypeId)
            requested.countDown()
            // Byte 0 stays 0, and the size 5 is written from offset 1.
            return ByteArray(5).also { it.writeUInt32(1, file.size) }
        }
    }

    private val responses = LinkedBlockingQueue<ByteArray>()
    private val responder = object : StatusResponder {
        override suspend fun sendStatus(responseCode: ResponseStatus): Any = Unit
        override suspend fun sendStatusWithPayload(responseCode: ResponseStatus, payload: ByteArray): Any {
            responses.add(payload)
            return Unit
        }
    }
    private val progress = LinkedBlockingQueue<Int>()
    /**
     * The progress callback queues its first argument; after the first chunk the test expects 3.
     */
    private val task = ReadFileFromDeviceTask(messenger, 3, 5_000L, false) { done, _ -> progress.add(done) }

    // A file data message: flags, the CRC of all data up to the end of this chunk, its offset, the data.
    private fun chunk(offset: Int, crcOver: ByteArray, data: ByteArray) = ByteArray(7 + data.size).also {
        // The CRC is taken over crcOver, not data. The second chunk passes the whole file, so its
        // CRC covers bytes 0 to 4.
        it.writeUInt16(1, crcOver.fold(0) { crc, b -> CRC.get16(crc, b) })
        it.writeUInt32(3, offset)
        data.copyInto(it, 7)
    }

    @Test
    fun theFileArrivesInChunksAndEachIsAcknowledgedWithTheNextOffset() = runBlocking {
        val out = ByteArrayOutputStream()
        // readFile runs on another thread so that runBlocking's thread stays free to deliver the
        // chunks it waits for.
        val result = async(Dispatchers.Default) { task.readFile(out) }
        requested.await(5, TimeUnit.SECONDS)

        task.deliverIncomingData(5004, chunk(0, file.copyOfRange(0, 3), file.copyOfRange(0, 3)), responder)
        assertEquals(3, progress.poll(5, TimeUnit.SECONDS))
        // The acknowledgement is status 0 followed by 3, the next offset, written as four bytes
        // low first.
        assertArrayEquals(byteArrayOf(0, 3, 0, 0, 0), responses.poll(5, TimeUnit.SECONDS))
        task.deliverIncomingData(5004, chunk(3, file, file.copyOfRange(3, 5)), responder)

        // value is the total byte count, 5, once the second chunk reaches the end of the file.
        assertEquals(5, result.await().value)
        assertArrayEquals(file, out.toByteArray())
    }

    @Test
    fun aChunkWithTheWrongChecksumIsRefusedAndEndsTheRead() = runBlocking {
        val out = ByteArrayOutputStream()
        val result = async(Dispatchers.Default) { runCatching { task.readFile(out) } }
        requested.await(5, TimeUnit.SECONDS)

        // The CRC here is over the single byte 1 instead of the three data bytes, so the check
        // fails.
        task.deliverIncomingData(5004, chunk(0, byteArrayOf(1), file.copyOfRange(0, 3)), responder)

        // The reply payload starts with 3, not the 0 of an accepted chunk.
        assertEquals(3.toByte(), responses.poll(5, TimeUnit.SECONDS)!![0])
        assertEquals(FileException.Reason.CRC_MISMATCH, (result.await().exceptionOrNull() as FileException).reason)
        // None of the refused chunk's bytes reached out.
        assertEquals(0, out.size())
    }

    @Test
    fun aChunkSentAsSoonAsTheAckArrivesIsRead() = runBlocking {
        // This device sends the second chunk from within the first chunk's ACK.
        var acked = false
        // Its first acknowledgement calls deliverIncomingData again before returning. The task
        // must therefore accept a chunk while it is still handling the previous one.
        val eager = object : StatusResponder {
            override suspend fun sendStatus(responseCode: ResponseStatus): Any = Unit
            override suspend fun sendStatusWithPayload(responseCode: ResponseStatus, payload: ByteArray): Any {
                // acked stops the second chunk's own acknowledgement from delivering yet another
                // chunk.
                if (!acked) {
                    acked = true
                    task.deliverIncomingData(5004, chunk(3, file, file.copyOfRange(3, 5)), this)
                }
                return Unit
            }
        }
        val out = ByteArrayOutputStream()
        val result = async(Dispatchers.Default) { task.readFile(out) }
        requested.await(5, TimeUnit.SECONDS)

        task.deliverIncomingData(5004, chunk(0, file.copyOfRange(0, 3), file.copyOfRange(0, 3)), eager)

        assertEquals(5, result.await().value)
        assertArrayEquals(file, out.toByteArray())
    }
}
