/*
 * Runs a background thread that reads COBS frames from an input stream and decrypts each one with
 * the current decryptor. It then checks the frame's length header and checksum and splits it into
 * a response or a data message for the listener. open() must be called first: it stores the
 * listener and starts the thread, which loops while the running flag is set. close() clears that
 * flag once, interrupts the thread, closes the stream and calls onReset. A bad frame is reported
 * through onReadFailure and skipped, while a stream IO error ends the reader.
 */
package com.garmin.gfdi.messages

import cobs.CobsReader
import com.garmin.gfdi.GfdiWatchdog
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.auth.Decryptor
import com.garmin.gfdi.auth.PlainMessageDecryptor
import com.garmin.gfdi.util.checksum
import com.garmin.io.cobs.CobsDecodeException
import com.garmin.util.io.readUInt16
import com.garmin.util.io.readUInt8

import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import org.slf4j.LoggerFactory

internal open class MessageReader(
    input: InputStream,
    private val watchdog: GfdiWatchdog?
) {
    private val logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("MessageReader", this, null))
    private val cobsReader = CobsReader(input)
    /**
     * Set by open() and cleared by close(). Because both use compare-and-set, only one caller wins
     * each transition, even across threads.
     */
    private val running = AtomicBoolean()
    /**
     * Assigned only in open(). close() reads it only after its compare-and-set succeeds, so
     * closing before open never touches it.
     */
    private lateinit var delegate: MessageListener
    private lateinit var readerThread: Thread
    /**
     * setDecryptor can swap this from another thread. Each frame reads it once, so a change
     * applies from the next frame on.
     */
    private val decryptor = AtomicReference<Decryptor>(PlainMessageDecryptor())

    fun close() {
        if (running.compareAndSet(true, false)) {
            readerThread.interrupt()
            // Any IOException this raises in the reader thread is not counted as a watchdog
            // failure, because running is already false by then.
            cobsReader.close()
            delegate.onReset()
        }
    }

    open fun open(delegate: MessageListener) {
        // While running is true, a second call is rejected without replacing the listener or
        // starting another thread.
        if (!running.compareAndSet(false, true)) {
            logger.error("open() can only be called once.")
            return
        }

        this.delegate = delegate

        readerThread = Thread({
            while (running.get()) {
                readNextMessage()
            }
        }, "MessageReader")
        readerThread.start()
    }

    private fun readNextMessage() {
        // Read the next COBS encoded message
        val frame = try {
            cobsReader.readDecodedFrame()
        } catch (e: IOException) {
            // IO errors close the reader; one raised by close() itself is not a failure
            if (running.get()) {
                watchdog?.recordFailure()
            }
            // When an outside close() has already cleared running, this call does nothing.
            close()
            return
        } catch (e: CobsDecodeException) {
            // Failure to decode is non-fatal
            logger.error("Failed to decode message: COBS decode failure", e)

            watchdog?.recordFailure()

            // Notify the delegate of the failure
            delegate.onReadFailure(MessageReadFailure.COBS_DECODE_ERROR)
            return
        }

        // Counters reset as soon as COBS decoding succeeds. Later decryption, length or checksum
        // rejections only notify the delegate and leave the watchdog alone.
        watchdog?.resetCounters()

        // Decrypt the COBS decoded message if needed
        val bytes = decryptor.get().decrypt(frame) ?: run {
            logger.error("Failed to decode message: decryption error")

            // Notify the delegate of the failure
            delegate.onReadFailure(MessageReadFailure.DECRYPTION_ERROR)
            return
        }

        // Verify length
        if (bytes.size < 6) {
            logger.error("Failed to read message: not enough bytes")

            // Notify the delegate of the failure
            delegate.onReadFailure(MessageReadFailure.INVALID_LENGTH)
            return
        }
        // A frame needs at least six bytes: two each for length, type and checksum. The length
        // field counts the whole decrypted frame, including itself and the checksum, so a 12-byte
        // frame must carry 12.
        if (bytes.size != bytes.readUInt16(0)) {
            logger.error("Failed to read message: invalid length in header")

            // Notify the delegate of the failure
            delegate.onReadFailure(MessageReadFailure.INVALID_LENGTH)
            return
        }

        // Validate checksum
        val checksumPos = bytes.size - 2
        // The checksum covers every byte before the last two, length field included. This matches
        // what MessageWriter.encodeFrame computes before it encrypts.
        val expectedChecksum = bytes.checksum(0, checksumPos)
        val actualChecksum = bytes.readUInt16(checksumPos)
        if (actualChecksum != expectedChecksum) {
            logger.error("Failed to read message: CRC check failed")

            // Notify the delegate of the failure
            delegate.onReadFailure(MessageReadFailure.CRC_ERROR)
            return
        }

        // Parse the message type
        val fileFlags = bytes.readUInt8(3)
        // Bit 0x80 of byte 3 marks a response. Its low five bits become the tag, and byte 2 alone
        // gives the type offset by 5000. For example, bytes 2..3 of 0x00 0x85 give type 5000 with
        // tag 5. When the bit is clear, bytes 2..3 are read as one 16-bit type with a null tag.
        val isResponse = (fileFlags and 0x80) == 0x80
        val type: Int = if (isResponse) {
            bytes.readUInt8(2) + 5000
        } else {
            bytes.readUInt16(2)
        }

        val responseTag: ResponseTag = if (isResponse) {
            ResponseTag(fileFlags and 0x1f)
        } else {
            ResponseTag(null)
        }

        // Only a response whose byte 2 is zero takes this branch. Any other tagged frame goes down
        // the data path and keeps its parsed tag.
        if (type == 5000) {
            // Verify message length
            if (bytes.size < 9) {
                logger.error("Failed to decode response: not enough bytes")

                // Notify the delegate of the failure
                delegate.onReadFailure(MessageReadFailure.INVALID_LENGTH)
                return
            }

            // This is a response message
            val responseType = bytes.readUInt16(4)
            val statusCode = ResponseStatus.fromRaw(bytes.readUInt8(6))
            val payload = bytes.copyOfRange(7, checksumPos)

            logger.debug("Received response for ${MessageNames.INSTANCE.getMessageName(responseType)} - $statusCode")
            delegate.onResponse(responseTag, responseType, statusCode, payload)
        } else {
            // This is a data message
            val payload = bytes.copyOfRange(4, checksumPos)

            // The data payload runs from offset 4 up to the checksum.
            logger.info("Received ${MessageNames.INSTANCE.getMessageName(type)} request")
            delegate.onMessage(responseTag, type, payload)
        }
    }

    fun setDecryptor(decryptor: Decryptor) {
        this.decryptor.set(decryptor)
    }
}
