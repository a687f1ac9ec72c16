package cobs

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Writes each frame COBS encoded, so that it holds no 0x00, followed by a 0x00 delimiter.
 */
class CobsWriter(private val output: OutputStream) {

    @Throws(IOException::class)
    fun writeFrame(data: ByteArray, offset: Int, length: Int) {
        val encoded = ByteArrayOutputStream(length + length / 254 + 2)
        val block = ByteArray(254)
        var count = 0
        for (i in offset until offset + length) {
            val b = data[i]
            if (b.toInt() != 0) {
                block[count++] = b
            }
            // A zero ends a block; so do 254 data bytes, whose code 0xFF adds no zero.
            if (b.toInt() == 0 || count == 254) {
                encoded.write(count + 1)
                encoded.write(block, 0, count)
                count = 0
            }
        }
        encoded.write(count + 1)
        encoded.write(block, 0, count)
        encoded.write(0)
        synchronized(output) {
            output.write(encoded.toByteArray())
            output.flush()
        }
    }

    @Throws(IOException::class)
    fun close() {
        output.close()
    }
}
