package app.di3;

import android.content.Context;
import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Context to SharedPreferences through SharedPreferencesModule's provideDefaultSharedPreferences: the
 * name names none of the module's files, so this gives the context's default preferences file.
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
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    // Context is fetched from the provider on every call.
    return providePreferences((Context) this.provider.get());
  }
}
