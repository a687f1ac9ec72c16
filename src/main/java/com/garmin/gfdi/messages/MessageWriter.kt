/*
 * Builds outgoing frames and writes them COBS-encoded to an output stream through a priority
 * operation queue. sendResponse and sendRequest both call encodeFrame, which writes the length,
 * the type and tag, the caller's data and a checksum. It then encrypts the frame with the current
 * encryptor, except in one case. The event listener hears of each message when it is queued, not
 * when it is written. enqueue performs the write on the IO dispatcher and reports success or
 * failure to the watchdog.
 */
package com.garmin.gfdi.messages

import cobs.CobsWriter
import com.garmin.gfdi.GfdiEventListener
import com.garmin.gfdi.GfdiWatchdog
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.auth.Encryptor
import com.garmin.gfdi.auth.PlainMessageEncryptor
import com.garmin.gfdi.util.OperationQueue
import com.garmin.gfdi.util.checksum
import com.garmin.util.io.readUInt16
import com.garmin.util.io.writeUInt16

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.slf4j.LoggerFactory

internal open class MessageWriter(
    output: OutputStream,
    private val listener: GfdiEventListener?,
    internal val watchdog: GfdiWatchdog?
) {
    private val logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("MessageWriter", this, null))
    private val cobsWriter = CobsWriter(output)
    private val operationQueue = OperationQueue()
    /**
     * encodeFrame reads this once per frame. setEncryptor swaps it for later frames.
     */
    private val encryptor = AtomicReference<Encryptor>(PlainMessageEncryptor())

    fun close() {
        logger.debug("close()")
        // The queue is closed before the writer. A write that then fails finds the queue closed
        // and is logged as a disconnect, without recording a watchdog failure.
        operationQueue.close()

        try {
            cobsWriter.close()
        } catch (e: IOException) {
            logger.debug("Exception closing CobsWriter", e)
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun enqueue(bytes: ByteArray, priority: Int, message: String) {
        operationQueue.queue(priority) {
            // The blocking stream write runs on Dispatchers.IO instead of the caller's dispatcher.
            withContext(Dispatchers.IO) {
                try {
                    logger.debug(message)
                    cobsWriter.writeFrame(bytes, 0, bytes.size)
                } catch (e: Exception) {
                    if (operationQueue.isOpen) {
                        watchdog?.recordFailure()
                        logger.error("Sending message failed", e)
                    } else {
                        logger.error("Sending message failed. Device disconnected: ${e.message}")
                    }
                    // Because the exception is rethrown after logging, resetCounters below is
                    // skipped for a failed write.
                    throw e
                }

                watchdog?.resetCounters()
            }
        }
    }

    fun setEncryptor(encryptor: Encryptor) {
        this.encryptor.set(encryptor)
    }

    @Throws(IOException::class)
    private fun encodeFrame(tag: ResponseTag,
                            type: Int,
                            writer: ByteArrayOutputStream.() -> Unit): ByteArray {
        val baos = ByteArrayOutputStream()

        // Write message length placeholder
        baos.writeUInt16(0)

        // Write message type. Response messages use a single byte
        val flags = tag.value
        // A response spends one byte on type minus 5000 and one on the tag with bit 0x80 set, so
        // tag 5 becomes 0x85. An untagged frame writes the full type in two bytes. MessageReader
        // parses exactly this layout.
        if (flags != null) {
            baos.write(type - 5000)
            baos.write(flags or 0x80)
        } else {
            baos.writeUInt16(type)
        }

        // Write user data
        writer(baos)

        // Verify length
        val totalBytes = baos.size() + 2
        // totalBytes adds the two checksum bytes still to come, and the sum must fit the 16-bit
        // length field. For example, 65534 buffered bytes give 65536, which throws.
        if (totalBytes > 65535) {
            throw IOException("Response payload is larger than 65535")
        }

        // Write checksum placeholder
        baos.writeUInt16(0)

        // Update message length
        val b = baos.toByteArray()
        // The length is the full frame size including the checksum placeholder. It must be written
        // before the checksum is computed, because the checksum covers it.
        b.writeUInt16(0, b.size)

        // Update checksum
        val checksum = b.checksum(0, b.size - 2)
        b.writeUInt16(b.size - 2, checksum)

        // Don't encrypt the response for message type 5111
        val encrypt = !(type == 5000 && b.readUInt16(4) == 5111)
        return if (encrypt) {
            encryptor.get().encrypt(b)
        } else {
            b
        }
    }

    @Throws(IOException::class)
    open suspend fun sendResponse(tag: ResponseTag, type: Int, status: ResponseStatus, payload: ByteArray) {
        // For a three-byte payload the frame is 2 length + 2 type/tag + 2 response type + 1 status
        // + 3 payload + 2 checksum = 12 bytes.
        val bytes = encodeFrame(tag, 5000) {
            // Write response type
            writeUInt16(type)

            // Write status
            write(status.raw)

            // Write payload
            write(payload)
        }

        listener?.onResponseReceived(tag.value, type, status, payload)
        enqueue(bytes, QUEUE_RESPONSE, "Sending response for ${MessageNames.INSTANCE.getMessageName(type)} - $status")
    }

    @Throws(IOException::class)
    open suspend fun sendRequest(tag: ResponseTag, type: Int, payload: ByteArray) {
        // Encoding and encryption happen here, on the caller's coroutine. The frame therefore uses
        // the encryptor set at call time, even if the queued write runs later.
        val bytes = encodeFrame(tag, type) {
            // Write payload
            write(payload)
        }

        listener?.onDataSent(tag.value, type, payload)

        val priority = if (type == 5033 || type == 5049) {
            0
        } else {
            QUEUE_NORMAL
        }
        enqueue(bytes, priority, "Sending ${MessageNames.INSTANCE.getMessageName(type)} request")
    }

    companion object {
        /**
         * These priorities are passed to OperationQueue. Requests of types 5033 and 5049 use
         * priority 0 instead of QUEUE_NORMAL.
         */
        private const val QUEUE_NORMAL = 1
        private const val QUEUE_RESPONSE = 2
    }
}
