package map.download

import android.content.Context
import com.garmin.mapengine.MapFilesManager
import com.tonyodev.fetch2.NetworkType
import download.events.ExploreFetch
import download.events.FetchConfig
import map.preloadedmaps.PreloadedMapsManager
import okhttp3.OkHttpClient

/**
 * Holds only factory functions in its companion.
 */
abstract class ExploreFetchModule {
    companion object {
        fun createExploreFetch(
            context: Context,
            exploreFetchDownloader: ExploreFetchDownloader
        ): ExploreFetch {
            // Progress is reported once per second, and at most 5 downloads run together. A failed
            // download is retried automatically once, on any network type.
            val fetchConfiguration = FetchConfig.Builder(context)
                .setLoggingEnabled(true)
                .setHttpDownloader(exploreFetchDownloader)
                .setProgressReportingInterval(1000L)
                .setAutoStart(true)
                .setAutoRetryEnabled(true)
                .setConcurrentLimit(5)
                .setAutoRetryMaxAttempts(1)
                .setNetworkType(NetworkType.ALL)
                .build()

            return ExploreFetch.create(fetchConfiguration)
        }

        fun createExploreFetchDownloader(okHttpClient: OkHttpClient): ExploreFetchDownloader {
            return ExploreFetchDownloader(okHttpClient)
        }

        fun createDownloadManager(
            downloadsDatabase: DownloadsDatabase,
            exploreFetch: ExploreFetch,
            mapFilesManager: MapFilesManager,
            preloadedMapsManager: PreloadedMapsManager
        ): DownloadPackageFinalizer {
            return DownloadPackageFinalizer(
                downloadsDatabase,
                exploreFetch,
                mapFilesManager,
                preloadedMapsManager
            )
        }
    }
}
