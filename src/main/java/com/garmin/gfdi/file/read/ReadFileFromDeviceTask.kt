package com.garmin.gfdi.file.read

import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.file.FileException
import com.garmin.gfdi.file.FileReadResult
import com.garmin.util.io.readUInt32
import com.garmin.util.io.writeUInt16
import com.garmin.util.io.writeUInt32
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Reads the given [fileIndex] from the device and writes it to the provided [OutputStream]
 *
 * @param messenger The underlying transport.
 * @param fileIndex The index of the file to be downloaded.
 * @param timeoutMillis The timeout duration to wait on every received chunk.
 * @param compressionEnabled If `true` it will download the file in compressed mode.
 * @param progress The progress of the reading, updates along the way
 *
 */
internal class ReadFileFromDeviceTask(
    private val messenger: GfdiMessenger,
    val fileIndex: Int,
    private val timeoutMillis: Long,
    private val compressionEnabled: Boolean,
    private val progress: (bytesTransferred: Int, totalBytes: Int) -> Unit,
) {

    private val logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("ReadFileTask", this, null))

    /**
     * This completion pipes the results of incoming messages back to the suspending coroutine that is
     * actively fetching incoming chunks of data.
     */
    private val pendingCompletion = AtomicReference<CompletableDeferred<Triple<Int, ByteArray, StatusResponder>>?>()

    /**
     * Suspends in a loop waiting for new chunks of data to arrive and forwarding them to the [chunkParser].
     *
     * Terminates once the file transfer has fully completed (if successful),
     * throws an error in case of some failure.
     */
    private suspend fun awaitIncomingData(size: Int, stream: OutputStream): Int {
        var completion = pendingCompletion.get() ?: throw IllegalStateException("Missing data completion")
        var chunkParser: FileChunkReader? = null
        while (true) {
            // The timeout applies to each chunk separately, not to the whole file.
            val (messageType, message, statusResponder) = withTimeout(timeoutMillis) {
                completion.await()
            }
            // The first chunk's message type picks the parser, and later chunks reuse it whatever
            // their type.
            chunkParser = chunkParser ?: createParser(messageType, stream, size)
            val (secondaryError, responseMessage) = chunkParser.readChunk(message)
            // While more chunks are to come after a good one, a fresh deferred is installed before
            // the ACK goes out, so a next chunk sent as soon as the device has the ACK finds an
            // uncompleted one.
            if (secondaryError == null && chunkParser.hasMore()) {
                // Queue the completion for the next chunk
                pendingCompletion.set(CompletableDeferred(coroutineContext[Job]))
            }
            // coroutineScope waits for the launched ACK to finish, so the response is sent before
            // a secondaryError is thrown or the next chunk is awaited. A failed send is only
            // logged and does not end the read.
            coroutineScope {
                launch {
                    try {
                        statusResponder.sendStatusWithPayload(ResponseStatus.ACK, responseMessage)
                    } catch (e: IOException) {
                        logger.warn("Failed to send response", e)
                    }
                }
            }
            if (secondaryError != null) throw secondaryError
            val transferred = chunkParser.chunkSize
            // Exceptions from the caller's callback must not abort the transfer.
            try {
                progress(transferred, size)
            } catch (e: Exception) {
                // swallow client error
            }
            if (chunkParser.hasMore()) {
                completion =
                    pendingCompletion.get() ?: throw IllegalStateException("Missing data completion")
                continue
            }
            break
        }
        return chunkParser.offset
    }

    /**
     * Has no effect when no deferred is set or the current one is already completed.
     */
    internal fun failPendingData(reason: FileException.Reason) {
        pendingCompletion.get()?.completeExceptionally(FileException(reason))
    }

    private fun createParser(
        messageType: Int,
        stream: OutputStream,
        size: Int
    ): FileChunkReader {
        return when (messageType) {
            FILE_TRANSFER_DATA -> StandardFileDataParser(stream, size)
            COMPRESSED_FILE_TRANSFER_DATA -> CompressedDataParser(stream, size)

            else -> error("Invalid message type: $messageType")
        }
    }

    /**
     * The entry point of the operation that will send the request to start the download and wait for
     * the started downloading operation for the completion termination (success or an error).
     */
    internal suspend fun readFile(stream: OutputStream): FileReadResult {
        // Installed before the request is sent, so data arriving right after the request has a
        // completion to fill. Parenting it to the caller's Job cancels it along with the caller.
        pendingCompletion.set(CompletableDeferred(coroutineContext[Job]))
        return try {
            val start = System.currentTimeMillis()
            val fileSize = sendDownloadRequest(1)
            val transferredBytes = awaitIncomingData(fileSize, stream)
            val timeMs = System.currentTimeMillis() - start
            FileReadResult(transferredBytes, timeMs)
        } catch (e: TimeoutCancellationException) {
            throw FileException(FileException.Reason.TIMEOUT)
        } catch (e: CancellationException) {
            throw FileException(FileException.Reason.CANCELLED_BY_APP, e)
        } catch (e: FileException) {
            throw e
        } catch (e: Exception) {
            throw FileException(e)
        }
    }

    /**
     * Entry point for all the incoming messages to the downloader.
     */
    fun deliverIncomingData(
        messageType: Int,
        message: ByteArray,
        statusResponder: StatusResponder
    ) {
        val completion = pendingCompletion.get() ?: error("Missing data completion")
        // complete() returns false on an already completed deferred, so a second delivery before
        // the loop installs a new one is ignored.
        completion.complete(Triple(messageType, message, statusResponder))
    }

    private suspend fun sendDownloadRequest(remainingRetries: Int): Int {
        val payload = ByteArrayOutputStream(13).apply {
            this.writeUInt16(fileIndex)
            this.writeUInt32(0)
            write(1)
            this.writeUInt16(0)
            this.writeUInt32(0)
            write(if (compressionEnabled) 1 else 0) // enableCompression
        }.toByteArray()
        val res = try {
            messenger.sendMessage(DOWNLOAD_REQUEST, payload)
        } catch (e: Exception) {
            throw FileException(e)
        }

        // An empty response has no status byte.
        val status = res.firstOrNull() ?: throw FileException(
            FileException.Reason.MALFORMED_GFDI_MESSAGE,
            "Download file response is too short: ${res.size}"
        )
        when (status) {
            0.toByte() -> {
                // One status byte plus the 4-byte file size read from offset 1. Sizes above
                // Int.MAX_VALUE become negative after toInt().
                if (res.size < 5) throw FileException(
                    FileException.Reason.MALFORMED_GFDI_MESSAGE,
                    "Download file response is too short: ${res.size}"
                )
                return res.readUInt32(1).toInt()
            }

            1.toByte() -> {
                throw FileException(FileException.Reason.FILE_INDEX_DOES_NOT_EXIST)
            }

            2.toByte() -> {
                throw FileException(FileException.Reason.FILE_INDEX_NOT_READABLE)
            }

            // readFile passes 1, so a not-ready device gets at most two requests, one second
            // apart.
            3.toByte() -> {
                if (remainingRetries <= 0) {
                    throw FileException(FileException.Reason.NOT_READY)
                }
                delay(1000L)
                return sendDownloadRequest(remainingRetries - 1)
            }

            4.toByte() -> {
                throw FileException(FileException.Reason.INVALID_REQUEST)
            }

            5.toByte() -> {
                throw FileException(FileException.Reason.CRC_MISMATCH)
            }

            6.toByte() -> {
                throw FileException(FileException.Reason.DATA_REQUESTED_EXCEEDS_FILE_SIZE)
            }

            else -> throw FileException(
                FileException.Reason.MALFORMED_GFDI_MESSAGE,
                "Invalid download request response status: $status"
            )
        }
    }

    companion object {
        private const val DOWNLOAD_REQUEST = 5002
        private const val FILE_TRANSFER_DATA = 5004
        private const val COMPRESSED_FILE_TRANSFER_DATA = 5054
    }
}
