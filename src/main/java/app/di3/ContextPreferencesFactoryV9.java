package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences variant built from a Context through contextPreferencesV9. Its output type
 * matches the other ContextPreferences factories.
 */
public final class ContextPreferencesFactoryV9 implements dagger.internal.Factory<SharedPreferences> {
    public final javax.inject.Provider<Context> provider;

    public ContextPreferencesFactoryV9(javax.inject.Provider<Context> provider) {
        this.provider = provider;
    }

    public static ContextPreferencesFactoryV9 create(javax.inject.Provider<Context> provider) {
        return new ContextPreferencesFactoryV9(provider);
    }

    public static SharedPreferences provideContextPreferencesV9(Context context) {
        return (SharedPreferences) dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.contextPreferencesV9(context));
    }

    /**
     * No caching here; every call reads the Context again.
     */
    @Override
    public SharedPreferences get() {
        return provideContextPreferencesV9((Context) this.provider.get());
    }
}
