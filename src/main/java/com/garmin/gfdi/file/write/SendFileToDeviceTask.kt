package com.garmin.gfdi.file.write

import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.ResponseStatusException
import com.garmin.gfdi.file.FileException
import com.garmin.gfdi.file.FileReadResult
import com.garmin.util.io.readUInt16
import com.garmin.util.io.readUInt32
import com.garmin.util.io.readUInt8
import com.garmin.util.io.writeUInt16
import com.garmin.util.io.writeUInt32
import com.garmin.util.io.writeUInt64
import com.garmin.util.io.writeUInt8
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import java.io.ByteArrayOutputStream
import java.util.concurrent.CancellationException

/**
 * Handles the writing process of a file onto the device.
 */
internal class SendFileToDeviceTask(
    private val messenger: GfdiMessenger,
    private val fileData: FileSource,
    val fileType: Int,
    private val identifier: ByteArray,
    private val fileName: String?,
    private val fileTimestamp: Long,
    compressed: Boolean,
    private val progressListener: ((Int, Int) -> Unit)?,
) {

    private val logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("FileSenderTask", this, null))
    /**
     * This scope is separate from the caller, so cancel requests still go out after the caller is
     * cancelled. SupervisorJob keeps one failed child from cancelling the others.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("FileSenderTask"))
    /**
     * Runs progress callbacks one at a time, in the order they were launched.
     */
    private val progressDispatcher = Dispatchers.Default.limitedParallelism(1)
    /**
     * 15 means compressed, 0 means uncompressed. The device's upload response or a decompression
     * failure can lower this before the sender is created.
     */
    private var windowBits = if (compressed) 15 else 0

    private fun createSender(): FileTransfer = when {
        isCompressed() -> CompressedFileSender(messenger, fileData, windowBits)
        else -> StandardFileSender(messenger, fileData)
    }

    private fun isCompressed() = windowBits != 0

    /**
     * Asks the device to cancel the running file transfer.
     */
    private fun launchFileTransferCancelRequest() {
        coroutineScope.launch {
            try {
                // cancel request
                messenger.sendMessage(5022, ByteArray(0))
            } catch (ex: Exception) {
                logger.warn("Error cancelling FileSenderTask", ex)
            }
        }
    }

    /**
     * Sends a create file request to the device.
     *
     * @return the data index of the created file.
     */
    private suspend fun sendCreateFileRequest(): Int {
        val createFileRequest = ByteArrayOutputStream()
        withContext(Dispatchers.IO) {
            createFileRequest.writeUInt32(fileData.size)

            val identifierSize = 3
            createFileRequest.write(fileType)
            // Only the first three identifier bytes are sent. An identifier shorter than 3 bytes
            // makes this write throw.
            createFileRequest.write(identifier, 0, identifierSize)
            createFileRequest.write(0)
            createFileRequest.write(0)
            createFileRequest.write(0xFF)
            createFileRequest.write(0xFF)
            // The length field below counts encoded bytes, not characters. A null name is sent as
            // length 0 with no bytes.
            val fileNameBytes: ByteArray = fileName?.toByteArray() ?: byteArrayOf()
            createFileRequest.writeUInt16(fileNameBytes.size) //Field length
            createFileRequest.write(fileNameBytes)
            createFileRequest.writeUInt64(fileTimestamp)
        }

        // create file request
        val response = messenger.sendMessage(5005, createFileRequest.toByteArray())
        // An empty response has no status byte, so it is rejected as malformed.
        val status = response.firstOrNull() ?: run {
            throw FileException(
                FileException.Reason.MALFORMED_GFDI_MESSAGE,
                "Create file response is too short: ${response.size}"
            )
        }
        when (status.toInt()) {
            // Statuses 0 and 1 both count as success. Either one must carry a uint16 index after
            // the status, so at least 3 bytes.
            0, 1 -> { // Success
                // Received CREATE_FILE_RESPONSE but no file [index] parameter
                if (response.size < 3) {
                    throw FileException(
                        FileException.Reason.MALFORMED_GFDI_MESSAGE,
                        "Create file response is too short: ${response.size}"
                    )
                }
                return response.readUInt16(1)
            }
            2 -> throw FileException(FileException.Reason.NOT_ENOUGH_SPACE)
            3 -> throw FileException(FileException.Reason.NOT_SUPPORTED)
            4 -> throw FileException(FileException.Reason.NO_SLOTS_FOR_TYPE)
            5 -> throw FileException(FileException.Reason.NOT_ENOUGH_SPACE_FOR_FILE_TYPE)
            else -> throw FileException(
                FileException.Reason.MALFORMED_GFDI_MESSAGE,
                "Invalid create file response status: ${status.toInt()}"
            )
        }
    }

    /**
     * Sends file data chunks until the transfer reports no further data offset.
     * On failure the transfer is cancelled on the device.
     *
     * @param startOffset The data offset in the file to start writing from.
     * @param transfer The sender that writes the file data in chunks.
     */
    private suspend fun sendData(startOffset: Int, startChecksum: Int, startRestart: Boolean, transfer: FileTransfer) {
        var dataOffset: Int? = startOffset
        var chunkChecksum = startChecksum
        var requestedRestart = startRestart
        try {
            try {
                // The transfer ends when writeChunk returns a null offset.
                while (dataOffset != null) {
                    val chunkResult = transfer.writeChunk(dataOffset, chunkChecksum, requestedRestart, progressListener)
                    dataOffset = chunkResult.first
                    chunkChecksum = chunkResult.second
                    requestedRestart = chunkResult.third

                    if (requestedRestart) {
                        logger.warn("sendFileChunk returned successfully but is still requesting restart flag")
                    }

                    // Progress is reported on a separate coroutine, so a slow or failing listener
                    // never blocks the transfer. A null offset means done and is reported as the
                    // full size.
                    val nextDataOffset = dataOffset // copy the value since it could change in the meantime
                    coroutineScope.launch(progressDispatcher) {
                        try {
                            progressListener?.invoke(nextDataOffset ?: fileData.size, fileData.size)
                        } catch (ex: Exception) {
                        }
                    }
                }
            } catch (ex: FileException) {
                // The cancel request is launched and not awaited, so the original error propagates
                // at once. A failure to cancel is only logged.
                launchFileTransferCancelRequest()
                throw ex
            } catch (ex: ResponseStatusException) {
                launchFileTransferCancelRequest()
                throw FileException(ex)
            }
        } catch (ex: CancellationException) {
            // Cancellation of the caller is reported as an app cancellation after telling the
            // device to stop.
            launchFileTransferCancelRequest()
            throw FileException(FileException.Reason.CANCELLED_BY_APP)
        }
    }

    /**
     * Sends an upload request for the file with the given index and then sends the file data.
     *
     * @return the checksum of the sent file.
     */
    private suspend fun sendUploadFileRequest(fileIndex: Int): Int {
        var maxFileSize: Int
        var dataOffset: Int
        var restartFlag: Boolean
        var chunkChecksum: Int
        val uploadFileRequest = ByteArrayOutputStream()

        // Request layout: index uint16, size uint32, int32 0, uint16 0, then one window-bits byte
        // only when compressed.
        uploadFileRequest.writeUInt16(fileIndex)

        uploadFileRequest.writeUInt32(fileData.size)
        uploadFileRequest.writeUInt32(0)
        uploadFileRequest.writeUInt16(0)
        if (isCompressed()) {
            uploadFileRequest.writeUInt8(windowBits)
        }

        // upload request
        val response = messenger.sendMessage(5003, uploadFileRequest.toByteArray())

        val status = response.firstOrNull() ?: run {
            throw FileException(
                FileException.Reason.MALFORMED_GFDI_MESSAGE,
                "Upload request response is too short ${response.size}"
            )
        }
        when (status.toInt()) {
            0 -> { // Success
                // 11 bytes are needed: status, offset uint32, max size uint32 and checksum uint16.
                if (response.size < 11) {
                    throw FileException(
                        FileException.Reason.MALFORMED_GFDI_MESSAGE,
                        "Upload request response is too short ${response.size}"
                    )
                }
                dataOffset = response.readUInt32(1).toInt()
                maxFileSize = response.readUInt32(5).toInt()
                chunkChecksum = response.readUInt16(9)
                if (isCompressed()) {
                    // the window bits answered by the device follow at offset 11, if present
                    windowBits = response.takeIf { it.size >= 12 }
                        ?.let { response.readUInt8(11) }
                        ?: 0
                    if (isCompressed() && !CompressedFileSender.isValidWindowBits(windowBits)) {
                        logger.warn("Ignoring invalid windowBits $windowBits")
                        windowBits = 0
                    }
                }
                if (fileData.size > maxFileSize) {
                    throw FileException(FileException.Reason.NOT_ENOUGH_SPACE)
                }

                // The sender is created only after the device has answered on window bits. Its
                // answer decides between compressed and standard sending.
                val sender = createSender()
                // The transfer resumes only if the device's offset lies inside the file and its
                // checksum matches this data. For example, a 1000-byte file with a matching
                // checksum at offset 400 continues from 400. Otherwise it restarts at 0 with the
                // restart flag set.
                if (dataOffset < fileData.size) {
                    restartFlag = false
                    if (sender.getChunkChecksum(dataOffset) == chunkChecksum) {
                        // We can continue uploading
                    } else {
                        // Start over from the beginning
                        fileData.skip(0)
                        restartFlag = true
                        dataOffset = 0
                        chunkChecksum = 0
                    }
                } else {
                    // Start over
                    dataOffset = 0
                    chunkChecksum = 0
                    restartFlag = true
                }
                sendData(dataOffset, chunkChecksum, restartFlag, sender)
                // Read after every chunk has been sent, so it covers the whole file.
                return sender.getFileChecksum()
            }
            1 -> throw FileException(FileException.Reason.FILE_INDEX_DOES_NOT_EXIST)
            2 -> throw FileException(FileException.Reason.FILE_INDEX_NOT_WRITABLE)
            3 -> throw FileException(FileException.Reason.NOT_ENOUGH_SPACE)
            4 -> throw FileException(FileException.Reason.INVALID_REQUEST)
            5 -> throw FileException(FileException.Reason.NOT_READY)
            6 -> throw FileException(FileException.Reason.CRC_MISMATCH)
            else -> {
                throw FileException(
                    FileException.Reason.MALFORMED_GFDI_MESSAGE,
                    "Invalid upload request status ${status.toInt()}"
                )
            }
        }
    }

    /**
     * Sends a create file request and an upload request and then the file data to the device.
     * If the device fails to decompress the data, the file is sent again uncompressed.
     *
     * @throws FileException on error.
     * @returns Uploaded file result holding the file checksum and the time elapsed.
     */
    suspend fun sendFile(): FileReadResult {
        try {
            val timeStart = System.currentTimeMillis()

            try {
                val dataIndex = sendCreateFileRequest()
                val fileChecksum = sendUploadFileRequest(dataIndex)
                logger.info("Success sending file to device. ${fileData.size} bytes sent.")
                return FileReadResult(fileChecksum, System.currentTimeMillis() - timeStart)
            } catch (ex: CancellationException) {
                throw FileException(FileException.Reason.CANCELLED_BY_APP, ex)
            } catch (ex: FileException) {
                // Only a decompression failure is retried. Every other error goes to the caller.
                if (ex.reason != FileException.Reason.COMPRESSION_ERROR) throw ex
                // Compression error when sending file:
                // Let's try again, but with compression disabled
                logger.error("Device failed to decompress data. Retry sendFile as uncompressed")
                // The retry sends a new create request and restarts from offset 0 with compression
                // off. The elapsed time is then measured from the retry.
                fileData.skip(0)
                windowBits = 0
                return sendFile()
            } catch (ex: Exception) {
                throw if (ex !is FileException) FileException(ex) else ex
            }
        } finally {
            // The source is closed on every exit, including failures and the retry path.
            fileData.close()
        }
    }


}
