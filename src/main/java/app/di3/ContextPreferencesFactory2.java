package app.di3;

import android.content.Context;
import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Context to SharedPreferences through SharedPreferencesModule's provideDefaultSharedPreferences: the
 * name names none of the module's files, so this gives the context's default preferences file.
 */
public final class ContextPreferencesFactory2 implements dagger.internal.Factory {
  public final Provider provider;

  public ContextPreferencesFactory2(Provider provider) {
    this.provider = provider;
  }

  public static ContextPreferencesFactory2 create(Provider provider) {
    return new ContextPreferencesFactory2(provider);
  }

  public static SharedPreferences providePreferences(Context context) {
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    // Cast throws ClassCastException if the provider yields a non-Context.
    return providePreferences((Context) this.provider.get());
  }
}
