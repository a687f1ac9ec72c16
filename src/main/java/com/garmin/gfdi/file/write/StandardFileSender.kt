/*
 * Sends a FileSource to a device in chunks over the messenger, each chunk carrying a first-chunk
 * flag, a running CRC-16, its offset and its data. writeChunk reads from the source's current
 * position, and its Triple gives the next offset (null when done), the checksum to pass into the
 * next call, and the flag to use next. Status 1 seeks back and hands back the same inputs for a
 * retry. startOffset keeps the first offset seen, for getFileChecksum. getChunkChecksum also reads
 * from the source's current position and moves it forward.
 */
package com.garmin.gfdi.file.write

import com.garmin.fit.CRC
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.file.FileException
import com.garmin.util.io.readUInt32
import com.garmin.util.io.writeUInt16
import com.garmin.util.io.writeUInt32
import kotlin.coroutines.cancellation.CancellationException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class StandardFileSender(val messenger: GfdiMessenger, val fileData: FileSource) : FileTransfer {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("StandardFileSender", this, null))
    }

    /**
     * Set only by the first writeChunk call, and never changed after that.
     */
    var startOffset: Int? = null

    // 7 bytes of each payload are taken by the chunk header
    val maxChunkSize = messenger.maxPayloadSize - 7

    override suspend fun writeChunk(
        offset: Int,
        checksum: Int,
        isFirstChunk: Boolean,
        callback: ((Int, Int) -> Unit)?
    ): Triple<Int?, Int, Boolean> {
        if (startOffset == null) {
            startOffset = offset
        }
        // Example: size 1000, offset 900, maxChunkSize 243 gives chunkSize 100.
        val chunkSize = minOf(fileData.size - offset, maxChunkSize)
        // Header: flag byte at 0, CRC at 1, data offset at 3, data from 7
        val bytes = ByteArray(chunkSize + 7)
        bytes[0] = if (isFirstChunk) 1 else 0
        bytes.writeUInt32(3, offset)
        // Data comes from the source's current pointer, not from offset. The two agree only when
        // earlier reads or a skip left the pointer at offset.
        val bytesRead = fileData.readFully(bytes, 7, chunkSize)

        if (bytesRead < chunkSize) {
            throw FileException(FileException.Reason.INTERNAL_ERROR, "Incorrect file size supplied")
        }

        // The CRC covers only the data bytes and continues from the checksum passed in, so feeding
        // back the returned value keeps one CRC running across chunks.
        var newChecksum = checksum
        for (i in 7 until bytes.size) {
            newChecksum = CRC.get16(newChecksum, bytes[i])
        }
        bytes.writeUInt16(1, newChecksum)

        val response: ByteArray = try {
            messenger.sendMessage(5004, bytes) as ByteArray
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw FileException(e)
        }

        val status = response.firstOrNull()?.toInt() ?: throw FileException(
            FileException.Reason.MALFORMED_GFDI_MESSAGE, "File data response is too short: ${response.size}"
        )
        return when (status) {
            0 -> {
                if (response.size < 5) {
                    throw FileException(
                        FileException.Reason.MALFORMED_GFDI_MESSAGE, "File data response is too short: ${response.size}"
                    )
                }
                val nextDataOffset = response.readUInt32(1).toInt()
                when (nextDataOffset) {
                    // When the next offset reaches the file end, the transfer ends with a null
                    // next offset.
                    fileData.size -> {
                        Triple(null, newChecksum, false)
                    }
                    // Example: offset 0 with maxChunkSize 243 expects 243. Any other value that is
                    // not the file size is rejected.
                    offset + maxChunkSize -> {
                        Triple(nextDataOffset, newChecksum, false)
                    }
                    else -> {
                        logger.warn("Send file expected dataOffset: ${offset + maxChunkSize}, nextDataOffset: $nextDataOffset")
                        throw FileException(FileException.Reason.OFFSET_MISMATCH, "Device reported unexpected data offset")
                    }
                }
            }
            1 -> {
                // Seeking back to offset makes a retry reread the same bytes with the old checksum
                // and flag.
                fileData.skip(offset)
                Triple(offset, checksum, isFirstChunk)
            }
            2 -> throw FileException(FileException.Reason.CANCELLED_BY_DEVICE)
            3 -> throw FileException(FileException.Reason.CRC_MISMATCH)
            4 -> throw FileException(FileException.Reason.OFFSET_MISMATCH)
            else -> throw FileException(
                FileException.Reason.MALFORMED_GFDI_MESSAGE, "Invalid file data status $status"
            )
        }

    }

    override fun getChunkChecksum(length: Int): Int {
        var remainingBytesToRead = length
        var checksum = 0
        val scrapBuf = ByteArray(maxChunkSize)

        // Reads length bytes in maxChunkSize pieces, starting the CRC from 0.
        while (remainingBytesToRead > 0) {
            val size = minOf(maxChunkSize, remainingBytesToRead)
            fileData.readFully(scrapBuf, 0, size)
            for (i in 0 until size) {
                checksum = CRC.get16(checksum, scrapBuf[i])
            }
            remainingBytesToRead -= size
        }
        return checksum
    }

    override fun getFileChecksum(): Int {
        // Example: size 1000 with a first offset of 200 returns 800. Before any writeChunk it
        // returns 0.
        startOffset?.let {
            return fileData.size - it
        }
        return 0
    }
}
