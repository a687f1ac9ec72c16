package com.garmin.fit

import com.garmin.gfdi.util.Crc16
import org.junit.Assert.assertEquals
import org.junit.Test

class CRCTest {

    @Test
    fun checkValueOfTheStandardInputAndCarryOverBetweenChunks() {
        val bytes = "123456789".toByteArray()
        var crc = 0
        bytes.forEach { crc = CRC.get16(crc, it) }
        assertEquals(0xBB3D, crc)
        // The device link sums a file chunk by chunk, seeding each call with the previous result.
        val first = Crc16.update(bytes, 0, 4, 0)
        assertEquals(crc.toShort(), Crc16.update(bytes, 4, 5, first))
    }
}
