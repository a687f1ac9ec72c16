/*
 * Supplies MapDirectorySettings built from a RxSharedPreferences: get() resolves that store and
 * passes it to SharedPreferencesModule's provideMapRendererSettingsRepository through the static
 * provideMapRepository.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import ui.map.MapDirectorySettings;

public final class MapRepositoryFactory implements dagger.internal.Factory {
  /**
   * Must yield a RxSharedPreferences; otherwise get() fails on the cast with ClassCastException.
   */
  public final Provider provider;

  public MapRepositoryFactory(Provider provider) {
    this.provider = provider;
  }

  public static MapRepositoryFactory create(Provider provider) {
    return new MapRepositoryFactory(provider);
  }

  public static MapDirectorySettings provideMapRepository(RxSharedPreferences settingsSource) {
    // checkNotNull rejects a null settings object with a NullPointerException.
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideMapRendererSettingsRepository(settingsSource));
  }

  @Override
  public MapDirectorySettings get() {
    return provideMapRepository((RxSharedPreferences) this.provider.get());
  }
}
