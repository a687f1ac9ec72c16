package app.di3;

import android.content.Context;
import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Context to SharedPreferences through SharedPreferencesModule's provideDefaultSharedPreferences: the
 * name names none of the module's files, so this gives the context's default preferences file.
 */
public final class ContextSharedPreferencesFactory implements dagger.internal.Factory {
  public final Provider provider;

  public ContextSharedPreferencesFactory(Provider provider) {
    this.provider = provider;
  }

  public static ContextSharedPreferencesFactory create(Provider provider) {
    return new ContextSharedPreferencesFactory(provider);
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    // Context is pulled from the provider each time.
    return provideSharedPreferences((Context) this.provider.get());
  }
}
