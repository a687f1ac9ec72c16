/*
 * Supplies a SeenNewFeaturesRepository: get() resolves a RxSharedPreferences and passes it to
 * SharedPreferencesModule's provideSeenNewFeaturesRepository through the static method of the same
 * name.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import util.SeenNewFeaturesRepository;

public final class SeenNewFeaturesRepositoryFactory implements dagger.internal.Factory {
  /**
   * Must yield RxSharedPreferences, the type that the RxSharedPreferences factories in this
   * package return; other types fail the cast.
   */
  public final Provider provider;

  public SeenNewFeaturesRepositoryFactory(Provider provider) {
    this.provider = provider;
  }

  public static SeenNewFeaturesRepositoryFactory create(Provider provider) {
    return new SeenNewFeaturesRepositoryFactory(provider);
  }

  public static SeenNewFeaturesRepository provideSeenNewFeaturesRepository(RxSharedPreferences settingsSource) {
    // A null repository throws NullPointerException here.
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideSeenNewFeaturesRepository(settingsSource));
  }

  @Override
  public SeenNewFeaturesRepository get() {
    return provideSeenNewFeaturesRepository((RxSharedPreferences) this.provider.get());
  }
}
