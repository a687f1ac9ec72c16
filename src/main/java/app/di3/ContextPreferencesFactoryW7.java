package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences variant built from a Context through contextPreferencesW7. Its output type
 * matches the other ContextPreferences factories.
 */
public final class ContextPreferencesFactoryW7 implements dagger.internal.Factory<SharedPreferences> {
    public final javax.inject.Provider<Context> provider;

    public ContextPreferencesFactoryW7(javax.inject.Provider<Context> provider) {
        this.provider = provider;
    }

    public static SharedPreferences provideContextPreferencesW7(Context context) {
        return (SharedPreferences) dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.contextPreferencesW7(context));
    }

    public static ContextPreferencesFactoryW7 create(javax.inject.Provider<Context> provider) {
        return new ContextPreferencesFactoryW7(provider);
    }

    /**
     * Nothing is stored, so each call reads the Context again.
     */
    @Override
    public SharedPreferences get() {
        return provideContextPreferencesW7((Context) this.provider.get());
    }
}
