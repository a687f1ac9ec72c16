/*
 * get() resolves the SharedPreferences and passes it to the static provideSettingsStore, which
 * wraps it through SharedPreferencesModule.Companion.provideDefaultRxPreferences.
 * PreferredSettingsFactory makes that same call, while AccountSettingsFactory uses
 * provideAccountDataConsentRxPreferences.
 */
package app.di3;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * One of three RxSharedPreferences factories built from SharedPreferences.
 */
public final class SettingsStoreFactory implements Factory<RxSharedPreferences> {
  public final Provider<SharedPreferences> provider;

  public SettingsStoreFactory(Provider<SharedPreferences> provider) {
    // Only stores the provider; resolution waits for get().
    this.provider = provider;
  }

  @Override
  public RxSharedPreferences get() {
    return provideSettingsStore(provider.get());
  }

  /**
   * Equivalent to calling the constructor.
   */
  public static SettingsStoreFactory create(Provider<SharedPreferences> provider) {
    return new SettingsStoreFactory(provider);
  }

  public static RxSharedPreferences provideSettingsStore(SharedPreferences sharedPreferences) {
    // Null from provideDefaultRxPreferences throws NullPointerException rather than being injected.
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideDefaultRxPreferences(sharedPreferences));
  }
}
