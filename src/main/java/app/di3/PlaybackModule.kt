/*
 * Builds the shared playback objects. A single AnnotationIdRegistry is passed into a single
 * PlaybackManager together with the line stores, converter and schedulers. The same manager is
 * also exposed as LineFilterCallbacks.
 */
package app.di3

import collection.PlaybackManager
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.AnnotationIdRegistry
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import librarydata.LineDataStore
import ui.collection.CollectionDbToUiConverter
import ui.map.mapsettings.linefilters.LineFilterCallbacks
import util.Schedulers

@Module
@InstallIn(SingletonComponent::class)
internal object PlaybackModule {
    @Provides
    @Singleton
    @JvmStatic
    fun createLineIdGenerator(): AnnotationIdRegistry {
        // Singleton scope means every consumer shares one registry.
        return AnnotationIdRegistry()
    }

    @Provides
    @Singleton
    @JvmStatic
    fun createPlaybackManager(
        collectionDao: CollectionLineStore,
        lineDataStore: LineDataStore,
        lineIdGenerator: AnnotationIdRegistry,
        collectionDbToUiConverter: CollectionDbToUiConverter,
        schedulers: Schedulers,
    ): PlaybackManager {
        // Constructor arguments are positional; the registry passed here is the singleton from
        // createLineIdGenerator.
        return PlaybackManager(
            collectionDao,
            lineDataStore,
            lineIdGenerator,
            collectionDbToUiConverter,
            schedulers,
        )
    }

    @Provides
    fun asLineFilterCallbacks(playbackManager: PlaybackManager): LineFilterCallbacks {
        // Unscoped, but it returns the singleton manager, so filter callbacks go to the same
        // PlaybackManager that every other consumer receives.
        return playbackManager
    }
}
