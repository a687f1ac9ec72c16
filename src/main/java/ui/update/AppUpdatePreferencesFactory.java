package ui.update;

import android.content.SharedPreferences;

public final class AppUpdatePreferencesFactory implements kf.e_2 {
  public final jg.a_2 preferencesProvider;

  public AppUpdatePreferencesFactory(jg.a_2 preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AppUpdateSharedPreferences get() {
    // Throws ClassCastException if preferencesProvider yields anything other than
    // SharedPreferences.
    return newInstance((SharedPreferences) preferencesProvider.get());
  }

  public static AppUpdatePreferencesFactory create(
      jg.a_2 preferencesProvider) {
    return new AppUpdatePreferencesFactory(preferencesProvider);
  }

  /**
   * Builds a new AppUpdateSharedPreferences on every call.
   */
  public static AppUpdateSharedPreferences newInstance(SharedPreferences preferences) {
    return new AppUpdateSharedPreferences(preferences);
  }
}
