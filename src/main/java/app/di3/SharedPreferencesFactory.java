package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * One of several SharedPreferences factories from a Context; they differ only in which
 * PreferencesModule2 method runs.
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
    // Null from PreferencesModule2 throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(PreferencesModule2.Companion.provideSharedPreferences(context));
  }
}
