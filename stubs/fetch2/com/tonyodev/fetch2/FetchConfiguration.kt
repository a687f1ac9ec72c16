// Stand-in for fetch2's FetchConfiguration (the fetch2 download library is not served): the
// settings a Fetch is created with. Only the settings the queue uses are kept; it writes no log.
package com.tonyodev.fetch2

import android.content.Context
import com.tonyodev.fetch2core.Downloader

class FetchConfiguration private constructor(
    val httpDownloader: Downloader,
    val progressReportingIntervalMillis: Long,
    val autoStart: Boolean,
    val concurrentLimit: Int,
    val autoRetryMaxAttempts: Int,
    /** Whether a failed download is retried at all. */
    val autoRetryEnabled: Boolean,
    val globalNetworkType: NetworkType
) {
    @Suppress("UNUSED_PARAMETER")
    class Builder(context: Context) {
        private var httpDownloader: Downloader? = null
        private var progressReportingIntervalMillis = 2000L
        private var autoStart = true
        private var concurrentLimit = 1
        private var autoRetryMaxAttempts = 0
        private var autoRetryEnabled = true
        private var globalNetworkType = NetworkType.ALL

        @Suppress("UNUSED_PARAMETER")
        fun enableLogging(enabled: Boolean) = this
        fun setHttpDownloader(downloader: Downloader) = apply { httpDownloader = downloader }
        fun setProgressReportingInterval(millis: Long) = apply { progressReportingIntervalMillis = millis }
        fun enableAutoStart(enabled: Boolean) = apply { autoStart = enabled }
        fun setDownloadConcurrentLimit(limit: Int) = apply { concurrentLimit = limit }
        fun setAutoRetryMaxAttempts(attempts: Int) = apply { autoRetryMaxAttempts = attempts }
        fun setAutoRetryEnabled(enabled: Boolean) = apply { autoRetryEnabled = enabled }
        fun setGlobalNetworkType(networkType: NetworkType) = apply { globalNetworkType = networkType }

        fun build() = FetchConfiguration(
            requireNotNull(httpDownloader) { "no http downloader" }, progressReportingIntervalMillis,
            autoStart, concurrentLimit, autoRetryMaxAttempts, autoRetryEnabled, globalNetworkType
        )
    }
}
