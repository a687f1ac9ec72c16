/*
 * Turns a firmware data source into a fully downloaded local file, or into null on any failure.
 * resolveFile gets the target path from the file store and drops a partial file whose length
 * disagrees with the expected size. It then runs the download strategy and checks the size, that
 * the file exists and that the content is not HTML before returning the file.
 */
package com.garmin.device.filetransfer.firmware.legacymanager

import com.garmin.device.filetransfer.core.CoreTransferConfiguration
import com.garmin.device.filetransfer.core.data.FileDataSource
import com.garmin.device.filetransfer.core.util.UrlSourceException
import com.garmin.device.filetransfer.firmware.model.FirmwareDownloadSource
import org.slf4j.Logger
import app.download3.NonHtmlFileChecker
import java.io.File

class FirmwareDownloaderImpl(
    private val log: Logger,
    private val unitId: Long,
    private val config: CoreTransferConfiguration,
    private val fileManager: FirmwareFileStore,
    private val downloadStrategy: FirmwareDownloader = DefaultDownloadStrategy(),
): MetadataFileResolver {
        override fun resolveFile(dataSource: FileDataSource): File? {

            // Any other kind of data source is not handled here and yields null.
            val source = dataSource as? FirmwareDownloadSource ?: return null
            val metaData = source.metaData

            val file = fileManager.createFile(metaData.id, metaData.dataType)

            // Start from scratch if file size doesn't match
            if (metaData.totalSize > 0 && file.length() != 0L && file.length() != metaData.totalSize) {
                // For example, an expected size of 1000 bytes with 400 bytes on disk deletes the
                // file, while an empty file or an unknown size of 0 keeps it.
                file.delete()
            }

            return try {

                val response = downloadStrategy.downloadFile(
                    unitId,
                    source.downloadUrl,
                    source.totalSize,
                    file,
                    config.requireContext(),
                    config.isAppVisibleNow(),
                    emptyMap()
                )

                // This check is skipped when the expected size is 0 or less, and it compares
                // against the size the response reports, not the file length.
                if (metaData.totalSize > 0 && metaData.totalSize != response.fileSize) {
                    file.delete()
                    throw UrlSourceException(null, "Failed doDownload mismatch between expected size ${metaData.totalSize} and downloaded size ${response.fileSize}")
                }

                if (!File(response.fileDir, response.fileName).exists()) {
                    throw UrlSourceException(null, "File ${response.fileName} does not exist")
                }

                // Reject a download whose contents are HTML instead of the expected file
                if (!NonHtmlFileChecker.isNotHtmlFile(file)) {
                    file.delete()
                    throw UrlSourceException(null, "File ${response.fileName} contents contain HTML instead of valid content")
                }

                file
            } catch (e: Exception) {
                log.debug(
                    "Error while trying to downloadFile for url: ${source.downloadUrl}",
                    e
                )
                // Every exception ends here, including the UrlSourceExceptions raised above, and
                // it is reduced to a debug log entry and a null result.
                null
            }

        }


}
