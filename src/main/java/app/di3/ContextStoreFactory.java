/*
 * Supplies RxSharedPreferences to the injection graph: get() resolves the upstream
 * SharedPreferences and delegates to the static provideContextStore, which callers can also use
 * directly without an instance.
 */
package app.di3;

import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Wraps SharedPreferences as a RxSharedPreferences through provideDefaultRxPreferences; keeps only the
 * provider, not the built store.
 */
public final class ContextStoreFactory implements dagger.internal.Factory {
  /**
   * Must yield a SharedPreferences, because any other object makes the cast in get() throw
   * ClassCastException.
   */
  public final Provider provider;

  public ContextStoreFactory(Provider provider) {
    this.provider = provider;
  }

  public static ContextStoreFactory create(Provider provider) {
    return new ContextStoreFactory(provider);
  }

  public static RxSharedPreferences provideContextStore(SharedPreferences preferences) {
    // A null from the module throws NullPointerException here instead of reaching callers.
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultRxPreferences(preferences));
  }

  @Override
  public RxSharedPreferences get() {
    return provideContextStore((SharedPreferences) this.provider.get());
  }
}
