/*
 * Creates an AndroidPlatformFileHelper from a Context: get() resolves the Context provider and
 * calls the static provideLibraryData, which delegates to
 * LibraryDataModule.createLibraryDataStore.
 */
package app.di3;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import librarydata.AndroidPlatformFileHelper;

public final class LibraryDataFactory implements dagger.internal.Factory {
  /**
   * Context source, read again on every get(); a non-Context value fails the cast.
   */
  public final Provider provider;

  public LibraryDataFactory(Provider provider) {
    this.provider = provider;
  }

  public static AndroidPlatformFileHelper provideLibraryData(Context context) {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNull(LibraryDataModule.createLibraryDataStore(context));
  }

  public static LibraryDataFactory create(Provider provider) {
    return new LibraryDataFactory(provider);
  }

  @Override
  public AndroidPlatformFileHelper get() {
    return provideLibraryData((Context) this.provider.get());
  }
}
