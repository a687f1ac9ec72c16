package app.di3;

import librarydata.LineDataStore;
import librarydata.LineDataStoreFactory;

/**
 * Makes a LineDataStore from a LineDataStoreFactory. DatastoreFactory uses the same input type to
 * make a LineUpdater instead.
 */
public final class LibraryDataFactory2 implements internal.Factory2<LineDataStore> {
    public final inject.Provider<LineDataStoreFactory> provider;

    public LibraryDataFactory2(inject.Provider<LineDataStoreFactory> provider) {
        this.provider = provider;
    }

    public static LibraryDataFactory2 create(inject.Provider<LineDataStoreFactory> provider) {
        return new LibraryDataFactory2(provider);
    }

    public static LineDataStore provideLibraryData(LineDataStoreFactory lineDataStoreFactory) {
        return (LineDataStore) internal.Preconditions.checkNotNull(LibraryDataModule.createLineDataStore(lineDataStoreFactory));
    }

    /**
     * No instance is held, so each call asks the module again.
     */
    @Override
    public LineDataStore get() {
        return provideLibraryData((LineDataStoreFactory) this.provider.get());
    }

}
