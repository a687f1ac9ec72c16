package app.di3;

import android.content.Context;
import android.content.SharedPreferences;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Context to SharedPreferences through SharedPreferencesModule's provideDefaultSharedPreferences: the
 * name names none of the module's files, so this gives the context's default preferences file.
 */
public final class PreferencesFactory2 implements dagger.internal.Factory {
  public final Provider provider;

  public PreferencesFactory2(Provider provider) {
    this.provider = provider;
  }

  public static PreferencesFactory2 create(Provider provider) {
    return new PreferencesFactory2(provider);
  }

  public static SharedPreferences providePreferences(Context context) {
    return Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideDefaultSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    // Provider must yield a Context.
    return providePreferences((Context) this.provider.get());
  }
}
