/*
 * Builds, lists and deletes temporary transfer files under the app's files directory plus the
 * mutable basePath. Files from the device go under "sink" and files for the device go under
 * "source", each in a subdirectory named by a session id (or a device unitId). Each file is named
 * "dataType--uuid.tmp": getTempFile writes that format, and deleteUnexpectedFiles and listFilesAt
 * parse it back into a type and id. Every path reads basePath when it is called, so changing it
 * moves only files created or looked up afterwards.
 */
package com.garmin.device.filetransfer.core.util

import android.content.Context

import com.garmin.device.filetransfer.FileInfo
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.device.filetransfer.core.data.UrlDataSource
import com.garmin.gfdi.DeviceInfo

import java.io.File
import java.util.UUID

import org.slf4j.LoggerFactory

object CoreTransferUtil {
    private val logger = LoggerFactory.getLogger("CFT#CoreTransferUtil")

    /**
     * Attempt to retrieve the Context for the application.
     */
    private val context: Context? by lazy {
        @Suppress("TooGenericExceptionCaught") // Okay to catch null pointer and general exceptions
        try {
            // Any exception here yields null, and lazy caches that null, so a missing context
            // leaves every path relative to the filesystem root for the rest of the object's life.
            TransferHelper.getInstance().configuration.context
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The app's files directory, under which every transfer path lies; empty without a context.
     */
    private val filesDirPath: String
        get() = context?.filesDir?.absolutePath.orEmpty()

    /**
     * Base path for temporarily stored transfer files.
     */
    var basePath = "/transfer"

    /**
     * @return return the metadata file based on a device app/session id.
     */
    fun getMetadataFile(rootPath: String, metadata: FileMetadata, sessionId: Long): File {
        // The session id becomes a subdirectory: rootPath "/transfer/sink", session 42, type "fit"
        // gives filesDir/transfer/sink/42/fit--<uuid>.tmp.
        return getTempFile("$rootPath/$sessionId", metadata.id, metadata.dataType)
    }

    fun getTempFile(rootPath: String, id: UUID, dataType: String): File {
        // Cheaper sort-of correlation so we can read directory contents more easily
        val path = "$filesDirPath$rootPath"
        // A failed mkdirs is only logged and the File is still returned, so the error shows up
        // later when the caller writes to it.
        File(path).also { rootDir ->
            if (!rootDir.exists() && !rootDir.mkdirs()) {
                logger.error("Unable to create ${rootDir.path}")
            }
        }

        // A dataType that itself contains "--" splits into more than two parts, so the parsers
        // below skip such files.
        return File("$path/$dataType--${id}.tmp")
    }

    private fun getSinkFile(fileInfo: FileInfo, sessionId: Long): File {
        // This resolves to the same path as getSinkFileForDevice when sessionId equals the
        // device's unitId.
        return getTempFile("$basePath/sink/$sessionId", fileInfo.id, fileInfo.dataType)
    }


    fun getSinkFileForDevice(metadata: FileMetadata, deviceInfo: DeviceInfo): File {
        // The device's unitId serves as the session directory name.
        return getMetadataFile("$basePath/sink", metadata, deviceInfo.unitId)
    }

    fun getSourceFileForDevice(metadata: FileMetadata, deviceInfo: DeviceInfo): File {
        return getMetadataFile("$basePath//source", metadata, deviceInfo.unitId)
    }


    fun deleteFilesOlderThanDays(sessionId: Long, days: Int = 7) {
        // One day is 86400000 ms, so the default of 7 days moves the cutoff 604800000 ms back from
        // now; the Long literal keeps days * ms in Long arithmetic.
        val expiryTimeMillis = System.currentTimeMillis() - (days * 86400000L)
        deleteFilesOlderThan(sessionId, expiryTimeMillis)
    }

    fun deleteFilesOlderThan(sessionId: Long, expiryTimeMillis: Long) {
        // Both directions are scanned for the session, and only regular files older than the
        // cutoff are removed; a failed delete is just logged.
        listDirectionFiles(TransferDirection.DEVICE_TO_PHONE, sessionId).forEach { file ->
            if (file.isFile && file.lastModified() < expiryTimeMillis && !file.delete()) {
                logger.debug("deleteExpiredFiles: Did not delete file ${file.name}")
            }
        }
        listDirectionFiles(TransferDirection.PHONE_TO_DEVICE, sessionId).forEach { file ->
            if (file.isFile && file.lastModified() < expiryTimeMillis && !file.delete()) {
                logger.debug("deleteExpiredFiles: Did not delete file ${file.name}")
            }
        }
    }

    fun deleteFilesFor(sessionId: Long, unexpectedFiles: Collection<FileInfo>) {
        unexpectedFiles.forEach { file ->
            val fileToDelete = getSinkFile(file, sessionId)
            try {
                if (fileToDelete.delete().not()) {
                    logger.debug("Did not delete file ${fileToDelete.name}")
                }
            } catch (e: Exception) {
                logger.warn("deleteFiles failure", e)
            }
        }
    }

    fun deleteTempFiles(sessionId: Long) {
        try {
            // deleteRecursively removes the session directory itself as well, and a partial
            // failure is reported only through its ignored Boolean result.
            File("$filesDirPath$basePath//source/$sessionId").deleteRecursively()
        } catch (e: Exception) {
            logger.debug("Did not delete source temp files for $sessionId", e)
        }
        try {
            File("$filesDirPath$basePath/sink/$sessionId").deleteRecursively()
        } catch (e: Exception) {
            logger.debug("Did not delete sink temp files for $sessionId", e)
        }
    }

    /**
     * Delete files for the session ID that were temporarily stored and not sent to the device. Assumes that filename
     * format has been followed for files created by [getTempFile].
     *
     * @param sessionId id for files to delete
     * @param expectedFiles files being sent. Any file not on this list will be removed
     * @param direction Source to sink or sink from source
     */
    fun deleteUnexpectedFiles(
        sessionId: Long,
        expectedFiles: Collection<FileMetadata>,
        direction: TransferDirection
    ) {
        try {
            listDirectionFiles(direction, sessionId).forEach forEach@{ file ->
                val split = file.nameWithoutExtension.split("--")
                // Names that do not split into exactly type and id are kept, not deleted.
                if (split.size != 2) {
                    logger.warn("Failed to parse file type/id for ${file.name}")
                    return@forEach
                }
                val fileType = split[0]
                val fileId = split[1]

                // With an empty expectedFiles list, every parsable file in the session directory
                // is deleted.
                if (expectedFiles.isNotEmpty()) {
                    val contains = expectedFiles.any {
                        // A file survives only if both its id text and its data type match one
                        // entry.
                        it.id.toString() == fileId && it.dataType == fileType
                    }
                    if (contains) {
                        return@forEach
                    }
                }

                if (!file.delete()) {
                    logger.debug("deleteUnexpectedFiles: Did not delete file ${file.name}")
                }
            }
        } catch (e: Exception) {
            logger.warn("deleteUnexpectedFiles failure", e)
        }
    }

    /**
     * DEVICE_TO_PHONE maps to sink and every other direction maps to source; a missing directory
     * makes listFiles return null, which becomes an empty list.
     */
    fun listDirectionFiles(direction: TransferDirection, sessionId: Long) =
        File(
            "$filesDirPath$basePath${
                when (direction) {
                    TransferDirection.DEVICE_TO_PHONE -> "/sink"
                    else -> "/source"
                }

            }/$sessionId"
        ).listFiles()?.filter { file ->
            file.isFile
        }.orEmpty()

    fun listFilesFor(rootPath: String, sessionId: Long): List<Pair<FileMetadata, UrlDataSource>> {
        // rootPath is used as given, without the filesDirPath prefix, so callers must pass a full
        // path.
        return listFilesAt("$rootPath/$sessionId")
    }

    fun listFilesAt(rootPath: String): List<Pair<FileMetadata, UrlDataSource>> {
        return mutableListOf<Pair<FileMetadata, UrlDataSource>>()
            .also { list ->
                File(rootPath).listFiles()?.forEach { file ->
                    if (file.isFile) {
                        val split = file.nameWithoutExtension.split("--")
                        if (split.size != 2) {
                            logger.warn("Failed to parse file type/id for ${file.name}")
                            return@forEach
                        }

                        val fileType = split[0]
                        val fileId = try {
                            // An id that is not a valid UUID is skipped without logging, unlike a
                            // wrong part count.
                            UUID.fromString(split[1])
                        } catch (e: Exception) {
                            return@forEach
                        }
                        val length = file.length()
                        // totalSize is the file's current length on disk, not a size recorded when
                        // the file was written.
                        val metadata = FileMetadata.create(fileId = fileId, dataType = fileType, totalSize = length)
                        list.add(metadata to UrlDataSource(file, metadata))
                    }
                }
            }
    }

    fun listSourceFiles(sessionId: Long): List<Pair<FileMetadata, UrlDataSource>> {
        // The filesDirPath prefix is added here because listFilesFor does not add it.
        return listFilesFor("$filesDirPath$basePath//source", sessionId)
    }
}
