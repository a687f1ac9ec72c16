/*
 * Dagger factory that builds a LinePointDerivedDataCache from a LineDataStore and a
 * LinePointDerivedDao, each pulled from its own Provider on every get() call.
 */
package ui.collection.library;

import com.garmin.explore.cache.database.LinePointDerivedDao;

import dagger.internal.Factory;
import javax.inject.Provider;

import librarydata.LineDataStore;

public final class LibraryViewModelProvider implements Factory<LinePointDerivedDataCache> {
    /**
     * The providers are untyped, and get() casts what they return, so a binding of the wrong type
     * fails there with a ClassCastException.
     */
    public final Provider databaseProvider;

    public final Provider libraryDataProvider;

    public LibraryViewModelProvider(Provider libraryDataProvider, Provider databaseProvider) {
        this.libraryDataProvider = libraryDataProvider;
        this.databaseProvider = databaseProvider;
    }

    public static LibraryViewModelProvider create(Provider libraryDataProvider, Provider databaseProvider) {
        return new LibraryViewModelProvider(libraryDataProvider, databaseProvider);
    }

    /**
     * Builds the cache directly from ready dependencies, without going through the providers.
     */
    public static LinePointDerivedDataCache newLibraryViewModel(LineDataStore libraryData, LinePointDerivedDao database) {
        return new LinePointDerivedDataCache(libraryData, database);
    }

    @Override
    public LinePointDerivedDataCache get() {
        // Nothing is cached here: every call asks both providers again and constructs a new cache.
        return newLibraryViewModel((LineDataStore) this.libraryDataProvider.get(), (LinePointDerivedDao) this.databaseProvider.get());
    }
}
