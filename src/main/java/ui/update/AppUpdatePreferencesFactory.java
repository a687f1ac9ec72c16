/*
 * Builds AppUpdateSharedPreferences objects for Dagger. Each get takes one value from the held
 * provider, casts it to SharedPreferences and passes it through newInstance to the constructor, so
 * every call yields a new wrapper around whatever preferences the provider returns.
 */
package ui.update;

import android.content.SharedPreferences;

public final class AppUpdatePreferencesFactory implements dagger.internal.Factory {
  public final javax.inject.Provider preferencesProvider;

  public AppUpdatePreferencesFactory(javax.inject.Provider preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AppUpdateSharedPreferences get() {
    return newInstance((SharedPreferences) preferencesProvider.get());
  }

  public static AppUpdatePreferencesFactory create(
      javax.inject.Provider preferencesProvider) {
    return new AppUpdatePreferencesFactory(preferencesProvider);
  }

  public static AppUpdateSharedPreferences newInstance(SharedPreferences preferences) {
    return new AppUpdateSharedPreferences(preferences);
  }
}
