/*
 * get() hands the resolved RxSharedPreferences and Resources to provideDisplayUnits, which
 * delegates to SharedPreferencesModule.Companion.provideResourcePreferencesRepository and
 * null-checks the result. The resulting MapFeatureSettings is one of the inputs
 * AccountManagerFactory takes, through its jobProvider field.
 */
package app.di3;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import util.MapFeatureSettings;

/**
 * Combines a RxSharedPreferences and Resources into MapFeatureSettings; both providers are resolved
 * on every get().
 */
public final class DisplayUnitsFactory implements Factory<MapFeatureSettings> {
  public final Provider<RxSharedPreferences> provider;

  /**
   * Resources provider, passed second; its distinct type stops it from being swapped with the
   * preferences provider.
   */
  public final Provider<Resources> resourcesProvider;

  public DisplayUnitsFactory(Provider<RxSharedPreferences> provider,
      Provider<Resources> resourcesProvider) {
    this.provider = provider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public MapFeatureSettings get() {
    return provideDisplayUnits(provider.get(), resourcesProvider.get());
  }

  public static DisplayUnitsFactory create(Provider<RxSharedPreferences> provider,
      Provider<Resources> resourcesProvider) {
    return new DisplayUnitsFactory(provider, resourcesProvider);
  }

  public static MapFeatureSettings provideDisplayUnits(RxSharedPreferences settings,
      Resources resources) {
    // A null MapFeatureSettings from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideResourcePreferencesRepository(settings, resources));
  }
}
