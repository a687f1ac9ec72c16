/*
 * Checks that an ephemeris request response packs its data-available and response fields into its
 * first byte.
 */
package com.garmin.net.ephemeris.gdi

import org.junit.Assert.assertEquals
import org.junit.Test

class EphemerisRequestResponseTest {
    @Test
    fun dataAvailableAndResponseAreWrittenIntoTheFirstByte() {
        val response = EphemerisRequestResponse().apply {
            dataAvailable = -128
            response = 1
        }
        // As a byte, -128 is 0x80, and a response of 1 adds the low bit, so the combined first
        // byte is 0x81.
        assertEquals(0x81.toByte(), response.bytes[0])
    }
}
