/*
 * Packages a product-support log upload as a one-time WorkManager job and trims analytic messages
 * to a fixed length. The overload without a delegate takes the one registered with
 * AnalyticsProvider and hands off to the overload that takes one. That overload copies the
 * delegate's server URL, client name and client info, plus the reference code, file name and
 * folder, into work input data under the keys ProductSupportLogsWorker reads. It returns the id of
 * the enqueued request.
 */
package com.garmin.android.lib.garminmobileanalytics

import analytics.backend.AnalyticsDelegate
import analytics.backend.AnalyticsProvider
import androidx.annotation.VisibleForTesting
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import java.util.UUID
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class OmtAnalyticsUtil {

    companion object {
        const val OMT_LOG_PREFIX = "OMT#"

        @JvmField
        val LOGGER: Logger = LoggerFactory.getLogger("${OMT_LOG_PREFIX}OmtAnalyticsWorker")

        /**
         * Maximum length in characters that limitAnalyticMessages keeps.
         */
        @VisibleForTesting
        internal const val ANALYTICS_CHARACTER_LIMIT = 1500

        @JvmOverloads
        @Throws(IllegalAccessException::class)
        fun sendProductSupportAnalytics(
            referenceCode: String,
            logsFilename: String,
            logsFileFolder: String = ProductSupportLogsWorker.GCM_FOLDER
        ): UUID {
            val analyticsDelegate = AnalyticsProvider.getDelegate()
            // With no registered delegate this throws IllegalAccessException, which @Throws
            // declares for Java callers.
            if (analyticsDelegate !== null) {
                return sendProductSupportAnalytics(analyticsDelegate, referenceCode, logsFilename, logsFileFolder)
            }
            throw IllegalAccessException("Initialize OmtAnalyticsProvider or provide OmtAnalyticDelegate as param ")
        }

        @JvmOverloads
        fun sendProductSupportAnalytics(
            delegate: AnalyticsDelegate,
            referenceCode: String,
            logsFilename: String,
            logsFileFolder: String = ProductSupportLogsWorker.GCM_FOLDER
        ): UUID {
            val clientName = delegate.getClientName()
            // Client info is stored as the delegate's string; the worker parses it as ClientInfo
            // JSON and fails the job if it is missing or cannot be parsed.
            val data: androidx.work.Data = Data.Builder()
                .putString(ProductSupportLogsWorker.KEY_OMT_URL, delegate.getEnvironment().url)
                .putString(ProductSupportLogsWorker.KEY_CLIENT_NAME, clientName)
                .putString(ProductSupportLogsWorker.KEY_REFERENCE_CODE, referenceCode)
                .putString(ProductSupportLogsWorker.KEY_LOGS_FILE_NAME, logsFilename)
                .putString(ProductSupportLogsWorker.KEY_CLIENT_INFO, delegate.getClientInfo())
                .putString(ProductSupportLogsWorker.KEY_LOGS_FILE_FOLDER, logsFileFolder)
                .build()
            val workRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<ProductSupportLogsWorker>()
                .setInputData(data)
                .build()
            val instance: WorkManager
            // The no-argument getInstance throws IllegalStateException when WorkManager is not
            // initialized; it is rethrown as a plain Exception, and the cause is only logged.
            try {
                instance = WorkManager.getInstance()
                LOGGER.info("Workmanager instance retrieved")
                instance.enqueue(workRequest)
                LOGGER.info("ProductSupportWorker enqueued")
            } catch (e: java.lang.IllegalStateException) {
                LOGGER.error("WorkManager not initialized properly: " + e.cause.toString())
                throw Exception("Failed to retrieve WorkManager instance")
            }
            // The id exists once the request is built, so callers can track the work before it
            // runs.
            return workRequest.id
        }

        @VisibleForTesting
        @JvmStatic
        fun limitAnalyticMessages(message: String): String {
            // A 2000-character message is cut to its first 1500 characters; a message of exactly
            // 1500 characters is returned unchanged.
            return if (message.length > ANALYTICS_CHARACTER_LIMIT ) {
                message.substring(0, ANALYTICS_CHARACTER_LIMIT )
            } else message
        }
    }


}
