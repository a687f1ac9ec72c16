/*
 * Inflates zlib-compressed chunks as they are written and passes the output on to the wrapped
 * dataSink. Each write goes to decompress, which holds small chunks in packetBuffer and sends
 * larger or drained input to an InflaterOutputStream. That stream writes inflated bytes to
 * SinkOutputStream, which hands them to dataSink. finish must come after the last write to drain
 * the buffer, complete inflation and end the Inflater. close only closes dataSink.
 */
package com.garmin.device.filetransfer.compression

import com.garmin.device.filetransfer.FileTransferException
import com.garmin.device.filetransfer.TransferStatusException
import com.garmin.util.io.DataSink
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.Inflater
import java.util.zip.InflaterOutputStream
import java.util.zip.ZipException
import kotlin.math.min

class InflaterDataSink(
    val dataSink: DataSink,
    bufferSize: Int = 128 * 1024
) : DataSink {
    /**
     * Reports the wrapped sink's size, which describeState labels as the uncompressed total.
     */
    override val size: Long
        get() = dataSink.size

    private val outputStream = SinkOutputStream()
    private val inflater = Inflater()
    /**
     * Counts only bytes handed to the inflater, so chunks still waiting in packetBuffer are not
     * yet included.
     */
    var compressedBytes = 0L
        private set


    private val inflaterOutputStream = InflaterOutputStream(
        outputStream,
        inflater,
        bufferSize,
    )

    val packetBuffer: ByteArrayOutputStream by lazy { ByteArrayOutputStream(65 * 1024) }
    fun decompress(data: ByteArray, incCounter: Boolean) {
        var op = ""
        try {
            // Chunks under 64 KiB are buffered. The buffer is drained only after it has passed 64
            // KiB, so it can grow to almost 128 KiB. Larger chunks go to the inflater after what
            // the buffer still holds, drained buffers straight.
            if (incCounter && data.size < 64 * 1024) {
                if (packetBuffer.size() > 64 * 1024) {
                    // With incCounter false the nested call takes the else branch, so the buffered
                    // bytes go straight to the inflater instead of back into the buffer.
                    decompress(packetBuffer.toByteArray(), false)
                    packetBuffer.reset()
                }
                packetBuffer.write(data)
            } else {
                if (incCounter && packetBuffer.size() > 0) {
                    decompress(packetBuffer.toByteArray(), false)
                    packetBuffer.reset()
                }
                inflaterOutputStream.write(data)
                compressedBytes += data.size
                // This is set only after the write has succeeded, so the error message shows
                // whether the failure came from the flush.
                op = " (flush)"
                inflaterOutputStream.flush()
            }
        } catch (e: FileTransferException) {
            // Rethrown unchanged, so an error from a nested call is not wrapped twice.
            throw e
        } catch (e: Exception) {
            LOG.error("Failed to decompress${op} ${describeState(data.size)} ${incCounter}: ${e.message}")
            if (e is ZipException) {
                throw TransferStatusException.create("Failed to decompress" + op + ": " + e.message, e)
            } else {
                throw FileTransferException("Failed to decompress" + op + ": " + e.message, e)
            }
        }
    }

    fun finish() {
        if (packetBuffer.size() > 0) {
            try {
                decompress(packetBuffer.toByteArray(), false)
            } catch (e: Exception) {
                // The Inflater is ended before rethrowing, so its native resources are freed even
                // when draining fails.
                inflater.end()
                throw e
            }
        }
        try {
            inflaterOutputStream.finish()
        } catch (ignored: Exception) {
        }
        try {
            inflater.end()
        } catch (ignored: Exception) {
        }
    }

    /**
     * This does not finish the inflater, and bytes still in packetBuffer reach dataSink only
     * through finish.
     */
    override fun close() {
        dataSink.close()
    }

    fun describeState(incoming: Int): String {
        return "uncompTotal:${size}, compTotal:${compressedBytes}, incoming:${incoming}"
    }

    override fun write(data: ByteArray) {
        decompress(data, true)
    }

    /**
     * Passes the inflated bytes on to [dataSink].
     */
    inner class SinkOutputStream : OutputStream() {
        override fun write(b: ByteArray?) {
            b?.let { dataSink.write(it) }
        }

        override fun write(b: Int) {
            dataSink.write(byteArrayOf(b.toByte()))
        }

        override fun write(b: ByteArray?, off: Int, len: Int) {
            if (b == null) return
            // A slice is clipped to the array end. For example, off 2 and len 10 on an 8-byte
            // array copies the six bytes at indices 2 to 7.
            if (off == 0 && len == b.size) {
                dataSink.write(b)
            } else if (off < b.size) {
                dataSink.write(b.copyOfRange(off, min(len + off, b.size)))
            }
        }
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger("FT#InflaterDataSink")
    }
}
