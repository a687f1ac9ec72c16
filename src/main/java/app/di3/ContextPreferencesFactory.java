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
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
  }

  @Override // javax.inject.Provider
  public SharedPreferences get() {
    return providePreferences(this.provider.get());
  }
}
