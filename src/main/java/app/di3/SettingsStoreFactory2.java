package app.di3;

import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import settings.MapSettingsSource;

/**
 * Wraps preferences as a MapSettingsSource via provideSettingsStore; sibling factories return the
 * same type from other module methods.
 */
public final class SettingsStoreFactory2 implements dagger.internal.Factory {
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
