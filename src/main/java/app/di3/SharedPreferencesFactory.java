package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Context to SharedPreferences through SharedPreferencesModule's provideDefaultSharedPreferences: the
 * name names none of the module's files, so this gives the context's default preferences file.
 */
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  public final Provider<Context> provider;

  public SharedPreferencesFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(provider.get());
  }

  public static SharedPreferencesFactory create(Provider<Context> provider) {
    return new SharedPreferencesFactory(provider);
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    // Null from SharedPreferencesModule throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
  }
}
