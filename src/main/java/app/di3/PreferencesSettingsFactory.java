package app.di3;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import preferences.AccountServiceClient;

/**
 * Maps SharedPreferences to an AccountServiceClient through providePreferencesSettings. Other
 * factories here take and return the same types; only the module method differs.
 */
public final class PreferencesSettingsFactory implements Factory<AccountServiceClient> {
  public final Provider<SharedPreferences> provider;

  public PreferencesSettingsFactory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  public static PreferencesSettingsFactory create(Provider<SharedPreferences> provider) {
    return new PreferencesSettingsFactory(provider);
  }

  public static AccountServiceClient providePreferences(SharedPreferences sharedPreferences) {
    return (AccountServiceClient) Preconditions.f(PreferencesModule2.Companion.providePreferencesSettings(sharedPreferences));
  }

  /**
   * Every call reads the provider again; no result is kept.
   */
  @Override // javax.inject.Provider
  public AccountServiceClient get() {
    return providePreferences((SharedPreferences) this.provider.get());
  }
}
