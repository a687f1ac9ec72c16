package app.di3;

import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import settings.MapSettingsSource;

/**
 * MapSettingsSource from preferences via provideSharedStore; each get() re-reads the provider and
 * calls the module.
 */
public final class SharedStoreFactory implements dagger.internal.Factory {
  public final Provider provider;

  public SharedStoreFactory(Provider provider) {
    this.provider = provider;
  }

  public static SharedStoreFactory create(Provider provider) {
    return new SharedStoreFactory(provider);
  }

  public static MapSettingsSource provideSharedStore(SharedPreferences preferences) {
    return (MapSettingsSource) Preconditions.checkNotNull(PreferencesModule2.Companion.provideSharedStore(preferences));
  }

  @Override
  public MapSettingsSource get() {
    return provideSharedStore((SharedPreferences) this.provider.get());
  }
}
