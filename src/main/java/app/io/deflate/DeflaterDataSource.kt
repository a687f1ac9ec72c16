package app.io.deflate

import com.garmin.util.io.DataSource
import com.jcraft.jzlib.Deflater
import com.jcraft.jzlib.DeflaterOutputStream
import java.io.ByteArrayOutputStream
import kotlin.math.min
import org.slf4j.LoggerFactory

/**
 * Simple implementation of an [DataSource] that holds onto another data source, at which point it will
 * compress and emit the data from the previous data source.
 *
 */
internal class DeflaterDataSource(
    private val original: DataSource,
    compressionLevel: Int,
    fromBufferSize: Int = 32768,
) : DataSource {
    /**
     * Logger for this class.
     */
    private val logger = LoggerFactory.getLogger("FT#DeflaterDataSource")

    /**
     * Buffer that holds data from the uncompressed datasource.
     */
    private val inputBuffer = ByteArray(fromBufferSize)

    /**
     * Buffer that holds data after it has been compressed.
     */
    private val buffer = ByteArrayOutputStream()

    /**
     * The [DeflaterOutputStream] that is used to compress the data, at the default level with the
     * window size that the device asked for.
     */
    private val deflater = DeflaterOutputStream(buffer, Deflater(-1, compressionLevel))

    /**
     * Position (in terms of the uncompressed file) of the start of the uncompressed data that is currently in the
     * buffer.
     *
     */
    private var position = 0L

    /**
     * Number of uncompressed bytes read into [inputBuffer] for the current chunk.
     */
    private var chunkLength = 0

    /**
     * Position (in terms of the compressed file) that has been returned via subsequent calls to `read()`.
     */
    var outputPosition = 0L
        private set

    init {
        // Sync flush lets each chunk's flush() put its compressed bytes into buffer so they can be
        // drained right away.
        deflater.setSyncFlush(true)
    }

    /**
     * Uncompressed length of the source; position, not outputPosition, is compared against it.
     */
    override val size: Long = original.size

    override fun readInto(data: ByteArray, offset: Int, maxBytes: Int): Int {
        // position advances only after a chunk's compressed bytes are fully drained, so 0 means
        // every chunk has been returned.
        if (position >= size) {
            // Out of data
            return 0
        }

        // Compressed bytes left from the previous chunk go out first to keep the output in order.
        val bytesWritten = drainBuffer(data, offset, maxBytes)
        // A new chunk is compressed only when the leftover bytes did not fill the request.
        if (bytesWritten < maxBytes && position < size) {
            // Read some more data
            chunkLength = original.readInto(inputBuffer, 0, inputBuffer.size)
            logger.debug("Compressing bytes ${position}-${position + chunkLength} out of ${original.size}")

            deflater.write(inputBuffer, 0, chunkLength)
            deflater.flush()

            // Final chunk of data.
            if (position + chunkLength == size) {
                logger.debug("End of uncompressed file. Finishing deflater")
                deflater.finish()
            }

            // Drain the newly compressed data after what was already written.
            return bytesWritten + drainBuffer(data, offset + bytesWritten, maxBytes - bytesWritten)
        }

        return bytesWritten
    }

    /**
     * Null when nothing is left to read.
     */
    override fun read(): Byte? = read(1).firstOrNull()

    override fun read(maxBytes: Int): ByteArray {
        if (position >= size) {
            return byteArrayOf()
        }

        // Caps the request at the uncompressed bytes remaining, e.g. size 100, position 90 and
        // maxBytes 50 give 10.
        val bytesToRead = min(maxBytes, (size - position).toInt())
        val buffer = ByteArray(bytesToRead)

        // Read bytes into the existing buffer, then truncate if it was needed.
        val numBytesRead = readInto(buffer, 0, bytesToRead)
        // Trims the array when fewer bytes arrived than were requested.
        return if (numBytesRead < bytesToRead) {
            buffer.copyOf(numBytesRead)
        } else {
            buffer
        }
    }

    /**
     * Fills the buffer [data]`[`offset`, `offset + maxBytes`)` (exclusive) with bytes from
     * the remaining compressed data.
     *
     * @param data The buffer to fill
     * @param offset Position in the buffer to start writing data
     * @param maxBytes How many bytes to fill
     *
     * @return The actual number of bytes written to the buffer
     */
    private fun drainBuffer(data: ByteArray, offset: Int, maxBytes: Int): Int {
        // Nothing is pending, so nothing is written.
        if (compressed == null && buffer.size() == 0) {
            return 0
        }

        // Int.MIN_VALUE makes a null snapshot compare as used up, so a fresh snapshot is taken
        // from buffer.
        if ((compressed?.size ?: Int.MIN_VALUE) <= compressedOffset) {
            compressed = buffer.toByteArray()
            compressedOffset = 0
        }

        // With a 10-byte snapshot, offset 4 and maxBytes 3, three bytes are copied and offset
        // becomes 7.
        val bytesToWrite = min(compressed!!.size - compressedOffset, maxBytes)
        compressed!!.copyInto(
            destination = data,
            destinationOffset = offset,
            startIndex = compressedOffset,
            endIndex = compressedOffset + bytesToWrite
        )

        outputPosition += bytesToWrite
        compressedOffset += bytesToWrite

        buffer.reset()
        // All compressed bytes of the current chunk have been returned.
        if (compressedOffset >= compressed!!.size) {
            compressed = null
            position += chunkLength.toLong()
            chunkLength = 0
        } else if (compressed != null) {
            buffer.write(compressed!!, compressedOffset, compressed!!.size - compressedOffset)
        }
        return bytesToWrite
    }

    /**
     * The source is closed before the deflater and buffer are released.
     */
    override fun close() {
        original.close()
        releaseResources()
    }

    override val hasDataAvailable: Boolean
        get() {
            // True while the source still has data or the snapshot holds unsent bytes.
            return original.hasDataAvailable ||
                    (compressed?.size ?: Int.MIN_VALUE) > compressedOffset
        }

    /**
     * Drops every pending chunk and snapshot; outputPosition is left unchanged.
     */
    override fun setPosition(position: Long) {
        this.position = position
        chunkLength = 0
        compressed = null
        compressedOffset = 0
        buffer.reset()
        original.setPosition(position)
    }

    /**
     * Compressed data that is available to be written
     */
    private var compressed: ByteArray? = null
        private set

    private var compressedOffset = 0

    /**
     * Frees up resources
     */
    fun releaseResources() {
        deflater.close()
        buffer.close()
    }
}
