package app.di3;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import preferences.AccountServiceClient;

/**
 * Turns SharedPreferences into an AccountServiceClient through providePreferencesService. Other
 * factories here take and return the same types, so only the module method tells them apart.
 */
public final class PreferencesServiceFactory implements Factory<AccountServiceClient> {
  public final Provider<SharedPreferences> provider;

  public PreferencesServiceFactory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  public static PreferencesServiceFactory create(Provider<SharedPreferences> provider) {
    return new PreferencesServiceFactory(provider);
  }

  public static AccountServiceClient providePreferences(SharedPreferences sharedPreferences) {
    return (AccountServiceClient) Preconditions.f(PreferencesModule2.Companion.providePreferencesService(sharedPreferences));
  }

  /**
   * Nothing is cached; each call reads the provider again.
   */
  @Override // javax.inject.Provider
  public AccountServiceClient get() {
    return providePreferences((SharedPreferences) this.provider.get());
  }
}
