/*
 * Each get() resolves SharedPreferences from the held provider and returns the result of
 * provideSettingsStore; nothing is kept between calls, so whether callers share one wrapper
 * depends on what the module returns.
 */
package app.di3;

import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Wraps preferences as a RxSharedPreferences via provideDefaultRxPreferences.
 */
public final class SettingsStoreFactory2 implements dagger.internal.Factory {
  /**
   * SharedPreferences source; a different type makes the cast in get() throw ClassCastException.
   */
  public final Provider provider;

  public SettingsStoreFactory2(Provider provider) {
    this.provider = provider;
  }

  public static SettingsStoreFactory2 create(Provider provider) {
    return new SettingsStoreFactory2(provider);
  }

  public static RxSharedPreferences provideSettingsStore(SharedPreferences preferences) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultRxPreferences(preferences));
  }

  @Override
  public RxSharedPreferences get() {
    return provideSettingsStore((SharedPreferences) this.provider.get());
  }
}
