package ui;

import com.garmin.android.apps.explore.databinding.ActivityMainBinding;

public final class ActivityBindingProvider implements kf.e_2 {
  public final jg.a_2 activityProvider;

  public ActivityBindingProvider(jg.a_2 activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public ActivityMainBinding get() {
    // Looks up the activity afresh on every call and does not cache the binding. The cast fails
    // with ClassCastException if the provider returns something other than a MainActivity.
    return provideBinding((MainActivity) activityProvider.get());
  }

  public static ActivityBindingProvider create(jg.a_2 activityProvider) {
    return new ActivityBindingProvider(activityProvider);
  }

  /**
   * Delegates to MainActivityModule.Companion.
   */
  public static ActivityMainBinding provideBinding(MainActivity activity) {
    return (ActivityMainBinding) kf.h_2.f(MainActivityModule.Companion.provideBinding(activity));
  }
}
