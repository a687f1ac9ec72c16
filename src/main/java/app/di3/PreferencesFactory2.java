package app.di3;

import android.content.Context;
import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Delegates to providePreferencesStore; one of several Context-to-SharedPreferences factories,
 * each calling a different module method.
 */
public final class PreferencesFactory2 implements dagger.internal.Factory {
  public final Provider provider;

  public PreferencesFactory2(Provider provider) {
    this.provider = provider;
  }

  public static PreferencesFactory2 create(Provider provider) {
    return new PreferencesFactory2(provider);
  }

  public static SharedPreferences providePreferences(Context context) {
    return (SharedPreferences) Preconditions.checkNotNull(PreferencesModule2.Companion.providePreferencesStore(context));
  }

  @Override
  public SharedPreferences get() {
    // Provider must yield a Context.
    return providePreferences((Context) this.provider.get());
  }
}
