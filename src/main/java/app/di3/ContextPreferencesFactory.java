package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * One of several Context-to-SharedPreferences factories. They differ only in the
 * PreferencesModule2 method they call.
 */
public final class ContextPreferencesFactory implements Factory<SharedPreferences> {
  public final Provider<Context> provider;

  public ContextPreferencesFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  /**
   * Each create() builds a new factory; no instance is shared.
   */
  public static ContextPreferencesFactory create(Provider<Context> provider) {
    return new ContextPreferencesFactory(provider);
  }

  public static SharedPreferences providePreferences(Context context) {
    return (SharedPreferences) Preconditions.f(PreferencesModule2.Companion.provideContextPreferences(context));
  }

  @Override // javax.inject.Provider
  public SharedPreferences get() {
    return providePreferences((Context) this.provider.get());
  }
}
