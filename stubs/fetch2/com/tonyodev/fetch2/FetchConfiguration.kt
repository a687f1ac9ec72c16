// Stand-in for fetch2's FetchConfiguration (the fetch2 download library is not served): the
// settings a Fetch is created with. Only the settings the app sets are kept.
package com.tonyodev.fetch2

import android.content.Context
import com.tonyodev.fetch2core.Downloader

class FetchConfiguration private constructor(
    val appContext: Context,
    val httpDownloader: Downloader,
    val progressReportingIntervalMillis: Long,
    val autoStart: Boolean,
    val concurrentLimit: Int,
    val autoRetryMaxAttempts: Int,
    /** Whether a failed download is retried at all. */
    val autoRetryEnabled: Boolean,
    val globalNetworkType: NetworkType,
    val loggingEnabled: Boolean
) {
    class Builder(context: Context) {
        private val appContext = context.applicationContext ?: context
        private var httpDownloader: Downloader? = null
        private var progressReportingIntervalMillis = 2000L
        private var autoStart = true
        private var concurrentLimit = 1
        private var autoRetryMaxAttempts = 0
        private var autoRetryEnabled = true
        private var globalNetworkType = NetworkType.ALL
        private var loggingEnabled = false

        fun enableLogging(enabled: Boolean) = apply { loggingEnabled = enabled }
        fun setHttpDownloader(downloader: Downloader) = apply { httpDownloader = downloader }
        fun setProgressReportingInterval(millis: Long) = apply { progressReportingIntervalMillis = millis }
        fun enableAutoStart(enabled: Boolean) = apply { autoStart = enabled }
        fun setDownloadConcurrentLimit(limit: Int) = apply { concurrentLimit = limit }
        fun setAutoRetryMaxAttempts(attempts: Int) = apply { autoRetryMaxAttempts = attempts }
        fun setAutoRetryEnabled(enabled: Boolean) = apply { autoRetryEnabled = enabled }
        fun setGlobalNetworkType(networkType: NetworkType) = apply { globalNetworkType = networkType }

        fun build() = FetchConfiguration(
            appContext, requireNotNull(httpDownloader) { "no http downloader" }, progressReportingIntervalMillis,
            autoStart, concurrentLimit, autoRetryMaxAttempts, autoRetryEnabled, globalNetworkType, loggingEnabled
        )
    }
}
