/*
 * Wraps SharedPreferences in RxSharedPreferences through
 * SharedPreferencesModule.Companion.provideDefaultRxPreferences. SettingsStoreFactory makes the
 * same module call, so the two factories differ only in name.
 */
package app.di3;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Third RxSharedPreferences-from-SharedPreferences factory; it calls provideDefaultRxPreferences.
 */
public final class PreferredSettingsFactory implements Factory<RxSharedPreferences> {
  public final Provider<SharedPreferences> provider;

  /**
   * The SharedPreferences provider is kept unresolved until get().
   */
  public PreferredSettingsFactory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  @Override
  public RxSharedPreferences get() {
    // Each get() resolves SharedPreferences again and calls provideDefaultRxPreferences anew.
    return providePreferredSettings(provider.get());
  }

  public static PreferredSettingsFactory create(Provider<SharedPreferences> provider) {
    return new PreferredSettingsFactory(provider);
  }

  public static RxSharedPreferences providePreferredSettings(SharedPreferences sharedPreferences) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideDefaultRxPreferences(sharedPreferences));
  }
}
