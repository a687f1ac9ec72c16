/*
 * Dagger factory that produces a LineDataStore from a LineDataStoreFactory through
 * LibraryDataModule.createLineDataStore. It takes the same input type as DatastoreFactory, which
 * yields a LineUpdater instead. get() resolves the input on each call and delegates to the static
 * provideLibraryData.
 */
package app.di3;

import librarydata.LineDataStore;
import librarydata.LineDataStoreFactory;

public final class LibraryDataFactory2 implements dagger.internal.Factory<LineDataStore> {
    public final javax.inject.Provider<LineDataStoreFactory> provider;

    public LibraryDataFactory2(javax.inject.Provider<LineDataStoreFactory> provider) {
        this.provider = provider;
    }

    public static LibraryDataFactory2 create(javax.inject.Provider<LineDataStoreFactory> provider) {
        return new LibraryDataFactory2(provider);
    }

    public static LineDataStore provideLibraryData(LineDataStoreFactory lineDataStoreFactory) {
        return dagger.internal.Preconditions.checkNotNull(LibraryDataModule.createLineDataStore(lineDataStoreFactory));
    }

    @Override
    public LineDataStore get() {
        return provideLibraryData(this.provider.get());
    }

}
