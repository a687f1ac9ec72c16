/*
 * Downloads one HTTP resource into a local file, mapping every failure to a ServerException tagged
 * with a SyncDownloadFailure type. download checks its arguments, opens an instrumented connection
 * with timeouts and headers, and treats any status other than 200 as an error. On a 200 it hands
 * the body stream to copyToFile, which moves the bytes through NIO channels. Both methods release
 * their streams in finally blocks, and errors while closing are only logged. The companion holds
 * the timeouts and a helper that rewrites http: URLs to https: on newer Android versions.
 */
package app.download2

import android.content.Context
import android.os.Build
import com.garmin.android.framework.util.NetworkUtil
import com.garmin.android.framework.util.servercommunication.TLSv12Helper
import com.garmin.sync.gc.SyncDownloadFailure
import com.garmin.sync.gc.exception.ServerException
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.ByteBuffer
import java.nio.channels.Channels
import java.nio.channels.ReadableByteChannel
import java.nio.channels.WritableByteChannel
import org.slf4j.LoggerFactory

/**
 * This class makes HTTP calls to download files
 */
internal class DownloadHelper(
    loggingPrefix: String,
) {
    private val loggingTag = loggingPrefix + TAG
    private val logger = LoggerFactory.getLogger(loggingTag)

    @Throws(ServerException::class)
    fun download(
        sourceURL: String,
        file: File?,
        context: Context,
        isBackground: Boolean,
        headers: Map<String, String>
    ) {
        // An empty URL is rejected before any connection is tried, so no network traffic happens
        // for it.
        if (sourceURL.isEmpty()) {
            throw ServerException(SyncDownloadFailure.INVALID_SOFTWARE_UPDATE_FILE_URL,
                    "Unable to get software update. Invalid URL [" + sourceURL + "]", sourceURL)
        }
        // A missing destination is reported as a write failure rather than a URL problem, and the
        // source URL is still attached for context.
        if (file == null) {
            throw ServerException(SyncDownloadFailure.TEMP_FILE_WRITE_FAILED,
                    "Unable to get software update. Invalid destination [null]", sourceURL)
        }

        var inputStream: InputStream? = null
        try {
            val url = URL(sourceURL)
            // The cast assumes the URL's scheme yields an HttpURLConnection, as http and https do.
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            TLSv12Helper.configureTLSIfNecessary(connection)
            // Timeouts are in milliseconds: 10000 to connect and 15000 between reads.
            connection.connectTimeout = CONNECTION_TIME_OUT
            connection.readTimeout = RESPONSE_TIME_OUT
            for ((key, value) in headers) {
                connection.setRequestProperty(key, value)
            }
            // setRequestProperty replaces an earlier value, so when isBackground is true a
            // caller-supplied Sync-Type header is overwritten with "background".
            if (isBackground) {
                connection.setRequestProperty("Sync-Type", "background")
            }
            // Reading responseCode is what sends the request and waits for the status line.
            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // On a non-200 status the error stream is closed and the connection released
                // before throwing; runCatching keeps a failed close from hiding the
                // ServerException.
                runCatching { connection.errorStream?.close() }
                connection.disconnect()
                // Both 204 and 404 count as missing content; any other code, for example 500,
                // becomes UNEXPECTED_SERVER_RESPONSE carrying that code.
                if (responseCode == HttpURLConnection.HTTP_NO_CONTENT || responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw ServerException(SyncDownloadFailure.CONTENT_DOES_NOT_EXIST, "No content found $responseCode", sourceURL, responseCode)
                } else {
                    val message = "Unable to get software update for ${sourceURL}. Unexpected server response [$responseCode]. Expected [" + HttpURLConnection.HTTP_OK + "]."
                    throw ServerException(SyncDownloadFailure.UNEXPECTED_SERVER_RESPONSE, message, sourceURL, responseCode)
                }
            }

            inputStream = connection.inputStream
            // If the connection gives no stream, nothing is written and the method returns without
            // error.
            if (inputStream != null) {
                copyToFile(inputStream, file)
            }
        } catch (e: UnsupportedEncodingException) {
            logger.error("Bad URL [$sourceURL].", e)
            throw ServerException(SyncDownloadFailure.INVALID_SOFTWARE_UPDATE_FILE_URL,
                    "Unable to get software update. Invalid URL [" + sourceURL + "]", sourceURL)
        } catch (e: MalformedURLException) {
            logger.error("Malformed URL [$sourceURL].", e)
            throw ServerException(SyncDownloadFailure.INVALID_SOFTWARE_UPDATE_FILE_URL,
                    "Unable to get software update. Invalid URL [" + sourceURL + "]", sourceURL)
        } catch (e: ConnectException) {
            var message = e.message
            var failureType = SyncDownloadFailure.SOFTWARE_UPDATE_FILE_DOWNLOAD_FAILED

            // A refused connection counts as no connectivity only when the device reports no
            // network; otherwise the exception's own message is kept.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                failureType = SyncDownloadFailure.NO_NETWORK_CONNECTIVITY
                message = "Unable to get software update. Intermittent or no network connectivity."
            }
            throw ServerException(failureType, message, sourceURL)
        } catch (e: IOException) {
            throw ServerException(SyncDownloadFailure.SOFTWARE_UPDATE_FILE_DOWNLOAD_FAILED, e.message, sourceURL)
        } finally {
            // Closing here covers the success path and every exception path alike.
            try {
                inputStream?.close()
            } catch (e: Exception) {
                logger.error("Exception in closing input stream $e")
            }
        }
    }

    @Throws(ServerException::class)
    private fun copyToFile(inputStream: InputStream, outputFile: File) {
        var channelInput: ReadableByteChannel? = null
        var channelOutput: WritableByteChannel? = null
        try {
            channelInput = Channels.newChannel(inputStream)

            // FileOutputStream truncates an existing file, and if it cannot be opened, its
            // FileNotFoundException is caught below as TEMP_FILE_WRITE_FAILED.
            channelOutput = Channels.newChannel(FileOutputStream(outputFile))
            val buffer = ByteBuffer.allocateDirect(1024)
            // flip readies the filled part for writing, and compact moves any bytes the write left
            // over to the front, so a partial write loses nothing.
            while (channelInput.read(buffer) != -1) {
                buffer.flip()
                channelOutput.write(buffer)
                buffer.compact()
            }
            // After end of stream the buffer may still hold bytes, so it is flipped once more and
            // drained until empty.
            buffer.flip()
            while (buffer.hasRemaining()) {
                channelOutput.write(buffer)
            }
        } catch (e: IOException) {
            // This exception carries no source URL, unlike the ones thrown in download.
            throw ServerException(SyncDownloadFailure.TEMP_FILE_WRITE_FAILED, e.message)
        } finally {
            try {
                channelInput?.close()
            } catch (e: IOException) {
                logger.error("Exception closing ReadableByteChannel.", e)
            }

            try {
                channelOutput?.close()
            } catch (e: IOException) {
                logger.error("Exception closing WritableByteChannel.", e)
            }
        }
    }

    companion object {
        private const val TAG = "DownloadHelper"
        private const val CONNECTION_TIME_OUT = 10 * 1000 // 10 seconds.
        private const val RESPONSE_TIME_OUT = 15 * 1000 // 15 seconds.

        /**
         * HTTP url calls are no longer permitted as of Android version P
         *
         * @param url the http:// url
         */
        fun upgradeToHttps(url: String?): String? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && url != null && url.startsWith("http:")) {
                url.replaceFirst("http:", "https:")
            } else {
                url
            }
        }
    }
}
