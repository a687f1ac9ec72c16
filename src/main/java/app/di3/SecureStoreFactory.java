/*
 * Provides RxSharedPreferences: each get() resolves SharedPreferences from its provider and wraps
 * it through provideSecureStore, the same module call that ContextStoreFactory, ModelStoreFactory
 * and PreferencesFactory make.
 */
package app.di3;

import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Delegates to provideDefaultRxPreferences; it shares the RxSharedPreferences type with other factories.
 */
public final class SecureStoreFactory implements dagger.internal.Factory {
  /**
   * SharedPreferences source, consulted on every get(); another type fails the cast.
   */
  public final Provider provider;

  public SecureStoreFactory(Provider provider) {
    this.provider = provider;
  }

  public static SecureStoreFactory create(Provider provider) {
    return new SecureStoreFactory(provider);
  }

  public static RxSharedPreferences provideSecureStore(SharedPreferences preferences) {
    // checkNotNull throws NullPointerException on a null store.
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultRxPreferences(preferences));
  }

  @Override
  public RxSharedPreferences get() {
    return provideSecureStore((SharedPreferences) this.provider.get());
  }
}
