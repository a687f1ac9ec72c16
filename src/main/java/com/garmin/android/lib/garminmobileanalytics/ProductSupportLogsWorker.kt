/*
 * Runs as a WorkManager job that reads a log file from the app's external files folder and posts
 * its bytes through OmtApi. doWork checks the input data written by OmtAnalyticsUtil and fills
 * defaults for the client name and folder. It then parses the client info JSON and loads the file
 * as unsigned byte values, or sends a placeholder message when the file is absent. Finally it runs
 * the Retrofit call synchronously on the worker thread. A missing URL, reference code, file name
 * or client info, an HTTP error, or an IOException each end in Result.failure, never in a retry.
 */
package com.garmin.android.lib.garminmobileanalytics

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.garmin.android.lib.garminmobileanalytics.dto.ClientInfo
import com.garmin.android.lib.garminmobileanalytics.dto.LogsInfo
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import org.slf4j.LoggerFactory

/**
 * This worker triggers OMT api to upload analytic log data
 *
 * The function executes a retrofit request to OMT using the relevant parameters. The response is
 * captured and logged, the exception is not re-thrown.
 *
 * @param context Application context
 * @param workerParams Parameters to setup the internal state of this worker
 */
class ProductSupportLogsWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    companion object {
        internal val LOGGER = LoggerFactory.getLogger("${OmtAnalyticsUtil.OMT_LOG_PREFIX}ProductSupportLogsWorker")
        const val KEY_OMT_URL = "key_omt_url"
        const val KEY_CLIENT_NAME = "key_client_name"
        const val KEY_REFERENCE_CODE = "key_reference_code"
        const val KEY_LOGS_FILE_NAME = "key_logs_file_name"
        const val KEY_LOGS_FILE_FOLDER = "key_logs_file_folder"
        const val KEY_CLIENT_INFO = "key_client_info"
        /**
         * Folder used when the input data gives no folder or an empty one.
         */
        const val GCM_FOLDER = "gcm_folder"
        const val DEFAULT_FOLDER = "gcm_folder"
        /**
         * Sent as the client name when none is given.
         */
        private const val DEFAULT_CLIENT_NAME = "ConnectMobile"
        /**
         * Its bytes are uploaded in place of the file contents when the log file does not exist.
         */
        private const val DEFAULT_LOG_MSG = "No logs available"
    }

    /**
     * Loads the whole file into memory in 4096-byte chunks and returns null on an IOException, so
     * the upload then carries null bytes rather than failing.
     */
    private fun readFile(srcFile: File): IntArray? {
        var input: FileInputStream? = null
        var os: ByteArrayOutputStream? = null
        val bytes = try {
            input = FileInputStream(srcFile)
            os = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            var read = input.read(buffer)
            while (read != -1) {
                os.write(buffer, 0, read)
                read = input.read(buffer)
            }
            os.flush()
            os.toByteArray()
        } catch (e: IOException) {
            LOGGER.error("ProductSupportLogsWorker - " + e)
            null
        } finally {
            // Each stream is closed in its own try, so a failure closing the input does not skip
            // closing the output.
            try {
                input?.close()
            } catch (e: IOException) {
                // Ignored
            }
            try {
                os?.close()
            } catch (e: IOException) {
                LOGGER.error("ProductSupportLogsWorker - " + e)
            }
        }
        // Each signed byte becomes a value from 0 to 255, so byte -1 is sent as 255.
        return bytes?.let { IntArray(bytes.size) { bytes[it].toPositiveInt() } }
    }

    /**
     * toInt sign-extends, and the mask keeps only the low 8 bits: -128 becomes 128.
     */
    private fun Byte.toPositiveInt() = toInt() and 0xFF

    override fun doWork(): Result {
        val omtServerUrl = inputData.getString(KEY_OMT_URL)
        var clientName : String? = inputData.getString(KEY_CLIENT_NAME)
        val referenceCode = inputData.getString(KEY_REFERENCE_CODE)
        val logsFilename = inputData.getString((KEY_LOGS_FILE_NAME))
        var logsFileFolder = inputData.getString((KEY_LOGS_FILE_FOLDER))

        if (omtServerUrl == null || omtServerUrl.isEmpty()) {
            LOGGER.error("ProductSupportLogsWorker - OMT server URL is NULL!")
            return Result.failure()
        }

        // A missing client name is not fatal, unlike the URL, reference code and file name.
        if (clientName == null || clientName.isEmpty()) {
            clientName = DEFAULT_CLIENT_NAME
        }

        if (referenceCode == null || referenceCode.isEmpty()) {
            LOGGER.error("ProductSupportLogsWorker - referenceCode is empty!")
            return Result.failure()
        }

        if (logsFilename == null || logsFilename.isEmpty()) {
            LOGGER.error("ProductSupportLogsWorker - logsFileName is empty!")
            return Result.failure()
        }

        if (logsFileFolder == null || logsFileFolder.isEmpty()) {
            LOGGER.warn("ProductSupportLogsWorker - logsFileFolder is empty")
            logsFileFolder = GCM_FOLDER
        }

        // Gson returns null for a null JSON string, so absent client info reaches the null check
        // below just as malformed JSON does.
        val clientInfo = try {
            Gson().fromJson(inputData.getString(KEY_CLIENT_INFO), ClientInfo::class.java)
        } catch (e: JsonSyntaxException) {
            LOGGER.error("ProductSupportLogsWorker - Error parsing clientInfo: $e")
            null
        }

        if (clientInfo == null) {
            LOGGER.error("ProductSupportLogsWorker - NULL clientInfo")
            return Result.failure()
        }

        // The file path is the external files folder, then logsFileFolder, then logsFilename.
        var logsFile : File? = File(this.applicationContext.getExternalFilesDir(null), logsFileFolder)

        logsFile = File(logsFile, logsFilename)

        // A missing file is not a failure; the placeholder message is uploaded instead.
        val bytes: IntArray? = if (logsFile.exists()) {
            readFile(logsFile)
        } else {
            IntArray(DEFAULT_LOG_MSG.toByteArray().size) {
                DEFAULT_LOG_MSG.toByteArray()[it].toPositiveInt()
            }
        }

        val logsInfo = LogsInfo(bytes)

        // OmtApi builds a new Retrofit client with header interceptors for this single call.
        val request = OmtApi
            .sendProductSupportAnalytics(
                omtServerUrl, referenceCode, logsInfo,
                clientName, clientInfo, this.applicationContext
            )

        return try {
            // execute blocks, which Worker allows because doWork runs off the main thread.
            val response = request.execute()

            // A non-2xx response returns failure rather than retry, so WorkManager does not rerun
            // the upload.
            if (response.isSuccessful) {
                LOGGER.info("ProductSupportLogsWorker - Analytics file uploaded successfully")
                Result.success()
            } else {
                LOGGER.error("ProductSupportLogsWorker - Analytics upload failed: " + response.message())
                Result.failure()
            }
        } catch (e: IOException) {
            LOGGER.error("ProductSupportLogsWorker - Analytics upload failed: ", e)
            Result.failure()
        }
    }
}
