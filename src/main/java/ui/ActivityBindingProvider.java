/*
 * Dagger factory for the main activity's view binding. get takes a MainActivity from the injected
 * provider and passes it to provideBinding, which asks MainActivityModule's providers for the
 * binding and rejects a null result.
 */
package ui;

import com.garmin.android.apps.explore.databinding.ActivityMainBinding;

public final class ActivityBindingProvider implements dagger.internal.Factory {
  public final javax.inject.Provider activityProvider;

  public ActivityBindingProvider(javax.inject.Provider activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public ActivityMainBinding get() {
    // The provider must yield a MainActivity; anything else fails this cast with
    // ClassCastException.
    return provideBinding((MainActivity) activityProvider.get());
  }

  public static ActivityBindingProvider create(javax.inject.Provider activityProvider) {
    return new ActivityBindingProvider(activityProvider);
  }

  public static ActivityMainBinding provideBinding(MainActivity activity) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(MainActivityModule.MainActivityProviders.getActivityBinding(activity));
  }
}
