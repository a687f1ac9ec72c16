package com.garmin.gfdi.auth

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class XxteaCipherTest {
    private val key = ByteArray(16) { (it * 7 + 3).toByte() }

    @Test
    fun paddedPayloadsOfEveryLengthRoundTrip() {
        // Lengths 3 to 10 cover each remainder modulo 4, including the one that needs 5 padding
        // bytes. XXTEA needs at least two words, so one- and two-byte payloads are not used.
        for (length in 3..10) {
            val plain = ByteArray(length) { (0xA0 + it).toByte() }
            val encrypted = XxteaCipher.encrypt(plain, key, true)
            assertEquals("length $length", 0, encrypted.size % 4)
            assertFalse("length $length", encrypted.copyOfRange(1, length + 1).contentEquals(plain))
            assertArrayEquals("length $length", plain, XxteaCipher.decrypt(encrypted, key, true))
        }
    }

    @Test
    fun blockPayloadRoundTripsWithoutPaddingAndNeedsTheSameKey() {
        val plain = ByteArray(16) { it.toByte() }
        val encrypted = XxteaCipher.encrypt(plain, key, false)
        assertEquals(16, encrypted.size)
        assertArrayEquals(plain, XxteaCipher.decrypt(encrypted, key, false))

        val otherKey = key.copyOf().also { it[0] = (it[0] + 1).toByte() }
        assertFalse(XxteaCipher.decrypt(encrypted, otherKey, false).contentEquals(plain))
    }
}
