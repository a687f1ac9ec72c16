/*
 * Offers only a static method: LibraryDataModule.createLibraryStorageProvider turns a
 * LineDataStoreFactory into a LibraryStorageProvider, and checkNotNull rejects a null result.
 */
package app.di3;

import dagger.internal.Preconditions;
import librarydata.LibraryStorageProvider;
import librarydata.LineDataStoreFactory;

public abstract class LibraryDataCatalogFactory implements dagger.internal.Factory {
  public static LibraryStorageProvider provideLibraryDataCatalog(LineDataStoreFactory storeFactory) {
    return Preconditions.checkNotNull(LibraryDataModule.createLibraryStorageProvider(storeFactory));
  }
}
