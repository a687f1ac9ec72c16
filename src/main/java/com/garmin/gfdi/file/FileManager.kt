package com.garmin.gfdi.file

import com.garmin.gfdi.LogTagFormatter
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiConnector
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.ResponseStatusException
import com.garmin.gfdi.StatusResponder
import com.garmin.gfdi.core.ConnectionDeviceInfo
import com.garmin.gfdi.file.read.ReadFileFromDeviceTask
import com.garmin.gfdi.file.write.FileSource
import com.garmin.gfdi.file.write.RandomAccessFileData
import com.garmin.gfdi.file.write.SendFileToDeviceTask
import com.garmin.gfdi.hasRequiredFlags
import com.garmin.gfdi.util.OperationQueue
import com.garmin.gfdi.util.launchSupervised
import com.garmin.util.io.writeUInt16
import com.garmin.util.io.getUInt16
import com.garmin.util.io.getUInt32
import com.garmin.util.io.getUInt8
import com.garmin.util.io.getUtf8String
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.supervisorScope
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class FileManager : GfdiConnector, MessageReceiver {

    private lateinit var logger: Logger

    private lateinit var messenger: GfdiMessenger
    private lateinit var deviceInfo: DeviceInfo
    private var protocolVersion = 0

    private var sendTask: SendFileToDeviceTask? = null
    private var readTask: ReadFileFromDeviceTask? = null

    private val scope = CoroutineScope(CoroutineName("FileManager"))
    private val lock = Any()
    private val operationQueue = OperationQueue()

    // Populated from the device on the first [getSupportedFileTypes] call.
    private val fileTypes = CopyOnWriteArrayList<DeviceFileType>()

    override fun close(connectionId: String) {
        // The scope is cancelled first, so replies still pending from the no-receiver paths are
        // dropped rather than sent on a closing connection.
        scope.cancel("FileManager closed")
        logger.debug("FileManager closed")

        // Take the task out under the lock, then fail it outside the lock. Any handler that runs
        // afterwards sees no task and answers on its own.
        val receiverTask: ReadFileFromDeviceTask?
        synchronized(lock) {
            sendTask = null
            receiverTask = readTask
            readTask = null
        }
        // A read waiting for data fails with CONNECTION_CLOSED instead of waiting for its 60 s
        // timeout.
        receiverTask?.failPendingData(FileException.Reason.CONNECTION_CLOSED)

        // The queue is closed last, after the running read has been failed.
        operationQueue.close()
    }

    override val configuration: Set<MessageReceiver>
        get() = emptySet()

    /**
     * Applies a directory filter on the device.
     */
    private suspend fun applyDirectoryFilter(filter: DirectoryFilter) {
        val response = try {
            messenger.sendMessage(5007, byteArrayOf(filter.rawValue))
        } catch (e: Exception) {
            logger.error("Failed to apply directory filter", e)
            throw FileException(e)
        }
        val raw = response.firstOrNull()
            ?: throw FileException(FileException.Reason.MALFORMED_GFDI_MESSAGE, "Apply filter response is too short")
        // A first response byte of 0 means the filter is supported. Any other value is only logged
        // and does not fail the call.
        if (raw == 0.toByte()) {
            logger.info("Device supports ${filter.name}")
        } else {
            logger.info("Device does not support ${filter.name}")
        }
    }

    /**
     * Archives a file on the device by file index.
     *
     * @param fileIndex The index of the file to archive.
     */
    suspend fun archive(fileIndex: Int) {
        // Payload: file index as uint16 at offset 0, then the ARCHIVE flag in byte 2.
        val payload = ByteArray(3)
        payload.writeUInt16(0, fileIndex)
        payload[2] = GeneralFileFlags.ARCHIVE.rawValue.toByte()
        try {
            messenger.sendMessage(5008, payload)
        } catch (e: IOException) {
            throw FileException(e)
        } catch (e: ResponseStatusException) {
            when (e.status) {
                // NAK and UNKNOWN_OR_NOT_SUPPORTED are reported as NOT_SUPPORTED. Other statuses
                // are wrapped unchanged.
                ResponseStatus.NAK,
                ResponseStatus.UNKNOWN_OR_NOT_SUPPORTED, -> {
                    throw FileException(FileException.Reason.NOT_SUPPORTED, e)
                }
                else -> throw FileException(e)
            }
        }
    }

    /**
     * Reads a file from the device.  If a compressed read is cancelled by the device, the read is retried
     * without compression.
     *
     * @param fileIndex The index of the file to read.
     * @param enableCompression A flag to enable or disable reading a compressed file.
     * @param progress A callback to track file read progress.
     * @return A pair containing the file data and the read result.
     */
    suspend fun detailedReadFile(
        fileIndex: Int,
        enableCompression: Boolean,
        progress: (response: Int, total: Int) -> Unit,
    ): Pair<ByteArray, FileReadResult> = supervisorScope {
        try {
            ByteArrayOutputStream().let { fileBytes ->
                val readResult = readFileToStream(
                    fileIndex = fileIndex,
                    stream = fileBytes,
                    enableCompression = enableCompression,
                    progress = progress,
                )
                Pair(fileBytes.toByteArray(), readResult)
            }
        } catch (e: FileException) {
            logger.error("Failed readFile($enableCompression): ${e.reason}", e)

            // The retry passes enableCompression = false, so it recurses at most once. A new
            // ByteArrayOutputStream is used, so partial compressed bytes are discarded.
            if (enableCompression && e.reason == FileException.Reason.CANCELLED_BY_DEVICE) {
                logger.debug("Retry readFile as uncompressed")
                detailedReadFile(
                    fileIndex = fileIndex,
                    enableCompression = false,
                    progress = progress,
                )
            } else {
                throw e
            }
        }
    }

    override fun onMessageReceived(messageType: Int, payload: ByteArray, responder: StatusResponder) {
        when (messageType) {
            5004,
            5054,
            -> handleFileData(messageType, payload, responder)

            5022 ->
                handleCancelTransfer(responder)
        }
    }

    /**
     * Returns the file types this device supports for file transfer, as reported by the device.
     *
     * The result is cached after the first successful query.  If the device does not support the query,
     * a default list of FIT file types is returned.
     */
    suspend fun getSupportedFileTypes(): List<DeviceFileType> {
        // Once the device has answered, fileTypes is returned as is and the device is not queried
        // again.
        if (fileTypes.isNotEmpty()) {
            return fileTypes
        } else if (!deviceInfo.hasRequiredFlags()) {
            return emptyList()
        }

        val data = try {
            messenger.sendMessage(5031, ByteArray(0))
        } catch (e: ResponseStatusException) {
            // The default list is returned without filling fileTypes. A device that does not
            // support the query is therefore asked again on every call.
            if (e.status == ResponseStatus.UNKNOWN_OR_NOT_SUPPORTED) {
                return listOf(
                    DeviceFileType(128, 4, "FIT_TYPE_4"),
                    DeviceFileType(128, 36, "FIT_TYPE_36"),
                )
            } else {
                throw e
            }
        } catch (e: Exception) {
            throw FileException(e)
        }

        val count = data.firstOrNull()
            ?: throw FileException(FileException.Reason.MALFORMED_GFDI_MESSAGE, "Get support file types response is too short")

        val extensionsList: MutableList<DeviceFileType> = mutableListOf()
        // The buffer starts after the count byte. Each entry is type (1), subtype (1), name length
        // (1) and then that many UTF-8 bytes.
        ByteBuffer.wrap(data, 1, data.size - 1).let { buffer ->
            for (i in 0 until count) {
                val type = buffer.getUInt8()
                val subType = buffer.getUInt8()
                val stringSize = buffer.getUInt8()
                // Names may carry trailing NUL padding, which is removed.
                val extension = buffer.getUtf8String(stringSize).trimEnd(Char.MIN_VALUE)
                extensionsList.add(DeviceFileType(type, subType, extension))
            }
        }

        // addAllAbsent keeps the cache free of duplicates if two calls both query the device
        // before either has stored its result.
        fileTypes.addAllAbsent(extensionsList)
        return extensionsList
    }

    private fun handleCancelTransfer(responder: StatusResponder) {
        // The task is snapshotted under the lock and then used outside it, so failPendingData is
        // never called while holding the lock.
        val receiverTask = synchronized(lock) { readTask }

        if (receiverTask != null) {
            logger.info("Received cancel transfer request")
            receiverTask.failPendingData(FileException.Reason.CANCELLED_BY_DEVICE)
        } else {
            logger.warn("Received cancel transfer request with no receiver task")
            // onMessageReceived is not suspending, so the ACK is sent from a coroutine. A send
            // failure is only logged.
            scope.launchSupervised {
                try {
                    responder.sendStatus(ResponseStatus.ACK)
                } catch (e: IOException) {
                    logger.warn("Failed to send cancel transfer response", e)
                }
            }
        }
    }

    fun handleFileData(messageType: Int, payload: ByteArray, responder: StatusResponder) {
        val receiverTask = synchronized(lock) { readTask }

        if (receiverTask != null) {
            if (messageType == 5004
                || messageType == 5054
            ) {
                receiverTask.deliverIncomingData(messageType, payload, responder)
            }
        } else {
            logger.warn("Received file transfer request with no receiver task")
            scope.launchSupervised {
                // With no read in progress, a file data message (5004) is answered with
                // DISABLE_SINGLE_DEVICE_TRANSFERS. Any other type gets its first payload byte
                // echoed (0 if the payload is empty), followed by 1.
                val response = if (messageType == 5004) {
                    byteArrayOf(DISABLE_SINGLE_DEVICE_TRANSFERS)
                } else {
                    byteArrayOf(payload.firstOrNull() ?: 0, 1)
                }
                try {
                    responder.sendStatusWithPayload(ResponseStatus.ACK, response)
                } catch (e: IOException) {
                    logger.warn("Failed to send file transfer response", e)
                }
            }
        }
    }

    /**
     * Lists files from the device.
     */
    suspend fun listFiles(filter: DirectoryFilter): List<DeviceFileEntry> {
        // The filter is applied before index 0 is read, which is then parsed as directory entries.
        // A device that rejects the filter only produces a log line, and listing continues.
        applyDirectoryFilter(filter)
        val types = getSupportedFileTypes()

        val data = readFile2(
            fileIndex = 0,
            progress = { _, _ -> },
        )

        val buffer = ByteBuffer.wrap(data)
        // Entry layout, 16 bytes little-endian: index u16, type u8, subtype 3 bytes, one unused
        // byte, flags u8, specific flags u32, size u32. For example, bytes 05 00 80 04 .. give
        // index 5, type 128 and subtype[0] 4.
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // The first 16-byte entry is skipped; each following entry is 16 bytes long.
        buffer.position(16)

        val files: MutableList<DeviceFileEntry> = mutableListOf()

        // Trailing bytes shorter than a full entry are ignored.
        while (buffer.remaining() >= 16) {
            val index = buffer.getUInt16()
            val fileType = buffer.getUInt8()
            val subType = ByteArray(3)
            buffer.get(subType)
            // Byte not used here
            buffer.getUInt8()
            val flags = GeneralFileFlags.fromBitmask(buffer.getUInt8())
            val specificFlags = buffer.getUInt32().toInt()
            val fileSize = buffer.getUInt32()

            // Only the first subtype byte is compared with the device file type's subType. An
            // entry with no match gets a null extension.
            val extension = types.firstOrNull { it.dataType == fileType && it.subType == subType[0].toInt() }

            files.add(
                DeviceFileEntry(
                    dataType = fileType,
                    subType = subType[0].toInt(),
                    identifier = subType,
                    flags = flags,
                    fileIndex = index,
                    fileSize = fileSize,
                    fileName = extension?.garminDeviceXmlType,
                ),
            )
        }

        return files
    }

    override fun start(deviceInfo: DeviceInfo, messenger: GfdiMessenger) {
        // start() must run before any other member is used, because logger, messenger and
        // deviceInfo are lateinit.
        logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("FileManager", this, deviceInfo.connectionId))
        this.messenger = messenger
        this.deviceInfo = deviceInfo
        if (deviceInfo is ConnectionDeviceInfo) {
            protocolVersion = deviceInfo.deviceFlags
        }
        // File data, compressed file data and cancel transfer messages
        messenger.registerReceiver(5004, this)
        messenger.registerReceiver(5054, this)
        messenger.registerReceiver(5022, this)
    }

    /**
     * Reads a file from the device into a file.  If a compressed read is cancelled by the device, the read is
     * retried without compression.
     *
     * @param fileIndex The index of the file to read.  Can be obtained from the entries returned by [listFiles].
     * @param destination The destination file for read data.
     * @param enableCompression Flag to attempt to use compressed reading.
     * @param progress Callback to track file read progress.
     * @return The file read result.
     */
    suspend fun readFileToFile(
        fileIndex: Int,
        destination: File,
        enableCompression: Boolean,
        progress: (response: Int, total: Int) -> Unit,
    ): FileReadResult {
        return supervisorScope {
            try {
                destination.outputStream().use { outputStream ->
                    readFileToStream(
                        fileIndex = fileIndex,
                        stream = outputStream,
                        enableCompression = enableCompression,
                        progress = progress,
                    )
                }
            } catch (e: FileNotFoundException) {
                throw FileException(e)
            } catch (e: SecurityException) {
                throw FileException(e)
            } catch (e: FileException) {
                // The retry opens destination again with outputStream(), which truncates it. Data
                // written by the cancelled compressed read is not kept.
                if (enableCompression && e.reason == FileException.Reason.CANCELLED_BY_DEVICE) {
                    readFileToFile(
                        fileIndex = fileIndex,
                        destination = destination,
                        enableCompression = false,
                        progress = progress,
                    )
                } else {
                    throw e
                }
            }
        }
    }

    /**
     * Reads a file from the device into a supplied OutputStream.  Only one read may be in progress at a time.
     *
     * @param fileIndex The index of the file to read.  Can be obtained from the entries returned by [listFiles].
     * @param stream The output stream to receive the read data from the device.
     * @param enableCompression Flag to attempt to use compressed reading.
     * @param progress Callback to track file read progress.
     * @return The file read result.
     */
    suspend fun readFileToStream(
        fileIndex: Int,
        stream: OutputStream,
        enableCompression: Boolean,
        progress: (response: Int, total: Int) -> Unit,
    ): FileReadResult {
        return operationQueue.enqueue({
            // Reads are already serialised by operationQueue, but readTask is checked under the
            // lock because close() and the message handlers read the same field from other
            // threads.
            val task = synchronized(lock) {
                if (readTask != null) {
                    logger.warn("Unable to receive file from device - Transfer in progress")
                    throw FileException(FileException.Reason.TRANSFER_IN_PROGRESS, "${FileException.Reason.TRANSFER_IN_PROGRESS} - existing read index ${readTask?.fileIndex}")
                }

                ReadFileFromDeviceTask(
                    messenger = messenger,
                    fileIndex = fileIndex,
                    timeoutMillis = 60000L,
                    compressionEnabled = enableCompression,
                    progress = progress,
                ).also { readTask = it }
            }

            // The slot is released in finally so that a failed or cancelled read does not block
            // every later read. It also stops incoming file data from being routed to a finished
            // task.
            try {
                supervisorScope {
                    task.readFile(stream)
                }
            } finally {
                synchronized(lock) {
                    readTask = null
                }
            }
        })
    }

    /**
     * Reads a file from the device.  If a compressed read is cancelled by the device, the read is retried
     * without compression.
     *
     * @param fileIndex The index of the file to read.
     * @param enableCompression A flag to enable or disable reading a compressed file.
     * @param progress A callback to track file read progress.
     * @return The file data.
     */
    suspend fun readFile2(
        fileIndex: Int,
        enableCompression: Boolean = true,
        progress: (response: Int, total: Int) -> Unit,
    ): ByteArray {
        // Compression defaults to on. A device cancellation makes detailedReadFile fall back to an
        // uncompressed read.
        return detailedReadFile(fileIndex, enableCompression, progress).first
    }

    /**
     * Writes a file to the device.  Compressed writing is only used when requested and the device's protocol
     * version allows it.  Only one write may be in progress at a time.
     *
     * @param fileSource Source for the file.
     * @param fileType Type of the file.
     * @param fileData The file type-specific data to be prepended to the transfer.
     * @param fileName Name of the file.
     * @param fileTimestamp A timestamp for this file in seconds.
     * @param enableCompression Flag to attempt to use compressed writing.
     * @param progress Callback to track file write progress.
     */
    suspend fun writeFile(
        fileSource: FileSource,
        fileType: Int,
        fileData: ByteArray,
        fileName: String?,
        fileTimestamp: Long,
        enableCompression: Boolean,
        progress: (response: Int, total: Int) -> Unit,
    ) {
        // Compression needs protocolVersion >= 150. protocolVersion is only set for
        // ConnectionDeviceInfo, so for any other DeviceInfo it stays 0 and writes are never
        // compressed.
        val compressionSupported = enableCompression
            && protocolVersion >= 150

        if (enableCompression && !compressionSupported) {
            logger.trace("Disabling write compression")
        }

        val task: SendFileToDeviceTask = synchronized(lock) {
            if (sendTask != null) {
                logger.warn("Unable to send file to device - Transfer in progress")
                // The source is closed here because no task took ownership of it. The caller gets
                // the exception and the source is not left open.
                fileSource.close()
                throw FileException(FileException.Reason.TRANSFER_IN_PROGRESS, "${FileException.Reason.TRANSFER_IN_PROGRESS} - existing write type ${sendTask?.fileType}")
            }

            SendFileToDeviceTask(
                messenger,
                fileSource,
                fileType,
                fileData,
                fileName,
                fileTimestamp,
                compressionSupported,
                progressListener = progress,
            ).also { sendTask = it }
        }

        try {
            task.sendFile()
        } catch (e: FileException) {
            logger.error("Failed sendFile($compressionSupported): ${e.reason}", e)
            throw e
        } finally {
            synchronized(lock) {
                // Only clear the slot if it still holds this task. close() may already have
                // cleared it and a newer write may have claimed it, which must not be dropped.
                if (sendTask == task) {
                    sendTask = null
                }
            }
        }
    }

    /**
     * Writes a file to the device from a local file.
     *
     * @param file Source file for file transfer.
     * @param fileType Type of the file.
     * @param fileData The file type-specific data to be prepended to the transfer.
     * @param fileName Name of the file.
     * @param fileTimestamp A timestamp for this file in seconds.
     * @param enableCompression Flag to attempt to use compressed writing.
     * @param progress Callback to track file write progress.
     */
    suspend fun writeFileFromFile(
        file: File,
        fileType: Int,
        fileData: ByteArray,
        fileName: String?,
        fileTimestamp: Long,
        enableCompression: Boolean,
        progress: (response: Int, total: Int) -> Unit,
    ) {
        // The new RandomAccessFileData is handed to writeFile, which closes it if another write is
        // already in progress.
        writeFile(RandomAccessFileData(file), fileType, fileData, fileName, fileTimestamp, enableCompression, progress = progress)
    }

    companion object {
        private const val DISABLE_SINGLE_DEVICE_TRANSFERS = 2.toByte()
    }
}
