/*
 * Compresses a known byte array through DeflaterDataSource by reading it in 1000-byte chunks until
 * a read returns 0. It checks that outputPosition equals every byte produced, then inflates the
 * result with the JDK and expects the original back.
 */
package app.io.deflate

import com.garmin.util.io.ByteArrayDataSource
import java.io.ByteArrayOutputStream
import java.util.zip.InflaterOutputStream
import kotlin.random.Random
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class DeflaterDataSourceTest {
    @Test
    fun compressedChunksInflateBackToTheSource() {
        // 100,000 bytes cycling through 0..49 compress well and 3,000 random bytes barely
        // compress, so both cases pass through the 8192-byte input buffer; the seed of 1 keeps
        // runs repeatable.
        val original = ByteArray(100_000) { (it % 50).toByte() } + Random(1).nextBytes(3_000)
        val source = DeflaterDataSource(ByteArrayDataSource(original), 15, fromBufferSize = 8192)

        val compressed = ByteArrayOutputStream()
        val chunk = ByteArray(1000)
        while (true) {
            val n = source.readInto(chunk, 0, chunk.size)
            if (n == 0) break
            compressed.write(chunk, 0, n)
        }
        assertEquals(compressed.size().toLong(), source.outputPosition)

        val inflated = ByteArrayOutputStream()
        InflaterOutputStream(inflated).use { it.write(compressed.toByteArray()) }
        assertArrayEquals(original, inflated.toByteArray())
    }
}
