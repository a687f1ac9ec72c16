/*
 * Dagger factory for the main activity's NavController. get resolves the activity from the
 * provider, and provideNavController fetches the controller from MainActivityModule's providers
 * and rejects null.
 */
package ui;

import androidx.navigation.NavController;

public final class NavControllerProvider implements dagger.internal.Factory {
  public final javax.inject.Provider activityProvider;

  public NavControllerProvider(javax.inject.Provider activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public NavController get() {
    // The provided object must be a MainActivity, or this cast throws ClassCastException.
    return provideNavController((MainActivity) activityProvider.get());
  }

  public static NavControllerProvider create(javax.inject.Provider activityProvider) {
    return new NavControllerProvider(activityProvider);
  }

  public static NavController provideNavController(MainActivity activity) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(MainActivityModule.MainActivityProviders.getNavController(activity));
  }
}
