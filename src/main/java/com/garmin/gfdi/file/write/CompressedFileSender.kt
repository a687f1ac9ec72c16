package com.garmin.gfdi.file.write

import com.garmin.fit.CRC
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.file.FileException
import com.garmin.util.io.readUInt8
import com.garmin.util.io.writeUInt16
import com.garmin.util.io.writeUInt32
import com.jcraft.jzlib.GZIPException
import compression.CompressOutputStream
import compression.DeflateParams
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Implementation of the Write File process known as "Compressed-Data protocol".
 * The full file data is compressed, and sent as compressed chunks to the device.
 * The data may be split across chunks, so the compressed data chunks will not
 * be exactly aligned with the uncompressed chunks.
 *
 * The 'bufferSize' parameter is optional, and changes the number of uncompressed
 * bytes in a chunk before compression
 */
class CompressedFileSender(
    val messenger: GfdiMessenger,
    val fileData: FileSource,
    private val windowBits: Int,
    bufferSize: Int = 32 * 1024
) : FileTransfer {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger("GFDI#CompressedFileSender")

        /**
         * Check if the windowBits supplied in the constructor is valid range
         * for the gzip library.
         */
        fun isValidWindowBits(windowBits: Int) = windowBits in 9..15
    }

    /**
     * Public API for sending a chunk to the device
     *
     * Read uncompressed data from file and compress it
     */
    override suspend fun writeChunk(startOffset: Int, checksum: Int, isFinal: Boolean, progress: ((Int, Int) -> Unit)?): Triple<Int?, Int, Boolean> {
        // Starts at the caller's offset, and the uncompressed CRC chains from the caller's
        // checksum, so successive calls can continue one running CRC over the uncompressed bytes.
        var uncompressedOffset = startOffset
        var uncompressedChunkCrc = checksum
        var finished = isFinal
        try {
            // Holds the deflater's output across loop passes. Compressed bytes too few to fill a
            // packet stay here and are joined with the next read's output.
            ByteArrayOutputStream().use { compressedBuffer ->
                // -1: default compression level
                CompressOutputStream(compressedBuffer, DeflateParams(-1, windowBits)).use { deflater ->
                    deflater.syncFlush = true
                    // Each pass reads at most buffer.size bytes. With the default 32 KiB buffer, a
                    // 70,000-byte file takes three passes: 32768, 32768 and 4464 bytes.
                    while (uncompressedOffset < fileData.size) {
                        val bytesToRead = minOf(buffer.size, fileData.size - uncompressedOffset)
                        val actualBytesRead = fileData.readFully(buffer, 0, bytesToRead)
                        logger.debug("Compressing bytes $uncompressedOffset-${uncompressedOffset+actualBytesRead}")

                        deflater.write(buffer, 0, actualBytesRead)
                        // Pushes out the compressed output for the bytes written so far, so
                        // toByteArray below sees it for this read.
                        deflater.flush()
                        // The deflater is finished only once, after the read that reaches the end
                        // of the file.
                        if (uncompressedOffset + actualBytesRead == fileData.size) {
                            logger.debug("End of uncompressed file. Finishing deflater")
                            deflater.finish()
                        }

                        // The fragment may begin with bytes carried over from the previous pass.
                        val compressedFragment = compressedBuffer.toByteArray()

                        var compressedOffset = 0
                        while (compressedOffset < compressedFragment.size) {
                            // Copies the offset before this pass may advance it, so the progress
                            // sum starts from the pre-read value.
                            var progressByteCount = uncompressedOffset
                            val bytesAvailable = minOf(compressedFragment.size - compressedOffset, maxChunkSize)
                            // Only the step that reaches the end of the fragment advances the
                            // offset and CRC. For example, with maxChunkSize 100 and a 250-byte
                            // fragment, the packets at 0 and 100 keep the old offset, and the
                            // 50-byte tail advances it.
                            if (compressedOffset + bytesAvailable == compressedFragment.size) {
                                // The rest of this fragment covers all bytes just read
                                uncompressedOffset += actualBytesRead
                                repeat(actualBytesRead) {
                                    uncompressedChunkCrc = CRC.get16(uncompressedChunkCrc, buffer[it])
                                }
                            }
                            // Full packets are always sent. A short tail goes out only once the
                            // whole file has been read, otherwise the loop breaks and the tail is
                            // carried over.
                            if (bytesAvailable == maxChunkSize || uncompressedOffset >= fileData.size) {
                                logger.debug("Sending compressed $compressedOffset-${compressedOffset+bytesAvailable}")

                                val bytesSentThisPacket = sendCompressedData(uncompressedOffset, uncompressedChunkCrc, finished, compressedFragment, compressedOffset)
                                compressedOffset += bytesSentThisPacket
                                // The caller's final flag goes only on the first packet sent in
                                // this call.
                                finished = false
                                // Copies the changing var so the coroutine below reads the offset
                                // as of this send.
                                val sentOffset = compressedOffset

                                // Progress runs on the shared scope, so a slow callback does not
                                // hold up sending. Calls may run out of order.
                                scope.launch {
                                    try {
                                        progressByteCount += minOf(sentOffset, actualBytesRead)
                                        progressByteCount = minOf(progressByteCount, fileData.size)
                                        progress?.invoke(progressByteCount, fileData.size)
                                    } catch (e: Exception) {
                                        // Progress reporting failures are ignored
                                    }
                                }
                            }
                            else {
                                break
                            }
                        }
                        // Empties the buffer, then writes back any unsent tail so it leads the
                        // next fragment.
                        compressedBuffer.reset()
                        if (compressedOffset < compressedFragment.size) {
                            compressedBuffer.write(compressedFragment, compressedOffset, compressedFragment.size - compressedOffset)
                        }
                        // Adds the number of compressed bytes sent from this fragment.
                        fileChecksum += compressedOffset
                    }
                }
            }
        }
        catch (e: GZIPException) {
            logger.error("Failed to compress data", e)
            // Compression failures reach the caller as a FileException with reason
            // COMPRESSION_ERROR.
            throw FileException(FileException.Reason.COMPRESSION_ERROR, e)
        }

        // The first element is always null and the last always false. Only the updated CRC carries
        // state back to the caller.
        return Triple(null,  uncompressedChunkCrc, false)
    }

    private var fileChecksum: Int = 0

    override fun getFileChecksum(): Int = fileChecksum

    /**
     * Computes a CRC-16 over the next length bytes read from fileData, reading in pieces of at
     * most maxChunkSize. A length of zero or less returns 0.
     */
    override fun getChunkChecksum(length: Int): Int {
        var offset = 0
        val buffer = ByteArray(maxChunkSize)
        var checksum = 0

        while (offset < length) {
            val sendBytes = minOf(buffer.size, length - offset)
            fileData.readFully(buffer, 0, sendBytes)

            repeat(sendBytes) {
                checksum = CRC.get16(checksum, buffer[it])
            }

            offset += sendBytes
        }

        return checksum
    }

    /**
     * SupervisorJob keeps one failed progress coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("CompressedFileSender"))

    /**
     * Send a message to the device with one chunk of compressed data
     *
     * The bytes are sent starting from 'compressedOffset' onwards, and
     * the number of bytes sent is returned.
     */
    private suspend fun sendCompressedData(uncompressedOffset: Int, uncompressedChunkCrc: Int, finished: Boolean, data: ByteArray, compressedOffset: Int = 0, retried: Boolean = false): Int {

        // A compressedOffset at or past the end of data gives a count of zero or less and is
        // rejected.
        val sendCompressedBytes = minOf(data.size - compressedOffset, maxChunkSize)
        if (sendCompressedBytes <= 0) {
            throw IllegalArgumentException("Invalid compressedOffset supplied")
        }
        // An 8-byte header comes before the payload. This is why maxChunkSize is the payload size
        // minus 8.
        val requestMessage = ByteArray(sendCompressedBytes + 8)

        requestMessage[0] = packetCounter.toByte()
        // Flag bit 0x01 carries the caller's final flag. Bit 0x02 is added when this packet
        // reaches the end of data.
        requestMessage[1] = (if (finished) 0x01 else 0x00).toByte()// TRANSFER_FILE_FLAG_FINAL_CHUNK
        if ((compressedOffset + sendCompressedBytes) >= data.size) {
            requestMessage[1] = (requestMessage[1].toInt() or 0x02).toByte()// TRANSFER_FILE_FLAG_FINAL_COMPRESSED_CHUNK
        }

        // Header layout: byte 0 is the counter and byte 1 the flags. Bytes 2-5 hold the
        // uncompressed offset and bytes 6-7 the CRC.
        requestMessage.writeUInt32(2, uncompressedOffset)
        requestMessage.writeUInt16(6, uncompressedChunkCrc)
        System.arraycopy(data, compressedOffset, requestMessage, 8, sendCompressedBytes)

        // 5054: file data message
        val responseMessage = messenger.sendMessage(5054, requestMessage)
        // A response needs at least a counter byte and a status byte.
        if (responseMessage.size < 2) {
            throw FileException(FileException.Reason.MALFORMED_GFDI_MESSAGE, "File data response is too short: ${responseMessage.size}")
        }

        val responseCounter = responseMessage.readUInt8(0)
        when (val status = responseMessage[1].toInt()) {
            0x00 -> {// TRANSFER_FILE_STATUS_SUCCESS
                // On a counter mismatch the same packet is resent once, with the same
                // packetCounter. A second mismatch ends the transfer.
                if (responseCounter != packetCounter) {
                    if (retried) {
                        logger.error("Packet counter still wrong after retry. Transfer cannot continue")
                        throw FileException(FileException.Reason.UNEXPECTED_PACKET_COUNTER)
                    }
                    else {
                        logger.warn("Unexpected packet counter received $responseCounter expected $packetCounter. Retrying message.")
                        return sendCompressedData(uncompressedOffset, uncompressedChunkCrc, finished, data, compressedOffset, true)
                    }
                }
            }
            0x01 -> {// TRANSFER_FILE_STATUS_ABORT
                logger.error("ABORT_TRANSFER response received")
                throw FileException(FileException.Reason.CANCELLED_BY_DEVICE)
            }
            0x02 -> {// TRANSFER_FILE_STATUS_INCORRECT_CRC
                logger.error("INCORRECT_CRC response received")
                throw FileException(FileException.Reason.CRC_MISMATCH)
            }
            0x03 -> {// TRANSFER_FILE_STATUS_DECOMPRESS_FAILURE
                logger.error("DECOMPRESS_FAILURE response received")
                throw FileException(FileException.Reason.COMPRESSION_ERROR)
            }
            0x04 -> {// TRANSFER_FILE_STATUS_INVALID_DATA
                // INVALID_DATA needs a third byte, the next counter. It is accepted only if that
                // byte equals the response counter plus one and the response counter matches ours.
                // The packet is then counted as sent like a success.
                if (responseMessage.size < 3) {
                    throw FileException(FileException.Reason.MALFORMED_GFDI_MESSAGE, "File data response is too short: ${responseMessage.size}")
                }

                val nextCounter = responseMessage.readUInt8(2)
                if (responseCounter + 1 != nextCounter || responseCounter != packetCounter) {
                    throw FileException(FileException.Reason.UNEXPECTED_PACKET_COUNTER)
                }
            }
            else -> {
                throw FileException(FileException.Reason.MALFORMED_GFDI_MESSAGE, "Invalid file data status $status")
            }
        }

        // The counter advances only after an accepted response and wraps from 255 to 0, matching
        // the single header byte.
        packetCounter++
        if (packetCounter > 255) {
            packetCounter = 0
        }

        // Returns the compressed byte count, which the caller adds to its compressedOffset.
        return sendCompressedBytes
    }

    /**
     * Starts at 0 for each new sender and is shared by every writeChunk call on it.
     */
    private var packetCounter = 0

    /**
     * Maximum size of a compressed data chunk to send at a time
     */
    private val maxChunkSize = messenger.maxPayloadSize - 8

    /**
     * Buffer to use for reading uncompressed data
     */
    private val buffer = ByteArray(bufferSize)

    /**
     * This runs after the property initializers above, so an invalid windowBits is rejected only
     * after the messenger has been read and the buffer allocated.
     */
    init {
        if (!isValidWindowBits(windowBits)) {
            throw IllegalArgumentException("windowBits must be in valid range")
        }
    }
}
