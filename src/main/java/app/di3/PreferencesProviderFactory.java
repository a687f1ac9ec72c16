package app.di3;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import preferences.AccountServiceClient;

/**
 * Maps SharedPreferences to an AccountServiceClient through providePreferencesProvider. Other
 * factories here share these types and differ only in the module method.
 */
public final class PreferencesProviderFactory implements Factory<AccountServiceClient> {
  public final Provider<SharedPreferences> provider;

  public PreferencesProviderFactory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  public static PreferencesProviderFactory create(Provider<SharedPreferences> provider) {
    return new PreferencesProviderFactory(provider);
  }

  public static AccountServiceClient providePreferences(SharedPreferences sharedPreferences) {
    return (AccountServiceClient) Preconditions.f(PreferencesModule2.Companion.providePreferencesProvider(sharedPreferences));
  }

  /**
   * Every call reads the provider again; nothing is kept.
   */
  @Override // javax.inject.Provider
  public AccountServiceClient get() {
    return providePreferences((SharedPreferences) this.provider.get());
  }
}
