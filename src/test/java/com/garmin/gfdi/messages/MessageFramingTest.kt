/*
 * Connects a MessageWriter to a MessageReader through a piped stream pair, so whatever the writer
 * produces is read back and reported to a listener. The listener queues every message, response
 * and read failure. The tests check that requests and responses keep their tag, id, status and
 * payload. They also check that a hand-built frame with a wrong checksum yields CRC_ERROR without
 * losing the frame after it. tearDown closes both ends after each test.
 */
package com.garmin.gfdi.messages

import cobs.CobsWriter
import com.garmin.gfdi.ResponseStatus
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageFramingTest {
    /**
     * A 65536-byte pipe buffer, so the writer can place whole frames in the pipe before the reader
     * drains them.
     */
    private val deviceSide = PipedInputStream(1 shl 16)
    private val phoneSide = PipedOutputStream(deviceSide)
    private val events = LinkedBlockingQueue<Any>()
    private val reader = MessageReader(deviceSide, null)
    private val writer = MessageWriter(phoneSide, null, null)

    private val listener = object : MessageListener {
        override fun onMessage(messageType: ResponseTag, messageId: Int, payload: ByteArray) {
            // Requests are queued as three-item lists and responses as four-item lists; the tests
            // read them by position.
            events.put(listOf(messageType, messageId, payload))
        }
        override fun onReadFailure(reason: MessageReadFailure) {
            events.put(reason)
        }
        override fun onReset() {}
        override fun onResponse(messageType: ResponseTag, messageId: Int, responseStatus: ResponseStatus, payload: ByteArray) {
            events.put(listOf(messageType, messageId, responseStatus, payload))
        }
    }

    @After
    fun tearDown() {
        reader.close()
        writer.close()
    }

    /**
     * Waits up to five seconds and throws rather than returning null when nothing arrives.
     */
    private fun next(): Any = events.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("nothing read")

    @Test
    fun requestsAndResponsesCrossTheCobsFramedLink() {
        reader.open(listener)
        // Zero bytes and a run longer than one 254-byte COBS block are both in the payload.
        val payload = ByteArray(600) { if (it % 100 == 0) 0 else (it % 251 + 1).toByte() }
        runBlocking {
            writer.sendRequest(ResponseTag(null), 5024, payload)
            // A response tagged 0x13 whose payload itself contains zero bytes.
            writer.sendResponse(ResponseTag(0x13), 5024, ResponseStatus.ACK, byteArrayOf(0, 1, 0))
        }

        val request = next() as List<*>
        assertEquals(ResponseTag(null), request[0])
        assertEquals(5024, request[1])
        assertArrayEquals(payload, request[2] as ByteArray)

        val response = next() as List<*>
        assertEquals(ResponseTag(0x13), response[0])
        assertEquals(5024, response[1])
        assertEquals(ResponseStatus.ACK, response[2])
        assertArrayEquals(byteArrayOf(0, 1, 0), response[3] as ByteArray)
    }

    @Test
    fun aFrameWithABadChecksumIsReportedAndTheNextOneStillArrives() {
        reader.open(listener)
        // Length 7, type 5024, one data byte, then a checksum that does not match.
        val broken = byteArrayOf(7, 0, 0xA0.toByte(), 0x13, 0x55, 0x12, 0x34)
        // CobsWriter frames the raw bytes directly, bypassing MessageWriter, so the wrong checksum
        // reaches the reader exactly as written.
        CobsWriter(phoneSide).writeFrame(broken, 0, broken.size)
        runBlocking { writer.sendRequest(ResponseTag(null), 5024, byteArrayOf(0x55)) }

        // The failure arrives first, then the good request sent after it, so one bad frame does
        // not stop the reader.
        assertEquals(MessageReadFailure.CRC_ERROR, next())
        val request = next() as List<*>
        assertEquals(5024, request[1])
        assertArrayEquals(byteArrayOf(0x55), request[2] as ByteArray)
    }
}
