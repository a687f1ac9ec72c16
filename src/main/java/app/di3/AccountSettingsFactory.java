package app.di3;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import settings.MapSettingsSource;

/**
 * Same signature as SettingsStoreFactory and PreferredSettingsFactory; only provideAccountSettings
 * distinguishes it.
 */
public final class AccountSettingsFactory implements Factory<MapSettingsSource> {
  public final Provider<SharedPreferences> provider;

  public AccountSettingsFactory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  @Override
  public MapSettingsSource get() {
    // SharedPreferences are fetched from the provider on every call.
    return provideAccountSettings(provider.get());
  }

  public static AccountSettingsFactory create(Provider<SharedPreferences> provider) {
    return new AccountSettingsFactory(provider);
  }

  public static MapSettingsSource provideAccountSettings(SharedPreferences sharedPreferences) {
    // A null MapSettingsSource from provideAccountSettings throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(PreferencesModule2.Companion.provideAccountSettings(sharedPreferences));
  }
}
