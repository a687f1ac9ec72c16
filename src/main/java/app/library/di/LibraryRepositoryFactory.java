/*
 * Dagger Factory that builds a new SyncLibraryMapper on each get() call from a CollectionLineStore
 * and a LineDataStore pulled from its two providers. The static provideRepository does the
 * construction and can be called without a factory instance; create only wraps the constructor.
 */
package app.library.di;

import com.garmin.explore.library.datastore.CollectionLineStore;

import javax.inject.Provider;

import dagger.internal.Factory;

import librarydata.LineDataStore;

public final class LibraryRepositoryFactory implements Factory<SyncLibraryMapper> {
    /**
     * Supplies the first argument of provideRepository and is read on every get().
     */
    public final Provider dataStoreProvider;
    public final Provider libraryDataProvider;

    public LibraryRepositoryFactory(Provider provider, Provider provider2) {
        this.dataStoreProvider = provider;
        this.libraryDataProvider = provider2;
    }

    public static LibraryRepositoryFactory create(Provider provider, Provider provider2) {
        return new LibraryRepositoryFactory(provider, provider2);
    }

    public static SyncLibraryMapper provideRepository(CollectionLineStore collectionLineStore, LineDataStore lineDataStore) {
        return new SyncLibraryMapper(collectionLineStore, lineDataStore);
    }

    @Override
    public SyncLibraryMapper get() {
        // dataStoreProvider must supply the CollectionLineStore and libraryDataProvider the
        // LineDataStore. Both are raw Providers, so swapped providers compile but the casts throw.
        return provideRepository((CollectionLineStore) this.dataStoreProvider.get(), (LineDataStore) this.libraryDataProvider.get());
    }
}
