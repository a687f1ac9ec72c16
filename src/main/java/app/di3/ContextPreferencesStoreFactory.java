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
public final class ContextPreferencesStoreFactory implements Factory<SharedPreferences> {
  public final Provider<Context> provider;

  public ContextPreferencesStoreFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  public static ContextPreferencesStoreFactory create(Provider<Context> provider) {
    return new ContextPreferencesStoreFactory(provider);
  }

  public static SharedPreferences providePreferences(Context context) {
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
  }

  /**
   * Each call reads the Context provider again; nothing is cached.
   */
  @Override // javax.inject.Provider
  public SharedPreferences get() {
    return providePreferences(this.provider.get());
  }
}
