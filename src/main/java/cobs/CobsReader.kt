package cobs

import com.garmin.io.cobs.CobsDecodeException
import com.garmin.io.cobs.CobsDecoder
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream

/**
 * Reads COBS frames from a stream: each frame is the encoded bytes up to a 0x00 delimiter, and
 * empty frames (delimiters in a row) are skipped.
 */
class CobsReader(private val input: InputStream) {
    private val decoder = CobsDecoder()
    private val buffer = ByteArray(512)
    private var position = 0
    private var limit = 0

    @Throws(IOException::class, CobsDecodeException::class)
    fun readDecodedFrame(): ByteArray {
        val frame = ByteArrayOutputStream()
        while (true) {
            if (position == limit) {
                val count = input.read(buffer)
                if (count < 0) throw EOFException("End of stream")
                position = 0
                limit = count
                continue
            }
            val b = buffer[position++]
            if (b.toInt() != 0) {
                frame.write(b.toInt())
            } else if (frame.size() > 0) {
                val encoded = frame.toByteArray()
                return decoder.decode(encoded, 0, encoded.size)
            }
        }
    }

    @Throws(IOException::class)
    fun close() {
        input.close()
    }
}
