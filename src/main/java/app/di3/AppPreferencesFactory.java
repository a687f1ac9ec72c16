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
public final class AppPreferencesFactory implements Factory<SharedPreferences> {
  public final Provider<Context> provider;

  public AppPreferencesFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public SharedPreferences get() {
    return provideAppPreferences(provider.get());
  }

  public static AppPreferencesFactory create(Provider<Context> provider) {
    return new AppPreferencesFactory(provider);
  }

  public static SharedPreferences provideAppPreferences(Context context) {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
  }
}
