/*
 * Supplies the shared map download objects: a configured Fetch client, the HTTP downloader it
 * uses, and a DownloadPackageFinalizer. The finalizer takes the same Fetch instance and database
 * that callers pass in, so the objects work on one download queue. The downloader has to be built
 * first, because the Fetch configuration needs it.
 */
package map.download

import android.content.Context
import com.garmin.mapengine.MapFilesManager
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import map.preloadedmaps.PreloadedMapsManager

abstract class ExploreFetchModule {
    companion object {
        fun provideExploreFetch(
            context: Context,
            exploreFetchDownloader: ExploreFetchDownloader
        ): Fetch {
            // Progress is reported once per 1000 ms. At most 5 downloads run at once. Each failed
            // download is retried automatically once, on any network type.
            val fetchConfiguration = FetchConfiguration.Builder(context)
                .enableLogging(true)
                .setHttpDownloader(exploreFetchDownloader)
                .setProgressReportingInterval(1000L)
                .enableAutoStart(true)
                .setAutoRetryEnabled(true)
                .setDownloadConcurrentLimit(5)
                .setAutoRetryMaxAttempts(1)
                .setGlobalNetworkType(NetworkType.ALL)
                .build()

            return Fetch.getInstance(fetchConfiguration)
        }

        /**
         * The lazy HTTP client is handed to the downloader unchanged.
         */
        fun provideExploreFetchDownloader(okHttpClient: dagger.Lazy<*>): ExploreFetchDownloader {
            return ExploreFetchDownloader(okHttpClient)
        }

        fun provideDownloadPackageFinalizer(
            downloadsDatabase: DownloadsDatabase,
            exploreFetch: Fetch,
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
