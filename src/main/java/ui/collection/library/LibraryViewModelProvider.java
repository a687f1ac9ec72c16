package ui.collection.library;

import com.garmin.explore.cache.database.LinePointDerivedDao;

import kf.e_2;

import librarydata.LineDataStore;

/**
 * Produces a LinePointDerivedDataCache, and builds a new one on every get().
 */
public final class LibraryViewModelProvider implements e_2 {
    public final jg.a_2 databaseProvider;

    public final jg.a_2 libraryDataProvider;

    public LibraryViewModelProvider(jg.a_2 libraryDataProvider, jg.a_2 databaseProvider) {
        this.libraryDataProvider = libraryDataProvider;
        this.databaseProvider = databaseProvider;
    }

    public static LibraryViewModelProvider create(jg.a_2 libraryDataProvider, jg.a_2 databaseProvider) {
        return new LibraryViewModelProvider(libraryDataProvider, databaseProvider);
    }

    /**
     * Arguments go library data first, then database, matching the constructor and the order used
     * in get().
     */
    public static LinePointDerivedDataCache newLibraryViewModel(LineDataStore libraryData, LinePointDerivedDao database) {
        return new LinePointDerivedDataCache(libraryData, database);
    }

    @Override
    public LinePointDerivedDataCache get() {
        return newLibraryViewModel((LineDataStore) this.libraryDataProvider.get(), (LinePointDerivedDao) this.databaseProvider.get());
    }
}
