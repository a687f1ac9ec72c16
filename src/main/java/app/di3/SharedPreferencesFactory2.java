package app.di3;

import android.content.Context;
import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Context to SharedPreferences through SharedPreferencesModule's provideDefaultSharedPreferences: the
 * name names none of the module's files, so this gives the context's default preferences file.
 */
public final class SharedPreferencesFactory2 implements dagger.internal.Factory {
  public final Provider provider;

  public SharedPreferencesFactory2(Provider provider) {
    this.provider = provider;
  }

  public static SharedPreferencesFactory2 create(Provider provider) {
    return new SharedPreferencesFactory2(provider);
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    // Context is resolved anew on each call.
    return provideSharedPreferences((Context) this.provider.get());
  }
}
