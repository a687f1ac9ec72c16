package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Same input and output types as SharedPreferencesFactory; they call different PreferencesModule2
 * methods.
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
    // A null from provideAppPreferences throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(PreferencesModule2.Companion.provideAppPreferences(context));
  }
}
