package app.di3;

import android.content.Context;
import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Context to SharedPreferences through SharedPreferencesModule's provideDefaultSharedPreferences: the
 * name names none of the module's files, so this gives the context's default preferences file.
 */
public final class ContextPreferencesFactory3 implements dagger.internal.Factory {
  public final Provider provider;

  public ContextPreferencesFactory3(Provider provider) {
    this.provider = provider;
  }

  public static SharedPreferences providePreferences(Context context) {
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
  }

  public static ContextPreferencesFactory3 create(Provider provider) {
    return new ContextPreferencesFactory3(provider);
  }

  @Override
  public SharedPreferences get() {
    // Context is re-fetched on every call.
    return providePreferences((Context) this.provider.get());
  }
}
