package app.di3;

import internal.Preconditions;
import librarydata.LibraryStorageProvider;
import librarydata.LineDataStoreFactory;

/**
 * Abstract and static-only; pass a LineDataStoreFactory, such as the one LibraryDataBundleFactory
 * returns.
 */
public abstract class LibraryDataCatalogFactory implements internal.Factory2 {
  public static LibraryStorageProvider provideLibraryDataCatalog(LineDataStoreFactory storeFactory) {
    return (LibraryStorageProvider) Preconditions.checkNotNull(LibraryDataModule.createLibraryStorageProvider(storeFactory));
  }
}
