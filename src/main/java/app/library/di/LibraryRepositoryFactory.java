package app.library.di;

import com.garmin.explore.library.datastore.CollectionLineStore;

import jg.a_2;

import kf.e_2;

import librarydata.LineDataStore;

public final class LibraryRepositoryFactory implements e_2 {
    public final a_2 dataStoreProvider;
    public final a_2 libraryDataProvider;

    public LibraryRepositoryFactory(a_2 provider, a_2 provider2) {
        this.dataStoreProvider = provider;
        this.libraryDataProvider = provider2;
    }

    public static LibraryRepositoryFactory create(a_2 provider, a_2 provider2) {
        return new LibraryRepositoryFactory(provider, provider2);
    }

    /**
     * Builds a new SyncLibraryMapper on every call; nothing is cached here.
     */
    public static SyncLibraryMapper provideRepository(CollectionLineStore collectionLineStore, LineDataStore lineDataStore) {
        return new SyncLibraryMapper(collectionLineStore, lineDataStore);
    }

    @Override
    public SyncLibraryMapper get() {
        // dataStoreProvider must supply the CollectionLineStore and libraryDataProvider the
        // LineDataStore. Both are a_2, so swapped providers compile but the casts throw.
        return provideRepository((CollectionLineStore) this.dataStoreProvider.get(), (LineDataStore) this.libraryDataProvider.get());
    }
}
