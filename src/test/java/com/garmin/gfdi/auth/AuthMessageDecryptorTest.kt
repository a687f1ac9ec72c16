/*
 * Checks that a decryptor rejects a frame from an encryptor with another diversifier, and that
 * this rejection does not shift the counter it expects next.
 */
package com.garmin.gfdi.auth

import com.garmin.util.io.writeUInt16
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AuthMessageDecryptorTest {
    private val key = ByteArray(16) { (it * 5 + 1).toByte() }
    private val deviceIv = byteArrayOf(1, 2, 3, 4)

    // A message starting with its own two-byte length, as the decryptor returns it.
    private val message = ByteArray(6) { it.toByte() }.also { it.writeUInt16(0, 6) }

    @Test
    fun aFrameWithTheWrongDiversifierLeavesTheCounterAsItWas() {
        val decryptor = AuthMessageDecryptor(key, deviceIv)
        val device = AuthMessageEncryptor(key, deviceIv)
        val other = AuthMessageEncryptor(key, byteArrayOf(9, 9, 9, 9))
        // Advances other by four frames, so its next frame is ahead of the one device sends after
        // its first.
        repeat(4) { other.encrypt(message) }

        assertArrayEquals(message, decryptor.decrypt(device.encrypt(message)))
        // Counter 4, but not from this device.
        assertNull(decryptor.decrypt(other.encrypt(message)))

        // device's second frame still decrypts, so the rejected frame did not move the decryptor
        // past this counter.
        assertArrayEquals(message, decryptor.decrypt(device.encrypt(message)))
    }
}
