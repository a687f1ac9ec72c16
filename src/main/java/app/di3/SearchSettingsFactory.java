package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import preferences.AccountServiceClient;

import ui.util.SearchSettingsSharedPreferencesRepository;

/**
 * Builds the search settings repository from an AccountServiceClient. Several factories here
 * return that type, so the binding picks which one arrives.
 */
public final class SearchSettingsFactory implements Factory<SearchSettingsSharedPreferencesRepository> {
  public final Provider<AccountServiceClient> provider;

  public SearchSettingsFactory(Provider<AccountServiceClient> provider) {
    this.provider = provider;
  }

  public static SearchSettingsFactory create(Provider<AccountServiceClient> provider) {
    return new SearchSettingsFactory(provider);
  }

  public static SearchSettingsSharedPreferencesRepository provideSearchSettings(AccountServiceClient accountServiceClient) {
    return (SearchSettingsSharedPreferencesRepository) Preconditions.f(PreferencesModule2.Companion.provideSearchSettings(accountServiceClient));
  }

  /**
   * Each get() reads the provider again and calls the module again.
   */
  @Override // javax.inject.Provider
  public SearchSettingsSharedPreferencesRepository get() {
    return provideSearchSettings((AccountServiceClient) this.provider.get());
  }
}
