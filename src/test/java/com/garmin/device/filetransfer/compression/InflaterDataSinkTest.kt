/*
 * Checks InflaterDataSink: it takes compressed packets of any size, passes the inflated bytes to
 * the sink, and counts input and output. Corrupt input fails as a COMPRESSION_FAILED transfer
 * status, whether it arrives in one small packet or in buffered ones.
 */
package com.garmin.device.filetransfer.compression

import com.garmin.device.filetransfer.TransferStatusException
import com.garmin.proto.generated.GDIFileAccess
import com.garmin.util.io.ByteArrayDataSink
import java.util.zip.Deflater
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

/** A compressed file from the device arrives in packets and is handed on inflated. */
class InflaterDataSinkTest {

    private fun deflate(data: ByteArray): ByteArray {
        val deflater = Deflater()
        deflater.setInput(data)
        deflater.finish()
        val out = java.io.ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        // Writes whatever each deflate call produced until the whole input has been compressed.
        while (!deflater.finished()) out.write(buffer, 0, deflater.deflate(buffer))
        deflater.end()
        return out.toByteArray()
    }

    @Test
    fun packetsOfAnyCompressedSizeComeOutAsTheOriginalFile() {
        // 300,000 patterned bytes compress well, and 100,000 random ones barely compress, so the
        // compressed stream is longer than 70,000 bytes.
        val original = ByteArray(300_000) { (it * 31 % 251).toByte() } + java.util.Random(7).let { r ->
            ByteArray(100_000).also { r.nextBytes(it) }
        }
        val compressed = deflate(original)
        val sink = ByteArrayDataSink()
        val inflating = InflaterDataSink(sink)
        // small packets are buffered, then one packet larger than the buffer goes straight in
        var offset = 0
        // Stops once less than 70,000 bytes remain; with 1,000-byte steps the last packet holds
        // between 69,001 and 70,000 bytes, which is more than 64 KiB.
        while (offset < compressed.size - 70_000) {
            val end = minOf(offset + 1_000, compressed.size)
            inflating.write(compressed.copyOfRange(offset, end))
            offset = end
        }
        inflating.write(compressed.copyOfRange(offset, compressed.size))
        // finish must come before reading the sink and the counters, since data may still be
        // buffered until then.
        inflating.finish()

        assertArrayEquals(original, sink.toByteArray())
        // size counts inflated bytes and compressedBytes counts input bytes.
        assertEquals(original.size.toLong(), inflating.size)
        assertEquals(compressed.size.toLong(), inflating.compressedBytes)
    }

    @Test
    fun corruptDataFailsTheTransferAsACompressionFailure() {
        val inflating = InflaterDataSink(ByteArrayDataSink())
        // Outside the try: a small packet is only buffered, so the error must appear at finish.
        inflating.write(ByteArray(500) { 0x7f })
        try {
            inflating.finish()
            fail("corrupt data was accepted")
        } catch (e: TransferStatusException) {
            assertEquals(GDIFileAccess.TransferStatusRequest.FailureReason.COMPRESSION_FAILED, e.status)
        }
    }

    @Test
    fun corruptBufferedPacketsFailTheTransferAsACompressionFailure() {
        val inflating = InflaterDataSink(ByteArrayDataSink())
        try {
            // small packets fill the buffer past 64 KiB, and the next one drains it
            repeat(70) { inflating.write(ByteArray(1_000) { 0x7f }) }
            inflating.finish()
            fail("corrupt data was accepted")
        } catch (e: TransferStatusException) {
            assertEquals(GDIFileAccess.TransferStatusRequest.FailureReason.COMPRESSION_FAILED, e.status)
        }
    }
}
