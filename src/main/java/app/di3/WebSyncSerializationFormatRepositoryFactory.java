/*
 * Supplies a WebSyncSerializationFormatRepository: get() resolves a RxSharedPreferences from the
 * held provider and passes it to SharedPreferencesModule's
 * provideWebSyncSerializationFormatRepository through the static method of the same name, which
 * needs no instance.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import sync.WebSyncSerializationFormatRepository;

public final class WebSyncSerializationFormatRepositoryFactory implements dagger.internal.Factory {
  /**
   * Must yield RxSharedPreferences; it is read on each get(), and this class caches nothing.
   */
  public final Provider provider;

  public WebSyncSerializationFormatRepositoryFactory(Provider provider) {
    this.provider = provider;
  }

  public static WebSyncSerializationFormatRepositoryFactory create(Provider provider) {
    return new WebSyncSerializationFormatRepositoryFactory(provider);
  }

  public static WebSyncSerializationFormatRepository provideWebSyncSerializationFormatRepository(RxSharedPreferences settingsSource) {
    // A null repository from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideWebSyncSerializationFormatRepository(settingsSource));
  }

  @Override
  public WebSyncSerializationFormatRepository get() {
    return provideWebSyncSerializationFormatRepository((RxSharedPreferences) this.provider.get());
  }
}
