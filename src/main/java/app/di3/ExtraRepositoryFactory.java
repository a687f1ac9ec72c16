package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import util.LegacyAuthRepository;

/**
 * Yields LegacyAuthRepository from a settings source via provideLegacyAuthRepository; it stores nothing but
 * the provider.
 */
public final class ExtraRepositoryFactory implements dagger.internal.Factory {
  public final Provider provider;

  public ExtraRepositoryFactory(Provider provider) {
    this.provider = provider;
  }

  public static ExtraRepositoryFactory create(Provider provider) {
    return new ExtraRepositoryFactory(provider);
  }

  public static LegacyAuthRepository provideExtraRepository(RxSharedPreferences settingsSource) {
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideLegacyAuthRepository(settingsSource));
  }

  @Override
  public LegacyAuthRepository get() {
    // Cast throws ClassCastException on a non-RxSharedPreferences.
    return provideExtraRepository((RxSharedPreferences) this.provider.get());
  }
}
