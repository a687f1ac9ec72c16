package app.di3;

import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import settings.MapSettingsSource;

/**
 * Turns a SharedPreferences provider into a MapSettingsSource; no result is cached here.
 */
public final class PreferencesFactory implements dagger.internal.Factory {
  public final Provider provider;

  public PreferencesFactory(Provider provider) {
    this.provider = provider;
  }

  public static PreferencesFactory create(Provider provider) {
    return new PreferencesFactory(provider);
  }

  public static MapSettingsSource provideSettings(SharedPreferences preferences) {
    return (MapSettingsSource) Preconditions.checkNotNull(PreferencesModule2.Companion.provideSettings(preferences));
  }

  @Override
  public MapSettingsSource get() {
    // Provider must yield SharedPreferences, or the cast throws ClassCastException.
    return provideSettings((SharedPreferences) this.provider.get());
  }
}
