/*
 * get() reads the stored RxSharedPreferences provider and passes the value to
 * SharedPreferencesModule's companion, which returns the repository. Every call repeats this, so
 * no repository is kept.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import ui.util.SearchSettingsSharedPreferencesRepository;

/**
 * Builds the search settings repository from an RxSharedPreferences. Several factories here
 * return that type, so the binding picks which one arrives.
 */
public final class SearchSettingsFactory implements Factory<SearchSettingsSharedPreferencesRepository> {
  public final Provider<RxSharedPreferences> provider;

  public SearchSettingsFactory(Provider<RxSharedPreferences> provider) {
    this.provider = provider;
  }

  public static SearchSettingsFactory create(Provider<RxSharedPreferences> provider) {
    return new SearchSettingsFactory(provider);
  }

  /**
   * accountServiceClient is the RxSharedPreferences, passed on unchanged. A null repository from
   * the module throws a NullPointerException rather than being returned.
   */
  public static SearchSettingsSharedPreferencesRepository provideSearchSettings(RxSharedPreferences accountServiceClient) {
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideSearchSettingsRepository(accountServiceClient));
  }

  @Override // javax.inject.Provider
  public SearchSettingsSharedPreferencesRepository get() {
    // The provider is read again on each call.
    return provideSearchSettings(this.provider.get());
  }
}
