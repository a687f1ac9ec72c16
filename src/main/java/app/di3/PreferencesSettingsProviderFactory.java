package app.di3;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import preferences.AccountServiceClient;

/**
 * Maps SharedPreferences to an AccountServiceClient through providePreferencesSettingsProvider.
 * Sibling factories share both types, so only that module method tells this one apart.
 */
public final class PreferencesSettingsProviderFactory implements Factory<AccountServiceClient> {
  public final Provider<SharedPreferences> provider;

  public PreferencesSettingsProviderFactory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  public static PreferencesSettingsProviderFactory create(Provider<SharedPreferences> provider) {
    return new PreferencesSettingsProviderFactory(provider);
  }

  public static AccountServiceClient providePreferences(SharedPreferences sharedPreferences) {
    return (AccountServiceClient) Preconditions.f(PreferencesModule2.Companion.providePreferencesSettingsProvider(sharedPreferences));
  }

  /**
   * Each call reads the provider again and keeps no result.
   */
  @Override // javax.inject.Provider
  public AccountServiceClient get() {
    return providePreferences((SharedPreferences) this.provider.get());
  }
}
