package app.di3;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import preferences.AccountServiceClient;

/**
 * Maps SharedPreferences to an AccountServiceClient through providePreferencesStore. Sibling
 * factories share both types, so the module method is what differs.
 */
public final class PreferencesStoreFactory implements Factory<AccountServiceClient> {
  public final Provider<SharedPreferences> provider;

  public PreferencesStoreFactory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  public static PreferencesStoreFactory create(Provider<SharedPreferences> provider) {
    return new PreferencesStoreFactory(provider);
  }

  public static AccountServiceClient providePreferences(SharedPreferences sharedPreferences) {
    return (AccountServiceClient) Preconditions.f(PreferencesModule2.Companion.providePreferencesStore(sharedPreferences));
  }

  /**
   * Every call reads the provider again; nothing is cached.
   */
  @Override // javax.inject.Provider
  public AccountServiceClient get() {
    return providePreferences((SharedPreferences) this.provider.get());
  }
}
