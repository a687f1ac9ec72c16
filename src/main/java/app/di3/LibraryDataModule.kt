/*
 * Wires the library line storage. One LineDataStoreFactory, built from the graph's
 * LibraryEnvironment, produces the observables provider, the line store and the external line
 * updater. Every method is a singleton, so all three come from that single factory instance and
 * are each created once.
 */
package app.di3

import android.content.Context
import com.garmin.explore.library.datastore.LineUpdater
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import librarydata.AndroidPlatformFileHelper
import librarydata.LibraryEnvironment
import librarydata.LibraryStorageProvider
import librarydata.LineDataStore
import librarydata.LineDataStoreFactory

@Module
@InstallIn(SingletonComponent::class)
abstract class LibraryDataModule {

    companion object LibraryDataFactory {
        @Provides
        @Singleton
        @JvmStatic
        fun createLibraryDataStore(@ApplicationContext context: Context): AndroidPlatformFileHelper {
            // Despite the method name, this returns the Android file helper for the application
            // context.
            return AndroidPlatformFileHelper(context)
        }

        @Provides
        @Singleton
        @JvmStatic
        fun createLibraryDataFactory(platformFileHelper: LibraryEnvironment): LineDataStoreFactory {
            // The factory receives whatever object the graph binds to LibraryEnvironment.
            return LineDataStoreFactory(platformFileHelper)
        }

        @Provides
        @Singleton
        @JvmStatic
        fun createLibraryStorageProvider(factory: LineDataStoreFactory): LibraryStorageProvider {
            // Storage observables come from the shared factory rather than being constructed
            // separately.
            return factory.getObservables()
        }

        @Provides
        @Singleton
        @JvmStatic
        fun createLineDataStore(factory: LineDataStoreFactory): LineDataStore {
            // The main line store is created once and shared.
            return factory.createStore()
        }

        @Provides
        @Singleton
        @JvmStatic
        fun createLineUpdater(factory: LineDataStoreFactory): LineUpdater {
            // The updater is the factory's external store, distinct from the store returned by
            // createStore.
            return factory.createExternalStore()
        }
    }
}
