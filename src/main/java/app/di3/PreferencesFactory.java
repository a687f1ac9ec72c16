/*
 * get() resolves SharedPreferences from the held provider and passes it to the static
 * provideSettings, which delegates to
 * SharedPreferencesModule.Companion.provideDefaultRxPreferences; the static method also works
 * without an instance.
 */
package app.di3;

import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Turns a SharedPreferences provider into a RxSharedPreferences; no result is cached here.
 */
public final class PreferencesFactory implements dagger.internal.Factory {
  /**
   * Must yield SharedPreferences, or the cast in get() throws ClassCastException.
   */
  public final Provider provider;

  public PreferencesFactory(Provider provider) {
    this.provider = provider;
  }

  public static PreferencesFactory create(Provider provider) {
    return new PreferencesFactory(provider);
  }

  public static RxSharedPreferences provideSettings(SharedPreferences preferences) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultRxPreferences(preferences));
  }

  @Override
  public RxSharedPreferences get() {
    return provideSettings((SharedPreferences) this.provider.get());
  }
}
