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
public final class DisplayPreferencesFactory implements Factory<SharedPreferences> {
  public final Provider<Context> provider;

  public DisplayPreferencesFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public SharedPreferences get() {
    return provideDisplayPreferences(provider.get());
  }

  public static DisplayPreferencesFactory create(Provider<Context> provider) {
    return new DisplayPreferencesFactory(provider);
  }

  public static SharedPreferences provideDisplayPreferences(Context context) {
    // Null from SharedPreferencesModule throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
  }
}
