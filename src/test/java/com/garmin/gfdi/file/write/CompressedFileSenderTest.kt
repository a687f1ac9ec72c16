/*
 * Checks CompressedFileSender against a fake device. The device passes every sent payload to
 * CompressedDataParser, which writes the inflated bytes into received, and replies with whatever
 * the test's answer function returns. The 600-byte content is written to a temporary file and read
 * back through RandomAccessFileData. The first test expects one message and the original bytes;
 * the second has the device send a reply that must end in COMPRESSION_ERROR.
 */
package com.garmin.gfdi.file.write

import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.file.FileException
import com.garmin.gfdi.file.read.CompressedDataParser
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompressedFileSenderTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Letters 'a' to 'g' repeat, since it % 7 runs from 0 to 6.
     */
    private val content = ByteArray(600) { (it % 7 + 'a'.code).toByte() }
    private val received = ByteArrayOutputStream()
    private val messages = mutableListOf<Int>()

    // The device inflates each compressed-data message with the app's own reader and answers as it does.
    private fun device(answer: (ByteArray, ByteArray) -> ByteArray) = object : GfdiMessenger {
        // One parser per fake device, given the full size of 600.
        val parser = CompressedDataParser(received, content.size)
        override fun getMaxPayloadSize() = 1000
        override fun registerReceiver(messageId: Int, receiver: MessageReceiver) {}
        override suspend fun sendMessage(messageTypeId: Int, payload: ByteArray): ByteArray {
            messages.add(messageTypeId)
            val (error, response) = parser.readChunk(payload)
            // Any parser error fails the test immediately, inside sendMessage.
            assertNull(error)
            return answer(payload, response)
        }
    }

    private fun source() = RandomAccessFileData(folder.newFile().also { it.writeBytes(content) })

    @Test
    fun theFileIsDeflatedIntoMessagesTheDeviceInflatesBackToTheSameBytes() = runBlocking {
        val sender = CompressedFileSender(device { _, response -> response }, source(), 15)

        // The whole file goes in one call: next comes back null and restart false after a single
        // message, 5054.
        val (next, _, restart) = sender.writeChunk(0, 0, true, null)

        assertNull(next)
        assertEquals(false, restart)
        assertEquals(listOf(5054), messages)
        assertArrayEquals(content, received.toByteArray())
    }

    @Test
    fun aDeviceReportingADecompressionFailureEndsTheWrite() = runBlocking {
        // The reply echoes the payload's first byte and then 3, in place of the parser's response.
        val sender = CompressedFileSender(device { payload, _ -> byteArrayOf(payload[0], 3) }, source(), 15)

        val error = runCatching { sender.writeChunk(0, 0, true, null) }.exceptionOrNull() as FileException

        assertEquals(FileException.Reason.COMPRESSION_ERROR, error.reason)
    }
}
