/*
 * Fetches a software update file for a device, reusing a local copy when its length already
 * matches the expected size. The server path is first upgraded to HTTPS through DownloadHelper,
 * and a null result aborts the download. Both branches log what they do and return a
 * DownloadResponse that describes the destination file. Any exception is logged and rethrown as a
 * ServerException.
 */
package app.download3

import android.content.Context
import app.download2.DownloadHelper
import app.download2.DownloadResponse
import com.garmin.android.lib.networking.okhttp.interceptor.LoggingInterceptor
import com.garmin.sync.gc.SyncDownloadFailure
import com.garmin.sync.gc.exception.ServerException
import org.slf4j.LoggerFactory
import java.io.File

class SoftwareUpdateDownloader(loggingPrefix: String) {
    private val tag = loggingPrefix + "SwDownloadStrategy"
    private val logger = LoggerFactory.getLogger(tag)
    private val client = DownloadHelper(loggingPrefix)

    fun download(
        deviceId: Long,
        fileNameInServer: String?,
        swVersionFileLength: Long,
        destinationFile: File,
        context: Context,
        appInForeground: Boolean,
        downloadRequestHeaders: Map<String, String>
    ): DownloadResponse {
        try {
            // A null from the HTTPS upgrade becomes an exception, which the catch block below
            // turns into a ServerException.
            val resolvedFileNameInServer = DownloadHelper.upgradeToHttps(fileNameInServer)
                ?: throw IllegalArgumentException(
                    "Invalid server path [\$ serverPath ] or " +
                            "filename in server [\$ fileNameInServer ]"
                )

            // The local copy is reused only when it is non-empty and its length equals the
            // expected length, so an expected length of 0 never counts as already downloaded.
            val alreadyDownloaded =
                (destinationFile.exists() && destinationFile.length() > 0 &&
                        swVersionFileLength == destinationFile.length())

            val computedResponseMessage = StringBuilder()
            if (alreadyDownloaded) {
                computedResponseMessage.apply {
                    append("Loading Software Update")
                    append(" for deviceId=")
                    append(deviceId)
                    append(" from ")
                    append(destinationFile.absolutePath)
                }
                logger.debug(computedResponseMessage.toString())
            } else {
                computedResponseMessage.apply {
                    append("Downloading Software Update")
                    append(" for deviceId=")
                    append(deviceId)
                    append(" from ")
                    append(LoggingInterceptor.loggableUrl(resolvedFileNameInServer))
                    append(" to ")
                    append(destinationFile.absolutePath)
                }
                logger.debug(computedResponseMessage.toString())

                // The inverse of appInForeground is passed, so the flag marks a background
                // download.
                client.download(
                    resolvedFileNameInServer,
                    destinationFile,
                    context,
                    !appInForeground,
                    downloadRequestHeaders
                )
            }

            // The size is read after any download, so it reflects what is on disk; parent!! throws
            // when the destination has no parent directory, and the catch reports that as a
            // download failure.
            return DownloadResponse(
                fileDir = destinationFile.parent!!,
                fileName = destinationFile.name,
                fileSize = destinationFile.length()
            )
        } catch (e: Exception) {
            val msg = StringBuilder()
            msg.apply {
                append("Unable to download Software Update")
                append(" for deviceId=")
                append(deviceId)
            }
            msg.append(". ")
                .append(e.message)
            logger.error(msg.toString(), e)
            // A server failure keeps its failure code, URL and HTTP code and only gets the new
            // message; any other exception maps to SOFTWARE_UPDATE_FILE_DOWNLOAD_FAILED.
            if (e is ServerException) {
                throw ServerException(e.failure, msg.toString(), e.url, e.httpCode)
            }
            throw ServerException(
                SyncDownloadFailure.SOFTWARE_UPDATE_FILE_DOWNLOAD_FAILED,
                msg.toString()
            )
        }
    }

}
