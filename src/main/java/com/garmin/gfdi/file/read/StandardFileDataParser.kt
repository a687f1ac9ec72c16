/*
 * Writes uncompressed file-data payloads to an output stream in offset order, with a running CRC.
 * Each payload carries a CRC and an offset. Data is accepted only at the current write offset and
 * only if the running CRC, including it, matches. Every reply is five bytes: a status code, then
 * the current offset, so the sender can resume from there. Offsets that don't match count as
 * invalid. After three in a row the transfer is aborted, and any accepted packet resets that
 * count.
 */
package com.garmin.gfdi.file.read

import com.garmin.fit.CRC
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.file.FileException
import com.garmin.util.io.readUInt16
import com.garmin.util.io.readUInt32
import com.garmin.util.io.writeUInt32
import java.io.OutputStream
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class StandardFileDataParser(private val output: OutputStream, private val totalSize: Int) : FileChunkReader {
    private val logger: Logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("StandardFileDataParser", this, null))
    /**
     * Offset of the most recently accepted packet, used to recognise a resent copy of it.
     */
    private var lastOffset = 0
    /**
     * Running CRC over all accepted data, compared against each request's CRC field.
     */
    private var crc = 0
    private var invalidCount = 0
    private var retryCount = 0
    private var bytesWritten = 0

    override fun getChunkSize() = getOffset()

    override fun getOffset() = bytesWritten

    override fun hasMore() = getChunkSize() < totalSize

    override fun readChunk(payload: ByteArray): Pair<FileException?, ByteArray> {
        // Layout: byte 0 unread here, bytes 1–2 CRC, bytes 3–6 offset, data from byte 7. A 7-byte
        // payload at the right offset is accepted with no data.
        if (payload.size < 7) {
            logger.error("Received malformed File Data request")
            return Pair(FileException(FileException.Reason.MALFORMED_GFDI_MESSAGE), createResponse(2))
        }

        val requestCrc = payload.readUInt16(1)
        val offset = payload.readUInt32(3).toInt()

        // If the offset is what we are expecting, write the contents
        // to the file and acknowledge.
        if (offset == getOffset()) {
            for (i in 7 until payload.size) {
                crc = CRC.get16(crc, payload[i])
            }

            if (crc != requestCrc) {
                logger.debug("Received File Data request. CRC Mismatch")
                return Pair(FileException(FileException.Reason.CRC_MISMATCH), createResponse(3))
            }

            output.write(payload, 7, payload.size - 7)
            bytesWritten = getOffset() + (payload.size - 7)
            lastOffset = offset
            invalidCount = 0
            return Pair(null, createResponse(0))
        }

        // Three invalid packets in a row let the fourth through this check; a fourth invalid one
        // aborts with code 2.
        if (invalidCount >= 3) {
            logger.debug("Too many consecutive invalid packets; aborting transfer")
            return Pair(FileException(FileException.Reason.CANCELLED_BY_APP), createResponse(2))
        } else if (offset == lastOffset) {
            // Duplicate packet: count it as invalid and as a retry, then acknowledge again.
            invalidCount += 1
            retryCount += 1
            logger.debug("Received GFDI file data request. Duplicate packet. Retrying...")
            return Pair(null, createResponse(0))
        } else {
            // Unexpected offset; respond with the current offset.
            logger.debug("Received GFDI file data request. Offset mismatch. Retrying...")
            invalidCount += 1
            retryCount += 1
            return Pair(null, createResponse(4))
        }
    }

    fun createResponse(code: Byte): ByteArray {
        val response = ByteArray(5)
        response[0] = code
        response.writeUInt32(1, getOffset())
        return response
    }
}
