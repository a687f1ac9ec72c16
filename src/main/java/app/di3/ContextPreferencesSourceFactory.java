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
public final class ContextPreferencesSourceFactory implements Factory<SharedPreferences> {
  public final Provider<Context> provider;

  public ContextPreferencesSourceFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  public static ContextPreferencesSourceFactory create(Provider<Context> provider) {
    return new ContextPreferencesSourceFactory(provider);
  }

  public static SharedPreferences providePreferences(Context context) {
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
  }

  /**
   * The Context provider is read again on every call; no result is cached.
   */
  @Override // javax.inject.Provider
  public SharedPreferences get() {
    return providePreferences(this.provider.get());
  }
}
