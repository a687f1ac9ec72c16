/*
 * get() resolves the Context and hands it to the static provideCollectionPreferences, which can
 * also be called directly with a Context; the result is checked for null before it is returned.
 */
package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Context to SharedPreferences through SharedPreferencesModule's
 * provideChosenPrimaryCollectionPreferences, the module's collection file.
 */
public final class CollectionPreferencesFactory implements Factory<SharedPreferences> {
  public final Provider<Context> provider;

  /**
   * The Context provider is held unresolved until get().
   */
  public CollectionPreferencesFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public SharedPreferences get() {
    return provideCollectionPreferences(provider.get());
  }

  public static SharedPreferences provideCollectionPreferences(Context context) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideChosenPrimaryCollectionPreferences(context));
  }

  /**
   * Static shortcut for the constructor, declared after the provide method but otherwise the same
   * as the other factories' create.
   */
  public static CollectionPreferencesFactory create(Provider<Context> provider) {
    return new CollectionPreferencesFactory(provider);
  }
}
