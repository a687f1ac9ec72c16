package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Context-to-SharedPreferences factory calling provideDisplayPreferences; the Context is resolved
 * on each get().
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
    // Null from PreferencesModule2 throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(PreferencesModule2.Companion.provideDisplayPreferences(context));
  }
}
