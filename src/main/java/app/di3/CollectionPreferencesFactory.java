package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Another Context-to-SharedPreferences factory; only provideCollectionPreferences sets it apart
 * from the others.
 */
public final class CollectionPreferencesFactory implements Factory<SharedPreferences> {
  public final Provider<Context> provider;

  public CollectionPreferencesFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public SharedPreferences get() {
    return provideCollectionPreferences(provider.get());
  }

  public static SharedPreferences provideCollectionPreferences(Context context) {
    // A null from provideCollectionPreferences throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(PreferencesModule2.Companion.provideCollectionPreferences(context));
  }

  public static CollectionPreferencesFactory create(Provider<Context> provider) {
    return new CollectionPreferencesFactory(provider);
  }
}
