/*
 * Dagger factory that turns a LineDataStoreFactory into a LineUpdater through
 * LibraryDataModule.createLineUpdater. get() pulls the input from the held provider and calls the
 * static provideDatastore, which callers can also use directly.
 */
package app.di3;

import com.garmin.explore.library.datastore.LineUpdater;
import librarydata.LineDataStoreFactory;

public final class DatastoreFactory implements dagger.internal.Factory<LineUpdater> {
    public final javax.inject.Provider<LineDataStoreFactory> lineDataStoreFactoryProvider;

    public DatastoreFactory(javax.inject.Provider<LineDataStoreFactory> provider) {
        this.lineDataStoreFactoryProvider = provider;
    }

    public static DatastoreFactory create(javax.inject.Provider<LineDataStoreFactory> provider) {
        return new DatastoreFactory(provider);
    }

    public static LineUpdater provideDatastore(LineDataStoreFactory lineDataStoreFactory) {
        // If the module returns null, checkNotNull throws a NullPointerException here rather than
        // letting the null travel on.
        return dagger.internal.Preconditions.checkNotNull(LibraryDataModule.createLineUpdater(lineDataStoreFactory));
    }

    @Override
    public LineUpdater get() {
        return provideDatastore(this.lineDataStoreFactoryProvider.get());
    }
}
