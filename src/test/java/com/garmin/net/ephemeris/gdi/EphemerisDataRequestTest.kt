/*
 * Checks that EphemerisDataRequest parses length-prefixed strings. The device id has a two-byte
 * length, here 0 and 100, giving 100. The user name and password each have a one-byte length, 30
 * and 4.
 */
package com.garmin.net.ephemeris.gdi

import org.junit.Assert.assertEquals
import org.junit.Test

class EphemerisDataRequestTest {
    @Test
    fun aLongDeviceIdAndUserNameStillParse() {
        val deviceId = "d".repeat(100)
        val userName = "u".repeat(30)
        // The prefix bytes must match the strings' lengths, or the fields would split in the wrong
        // places.
        val bytes = byteArrayOf(0, 100) + deviceId.toByteArray() + byteArrayOf(30) + userName.toByteArray() +
            byteArrayOf(4) + "pass".toByteArray()

        val request = EphemerisDataRequest(bytes)

        assertEquals(listOf(deviceId, userName, "pass"), listOf(request.deviceId, request.userName, request.password))
    }
}
