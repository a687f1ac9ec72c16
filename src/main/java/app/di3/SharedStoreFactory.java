/*
 * Provides RxSharedPreferences to the graph by passing the SharedPreferences resolved in get() to
 * the static provideSharedStore, which callers may also invoke directly with their own
 * preferences.
 */
package app.di3;

import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * RxSharedPreferences from preferences via provideDefaultRxPreferences; each get() re-reads the provider and
 * calls the module.
 */
public final class SharedStoreFactory implements dagger.internal.Factory {
  /**
   * Must yield SharedPreferences; anything else fails the cast in get() with ClassCastException.
   */
  public final Provider provider;

  public SharedStoreFactory(Provider provider) {
    this.provider = provider;
  }

  public static SharedStoreFactory create(Provider provider) {
    return new SharedStoreFactory(provider);
  }

  public static RxSharedPreferences provideSharedStore(SharedPreferences preferences) {
    // checkNotNull turns a null module result into a NullPointerException.
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultRxPreferences(preferences));
  }

  @Override
  public RxSharedPreferences get() {
    return provideSharedStore((SharedPreferences) this.provider.get());
  }
}
