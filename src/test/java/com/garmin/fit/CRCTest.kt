package com.garmin.fit

import org.junit.Assert.assertEquals
import org.junit.Test

class CRCTest {

    @Test
    fun checkValueOfTheStandardInputAndCarryOver() {
        val bytes = "123456789".toByteArray()
        var crc = 0
        bytes.forEach { crc = CRC.get16(crc, it) }
        assertEquals(0xBB3D, crc)
        // A value carried into the next call continues the same checksum, as senders do per chunk.
        var split = 0
        bytes.take(4).forEach { split = CRC.get16(split, it) }
        bytes.drop(4).forEach { split = CRC.get16(split, it) }
        assertEquals(crc, split)
    }
}
