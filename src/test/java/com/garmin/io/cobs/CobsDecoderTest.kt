/*
 * Checks the COBS decoder on whole frames. Each code byte n copies the n−1 bytes after it and then
 * stands for one zero, except that a 0xFF code and the frame's last code add none. A frame that
 * ends too soon makes decode throw CobsDecodeException, and the tests compare the failure value it
 * carries.
 */
package com.garmin.io.cobs

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

class CobsDecoderTest {
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    /**
     * Returns the failure carried by the exception. If decode succeeds instead, fail throws. The
     * throw after it is only there because fail is declared as returning nothing, so the compiler
     * cannot see that the function never falls off its end.
     */
    private fun failureOf(encoded: ByteArray): CobsDecodeFailure {
        try {
            CobsDecoder().decode(encoded, 0, encoded.size)
        } catch (e: CobsDecodeException) {
            return e.failure
        }
        fail("decoded a broken frame")
        throw AssertionError()
    }

    @Test
    fun codesStandForZerosAndFullBlocksAddNone() {
        val decoder = CobsDecoder()
        // 03 copies 11 22 and adds a zero; 02 copies 33 and, being the last code, adds none,
        // giving 11 22 00 33. Likewise 01 01 yields a single zero, which comes from the first code
        // only.
        assertArrayEquals(bytes(0x11, 0x22, 0x00, 0x33), decoder.decode(bytes(0x03, 0x11, 0x22, 0x02, 0x33), 0, 5))
        assertArrayEquals(bytes(0x00), decoder.decode(bytes(0x01, 0x01), 0, 2))
        // offset and length pick the frame out of a larger buffer
        assertArrayEquals(bytes(0x7F), decoder.decode(bytes(0x55, 0x02, 0x7F, 0x55), 1, 2))

        // 0xFF followed by 254 data bytes is a full block with no zero after it, so 02 AA just
        // appends AA, for 254 + 1 = 255 bytes.
        val full = ByteArray(254) { (it + 1).toByte() }
        val encoded = bytes(0xFF) + full + bytes(0x02, 0xAA)
        val decoded = decoder.decode(encoded, 0, encoded.size)
        assertEquals(255, decoded.size)
        assertArrayEquals(full + bytes(0xAA), decoded)
    }

    @Test
    fun truncatedFramesAreRejected() {
        // A code of 3 with nothing after it gives UNEXPECTED_END_OF_FRAME; with only one of its
        // two data bytes present the failure is ENCODE_BUFFER_OVERRUN instead.
        assertEquals(CobsDecodeFailure.UNEXPECTED_END_OF_FRAME, failureOf(bytes(0x03)))
        assertEquals(CobsDecodeFailure.ENCODE_BUFFER_OVERRUN, failureOf(bytes(0x03, 0x11)))
    }
}
