/*
 * Adds sync wiring to the Dagger graph: a sync service factory built from the shared ErrorParser,
 * the Lazy client and a point label, and WebSyncMoshiAdapters contributed to the set NetworkModule
 * turns into that ErrorParser.
 */
package app.network

import com.garmin.explore.sync.ExploreSyncService
import com.garmin.explore.sync.json.ExploreSyncServiceFactoryImpl
import com.garmin.explore.sync.json.WebSyncMoshiAdapters
import com.garmin.network.ErrorParser
import com.garmin.network.MoshiConfigurator
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import dagger.Lazy
import okhttp3.OkHttpClient
import sync.PointLabelProvider

@Module
object SyncModule {

    @Provides
    @JvmStatic
    fun provideExploreSyncServiceFactory(
            moshi: ErrorParser,
            callFactory: Lazy<OkHttpClient>,
            defaultPointNameRes: PointLabelProvider
    ): ExploreSyncService.SyncComponentFactory {
        // getPointLabel is read once, when this factory is provided, and the raw Lazy is passed
        // without a LazyCallFactory wrapper.
        return ExploreSyncServiceFactoryImpl(moshi, callFactory, defaultPointNameRes.getPointLabel())
    }

    @Provides
    @IntoSet
    @JvmStatic
    fun provideSyncJsonConverter(): MoshiConfigurator {
        return WebSyncMoshiAdapters()
    }
}
