package app.di3;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Wraps the SharedPreferences handed in with RxSharedPreferences.create, through
 * SharedPreferencesModule's provideDefaultRxPreferences, as the sibling factories do: the file read is
 * the one handed in.
 */
public final class PreferencesSettingsProviderFactory implements Factory<RxSharedPreferences> {
  public final Provider<SharedPreferences> provider;

  public PreferencesSettingsProviderFactory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  public static PreferencesSettingsProviderFactory create(Provider<SharedPreferences> provider) {
    return new PreferencesSettingsProviderFactory(provider);
  }

  public static RxSharedPreferences providePreferences(SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideDefaultRxPreferences(sharedPreferences));
  }

  /**
   * Each call reads the provider again and keeps no result.
   */
  @Override // javax.inject.Provider
  public RxSharedPreferences get() {
    return providePreferences(this.provider.get());
  }
}
