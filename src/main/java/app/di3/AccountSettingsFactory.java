/*
 * Wraps a SharedPreferences in RxSharedPreferences through
 * SharedPreferencesModule.Companion.provideAccountDataConsentRxPreferences. get() resolves the
 * SharedPreferences and passes it to the static method, which refuses a null result.
 */
package app.di3;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Same signature as SettingsStoreFactory and PreferredSettingsFactory; only provideAccountDataConsentRxPreferences
 * distinguishes it.
 */
public final class AccountSettingsFactory implements Factory<RxSharedPreferences> {
  public final Provider<SharedPreferences> provider;

  /**
   * Keeps the provider unresolved, so the SharedPreferences is only fetched when get() runs.
   */
  public AccountSettingsFactory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  @Override
  public RxSharedPreferences get() {
    // Nothing is cached, so each call goes through the module again.
    return provideAccountSettings(provider.get());
  }

  public static AccountSettingsFactory create(Provider<SharedPreferences> provider) {
    return new AccountSettingsFactory(provider);
  }

  public static RxSharedPreferences provideAccountSettings(SharedPreferences sharedPreferences) {
    // A null RxSharedPreferences from provideAccountDataConsentRxPreferences throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideAccountDataConsentRxPreferences(sharedPreferences));
  }
}
