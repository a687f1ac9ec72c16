/*
 * Maps a RxSharedPreferences to a DataConsentRepository: get() resolves the store from its
 * provider and calls the static provideUtil, which delegates to SharedPreferencesModule's
 * provideTrackingRepository.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import util.DataConsentRepository;

/**
 * Yields DataConsentRepository from a RxSharedPreferences; every get() calls
 * provideTrackingRepository again.
 */
public final class UtilFactory implements dagger.internal.Factory {
  /**
   * RxSharedPreferences source; a value of a different type fails the cast in get().
   */
  public final Provider provider;

  public UtilFactory(Provider provider) {
    this.provider = provider;
  }

  public static DataConsentRepository provideUtil(RxSharedPreferences settingsSource) {
    // checkNotNull throws NullPointerException on a null result.
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideTrackingRepository(settingsSource));
  }

  public static UtilFactory create(Provider provider) {
    return new UtilFactory(provider);
  }

  @Override
  public DataConsentRepository get() {
    return provideUtil((RxSharedPreferences) this.provider.get());
  }
}
