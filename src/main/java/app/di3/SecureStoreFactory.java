package app.di3;

import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import settings.MapSettingsSource;

/**
 * Delegates to provideSecureStore; it shares the MapSettingsSource type with other factories, so
 * the module method, not the type, tells them apart.
 */
public final class SecureStoreFactory implements dagger.internal.Factory {
  public final Provider provider;

  public SecureStoreFactory(Provider provider) {
    this.provider = provider;
  }

  public static SecureStoreFactory create(Provider provider) {
    return new SecureStoreFactory(provider);
  }

  public static MapSettingsSource provideSecureStore(SharedPreferences preferences) {
    return (MapSettingsSource) Preconditions.checkNotNull(PreferencesModule2.Companion.provideSecureStore(preferences));
  }

  @Override
  public MapSettingsSource get() {
    return provideSecureStore((SharedPreferences) this.provider.get());
  }
}
