package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences variant built from a Context through contextPreferencesW8. Its output type
 * matches the other ContextPreferences factories.
 */
public final class ContextPreferencesFactoryW8 implements dagger.internal.Factory<SharedPreferences> {
    public final javax.inject.Provider<Context> provider;

    public ContextPreferencesFactoryW8(javax.inject.Provider<Context> provider) {
        this.provider = provider;
    }

    public static ContextPreferencesFactoryW8 create(javax.inject.Provider<Context> provider) {
        return new ContextPreferencesFactoryW8(provider);
    }

    public static SharedPreferences provideContextPreferencesW8(Context context) {
        return (SharedPreferences) dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.contextPreferencesW8(context));
    }

    /**
     * No instance is held; each call goes back to the module.
     */
    @Override
    public SharedPreferences get() {
        return provideContextPreferencesW8((Context) this.provider.get());
    }
}
