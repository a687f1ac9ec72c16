/*
 * Checks that setGpsHours and gpsHours round-trip a value wider than 32 bits.
 */
package com.garmin.net.ephemeris.gdi

import org.junit.Assert.assertEquals
import org.junit.Test

class EpoDataMessageTest {
    @Test
    fun gpsHoursAboveThirtyTwoBitsReadBackUnchanged() {
        val message = EpoDataMessage(64)
        // 0x0102_0000_0005 needs 41 bits, so any cut to 32 bits would read back 5.
        message.setGpsHours(0x0102_0000_0005L)
        assertEquals(0x0102_0000_0005L, message.gpsHours)
    }
}
