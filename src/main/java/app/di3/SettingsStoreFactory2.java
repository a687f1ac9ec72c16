package app.di3;

import android.content.SharedPreferences;
import inject.Provider;
import internal.Preconditions;
import settings.MapSettingsSource;

/**
 * Wraps preferences as a MapSettingsSource via provideSettingsStore; sibling factories return the
 * same type from other module methods.
 */
public final class SettingsStoreFactory2 implements internal.Factory2 {
  public final Provider provider;

  public SettingsStoreFactory2(Provider provider) {
    this.provider = provider;
  }

  public static SettingsStoreFactory2 create(Provider provider) {
    return new SettingsStoreFactory2(provider);
  }

  public static MapSettingsSource provideSettingsStore(SharedPreferences preferences) {
    return (MapSettingsSource) Preconditions.checkNotNull(PreferencesModule2.Companion.provideSettingsStore(preferences));
  }

  @Override
  public MapSettingsSource get() {
    // Non-SharedPreferences provider output throws ClassCastException here.
    return provideSettingsStore((SharedPreferences) this.provider.get());
  }
}
