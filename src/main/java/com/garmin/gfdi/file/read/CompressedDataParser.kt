/*
 * Turns numbered, compressed file-data payloads into decompressed output, with CRC checks on the
 * output. readChunk checks each payload's sequence number and reads its 8-byte header. It sends
 * the rest through an InflaterOutputStream into CrcCheckingOutputStream, which forwards bytes to
 * the caller's stream while keeping a running count and CRC. Each call returns an optional
 * FileException plus a reply whose first byte is the sequence number and whose second is a status
 * code. A payload with flag bit 0x02 ends the current deflate stream, and the next payload starts
 * a fresh one.
 */
package com.garmin.gfdi.file.read

import com.garmin.fit.CRC
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.file.FileException
import com.garmin.util.io.readUInt16
import com.garmin.util.io.readUInt32
import com.garmin.util.io.readUInt8
import java.io.FilterOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.zip.Inflater
import java.util.zip.InflaterOutputStream
import java.util.zip.ZipException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CompressedDataParser(output: OutputStream, private val expectedSize: Int) : FileChunkReader {
    /**
     * Counts decompressed bytes written so far, which hasMore compares against expectedSize when a
     * stream ends.
     */
    private val logger: Logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("CompressedDataProcessor", this, null))
    private val crcStream = CrcCheckingOutputStream(output)
    /**
     * Both are replaced together when a stream ends, so they must always point at each other.
     */
    private var decompressor = Inflater()
    private var inflater = InflaterOutputStream(crcStream, decompressor)
    /**
     * Counts compressed payload bytes taken in, excluding headers; reported as the offset.
     */
    private var expectedSequence = 0
    private var bytesWritten = 0
    private var moreExpected = true

    /**
     * Unlike getOffset, this is the decompressed byte count.
     */
    override fun getChunkSize() = crcStream.count

    override fun getOffset() = bytesWritten

    override fun hasMore() = moreExpected

    override fun readChunk(payload: ByteArray): Pair<FileException?, ByteArray> {
        if (payload.isEmpty()) {
            logger.error("Empty compressed data payload")
            return Pair(FileException(FileException.Reason.MALFORMED_GFDI_MESSAGE), byteArrayOf(expectedSequence.toByte(), 1))
        }

        val sequence = payload.readUInt8(0)

        if (payload.size < 8) {
            logger.error("Received malformed compressed data payload")
            return Pair(FileException(FileException.Reason.MALFORMED_GFDI_MESSAGE), byteArrayOf(sequence.toByte(), 1))
        }

        // Out-of-order payloads get status 4 plus the expected number and no exception; expecting
        // 5 but getting 7 replies [7, 4, 5].
        if (sequence != expectedSequence) {
            return Pair(null, byteArrayOf(sequence.toByte(), 4, expectedSequence.toByte()))
        }

        expectedSequence += 1
        // Ensure the value remains in the inclusive range [0, 255].
        if (expectedSequence > 255) expectedSequence = 0

        // Header layout: byte 1 flags, bytes 2–5 a length, bytes 6–7 a CRC; data starts at byte 8.
        val flags = payload.readUInt8(1)
        val length = payload.readUInt32(2)
        val crc = payload.readUInt16(6)
        // The stream compares this with its cumulative count, so the CRC is checked only when
        // total decompressed output reaches exactly this length.
        crcStream.checkLength = length.toInt()
        crcStream.expectedCrc = crc

        try {
            inflater.write(payload, 8, payload.size - 8)
            bytesWritten = getOffset() + (payload.size - 8)

            if ((flags and 0x02) != 0) {
                // finish flushes any remaining inflated bytes, which can still raise the CRC
                // check. end frees the inflater, which cannot be reused.
                inflater.finish()
                decompressor.end()
                decompressor = Inflater()
                inflater = InflaterOutputStream(crcStream, decompressor)
                // The header length is compared, not the live count. A stream that ends with
                // length 1000 when expectedSize is 1000 stops the transfer.
                moreExpected = crcStream.checkLength < expectedSize
            }
        } catch (e: CRCMismatchException) {
            logger.error("Compressed data payload has incorrect CRC")
            return Pair(FileException(FileException.Reason.CRC_MISMATCH), byteArrayOf(sequence.toByte(), 2))
        } catch (e: ZipException) {
            logger.error("Failed to inflate compressed payload", e)
            return Pair(FileException(FileException.Reason.COMPRESSION_ERROR, e), byteArrayOf(sequence.toByte(), 3))
        } catch (e: IOException) {
            logger.error("Failed to write data to output")
            return Pair(FileException(FileException.Reason.INTERNAL_ERROR, e), byteArrayOf(sequence.toByte(), 1))
        }

        return Pair(null, byteArrayOf(sequence.toByte(), 0))
    }

    // Counts the bytes passed through and checks the running CRC once the expected length is reached.
    class CrcCheckingOutputStream(output: OutputStream) : FilterOutputStream(output) {
        /**
         * Cumulative byte total at which the CRC is checked. Zero never matches after the first
         * write.
         */
        var checkLength: Int = 0

        var expectedCrc: Int = 0

        /**
         * Running CRC over every byte written through this stream, never reset.
         */
        private var crc: Int = 0

        var count: Int = 0
            private set

        override fun write(b: ByteArray?) {
            write(b, 0, b?.size ?: 0)
        }

        /**
         * A single byte gets the same count and check as each byte of the ranged write.
         */
        override fun write(b: Int) {
            out.write(b)
            crc = CRC.get16(crc, b.toByte())
            count++

            if (checkLength == count) {
                if (crc != expectedCrc) {
                    throw CRCMismatchException()
                }
            }
        }

        /**
         * The whole range goes to the underlying stream first, so bytes reach it even when the
         * check throws partway through.
         */
        override fun write(b: ByteArray?, offset: Int, length: Int) {
            out.write(b, offset, length)

            if (b != null) {
                for (i in offset until offset + length) {
                    crc = CRC.get16(crc, b[i])
                    count++

                    if (checkLength == count) {
                        if (crc != expectedCrc) {
                            throw CRCMismatchException()
                        }
                    }
                }
            }
        }
    }

    class CRCMismatchException : IOException()
}
