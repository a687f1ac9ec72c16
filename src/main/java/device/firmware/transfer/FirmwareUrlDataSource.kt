/*
 * Downloads a firmware file into a temporary file and checks it before the transfer core uses it.
 * doDownload passes the device identity, the firmware URI and the expected size to
 * SoftwareUpdateDownloader. It then checks the result in order: total size against metadata,
 * presence of the reported file, and that the temporary file is not HTML. Every exception raised
 * in this path, including those from the checks, leaves doDownload through
 * convertToCoreTransferException. The secondary constructor takes its URL from the firmware
 * update's download URI and sets no device message.
 */
package device.firmware.transfer

import com.garmin.android.lib.networking.util.HeaderUtil
import com.garmin.device.filetransfer.core.CoreTransferConfiguration
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.UrlDataSource
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.UrlSourceException
import com.garmin.device.filetransfer.core.util.createDeviceHeaders
import com.garmin.gfdi.DeviceInfo
import com.garmin.sync.omt.FirmwareUpdate
import app.download2.DeviceMessage
import app.download3.NonHtmlFileChecker
import app.download3.SoftwareUpdateDownloader
import java.io.File

/**
 * Implementation of [UrlDataSource] related for firmware downloads specifically
 */
abstract class FirmwareUrlDataSource(
    val deviceInfo: DeviceInfo,
    deviceMessage: DeviceMessage?,
    val firmwareUpdate: FirmwareUpdate?,
    metadata: FileMetadata,
    url: String,
    val logPrefix: String = "CFT#"
) : UrlDataSource(deviceInfo, metadata, url) {
    /**
     * Constructor for use with OMT FW downloads.
     */
    constructor(deviceInfo: DeviceInfo, firmwareUpdate: FirmwareUpdate, metadata: FileMetadata) : this(
        deviceInfo = deviceInfo,
        deviceMessage = null,
        firmwareUpdate = firmwareUpdate,
        metadata = metadata,
        url = firmwareUpdate.downloadUri.toString()
    )

    /**
     * doDownload does not read this value.
     */
    val deviceMessageDto: DeviceMessage? = deviceMessage

    /**
     * Read through the getter on each access, so the context and foreground state come from the
     * current TransferHelper configuration; subclasses may override it.
     */
    open val config: CoreTransferConfiguration
        get() = TransferHelper.getInstance().configuration

    /**
     * Default implementation of [doDownload]
     */
    @Throws(CoreTransferException::class)
    override suspend fun doDownload(
        tempDownloadFile: File
    ) {
        try {
            val softwareUpdateDownloader = SoftwareUpdateDownloader(loggingPrefix = logPrefix)
            // Headers describing the device are sent with the download request.
            val deviceInfoHeaders = HeaderUtil.createDeviceHeaders(deviceInfo)
            // Without a firmware update, the server file name is null and the expected length is
            // 0.
            val firmwareData = softwareUpdateDownloader.download(
                deviceId = deviceInfo.unitId,
                fileNameInServer = firmwareUpdate?.downloadUri?.toString(),
                swVersionFileLength = firmwareUpdate?.sizeInBytes ?: 0L,
                destinationFile = tempDownloadFile,
                context = config.requireContext(),
                appInForeground = config.isAppVisibleNow(),
                downloadRequestHeaders = deviceInfoHeaders
            )

            // If the size of downloaded doesn't match our expected size
            // we should bail out.
            if (metadata.totalSize > 0L && metadata.totalSize != firmwareData.fileSize) {
                // The size check runs only when metadata has a positive size. For example,
                // totalSize 1000 against 998 downloaded deletes the partial file and fails, while
                // totalSize 0 skips the check.
                tempDownloadFile.delete()
                throw createMismatchException(
                    metadata = metadata,
                    url = url,
                    downloadedSize = firmwareData.fileSize
                )
            }

            // Check for existence of FW file
            val fwFileCheck = File(firmwareData.fileDir, firmwareData.fileName)
            // Existence is checked at the directory and name reported by the downloader, not at
            // tempDownloadFile.
            if (!fwFileCheck.exists()) {
                throw UrlSourceException(
                    null,
                    "SW File ${firmwareData.fileName} does not exist",
                    url = url
                )
            }
            // Check for valid content in FW download
            val isNotHtmlFile = NonHtmlFileChecker.isNotHtmlFile(tempDownloadFile)
            // The HTML check reads tempDownloadFile itself, and an HTML body is deleted before the
            // method fails.
            if (!isNotHtmlFile) {
                tempDownloadFile.delete()
                throw UrlSourceException(
                    null,
                    "SW File ${firmwareData.fileName} contents contain HTML instead of valid content",
                    url = url
                )
            }
        } catch (e: Exception) {
            // Exceptions thrown by this method's own checks are also caught here and converted.
            throw convertToCoreTransferException(e)
        }
    }

    companion object {
        /**
         * Creates an [UrlSourceException] when the download is mismatched.
         */
        internal fun createMismatchException(metadata: FileMetadata, url: String, downloadedSize: Long): UrlSourceException {
            // The cause holds both sizes, so the exception chain shows the expected and the
            // received byte counts.
            val cause = IllegalStateException("mismatch between expected size ${metadata.totalSize} and downloaded size $downloadedSize")
            return UrlSourceException(
                cause,
                "Failed SW doDownload mismatch between expected size",
                url = url
            )
        }
    }
}
