package app.di3;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import settings.MapSettingsSource;

/**
 * One of three MapSettingsSource factories built from SharedPreferences; only the
 * PreferencesModule2 method differs.
 */
public final class SettingsStoreFactory implements Factory<MapSettingsSource> {
  public final Provider<SharedPreferences> provider;

  public SettingsStoreFactory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  @Override
  public MapSettingsSource get() {
    return provideSettingsStore(provider.get());
  }

  public static SettingsStoreFactory create(Provider<SharedPreferences> provider) {
    return new SettingsStoreFactory(provider);
  }

  public static MapSettingsSource provideSettingsStore(SharedPreferences sharedPreferences) {
    // Null from provideSettingsStore throws NullPointerException rather than being injected.
    return Preconditions.checkNotNullFromProvides(PreferencesModule2.Companion.provideSettingsStore(sharedPreferences));
  }
}
