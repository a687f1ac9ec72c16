/*
 * Builds a LineDataStoreFactory from a LibraryEnvironment: get() resolves the environment from its
 * provider and passes it to LibraryDataModule.createLibraryDataFactory.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import librarydata.LibraryEnvironment;
import librarydata.LineDataStoreFactory;

public final class LibraryDataBundleFactory implements dagger.internal.Factory {
  /**
   * Must yield a LibraryEnvironment; otherwise the cast in get() throws ClassCastException.
   */
  public final Provider provider;

  public LibraryDataBundleFactory(Provider provider) {
    this.provider = provider;
  }

  public static LibraryDataBundleFactory create(Provider provider) {
    return new LibraryDataBundleFactory(provider);
  }

  public static LineDataStoreFactory provideLibraryDataBundle(LibraryEnvironment environment) {
    // checkNotNull throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(LibraryDataModule.createLibraryDataFactory(environment));
  }

  @Override
  public LineDataStoreFactory get() {
    return provideLibraryDataBundle((LibraryEnvironment) this.provider.get());
  }
}
