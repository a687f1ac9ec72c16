package app.di3;

import android.content.Context;
import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Delegates to provideContextPreferences, not providePreferences; swapping it for
 * ContextPreferencesFactory2 changes which module method runs.
 */
public final class ContextPreferencesFactory22 implements dagger.internal.Factory {
  public final Provider provider;

  public ContextPreferencesFactory22(Provider provider) {
    this.provider = provider;
  }

  public static ContextPreferencesFactory22 create(Provider provider) {
    return new ContextPreferencesFactory22(provider);
  }

  public static SharedPreferences providePreferences(Context context) {
    return (SharedPreferences) Preconditions.checkNotNull(PreferencesModule2.Companion.provideContextPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    // Context is fetched from the provider on every call.
    return providePreferences((Context) this.provider.get());
  }
}
