/*
 * Round-trips a capabilities message through a hand-assembled FIT byte stream and Decode,
 * observing the result through a MesgBroadcaster listener. fitFile wraps a message's record bytes
 * in a 14-byte header and a trailing CRC, and decode collects whatever the listener receives.
 * capabilities gives one message with a set value, a null, and two entries in one array field. The
 * other tests corrupt a record byte, or feed Decode bytes made without the MesgDefinition step.
 */
package com.garmin.fit

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class FitCodecTest {
    // A FIT file: 14-byte header with its CRC, the definition and data records, the file CRC.
    private fun fitFile(mesg: Mesg): ByteArray {
        val records = ByteArrayOutputStream().also {
            MesgDefinition(mesg).c(it)
            mesg.w(it)
        }.toByteArray()
        // Header byte layout: byte 0 is the size 14, then two fixed values, the record byte count
        // at offset 4 (little-endian), and .FIT at offset 8. Bytes 12 and 13 are left for the
        // header CRC.
        val header = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN)
            .put(14).put(0x20).putShort(2100).putInt(records.size).put(".FIT".toByteArray())
        // The header CRC covers the first 12 bytes. It is written with an absolute put at index
        // 12, which leaves the buffer position alone.
        header.putShort(12, crc(header.array().copyOf(12)).toShort())
        val body = header.array() + records
        // The file CRC covers the header, including its own CRC, and all records. It is appended
        // low byte first.
        val crc = crc(body)
        return body + byteArrayOf(crc.toByte(), (crc shr 8).toByte())
    }

    /**
     * Folds CRC.get16 over every byte from seed 0, so an empty array gives 0.
     */
    private fun crc(bytes: ByteArray) = bytes.fold(0) { crc, b -> CRC.get16(crc, b) }

    private fun decode(bytes: ByteArray): List<CapabilitiesMesg> {
        val received = mutableListOf<CapabilitiesMesg>()
        MesgBroadcaster(Decode()).apply {
            c(object : CapabilitiesMesgListener {
                override fun onMesg(mesg: CapabilitiesMesg) {
                    received += mesg
                }
            })
        }.run(bytes.inputStream())
        return received
    }

    private fun capabilities() = Mesg(CapabilitiesMesg.capabilitiesMesg).apply {
        u(3)
        setFieldValue(0, 0, 0x8000_0008L)
        setFieldValue(2, 0, null)
        setFieldValue(3, 0, 5)
        setFieldValue(3, 1, 0)
    }

    @Test
    fun aMessageWrittenByItsDefinitionIsReadBackByTheBroadcastersListener() {
        val mesg = decode(fitFile(capabilities())).single()

        assertEquals(0x8000_0008L, mesg.z())
        assertNull("a field the message didn't carry", mesg.y())
        assertNull("an invalid value", mesg.A())
        assertEquals(5.toShort(), mesg.B(0))
        assertEquals(0.toShort(), mesg.B(1))
        assertEquals(3, mesg.o())
    }

    @Test
    fun aCorruptFileFailsItsCrcAndReachesNoListener() {
        val bytes = fitFile(capabilities())
        // Changes the byte two places before the file CRC, which lies inside the records. The
        // header CRC still matches, but the file CRC no longer does.
        bytes[bytes.size - 4] = (bytes[bytes.size - 4] + 1).toByte()
        val received = mutableListOf<CapabilitiesMesg>()

        val error = assertThrows(FitRuntimeException::class.java) {
            MesgBroadcaster(Decode()).apply {
                c(object : CapabilitiesMesgListener {
                    override fun onMesg(mesg: CapabilitiesMesg) {
                        received += mesg
                    }
                })
            }.run(bytes.inputStream())
        }
        assertTrue(error.message!!.contains("CRC"))
        // The listener got nothing, even though the data record comes before the bad CRC.
        assertTrue(received.isEmpty())
    }

    @Test
    fun dataForALocalNumberWithoutADefinitionIsAnError() {
        val records = ByteArrayOutputStream().also { capabilities().w(it) }.toByteArray()
        val decode = Decode().apply { k() }

        // The handler given to read is empty, so the exception must come from the bytes alone.
        assertThrows(FitRuntimeException::class.java) { decode.read(records.inputStream()) {} }
    }
}
