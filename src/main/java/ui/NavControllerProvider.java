package ui;

import androidx.navigation.NavController;

public final class NavControllerProvider implements kf.e_2 {
  public final jg.a_2 activityProvider;

  public NavControllerProvider(jg.a_2 activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public NavController get() {
    // The activity is fetched from the provider on each call. Nothing is cached here. The cast
    // throws ClassCastException if the provider yields a different type.
    return provideNavController((MainActivity) activityProvider.get());
  }

  /**
   * Same result as calling the constructor.
   */
  public static NavControllerProvider create(jg.a_2 activityProvider) {
    return new NavControllerProvider(activityProvider);
  }

  public static NavController provideNavController(MainActivity activity) {
    return (NavController) kf.h_2.f(MainActivityModule.Companion.provideNavController(activity));
  }
}
