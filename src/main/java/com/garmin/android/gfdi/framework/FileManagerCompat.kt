/*
 * Adapts a FileManager to the listener-based FileManagerCapability API: most operations launch a
 * coroutine in GlobalScope, call the file manager and report the outcome through listener
 * callbacks. The supported file types are fetched once and cached, starting with a background
 * fetch at construction. The two sub-type lookups block the calling thread with runBlocking until
 * that list is available. A shared lock guards the type cache and the write-tracking state that
 * saveFile keeps and isFileUploadInProgress reads.
 */
package com.garmin.android.gfdi.framework

import com.garmin.android.deviceinterface.capabilities.SyncDownloadCapability
import com.garmin.android.deviceinterface.capabilities.SyncUploadCapability
import com.garmin.android.gfdi.filetransfer.FileManagerCapability
import com.garmin.android.gfdi.filetransfer.RemoteFile
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.file.DeviceFileType
import com.garmin.gfdi.file.DirectoryFilter
import com.garmin.gfdi.file.FileException
import com.garmin.gfdi.file.FileManager
import com.garmin.gfdi.file.GeneralFileFlags
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.UUID

internal class FileManagerCompat(
    private val fileManager: FileManager,
    private val deviceInfo: DeviceInfo
) : FileManagerCapability {

    companion object {
        /**
         * Read options in use until setDefaultFileReadOptions replaces them; readFile and
         * readDeviceXml take useCompression from whichever options are current.
         */
        internal val DEFAULT_FILE_READ_OPTIONS = FileManagerCapability.FileReadOptions(true)
        const val FILTER_TYPE_NO_FILTER: Byte = 0x00
        const val FILTER_TYPE_PENDING_UPLOADS: Byte = 0x03
        /**
         * File index that readDeviceXml passes to readFile2.
         */
        const val GARMIN_DEVICE_XML_FILE_INDEX = 0xFFFD
    }

    /**
     * Null until the first successful fetch; a failed fetch leaves it null, so the next lookup
     * tries again.
     */
    private var supportedFileTypes: List<DeviceFileType>? = null
    private var defaultReadOptions: FileManagerCapability.FileReadOptions = DEFAULT_FILE_READ_OPTIONS
    private var currentAbsoluteFilePath: String? = null
    /**
     * Number of saveFile writes in flight; currentAbsoluteFilePath is cleared only when this
     * returns to zero, so with overlapping writes it holds the path of the most recently started
     * one.
     */
    private var activeWrites = 0

    /**
     * Zero-length array used only as a monitor for synchronized blocks.
     */
    private val lock = ByteArray(0)

    init {
        // Warms the type cache and discards the result; a lookup made before this finishes may
        // start its own fetch.
        GlobalScope.launch {
            getSupportedFileTypes()
        }
    }

    fun archive(fileIndex: Int, listener: SyncUploadCapability.ArchiveFileResultListener) {
        GlobalScope.launch {
            try {
                fileManager.archive(fileIndex)
                listener.onFileArchived(fileIndex.toString())
            } catch (e: FileException) {
                // A NOT_SUPPORTED failure is reported as success, so archiving on a device without
                // that support still calls onFileArchived.
                if (FileException.Reason.NOT_SUPPORTED == e.reason) {
                    listener.onFileArchived(fileIndex.toString())
                } else {
                    listener.onFileArchiveFailure(fileIndex.toString(), e.message ?: "Operation failed")
                }
            }
        }
    }

    fun getSupportedFileSubTypes(): List<Byte> {
        return runBlocking {
            // Int.toByte keeps the low eight bits, so a sub type of 200 becomes -56.
            getSupportedFileTypes().map { it.subType.toByte() }
        }
    }

    fun isFileUploadInProgress(fileIndex: Int): Boolean {
        // Only index 2 can report true, and only while a write started by saveFile has a non-null
        // remote path.
        return fileIndex == 2 && currentAbsoluteFilePath != null
    }

    fun listFiles(b1: Byte, fileSubTypeFilters: ByteArray?, listener: SyncUploadCapability.ReadDirectoryListResultListener) {
        // Any byte other than the three mapped values fails on the calling thread before a
        // coroutine is launched.
        val filter = when (b1) {
            FILTER_TYPE_NO_FILTER -> DirectoryFilter.NO_FILTER
            0x01.toByte() -> DirectoryFilter.DEFAULT
            FILTER_TYPE_PENDING_UPLOADS -> DirectoryFilter.PENDING_UPLOADS_ONLY
            else -> {
                listener.onDirectoryListFailure("Invalid filter: $b1")
                return
            }
        }

        GlobalScope.launch {
            val entries = try {
                fileManager.listFiles(filter)
            } catch (e: FileException) {
                listener.onDirectoryListFailure(e.message ?: "Operation failed")
                return@launch
            }

            // Keeps entries that are readable and not archived, converts them to RemoteFile, then
            // filters by sub type; a null or empty filter array keeps all of them.
            val files = entries
                .filter { it.flags.contains(GeneralFileFlags.READ) && !it.flags.contains(GeneralFileFlags.ARCHIVE) }
                .map { RemoteFile(it.dataType.toByte(), it.identifier, it.fileIndex, it.fileSize, it.fileName) }
                .run {
                    if (fileSubTypeFilters != null && fileSubTypeFilters.isNotEmpty()) {
                        val filterSet = fileSubTypeFilters.toSet()
                        this.filter { it.subType in filterSet }
                    } else {
                        this
                    }
                }

            listener.onDirectoryListed(files)
        }
    }

    fun readDeviceXml(listener: SyncUploadCapability.ReadXmlResultListener) {
        GlobalScope.launch {
            try {
                // Progress values are widened to Long; unlike the other reads, any Exception is
                // caught here.
                val bytes = fileManager.readFile2(
                    GARMIN_DEVICE_XML_FILE_INDEX,
                    defaultReadOptions.useCompression
                ) { bytesRead, totalBytes ->
                    listener.onGarminDeviceXmlReadProgress(bytesRead.toLong(), totalBytes.toLong())
                }
                listener.onGarminDeviceXmlRead(bytes)
            } catch (e: Exception) {
                listener.onGarminDeviceXmlReadFailure(e.message ?: "Operation failed")
            }
        }
    }

    fun readFile(
        fileIndex: Int,
        destFileDir: String,
        destFileName: String?,
        listener: SyncUploadCapability.ReadFileResultListener
    ) {
        GlobalScope.launch {
            try {
                val options = defaultReadOptions
                // With no name given, unit id 123 and index 5 produce "123_5_" followed by a
                // random UUID.
                val fileName = destFileName ?: "${deviceInfo.unitId}_${fileIndex}_${UUID.randomUUID()}"
                val file = File(destFileDir, fileName)

                // Only bytesRead is forwarded; the total is ignored.
                fileManager.readFileToFile(fileIndex, file, options.useCompression) { bytesRead, _ ->
                    listener.onFileExtractProgress(fileIndex.toString(), bytesRead.toLong())
                }

                listener.onFileExtracted(fileIndex.toString(), file)
            } catch (e: FileException) {
                // Only FileException reaches the listener; other exceptions end the coroutine
                // without any callback.
                listener.onFileExtractFailure(fileIndex.toString(), e.message ?: "Operation failed")
            }
        }
    }

    fun resolveGarminDeviceFileType(fileSubType: Int): String? {
        return runBlocking {
            val types = getSupportedFileTypes()
            // Retries a negative sub type as its unsigned byte: -56 (as produced by
            // getSupportedFileSubTypes) becomes -56 and 0xFF = 200, which then matches a stored
            // 200.
            types.find { it.subType == fileSubType }?.garminDeviceXmlType
                ?: if (fileSubType < 0) {
                    // Retry with the unsigned byte value of a negative sub type
                    val unsigned = fileSubType and 0xFF
                    types.find { it.subType == unsigned }?.garminDeviceXmlType
                } else {
                    null
                }
        }
    }

    fun saveFile(
        itemId: String?,
        sourceFile: File?,
        dataType: Byte,
        dataSubType: Byte,
        absoluteFilePathInRemoteDevice: String?,
        allowCompression: Boolean,
        listener: SyncDownloadCapability.ResultListener?
    ) {
        // If any of listener, sourceFile or itemId is null, nothing runs and no callback is made.
        if (listener != null && sourceFile != null && itemId != null) {
            GlobalScope.launch {
                try {
                    // Set before the write and cleared in finally once no other write is running,
                    // so isFileUploadInProgress turns false after success, failure or any other
                    // exception.
                    synchronized(lock) {
                        activeWrites++
                        currentAbsoluteFilePath = absoluteFilePathInRemoteDevice
                    }
                    // The sub type goes first in a three-byte array whose other two bytes are
                    // zero. itemId must parse as a Long; a NumberFormatException is not a
                    // FileException, so the listener hears nothing, but finally still runs.
                    fileManager.writeFileFromFile(
                        sourceFile,
                        dataType.toInt(),
                        byteArrayOf(dataSubType, 0, 0),
                        absoluteFilePathInRemoteDevice,
                        itemId.toLong(),
                        allowCompression
                    ) { bytesWritten, _ ->
                        listener.onFileSaveProgress(itemId, bytesWritten.toLong())
                    }

                    listener.onFileSaved(itemId)
                } catch (e: FileException) {
                    listener.onFileSaveFailure(itemId, e)
                } finally {
                    synchronized(lock) {
                        activeWrites--
                        if (activeWrites == 0) {
                            currentAbsoluteFilePath = null
                        }
                    }
                }
            }
        }
    }

    private suspend fun getSupportedFileTypes(): List<DeviceFileType> {
        // Returns the cached list if present. The fetch runs outside the lock, so concurrent
        // callers can each fetch, and the last one stored wins.
        synchronized(lock) { supportedFileTypes }?.let { return it }
        return try {
            val fileTypes = fileManager.getSupportedFileTypes()
            synchronized(lock) {
                supportedFileTypes = fileTypes
            }
            fileTypes
        } catch (e: Exception) {
            // A failure is not cached, so lookups see an empty list (and
            // resolveGarminDeviceFileType returns null) until a later fetch succeeds.
            emptyList()
        }
    }

    override fun setDefaultFileReadOptions(options: FileManagerCapability.FileReadOptions) {
        // Applies only to reads whose coroutine reads defaultReadOptions after this assignment.
        defaultReadOptions = options
    }
}
