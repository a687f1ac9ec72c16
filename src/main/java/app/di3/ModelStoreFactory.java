/*
 * get() resolves SharedPreferences from the held provider and returns the result of the static
 * provideModelStore; nothing is kept between calls, so each get() goes back to the module.
 */
package app.di3;

import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Preferences-backed RxSharedPreferences via provideDefaultRxPreferences.
 */
public final class ModelStoreFactory implements dagger.internal.Factory {
  /**
   * SharedPreferences source; a result of any other type fails the cast in get() with
   * ClassCastException.
   */
  public final Provider provider;

  public ModelStoreFactory(Provider provider) {
    this.provider = provider;
  }

  public static RxSharedPreferences provideModelStore(SharedPreferences preferences) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultRxPreferences(preferences));
  }

  public static ModelStoreFactory create(Provider provider) {
    return new ModelStoreFactory(provider);
  }

  @Override
  public RxSharedPreferences get() {
    return provideModelStore((SharedPreferences) this.provider.get());
  }
}
