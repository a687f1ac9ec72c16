/*
 * Parses little-endian register response frames built by frame() and checks the fields that
 * RegisterResponse exposes for a success, for status 3, and for frames it rejects.
 */
package app.multilink

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RegisterResponseTest {
    /**
     * 13-byte header: version, a fixed 1, an eight-byte client id, a two-byte key and a status
     * byte, then the tail bytes. Little-endian, so the key 0x0102 is written as 02 01.
     */
    private fun frame(version: Int, status: Int, vararg tail: Int): ByteArray =
        ByteBuffer.allocate(13 + tail.size).order(ByteOrder.LITTLE_ENDIAN).apply {
            put(version.toByte()); put(1); putLong(0x1122334455667788L); putShort(0x0102); put(status.toByte())
            tail.forEach { put(it.toByte()) }
        }.array()

    @Test
    fun successCarriesHandleFlagsAndExtra() {
        // Tail 0x9C, 0x01, 0x05: the handle is 0x9C, the flags are 0x01 with the auth flag set,
        // and extra is 5.
        val response = RegisterResponse.parse(frame(0, 0, 0x9C, 0x01, 0x05))!!
        assertEquals(0x1122334455667788L, response.clientId)
        assertEquals(0x0102, response.key)
        assertEquals(0x9C, response.handle)
        assertEquals(5, response.extra)
        assertTrue(response.hasAuthFlag())

        // Flags and extra are optional; without them the auth flag is off.
        assertFalse(RegisterResponse.parse(frame(0, 0, 0x10))!!.hasAuthFlag())
    }

    @Test
    fun alreadyInUseNamesTheServiceUuidAndBadFramesGiveNull() {
        // With status 3 the tail is read as part of a service UUID; the test expects the given
        // UUID for tail 0x10, 0x28.
        val inUse = RegisterResponse.parse(frame(0, 3, 0x10, 0x28))!!
        assertEquals(UUID.fromString("6A4E2810-667B-11E3-949A-0800200C9A66"), inUse.uuid)

        // A success with no tail, version 1, and 12 bytes (shorter than the 13-byte header) all
        // parse to null.
        assertNull(RegisterResponse.parse(frame(0, 0)))
        assertNull(RegisterResponse.parse(frame(1, 0, 0x10)))
        assertNull(RegisterResponse.parse(ByteArray(12)))
    }
}
